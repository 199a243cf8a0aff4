/*
 * Opens the main POS panel from the shared library as an overlay, but only when
 * UserModel.getSelger().getSystembruker() is true. For any other user, it shows a no-access
 * message.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.export.forsendelse.JobUtil;
import com.zirius.pos.gui.PosMainPanel;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CashSettlementsZirius extends AbstractAction {

    public CashSettlementsZirius() {
        super("Kasse",
                       ZiriusIcons.getIcon("images/logos/logo_32x32.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The check uses the user held in UserModel at click time. A null user there would throw
        // before either branch runs.
        if (UserModel.getSelger()
                     .getSystembruker()) {
            PosMainPanel posMainPanel = new PosMainPanel();
            posMainPanel.init();
            // Export jobs are turned back on before the panel is shown, whenever this path is
            // taken.
            JobUtil.setDisableAllExportJobs(false);
            OverlayController.getMainOverlay()
                             .showOverlay(posMainPanel,
                                          "Kasseoppgjør i Zirius",
                                          ZiriusIcons.getIcon(
                                                  "images/logos/logo_16x16.png"));

        }
        else {
            MessageBox.showMessageBox("Ikke tillgang", "Må være systembruker i Zirius ERP");
        }


    }
}
