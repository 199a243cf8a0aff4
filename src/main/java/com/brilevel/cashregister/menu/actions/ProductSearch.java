/*
 * Menu action that shows a search label and icon; clicking it does nothing.
 */
package com.brilevel.cashregister.menu.actions;

import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProductSearch extends AbstractAction{

    public ProductSearch()
    {
        super("Søk",POS.getIcons().iconZoomin);
    }
    @Override
    public void actionPerformed(ActionEvent e)
    {   
    }
    
}
