/*
 * Swing action that takes card payment for the current receipt, through an integrated card
 * terminal when one is configured and otherwise by recording the card payment directly. If the
 * receipt header already has payments, the full payment dialog opens instead. Otherwise the order
 * is saved, the amount left is computed, and the terminal type from POS decides between the
 * CardTerminalHelper or CardTerminalAmountDialog flow and the direct PaymentUtil flow.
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
import com.brilevel.cashregister.payment.cardterminaldialog.CardTerminalAmountDialog;
import com.brilevel.cashregister.payment.cardterminaldialog.CardTerminalHelper;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import jpos.JposException;

public class PayCurrentBongCardTerminalNoDialog extends AbstractAction {

    public PayCurrentBongCardTerminalNoDialog(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        //Internbetaling skal ikke kunne ta betaling her
        if (BongModel.getHode().getInternkunde()) {
            new MessageBox();
            MessageBox.createMessageBox("Internkunde", "Kan ikke betale internordre i kassen").showDialog();
        } else {

            // Unlike the other payment actions, return mode alone does not block this one; the
            // allowed-for-return flag of payment object 20 decides.
            if (POS.isBongReturnMode() && PaymentUtil.getPaymentObject(20).getAllowedforreturn() == false) {
                MessageBox.createMessageBox("Returmodus", "Ikke gyldig betalingsmiddel for retur").showDialog();
            } else {
                if (BongModel.getLinjer().size() > 0) {
                    //If payments already exist on this receipt, open the payment dialog instead
                    List<paymenttransObject> pt = PaymentUtil.getPaymentTrans(BongModel.getHode().getHodeid());
                    // This check comes before the order is saved, so a receipt with earlier
                    // payments goes to the dialog without this action saving it.
                    if (!pt.isEmpty()) {
                        StandardDialog d = new PaymentComponent("Betalinger finnes!");
                        d.setUndecorated(true);
                        d.showDialogInCenter();
                        return;
                    }

                    //Set message
                    DisplayUtil.subTotal("Betales i kortterminal");
                    BongModel.saveCurrentOrder();

                    //Subtract the amount already paid
                    BigDecimal fakturaBelop = BongModel.getHode().getFakturabelop().setScale(2, RoundingMode.HALF_UP);
                    // Both amounts are rounded half-up to two decimals before subtracting, so an
                    // invoice of 250.004 becomes 250.00 and, with 100.00 paid, leaves 150.00; the
                    // next line keeps the result at two decimals.
                    BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(2, RoundingMode.HALF_UP));
                    amountLeftToPay = amountLeftToPay.setScale(2, RoundingMode.HALF_UP);
                    // NETS counts as integrated only when its port setting is not "X", while POINT
                    // and VIM always do, all compared ignoring case; any other type records the
                    // payment without a terminal.
                    System.out.println("Bruker kortterminal port : " + POS.getCardTerminalComPort() + " amountLeftToPay :" + amountLeftToPay);

                    //Integrated card terminal types (NETS with a configured port, POINT, VIM)
                    if (("NETS".equalsIgnoreCase(POS.getCardTerminalType()) && !"X".equalsIgnoreCase(POS.getCardTerminalComPort()))
                            || "POINT".equalsIgnoreCase(POS.getCardTerminalType())
                            || "VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
                        System.out.println("Bruker kortterminal " + POS.getCardTerminalType() + " IP:PORT : " + POS.getCardTerminalComPort() + ":" + POS.getCardTerminalBaudRate());
                        //if overpayment is allowed, let the operator enter the amount
                        if (PaymentUtil.getPaymentObject(20).getAllowoverpayment()) {
                            // With overpayment allowed on payment object 20, the amount dialog
                            // opens with the amount left; otherwise the terminal flow starts at
                            // once, with the amount left passed twice and zero as the third
                            // amount.
                            CardTerminalAmountDialog cardTerminalAmountDialog = new CardTerminalAmountDialog(amountLeftToPay, false, null);
                            cardTerminalAmountDialog.showDialogInCenter();
                        } else {
                            CardTerminalHelper.initPayment(amountLeftToPay, amountLeftToPay, BigDecimal.ZERO, false, null);
                        }

                    } else {
                        // The direct path records payment object 20 for the full amount left, then
                        // completes the transaction passing PaymentUtil.isCashUsed() through.
                        try {
                            //Complete the transaction
                            String cardnmbr = "XXXXXXX1234";
                            String banknbr = "0";
                            PaymentUtil.createNewPayment(20, 1, amountLeftToPay, cardnmbr, banknbr);//paymentnr 20 : kort
                            PaymentUtil.completeTransactionAsProgress("Bong skal betales med kort. Beløp : " + fakturaBelop + " NOK", cardnmbr, banknbr, false, "", PaymentUtil.isCashUsed(), BigDecimal.ZERO);
                        } catch (InsufficientFundsException ex) {
                            MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + (BongModel.getHode().getFakturabelop().subtract(PaymentUtil.getPayedAmount())), ex, false).showDialog();
                        } catch (MoveOrderException ex) {
                            MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                        } catch (JposException ex) {
                            MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                        }
                    }
                } else {
                    MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å betale").showDialog();
                }
            }
        }
    }
}
