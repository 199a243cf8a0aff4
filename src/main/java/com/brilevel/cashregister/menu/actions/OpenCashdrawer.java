/*
 * Menu action that opens the cash drawer through the JPOS helper and reports a failure in an error
 * box.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jpos.JposException;

public class OpenCashdrawer extends AbstractAction  {

    public OpenCashdrawer() {
        super("<html>Åpne kasse</html>", ZiriusIcons.getIcon("images/32/document_view.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Passes a fixed reason text so that manual openings can be told apart from other
            // drawer openings.
            JPOSUtil.openDrawer(null, "OPEN BY SYSTEMBUTTON", "0");
        } catch (JposException ex) {
            // Only JposException is caught here; any other exception propagates to the Swing event
            // handler.
            MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Kunne ikke åpne kasseskuff", ex, false).showDialog();
        }
    }
    
}
