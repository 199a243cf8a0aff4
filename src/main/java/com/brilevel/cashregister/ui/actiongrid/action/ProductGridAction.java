/*
 * Action that, when fired, shows the details of the one varerObject it was built with in the
 * right-hand overlay. actionPerformed builds a fresh white panel and wraps it in a
 * CashRegisterOverlay. It places a ProductViewerComponent bound to that overlay inside and loads
 * the product into it. It then hands the overlay to OverlayController under a title made from the
 * product's vareid and varenavn.
 */
package com.brilevel.cashregister.ui.actiongrid.action;

import com.zirius.dataObjects.varerObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.product.productviewer.ProductViewerComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class ProductGridAction extends AbstractAction{
	/**
	 * Fixed at construction, so every firing of this action shows the same product.
	 */
	private varerObject vare;
	public ProductGridAction(varerObject vare){
		super("POS vare",ZiriusIcons.getIcon("images/16/package.png"));
		this.vare = vare;
	}
	
	public void actionPerformed(ActionEvent e) {
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.setBackground(Color.WHITE);
		// Every firing creates new panel, overlay and viewer instances; nothing is kept between
		// openings.
		CashRegisterOverlay overlayContent = new CashRegisterOverlay(content);
		ProductViewerComponent prCmp = new ProductViewerComponent(overlayContent);
		prCmp.setBorder(UiUtils.createTextLineBorder("Varedetaljer"));
		content.add(prCmp);
		prCmp.setModel(vare);
		OverlayController.getRightOverlay().showOverlay(overlayContent,
					vare.getVareid()+" - "+vare.getVarenavn());
	}
	

}
