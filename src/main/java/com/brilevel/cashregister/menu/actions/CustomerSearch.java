/*
 * Defines a menu action labelled for customer search with the zoom-in icon, and its handler body
 * is empty.
 */
package com.brilevel.cashregister.menu.actions;

import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CustomerSearch extends AbstractAction {

    public CustomerSearch() {
        // The html tags make Swing render the label as HTML.
        super("<html>Kundesøk</html>", POS.getIcons().iconZoomin);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    }
}
