/*
 * Static entry points for opening the cash drawer and printing receipts, plus a database update
 * for a workstation's starting cash amount. With useService set, drawer and print calls go to one
 * shared JPOSService created at class load with the CASHDRAWER and POSPRINTER names. Otherwise
 * each call opens, claims, uses and releases its own JavaPOS device. openDrawer and the print
 * methods are synchronized on the class, so they run one at a time.
 */
package com.brilevel.cashregister.core;

import com.zirius.db.jData;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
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
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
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

public class JPOSUtil {

    /**
     * Read once when service is created, so changing these names later affects only the direct
     * device paths below.
     */
    public static String CASHDRAWER = "DRAWER";
    public static String POSPRINTER = "SRP-330II";
    public static String ERROR_MESSAGE_TITLE = "Feil";
    private static JPOSService service = new JPOSService(CASHDRAWER, POSPRINTER);
    /**
     * Selects the shared-service path in openDrawer and print.
     */
    private static boolean useService = true;

    /**
     * Releases both devices held by the shared service; any failure is logged, not thrown.
     */
    public static void shutdown() {
        try {
            service.releaseEquipment();
        } catch (JposException ex) {
            Logger.getLogger(JPOSUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * With the service, the call waits inside JPOSService until its dialog closes. On the direct
     * path the device is opened, a warning dialog and an offline dialog are built, and the drawer
     * is claimed and fired. The call then waits on the warning dialog and, after releasing the
     * device, rethrows any recorded error.
     */
    public synchronized static void openDrawer(final Component parent, final String message, final String targetID) throws JposException {
        if (POS.isNoCashdrawer()){
            return;
        }
        if (useService) {
            service.openCashDrawer(message, targetID);
            return;
        }
        final CashDrawer cashDrawer = new CashDrawer();
        cashDrawer.open(CASHDRAWER);

        final UpdateListener updateListener = new UpdateListener();

        final StandardDialog cashdrawerOpenDialog = new StandardDialog(parent, "Kasseskuff", "Lukk kasseskuffen før du kan forsette.", ZiriusIcons.getIcon("images/32/individ.png"), true);
        JLabel label = new JLabel(message);
        label.setBorder(new LineBorder(Color.RED, 4));
        UiUtils.deriveAndModifyFontSize(20, label);
        cashdrawerOpenDialog.setView(label);
        cashdrawerOpenDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        final StandardDialog offline = new StandardDialog(parent, "Kasseskuff", "Kasseskuff er offline", ZiriusIcons.getIcon("images/32/individ.png"), true);
        offline.addCancelButton(new AbstractAction("Avbryt") {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The error is recorded, which also disposes the warning dialog so that openDrawer
                // returns and throws it.
                updateListener.setClaimException(new JposException(1337, "Kasseskuff er offline"));
            }
        });

        updateListener.setCashdrawerOpen(cashdrawerOpenDialog);
        updateListener.setOffline(cashdrawerOpenDialog);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With a timeout of 0, claim fails at once if the device cannot be claimed
                    // right away.
                    cashDrawer.claim(0);
                    cashDrawer.addStatusUpdateListener(updateListener);
                    cashDrawer.setDeviceEnabled(true);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ex) {
                        Logger.getLogger(JPOSUtil.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    cashDrawer.openDrawer();
                    PosLogUtil.OpenCashDrawer(targetID);
                } catch (JposException ex) {
                    updateListener.setClaimException(ex);
                }
            }
        });
        // run() executes on the calling thread, so claim, enable, the 500 ms pause and openDrawer
        // all finish before the dialog is shown.
        thread.run();
        try {
            cashdrawerOpenDialog.showDialogInCenter();
            // Set by a failed claim or by Avbryt on the offline dialog; it is thrown only after
            // the dialog has closed.
            if (updateListener.getClaimException() != null) {
                throw updateListener.getClaimException();
            }
        } finally {
            // Cleanup and the close log entry run only when the device got enabled. Errors here
            // are printed, not thrown, so they do not replace the exception from the block above.
            try {
                if (cashDrawer.getDeviceEnabled()) {
                    cashDrawer.setDeviceEnabled(false);
                    cashDrawer.release();
                    cashDrawer.close();
                    PosLogUtil.CloseCashDrawer(targetID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Links device events to the dialogs: it closes the warning dialog on drawer closed or on a
     * recorded error, and shows or hides the dialog given to setOffline on power events.
     */
    public static class UpdateListener implements StatusUpdateListener {

        private JposException claimException;
        private StandardDialog cashdrawerOpen;
        private StandardDialog offline;

        public void setCashdrawerOpen(StandardDialog cashdrawerOpen) {
            this.cashdrawerOpen = cashdrawerOpen;
        }

        public void setOffline(StandardDialog offline) {
            this.offline = offline;
        }

        public void statusUpdateOccurred(StatusUpdateEvent e) {
            System.err.println("får event: " + e.getStatus());
            switch (e.getStatus()) {
                case 0: // drawer closed
                    System.err.println("close");
                    cashdrawerOpen.dispose();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            cashdrawerOpen.dispose();
                        }
                    });
                    break;
                case 2001: // power online
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            offline.setVisible(false);
                        }
                    });
                    break;
                case 2004: // power off / offline
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            offline.showDialogInCenter();
                        }
                    });
                    break;
                default:
            }
        }

        public JposException getClaimException() {
            return claimException;
        }

        /**
         * Stores the error, then disposes the warning dialog on the event thread, which ends
         * openDrawer's wait so the error can be rethrown.
         */
        public void setClaimException(JposException claimException) {
            System.err.println("setClaim: " + claimException);
            this.claimException = claimException;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    cashdrawerOpen.dispose();
                }
            });
        }
    }

    /**
     * The overloads fill the missing barcode, UUID and signature arguments with null.
     */
    public synchronized static void print(String printString) throws JposException {
        print(printString, null, null);
    }

    public synchronized static void print(String printString, String barcodeId, String barcodeUuid) throws JposException {
        print(printString, barcodeId, barcodeUuid, null);
    }

    /**
     * The direct path opens a new printer on every call and releases it in finally. Its order
     * differs from JPOSService.print: the text comes before the barcode, a second code from
     * barcodeUuid prints only when POS.isBeta, and the signature prints only if its path names an
     * existing file.
     */
    public synchronized static void print(String printString, String barcodeId, String barcodeUuid, String signaturePath) throws JposException {
        if (useService) {
            service.print(printString, barcodeId, barcodeUuid, signaturePath);
            return;
        }
        POSPrinter ptr = new POSPrinter();
        ptr.open(POSPRINTER);

        ptr.claim(0);
        ptr.setDeviceEnabled(true);
        try {
            ptr.addDirectIOListener(new DirectIOListener() {
                @Override
                public void directIOOccurred(DirectIOEvent dioe) {
                    System.err.println("Printer DirectIOEvent getEventNumber : " + dioe.getEventNumber());
                }
            });
            ptr.addErrorListener(new ErrorListener() {
                @Override
                public void errorOccurred(ErrorEvent ee) {
                    System.err.println("Printer error : " + ee.getErrorCodeExtended());
                }
            });
            ptr.addStatusUpdateListener(new StatusUpdateListener() {
                @Override
                public void statusUpdateOccurred(StatusUpdateEvent sue) {
                    System.err.println("Printer StatusUpdateEvent : " + sue.getStatus());
                }
            });

            byte[] ESCSquence = new byte[]{0x1b, 0x7c};

            try {
                // The logo is tried without checking that the file exists; a failure is only
                // printed.
                ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, POS.getDokumentPath() + "logo.bmp", POS.getPrinterBongLogoWidth(), -2);
            } catch (JposException ee) {
                ee.printStackTrace();
            }

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, PrintBongService.LINESPACING + PrintBongService.FONT_A + PrintBongService.WS + printString);

            // Barcode errors are swallowed here, unlike in JPOSService.print.
            if (barcodeId != null) {
                try {
                    ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, barcodeId, 110, 50, 250, -2, -13);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (barcodeUuid != null && POS.isBeta()) {
                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, barcodeUuid, 204, 30, 30, -2, -13);
            }
            if (signaturePath != null) {
                try {
                    File file = new File(signaturePath);
                    if (file.isFile()) {
                        ptr.printBitmap(POSPrinterConst.PTR_S_RECEIPT, signaturePath, 400, -2);
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, new String(ESCSquence) + "7lF");
            ptr.cutPaper(90);
        } finally {
            // Release runs even when printing threw, but only if the device got enabled; cleanup
            // errors are printed, not thrown.
            try {
                if (ptr.getDeviceEnabled()) {
                    ptr.setDeviceEnabled(false);
                    ptr.release();
                    ptr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores amount as PROP_DESC of the CashAmount row for one workstation. For example, amount
     * 500 and workstation 3 set PROP_DESC to '500' where PROP_TYPE_ID is '/ziriuspropsZKASSE-3'.
     * The connection is closed by try-with-resources, and the number of rows changed is not
     * checked.
     */
    public static void setCashamountInit(int amount, int workstationid) {
        String qry;
        try (jData sql = new jData()) {
            qry = "UPDATE rep_props set PROP_DESC='" + amount + "'  where NODE_ID = 'CashAmount'  and PROP_TYPE_ID='/ziriuspropsZKASSE-" + workstationid + "'";
            System.out.println(qry);
            sql.queryUpdateIntNoWarning(qry);
        }
    }

    /**
     * Manual printer test: it keeps a jpos.config.populatorFile given on the command line, else
     * uses jpos.xml in the POS document folder, prints one line with Norwegian letters and exits.
     */
    public static void main(String[] args) {
        System.setProperty("jpos.config.populatorFile", System.getProperty("jpos.config.populatorFile", POS.getDokumentPath() + "jpos.xml"));
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < 255; i++) {
                stringBuilder.append(i).append("=").append((char) i);
                if (i % 10 == 0) {
                    stringBuilder.append("\n");
                } else {
                    stringBuilder.append(";");
                }
            }
            print("test æøåÆØÅ");
        } catch (JposException ex) {
            Logger.getLogger(JPOSUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.exit(0);
    }
}
