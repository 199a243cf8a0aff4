/*
 * Starts a card terminal payment for the current order, choosing the flow from the configured
 * terminal type. In one flow, a progress-dialog task sends the request through PointPaymentClient,
 * then polls every 100 ms until the nested callback marks the result as handled. That callback
 * records the payment, prints receipts and shows errors. The other two flows hand the amounts to
 * BaxiCardTerminalDialog or VimCardTerminalDialog and then use its exit value to decide whether to
 * close the parent dialog. The total passed in already includes any cash withdrawal, which is also
 * passed separately.
 */
package com.brilevel.cashregister.payment.cardterminaldialog;

import com.zirius.core.progress.ProgressRunnable;
import com.zirius.gui.dialog.ZProgressDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.BongUtil;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.display.listeners.DisplayListener;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.abstraction.PaymentResponseType;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentClientCallback;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentRequest;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentResponse;
import com.brilevel.cashregister.payment.abstraction.clients.TerminalClientException;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;
import com.brilevel.cashregister.payment.point.client.PointPaymentClient;
import com.brilevel.cashregister.payment.verifone.vim.VimCardTerminalDialog;

import java.math.BigDecimal;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;

import jpos.JposException;

import no.point.paypoint.TerminalInBankModeException;

public class CardTerminalHelper {

    /**
     * The terminal type is compared case-insensitively against three literals, and any other value
     * ends the method with no effect. The return-allowed flag and gift card amount are read before
     * branching; only the two dialog flows use the gift card amount.
     */
    public static void initPayment(final BigDecimal totalAmount, final BigDecimal orderAmount, final BigDecimal cashWithdrawelAmount, final boolean partPayment, final JDialog parentDialog) {
        final boolean returnOfGoodsAllowed = PaymentUtil.getPaymentObject(20).getAllowedforreturn();
        final BigDecimal giftCardAmount = BongUtil.findGiftCardAmount();
        System.out.println("giftCardAmount : " + giftCardAmount);
        if ("POINT".equalsIgnoreCase(POS.getCardTerminalType())) {
            // When returns are not allowed, totals below 1 are refused before the terminal is
            // contacted. For example, 0.50 and a refund of -100 both stop here.
            if (!returnOfGoodsAllowed && totalAmount.compareTo(BigDecimal.ONE) < 0) {
                MessageBox.createErrorMessageBox("Beløp: " + totalAmount + " for lavt", "Beløpet må være på minst 1 NOK").showDialog();
                return;
            }
            System.out.println("totalAmount : " + totalAmount);
            // The order number and head id are captured now, so the signature receipt is saved
            // against the order that was open when the payment started.
            final int ordrenr = BongModel.getHode().getOrdrenr();
            final int hodeid = BongModel.getHode().getHodeid();
            
            final ZProgressDialog createProgressBar = MessageBox.createProgressBar("Venter på terminal. Beløp: " + totalAmount);
            createProgressBar.addTask(new ProgressRunnable() {
                // Cleared by failures in the callback and read when deciding whether a part
                // payment closes the parent dialog.
                boolean success = true;

                @Override
                public void run() {
                    // Runs as the progress dialog's task. sendPayment receives the callback, and
                    // this task keeps running until the callback sets finished.
                    final PaymentRequest paymentRequest = new PaymentRequest(totalAmount, orderAmount);
                    final PointPaymentClient pointPaymentClient = new PointPaymentClient();
                    pointPaymentClient.setCardTerminalDisplay(Display.getInstance());
                    PaymentClientCallBackImpl paymentClientCallBackImpl = new PaymentClientCallBackImpl(createProgressBar);

                    try {
                        System.out.println("skal sende beløp POINT : " + totalAmount);
                        pointPaymentClient.sendPayment(paymentRequest, paymentClientCallBackImpl);
                    } catch (TerminalClientException ex) {
                        // If sending fails, the client is disconnected, both errors are reported
                        // and the task returns at once, skipping the polling loop.
                        try {
                            pointPaymentClient.disconnect();
                        } catch (TerminalInBankModeException ex1) {
                            addErrorMessage("Feil i frakobling terminal", ex1);
                        }
                        addErrorMessage("Feil fra betalingsterminal", ex);
                        return;
                    }

                    // Polls every 100 ms. An interrupt is only logged and polling continues, so
                    // the task ends only once finished is true.
                    while (!paymentClientCallBackImpl.isFinished()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(CardTerminalAmountDialog.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }

                }

                // Receives the terminal result and the terminal's display messages. It registers
                // itself as a weak display listener so that operator messages replace the progress
                // text.
                class PaymentClientCallBackImpl implements PaymentClientCallback, DisplayListener {

                    /**
                     * Written when a result has been handled and read by the polling loop in run.
                     * Volatile makes that write visible to the polling thread.
                     */
                    private volatile boolean finished = false;
                    private final ZProgressDialog createProgressBar;

                    public PaymentClientCallBackImpl(ZProgressDialog createProgressBar) {
                        Display.getInstance().addWeakListener(this);
                        this.createProgressBar = createProgressBar;
                    }

                    @Override
                    public void operationFinished(PaymentResponse response) {
                        PaymentResponseType result = response.getResult();

                        System.out.println("result : " + result);
                        // ERROR shows the print text, plus extra information when present, prints
                        // it, clears success and finishes. SIGNAUTRE_REQUIRED saves and prints the
                        // receipt, then continues into OK. Any other result only sets finished.
                        switch (result) {
                            case ERROR:
                                final String additionalInformation = response.getAdditionalInformation();
                                if (additionalInformation != null && !additionalInformation.isEmpty()) {
                                    MessageBox.createErrorMessageBox(null, "Betaling feilet",
                                            response.getPrintText(),
                                            additionalInformation, false).showDialog();
                                } else {
                                    MessageBox.createErrorMessageBox("Betaling feilet", response.getPrintText()).showDialog();
                                }
                                try {
                                    JPOSUtil.print(response.getPrintText());
                                } catch (JposException ex) {
                                    Logger.getLogger(CardTerminalHelper.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                success = false;
                                finished = true;
                                return;
                            case SIGNAUTRE_REQUIRED:
                                try {

                                    final String printText = response.getPrintText();
                                    response.getIssuerId();
                                    // A random UUID is used as the bank number saved with the
                                    // receipt, so each save gets a distinct value.
                                    String banknbr = UUID.randomUUID().toString();
                                    BaxiUtils.saveBaxiToCMS(
                                            printText,
                                            hodeid,
                                            ordrenr,
                                            banknbr
                                    );

                                    JPOSUtil.print(printText);

                                } catch (JposException ex) {
                                    System.out.println("Betaling SIGNAUTRE_REQUIRED OK, men feilet på utskrift POINT kvittering : " + ex.getMessage());
                                    Logger.getLogger(CardTerminalAmountDialog.class.getName()).log(Level.SEVERE, null, ex);
                                }
                                // Fortsetter med registrering av betalingen som ved OK
                            case OK:
                                try {
                                    int issuerId = response.getIssuerId();
                                    String cardnmbr = response.getCardnmbr();

                                    // The payment is recorded with the full total, including any
                                    // withdrawal. completeTransactionAsProgress then receives the
                                    // withdrawal on its own.
                                    PaymentUtil.createNewPayment(
                                            20,
                                            issuerId,
                                            totalAmount,
                                            cardnmbr,
                                            Integer.toString(response.getIssuerId())
                                    );
                                    final String baxiPrint = response.getPrintText();
                                    BongModel.getHode().getFakturabelop();
                                    PaymentUtil.completeTransactionAsProgress(
                                            "Bong betales med kort(POINT/VERIFONE)",
                                            response.getCardnmbr(),
                                            Integer.toString(response.getIssuerId()),
                                            false,
                                            baxiPrint,
                                            PaymentUtil.isCashUsed(),
                                            cashWithdrawelAmount
                                    );

                                } catch (InsufficientFundsException ex) {
                                    // The card payment went through but did not cover the order.
                                    // The receipt is still printed, and clearing success keeps the
                                    // parent dialog open.
                                    try {
                                        JPOSUtil.print(response.getPrintText());
                                    } catch (JposException ex1) {
                                        Logger.getLogger(CardTerminalHelper.class.getName()).log(Level.SEVERE, null, ex1);
                                    }
                                    success = false;
                                    // The missing amount is the invoice total minus the amount
                                    // paid so far. For example, 500 invoiced with 300 paid shows
                                    // 200.
                                    MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + (BongModel.getHode().getFakturabelop().subtract(PaymentUtil.getPayedAmount())), ex, false).showDialog();
                                } catch (MoveOrderException ex) {
                                    success = false;
                                    MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                                } catch (JposException ex) {
                                    // A printer failure leaves success true, so a part payment
                                    // still closes the parent dialog.
                                    MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                                }
                                // The parent closes only after a successful part payment. An
                                // insufficient-funds or move failure leaves it open, for example
                                // so another card can be used.
                                if (parentDialog != null) {
                                    if (partPayment && success) {
                                        parentDialog.dispose();
                                    }
                                }
                                success = true;
                                break;
                            default:
                        }
                        // Set last, so the polling loop ends only after the result is handled.
                        finished = true;
                    }

                    /**
                     * Polled by run, and true once the result has been handled.
                     */
                    public boolean isFinished() {
                        return finished;
                    }

                    /**
                     * Operator messages from the terminal replace the progress dialog text.
                     * Customer messages are ignored.
                     */
                    @Override
                    public void showMessageToOperator(String message) {
                        createProgressBar.setProgressText(message);
                    }

                    @Override
                    public void showMessageToCustomer(String message) {
                    }
                };

            });

            createProgressBar.showDialog();
        } else if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())) {
            // The dialog receives order amount, withdrawal and total separately, zero for the
            // argument after part payment, and the gift card amount read at the start.
            BaxiCardTerminalDialog c = new BaxiCardTerminalDialog(orderAmount,
                    cashWithdrawelAmount, totalAmount, partPayment, BigDecimal.ZERO, giftCardAmount);
            c.showDialogInCenter();

            // After showDialogInCenter returns, exit value 1337 with a parent leaves the parent
            // open. Exit value 9999, and every other value, disposes the parent when one exists.
            // Exit value 1337 without a parent reaches the last branch, where the null check does
            // nothing.
            if (((Integer) c.getExitValue()) == 1337 && parentDialog != null) {
                System.out.println("Er delbetaling så skal bare lukke om ordren er ferdigbetalt");
            } else if (((Integer) c.getExitValue()) == 9999) {
                System.out.println("Gavekort deposit skal lukke Parentdialog om den finnes ");
                if (parentDialog != null) {
                    parentDialog.dispose();
                }

            } else {
                System.out.println("skal lukke Parentdialog om den finnes ");
                if (parentDialog != null) {
                    parentDialog.dispose();
                }
            }
        } else if ("VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
            // Same flow and exit-value handling as the previous branch, using
            // VimCardTerminalDialog.
            VimCardTerminalDialog c = new VimCardTerminalDialog(orderAmount,
                    cashWithdrawelAmount, totalAmount, partPayment, BigDecimal.ZERO, giftCardAmount);
            c.showDialogInCenter();

            // The exit value is logged to standard error, then cast to Integer in each test below.
            System.err.println("c.getExitValue() : " + c.getExitValue());
            if (((Integer) c.getExitValue()) == 1337 && parentDialog != null) {
                System.out.println("Er delbetaling så skal bare lukke om ordren er ferdigbetalt");
            } else if (((Integer) c.getExitValue()) == 9999) {
                System.out.println("Gavekort deposit skal lukke Parentdialog om den finnes ");
                if (parentDialog != null) {
                    parentDialog.dispose();
                }

            } else {
                System.out.println("skal lukke Parentdialog om den finnes ");
                if (parentDialog != null) {
                    parentDialog.dispose();
                }
            }
        }

    }
}
