/*
 * Holds static, publicly writable connection settings for a local offline database: host, user,
 * password and database name.
 */
package com.brilevel.cashregister.core;

public class OfflineMode {
    public static String jdbcurl = "localhost";
    public static String jdbcuser = "offlinekasse";
    public static String jdbcpassword = "<password>";
    public static String jdbcdatabase = "offline";
}
