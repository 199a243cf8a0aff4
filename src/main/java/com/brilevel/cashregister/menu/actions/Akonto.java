/*
 * A menu action that adds one unit of the company's configured on-account item to the current
 * order. If that item id has no matching record in "varer", a message box is shown instead.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.core.Workbench;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class Akonto extends AbstractAction {

    public Akonto() {
        super("Betal Faktura/Akonto", ZiriusIcons.getIcon(POS.ICON_PATH + "new/money2.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String akontovareid = Workbench.getFirma()
                                       .getAkontovareid();
        // The id is read from the company record on each click, so changes to it take effect
        // without a restart.
        if (ExistUtils.doRecordExist(akontovareid, "varer")) {
            BongFactory.add1ToOrder(akontovareid);
        }
        else {

            MessageBox.createMessageBox("Ingen Akontovare",
                                        "Du må anngi en akontovare i firmaopplysninger")
                      .showDialog();

        }

    }
}
