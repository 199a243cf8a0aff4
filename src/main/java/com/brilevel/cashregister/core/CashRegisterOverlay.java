/*
 * Overlay panel whose close button gets a black close icon from the POS icon folder. Each time
 * that button is created, all export jobs are also switched off through JobUtil.
 */
package com.brilevel.cashregister.core;

import com.jidesoft.swing.JideButton;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.export.forsendelse.JobUtil;

import javax.swing.Action;
import javax.swing.JComponent;

public class CashRegisterOverlay extends OverlayPanel {

    public CashRegisterOverlay(JComponent contentPane) {
        super(contentPane);
    }

    public CashRegisterOverlay() {
  }

    @Override
    public JideButton createCloseButton(Action action) {
        JideButton createCloseButton = super.createCloseButton(action);
        createCloseButton.setIcon(ZiriusIcons.getIcon(POS.ICON_PATH+"new/close_black.png"));
        JobUtil.setDisableAllExportJobs(true);
        return createCloseButton;
    }
    
}
