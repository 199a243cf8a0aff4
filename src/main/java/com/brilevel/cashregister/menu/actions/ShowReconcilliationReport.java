/*
 * Menu action that opens a maximized window showing the card terminal reconciliation receipt
 * stored in POS as plain, editable text.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JTextArea;

public class ShowReconcilliationReport extends AbstractAction {
	
	public ShowReconcilliationReport() {
		super("<html>Avstemming rapport</html>", ZiriusIcons.getIcon("images/32/column-chart.png"));
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		JFrame reportFrame = new JFrame("Avstemming rapport");
		// The text is read when the action runs. If the POS field is replaced later, an already
		// open window does not change.
		JTextArea txt = new JTextArea(POS.cardTerminalReconsilliationReciept);
		txt.setPreferredSize(new Dimension(400, 600));
		reportFrame.add(txt);
		reportFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
		reportFrame.setVisible(true);
		
		// Each click creates a new frame. Disposing on close releases it instead of only hiding
		// it.
		reportFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		
	}
	
}
