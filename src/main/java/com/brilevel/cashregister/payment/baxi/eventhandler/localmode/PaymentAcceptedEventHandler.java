/*
 * Handles approved card results, those with code "00", "0" or "Y3". For a completed gift card
 * deposit it only marks the dialog paid. Otherwise it records the card payment, and if the total
 * paid now covers the invoice amount it completes the sale. In both branches, and even when
 * recording or completing fails, the dialog ends in the PAYED state.
 */
package com.brilevel.cashregister.payment.baxi.eventhandler.localmode;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;

import eu.nets.baxi.client.LocalModeEventArgs;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

import jpos.JposException;

public class PaymentAcceptedEventHandler implements LocalModeEventHandler {

    private final BaxiCardTerminalDialog dialog;

    public PaymentAcceptedEventHandler(BaxiCardTerminalDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean shouldHandleEvent(String eventCode) {
        dialog.sysOutArea.setText(dialog.sysOutArea.getText() + "\nshouldHandleEvent.eventCode: " + eventCode);
        // Codes are trimmed first; "0" matches the numeric result that BaxiEventHandler turns into
        // text.
        return (eventCode.trim().equals("00")
                || eventCode.trim().equals("0")
                || eventCode.trim().equals("Y3")
                );
    }

    @Override
    public void handleEvent(LocalModeEventArgs event) {
        // Abort is switched off before anything is recorded.
        dialog.disableAbort();
        String cardnmbr = event.getTruncatedPan();
        String banknbr = event.getStanAuth();
        String baxiPrint = event.getResultData();
        // All three conditions must hold; a null or zero gift card amount falls through to the
        // normal card payment path.
        if (dialog.giftcardDepositDone == true && dialog.giftcardAmount != null && dialog.giftcardAmount.compareTo(BigDecimal.ZERO) > 0) {
            System.out.println("Er deposit gavekort skal hoppe over cretse payment sov..  dialog.getExitValue()  :" + dialog.getExitValue());
            dialog.setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE.PAYED, "Gaverkort er ladet med  " + dialog.giftcardAmount + " NOK");
        } else {
            System.out.println(dialog.getPaymentAmount() + "     Cardtype: " + event.getIssuerId() + "  cardnmbr" + cardnmbr + "  banknbr : " + banknbr);
            try {
                // 20 is passed as the payment type. A failure here is logged and shown; the dialog
                // still ends as paid, so it can close.
                PaymentUtil.createNewPayment(20, event.getIssuerId(), dialog.getPaymentAmount(), cardnmbr, banknbr);
            } catch (Exception ex) {
                Logger.getLogger(BaxiCardTerminalDialog.class.getName()).log(Level.SEVERE, null, ex);
                MessageBox.createErrorMessageBox("Klarte ikke registrere betaling",
                        "Kortbetalingen på " + dialog.getPaymentAmount() + " NOK ble godkjent av terminalen, men kunne ikke registreres på salget.", ex, true).showDialog();
            }
            // The total paid, including this card payment, is compared with the invoice amount:
            // with an invoice of 300 and 200 already paid, a 100 card payment reaches 300 and
            // completes the sale, while a 50 one leaves the sale open.
            BigDecimal amountToPay = BongModel.getHode().getFakturabelop();

            if (PaymentUtil.getPayedAmount().compareTo(amountToPay) >= 0) {
                try {
                    // Each failure below is shown in its own dialog and does not stop the state
                    // change to PAYED.
                    PaymentUtil.completeTransactionAsProgress("Gjennomfør salg!", cardnmbr, "", false, baxiPrint, false, dialog.getWithdrawalAmount()).setScale(0, RoundingMode.HALF_UP);
                } catch (InsufficientFundsException ex) {
                    MessageBox.createErrorMessageBox("For lite beløp",
                            "Kunden har betalt for lite. Det mangler " + BongModel.getHode().getFakturabelop().subtract(PaymentUtil.getPayedAmount()), ex, false).showDialog();
                } catch (MoveOrderException ex) {
                    MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre",
                            "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                } catch (JposException ex) {
                    MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                }
            }
            // Reached whether or not the sale was completed, so a part payment also closes the
            // terminal dialog as paid.
            dialog.setState(BaxiCardTerminalDialog.CARD_TERMINAL_STATE.PAYED, "Betalt kort: " + dialog.getPaymentAmount() + " NOK");
        }
    }
}
