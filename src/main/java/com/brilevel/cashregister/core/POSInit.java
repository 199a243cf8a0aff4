/*
 * Runs the start-up steps in a fixed order. It loads the settings file, connects to the database,
 * creates the component controller and applies each setting by reflection. It then writes the file
 * back, installs the top menu and the JavaPOS properties, reads the company and the last
 * settlement time, loads the report designs, opens the customer display and registers the shutdown
 * hook once. initTestSession is a separate entry that opens the main window and logs in.
 */
package com.brilevel.cashregister.core;

import com.zirius.core.Workbench;
import com.zirius.dataObjects.firmaObject;
import com.zirius.db.jData;
import com.brilevel.cashregister.core.listeners.ShutdownListenerHandler;
import com.brilevel.cashregister.core.ui.ComponentController;
import com.brilevel.cashregister.core.ui.MainFrame;
import com.brilevel.cashregister.core.ui.UIColorModel;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.login.LoginUtil;
import com.brilevel.cashregister.menu.TopMenu;
import com.brilevel.cashregister.report.ReportUtilJgroup;
import com.brilevel.logger.PosLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;

import javafx.application.Platform;

import javax.swing.SwingUtilities;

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
    /**
     * Guards the hook registration, so a second call to init adds no second POSShutdown listener
     * and no second JVM hook.
     */
    private static boolean shutdownHooked;

    public static void init() throws JposException, ClassNotFoundException, SQLException, IOException {
        File file = new File(System.getProperty("home.dir"), "JgroupRetail.properties");
        SortedProperties props = new SortedProperties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        }

        // Loads the JDBC driver class before connecting; a missing driver ends init with
        // ClassNotFoundException before any setting is applied.
        Class.forName("org.mariadb.jdbc.Driver");
        jData.connect(props.getProperty("dbUrl"), props.getProperty("dbUser"), props.getProperty("dbPassword"));

        // Set before setLoginInfoComponent below, which reaches it through
        // POS.getComponentController.
        POS.setComponentController(new ComponentController());
        // A key such as "workstationID" goes to POS.setWorkstationID; keys without a setter are
        // read elsewhere (database, colors, signing key).
        for (String key : props.stringPropertyNames()) {
            // Values are trimmed, so trailing spaces in the file never reach a setter or a number
            // parse.
            setSetting(key, props.getProperty(key).trim());
        }
        if (props.getProperty("themePath") == null) {
            POS.setThemePath(POS.getThemePath());
        }
        UIColorModel.initColors(props);
        // Rewrites the same file from whatever props now holds, in key order through
        // SortedProperties; comments in the original file are not kept, because load discards
        // them.
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, "JgroupRetail");
        }

        POS.getComponentController().setLoginInfoComponent(new TopMenu());

        System.setProperty("jpos.config.regPopulatorClass", "jpos.config.simple.xml.Xerces2RegPopulator");
        // The JavaPOS config file is looked up under POS.getDokumentPath(), which must end in a
        // separator, since none is added here.
        System.setProperty("jpos.config.populatorFile", POS.getDokumentPath() + "jpos.xml");

        firma = Workbench.getFirma();
        // The journal and the reports count from this till's last settlement (Z report).
        POS.setLastSettlementTime(PosLogUtil.getLastSettlementTime(POS.getWorkstationID()));
        buildNr = "Build " + Workbench.getBuildNumber();

        // The JavaFX panels (statistics) come and go with the screens: JavaFX must outlive the last
        // one removed, as at a logout.
        Platform.setImplicitExit(false);

        // The report designs shipped under reports/ go into table rapporter: the program's own list,
        // then the framework's reports the program fills.
        ReportUtilJgroup.importJgroupReportFiles();
        for (String report : new String[] {"Ordrebekreftelse", "fakturaoversikt", "statistikkfaktura_varer_med_belop_antall", "Aapne poster kunder_pr_dato"}) {
            ReportUtilJgroup.imports(ReportUtilJgroup.stream2file(POSInit.class.getClassLoader().getResourceAsStream("reports/" + report + ".report"), report));
        }

        DisplayUtil.initComDisplay();

        // The host runs the shutdown listeners as the program ends (Avslutt, System.exit), once.
        if (!shutdownHooked) {
            shutdownHooked = true;
            ShutdownListenerHandler.getInstance().addListener(new POSShutdown());
            Runtime.getRuntime().addShutdownHook(new Thread(ShutdownListenerHandler.getInstance()::fireShutdownEvent));
        }
    }

    /**
     * The session the program's own test mains run in: the main window of MainFrame with the
     * developer seller POS.userName logged in, as after the login screen.
     */
    public static void initTestSession() {
        try {
            // invokeAndWait builds the window on the event thread and waits, so MainFrame exists
            // before login runs; it must not be called from the event thread itself.
            SwingUtilities.invokeAndWait(MainFrame::new);
        } catch (InterruptedException | InvocationTargetException ex) {
            throw new IllegalStateException(ex);
        }
        LoginUtil.login(false, POS.userName, POS.userPassword);
        LoginUtil.initPOSGUI();
    }

    /**
     * Takes the first public POS method whose name equals set plus key, ignoring case, and that
     * has one parameter. It converts the value to that parameter's type: String as is, int by
     * parseInt, boolean by parseBoolean; other types are left unset. For example, workstationID=3
     * calls setWorkstationID("3") when that setter takes a String.
     */
    private static void setSetting(String key, String value) {
        for (Method m : POS.class.getMethods()) {
            if (m.getName().equalsIgnoreCase("set" + key) && m.getParameterCount() == 1) {
                Class<?> type = m.getParameterTypes()[0];
                try {
                    if (type == String.class) {
                        m.invoke(null, value);
                    } else if (type == int.class) {
                        // A value such as abc for an int setter throws NumberFormatException,
                        // which the catch prints instead of ending init.
                        m.invoke(null, Integer.parseInt(value));
                    } else if (type == boolean.class) {
                        // parseBoolean gives true only for true in any letter case; every other
                        // value, yes included, sets false.
                        m.invoke(null, Boolean.parseBoolean(value));
                    }
                } catch (ReflectiveOperationException | NumberFormatException ex) {
                    System.out.println("Ugyldig innstilling " + key + "=" + value + ": " + ex);
                }
                // Returns after the first name match even when its type was not handled, so any
                // later overload in getMethods order is never tried.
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
