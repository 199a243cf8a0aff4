#!/bin/sh
# Starts the cash register (MainFrame): MariaDB first, then a home folder .home/ made from the
# sample settings and the device registry the first time, then the program.
set -e
cd "$(dirname "$0")/.."
./scripts/mariadb.sh
if [ ! -d .home ]; then
    mkdir -p .home
    cp src/main/resources/JgroupRetail.properties stubs/jpos.xml .home/
fi
mvn -q -B compile exec:java -Dhome.dir=.home -Djposstub.dir=.home
