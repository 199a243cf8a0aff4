/*
 * Opens the product-group browser: a new ProductGroupComponent is built on each invocation and
 * shown in the right-hand overlay under the title "Varegrupper".
 */
package com.brilevel.cashregister.productgroup;

import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;

public class ProductGroupAction extends AbstractAction{
	
	public ProductGroupAction() {
		// The label and the system icon from POS.getIcons() are given to AbstractAction, so any
		// button or menu item bound to this action shows them.
		super("Varegrupper(Beta)",POS.getIcons().iconSystem);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		ProductGroupComponent pgc = new ProductGroupComponent();
		JTree jTree = pgc.jTree;
		OverlayController.getRightOverlay().showOverlay(pgc, "Varegrupper");	
	}

}
