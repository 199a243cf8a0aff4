/*
 * Runs a card-terminal payment or admin session in a Swing dialog on top of the VimApi client.
 * When the window opens it gets a connection from VimUtils, polls until an API object exists or
 * the terminal has reported ready, logs in, and enters the CONNECTING state. setState is the hub:
 * it redraws the banner and buttons from the CARD_TERMINAL_STATE constant, then acts on the state,
 * so CONNECTING leads to CONNECTED (or to up to five retries), and CONNECTED starts the purchase
 * or reversal in sendAmount. The transaction listener records a successful card payment and moves
 * to PAYED, which closes the dialog itself after three seconds. The static vimApi and state fields
 * and the static VimUtils ready and logged-in flags are shared by every instance and every
 * callback. Closing the window in any way logs out through closeConnection.
 */
package com.brilevel.cashregister.payment.verifone.vim;

import com.jidesoft.swing.SimpleScrollPane;
import com.verifone.vim.api.VimApi;
import com.verifone.vim.api.common.CurrencyType;
import com.verifone.vim.api.common.ReconciliationType;
import com.verifone.vim.api.common.ServiceIdentificationType;
import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.common.TransactionId;
import com.verifone.vim.api.common.content.ContentText;
import com.verifone.vim.api.common.payment_instrument_data.AlternativePaymentData;
import com.verifone.vim.api.common.payment_instrument_data.CardData;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentData;
import com.verifone.vim.api.common.payment_instrument_data.PaymentInstrumentType;
import com.verifone.vim.api.common.receipt.Receipt;
import com.verifone.vim.api.common.receipt.ReceiptContent;
import com.verifone.vim.api.common.receipt.ReceiptFormatType;
import com.verifone.vim.api.common.token.Token;
import com.verifone.vim.api.common.token.TokenRequest;
import com.verifone.vim.api.common.token.TokenResponse;
import com.verifone.vim.api.common.token.TokenResultType;
import com.verifone.vim.api.common.token.TokenType;
import com.verifone.vim.api.device_requests.display.DisplayContent;
import com.verifone.vim.api.device_requests.display.DisplayFormatType;
import com.verifone.vim.api.device_requests.display.DisplayOutput;
import com.verifone.vim.api.device_requests.display.DisplayRequestData;
import com.verifone.vim.api.device_requests.input.InputReceiver;
import com.verifone.vim.api.device_requests.input.InputRequestAbortedData;
import com.verifone.vim.api.device_requests.input.InputRequestData;
import com.verifone.vim.api.device_requests.print.PrintContent;
import com.verifone.vim.api.device_requests.print.PrintFormatType;
import com.verifone.vim.api.device_requests.print.PrintReceiver;
import com.verifone.vim.api.device_requests.print.PrintRequestData;
import com.verifone.vim.api.events.TerminalReadyEvent;
import com.verifone.vim.api.events.VimErrorEvent;
import com.verifone.vim.api.listeners.AdminResultListener;
import com.verifone.vim.api.listeners.ReconciliationResultListener;
import com.verifone.vim.api.listeners.TransactionResultListener;
import com.verifone.vim.api.listeners.VimListener;
import com.verifone.vim.api.parameters.AdminParameters;
import com.verifone.vim.api.parameters.ReconciliationParameters;
import com.verifone.vim.api.parameters.TransactionParameters;
import com.verifone.vim.api.results.AdminFailureResult;
import com.verifone.vim.api.results.AdminResult;
import com.verifone.vim.api.results.ReconciliationFailureResult;
import com.verifone.vim.api.results.ReconciliationResult;
import com.verifone.vim.api.results.TransactionFailureResult;
import com.verifone.vim.api.results.TransactionResult;
import com.zirius.gui.dialog.IntegerStandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.baxi.CardTerminalLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;

import jpos.JposException;

/**
 * The admin constructor gives a dialog with service and reconciliation buttons; the amount
 * constructor gives a payment dialog. As a VimListener, onTerminalReady and onVimError feed the
 * same static flags and state machine.
 */
public class VimCardTerminalDialog extends IntegerStandardDialog implements VimListener {

    /**
     * Static, so every dialog instance shares one terminal API. It is null until windowOpened
     * assigns it from VimUtils.openConnection(), and setState(CONNECTING) can reassign it. Each
     * button action and listener callback that talks to the terminal reads it.
     */
    public static VimApi vimApi = null;
    /**
     * Holds the last state passed to setState, stored before setState acts on it. Both button
     * handlers switch on it. The payment dialog hides its buttons until the first setState call
     * shows them.
     */
    public static CARD_TERMINAL_STATE state;
    /**
     * Shows the additionalInformation text from setState; an empty or null text leaves the
     * previous message in place.
     */
    private final JLabel messageLabel = new JLabel();
    /**
     * Green-tinted log of terminal-facing output (receipts, display prompts, results), written
     * only through addOut.
     */
    private final JTextArea outputArea = new JTextArea();
    private final SimpleScrollPane printBox = new SimpleScrollPane(outputArea);
    /**
     * Pink-tinted diagnostic log written through addSysOut; the "Tøm konsoll" help button clears
     * it.
     */
    public final JTextArea sysOutArea = new JTextArea();
    private final SimpleScrollPane sysOut = new SimpleScrollPane(sysOutArea);
    private boolean close = false;
    private int maxTries = 3;
    public static final long terminalConnectionDelay = 800;
    private boolean partPayment = false;//when true, the exit value tells whether the order is fully paid
    /**
     * Cleared when setState enters CARD_REJECTED.
     */
    public boolean giftcardDepositDone = false;
    public boolean giftcardDepositStarted = false;
    /**
     * Null in the admin dialog. The gift-card button shows only when this is above zero and the
     * current state allows a deposit.
     */
    public final BigDecimal giftcardAmount;
    private Component parentDialog = null;

    /**
     * Recolours the log on every call, appends the text after a newline so each entry starts on
     * its own line, then moves the caret to the end so the newest line scrolls into view.
     */
    private void addSysOut(String txt) {
        Color sc = new Color(255, 204, 203);
        sysOutArea.setBackground(sc);
        sysOut.setBackground(sc);
        sysOutArea.append("\n" + txt);
        sysOutArea.setCaretPosition(sysOutArea.getDocument().getLength());
    }

    /**
     * Same pattern as addSysOut but for the receipt/output area, with a green background.
     */
    private void addOut(String txt) {
        Color oc = new Color(144, 238, 144);
        outputArea.setBackground(oc);
        printBox.setBackground(oc);
        outputArea.append("\n" + txt);
        outputArea.setCaretPosition(outputArea.getDocument().getLength());
    }
    /**
     * Its label is replaced by the current state's button text in setState. A click is routed
     * through actionButtonClicked, which chooses what to do from the static state.
     */
    private final JButton actionButton = new JButton(new AbstractAction("Action", ZiriusIcons.getIcon("images/16/check.png")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            actionButtonClicked();
        }
    });
    /**
     * Visible only in states whose cancelAllowed flag is true; a click is routed through
     * cancelButtonClicked.
     */
    private final JButton cancelButton = new JButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/check_red.png")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            cancelButtonClicked();
        }
    });
    /**
     * setState keeps this hidden except in a state with giftcardDepositAllowed (only PAYED) and a
     * positive giftcardAmount.
     */
    private final JButton giftCardDepositButton = new JButton(new AbstractAction("Lade gavekort", ZiriusIcons.getIcon("images/16/money_envelope.png")) {
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    });
    /**
     * dispose fires windowClosed, which in turn logs out of the terminal through closeConnection.
     */
    private final JButton cancelDepositButton = new JButton(new AbstractAction("Avbryt lading av gavekort", ZiriusIcons.getIcon("images/16/money_envelope.png")) {
        @Override
        public void actionPerformed(ActionEvent e) {
            MessageBox.createMessageBox("Lading av gavekort er avbutt", "Kunden er belastet, men ikke fått ladet gavekort.").showDialog();
            dispose();
        }
    });
    private final BigDecimal orderAmount;
    /**
     * Passed as the cashback amount of a purchase; a reversal does not send it.
     */
    private final BigDecimal withdrawalAmount;
    /**
     * True for the admin dialog; it keeps the CONNECTED state from calling sendAmount, whose
     * amounts would be null there.
     */
    private boolean admin = false;
    /**
     * Its sign picks the request type in sendAmount: negative becomes a reversal of the absolute
     * value, zero or positive a purchase.
     */
    private final BigDecimal paymentAmount;
    /**
     * Counts retryConnection rounds. It is capped at five, reset to zero when retrying gives up,
     * and reset by the action button in CONNECTION_FAILED so a manual retry gets all five rounds
     * again.
     */
    private int CONNECTION_ATTEMPTS = 0;

    /**
     * Admin dialog. All amounts stay null and nothing is sent on connect when adminMenu or recon is true.
     * Its cancel action aborts the pending terminal request before closing.
     */
    public VimCardTerminalDialog(boolean adminMenu, boolean recon) {
        super("Vim Betalingsterminal", "med admin", ZiriusIcons.getIcon("images/16/money_envelope.png"));
        // Either flag makes the dialog an admin dialog; the two are not told apart afterwards.
        admin = adminMenu || recon;
        orderAmount = null;
        withdrawalAmount = null;
        paymentAmount = null;
        giftcardAmount = null;
        // Both logs are read-only; they are written only by addOut and addSysOut.
        outputArea.setEditable(false);
        sysOutArea.setEditable(false);
        outputArea.setFont(new Font("Arial",
                Font.PLAIN, 12));
        sysOutArea.setFont(new Font("Arial",
                Font.PLAIN, 10));
        CardTerminalLayout layout = new CardTerminalLayout();
        GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(layout, this);
        // The abort is sent before dispose, so a request still running on the terminal is stopped
        // before windowClosed logs out.
        addCancelButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/close.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                VimUtils.abortRequest(vimApi);
                dispose();
            }
        });
        messageLabel.setFont(new Font("Arial",
                Font.PLAIN, 24));
        addHelpButton(new AbstractAction("Tøm konsoll", ZiriusIcons.getIcon("images/16/garbage.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                sysOutArea.setText("");
            }
        });
        ServiceIdentificationType.values();
        // Only these four admin services are offered. DefaultComboBoxModel selects the first
        // element added, so the combo always has a selection to send.
        DefaultComboBoxModel<ServiceIdentificationType> adminModel = new DefaultComboBoxModel<>();
        adminModel.addElement(ServiceIdentificationType.PrintXReport);
        adminModel.addElement(ServiceIdentificationType.PrintZReport);
        adminModel.addElement(ServiceIdentificationType.SendOfflineTransactions);
        adminModel.addElement(ServiceIdentificationType.PrintLastReceipt);
        final JComboBox<ServiceIdentificationType> adminCombo = new JComboBox<>();
        adminCombo.setModel(adminModel);
        addAffirmativeComponent(adminCombo);
        addAffirmativeButton(new AbstractAction("Kjør admin", ZiriusIcons.getIcon("images/16/preferences.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The workstation ID serves as the ECR ID in every request this class builds, so
                // results and logout refer to the same register.
                AdminParameters adminParameter = new AdminParameters.Builder()
                        .ecrId(POS.getWorkstationID())
                        .serviceIdentification((ServiceIdentificationType) adminCombo.getItemAt(adminCombo.getSelectedIndex()))
                        .build();

                // Needs vimApi to be set, i.e. the window must have opened and connected. Results
                // come back through the listener, which only writes them to the two logs and the
                // printer.
                vimApi.startAdmin(adminParameter, new AdminResultListener() {
                    @Override
                    public void onSuccess(AdminResult result) {
                        System.err.println("onSuccess : " + result.toString());
                        addOut(result.toString());
                    }

                    @Override
                    public void onFailure(AdminFailureResult result) {
                        result.getError();
                        // The failure reason is printed and logged to the diagnostic area; the
                        // dialog state is not changed.
                        String additionalReason = result.getAdditionalReason();
                        System.err.println("onFailure : " + additionalReason);
                        addSysOut(additionalReason);
                    }

                    @Override
                    public void onDisplayRequest(DisplayRequestData displayRequestData) {
                    }

                    @Override
                    public void onInputRequest(InputRequestData requestData, InputReceiver inputReceiver) {
                    }

                    @Override
                    public void onInputRequestAborted(InputRequestAbortedData inputAbortedData) {
                        addSysOut("Aborted  : " + inputAbortedData.toString());
                    }

                    @Override
                    public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver) {
                        // The plain text is both shown in the output area and sent to the JPOS
                        // printer. A printer exception is only logged, so the admin command
                        // carries on.
                        addOut(printRequestData.getContent().getText().getPlainText());
                        try {
                            JPOSUtil.print(printRequestData.getContent().getText().getPlainText());
                        } catch (JposException ex) {
                            Logger.getLogger(VimUtils.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    @Override
                    public void onTimeout(TimeoutReason reason) {
                        addSysOut("Timeout  : " + reason.toString());
                    }
                });
            }
        });
        addAffirmativeButton(new AbstractAction("Avstemming", ZiriusIcons.getIcon("images/16/preferences.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Always an acquirer reconciliation for this register's ECR ID.
                ReconciliationParameters param = new ReconciliationParameters.Builder()
                        .ecrId(POS.getWorkstationID())
                        .reconciliationType(ReconciliationType.AcquirerReconciliation)
                        .build();
                System.out.println(param.toString());
                // The reconciliation result is only logged; the printed receipt text is also kept
                // in POS.
                vimApi.startReconciliation(param, new ReconciliationResultListener() {
                    @Override
                    public void onSuccess(ReconciliationResult result) {
                        System.err.println("onSuccess : " + result.toString());
                    }

                    @Override
                    public void onFailure(ReconciliationFailureResult result) {
                        addSysOut("Failed  : " + result.toString());
                    }

                    @Override
                    public void onDisplayRequest(DisplayRequestData displayRequestData) {
                        // Each display line is appended to the output area as it arrives.
                        List<DisplayOutput> displayMessages = displayRequestData.getDisplayOutput();
                        for (DisplayOutput displayMessage : displayMessages) {
                            addOut("Display request : " + displayMessage.getContent().getText());
                        }
                    }

                    @Override
                    public void onInputRequest(InputRequestData requestData, InputReceiver inputReceiver) {
                        // The input request is only logged with its default input string.
                        addOut("Input request : " + requestData.getDefaultInputString());
                    }

                    @Override
                    public void onInputRequestAborted(InputRequestAbortedData inputAbortedData) {
                        addSysOut("Input aborted  : " + inputAbortedData.toString());
                    }

                    @Override
                    public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver) {
                        System.err.println("onPrintRequest  : " + printRequestData.toString() + "      " + printReceiver.toString());
                        // Stored in a static field on POS so the last reconciliation receipt can
                        // be read elsewhere. Each print request overwrites it.
                        POS.cardTerminalReconsilliationReciept = printRequestData.getContent().getText().getPlainText();
                        addOut("" + printRequestData.getContent().getText().getPlainText());
                        try {
                            JPOSUtil.print(printRequestData.getContent().getText().getPlainText());
                        } catch (JposException ex) {
                            Logger.getLogger(VimUtils.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                    @Override
                    public void onTimeout(TimeoutReason reason) {
                        addSysOut("Timeout  : " + reason.toString());
                    }
                });
            }
        });

        // Opening the window starts the connection and closing it logs out, so showing the dialog
        // is what starts the terminal session.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                addSysOut("lukker VIM connection..");
                closeConnection(vimApi);
            }

            @Override
            public void windowOpened(WindowEvent e) {
                try {
                    vimApi = VimUtils.openConnection();
                    //wait while the API is missing and the terminal has not reported ready
                    addSysOut("Open connection");
                    // Polls once a second while there is no API object and the terminal has not
                    // reported ready. The loop stops as soon as either condition changes. After
                    // ten polls (about 10 s) it sets CONNECTION_FAILED and throws, and the catch
                    // below sets CONNECTION_FAILED again with the exception message.
                    int i = 0;
                    while (vimApi == null && VimUtils.vimTerminalReady == false) {
                        if (i == 10) {
                            System.err.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                            setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                            sysOutArea.setText(sysOutArea.getText() + "Kobler til terminal på port " + POS.getCardTerminalComPort());
                            throw new Exception("Klarer ikke koble opp mot terminal." + "VimUtils.vimTerminalReady : " + VimUtils.vimTerminalReady);
                        }
                        System.out.println("Waiting for terminalAPI");
                        Thread.sleep(1000);
                        i++;
                    }
                    // Login comes before setState(CONNECTING) because that state moves on only
                    // when both the ready and logged-in flags are set; otherwise it goes into
                    // retryConnection.
                    VimUtils.login(vimApi);
                    addSysOut("Logging into terminal");
                    setState(CARD_TERMINAL_STATE.CONNECTING, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The exception message replaces the label text, so a failed open shows why
                    // instead of the port message.
                    VimCardTerminalDialog.this.setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, ex.getMessage() + " from Exception dialog open");
                    Logger.getLogger(VimCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                    System.err.println("ERROR WINDOW OPEN e: " + ex.getMessage());
                }
            }
        });
        setView(layout);
    }

    /**
     * Payment dialog. Escape and the window close button are both disabled, so the dialog ends
     * only through its state-driven buttons, the PAYED timer or a cancel path.
     */
    public VimCardTerminalDialog(BigDecimal orderAmount, BigDecimal withdrawalAmount, BigDecimal paymentAmount, boolean partPayment, BigDecimal cashWithdrawelAmount, BigDecimal giftcardAmount) {
        super("Betalingsterminal", "Uten admin", ZiriusIcons.getIcon("images/16/money_envelope.png"));
        this.partPayment = partPayment;
        // Together with DO_NOTHING_ON_CLOSE below, this keeps the user from closing the window
        // while a transaction may be running on the terminal.
        setEscapeEnabled(false);
        CardTerminalLayout layout = new CardTerminalLayout();
        GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(layout, this);
        this.orderAmount = orderAmount;
        this.withdrawalAmount = withdrawalAmount;
        this.paymentAmount = paymentAmount;
        this.giftcardAmount = giftcardAmount;
        messageLabel.setFont(new Font("Arial",
                Font.PLAIN, 24));
        outputArea.setFont(new Font("Arial",
                Font.PLAIN, 12));
        sysOutArea.setFont(new Font("Arial",
                Font.PLAIN, 10));
        // Unlike the admin dialog, the output areas are not set read-only here.
        sysOut.setVisible(true);
        addHelpButton(new AbstractAction("Tøm konsoll", ZiriusIcons.getIcon("images/16/garbage.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                sysOutArea.setText("");
            }
        });
        addAffirmativeComponent(actionButton);
        addCancelComponent(cancelButton);
        addOtherComponent(giftCardDepositButton);
        // All three buttons start hidden; the first setState call shows them from the state's
        // flags.
        actionButton.setVisible(false);
        cancelButton.setVisible(false);
        giftCardDepositButton.setVisible(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Any dispose, from a button, the PAYED timer or cancelPayment, ends here, so
                // logout happens once the window is closed.
                addOut("lukker VIM connection..");
                closeConnection(vimApi);
            }

            @Override
            public void windowOpened(WindowEvent e) {
                addOut("vimTerminalReady: " + VimUtils.vimTerminalReady);
                try {
                    // Same wait-and-login sequence as the admin dialog. Here CONNECTING leads on
                    // to CONNECTED and sendAmount because admin is false.
                    vimApi = VimUtils.openConnection();
                    //wait while the API is missing and the terminal has not reported ready
                    int i = 0;
                    while (vimApi == null && VimUtils.vimTerminalReady == false) {
                        if (i == 10) {
                            System.err.println("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");
                            setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                            sysOutArea.setText(sysOutArea.getText() + "Kobler til terminal på port " + POS.getCardTerminalComPort());
                            throw new Exception("Klarer ikke koble opp mot terminal." + "VimUtils.vimTerminalReady : " + VimUtils.vimTerminalReady);
                        }
                        System.out.println("Waiting for terminalAPI");
                        Thread.sleep(1000);
                        i++;
                    }
                    VimUtils.login(vimApi);
                    // If the flags are already set this call runs all the way through CONNECTED
                    // into sendAmount before returning.
                    VimCardTerminalDialog.this.setState(CARD_TERMINAL_STATE.CONNECTING, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    VimCardTerminalDialog.this.setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, ex.getMessage() + " from Exception dialog open");
                    Logger.getLogger(VimCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                    System.err.println("ERROR WINDOW OPEN e: " + ex.getMessage());
                }
            }
        });
        setView(layout);
    }

    /**
     * Runs only while the action button is visible, so only states with actionAllowed are
     * reachable in practice (CONNECTING, CARD_REJECTED, CONNECTION_FAILED, ON_FAILURE). States
     * that are not listed fall through and do nothing.
     */
    private void actionButtonClicked() {
        switch (state) {
            case CONNECTING:
                // In CONNECTING the button is labelled with the state's button text and ends the
                // attempt: it aborts, shows a message and closes.
                cancelPayment(vimApi);
                break;
            case CONNECTED:
                cancelPayment(vimApi);
                break;
            case CONNECTION_FAILED:
                //reset retry counter
                CONNECTION_ATTEMPTS = 0;
                retryConnection();
                break;
            case ON_FAILURE:
                // ON_FAILURE and CARD_REJECTED retry without resetting the counter, so attempts
                // used earlier still count toward the cap of five.
                retryConnection();
                break;
            case WAITING_FOR_CARD:
                cancelPayment(vimApi);
                break;
            case CARD_REJECTED:
                retryConnection();
                break;
            case PAYED:
                finishPaymentAndCloseDialog();
                break;
        }
    }

    /**
     * Closes outright in states where no terminal request should be pending, and goes through
     * cancelPayment (abort, message, logout) where one may be running.
     */
    private void cancelButtonClicked() {
        switch (state) {
            case CONNECTING:
                // Plain dispose still logs out, because windowClosed calls closeConnection.
                dispose();
                break;
            case CONNECTED:
                cancelPayment(vimApi);
                break;
            case CONNECTION_FAILED:
                dispose();
                break;
            case ON_FAILURE:
                dispose();
                break;
            case WAITING_FOR_CARD:
                cancelPayment(vimApi);
                break;
            case CARD_REJECTED:
                cancelPayment(vimApi);
                break;
            case PAYED:
                finishPaymentAndCloseDialog();
                break;
            case CARD_WAITING:
                System.err.println("CARD_WAITING");
                cancelPayment(vimApi);
                break;
        }
    }

    /**
     * Applies the state's look (banner, icon, colour, button text and visibility) and stores it as
     * the current state, then runs that state's side effect. The side effects chain: CONNECTING
     * calls setState(CONNECTED) or retryConnection, and CONNECTED sends the amount, so one call
     * can recurse several levels deep on the calling thread.
     */
    public void setState(CARD_TERMINAL_STATE state, final String additionalInformation) {
        getBanner().setSubtitle(state.getTitle());
        getBanner().setTitleIcon(state.getIcon());
        getBanner().setBackground(state.getBackground());
        actionButton.setText(state.getButtonText());
        actionButton.setVisible(state.isActionAllowed());
        cancelButton.setVisible(state.isCancelAllowed());
        // Example: in PAYED with giftcardAmount 10 the button shows; with giftcardAmount null
        // (admin dialog) or 0 it stays hidden whatever the state.
        giftCardDepositButton.setVisible(state.isGiftcardDepositAllowed() && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0);
        if (additionalInformation != null && !additionalInformation.isEmpty()) {
            messageLabel.setText(additionalInformation);
        }
        // Written before the switch, so a nested setState call made from the switch leaves the
        // newest state stored when the outer call returns.
        VimCardTerminalDialog.state = state;
        // The title and extra text are also passed to DisplayUtil.printRaw on every state change.
        DisplayUtil.printRaw(state.getTitle(), additionalInformation);
        switch (state) {
            case CONNECTING:
                // Reopens the connection when no ready event has arrived, replacing the shared
                // vimApi.
                if (!VimUtils.vimTerminalReady) {
                    System.err.println("Terminal not ready trying to open connection");
                    vimApi = VimUtils.openConnection();
                }
                // Both the ready and logged-in flags must be set to move on; otherwise
                // retryConnection logs in again if needed and comes back here, up to five times.
                if (VimUtils.vimTerminalReady && VimUtils.vimTerminalLoggedin) {
                    setState(CARD_TERMINAL_STATE.CONNECTED, "Tilkoblet og innlogget på VIM terminal");
                } else {
                    retryConnection();
                }
                break;
            case CONNECTED:
                // The admin dialog stops at CONNECTED and waits for the admin or reconciliation
                // buttons instead.
                if (!admin) {
                    sendAmount();
                    System.err.println("Is connected trying to send amount : ");
                } else {
                    System.err.println("Is connected, waiting for admin command ");
                }
                break;
            case CONNECTION_FAILED:
                System.err.println("VIM CONNECTION_FAILED");
                break;
            case ON_FAILURE:
                System.err.println("Noe gikk galt...tillat avbryt ? " + state.isCancelAllowed());
                // Clears the logged-in flag so the next retryConnection logs in again before
                // reconnecting.
                VimUtils.vimTerminalLoggedin = false;
                break;
            case CARD_REJECTED:

                System.err.println("CARD_REJECTED XXXXXXXXXXXXXX");
                giftcardDepositDone = false;
                break;
            case PAYED:

                addOut("payed GiftcardAmount: " + giftcardAmount);

                System.out.println("PAYED : depositGiftCard --> " + giftcardAmount);
                addDefaultAbortButton("Lukk");
                //close after timeout
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(VimCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // isVisible is false once the dialog has been disposed, which keeps
                        // finishPaymentAndCloseDialog from running twice.
                        if (isVisible()) {
                            finishPaymentAndCloseDialog();
                        }
                    }
                }).start();
                break;
            case CARD_WAITING:
                System.err.println("CARD_WAITING YYYYYYYYYYYYY");
                addDefaultAbortButton("Lukk");
                break;
        }

    }

    /**
     * Abort comes first so the terminal stops waiting for a card. The message box is shown next,
     * and closeConnection then disposes and logs out.
     */
    private void cancelPayment(VimApi vimApi) {
        VimUtils.abortRequest(vimApi);
        MessageBox.createMessageBox("Kortbetaling avbrutt!", "").showDialog();
        closeConnection(vimApi);
    }

    /**
     * Disposes the dialog before logging out. Dispose also triggers windowClosed, which calls this
     * method again. Logout is sent only while the logged-in flag is set.
     */
    private void closeConnection(VimApi vimApi) {
        dispose();
        close = true;
        System.err.println("Skal logge ut  : " + POS.getWorkstationID());
        if (VimUtils.vimTerminalLoggedin) {
            VimUtils.logout(VimUtils.createLogoutParameters(POS.getWorkstationID()), vimApi);
        }
    }

    /**
     * One reconnect round: log in if needed, wait a second, then go back to CONNECTING or give up.
     */
    private void retryConnection() {
        System.err.println(CONNECTION_ATTEMPTS + " - retryConnection  vimTerminalReady/loggedin : " + VimUtils.vimTerminalReady + "/" + VimUtils.vimTerminalLoggedin);
        if (!VimUtils.vimTerminalLoggedin) {
            VimUtils.login(vimApi);
        }

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt(); // restore interrupted status
        }

        // Example with the terminal never ready: calls with the counter at 0 to 4 raise it to 5,
        // each re-entering CONNECTING. The sixth call, seeing 5, resets it to 0 and ends in
        // CONNECTION_FAILED after about six seconds of sleeps.
        if (CONNECTION_ATTEMPTS < 5) {
            CONNECTION_ATTEMPTS++;
            setState(CARD_TERMINAL_STATE.CONNECTING, "Kobler til terminal på port " + POS.getCardTerminalComPort());
        } else {//reset and end
            CONNECTION_ATTEMPTS = 0;
            setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Klarte ikke koble til terminal :  " + POS.getCardTerminalComPort());
        }
    }

    /**
     * Clears the message label and both log areas.
     */
    private void ResetTextBoxes() {

        outputArea.setText("");
        messageLabel.setText("");
        sysOutArea.setText("");
    }

    /**
     * Compares the order's fakturabelop with the amount PaymentUtil reports as paid. compareTo
     * ignores scale, so 100.0 and 100.00 count as equal. The exit value is set only for a part
     * payment; otherwise it is left as it was.
     */
    private void finishPaymentAndCloseDialog() {
        BigDecimal amountToPay = BongModel.getHode().getFakturabelop();
        BigDecimal payedAmount = PaymentUtil.getPayedAmount();
        System.err.println("amountToPay : " + amountToPay + "  payedAmount : " + payedAmount);

        if (partPayment) {
            if (amountToPay.compareTo(payedAmount) == 0) {
                setExitValue(0);
            } else {
                //order is not fully paid yet
                setExitValue(1337);
            }
        }
        dispose();
    }

    private void sendAmount() {
        // Return permission is read from the payment object registered under type 20, the same
        // type later used to record the card payment.
        boolean returnOfGoodsAllowed = PaymentUtil.getPaymentObject(20).getAllowedforreturn();
        // A negative amount with returns not allowed stops here and goes to ON_FAILURE without
        // contacting the terminal.
        if (paymentAmount.signum() < 0 && !returnOfGoodsAllowed) {
            setState(CARD_TERMINAL_STATE.ON_FAILURE, "Retur er ikke tillatt med kort");
            return;
        }

        addOut("Inside VIM Purchase sending amount: " + paymentAmount);
        TransactionParameters parameters;
        //a negative amount is sent as a reversal when returns are allowed
        final boolean refund = paymentAmount.signum() < 0 && returnOfGoodsAllowed;
        if (refund) {
            // Reversal: the terminal gets the absolute amount, e.g. -50 is sent as 50, together
            // with the terminal serial number and without a currency or cashback.
            parameters = new TransactionParameters.ReversalBuilder()
                    .ecrId(POS.getWorkstationID())
                    .ecrTransactionId(new TransactionId(BongModel.getHode().getHodeid() + "", new Date()))
                    .amount(paymentAmount.abs())
                    .terminalId(POS.getCardTerminalSerialNr())
                    .build();
        } else {
            // Purchase for zero or positive amounts, in NOK, with the withdrawal as cashback and a
            // request for a transaction token.
            parameters = new TransactionParameters.PurchaseBuilder()
                    .ecrId(POS.getWorkstationID())
                    .ecrTransactionId(new TransactionId(BongModel.getHode().getHodeid() + "", new Date()))
                    .amount(paymentAmount.abs())
                    .cashbackAmount(withdrawalAmount)
                    .currency(CurrencyType.NOK)
                    .addTokenRequest(new TokenRequest.Builder().type(TokenType.Transaction).build())
                    .build();
        }

        TransactionResultListener transactionResultListener = new TransactionResultListener() {
            @Override
            public void onSuccess(TransactionResult result) {
                // If there are several text receipts, the last one is kept and passed on as the
                // print text when the sale is completed.
                String printText = "";
                result.getTransactionType();
                // A reversal is authorised as a positive amount, so it is negated here: authorised
                // 50 becomes -50 for booking.
                BigDecimal transAmount = refund ? result.getAuthorizedAmount().negate() : result.getAuthorizedAmount();
                BigDecimal cashbackAmount = result.getCashbackAmount();
                result.getTipAmount();
                String terminalId = result.getTerminalId();
                result.getEcrTransactionId();
                TransactionId terminalTransId = result.getTerminalTransactionId();
                String approvalCode = result.getApprovalCode();
                // Reads the terminal transaction ID without a null check; its ID is also stored
                // with the payment below.
                addOut("Approval code : " + approvalCode + "   terminalTransId : " + terminalTransId.getId() + "  terminalId : " + terminalId);
                List<Receipt> receipts = result.getReceipts();
                for (Receipt receipt : receipts) {
                    receipt.getDocumentType();
                    receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();
                    if (receiptContent.getFormat() == ReceiptFormatType.Text) {
                        ContentText contentText = receiptContent.getText();
                        String plainTextReceipt = contentText.getPlainText();
                        addOut("" + plainTextReceipt);
                        printText = plainTextReceipt;
                    }
                }

                PaymentInstrumentData instrumentData = result.getPaymentInstrumentData();
                PaymentInstrumentType instrumentType = instrumentData.getPaymentInstrumentType();

                // Only a card instrument creates a payment and completes the sale. For an
                // alternative payment the data is read, but no payment is created in this branch.
                if (instrumentType == PaymentInstrumentType.Card) {
                    CardData cardData = instrumentData.getCardData();
                    cardData.getEntryMode();
                    String paymentBrand = cardData.getPaymentBrand();
                    String maskedPan = cardData.getMaskedPan();
                    int cardCountryCode = cardData.getCardCountryCode();

                    System.err.println("issuerId : " + paymentBrand + " cardnmbr : " + maskedPan + " cardData.getCardCountryCode() : " + cardCountryCode);

                    // The card payment is registered with the authorized amount reported by the
                    // terminal, not the amount that was requested. A refund is authorised as a
                    // positive amount and booked negative.
                    PaymentUtil.createNewPayment(20,
                                   cardCountryCode,
                                   transAmount,
                                   maskedPan,
                                   paymentBrand,
                                   terminalId,
                                   terminalTransId.getId());

                    BigDecimal amountToPay = BongModel.getHode().getFakturabelop();
                    // A part payment (too little paid) is only logged, other errors while completing
                    // the sale are shown. The state still moves to PAYED below.
                    try {
                        // Completes the sale with the masked PAN, card brand, receipt text,
                        // cash-used flag and cashback. Each caught exception is handled here, so
                        // the flow still reaches PAYED.
                        PaymentUtil.completeTransactionAsProgress("Bong betales med kort(VIM/VERIFONE)", maskedPan, paymentBrand, false, printText, PaymentUtil.isCashUsed(), cashbackAmount);
                    } catch (InsufficientFundsException ex) {
                        Logger.getLogger(VimCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                    } catch (MoveOrderException ex) {
                        MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                    } catch (JposException ex) {
                        MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                    }

                } else if (instrumentType == PaymentInstrumentType.AlternativePayment) {
                    AlternativePaymentData altPaymentData = instrumentData.getAlternativePaymentData();
                    altPaymentData.getAlternativePaymentBrand();
                    altPaymentData.getEntryMode();
                    altPaymentData.getProviderTransactionId();
                }

                List<Token> tokens = result.getTokens();
                for (Token token : tokens) {
                    token.getType();
                    token.getValue();
                    token.getExpiry();
                    token.getSchemeId();
                    token.getEnrolmentStatus();
                }

                // Only failed token responses leave a trace, as their reason text in the output
                // area.
                List<TokenResponse> tokenResponses = result.getTokenResponses();
                for (TokenResponse tokenResponse : tokenResponses) {
                    TokenRequest tokenRequest = tokenResponse.getTokenRequest();
                    tokenRequest.getSchemeId();
                    if (tokenResponse.getResult() == TokenResultType.Success) {
                        tokenResponse.getToken();
                    } else {
                        tokenResponse.getError();
                        String tokenErrorDescription = tokenResponse.getAdditionalReason();
                        addOut(tokenErrorDescription);
                    }
                }
                //finally set state to PAYED
                setState(CARD_TERMINAL_STATE.PAYED, "Betaling ok!");
            }

            @Override
            public void onFailure(TransactionFailureResult result) {
                System.err.println("onFailure : " + result.toString());
                addSysOut("" + result.getAdditionalReason());
                result.getTransactionType();
                result.getEcrTransactionId();
                result.getTerminalTransactionId();
                result.getError();
                String additionalReason = result.getAdditionalReason();
                List<Receipt> receipts = result.getReceipts();
                for (Receipt receipt : receipts) {
                    receipt.getDocumentType();
                    receipt.isSignatureRequired();
                    ReceiptContent receiptContent = receipt.getContent();
                    if (receiptContent.getFormat() == ReceiptFormatType.Text) {
                        ContentText contentText = receiptContent.getText();
                        String plainTextReceipt = contentText.getPlainText();
                        addOut(plainTextReceipt);
                    }
                }

                List<Token> tokens = result.getTokens();
                for (Token token : tokens) {
                    token.getType();
                    token.getValue();
                    token.getExpiry();
                    token.getSchemeId();
                    token.getEnrolmentStatus();
                }

                List<TokenResponse> tokenResponses = result.getTokenResponses();
                for (TokenResponse tokenResponse : tokenResponses) {
                    TokenRequest tokenRequest = tokenResponse.getTokenRequest();
                    tokenRequest.getSchemeId();
                    if (tokenResponse.getResult() == TokenResultType.Success) {
                        tokenResponse.getToken();
                    } else {
                        tokenResponse.getError();
                        String tokenErrorDescription = tokenResponse.getAdditionalReason();
                    }
                }
                setState(CARD_TERMINAL_STATE.ON_FAILURE, "Noe gikk galt: " + result.getAdditionalReason());
            }

            @Override
            public void onDisplayRequest(DisplayRequestData displayRequestData) {
                List<DisplayOutput> displayMessages = displayRequestData.getDisplayOutput();
                for (DisplayOutput displayMessage : displayMessages) {
                    displayMessage.getDeviceType();
                    DisplayContent displayMessageContent = displayMessage.getContent();
                    if (displayMessageContent.getFormat() == DisplayFormatType.Text) {
                        ContentText contentText = displayMessageContent.getText();
                        String plainTextDisplayMessage = contentText.getPlainText();
                        addOut(plainTextDisplayMessage);
                    }
                }
            }

            @Override
            public void onInputRequest(InputRequestData requestData, InputReceiver inputReceiver) {
                //handle input request events
                requestData.getInputType();
                requestData.getDeviceType();
                requestData.getDefaultInputString();
                requestData.getTimeoutInSeconds();
                requestData.getMinLength();
                requestData.getMaxLength();
                DisplayOutput output = requestData.getDisplayOutput();
                output.getDeviceType();
                DisplayContent outputContent = output.getContent();
                if (outputContent.getFormat() == DisplayFormatType.Text) {
                    ContentText contentText = outputContent.getText();
                    String plainTextDisplayMessage = contentText.getPlainText();
                    addOut(plainTextDisplayMessage);
                }
            }

            @Override
            public void onInputRequestAborted(InputRequestAbortedData inputAbortedData) {
                throw new UnsupportedOperationException("Not supported yet.");
            }

            @Override
            public void onPrintRequest(PrintRequestData printRequestData, PrintReceiver printReceiver) {
                //handle print request
                printRequestData.getDocumentType();
                boolean signatureRequired = printRequestData.isSignatureRequired();
                PrintContent printContent = printRequestData.getContent();
                if (printContent.getFormat() == PrintFormatType.Text) {
                    ContentText contentText = printContent.getText();
                    String plainTextPrint = contentText.getPlainText();
                    try {
                        JPOSUtil.print(plainTextPrint);
                    } catch (JposException ex) {
                        Logger.getLogger(VimUtils.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                printReceiver.printSuccess();

            }

            @Override
            public void onTimeout(TimeoutReason reason) {
            }
        };

        // Results arrive through the listener callbacks above, which drive the dialog on to PAYED
        // or ON_FAILURE.
        vimApi.startTransaction(parameters, transactionResultListener);
    }

    /**
     * Hides the cancel button only until the next setState, which sets its visibility again from
     * the state's cancelAllowed flag.
     */
    public void disableAbort() {
        cancelButton.setVisible(false);
    }

    @Override
    public void onTerminalReady(TerminalReadyEvent readyEvent) {
        VimUtils.vimTerminalReady = true;
        addSysOut(readyEvent.getTerminal().getTerminalInformation().toString());
    }

    @Override
    public void onVimError(VimErrorEvent errorEvent) {
        setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Tilkobling feilet");
        System.err.println("onVimError :  " + errorEvent.getErrorMessage());
        addSysOut("Error : " + errorEvent.getErrorMessage());
        addOut("Error : " + errorEvent.getErrorMessage());
    }

    /**
     * Per-state UI settings read by setState: banner subtitle, icon and colour, action button
     * label, and whether the action, cancel and gift-card buttons are shown. PAYED is the only
     * constant that allows a gift-card deposit; CONNECTED, CARD_WAITING and PAYED show neither the
     * action nor the cancel button.
     */
    public static enum CARD_TERMINAL_STATE {

        CONNECTING("Terminal kobler til", ZiriusIcons.getIcon("images/32/wheel.png"), Color.ORANGE, "Lukk", true, true, false),
        CONNECTED("Koblet til - Venter på kort", ZiriusIcons.getIcon("images/32/hourglass.png"), Color.BLUE, "Avbryt", false, false, false),
        WAITING_FOR_CARD("Terminal klar", ZiriusIcons.getIcon("images/32/wheel.png"), Color.ORANGE, "Avbryt", false, true, false),
        CARD_REJECTED("Kort avvist", ZiriusIcons.getIcon("images/32/error.png"), Color.ORANGE, "Prøv på nytt", true, true, false),
        CONNECTION_FAILED("Tilkobling feilet", ZiriusIcons.getIcon("images/32/warning.png"), Color.RED, "Prøv på nytt", true, true, false),
        ON_FAILURE("Noe feilet", ZiriusIcons.getIcon("images/16/error.png"), Color.RED, "Prøv på nytt", true, true, false),
        CARD_WAITING("Venter på terminal!", ZiriusIcons.getIcon("images/32/check.png"), Color.GREEN, "Avbryt", false, false, false),
        PAYED("Betaling er godkjent!", ZiriusIcons.getIcon("images/32/check.png"), Color.GREEN, "Lukk", false, false, true),
        RECONCILLIATION("AVSTEMMING", ZiriusIcons.getIcon("images/32/warning.png"), Color.RED, "Lukk", false, false, false),
        COMMAND_FINISHED("Kommando ferdig", ZiriusIcons.getIcon("images/32/warning.png"), Color.RED, "Lukk", false, false, false);
        private final String title;
        private final ImageIcon icon;
        private final Color background;
        private final String buttonText;
        private final boolean actionAllowed;
        private final boolean cancelAllowed;
        private final boolean giftcardDepositAllowed;

        /**
         * Argument order after the label: action allowed, cancel allowed, gift-card deposit
         * allowed. A wrong order silently swaps which buttons appear.
         */
        private CARD_TERMINAL_STATE(String title, ImageIcon icon, Color background, String actionButtonText, boolean actionAllowed, boolean cancelAllowed, boolean giftcardDepositAllowed) {
            this.title = title;
            this.icon = icon;
            this.background = background;
            this.buttonText = actionButtonText;
            this.actionAllowed = actionAllowed;
            this.cancelAllowed = cancelAllowed;
            this.giftcardDepositAllowed = giftcardDepositAllowed;
        }

        public Color getBackground() {
            return background;
        }

        public ImageIcon getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public String getButtonText() {
            return buttonText;
        }

        public boolean isActionAllowed() {
            return actionAllowed;
        }

        public boolean isCancelAllowed() {
            return cancelAllowed;
        }

        public boolean isGiftcardDepositAllowed() {
            return giftcardDepositAllowed;
        }
    }

    public BigDecimal getOrderAmount() {
        return orderAmount;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public BigDecimal getWithdrawalAmount() {
        return withdrawalAmount;
    }

    /**
     * Test entry point that starts a test session and opens a payment dialog with payment amount
     * zero (sent as a purchase of 0) and gift-card amount ten. Because partPayment is false, the
     * printed exit value is whatever finishPaymentAndCloseDialog leaves unchanged.
     */
    public static void main(String[] args) {
        POSInit.initTestSession();
        VimCardTerminalDialog t = new VimCardTerminalDialog(BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO, false, BigDecimal.ZERO, BigDecimal.TEN);
        t.showDialog();
        Integer exitValue = (Integer) t.getExitValue();
        System.out.println("exitValue : " + exitValue);
    }

}
