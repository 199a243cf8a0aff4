/*
 * Builds the panel of cash-denomination buttons used during payment. Unless the register is
 * configured with no cash drawer, one button is created for each entry of
 * PaymentTypeCashNOK.paymentCashNOKList(). Pressing a button records a payment of that
 * denomination times the numpad quantity, resets the numpad and refreshes the shared payment total
 * view. When nothing is left to pay, the press only shows a message.
 */
package com.brilevel.cashregister.payment;

import com.jidesoft.swing.JideButton;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.keypads.NumPad;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

public class PaymentCashNOKComponent extends JPanel
{

    public PaymentCashNOKComponent()
    {
        // this panel is used to contain the cash buttons
        final JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.setPreferredSize(new Dimension(500, 500));
        // Five rows by two columns; GridLayout adds columns when there are more than ten buttons.
        JPanel cashPanel = new JPanel(new GridLayout(5, 2));
        // With no cash drawer, the wrapper is still added but stays empty at its 500x500 size.
        if (!POS.isNoCashdrawer())
        {

            // add cash buttons
            for (final PaymentTypeCashNOK cash : PaymentTypeCashNOK.paymentCashNOKList())
            {
                final JideButton b = new JideButton(new AbstractAction("", cash.getIcon())
                {

                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        try
                        {
                            // The invoice total and the paid sum are both rounded to whole units
                            // before comparing. For example, 100.40 due with 100 paid leaves 0, so
                            // the press is refused.
                            BigDecimal fakturaBelop = BongModel.getHode().getFakturabelop().setScale(0, RoundingMode.HALF_UP);
                            BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP));

                            if (amountLeftToPay.compareTo(BigDecimal.ZERO) > 0)
                            {
                                BigDecimal numPadQuantity = NumPad.getNumPadQuantity();

                                // The amount is the denomination times the numpad quantity: a 200
                                // note with quantity 3 records 600. It is not limited to the
                                // remaining amount.
                                PaymentUtil.createNewPayment(1, 0, cash.getAmount().multiply(numPadQuantity), "", "");
                                // The numpad is reset so the next press starts from quantity 1
                                // with no typed amount.
                                NumPad.setNumPadAmount("");
                                NumPad.setNumPadQuantity(String.valueOf(1));
                                POS.getComponentController().getPaymentTotalComponent().init();
                            }
                            else
                            {
                                MessageBox.createMessageBox("Betaling", "Du har allerede betalt nok for å fullføre salget.").showDialog();
                            }
                        }
                        catch (Exception ex)
                        {
                            // Any failure here is printed and logged at SEVERE, and no dialog is
                            // shown to the user.
                            ex.printStackTrace();
                            Logger.getLogger(PaymentCashNOKComponent.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
                b.setButtonStyle(2);
                cashPanel.add(b);
            }
            wrapper.add(cashPanel, BorderLayout.CENTER);

        }
        add(wrapper);
    }
}
