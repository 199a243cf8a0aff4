/*
 * Wraps a standard dialog so that a virtual keyboard or number pad sits under whatever view the
 * caller sets. The wrapper panel holds the caller's view in its centre and keyboardWrapper in its
 * south; setView rebuilds that pair, and showKeyboard and showNumPad swap the single child of
 * keyboardWrapper. A toggle button in the help area switches between the two, with selected
 * meaning the full keyboard. The global KeyBoard is hidden when the window opens, and when the
 * window closes it is shown again at the command component if it was open when the dialog was
 * built.
 */
package com.brilevel.cashregister.keypads;

import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;

public class StandardDialogWithVirtualKeyboard<T> extends StandardDialog<T> {

    private final JToggleButton showKeyboard = new JToggleButton(ZiriusIcons.getIcon(POS.ICON_PATH + "new/keyboard_black.png"));
    private final JPanel wrapper = new JPanel(new BorderLayout());
    private final JPanel keyboardWrapper = new JPanel(new BorderLayout());

    public StandardDialogWithVirtualKeyboard(Component owner, String title, String subtitle, ImageIcon icon, boolean modal, boolean numpad) {
        super(owner, title, subtitle, icon, modal);
        // Captured at construction, before windowOpened hides the global keyboard, so the close
        // handler can tell whether to bring it back.
        final boolean oldKeybordOpen = KeyBoard.isOpen();
        // The toggle state mirrors the first pad: numpad=false selects the toggle and shows the
        // full keyboard.
        showKeyboard.setSelected(!numpad);
        // Not focusable, so clicking the toggle leaves focus in the field the keys type into.
        showKeyboard.setFocusable(false);
        wrapper.add(keyboardWrapper, BorderLayout.SOUTH); 
        if(numpad){
            showNumPad();
        } else {
            showKeyboard();
        }
        // Calls the superclass directly; this class's own setView would clear wrapper and expects
        // a caller view to put in it.
        super.setView(wrapper);
        this.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosed(WindowEvent e) {
                if (oldKeybordOpen) {
                    // The shared keyboard comes back beside the command component, whatever field
                    // it was attached to before.
                    KeyBoard.showKeyboardAtField(POS.getComponentController().getBongCommandComponent());
                }
            }

            @Override
            public void windowOpened(WindowEvent e) {
                KeyBoard.hideKeyboard();
            }
        });
        showKeyboard.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                System.err.println("XXXXX");
                // The toggle has already flipped its selected state when this runs, so unselected
                // means switch to the number pad.
                if (!showKeyboard.isSelected()) {
                    showNumPad();
                } else {
                    showKeyboard();
                }
            }
        });
        addHelpComponent(showKeyboard);
    }

    /**
     * No owner; modality and pad choice are passed through.
     */
    public StandardDialogWithVirtualKeyboard(String title, String subtitle, ImageIcon icon, boolean modal, boolean numpad) {
        this(null, title, subtitle, icon, modal, numpad);
    }
    
    /**
     * No owner, always modal.
     */
    public StandardDialogWithVirtualKeyboard(String title, String subtitle, ImageIcon icon, boolean numpad) {
        this(null, title, subtitle, icon, true, numpad);
    }

    @Override
    public void setView(Component view) {
        wrapper.removeAll();
        wrapper.add(view);
        wrapper.add(keyboardWrapper, BorderLayout.SOUTH);
    }

    /**
     * Builds a fresh DialogKeyBoard bound to this dialog on each call; revalidate and repaint are
     * needed because the panel may already be on screen when the toggle is used.
     */
    private void showKeyboard() {
        keyboardWrapper.removeAll();
        DialogKeyBoard keyBoard = new DialogKeyBoard(this);
        keyboardWrapper.add(keyBoard.getKeyBoard());
        keyboardWrapper.revalidate();
        keyboardWrapper.repaint();
    }

    /**
     * Same swap as showKeyboard, with a DialogNumPad.
     */
    private void showNumPad() {
        keyboardWrapper.removeAll();
        DialogNumPad keyBoard = new DialogNumPad(this);
        keyboardWrapper.add(keyBoard.getKeyBoard());
        keyboardWrapper.revalidate();
        keyboardWrapper.repaint();
    }

    public static void main(String[] args) {
        // Sample: a modal dialog with the number pad under a text area, centred on screen.
        StandardDialogWithVirtualKeyboard standardDialogWithVirtualKeyboard = new StandardDialogWithVirtualKeyboard<>("test", "test2", ZiriusIcons.getIcon("images/24/regnskap.png"), true,true);
        standardDialogWithVirtualKeyboard.setView(new JTextArea("Jalla"));
        standardDialogWithVirtualKeyboard.showDialogInCenter();
    }

}
