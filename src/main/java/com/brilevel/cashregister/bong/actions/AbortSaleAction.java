/*
 * Handles the cancel-sale command for the current receipt. If any amount has been paid it only
 * shows an error. Otherwise it opens a confirmation dialog with three choices: delete calls
 * BongModel.deleteSale, park hands the same event to a new ParkSaleAction, and the default abort
 * button closes the dialog with no change.
 */
package com.brilevel.cashregister.bong.actions;

import com.zirius.core.Workbench;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.payment.PaymentUtil;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class AbortSaleAction extends AbstractAction {

    public AbortSaleAction(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        BigDecimal payedAmount = PaymentUtil.getPayedAmount();

        // Any non-zero paid amount, positive or negative, blocks cancelling; only zero lets
        // the user continue.
        if (payedAmount.compareTo(BigDecimal.ZERO) != 0) {

            // Returning here means the dialog is never built, so neither deleting nor parking is
            // offered while a payment is registered.
            MessageBox.createErrorMessageBox("Det finnes betaling på bong", "Du kan ikke Avbryte/slette dette salget.\n Det finnes betaling knyttet til bongen").showDialog();
            return;
        }
        // Declared final so the anonymous button actions below can dispose this same dialog
        // instance.
        final StandardDialog<Object> createQuestionDialogTemplate = QuestionDialogHelper.createQuestionDialogTemplate(Workbench.getMainFrame(), "Avbryt salg", "Orden blir flyttet til POS_SLETTET i Zirius", "Er du sikker på at du vil avbryte salget?");

        createQuestionDialogTemplate.addAffirmativeButton(new AbstractAction("Slett", ZiriusIcons.getIcon("images/16/garbage.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                BongModel.deleteSale();

                // Dispose runs only after deleteSale returns, so if deleteSale throws, the dialog
                // stays open.
                createQuestionDialogTemplate.dispose();
            }
        });
        createQuestionDialogTemplate.addHelpButton(new AbstractAction("Parker", ZiriusIcons.getIcon("images/16/media_pause.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // This dialog is disposed before ParkSaleAction runs, and the original event is
                // passed on to it unchanged.
                createQuestionDialogTemplate.dispose();
                ParkSaleAction parkSaleAction = new ParkSaleAction("Parker", ZiriusIcons.getIcon("images/16/media_pause.png"));
                parkSaleAction.actionPerformed(e);
            }
        });
        createQuestionDialogTemplate.addDefaultAbortButton();
        createQuestionDialogTemplate.showDialogInCenter();
    }
}
