/*
 * Handles the cash-payment button for the current receipt. It refuses internal-customer orders and
 * saves the order, then continues only when the order has lines and its header has no payment
 * transactions yet. The amount left to pay goes either to a CashAmountDialog, when
 * POS.isAlertOnCashPaymentButton() is set, or straight to PaymentUtil.paymentCash. Existing
 * payments open a PaymentComponent dialog instead.
 */
package com.brilevel.cashregister.payment.actions;

import com.zirius.dataObjects.paymenttransObject;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.PaymentComponent;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.cash.CashAmountDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class PayCurrentBongCash  extends AbstractAction
{
    public PayCurrentBongCash(String name, Icon icon)
    {
        super(name, icon);
    }

    public void actionPerformed(final ActionEvent e)
    {
       
         if (BongModel.getHode().getInternkunde()) {
                new MessageBox();
            MessageBox.createMessageBox("Internkunde", "Kan ikke betale internordre i kassen").showDialog();
            return;
        }
        // The order is saved before its line count and header id are read for the checks below.
        BongModel.saveCurrentOrder();
        if (BongModel.getLinjer().size() > 0) {
            List<paymenttransObject> paymentTrans = PaymentUtil.getPaymentTrans(BongModel.getHode().getHodeid());
            if (paymentTrans.isEmpty()) {

                BigDecimal fakturaBelop = BongModel.getHode().getFakturabelop().setScale(0, RoundingMode.HALF_UP);
                // Both amounts are rounded HALF_UP to whole units before subtracting. For example,
                // an invoice of 149.50 becomes 150 and a paid amount of 49.49 becomes 49, which
                // leaves 101.
                BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP)).setScale(0, RoundingMode.HALF_UP);
                System.out.println("Kontant : " + fakturaBelop+" amountLeftToPay: "+amountLeftToPay);

                if(POS.isAlertOnCashPaymentButton()){
                    final CashAmountDialog cashAmountDialog = new CashAmountDialog(amountLeftToPay, null);
                    cashAmountDialog.showDialogInCenter();
                }
                else{
                     PaymentUtil.paymentCash(amountLeftToPay, null);
                     DisplayUtil.subTotal("KUN KONTANT");
                     // This second save follows the recorded cash payment and the subtotal shown
                     // on the display.
                     BongModel.saveCurrentOrder();
                }
                
            } else {
                // Any existing payment transaction leads here rather than to a fresh cash amount,
                // and nothing is paid.
                final StandardDialog d = new PaymentComponent("Betalinger finnes!");
                d.setUndecorated(true);
                d.showDialogInCenter();
                return;
            }
        }
        else{
             new MessageBox();
               MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å betale").showDialog();
        }
    }
}
