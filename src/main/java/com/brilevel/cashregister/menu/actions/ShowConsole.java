/*
 * Menu action labelled "Vis konsoll" that asks the framework features to show their console. It
 * holds no state and does no permission check.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowConsole extends AbstractAction {
	
	public ShowConsole() {
		super("Vis konsoll", ZiriusIcons.getIcon(POS.ICON_PATH + "new/console.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		FrameworkFeatureManager.getFrameworkFeatures().showConsole();
	}
	
}
