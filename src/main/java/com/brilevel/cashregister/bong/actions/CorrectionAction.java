/*
 * Opens a correction dialog for the last line on the current receipt. This happens only when the
 * receipt has lines and the seller's register profile equals "-1"; in every other case a single
 * message is shown instead.
 */
package com.brilevel.cashregister.bong.actions;

import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.BongCorrectionComponent;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class CorrectionAction extends AbstractAction {

    public CorrectionAction(String name, Icon icon) {
        super(name, icon);


    }

    @Override
    public void actionPerformed(ActionEvent e) {

        System.err.println("BongModel.getLinjer().size() : " + BongModel.getLinjer().size());
        //---> Brukeres rettigheter i Zirius for bong korreksjon må tilfredsstilles
        if (BongModel.getLinjer().size() > 0 && UserModel.getSelger().getKasseprofil().equals("-1")) {


            final StandardDialogWithVirtualKeyboard standardDialog = new StandardDialogWithVirtualKeyboard<>("Korriger bong", "", ZiriusIcons.getIcon("images/16/garbage.png"), true);


            // The last line in the list is corrected. For a receipt with three lines, index 2 is
            // passed to the component.
            final BongCorrectionComponent bongCorrectionComponent = new BongCorrectionComponent((linjeObject) BongModel.getLinjer().get(BongModel.getLinjer().size() - 1));
            standardDialog.setPreferredSize(new Dimension(400, 600));

            standardDialog.setView(bongCorrectionComponent);

            standardDialog.showDialogInCenter();
        } else {
            new MessageBox();
            // The same message covers both an empty receipt and a profile other than "-1".
            MessageBox.createMessageBox("Mangler varer/rettigheter", "Det finnnes ingen varer i bongen, eller du har ikke rettigheter til å korrigere bong.").showDialog();
        }
    }
}
