/*
 * Sends one card payment or refund to the terminal per instance and turns the terminal's
 * asynchronous events into PaymentResponse callbacks. sendPayment connects, picks purchase or
 * refund, and starts a transaction with amounts in hundredths. Status events then update the
 * operator and customer displays, and the result event selects an OK, signature-required or error
 * response and closes the connection. Every failure during sending is rethrown as
 * TerminalClientException.
 */
package com.brilevel.cashregister.payment.point.client;

import com.zirius.core.util.NotNull;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.abstraction.PaymentResponseType;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentClient;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentClientCallback;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentRequest;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentResponse;
import com.brilevel.cashregister.payment.abstraction.clients.TerminalClientException;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import no.point.paypoint.PayPointEvent;
import no.point.paypoint.PayPointResultEvent;
import no.point.paypoint.PayPointStatusEvent;
import no.point.paypoint.TerminalInBankModeException;

public class PointPaymentClient extends AbstractClient implements PaymentClient {

    /**
     * Factor for converting currency amounts to hundredths before they go to the terminal.
     */
    private final BigDecimal hundred = new BigDecimal("100");
    private PaymentClientCallback callBack;
    /**
     * Set on the first sendPayment and never cleared, so an instance handles one payment.
     */
    private boolean started = false;
    private Display display;

    public PointPaymentClient() {
    }

    @Override
    public void sendPayment(PaymentRequest paymentInformation, PaymentClientCallback callBack) throws TerminalClientException {
        try {
            if (started) {
                // Thrown inside the try, so it reaches the caller wrapped in
                // TerminalClientException like any other failure.
                throw new IllegalArgumentException("Create a new instance to send a new payment");
            }
            started = true;
            this.callBack = callBack;
            // setCardTerminalDisplay must be called first; display is used here and in the event
            // handlers.
            display.showMessageToOperator("Kobler til terminal");
            connect(display);

            // Default transaction type and mode; only the refund branch changes the type, to 49.
            byte transType = 48;
            byte mode = 48;
            BigDecimal payAmount = paymentInformation.getPaymentAmount();
            BigDecimal purchAmount = paymentInformation.getPurchaseAmount();
            // A refund is chosen only when payment object 20 allows returns and the payment amount
            // is below 1; both amounts are then negated, so a payment of -250 is sent as 250.
            if (PaymentUtil.getPaymentObject(20).getAllowedforreturn()
                    && ((payAmount.compareTo(BigDecimal.ONE)) < 0)) {
                // refund
                transType = 49;
                payAmount = payAmount.negate();
                purchAmount = purchAmount.negate();
                System.out.println("paymentInformation.getPaymentAmount() : " + payAmount);
                System.out.println("paymentInformation.getPurchaseAmount() : " + purchAmount);
            }
            // Amounts go as hundredths: 12.50 becomes 1250, and intValue drops any remaining
            // fraction, so 12.345 becomes 1234.
            payPoint.startTransaction(
                    transType,
                    ((payAmount.multiply(hundred)).intValue()),
                    ((purchAmount.multiply(hundred)).intValue()),
                    mode);
        } catch (Exception ex) {
            throw new TerminalClientException(ex);
        }
    }

    @Override
    public void setCardTerminalDisplay(Display display) {
        this.display = display;
    }

    @Override
    public synchronized void getPayPointEvent(PayPointEvent event) {

        // Type 1 events carry status text and type 2 events the final result; other types are
        // ignored.
        switch (event.getEventType()) {
            // status event
            case 1:
                PayPointStatusEvent statusEvent = (PayPointStatusEvent) event;

                // Status type 1 text goes to both displays, type 2 text only to the operator.
                if (statusEvent.getStatusType() == 1) {
                    display.showMessageToOperator(statusEvent.getStatusData());
                    display.showMessageToCustomer(statusEvent.getStatusData());
                } else if (statusEvent.getStatusType() == 2) {
                    display.showMessageToOperator(statusEvent.getStatusData());
                } else if (statusEvent.getStatusType() == 3) {
                    // Status type 3 data equal to "1" only updates both displays; any other value
                    // ends the payment with an ERROR response and closes the connection at once.
                    if (statusEvent.getStatusData().compareTo("1") == 0) {
                        display.showMessageToCustomer("Terminal klar");
                        display.showMessageToOperator("Terminal klar");
                    } else {
                        display.showMessageToCustomer("Feil med terminal");
                        display.showMessageToOperator("Feil med terminal");
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, "Feil med Terminal", null));
                        try {
                            disconnect();
                        } catch (TerminalInBankModeException ex) {
                            Logger.getLogger(PointPaymentClient.class.getName()).log(Level.SEVERE, null, ex);
                        }

                    }
                }
                break;
            // result event
            case 2:
                PayPointResultEvent resultEvent = (PayPointResultEvent) event;
                // Result 32 is split further by the accumulator code, while results 33, 34 and any
                // other code each map to their own response.
                if (resultEvent.getResult() == 32) {
                    display.showMessageToCustomer("Terminal venter");
                    display.showMessageToOperator("Terminal venter");


                    if (resultEvent.getAccumulator() == 32) {
                        // The card number is characters 4 through 18 of the local mode data, so
                        // that string must be at least 19 characters long.
                        String cardnmbr = resultEvent.getLocalModeData().substring(4, 19);
                        int issuerId = resultEvent.getIssuerId();
                        // The OK response carries the normal print plus the signature print as
                        // receipt text, together with the issuer id and card number.
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.OK, 
                                "Betaling ok!",
                                resultEvent.getNormalPrint() + NotNull.notNull(resultEvent.getSignaturePrint()), issuerId, cardnmbr));
                    } else if (resultEvent.getAccumulator() == 34) {
                        String cardnmbr = resultEvent.getLocalModeData().substring(4, 19);
                        int issuerId = resultEvent.getIssuerId();
                        // Accumulator 34 also returns the card details, but its text is only the
                        // signature print and its type is SIGNAUTRE_REQUIRED.
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.SIGNAUTRE_REQUIRED, 
                                "Betaling ok, krever signering!",
                                resultEvent.getSignaturePrint(), issuerId, cardnmbr));
                    } else if (resultEvent.getAccumulator() == 48) {
                        // Accumulators 48 and 33 and any unmatched value all give ERROR with the
                        // normal print; only the message differs.
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, 
                                "Betaling feilet, ACCU NONE!",
                                resultEvent.getNormalPrint()));
                    } else if (resultEvent.getAccumulator() == 33) {
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, 
                                "Betaling avvist",
                                resultEvent.getNormalPrint()));
                    } else {
                        callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, 
                                "Betaling feilet",
                                resultEvent.getNormalPrint()));
                    }
                } else if (resultEvent.getResult() == 33) {
                    display.showMessageToCustomer("Betaling avbrutt/ugyldig");
                    display.showMessageToOperator("Betaling avbrutt/ugyldig");
                    callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, 
                            "Betaling avbrutt/ugyldig",
                            resultEvent.getNormalPrint()));



                } else if (resultEvent.getResult() == 34) {
                    display.showMessageToCustomer("Betaling ikke fullført, du må signere");
                    display.showMessageToOperator("Betaling ikke fullført, kunden må signere");

                    // Result 34 asks for a signature without card details and, unlike accumulator
                    // 34, sends the normal and signature print together.
                    callBack.operationFinished(new PaymentResponse(PaymentResponseType.SIGNAUTRE_REQUIRED, 
                            "Bruker må signere",
                            resultEvent.getNormalPrint() + NotNull.notNull(resultEvent.getSignaturePrint())));

                } else {
                    // For unknown result codes the terminal's normal print is used as both message
                    // and text.
                    callBack.operationFinished(new PaymentResponse(PaymentResponseType.ERROR, 
                            resultEvent.getNormalPrint(),
                            resultEvent.getNormalPrint()));
                    display.showMessageToCustomer("Det skjedde en feil: ");
                }

                // Every result event closes the connection after its callback, whatever the
                // outcome.
                try {
                    disconnect();
                } catch (TerminalInBankModeException ex) {
                    Logger.getLogger(PointPaymentClient.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
    }

    /**
     * Manual run that initialises a test session, sends a payment of 10 with purchase amount 1,
     * and prints the response fields.
     */
    public static void main(String[] args) {
        POSInit.initTestSession();
        PaymentRequest paymentRequest = new PaymentRequest(BigDecimal.TEN, BigDecimal.ONE);
        PointPaymentClient paymentClient = new PointPaymentClient();
        paymentClient.setCardTerminalDisplay(Display.getInstance());
        try {
            paymentClient.sendPayment(paymentRequest, new PaymentClientCallback() {

                @Override
                public void operationFinished(PaymentResponse response) {
                    System.out.println("ferdig:");
                    System.out.println(response.getResult());
                    System.out.println(response.getPrintText());
                    System.out.println(response.getAdditionalInformation());

                }
            });
        } catch (TerminalClientException ex) {
            Logger.getLogger(PointPaymentClient.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
