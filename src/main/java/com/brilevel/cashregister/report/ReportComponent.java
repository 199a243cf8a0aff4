/*
 * Builds a panel with three parts stacked in one column. The first is this workstation's top-30
 * product report. Next to it sits a JavaFX panel that BudgetUtil fills with the daily report.
 * Below is a button that opens the daily budget admin dialog. refresh rebuilds everything through
 * initAndShowGUI, which starts with removeAll so repeated refreshes replace the content rather
 * than add to it. The JavaFX part is filled later on the FX thread, and the report zoom runs later
 * on the Swing event thread.
 */
package com.brilevel.cashregister.report;

import com.jidesoft.swing.JideButton;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.menu.SpeedMenuRefreshableComponent;
import com.brilevel.cashregister.report.budget.BudgetDailyAdminComponent;
import com.brilevel.cashregister.report.budget.BudgetUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class ReportComponent extends JPanel implements SpeedMenuRefreshableComponent {
	
	public ReportComponent() {
		super(new SpringLayout());
		initAndShowGUI();
	}
	
	private void initAndShowGUI() {
		removeAll();
		JPanel wrapper = new JPanel(new BorderLayout());
		final JFXPanel fxPanel = new JFXPanel();
		wrapper.add(fxPanel,BorderLayout.WEST);
		String report = "varerTop30Liste";
		reportQue queue = new reportQue();
		// Selects rows for the current workstation id with sessionid '0'; queue.getReport() is
		// then handed to the viewer as the report data.
		String where = " where hode.workstationid='"+POS.getWorkstationID()+"' and hode.sessionid='0'";
		queue.addReport(report, where, 3);
		try {
			final ViewerController createViewer = ViewerFactory.createViewer("report");
			createViewer.addDefaultViewerCustomizers();
			createViewer.viewObject("varerTop30Liste.jrpxml",queue.getReport());
			// Deferring the zoom lets the viewer component be added and laid out first, so the
			// fit-to-width can use its real size.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					createViewer.fireBusCommand("zoomFitToScreen","width",null);
				}
			});

			wrapper.add(createViewer.getViewerComponent());
		} catch (Exception ex) {
		}
		add(wrapper);
		JideButton adminButton = new JideButton("Admin budsjett",ZiriusIcons.getIcon("images/32/preferences.png"));
		adminButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				System.out.println("Klikker p\u00e5 admin budsjett");
				StandardDialog dialog = new StandardDialog();
				dialog.setView(new BudgetDailyAdminComponent());
				dialog.setCloseOnClickOutside(true);
				dialog.showDialogInCenter();
			}
		});
		add(adminButton, BorderLayout.SOUTH);
		// JavaFX content must be created on the FX application thread, so filling fxPanel is
		// handed to Platform.runLater instead of running on the Swing thread.
		Platform.runLater(new Runnable() {
			
			@Override
			public void run() {
				initFX(fxPanel);
			}
		});
		// Lays out the children as a single column with as many rows as components: the wrapper
		// and the admin button give 2 rows, with 40 pixels of horizontal and 5 of vertical
		// padding.
		SpringUtilities.makeCompactGrid(this,this.getComponentCount(), 1, 0, 0, 40, 5);
		revalidate();
		repaint();
		
	}

	

	/**
	 * Lets BudgetUtil.getDailyReport place the daily budget report into the given panel.
	 */
	private static void initFX(JFXPanel fxPanel) {
		fxPanel = BudgetUtil.getDailyReport(fxPanel);
	}

	/**
	 * Standalone test entry that starts a test POS session and shows the component in a small
	 * frame.
	 */
	public static void main(String[] args) {
		POSInit.initTestSession();
		final JFrame f = new JFrame("FX test");

		f.setSize(300, 200);
		f.setVisible(true);
		f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		f.add(new ReportComponent());
	}

	@Override
	public boolean isAutoRefresh() {
		return true;
	}

	@Override
	public void refresh() {
		initAndShowGUI();
		
	}

}
