/*
 * Shows a StandardDialog with a wrapping text area preloaded from POS.getBongInfoText(), and
 * writes the edited text back through POS.setBongInfoText when the Lagre button is pressed.
 */
package com.brilevel.cashregister.bong;

import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.dialog.StandardDialog;
import com.brilevel.cashregister.core.POS;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for editing the bong info text.
 */
public class BongTextComponent extends StandardDialog {

    public BongTextComponent() {
        WhitePanel whitePanel = new WhitePanel(new BorderLayout());
        whitePanel.setBorder(new EmptyBorder(40, 40, 40, 40));
        // The 40 by 40 rows and columns size the text area itself; the 300 by 150 preferred size
        // below bounds the panel, and the scroll pane handles any overflow.
        final JTextArea textArea = new JTextArea(POS.getBongInfoText(), 40, 40);
        whitePanel.add(new JScrollPane(textArea));
        whitePanel.setPreferredSize(new Dimension(300, 150));
        // Word wrapping breaks long lines at word boundaries, so the text needs no horizontal
        // scrolling.
        textArea.setWrapStyleWord(true);
        textArea.setLineWrap(true);
        JButton saveButton = new JButton(new AbstractAction("Lagre") {

            {
                // The instance initializer of the anonymous action sets L as the button's
                // mnemonic.
                putValue(MNEMONIC_KEY, KeyEvent.VK_L);
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The text is stored only here, so leaving through the abort button keeps the
                // previous text in POS.
                POS.setBongInfoText(textArea.getText());
            }
        });
        setView(whitePanel);
        addAffirmativeComponent(saveButton);
        addDefaultAbortButton();

        // Shown from the constructor, so creating the object displays it; the view and buttons
        // must be set before this call.
        showDialogInCenter();

    }
}
