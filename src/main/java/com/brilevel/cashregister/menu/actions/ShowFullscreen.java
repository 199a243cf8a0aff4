/*
 * Menu action that toggles full-screen mode through the framework features on each activation. It
 * does no permission check and keeps no state of its own.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.core.framework.FrameworkFeatureManager;
import com.brilevel.cashregister.core.POS;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowFullscreen extends AbstractAction {
	
	public ShowFullscreen() {
		super("Fullskjerm", POS.getIcons().iconSystem);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		FrameworkFeatureManager.getFrameworkFeatures().toggleFullScreen();
	}
	
}
