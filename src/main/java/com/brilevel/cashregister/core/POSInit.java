package com.brilevel.cashregister.core;

import com.zirius.core.Workbench;
import com.zirius.dataObjects.firmaObject;
import com.zirius.db.jData;
import com.brilevel.cashregister.core.ui.ComponentController;
import com.brilevel.cashregister.core.ui.UIColorModel;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.menu.TopMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.sql.SQLException;

import jpos.JposException;

/**
 * Start-up of the cash register: reads JgroupRetail.properties from the home.dir folder, opens
 * the database, hands every setting to the POS setter of the same name and prepares the main
 * screen registry and the JavaPOS configuration.
 */
public class POSInit {

    public static String buildNr = "";
    public static firmaObject firma;
    public static boolean zirius40 = false;

    public static void init() throws JposException, ClassNotFoundException, SQLException, IOException {
        File file = new File(System.getProperty("home.dir"), "JgroupRetail.properties");
        SortedProperties props = new SortedProperties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }

        Class.forName("org.mariadb.jdbc.Driver");
        jData.connect(props.getProperty("dbUrl"), props.getProperty("dbUser"), props.getProperty("dbPassword"));

        POS.setComponentController(new ComponentController());
        // A key such as "workstationID" goes to POS.setWorkstationID; keys without a setter are
        // read elsewhere (database, colors, signing key).
        for (String key : props.stringPropertyNames()) {
            setSetting(key, props.getProperty(key).trim());
        }
        if (props.getProperty("themePath") == null) {
            POS.setThemePath(POS.getThemePath());
        }
        UIColorModel.initColors(props);
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, "JgroupRetail");
        }

        POS.getComponentController().setLoginInfoComponent(new TopMenu());

        System.setProperty("jpos.config.regPopulatorClass", "jpos.config.simple.xml.Xerces2RegPopulator");
        System.setProperty("jpos.config.populatorFile", POS.getDokumentPath() + "jpos.xml");

        firma = Workbench.getFirma();
        buildNr = "Build " + Workbench.getBuildNumber();

        DisplayUtil.initComDisplay();
    }

    private static void setSetting(String key, String value) {
        for (Method m : POS.class.getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterCount() == 1) {
                Class<?> type = m.getParameterTypes()[0];
                try {
                    if (type == String.class) {
                        m.invoke(null, value);
                    } else if (type == int.class) {
                        m.invoke(null, Integer.parseInt(value));
                    } else if (type == boolean.class) {
                        m.invoke(null, Boolean.parseBoolean(value));
                    }
                } catch (ReflectiveOperationException | NumberFormatException ex) {
                    System.out.println("Ugyldig innstilling " + key + "=" + value + ": " + ex);
                }
                return;
            }
        }
    }

    /**
     * The framework's tips and tricks window is not part of the standalone cash register, so
     * there is nothing to switch off.
     */
    public static void disableTipAndTricks() {
    }
}
