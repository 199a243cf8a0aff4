/*
 * Swing action that pays the whole current receipt by card without an integrated terminal and
 * without opening the payment dialog. It runs the same internal-customer, return-mode and
 * empty-receipt checks as the plain payment action, then saves the order and looks up payments
 * already recorded for the receipt header. With none, it records one card payment for the amount
 * left and completes the transaction through PaymentUtil; with some, it opens the full payment
 * dialog instead. Errors from recording or completing the payment end in an error message box.
 */
package com.brilevel.cashregister.payment.actions;

import com.zirius.dataObjects.paymenttransObject;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.PaymentComponent;
import com.brilevel.cashregister.payment.PaymentUtil;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import jpos.JposException;

public class PayCurrentBongCardNoDialog extends AbstractAction {

    public PayCurrentBongCardNoDialog(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        //Internbetaling skal ikke kunne ta betaling her
        if (BongModel.getHode().getInternkunde()) {
            new MessageBox();
            MessageBox.createMessageBox("Internkunde", "Kan ikke betale internordre i kassen").showDialog();
        } else {
            // The command field is cleared and focused before the return-mode and line checks, so
            // this happens even when payment is refused.
            POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();

            if (POS.isBongReturnMode() == true) {
                MessageBox.createMessageBox("Returmodus", "Ikke gyldig betalingsmiddel for retur").showDialog();
            } else {
                if (BongModel.getLinjer().size() > 0) {
                    try {
                        //Bong skal betales med kort
                        BongModel.saveCurrentOrder();
                        //Set message
                        DisplayUtil.subTotal("Betales med kort");
                        System.out.println("Betaling kort ingen dialog");

                        List<paymenttransObject> pt = PaymentUtil.getPaymentTrans(BongModel.getHode().getHodeid());
                        //if there are no payments yet, pay the whole bong by card without dialog
                        if (pt.isEmpty()) {

                            // The invoice amount is rounded half-up to two decimals while the paid
                            // amount is rounded half-up to whole units before subtracting; for
                            // example an invoice of 149.995 becomes 150.00, and a paid amount of
                            // 40.50 rounds to 41, leaving 109.00.
                            BigDecimal fakturabelop = BongModel.getHode().getFakturabelop().setScale(2, RoundingMode.HALF_UP);
                            BigDecimal amountLeftToPay = fakturabelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP));
                            System.out.println("Bruker kortterminal ikke integrert");
                            //Complete the transaction
                            String cardnmbr = "XXXXXXX1234";
                            String banknbr = "0";
                            PaymentUtil.createNewPayment(2, 1, amountLeftToPay, cardnmbr, banknbr);
                            // The completion message quotes the rounded invoice amount, not the
                            // amount left to pay that was recorded on the line above.
                            PaymentUtil.completeTransactionAsProgress("Bong skal betales med kort uten terminal. Beløp : " + fakturabelop + " NOK", cardnmbr, banknbr, false, "", false, BigDecimal.ZERO);

                            return;
                        } else {
                            // Existing payments send the operator to the payment dialog, so a card
                            // payment for the full remainder is only recorded automatically on a
                            // receipt with no earlier payments.
                            StandardDialog d = new PaymentComponent("Betalinger finnes!");
                            d.setUndecorated(true);
                            d.showDialogInCenter();
                            return;
                        }

                    } catch (InsufficientFundsException ex) {
                        //Insufficient amount to pay bill
                        MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + (BongModel.getHode().getFakturabelop().subtract(PaymentUtil.getPayedAmount())), ex, false).showDialog();
                        return;
                    } catch (MoveOrderException ex) {
                        MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Kontant betalingen er registrert, men det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                        return;
                    } catch (JposException ex) {
                        // A JposException from the calls in the try block is reported as a printer
                        // communication failure.
                        MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                        return;
                    }
                } else {
                    MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å betale").showDialog();
                }
            }
        }
    }
}
