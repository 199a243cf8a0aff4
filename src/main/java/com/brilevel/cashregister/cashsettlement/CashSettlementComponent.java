/*
 * Builds the cash settlement screen: one tab per payment medium in the transaction's session data,
 * each backed by a CashSettlementController whose edits feed one shared
 * CashSettlementTotalController, plus buttons for approving, cancelling, card terminal
 * reconciliation and an on-screen keyboard. Approving first validates every medium in tab order
 * and only calls approve when all pass; approve then stamps a new session id on the transaction,
 * stores a note and the next opening cash amount, builds and saves the Z report, imports the
 * transaction and, when configured, finalizes it into the journal and export jobs. The
 * reconciliation button and approve share the static POS.cardTerminalReconsilliationReciept:
 * terminal responses are appended to it, and approve copies it into the settlement note and then
 * clears it. Reconciliation must therefore run before approval for its receipt to appear in the
 * note. createCashSettlementReport and stripNonValidXMLCharacters are static and use no instance
 * state.
 */
package com.brilevel.cashregister.cashsettlement;

import cashregister.taxation.standardauditfile.no.Auditfile;

import com.zirius.cms.CmsReportUtil;
import com.zirius.cms.CmsUtil;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.core.Workbench;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;
import com.zirius.core.util.Pair;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.IDBroker;
import com.zirius.gui.actions.AbstractCancelAction;
import com.zirius.gui.actions.AbstractOpenAction;
import com.zirius.gui.components.TabbedPane;
import com.zirius.gui.components.ZButtonPanel;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.components.progress.AbstractSimpleProgressAction;
import com.zirius.gui.components.scrollpane.ScrollPane;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.ZProgressDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import com.zirius.nixdorf.imp.ReasonCode;
import com.zirius.nixdorf.imp.SessionData;
import com.zirius.nixdorf.imp.Transaction;
import com.zirius.olfi.modules.export.forsendelse.JobUtil;
import com.zirius.olfi.modules.export.forsendelse.RunAutoJobsQueue;
import com.zirius.olfi.modules.export.forsendelse.modules.InvoiceJournalUtil;
import com.zirius.olfi.modules.firma.AvdelingUtils;
import com.zirius.olfi.modules.regnskap.DagbokOppdatering;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.zirius.olfi.modules.report.reportUtil;
import com.zirius.pos.imp.PosImpUtil;
import com.zirius.pos.session.FinalizeSession;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.display.listeners.DisplayListener;
import com.brilevel.cashregister.keypads.KeyBoard;
import com.brilevel.cashregister.login.LoginBoxComponent;
import com.brilevel.cashregister.orders.OrderUtil;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.abstraction.AdminCommands;
import com.brilevel.cashregister.payment.abstraction.clients.AdminCallback;
import com.brilevel.cashregister.payment.abstraction.clients.AdminResponse;
import com.brilevel.cashregister.payment.baxi.BaxiAdminDialog;
import com.brilevel.cashregister.payment.point.client.PointAdminClient;
import com.brilevel.cashregister.payment.verifone.vim.VimCardTerminalDialog;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.report.POSReportHelper;
import com.brilevel.cashregister.report.ReportUtilJgroup;
import com.brilevel.logger.PosLogUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.xml.bind.JAXBException;
import javax.xml.parsers.ParserConfigurationException;

import jpos.JposException;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;

import no.point.paypoint.TerminalInBankModeException;

import org.xml.sax.SAXException;

/**
 * Uses BorderLayout: the tabs and the totals panel fill the centre, and the button panel sits at
 * the south.
 */
public class CashSettlementComponent extends JPanel {

    private final ZButtonPanel zButtonPanel = new ZButtonPanel();
    /**
     * Filled in the same order as the tabs are added, so index i in the approve loop also selects
     * tab i.
     */
    private final List<CashSettlementController> controllers = new ArrayList<>();
    /**
     * Holds the transaction being settled; approve changes it in place (session id, reason codes,
     * time) before it is imported.
     */
    private final CashSettlementModel model;
    /**
     * Registered as listener on every controller, so edits in any tab reach the shared totals
     * shown to the east of the tabs.
     */
    private final CashSettlementTotalController cashSettlementTotalController;

    public CashSettlementComponent(final CashSettlementModel model, final String workstationId) {
        super(new BorderLayout());
        this.model = model;
        // The static POS flag is set as soon as the component is built; nothing in this class sets
        // it back.
        POS.disableAutomaticLogout = true;
        boolean cashAdded = false;
        // Media number "1" is treated as the cash medium here and in approve, where its float end
        // amount becomes the next opening cash amount.
        for (final SessionData s : model.getTransaction().getSessionData()) {
            if (s.getMediaNmbr().equals("1")) {
                cashAdded = true;
            }
            // The second argument is true only for media number "1"; equalsIgnoreCase and equals
            // give the same result for this digit.
            controllers.add(new CashSettlementController(s, s.getMediaNmbr().equalsIgnoreCase("1")));
        }

        final TabbedPane tabbedPane = new TabbedPane("CashsettementTab");
        tabbedPane.setHideOneTab(false);

        cashSettlementTotalController = new CashSettlementTotalController(model);
        for (final CashSettlementController s : controllers) {
            s.addCashSettlementEditorListener(cashSettlementTotalController);
            // Integer.parseInt throws NumberFormatException for a non-numeric media number, which
            // aborts construction; the approve loop instead catches that case and falls back to
            // the raw number.
            String mediadescription = PaymentUtil.getPaymentObject(Integer.parseInt(s.getModel().getMediaNmbr())).getMediadescription();
            tabbedPane.addTab(mediadescription,
                    ZiriusIcons.getIcon("images/32/money_envelope.png"), new ScrollPane(s.getLayout()));
        }
        final ZPanel zPanel = new ZPanel();
        zPanel.add(tabbedPane);
        zPanel.add(cashSettlementTotalController.getLayout(), BorderLayout.EAST);
        add(zPanel);
        add(zButtonPanel, BorderLayout.SOUTH);

        // Approval runs inside a progress dialog, and the runnable reports each step through
        // setProgressText.
        zButtonPanel.addAffirmativeButton(new AbstractSimpleProgressAction("Godkjenn") {

            @Override
            public void actionPerformed(ActionEvent e) {
                super.actionPerformed(e);
            }

            @Override
            public ProgressRunnable getProgressRunnable(final ZProgressDialog zpd) {
                return new ProgressRunnable() {
                    @Override
                    public void run() {
                        setProgressText("Starter kasseoppgjør. Skal validere betalingsmidler.");
                        // Validation stops at the first medium that fails, so later media are not
                        // checked until that one is corrected.
                        for (int i = 0; i < controllers.size(); i++) {
                            final CashSettlementController controller = controllers.get(i);
                            String mediaNmbr = controller.getModel().getMediaNmbr();
                            String mediadescription = mediaNmbr;
                            try {
                                mediadescription = PaymentUtil.getPaymentObject(Integer.parseInt(mediaNmbr)).getMediadescription();
                            } catch (Exception e) {
                            }
                            // validate returns null when the amounts for this medium are
                            // acceptable, otherwise the message to show.
                            final String validate = controller.validate(mediaNmbr);
                            if (validate != null) {
                                MessageBox.createErrorMessageBox("Ugyldig beløp for betalingsmiddel " + mediadescription, validate).showDialog();
                                // Switches to the failing medium's tab and returns without calling
                                // approve, so no session id is created and nothing is saved.
                                tabbedPane.setSelectedIndex(i);
                                return;
                            }
                            setProgressText("Betalingsmiddel " + mediadescription + " godkjent!");
                        }
                        setProgressText("Betalingsmidler godkjent!");
                        // Reached only when every controller passed; the login dialog is shown
                        // afterwards whatever approve reported, because approve catches its own
                        // exceptions and shows them in the progress dialog.
                        approve(zpd, workstationId);
                        LoginBoxComponent.showLoginDialog(true, true, false);
                    }
                };
            }
        });

        zButtonPanel.addCancelButton(new AbstractCancelAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The overlay is closed only when the user confirms; answering no leaves the
                // settlement screen open with its entries.
                if (QuestionDialogHelper.showQuestionMessageBox("Avbryt?", "Er du sikker du ønsker å avbryte kassoppgjøret?")) {
                    OverlayController.getMainOverlay().closeOverlay();
                }
            }
        });
        // Adds at most one reconciliation button, chosen by the configured terminal type; any
        // other type gets no button.
        if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())
                || "POINT".equalsIgnoreCase(POS.getCardTerminalType())
                || "VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
            if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())) {
                zButtonPanel.addOtherButton(new AbstractOpenAction("AVSTEMM BANKTERMINAL(NETS)") {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        // The admin dialog receives the current seller id.
                        new BaxiAdminDialog(UserModel.getSelger().getSelgerid(), true).showDialogInCenter();
                    }
                });
            } else if ("POINT".equalsIgnoreCase(POS.getCardTerminalType())) {
                // Sends up to three admin commands in fixed order: an optional Z report, an
                // optional turnover report, then the reconciliation, which always runs.
                zButtonPanel.addOtherButton(new AbstractSimpleProgressAction("AVSTEMM BANKTERMINAL(Verifone)") {

                    @Override
                    public ProgressRunnable getProgressRunnable(ZProgressDialog zpd) {
                        return new ProgressRunnable(zpd) {

                            @Override
                            public void run() {

                                //REPORT:
                                if (POS.isSettlementVerifoneZReport()) {
                                    setProgressText("Sender kommando " + AdminCommands.Z_REPORT.getText());
                                    // Each command gets its own client and callback, and the
                                    // client is disconnected once the answer is in, so the
                                    // commands never overlap on the terminal.
                                    final PointAdminClient pointAdminClient = new PointAdminClient();
                                    pointAdminClient.setCardTerminalDisplay(Display.getInstance());
                                    AdminCallbackImpl adminCallbackImpl = new AdminCallbackImpl(zpd);
                                    pointAdminClient.sendCommand(AdminCommands.Z_REPORT, adminCallbackImpl);
                                    setProgressText("Venter på svar " + AdminCommands.Z_REPORT.getText());
                                    // Polls every 100 ms until operationFinished sets the flag; an
                                    // InterruptedException is ignored and polling simply
                                    // continues.
                                    while (!adminCallbackImpl.isFinished()) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (final InterruptedException ex) {
                                        }
                                    }

                                    // A TerminalInBankModeException on disconnect is only logged,
                                    // and the next command is still sent.
                                    try {
                                        pointAdminClient.disconnect();
                                    } catch (TerminalInBankModeException ex) {
                                        Logger.getLogger(CashSettlementComponent.class.getName()).log(Level.SEVERE, null, ex);
                                    }

                                }
                                //OMSATS
                                if (POS.isSettlementVerifoneTurnoverReport()) {
                                    setProgressText("Sender kommando " + AdminCommands.TURNOVER.getText());
                                    final PointAdminClient pointAdminClient = new PointAdminClient();
                                    pointAdminClient.setCardTerminalDisplay(Display.getInstance());
                                    AdminCallbackImpl adminCallbackImpl = new AdminCallbackImpl(zpd);
                                    pointAdminClient.sendCommand(AdminCommands.TURNOVER, adminCallbackImpl);
                                    setProgressText("Venter på svar " + AdminCommands.TURNOVER.getText());
                                    while (!adminCallbackImpl.isFinished()) {
                                        try {
                                            Thread.sleep(100);
                                        } catch (final InterruptedException ex) {
                                        }
                                    }
                                    try {
                                        pointAdminClient.disconnect();
                                    } catch (TerminalInBankModeException ex) {
                                        Logger.getLogger(CashSettlementComponent.class.getName()).log(Level.SEVERE, null, ex);
                                    }

                                }
                                //AVSTEMMING:
                                setProgressText("Sender kommando " + AdminCommands.RECONCILATION.getText());
                                final PointAdminClient reconciliationAdminClient = new PointAdminClient();
                                reconciliationAdminClient.setCardTerminalDisplay(Display.getInstance());
                                AdminCallbackImpl reconciliationCallback = new AdminCallbackImpl(zpd);
                                reconciliationAdminClient.sendCommand(AdminCommands.RECONCILATION, reconciliationCallback);
                                setProgressText("Venter på svar Avstemming");
                                while (!reconciliationCallback.isFinished()) {
                                    try {
                                        Thread.sleep(100);
                                    } catch (final InterruptedException ex) {
                                    }
                                }

                                try {
                                    reconciliationAdminClient.disconnect();
                                } catch (TerminalInBankModeException ex) {
                                    Logger.getLogger(CashSettlementComponent.class.getName()).log(Level.SEVERE, null, ex);
                                }

                            }

                            // Bridges the terminal client and the progress dialog: it records when
                            // a command has answered, stores and prints the response, and forwards
                            // operator messages from the display to the dialog.
                            class AdminCallbackImpl implements AdminCallback, DisplayListener {

                                /**
                                 * Read by the polling loops in run and written by
                                 * operationFinished.
                                 */
                                private boolean finished = false;
                                private final ZProgressDialog dialog;

                                public AdminCallbackImpl(ZProgressDialog dialog) {
                                    this.dialog = dialog;
                                    // Registers through addWeakListener so that display messages
                                    // reach showMessageToOperator while this command is pending.
                                    Display.getInstance().addWeakListener(this);
                                }

                                @Override
                                public void operationFinished(final AdminResponse response) {
                                    // Set before anything else, so a failed command or a printing
                                    // error still ends the waiting loop.
                                    finished = true;
                                    if (response.isSuccess()) {
                                        try {
                                            final AdminCommands command = response.getCommand();
                                            String txt = response.getResponseText();
                                            System.out.println(command + "   COMMAND   XXXXX  response:" + txt);
                                            // Reconciliation text and the report texts are
                                            // appended the same way, so the shared receipt
                                            // collects every successful answer in the order the
                                            // commands were sent.
                                            if (command == AdminCommands.RECONCILATION) {
                                                POS.cardTerminalReconsilliationReciept = POS.cardTerminalReconsilliationReciept + txt;
                                            }
                                            if (command == AdminCommands.X_REPORT || command == AdminCommands.TURNOVER || command == AdminCommands.Z_REPORT) {
                                                POS.cardTerminalReconsilliationReciept = POS.cardTerminalReconsilliationReciept + txt;
                                            }
                                            // Each successful response is also printed on the
                                            // receipt printer; a JposException here is printed to
                                            // the console and does not undo the appended text.
                                            PrintBongService.print(txt, POS.getPrinterBong(), null, null);
                                        } catch (final JposException ex) {
                                            ex.printStackTrace();
                                        }
                                    } else {
                                        // On failure nothing is appended, so the receipt later
                                        // copied into the settlement note lacks this command's
                                        // output.
                                        MessageBox.createErrorMessageBox("Feil", "Kommandoen feilet:" + response.getResponseText()).showDialog();
                                    }
                                }

                                public boolean isFinished() {
                                    return finished;
                                }

                                @Override
                                public void showMessageToOperator(String message) {
                                    // Operator messages from the terminal replace the progress
                                    // text while waiting; customer messages are dropped.
                                    dialog.setProgressText(message);
                                }

                                @Override
                                public void showMessageToCustomer(String message) {
                                    //ignore
                                }
                            }
                        };

                    }
                });
            } else if ("VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
                // This dialog, like the one opened for the other terminal type above, runs outside
                // this class, so whatever it adds to the shared receipt is not visible here.
                zButtonPanel.addOtherButton(new AbstractOpenAction("AVSTEMM BANKTERMINAL(Verifone(VIM))") {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        new VimCardTerminalDialog(false, true).showDialogInCenter();
                    }
                });
            }

        }

        zButtonPanel.addOtherButton(new AbstractOpenAction("TASTATUR") {
            // The label is a field of the action, so the same instance is passed to the keyboard
            // on every click.
            final JLabel l = new JLabel();

            @Override
            public void actionPerformed(final ActionEvent e) {
                KeyBoard.showKeyboardAtField(l);
            }
        });
    }

    private void approve(final ZProgressDialog progressDialog, final String workstationId) {

        // The new session id is used for the transaction, every SessionData, the reason-code note,
        // the report names and the CMS documents created below.
        final String sessionId = POS.createNewSessionID();
        this.model.getTransaction().setSessionID(sessionId);
        progressDialog.setProgressText("Godkjenner kasseoppgjør sessionId: " + sessionId);
        progressDialog.setIndeterminate(true);

        // The note is added to the transaction's own reason-code list, so it is imported together
        // with the transaction.
        final List<ReasonCode> reasonCode = this.model.getTransaction().getReasonCode();
        final ReasonCode reasonCodeNote = new ReasonCode();
        reasonCodeNote.setRefToCreateNmbr("Notater");
        // Stays empty for other terminal types, and in that case the shared receipt is neither
        // used nor cleared.
        String cardTerminalReciept = "";
        System.out.println(POS.cardTerminalReconsilliationReciept);
        if ("POINT".equalsIgnoreCase(POS.getCardTerminalType()) || "NETS".equalsIgnoreCase(POS.getCardTerminalType()) || "VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
            String rec = POS.cardTerminalReconsilliationReciept;
            // The terminal receipt goes into the note, so characters not allowed in XML are
            // removed first.
            rec = stripNonValidXMLCharacters(rec);

            cardTerminalReciept = rec;
            System.out.println("Nullstiller avstemmingsrapport bankterminal");
            // Cleared after copying, so the next settlement starts with an empty receipt.
            POS.cardTerminalReconsilliationReciept = "";
        }
        // For example, 12 orders, no terminal receipt and the notes "ok" give a text starting with
        // a newline, then "ANT. SALG: 12", then "SNITTSALG: " with the average, then "NOTATER:
        // ok", then the bank bag line and the credit sales text.
        final String description = cardTerminalReciept
                + "\nANT. SALG: " + model.getOrderList().size()
                + "\nSNITTSALG: " + model.getOrdersAverageTotal()
                + "\nNOTATER: " + this.model.getNotes()
                + "\nBANKPOSE INFO: " + this.model.getBankBagID()
                + "\n\n" + OrderUtil.getWorkstationCreditSales(model.getOrderTotal());
        reasonCodeNote.setDescription(description);
        reasonCodeNote.setTaCreateNmbr(sessionId);
        reasonCode.add(reasonCodeNote);
        progressDialog.setProgressText("Setter notat:  "+description);
        // Stays zero when no SessionData has media number "1", so the next opening cash amount is
        // then saved as 0.
        BigDecimal newAmount = BigDecimal.ZERO;
        for (final Transaction t : this.model.getCurrentZITAS().getTransaction()) {
            // Every SessionData of every transaction in the current ZITAS gets the new session id,
            // not only the cash entries.
            for (final SessionData s : t.getSessionData()) {
                s.setSessionID(sessionId);
                // If several transactions carry media number "1", the last one visited wins.
                if (s.getMediaNmbr().equals("1")) {
                    // The float end amount may use a decimal comma, so "1500,50" becomes "1500.50"
                    // before parsing.
                    String tmp = s.getFloatEndAmount().replace(',', '.');
                    newAmount = new BigDecimal(tmp);

                }
            }
        }
        setNewFixedAmount(newAmount);
        progressDialog.setProgressText("Ny kassabeholdning: " + newAmount);
        // The transaction time is stored as epoch milliseconds in a string.
        this.model.getTransaction().setTime("" + System.currentTimeMillis());
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String currentDate = sdf.format(new Date());
        try {

            //Rapport skapes
            progressDialog.setProgressText("Generer rapport: " + sessionId);
            // Starts as an empty report so that createCashSettlementReport still gets a value when
            // getReport throws.
            Auditfile.Company.Location.Cashregister.Event.EventReport report = new Auditfile.Company.Location.Cashregister.Event.EventReport();
            try {
                // If getReport fails, the Z report logging on the next line is skipped too, and
                // the empty report is used.
                report = POSReportHelper.getReport("0", POS.getWorkstationID(), "Z-Rapport sessionid:" + sessionId);
                PosLogUtil.ZReport(UserModel.getSelger(), report);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception thrown here skips the import, the journal and the viewer and lands in
            // the outer catch at the end.
            final Pair<rep_nodeObject, JasperPrint> pair = createCashSettlementReport(model, report, sessionId);

            try {
                List<Transaction> list = new ArrayList<Transaction>();
                list.add(this.model.getTransaction());
                // Imports only the transaction being settled and returns the CMS nodes it created.
                List<rep_nodeObject> importPosTransaction = PosImpUtil.importPosTransaction(list);
                for (rep_nodeObject posTransactions : importPosTransaction) {
                    // Relations are added in both directions between each imported node and the
                    // settlement report document.
                    CmsDbTools.addRelation(posTransactions.getNode_id(), pair.getFirst().getNode_id(), "rep_node");
                    CmsDbTools.addRelation(pair.getFirst().getNode_id(), posTransactions.getNode_id(), "rep_node");

                    progressDialog.setProgressText("Kasseoppgjør sessionid: " + sessionId + " er klart. ");

                                // This and all later steps run once per imported node; if the
                                // import returns no nodes, sales are not updated with the session
                                // id and nothing is finalized.
                                CashSettlementUtil.updateSalesWithSessionId(workstationId, sessionId, model);

                                // Lagre settlement jrrepot for item pr gruppe
                                try {
                                    reportQue vgrReport = new reportQue();
                                    // Stores the report definition with its where-clause, filtered
                                    // by workstation and the new session id, as a CMS document
                                    // linked to the imported node; a failure here is printed and
                                    // does not stop the journal step.
                                    vgrReport.addReport("jgroup_omsetning_varegr_vare_ant_belop",
                                            " where hode.workstationid='" + workstationId + "' and hode.sessionid='" + sessionId + "'", 3);
                                    rep_nodeObject documentVgr = new rep_nodeObject();
                                    documentVgr.setName("OmsetningVgr_" + sessionId + ".jrpxml");
                                    documentVgr.setParentpath("/ziriusRoot/kasse/oppgjoer");
                                    documentVgr.setPath(documentVgr.getParentpath() + "/" + documentVgr.getName());
                                    CmsDbTools.saveCmsNode(documentVgr, reportUtil.exportXML(vgrReport.getReport()));
                                    CmsDbTools.addRelation(posTransactions.getNode_id(), documentVgr.getNode_id(), "rep_node");
                                    
                                    
                                     // Same pattern for the receipt list report, saved under the
                                     // same folder with its own file name.
                                     reportQue bonglistReport = new reportQue();
                                    bonglistReport.addReport("pos_bonglist",
                                            " where hode.workstationid='" + workstationId + "' and hode.sessionid='" + sessionId + "'", 3);
                                    rep_nodeObject documentBonglist = new rep_nodeObject();
                                    documentBonglist.setName("Bongliste_" + sessionId + ".jrpxml");
                                    documentBonglist.setParentpath("/ziriusRoot/kasse/oppgjoer");
                                    documentBonglist.setPath(documentBonglist.getParentpath() + "/" + documentBonglist.getName());
                                    CmsDbTools.saveCmsNode(documentBonglist, reportUtil.exportXML(bonglistReport.getReport()));
                                    CmsDbTools.addRelation(posTransactions.getNode_id(), documentBonglist.getNode_id(), "rep_node");
                                    
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                //LAGER INVOICEjOURNAL
                               POS.setLastSettlementTime(PosLogUtil.getLastSettlementTime(POS.getWorkstationID()));
                                try {
                                    // A journal id is taken whether or not the settlement is
                                    // finalized below.
                                    int journalID = IDBroker.getInstance().getNextFakturaJournalID();
                                    String departmentid = null;
                                    // The department id is passed on only when that department
                                    // exists; otherwise finalization gets null.
                                    if (AvdelingUtils.doAvdelingExsist(POS.getDepartmentID())) {
                                        System.out.println("Avdling eksisterer og settes på betalingsmidler på oppgjør id : " + POS.getDepartmentID());
                                        departmentid = POS.getDepartmentID();
                                    }
                                    // Finalizes in the POS only when the setting is on and the
                                    // zirius40 flag is off; otherwise the else branch tells the
                                    // user to post the settlement to the accounts elsewhere.
                                    if (POS.isFinalizeSettlementInPOS() && !POSInit.zirius40) {
                                        progressDialog.setProgressText("FinalizeSession Start");
                                        FinalizeSession.doFinalize(posTransactions, journalID, false, departmentid);
                                        progressDialog.setProgressText("FinalizeSession Slutt");
                                        progressDialog.setProgressText( "DagbokOppdatering Start");
                                         DagbokOppdatering dagbokOppdatering = new DagbokOppdatering(new ProgressWorker[0]);
                                        try {
                                            // A failure while updating the journal book is shown
                                            // in the dialog but does not stop the invoice journal
                                            // steps below.
                                            dagbokOppdatering.runSilent(Workbench.getUser().getSelgerid(), true, 0, journalID, "Dagsoppgjør");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            progressDialog.addErrorMessage("Feil under oppdatering av dagbok", ex);
                                        }
                                        progressDialog.setProgressText("DagbokOppdatering Slutt");

                                        System.err.println("Kasseoppgjør journalid : " + journalID);
                                        // With a journal id of 0 the invoice journal is neither
                                        // saved nor exported.
                                        if (journalID != 0) {
                                            try {
                                                //Lagre faktorajournal
                                                rep_nodeObject fakturaJournalNode = CmsReportUtil.saveFakturaJournalToCms(journalID);
                                                CmsDbTools.addRelation(posTransactions, fakturaJournalNode);
                                                CmsDbTools.addRelation(posTransactions.getNode_id(), fakturaJournalNode.getNode_id(), "rep_node");
                                            } catch (JRException ex) {
                                                ex.printStackTrace();
                                            }
                                            // Export jobs are enabled only while this journal's
                                            // job is generated and the queue runs, and are
                                            // disabled again afterwards.
                                            JobUtil.setDisableAllExportJobs(false);
                                            System.err.println("Før generateInvoiceJournalUtilJob");
                                            InvoiceJournalUtil.generateInvoiceJournalUtilJob(journalID);
                                            System.err.println("Etter generateInvoiceJournalUtilJob");
                                            RunAutoJobsQueue.executeJobs();
                                            System.err.println("Etter RunAutoJobsQueue.executeJobs()");
                                            JobUtil.setDisableAllExportJobs(true);
                                        }
                                    } else {
                                          // The same text is shown both as progress text and as an
                                          // error message so the user sees it after the dialog
                                          // finishes.
                                          progressDialog.setProgressText("Kasseoppgjør må oppdateres til regnskap i Zirius. Ooppgjør : " + sessionId + " er klart.");
                                        progressDialog.addErrorMessage("Kasseoppgjør må oppdateres til regnskap i Zirius. Ooppgjør : " + sessionId + " er klart.");
                                    }
                                } catch (final JAXBException ex) {
                                    progressDialog.addErrorMessage("Det oppstod en feil ved tolking av XML.", ex);
                                } catch (final ParseException ex) {
                                    progressDialog.addErrorMessage("Det oppstod en feil ved tolking av dato fra sessiondata.", ex);
                                } catch (final JRException ex) {
                                    progressDialog.addErrorMessage("Det oppstod en feil ved eksportering av XML.", ex);
                                } catch (final DataFormatException ex) {
                                    progressDialog.addErrorMessage("Kunne ikke vise rapport til skjerm", ex);
                                } catch (NotFoundException ex) {
                                    // Only the exception message is shown, pointing the user to
                                    // payment media that lack an account.
                                    progressDialog.addErrorMessage("Feil i grunndata, Sjekk om alle betalingsmidler har konto.", ex.getMessage());
                                } catch (final IllegalAccessException ex) {
                                    progressDialog.addErrorMessage("IllegalAccessException.", ex);
                                } catch (final InstantiationException ex) {
                                    progressDialog.addErrorMessage("InstantiationException.", ex);
                                } catch (final InvocationTargetException ex) {
                                    progressDialog.addErrorMessage("InvocationTargetException.", ex);
                                } catch (final NoSuchMethodException ex) {
                                    progressDialog.addErrorMessage("NoSuchMethodException.", ex);
                                }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Closes every overlay, including the settlement screen, before the report viewer
            // opens.
            OverlayController.closeAllOverlay();

           
            final ViewerController createViewer = ViewerFactory.createViewer("CashSettlement");
            createViewer.addDefaultViewerCustomizers();
            // Shows the combined report queue returned by createCashSettlementReport, not just the
            // Z report exported to PDF.
            createViewer.viewObject(sessionId + ".jrxml", pair.getSecond());
            createViewer.getViewerComponent().setPreferredSize(new Dimension(800, 600));
            final StandardDialog standardDialog =
                    new StandardDialog("Z-Rapport sessionid :" + sessionId, null, ZiriusIcons.getIcon("images/16/column-chart.png"), true);
            standardDialog.addDefaultAbortButton("Lukk");
            standardDialog.setView(createViewer.getViewerComponent());
            standardDialog.showDialogInCenter();

        } catch (final Exception ex) {
            ex.printStackTrace();
            progressDialog.addErrorMessage("Noe gikk galt i oppgjør", ex);
        }
    }

    /**
     * Saves the session's ZITAS data and a combined settlement report to CMS and the document
     * folder, and returns the report document node together with the combined print. approve calls
     * this before CashSettlementUtil.updateSalesWithSessionId.
     */
    public static Pair<rep_nodeObject, JasperPrint> createCashSettlementReport(final CashSettlementModel model,
            Auditfile.Company.Location.Cashregister.Event.EventReport report, final String sessionIdNew)
            throws JRException, ParserConfigurationException, SAXException, IOException {

        // Uses the workstation number stored in the transaction, not the one configured in POS.
        final String workstationId = model.getTransaction().getWorkstationNmbr();

        System.err.println("workstationId:" + workstationId + " sessionID : " + sessionIdNew);
        // new String(byte[]) decodes with the platform default charset.
        final String sessionZitasXml = new String(model.getSessionZITASXml());
        rep_nodeObject saveObjectToCms
                = CmsUtil.saveObjectToCms(model.getCurrentZITAS(), "/JgroupPos/ZITAS/", sessionIdNew + ".xml");
        CmsDbTools.addProperty(saveObjectToCms, "JGROUP_SESSIONID", sessionIdNew);
        //Lagre ZITAS-xml-fil i dokumenter katalog
        try {
            // If the document path is "/docs/", the file becomes "/docs/Z/<sessionId>.xml"; mkdirs
            // creates the Z folder when missing, and any write error is ignored.
            String xmlPath = POS.getDokumentPath() + "Z" + File.separator + sessionIdNew + ".xml";
            File fXml = new File(xmlPath);
            fXml.getParentFile().mkdirs();
            BufferedWriter out = new BufferedWriter(new FileWriter(xmlPath));
            out.write(sessionZitasXml);
            out.close();
        } catch (Exception e) {
        }
        final reportQue reportQueue = new reportQue();

        // The Z report is filled from the session XML, using /ZI_TAS/Transaction/SessionData as
        // the node path for its data.
        final JasperPrint reportFromXml =
                reportUtil.getReportFromXml(sessionZitasXml, "/ZI_TAS/Transaction/SessionData", "pos/pos_z_report_xml.jrxml");
        reportQueue.addReport(reportFromXml, null, 1);

        try {
            // The audit event report is added only when converting and filling it succeeds; on
            // failure the combined report simply lacks this part.
            byte[] reportXml = POSReportHelper.ReportToXml(report);

            final JasperPrint saftEventReportFromXml =
                    ReportUtilJgroup.getReportFromXml(reportXml, "/EventReport", "pos/pos_saft_event_report.jrxml");
            reportQueue.addReport(saftEventReportFromXml, null, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This part queries rows whose session id is still '0' for this workstation, not rows with
        // the new session id.
        reportQueue.addReport("pos_varejustering", " where hode.workstationid='" + workstationId + "' and hode.sessionid='0'", 3);

        final rep_nodeObject document = new rep_nodeObject();
        document.setName("Kasseoppgjør_" + sessionIdNew + ".jrpxml");
        document.setParentpath("/ziriusRoot/kasse/oppgjoer");
        document.setPath(document.getParentpath() + "/" + document.getName());
        // The combined queue is saved as one CMS document, tagged KASSE_OPPGJOER and linked to the
        // saved ZITAS node.
        CmsDbTools.saveCmsNode(document, reportUtil.exportXML(reportQueue.getReport()));
        CmsDbTools.addCategory(document, "KASSE_OPPGJOER");

        CmsDbTools.addRelation(saveObjectToCms, document);
        // Only the Z report part is exported to PDF, next to the XML file; export errors are
        // ignored.
        String reportPdfPath = POS.getDokumentPath() + "Z" + File.separator + sessionIdNew + ".pdf";
        File pdfFile = new File(reportPdfPath);
        pdfFile.getParentFile().mkdirs();
        try {
            JasperExportManager.exportReportToPdfFile(reportFromXml, reportPdfPath);
        } catch (Exception ex) {

        }

        // The first element is the CMS document that approve links to the imported transactions;
        // the second is the combined print shown in the viewer.
        return new Pair<rep_nodeObject, JasperPrint>(document, reportQueue.getReport());
    }

    private void setNewFixedAmount(BigDecimal amount) {
        // intValue drops the fractional part, so an amount of 1500.75 is saved as 1500.
        POS.saveCashAmountStartUp(amount.intValue());
        System.out.println("Lagrer ny start kassabeholdning: " + amount);
    }

    public static String stripNonValidXMLCharacters(String in) {
        StringBuffer out = new StringBuffer(); // Used to hold the output.
        char current; // Used to reference the current character.

        // Null and empty input both return an empty string, so callers never get null back.
        if (in == null || ("".equals(in))) {
            return "";
        }
        for (int i = 0; i < in.length(); i++) {
            current = in.charAt(i);
            if ((current == 0x9)
                    || (current == 0xA)
                    || (current == 0xD)
                    || ((current >= 0x20) && (current <= 0xD7FF))
                    || ((current >= 0xE000) && (current <= 0xFFFD))
                    || ((current >= 0x10000) && (current <= 0x10FFFF))) {
                out.append(current);
            }
        }
        return out.toString();
    }
}
