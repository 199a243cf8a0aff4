/*
 * Lays out the cash register's system menu as three titled columns side by side: settlement
 * functions, tools and miscellaneous. The constructor collects each group's buttons into a list,
 * making them 150 by 70 through ButtonUtil. It then hands each list to buildGroup, which stacks
 * the buttons in a single-column grid and adds the result wrapped in a TouchScrollPanel. Some
 * buttons depend on the configured card terminal type or on framework features, so the set of
 * buttons varies by installation.
 */
package com.brilevel.cashregister.menu;

import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.gui.components.ZPanel;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.menu.actions.Akonto;
import com.brilevel.cashregister.menu.actions.CardTerminalAdmin;
import com.brilevel.cashregister.menu.actions.CashSettlement;
import com.brilevel.cashregister.menu.actions.EditBongText;
import com.brilevel.cashregister.menu.actions.GiftCardAdmin;
import com.brilevel.cashregister.menu.actions.HelpAction;
import com.brilevel.cashregister.menu.actions.NewProductAction;
import com.brilevel.cashregister.menu.actions.OpenCashdrawer;
import com.brilevel.cashregister.menu.actions.Payin;
import com.brilevel.cashregister.menu.actions.Payout;
import com.brilevel.cashregister.menu.actions.RegenerateCashSettlement;
import com.brilevel.cashregister.menu.actions.ReturnBong;
import com.brilevel.cashregister.menu.actions.ReturnBongByBongNr;
import com.brilevel.cashregister.menu.actions.ShowConsole;
import com.brilevel.cashregister.menu.actions.ShowFullscreen;
import com.brilevel.cashregister.menu.actions.ShowKeyboard;
import com.brilevel.cashregister.menu.actions.ShowReconcilliationReport;
import com.brilevel.cashregister.menu.actions.UseOnscreenKeyboard;
import com.brilevel.cashregister.menu.actions.VarejusteringKasse;
import com.brilevel.cashregister.menu.actions.XReport;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

@SuppressWarnings("serial")
public class SystemMenu extends ZPanel {

	public SystemMenu(CashRegisterOverlay parent) {
		// The X_AXIS box layout places each group built below next to the previous one, left to
		// right in call order.
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.setForeground(POS.getTextColorDisplay());
		this.setBackground(POS.getBackgroundDisplay());
		this.setOpaque(true);

		List<JButton> wrapper = new ArrayList<JButton>();
		wrapper.add(ButtonUtil.createButton(new CashSettlement(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new XReport(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new Payout(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new Payin(), 150, 70));

		if (UserModel.getSelger().getSystembruker()) {
		}

		// The terminal type decides the extra settlement buttons, compared ignoring case. NETS
		// adds terminal admin, gift card admin and the reconciliation report. POINT adds terminal
		// admin and the report. VIM adds terminal admin only, and any other type adds none.
		if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())) {
			wrapper.add(ButtonUtil.createButton(new CardTerminalAdmin(), 150, 70));
		}

		if ("NETS".equalsIgnoreCase(POS.getCardTerminalType())) {
			wrapper.add(ButtonUtil.createButton(new GiftCardAdmin(), 150, 70));
		}

		if ("POINT".equalsIgnoreCase(POS.getCardTerminalType())) {
			wrapper.add(ButtonUtil.createButton(new CardTerminalAdmin(), 150, 70));
		}

		if ("VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
			wrapper.add(ButtonUtil.createButton(new CardTerminalAdmin(), 150, 70));
		}

		if ("NETS".equalsIgnoreCase(POS.getCardTerminalType()) || "POINT".equalsIgnoreCase(POS.getCardTerminalType())) {
			wrapper.add(ButtonUtil.createButton(new ShowReconcilliationReport(), 150, 70));
		}
		// Regenerate settlement always comes last in the group, after any terminal buttons.
		wrapper.add(ButtonUtil.createButton(new RegenerateCashSettlement(), 150, 70));

		buildGroup("Kasseoppgj\u00f8r", wrapper);

		// A fresh list is used for each group, since buildGroup adds the given buttons to its own
		// container.
		wrapper = new ArrayList<JButton>();
		wrapper.add(ButtonUtil.createButton(new ReturnBong(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new ReturnBongByBongNr(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new Akonto(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new ShowKeyboard(), 150, 70));
		wrapper.add(ButtonUtil.createButton(new OpenCashdrawer(), 150, 70));

		wrapper.add(ButtonUtil.createButton(new EditBongText(), 150, 70));
		buildGroup("Verkt\u00f8y", wrapper);

		wrapper = new ArrayList<JButton>();
		// The full screen and console buttons appear only when the running framework reports
		// support for them.
		if (FrameworkFeatureManager.getFrameworkFeatures().isToggleFullScreenSupported()) {
			wrapper.add(ButtonUtil.createButton(new ShowFullscreen(), 150, 70));
		}
		if (FrameworkFeatureManager.getFrameworkFeatures().isShowConsoleSupported()) {
			wrapper.add(ButtonUtil.createButton(new ShowConsole(), 150, 70));
		}
		// This button comes from UseOnscreenKeyboard itself rather than ButtonUtil.createButton,
		// so its size is not set here.
		wrapper.add(UseOnscreenKeyboard.UseOnscreenKeyboard());
		// These three actions receive the overlay passed to the constructor.
		wrapper.add(ButtonUtil.createButton(new HelpAction(parent), 150, 70));
		wrapper.add(ButtonUtil.createButton(new NewProductAction(parent), 150, 70));
		wrapper.add(ButtonUtil.createButton(new VarejusteringKasse(parent), 150, 70));
		buildGroup("Diverse", wrapper);
	}

	/**
	 * Each call appends one column to this panel: a titled border in the display colors, a
	 * container with one row per button, and a touch scroll wrapper around both.
	 */
	private void buildGroup(String title, List<JButton> features) {
		ZPanel rootWrapper = new ZPanel();
		// The border is only a one-pixel line on top, with the title centered on it in the receipt
		// font.
		TitledBorder createTitledBorder = BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, POS.getTextColorDisplay()), title, TitledBorder.CENTER, TitledBorder.TOP, POS.fontBong, POS.getTextColorDisplay());
		rootWrapper.setBorder(createTitledBorder);
		rootWrapper.setForeground(POS.getTextColorDisplay());
		rootWrapper.setBackground(POS.getBackgroundDisplay());
		rootWrapper.setOpaque(true);
		// The GridLayout has features.size() rows, one column, and gaps of 5 pixels horizontally
		// and 2 vertically, so all buttons in a group share equal height.
		ZPanel container = new ZPanel(new GridLayout(features.size(), 1, 5, 2));
		container.setBorder(new EmptyBorder(0, 0, 0, 0));
		for (JButton b : features) {
			container.add(b);
		}
		ZPanel zPanel = new ZPanel();
		zPanel.add(container, BorderLayout.NORTH);
		rootWrapper.add(zPanel);
		this.add(new TouchScrollPanel(rootWrapper, 95));
	}
}
