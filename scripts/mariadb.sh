#!/bin/sh
# Starts this project's MariaDB on 127.0.0.1 with its own data folder (.db/ in the project root)
# when it isn't running, and creates the database `zirius` with the schema and start rows of
# src/main/resources/db the first time. The program's settings file points at it.
set -e
cd "$(dirname "$0")/.."
DATA=${DB_DATA:-$PWD/.db}
PORT=${DB_PORT:-3306}
SOCK=$DATA/mysqld.sock
ME=$(id -un)
ping() { mariadb-admin --socket="$SOCK" -uroot ping >/dev/null 2>&1; }
if ! ping; then
    if [ ! -d "$DATA/mysql" ]; then
        mkdir -p "$DATA"
        mariadb-install-db --datadir="$DATA" --user="$ME" --lower-case-table-names=1 \
            --auth-root-authentication-method=socket >"$DATA/install.log" 2>&1
    fi
    mariadbd --no-defaults --datadir="$DATA" --socket="$SOCK" --port="$PORT" --bind-address=127.0.0.1 \
        --lower-case-table-names=1 --skip-name-resolve --user="$ME" --pid-file="$DATA/mysqld.pid" \
        --log-error="$DATA/error.log" --character-set-server=utf8mb4 --sql-mode=NO_ENGINE_SUBSTITUTION >/dev/null 2>&1 &
    i=0
    until ping; do
        i=$((i + 1)); [ $i -gt 60 ] && { cat "$DATA/error.log"; exit 1; }
        sleep 1
    done
fi
if [ -z "$(mariadb --socket="$SOCK" -uroot -N -e "SHOW DATABASES LIKE 'zirius'")" ]; then
    mariadb --socket="$SOCK" -uroot -e "DELETE FROM mysql.global_priv WHERE User=''; FLUSH PRIVILEGES;
        CREATE DATABASE zirius CHARACTER SET utf8mb4;
        CREATE USER IF NOT EXISTS 'pos'@'%' IDENTIFIED BY 'pos';
        GRANT ALL ON zirius.* TO 'pos'@'%';"
    cat src/main/resources/db/schema.sql src/main/resources/db/startdata.sql \
        | mariadb --socket="$SOCK" -uroot zirius
fi
