/*
 * Loads and saves the single CashregisterConfig through ConfigUtil's client config store under the
 * fixed key in configId, and keeps the active copy in a public static field. init must run before
 * CashregisterConfig.getCurrentSystemConfig returns anything but null.
 */
package com.brilevel.cashregister.config;

import com.zirius.config.ConfigUtil;

public class CashregisterConfigDbUtil {
    
    final static String configId = "CashregisterConfig";
    public static CashregisterConfig currentSystemConfig;

    public static void saveToDatabase(CashregisterConfig config){
        ConfigUtil.putClientConfig(config, false, false, configId);
    }

    public static CashregisterConfig getFromDatabase() {
        CashregisterConfig conf = (CashregisterConfig) ConfigUtil.getClientConfigAllowNull(false, false, configId, CashregisterConfig.class);
        // When nothing is stored yet, a default instance is built, passed to fillInOldValues and
        // saved at once, so later loads find it.
        if (conf == null) {
            System.out.println("CashregisterConfig==null... Henter gamle verdier fra rep_node!");
            conf = new CashregisterConfig();
            fillInOldValues(conf);
            saveToDatabase(conf);
        }
        return conf;
    }

    public void saveSystemConfig(CashregisterConfig conf) {
        saveToDatabase(conf);
        System.out.println("CashregisterConfig from SystemConfig");
    }

    public static void init() {
        CashregisterConfig.setCurrentSystemConfig(getFromDatabase());
    }

    static void fillInOldValues(CashregisterConfig conf) {
        
    }
}
