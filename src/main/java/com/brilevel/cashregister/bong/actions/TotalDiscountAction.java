/*
 * Adds a whole-receipt discount as one line on the configured discount product, but only when the
 * register is set up to allow total discounts; otherwise it shows a message. The entered amount is
 * negated before the line is created.
 */
package com.brilevel.cashregister.bong.actions;

import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.dialog.BongTotalDiscountDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class TotalDiscountAction extends AbstractAction {

    public TotalDiscountAction(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        if (POS.isBongTotalDiscount()) {

            final BongTotalDiscountDialog discountDialog = new BongTotalDiscountDialog();

            discountDialog.addAffirmativeButton(new AbstractAction("OK", POS.getIcons().iconCashSettlement) {
                @Override
                public void actionPerformed(ActionEvent e) {

                    // A zero amount does nothing and leaves the dialog open. Because compareTo
                    // ignores scale, 0.00 also counts as zero.
                    if (discountDialog.getInputDiscountAmount().compareTo(BigDecimal.ZERO) != 0) {

                        System.out.println("Rabatt NOK : " + discountDialog.getInputDiscountAmount().negate());
                        // The entered amount is negated: entering 50 adds a line of -50, and
                        // entering -50 would add +50.
                        BongFactory.createDiscountLine(POS.getDiscountProductId(),
                                discountDialog.getInputDiscountAmount().negate());
                        discountDialog.dispose();
                    }
                }
            });

            discountDialog.addDefaultAbortButton();

            discountDialog.showDialogInCenter();

        } else {

            new MessageBox();
            MessageBox.createMessageBox("Ikke tillgang", "Kassen er ikke satt opp til å kunne bruke totalrabatt").showDialog();
        }
    }
}
