/*
 * A menu action that builds a new BongTextComponent on each click, using the charts icon and its
 * own label.
 */
package com.brilevel.cashregister.menu.actions;

import com.brilevel.cashregister.bong.BongTextComponent;
import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EditBongText extends AbstractAction {

    public EditBongText() {
        super("Endre bongtekst", POS.getIcons().iconCharts);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new BongTextComponent();
    }
}
