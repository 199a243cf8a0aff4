/*
 * Swing action that opens the payment dialog for the current receipt. It first checks, in order,
 * that the order is not for an internal customer, that the register is not in return mode, and
 * that the receipt has at least one line; each failed check shows its own message box and stops.
 */
package com.brilevel.cashregister.payment.actions;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.PaymentComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class PayCurrentBong extends AbstractAction {

    public PayCurrentBong(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        //Internbetaling skal ikke kunne ta betaling her
        if (BongModel.getHode().getInternkunde()) {
            new MessageBox();
            MessageBox.createMessageBox("Internkunde", "Kan ikke betale internordre i kassen").showDialog();
        } else {

            if (POS.isBongReturnMode() == true) {
                MessageBox.createMessageBox("Returmodus", "Ikke gyldig betalingsmiddel for retur").showDialog();
            } else {
                if (BongModel.getLinjer().size() > 0) {
                    // The order is saved and the customer display updated before the undecorated
                    // payment dialog is shown centred.
                    BongModel.saveCurrentOrder();
                    //Set message
                    DisplayUtil.subTotal("Venter på betaling");
                    StandardDialog d = new PaymentComponent("BETALING");
                    d.setUndecorated(true);
                    d.showDialogInCenter();
                } else {
                    MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å betale").showDialog();

                }
            }
        }
    }
}
