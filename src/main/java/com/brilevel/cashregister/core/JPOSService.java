/*
 * Drives one JavaPOS cash drawer and one receipt printer per instance, keeping each opened,
 * claimed and enabled driver in a field so later calls reuse it. getDrawer and getPrinter hand
 * back the cached driver while it is still enabled and claimed, and otherwise dispose it and open
 * a new one. openCashDrawer stores the caller's message and target id, fires the drawer and can
 * show a warning dialog. CashDrawerListener logs drawer events and shows or hides that dialog as
 * the device reports the drawer opened or closed. The public methods are synchronized, so on one
 * instance they run one at a time.
 */
package com.brilevel.cashregister.core;

import com.zirius.core.Workbench;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.logger.PosLogUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import jpos.CashDrawer;
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class JPOSService {
    public String cashdrawerName;
    public String printerName;
    
    public String ERROR_MESSAGE_TITLE = "Feil";
    /**
     * Null until the first successful getDrawer; reused while it stays enabled and claimed, and
     * cleared by the Oppdater button.
     */
    private CashDrawer drawerDriver = null;
    private POSPrinter printerDriver = null;
    /**
     * Claim timeout used for both devices; JavaPOS claim takes it in milliseconds.
     */
    private int timeout = 10;
    /**
     * Prefix bytes that print joins with "7lF" and sends just before cutting the paper.
     */
    private byte[] escSquence = new byte[]{ 0x1b, 0x7c };
    /**
     * Replaced by a new instance whenever a drawer driver is opened; on a reused driver getDrawer
     * registers the current one again.
     */
    private CashDrawerListener cashdrawerListener = new CashDrawerListener();
    /**
     * Built by getDrawer each time a new drawer driver is opened. showCashDrawerOpenMessage uses
     * it without a null check, so getDrawer must have succeeded at least once before it runs.
     */
    private StandardDialog cashdrawerOpenDialog;
    /**
     * Pending values set by openCashDrawer and cleared by showCashDrawerOpenMessage; the listener
     * passes openTargetId to the drawer log calls.
     */
    private String openTargetId;
    private String openMessage;

    /**
     * Uses the logical device names "DRAWER" and "SRP-330II", which open looks up in the JavaPOS
     * configuration.
     */
    public JPOSService() {
        this("DRAWER", "SRP-330II");
    }

    public JPOSService(String cashdrawerName, String printerName) {
        this.cashdrawerName = cashdrawerName;
        this.printerName = printerName;
    }
    
    private CashDrawer getDrawer() throws JposException { 
        // Read before openCashDrawer stores its new message, so the Oppdater button below reuses
        // whatever message was pending when this driver was opened.
        final String cachedMessage = openMessage;
        boolean deviceReady = false;
        try {
            // An error while querying state counts as not ready, which leads to a fresh driver
            // being opened.
            deviceReady = drawerDriver != null && drawerDriver.getDeviceEnabled() && drawerDriver.getClaimed();
        } catch (JposException ex) {
            Logger.getLogger(JPOSService.class.getName()).log(Level.INFO, null, ex);
        }

        if (deviceReady) {
            // Removing first keeps the listener from being registered twice on the same reused
            // driver.
            drawerDriver.removeStatusUpdateListener(cashdrawerListener);
            drawerDriver.addStatusUpdateListener(cashdrawerListener);
            return drawerDriver;
        } else {
            try {
                // Failures here are only logged, so a half-closed old driver does not stop a new
                // one from being opened.
                disposeCashDrawerDriver();
            } catch (Exception ex) {
                System.out.println("Feil ved dispose av CashDrawer driver ..................................................: " + cashdrawerName);
                ex.printStackTrace();
                Logger.getLogger(JPOSService.class.getName()).log(Level.INFO, null, ex);
            }
        }

        // JavaPOS order: open loads the driver, claim takes exclusive access, and only a claimed
        // device can then be enabled.
        CashDrawer cashdrawer = new CashDrawer();

        //Load the driver
        cashdrawer.open(cashdrawerName);
        System.err.println("ferdig med open");
        //Exclusively claim the CashDrawer
        cashdrawer.claim(timeout);
        System.err.println("ferdig med claim");
        cashdrawerListener = new CashDrawerListener();
        cashdrawer.addStatusUpdateListener(cashdrawerListener);
        //Enable the CashDrawer

        cashdrawer.setDeviceEnabled(true);
        // The previous dialog is disposed so that only the dialog built for the current driver
        // remains.
        if (cashdrawerOpenDialog != null){
            cashdrawerOpenDialog.dispose();
        }
        cashdrawerOpenDialog = new StandardDialog(Workbench.getMainFrame(), "Kasseskuff", "Lukk kasseskuffen f\u00f8r du kan forsette.", ZiriusIcons.getIcon("images/logos/logo_32x32.png"), true);
        // The window close box does nothing; the dialog is hidden by the listener when the drawer
        // reports closed, or replaced through Oppdater.
        cashdrawerOpenDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        ImageIcon refreshIcon = ZiriusIcons.getIcon("images/24/refresh.png");

        cashdrawerOpenDialog.addOtherButton(new AbstractAction("Oppdater", refreshIcon) {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    // Clearing the field makes getDrawer open a new driver instead of checking
                    // this one. The old driver is released and closed first so the device can be
                    // claimed again.
                    try {
                        disposeCashDrawerDriver();
                    } catch (JposException ex1) {
                        Logger.getLogger(JPOSService.class.getName()).log(Level.INFO, null, ex1);
                    }
                    drawerDriver = null;
                    // This runs the blocking path: getDrawer disposes this dialog and builds a new
                    // one, which showCashDrawerOpenMessage then shows.
                    openCashDrawer(cachedMessage, openTargetId);
                } catch (JposException ex) {
                    MessageBox.createErrorMessageBox(cashdrawerOpenDialog, "Feil", ex.getMessage(), ex).showDialog();
                }
            }
        });

        // Stored only after open, claim, enable and the dialog setup have all succeeded; if any of
        // them throws, the field keeps the old disposed driver.
        drawerDriver = cashdrawer;
        return cashdrawer;
    }

    /**
     * Same reuse rule as getDrawer. The three listeners below are attached only to a newly opened
     * printer and just write events to standard error.
     */
    private POSPrinter getPrinter() throws JposException {
        boolean deviceEnabled = false;
        try {
            deviceEnabled = printerDriver != null && printerDriver.getDeviceEnabled() && printerDriver.getClaimed();
        } catch (JposException ex) {
            Logger.getLogger(JPOSService.class.getName()).log(Level.WARNING, null, ex);
        }
        if (deviceEnabled) {
            return printerDriver;
        } else {
            try {
                disposePrinterDriver();
            } catch (Exception ex) {
                Logger.getLogger(JPOSService.class.getName()).log(Level.INFO, null, ex);
            }
        }
        // Assigned before open, so if open or claim throws, this partly opened driver stays in the
        // field and the next call tries to dispose it.
        printerDriver = new POSPrinter();
        System.out.println("Printername :" + printerName);
        printerDriver.open(printerName);

        printerDriver.claim(timeout);
        printerDriver.setDeviceEnabled(true);
        printerDriver.addDirectIOListener(new DirectIOListener() {

            public void directIOOccurred(DirectIOEvent dioe) {
                System.err.println("Printer DirectIOEvent getEventNumber : " + dioe.getEventNumber());
            }
        });
        printerDriver.addErrorListener(new ErrorListener() {

            public void errorOccurred(ErrorEvent ee) {
                System.err.println("Printer error : " + ee.getErrorCodeExtended());
            }
        });
        printerDriver.addStatusUpdateListener(new StatusUpdateListener() {

            public void statusUpdateOccurred(StatusUpdateEvent sue) {
                System.err.println("Printer StatusUpdateEvent : " + sue.getStatus());
            }
        });
        return printerDriver;
    }


    /**
     * Tries to release the printer even when the drawer fails. Both failures are logged, and if
     * both fail, the printer's exception is the one thrown.
     */
    public synchronized void releaseEquipment() throws JposException {
        JposException e = null;
        try {
            disposeCashDrawerDriver();
        } catch (JposException ex) {
            Logger.getLogger(JPOSService.class.getName()).log(Level.WARNING, null, ex);
            e = ex;
        }
        try {
            disposePrinterDriver();
        } catch (JposException ex) {
            Logger.getLogger(JPOSService.class.getName()).log(Level.WARNING, null, ex);
            e = ex;
        }
        if (e != null) {
            throw e;
        }
    }

    /**
     * Blocking variant: the warning dialog is shown right after the drawer fires.
     */
    public synchronized void openCashDrawer(String message, String targetId) throws JposException {
        openCashDrawer(message, targetId, true);
    }

    /**
     * getDrawer runs before the new message and target are stored. With block false no dialog is
     * shown here, but the listener still shows it once the device reports the drawer opened.
     */
    public synchronized void openCashDrawer(String message, String targetId, boolean block) throws JposException {
        CashDrawer drawer = getDrawer();
        openMessage = message;
        openTargetId = targetId;
        drawer.openDrawer();

        if (block) {
            showCashDrawerOpenMessage();
        }
    }

    /**
     * Prints on the receipt station in this order: logo.bmp from the document folder if it exists,
     * the barcode when barcodeId is set, the text with the PrintBongService prefixes, the
     * signature bitmap when a path is given, then the trailing sequence and a cut.
     */
    public synchronized void print(String printString, String barcodeId, String barcodeUuid, String signaturePath) throws JposException {
        POSPrinter ptr = getPrinter();
        ptr.setCharacterSet(1252);
        // Logo problems are only printed to standard error, so a missing or unreadable logo does
        // not stop the receipt.
        try {
            File tempFile = new File(POS.getDokumentPath() + "logo.bmp");
            if (tempFile.exists()) {
                ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, POS.getDokumentPath() + "logo.bmp", POS.getPrinterBongLogoWidth(), -2);
            }
        } catch (JposException ee) {
            ee.printStackTrace();

        }

            // Unlike the logo and the signature, a barcode failure propagates and stops the
            // receipt before the text is printed.
            if (barcodeId != null){
                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, barcodeId, 110, 50, 250, -2, -13);

            }
        
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, PrintBongService.LINESPACING + PrintBongService.FONT_A +PrintBongService.WS + printString);
            
            if (signaturePath != null) {
                try {
                    ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, signaturePath, 400, -2);
                } catch (JposException ee) {
                    ee.printStackTrace();
                }
            }
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(escSquence) + "7lF");
            ptr.cutPaper(90);
    }

    /**
     * Acts only while the dialog is hidden, so a repeated open event does not rebuild its content.
     * Without a pending message it falls back to a default locked-till text. Both pending values
     * are cleared before showing, so a message applies to one opening only.
     */
    private void showCashDrawerOpenMessage() {
        if (!cashdrawerOpenDialog.isShowing()) {
            JLabel label = new JLabel(openMessage != null ? openMessage : "Kassen er l\u00e5st til kasseskuff lukkes!");
            label.setBorder(new LineBorder(Color.RED, 4));
            label.setIcon(ZiriusIcons.getIcon("images/32/warning.png"));
            UiUtils.deriveAndModifyFontSize(20, label);
            label.setBorder(new EmptyBorder(20, 20, 20, 20));
            cashdrawerOpenDialog.setView(label);
            openTargetId = null;
            openMessage = null;
            cashdrawerOpenDialog.showDialogInCenter();
        }
    }

    /**
     * Disable, release, close in JavaPOS order. The field still points at the closed driver
     * afterwards, and the readiness check in getPrinter then treats it as not ready.
     */
    private void disposePrinterDriver() throws JposException {
        if (printerDriver != null) {
            printerDriver.setDeviceEnabled(false);
            printerDriver.release();
            printerDriver.close();
        }
    }

    /**
     * Same order as for the printer. The closed driver stays in drawerDriver, and the readiness
     * check in getDrawer treats it as not ready.
     */
    private void disposeCashDrawerDriver() throws JposException {
        if (drawerDriver != null) {
            drawerDriver.setDeviceEnabled(false);
            drawerDriver.release();
            drawerDriver.close();
        }
    }

    /**
     * Dialog work is queued with invokeLater because JavaPOS events can arrive on a thread other
     * than the Swing event thread.
     */
    private class CashDrawerListener implements StatusUpdateListener {

        public void statusUpdateOccurred(StatusUpdateEvent e) {
            switch (e.getStatus()) {
                case 0: // drawer closed
                    System.out.println("CASH_SUE_DRAWERCLOSED");
                    PosLogUtil.CloseCashDrawer(openTargetId);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            cashdrawerOpenDialog.setVisible(false);
                        }
                    });
                    break;
                case 1: // drawer opened
                    PosLogUtil.OpenCashDrawer(openTargetId);
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            // Showing the dialog here also covers openings made with block set to
                            // false.
                            showCashDrawerOpenMessage();
                        }
                    });
                    break;

                case 2004: // power off / offline
                    System.out.println("JPOS_SUE_POWER_OFF_OFFLINE");
                    break;
                case 2001: // power online
                    System.out.println("JPOS_SUE_POWER_ONLINE");

                    break;
                default:
                    System.out.println("fikk event: " + e.getStatus());
            }
        }
    }
}
