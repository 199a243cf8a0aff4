/*
 * Runs a single card payment, and an optional gift card load, on a Baxi card terminal inside a
 * modal Swing dialog. When the window opens, the dialog registers as the terminal's event
 * listener, opens the connection and starts a thread that polls until OnTerminalReady marks it
 * connected. setState(CONNECTING) then checks the link, and the CONNECTED state sends the amount.
 * Button clicks and terminal callbacks all go through setState, which redraws the banner and
 * buttons from the CARD_TERMINAL_STATE flags and then runs the next step for that state. The
 * shared flags giftcardDepositStarted and giftcardDepositDone decide whether a paid sale moves on
 * to a gift card load or closes.
 */
package com.brilevel.cashregister.payment.baxi;

import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.SimpleScrollPane;
import com.zirius.core.util.StringUtils;
import com.zirius.gui.dialog.IntegerStandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.baxi.eventhandler.localmode.BaxiEventHandler;
import com.brilevel.logger.PosLogUtil;

import eu.nets.baxi.client.BarcodeReaderEventArgs;
import eu.nets.baxi.client.BaxiCtrlEventListener;
import eu.nets.baxi.client.BaxiErrorEventArgs;
import eu.nets.baxi.client.BaxiException;
import eu.nets.baxi.client.DisplayTextEventArgs;
import eu.nets.baxi.client.JsonReceivedEventArgs;
import eu.nets.baxi.client.LastFinancialResultEventArgs;
import eu.nets.baxi.client.LocalModeEventArgs;
import eu.nets.baxi.client.PrintTextEventArgs;
import eu.nets.baxi.client.StdRspReceivedEventArgs;
import eu.nets.baxi.client.TLDReceivedEventArgs;
import eu.nets.baxi.client.TerminalReadyEventArgs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Modal dialog that drives one card payment on the Baxi terminal, and optionally a gift card
 * deposit after it. It listens to the terminal's events and moves through CARD_TERMINAL_STATE.
 * Callers read the outcome from the exit value: 0, 1337 or 9999, set in
 * finishPaymentAndCloseDialog, finishDepositAndCloseDialog and depositGiftCard.
 */
public class BaxiCardTerminalDialog extends IntegerStandardDialog implements BaxiCtrlEventListener {

    /**
     * Upper bound on attempts in sendAmount. Each attempt whose result is 0 counts as one, so 3
     * means at most three transaction calls before the dialog stays in CONNECTION_FAILED.
     */
    private int maxTries = 3;

    /**
     * Milliseconds the connect-polling thread sleeps between checks of connected, so a terminal
     * that becomes ready is noticed at most 800 ms late.
     */
    public final static long terminalConnectionDelay = 800;
    /**
     * Operator id sent only with the admin cancel request in cancelPayment; sale, return and
     * deposit calls use POS.getOperId() instead.
     */
    private String operID = "0000";
    private BaxiCtrlEventListener listener = null;

    /**
     * When true, the finish and deposit paths set exit value 0 if the invoice total equals the
     * amount paid so far, else 1337. When false, those paths leave the exit value untouched.
     */
    private boolean partPayment = false;
    /**
     * Set true only when BaxiUtils.deposit returns 1. It is reset to false on a failed deposit and
     * on CARD_REJECTED, and together with giftcardDepositStarted it decides between finishing,
     * retrying the deposit or closing.
     */
    public boolean giftcardDepositDone = false;
    /**
     * Set by the first depositGiftCard call with a positive amount; once true, a later PAYED state
     * closes the dialog instead of starting another deposit.
     */
    public boolean giftcardDepositStarted = false;
    /**
     * A null value, or one not above zero, disables every gift card step: the button stays hidden
     * and depositGiftCard does nothing.
     */
    public final BigDecimal giftcardAmount;
    
    private Component parentDialog = null;

    private final BigDecimal orderAmount;
    private final BigDecimal withdrawalAmount;
    private final BigDecimal paymentAmount;

    private final BaxiEventHandler localModeEventHandler;

    private final JButton actionButton;
    private final JButton cancelButton;
    private final JButton giftCardDepositButton;
    private final JButton cancelDepositButton;
    /**
     * Current step of the dialog. It is null until the first setState, and the click handlers
     * switch on it, so they are only reachable once a state has shown their buttons.
     */
    private CARD_TERMINAL_STATE state;
    private final JLabel messageLabel;
    private final MultilineLabel outputArea;
    private final SimpleScrollPane printBox;
    public final MultilineLabel sysOutArea;
    private final SimpleScrollPane sysOut;
    /**
     * Set true by OnTerminalReady and set false when the window closes; the connect-polling thread
     * reads it to decide when to stop looping.
     */
    private boolean connected = false;

    /**
     * Set by closeConnection so the connect-polling thread stops even if the terminal never
     * reports ready.
     */
    private boolean close = false;

    /**
     * Amounts are in whole currency units and are turned into hundredths only when sent to the
     * terminal. Each button action only forwards to a handler, and what that handler does depends
     * on state at click time.
     */
    public BaxiCardTerminalDialog(final BigDecimal orderAmount, final BigDecimal withdrawalAmount, final BigDecimal paymentAmount, boolean partPayment, BigDecimal cashWithdrawelAmount, BigDecimal giftcardAmount) {
        super("Betalingsterminal", null, null);

        actionButton = new JButton(new AbstractAction("Action", ZiriusIcons.getIcon("images/16/check.png")) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                actionButtonClicked();
            }
        });

        cancelButton = new JButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/check_red.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButtonClicked();
            }
        });

        giftCardDepositButton = new JButton(new AbstractAction("Lade gavekort", ZiriusIcons.getIcon("images/16/money_envelope.png")) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                depositGiftCardClicked();
            }
        });

        cancelDepositButton = new JButton(new AbstractAction("Avbryt lading av gavekort", ZiriusIcons.getIcon("images/16/money_envelope.png")) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                MessageBox.createMessageBox("Lading av gavekort er avbutt", "Kunden er belastet, men ikke fått ladet gavekort.").showDialog();
                dispose();
            }
        });

        // Receives the local-mode events forwarded by OnLocalMode and is constructed with this
        // dialog.
        localModeEventHandler = new CardTerminalDialogltBaxiEventHandler(this);
        messageLabel = new JLabel();
        outputArea = new MultilineLabel();
        printBox = new SimpleScrollPane(outputArea);
        sysOutArea = new MultilineLabel();
        sysOut = new SimpleScrollPane(sysOutArea);

        this.partPayment = partPayment;

        setEscapeEnabled(false);

        final CardTerminalLayout jp = new CardTerminalLayout();
        // Runs after every component field has been built, since it is handed this dialog together
        // with the layout.
        GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(jp, this);
        this.orderAmount = orderAmount;
        this.withdrawalAmount = withdrawalAmount;
        this.paymentAmount = paymentAmount;
        this.giftcardAmount = giftcardAmount;

        messageLabel.setFont(new Font("Arial", Font.PLAIN, 24));
        outputArea.setFont(new Font("Arial", Font.PLAIN, 12));
        sysOutArea.setFont(new Font("Arial", Font.PLAIN, 10));
        sysOut.setVisible(true);
        addHelpButton(new AbstractAction("Tøm konsoll", ZiriusIcons.getIcon("images/16/garbage.png")) {
            @Override
            public void actionPerformed(final ActionEvent e) {
                sysOutArea.setText("");
            }
        });

        this.addAffirmativeComponent(actionButton);
        this.addCancelComponent(cancelButton);
        this.addOtherComponent(giftCardDepositButton);

        // All three buttons start hidden; setState is the only code that makes them visible,
        // following the state flags.
        actionButton.setVisible(false);
        cancelButton.setVisible(false);
        giftCardDepositButton.setVisible(false);

        // With the window close box doing nothing, the dialog ends only through dispose calls,
        // which then trigger windowClosed below.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Clearing connected and releasing the controller here means every dispose path,
                // including the cancel-deposit button, detaches the dialog from the terminal.
                connected = false;
                sysOutArea.setText(sysOutArea.getText() + "\nlukker baxiconnection..");
                POS.closeBaxiCtrl(BaxiCardTerminalDialog.this);
            }

            @Override
            public void windowOpened(WindowEvent e) {
                System.err.println("connected: " + connected);
                try {
                    // Registering before the connection opens lets the dialog receive events sent
                    // right after opening.
                    POS.baxiCtrl.addBaxiCtrlEventListener(BaxiCardTerminalDialog.this);

                    // If this throws, the polling thread is never started and the dialog shows
                    // CONNECTION_FAILED. From there the action button retries through
                    // setState(CONNECTING).
                    BaxiUtils.openConnection(true);

                    // Polling runs off the event thread. Each round waits terminalConnectionDelay
                    // and shows CONNECTION_FAILED with the port, until OnTerminalReady sets
                    // connected or closeConnection sets close.
                    new Thread(new Runnable() {
                        public void run() {
                            int i = 0;
                            while (!connected && !close) {
                                i++;
                                sysOutArea.setText("\nPrøver å koble til. Forsøk : " + i);
                                try {
                                    Thread.sleep(terminalConnectionDelay);
                                } catch (InterruptedException ex) {
                                    Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                                }

                                setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                            }
                            // After the loop, CONNECTING makes setState test
                            // POS.baxiCtrl.isOpen(). If the controller is open, it goes on to
                            // CONNECTED, which sends the amount.
                            setState(CARD_TERMINAL_STATE.CONNECTING, "Kobler til terminal på port " + POS.getCardTerminalComPort());
                        }
                    }).start();

                } catch (BaxiException ex) {
                    ex.printStackTrace();
                    setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, ex.getMessage() + " from Exception dialog open");
                    Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                    System.err.println("ERROR WINDOW OPEN e: " + ex.getMessage());
                }
            }
        });

        setView(jp);
    }
    
    /**
     * Handles the gift card button, which setState shows only in PAYED with a positive
     * giftcardAmount. The other cases act only when a deposit was started earlier. In
     * CONNECTION_FAILED, retryConnection runs first and can already send the sale amount before
     * the deposit retry.
     */
    private void depositGiftCardClicked() {
        System.err.println("state  : " + state);
        switch (state) {
            case CONNECTION_FAILED:
                retryConnection();
                System.err.println("CONNECTION_FAILED XXXXXXXXXXXXXX");
                giftcardDepositDone = false;
                if (giftcardDepositStarted && !giftcardDepositDone) {
                    depositGiftCard();
                }
                
                break;
            case WAITING_FOR_CARD:
                System.err.println("WAITING_FOR_CARD XXXXXXXXXXXXXX");
                giftcardDepositDone = false;
                if (giftcardDepositStarted && !giftcardDepositDone) {
                    depositGiftCard();
                }
                break;
            case CARD_REJECTED:
                System.err.println("CARD_REJECTED XXXXXXXXXXXXXX");
                giftcardDepositDone = false;
                if (giftcardDepositStarted && !giftcardDepositDone) {
                    depositGiftCard();
                }
                break;
            case PAYED:
                System.err.println("PAYED XXXXXXXXXXXXXX");
                // The first press after payment starts the deposit whenever a positive amount is
                // set, whatever the started flag says.
                if (giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    depositGiftCard();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The same button retries in CONNECTION_FAILED and CARD_REJECTED, cancels while connecting or
     * waiting, and finishes in PAYED. In CARD_WAITING, RECONCILLIATION and COMMAND_FINISHED it
     * does nothing.
     */
    private void actionButtonClicked() {
        switch (state) {
            case CONNECTION_FAILED:
                retryConnection();
                break;
            case WAITING_FOR_CARD:
                cancelPayment();
                break;
            case CARD_REJECTED:
                retryConnection();
                break;
            case PAYED:
                // Example: the deposit returned 1, so started and done are both true and the
                // dialog closes with exit value 1337, replacing the 9999 set by depositGiftCard.
                if (giftcardDepositStarted && giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    finishDepositAndCloseDialog();
                } else if (giftcardDepositStarted && !giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    System.out.println("PAYED BUT GIFTCARD NOT COMPLETED");

                    // A deposit was tried and failed, so another attempt is made instead of
                    // closing.
                    depositGiftCard();
                } else {
                    finishPaymentAndCloseDialog();
                }
                break;
            case CONNECTING:
                cancelPayment();
                break;
            case CONNECTED:
                cancelPayment();
                break;
        }
    }

    /**
     * Cancel aborts the terminal request in every listed state except PAYED. In PAYED the charge
     * has gone through, so the dialog only closes. States not listed do nothing.
     */
    private void cancelButtonClicked() {
        switch (state) {
            case CONNECTION_FAILED:
                cancelPayment();
                break;
            case WAITING_FOR_CARD:
                cancelPayment();
                break;
            case CARD_REJECTED:
                cancelPayment();
                break;
            case PAYED:
                if (giftcardDepositStarted && giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    finishDepositAndCloseDialog();
                } else {
                    finishPaymentAndCloseDialog();
                }
                break;
            case CONNECTING:
                cancelPayment();
                break;
            case CONNECTED:
                cancelPayment();
                break;
            case CARD_WAITING:
                System.err.println("CARD_WAITING");
                cancelPayment();
                break;
        }
    }

    /**
     * Called from the button handlers, the connect-polling thread and callbacks such as
     * OnBaxiError. this.state is assigned before the follow-up switch, so a nested call inside the
     * switch wins. For example, CONNECTING leads to CONNECTED and then to WAITING_FOR_CARD, and
     * the last of these becomes the current state.
     */
    public void setState(final CARD_TERMINAL_STATE state, final String additionalInformation) {
        getBanner().setSubtitle(state.getTitle());
        getBanner().setTitleIcon(state.getIcon());
        getBanner().setBackground(state.getBackground());

        this.actionButton.setText(state.getButtonText());
        this.actionButton.setVisible(state.isActionAllowed());
        this.cancelButton.setVisible(state.isCancelAllowed());
        // Only PAYED allows the gift card button, and then only with a positive giftcardAmount.
        this.giftCardDepositButton.setVisible(state.isGiftcardDepositAllowed() && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0);
        // Null or empty text keeps the previous message on screen.
        if ((additionalInformation != null) && !additionalInformation.isEmpty()) {
            messageLabel.setText(additionalInformation);
        }
        this.state = state;

        // Mirrors the state title and message on the customer display.
        DisplayUtil.printRaw(state.getTitle(), additionalInformation);

        switch (state) {
            case CONNECTION_FAILED:
                System.err.println("BAXI CONNECTION_FAILED");
                break;
            case CARD_WAITING:
                System.err.println("CARD_WAITING YYYYYYYYYYYYY");

                // Reached when a deposit was started but not completed: asks for the gift card,
                // offers the cancel-deposit button and retries the load.
                if (giftcardDepositStarted && !giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    messageLabel.setText("SETT INN GAVEKORT SOM SKAL LADES OPP");
                    addHelpComponent(cancelDepositButton);
                    depositGiftCard();
                } else {
                    addDefaultAbortButton("Lukk");
                }
                break;
            case CARD_REJECTED:
                System.err.println("CARD_REJECTED XXXXXXXXXXXXXX");

                // A rejected card clears any earlier deposit success. With a deposit under way it
                // retries the deposit; otherwise sendAmount sends the sale amount again.
                giftcardDepositDone = false;
                if (giftcardDepositStarted && !giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    depositGiftCard();
                } else {
                    sendAmount();
                }
        
                break;

            case PAYED:

                sysOutArea.setText(sysOutArea.getText() + "\ngiftcardAmount: " + giftcardAmount);
                System.out.println("PAYED : depositGiftCard --> " + giftcardAmount);
                // The first PAYED with a positive gift amount starts the deposit at once.
                // depositGiftCard then sets giftcardDepositStarted, so the next PAYED takes the
                // closing branch.
                if (!giftcardDepositStarted && !giftcardDepositDone && giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
                    messageLabel.setText("SETT INN GAVEKORT SOM SKAL LADES OPP.");
                    addHelpComponent(cancelDepositButton);
                    depositGiftCard();
                } else {
                    addDefaultAbortButton("Lukk");
                    //close dialog on success
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                // After 3000 ms the dialog finishes and closes itself, unless
                                // another path has already hidden it, in which case isVisible is
                                // false and nothing happens.
                                Thread.sleep(3000);
                            } catch (InterruptedException ex) {
                                Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                            }
                            if (isVisible()) {
                                finishPaymentAndCloseDialog();
                            }

                        }
                    }).start();
                }


                break;
            case CONNECTING:
                // Chooses CONNECTED or CONNECTION_FAILED from the controller's open flag alone,
                // not from connected.
                if (POS.baxiCtrl.isOpen()) {
                    setState(CARD_TERMINAL_STATE.CONNECTED, "Tilkoblet NETS terminal");
                } else {
                    setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Kunne ikke koble til NETS terminal");
                }
                break;
            case CONNECTED:
                // Reaching CONNECTED always starts a transaction straight away.
                sendAmount();
                break;
        }
    }

    /**
     * Tells the terminal to cancel, waits for the cashier to dismiss the notice, then closes; no
     * exit value is set here.
     */
    private void cancelPayment() {

        BaxiUtils.runCommand(BaxiUtils.ADMIN_COMMANDS.ADMIN_CANCEL_REQUEST.getAdmCode(), POS.baxiCtrl, operID);
        MessageBox.createMessageBox("Kortbetaling avbrutt!", "").showDialog();
        closeConnection();

    }

    private void closeConnection() {
        // Setting close first stops the polling thread before the controller is released and the
        // window disposed.
        close = true;
        System.out.println("closeConnection--> skal close");
        POS.closeBaxiCtrl(this);
        dispose();
    }

    /**
     * Goes through the same CONNECTING check as the first connection, so a success sends the
     * amount again.
     */
    private void retryConnection() {

        setState(CARD_TERMINAL_STATE.CONNECTING, "Kobler til terminal på port " + POS.getCardTerminalComPort());

    }

    private void ResetTextBoxes() {
        outputArea.setText("");
        messageLabel.setText("");
        sysOutArea.setText("");
    }

    /**
     * Example with partPayment true: an invoice of 500.00 and a paid amount of 500 compare equal,
     * giving exit value 0, while a paid amount of 300.00 gives 1337. compareTo ignores scale,
     * which is why 500.00 and 500 match.
     */
    private void finishPaymentAndCloseDialog() {
        BigDecimal amountToPay = BongModel.getHode().getFakturabelop();
        BigDecimal payedAmount = PaymentUtil.getPayedAmount();
        if (partPayment) {
            if (amountToPay.compareTo(payedAmount) == 0) {
                this.setExitValue(0);
            } else {
                this.setExitValue(1337);
            }
        }
        dispose();
    }

    /**
     * Always closes with 1337, whatever the part-payment totals.
     */
    private void finishDepositAndCloseDialog() {
        this.setExitValue(1337);
        dispose();
    }

    /**
     * Reads the invoice and paid totals up front, so the part-payment exit value reflects them as
     * they stood before the load.
     */
    private void depositGiftCard() {
        BigDecimal amountToPay = BongModel.getHode().getFakturabelop();
        BigDecimal payedAmount = PaymentUtil.getPayedAmount();
        int result = 0;

        // Both values go over in hundredths: a giftcardAmount of 250.5 and an orderAmount of 1000
        // become 25050 and 100000. intValue drops digits past the second decimal, so 10.005
        // becomes 1000, and an int cannot hold amounts above 21,474,836.47.
        if (giftcardAmount != null && giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
            sysOutArea.setText(sysOutArea.getText() + "\ngiftcardAmount: " + giftcardAmount);
            // Amounts go to the terminal in hundredths.
            result = BaxiUtils.deposit(POS.baxiCtrl, giftcardAmount.movePointRight(2).intValue(), orderAmount.movePointRight(2).intValue(), POS.getOperId(), "", "", "");
            // The load is logged against the current receipt head id before the result is checked,
            // so failed attempts are logged too.
            PosLogUtil.GiftCard(BongModel.getHode().getHodeid(), giftcardAmount.toString());
            System.out.println("Result giftcardDeposit : " + result);
            if (partPayment) {
                if (amountToPay.compareTo(payedAmount) == 0) {
                    this.setExitValue(0);
                } else {
                    this.setExitValue(1337);
                }
            }

            // Marked as started even on failure, so later clicks retry the deposit instead of
            // finishing.
            giftcardDepositStarted = true;
            // 9999 overwrites the part-payment exit value set just above. Any other result returns
            // to WAITING_FOR_CARD, which shows only the cancel button.
            if (result == 1) {
                this.setExitValue(9999);
                giftcardDepositDone = true;
            } else {
                giftcardDepositDone = false;
                setState(CARD_TERMINAL_STATE.WAITING_FOR_CARD, "Gavekort ikke ladet. Ikke tilkoblet!");
            }
        }



    }

    /**
     * Each attempt uses one of three transaction types. A positive withdrawalAmount means a
     * purchase with cash withdrawal. A negative amount, when payment object 20 allows returns,
     * means a return of goods. Anything else, zero included, is a plain purchase.
     */
    private void sendAmount() {
        int result = 0;
        // Read once before the loop, so every attempt uses the same return setting.
        boolean returnOfGoodsAllowed = PaymentUtil.getPaymentObject(20).getAllowedforreturn();
        int i = 1;
        /* Retries the transaction up to maxTries times while the terminal reports failure */
        do {
            int amount = paymentAmount.movePointRight(2).intValue();
            System.out.println("Amount : " + amount);
            sysOutArea.setText(sysOutArea.getText() + "\nwithdrawalAmount: " + withdrawalAmount);

            if (withdrawalAmount.compareTo(BigDecimal.ZERO) > 0) {
                sysOutArea.setText(sysOutArea.getText() + "\nwithdrawalAmount: " + withdrawalAmount);
                result = BaxiUtils.PurchaseWithCashWithdrawal(POS.baxiCtrl, paymentAmount.movePointRight(2).intValue(), orderAmount.movePointRight(2).intValue(), POS.getOperId(), "", "", "");
            } else if (amount < 0 && returnOfGoodsAllowed) { //Return of goods
                // The negative amount is passed through unchanged, for example -49.90 as -4990.
                result = BaxiUtils.ReturnOfGoods(POS.baxiCtrl, amount, POS.getOperId(), "", "", "");
            } else {
                result = BaxiUtils.Purchase(POS.baxiCtrl, amount, POS.getOperId(), "", "", "");
            }
            // Trace with maxTries 3: results of 0, 0 and 0 show CONNECTION_FAILED with "Forsøk :
            // 1", 2 and 3, then i becomes 4 and the loop stops. A 1 on the second try shows
            // WAITING_FOR_CARD and ends the loop. Any other result leaves the state alone and also
            // ends it.
            if (result == 0 && i <= maxTries) {
                setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Ikke tilkoblet. Klikk på prøv på nytt!");
                outputArea.setText("Forsøk : " + i);
            } else if (result == 1) {
                setState(CARD_TERMINAL_STATE.WAITING_FOR_CARD, "Venter på kort!");
            }
            i++;
        } while (i <= maxTries && result == 0);
    }

    /**
     * Hides cancel only until the next setState, which resets the button from the state flags.
     */
    public void disableAbort() {
        this.cancelButton.setVisible(false);
    }

    @Override
    public void OnConnected() {
    }

    @Override
    public void OnDisconnected() {
    }

    /**
     * Each constant fixes the banner title, icon and colour, the action button text, and whether
     * the action, cancel and gift card buttons may show; setState reads all of these on every
     * change.
     */
    public static enum CARD_TERMINAL_STATE {
        /**
         * Flags after the button text are, in order: actionAllowed, cancelAllowed,
         * giftcardDepositAllowed. Only PAYED allows the gift card button.
         */
        CONNECTING("Terminal kobler til", ZiriusIcons.getIcon("images/32/wheel.png"), Color.ORANGE, "Lukk", true, false, false),
        CONNECTED("Koblet til - Venter på kort", ZiriusIcons.getIcon("images/32/hourglass.png"), Color.BLUE, "Avbryt", false, true, false),
        WAITING_FOR_CARD("Terminal klar", ZiriusIcons.getIcon("images/32/wheel.png"), Color.ORANGE, "Avbryt", false, true, false),
        CARD_REJECTED("Kort avvist", ZiriusIcons.getIcon("images/32/error.png"), Color.ORANGE, "Prøv på nytt", true, true, false),
        CONNECTION_FAILED("Tilkobling feilet", ZiriusIcons.getIcon("images/32/warning.png"), Color.RED, "Prøv på nytt", true, true, false),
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

        private CARD_TERMINAL_STATE(final String title, final ImageIcon icon, final Color background, final String actionButtonText, final boolean actionAllowed, boolean cancelAllowed, boolean giftcardDepositAllowed) {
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
     * Only replaces the console text with a note; the result itself is not used.
     */
    @Override
    public void OnLastFinancialResult(LastFinancialResultEventArgs lastFinancialArgs) {
        sysOutArea.setText("Fikk uventet svar: OnLastFinancialResult");
    }

    @Override
    public void OnStdRspReceived(StdRspReceivedEventArgs stdRspArgs) {
        // Appends each standard response to the console; no state change follows.
        sysOutArea.setText(sysOutArea.getText() + "\nOnStdRspReceived: " + stdRspArgs.getResponse());
    }

    /**
     * Each print block is shown and scrolled into view. It is then stored with the receipt head
     * id, the order number and a fresh random UUID, and passed to JPOSUtil.print. Any exception is
     * logged and replaces the console text, so a failed block does not stop later ones.
     */
    @Override
    public void OnPrintText(PrintTextEventArgs printArgs) {
        try {
            String printText = printArgs.getPrintText();
            outputArea.append(printText);
            printBox.getVerticalScrollBar().setValue(printBox.getVerticalScrollBar().getMaximum());
            String banknbr = UUID.randomUUID().toString();

            BaxiUtils.saveBaxiToCMS(printText, BongModel.getHode().getHodeid(), BongModel.getHode().getOrdrenr(), banknbr);
            JPOSUtil.print(printText);
        } catch (Exception ex) {
            Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
            sysOutArea.setText("Det oppstod en feil:" + StringUtils.throwableToString(ex));
        }
    }

    /**
     * Terminal display text goes to the console, the large message label and the customer display.
     * A text matching "PAYED" only adds a console note and does not change state.
     */
    @Override
    public void OnDisplayText(DisplayTextEventArgs displayArgs) {
        sysOutArea.setText(sysOutArea.getText() + "\nDISPLAY: " + displayArgs.getDisplayText());
        messageLabel.setText(displayArgs.getDisplayText());
        DisplayUtil.printRaw("(Kortterminal)", displayArgs.getDisplayText());

        if (displayArgs.getDisplayText().equalsIgnoreCase("PAYED")) {
            sysOutArea.setText(sysOutArea.getText() + "  Her kunne jeg bekreftet ordren");
        }
    }

    /**
     * Logs the result data, then hands the event to localModeEventHandler.
     */
    @Override
    public void OnLocalMode(LocalModeEventArgs args) {
        sysOutArea.setText(sysOutArea.getText() + "\nOnLocalMode: " + args.getResultData());
        localModeEventHandler.handleLocalModeEventArgs(args);
    }

    /**
     * Ends the connect-polling loop; this callback does not change state itself.
     */
    @Override
    public void OnTerminalReady(TerminalReadyEventArgs terminalReadyArgs) {
        connected = true;
        sysOutArea.setText(sysOutArea.getText() + "\nOnTerminalReady state: " + state);
    }

    @Override
    public void OnTLDReceived(TLDReceivedEventArgs args) {

        sysOutArea.setText(sysOutArea.getText() + "\nOnTLDReceived");
        String tldDataString;
        try {
            // The raw TLD bytes are decoded as UTF-8 only for display in the console.
            tldDataString = new String(args.TldData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            tldDataString = "Encoding not supported";
        }
        sysOutArea.setText(sysOutArea.getText() + "\nTld received: " + tldDataString);
    }

    @Override
    public void OnJsonReceived(JsonReceivedEventArgs jsonArgs) {
    }

    @Override
    public void OnBarcodeReader(BarcodeReaderEventArgs barcodeArgs) {
    }

    /**
     * Any terminal error moves the dialog to CONNECTION_FAILED, which shows retry and cancel, and
     * appends the error text to both areas.
     */
    @Override
    public void OnBaxiError(BaxiErrorEventArgs args) {
        setState(CARD_TERMINAL_STATE.CONNECTION_FAILED, "Tilkobling feilet");
        sysOutArea.setText(sysOutArea.getText() + "\nError : " + args.getErrorString());
        outputArea.setText(outputArea.getText() + "\nError : " + args.getErrorString());
    }

    /**
     * Opens the dialog against a test session with an order and gift amount of 10 and no payment
     * or withdrawal, then prints the exit value.
     */
    public static void main(final String[] args) {
        POSInit.initTestSession();
        BaxiCardTerminalDialog baxiCardTerminalDialog = new BaxiCardTerminalDialog(BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO, false, BigDecimal.ZERO, BigDecimal.TEN);
        baxiCardTerminalDialog.showDialog();
        // With partPayment false, the exit value is set only by a successful deposit (9999) or the
        // deposit close (1337); otherwise it is whatever IntegerStandardDialog holds.
        Integer exitValue = (Integer) baxiCardTerminalDialog.getExitValue();
        System.out.println("exitValue : " + exitValue);
    }
}
