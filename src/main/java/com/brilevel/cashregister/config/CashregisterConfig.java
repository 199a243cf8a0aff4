/*
 * Holds a set of shop and cash register settings, each field starting with a built-in default, and
 * gives access to the active instance for the whole process. The active instance lives in a static
 * field of CashregisterConfigDbUtil, so the static getter and setter here only read and write that
 * field. The getter returns null until something sets it, such as CashregisterConfigDbUtil.init.
 */
package com.brilevel.cashregister.config;

public class CashregisterConfig {

    private String selgerAvdelingsId = "";
    private int shopsKundeType1Id = 0;
    private int selgerDefaultId = 0;
    private String defaultPicture = "static/default.png";
    private String metaDescription = "Acme webshop";
    private String metaKeywords = "acme,nordsoft,webshop,b2b,ehandel,jsp,servlet,webservice, selgerWeb,b2c,netthandel";
    private String metaOwner = "Ola Nordmann (post@acme.example)";
    private String metaAuthor = "Nordsoft 3 party wendor";
    private String metaTitle = "Acme demoShop";
    private boolean debug = false;
    private String systemUrl = "http://mysql.acme.example/demob2b/";
    private String systemIndexJsp = "index_default.jsp";
    private int systemLogoWidth = 0;
    private String systemLanguage = "no";
    private int systemLagerId = 1;
    private boolean kundeReg = false;
    /**
     * The backslashes are doubled for Java escaping, so at runtime the value starts with two
     * backslashes and names a Windows network share folder.
     */
    private String exportPath = "\\\\server\\export\\";
    private boolean b2cProducts = false;
    private String stylesheet = "theme.css";
    private String theme = "default";
    private String icon = "static/logo_64x64.png";
    private String googleAdsenseID = "pub-0000000000000000";
    private String googleAnalyticsID = "UA-00000000-0";
    private boolean googleAccountSelgere = false;
    private boolean aboArbeidsliste = false;
    private int ansattStillingid = 0;
    private int ansattVarekatalogid = 0;

    public static CashregisterConfig getCurrentSystemConfig() {
        return CashregisterConfigDbUtil.currentSystemConfig;
    }

    public static void setCurrentSystemConfig(CashregisterConfig currentConfig) {
        CashregisterConfigDbUtil.currentSystemConfig = currentConfig;
    }
    
}
