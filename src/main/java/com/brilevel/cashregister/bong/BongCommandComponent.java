/*
 * Builds the bong command bar: a green-on-black text field inside a stippled border, an orange add
 * button and a blue search button. Enter in the field and the add button both run the same
 * BongCommandAction, whose subclass here clears and refocuses the field after every command. The
 * search button runs a simple search on click and an advanced search on a long press. Both
 * searches use the field's text unless it equals the help text.
 */
package com.brilevel.cashregister.bong;

import com.zirius.core.Workbench;
import com.zirius.gui.components.borders.StippledBorder;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.product.ProductSearchUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.listeners.LongPressMouseListener;
import com.brilevel.cashregister.ui.listeners.SelectAllOnClickMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class BongCommandComponent extends JPanel {

	/**
	 * Clears and focuses itself after its first paint, through invokeLater, so the focus request
	 * happens once the field is on screen; firstPaint keeps this to a single time.
	 */
	private final JTextField bongCommand = new JTextField() {
		boolean firstPaint = true;

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (firstPaint) {
				firstPaint = false;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						setBongCommandFocusAndClear();
					}
				});
			}
		}

	};
	private JLabel buttonAdd = new JLabel();
	private JLabel buttonSearch = new JLabel();
	/**
	 * Both search actions treat a field holding exactly this text as empty, so the help text
	 * itself is never searched for.
	 */
	private final static String searchHelpText = "Produkts\u00f8k";

	private final BongCommandAction bongCommandAction = new BongCommandAction(this) {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Runs after the command even when it ended in an error box, so the field is emptied
			// and refocused for the next input.
			super.actionPerformed(e);
			setBongCommandFocusAndClear();
		}
	};

	private final AbstractAction simpleSearchAction = new AbstractAction("", POS.getIcons().iconSearch) {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The second argument is true only when the field holds real text: an empty field or
			// the help text give ("", false), while "abc" gives ("abc", true).
			ProductSearchUtil.simpleSearchNow(
					(!bongCommand.getText().equals(searchHelpText)) ? bongCommand.getText() : "",
					!bongCommand.getText().equals(searchHelpText) && !bongCommand.getText().isEmpty());

		}
	};

	private final AbstractAction longPressSearchAction = new AbstractAction() {

		@Override
		public void actionPerformed(ActionEvent e) {
			// The button is disabled during the advanced search and re-enabled in finally, even if
			// the search throws.
			buttonSearch.setEnabled(false);
			try {
				ProductSearchUtil.advancedSearchNow(
						(!bongCommand.getText().equals(searchHelpText)) ? bongCommand.getText() : "",
						!bongCommand.getText().equals(searchHelpText) && !bongCommand.getText().isEmpty());
			} finally {
				buttonSearch.setEnabled(true);
			}
		}
	};

	private final LongPressMouseListener searchListener = new LongPressMouseListener(simpleSearchAction,
			longPressSearchAction, buttonSearch) {
	};

	public BongCommandComponent() {
		super(new BorderLayout());
		bongCommand.setFont(POS.fontLarge);
		bongCommand.setCaretColor(POS.getTextColorDisplay());
		bongCommand.putClientProperty("ZKasseFocusable", "true");

		setOpaque(true);
		setBackground(Color.BLACK);

		POSGuiUtil.treatInputField(bongCommand, Workbench.getMainFrame(), true, false, true);

		buttonSearch = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), Color.BLACK, simpleSearchAction, POS.fontLarge,
				ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);
		buttonSearch.addMouseListener(searchListener);

		buttonAdd = ButtonUtil.buildTouchLabel(Color.ORANGE, Color.WHITE, bongCommandAction, POS.fontLarge,
				ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);

		// Enter is bound only while the field has focus and calls the wrapped action, including
		// its clear and refocus.
		bongCommand.registerKeyboardAction(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				bongCommandAction.actionPerformed(e);
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), WHEN_FOCUSED);

		SelectAllOnClickMouseListener.installListener(bongCommand);

		JPanel wrapper = new JPanel(new BorderLayout());

		StippledBorder sb = new StippledBorder(Color.GREEN, 5, 5);

		wrapper.setBorder(sb);

		bongCommand.setBorder(new EmptyBorder(5, 5, 5, 5));
		wrapper.add(bongCommand);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		buttonPanel.setBorder(new EmptyBorder(0, 0, 0, 0));

		// The field, wrapper and button panel are non-opaque, so the component's own opaque black
		// background shows through them.
		bongCommand.setOpaque(false);
		bongCommand.setBackground(Color.BLACK);
		bongCommand.setForeground(Color.GREEN);

		buttonPanel.setOpaque(false);
		buttonPanel.setBackground(Color.BLACK);
		buttonPanel.setForeground(Color.GREEN);

		wrapper.setOpaque(false);
		wrapper.setBackground(Color.BLACK);
		wrapper.setForeground(Color.GREEN);

		buttonPanel.add(buttonAdd);
		buttonPanel.add(buttonSearch);

		add(wrapper);
		add(buttonPanel, BorderLayout.EAST);
	}

	/**
	 * Resets the colours, then selects all text so the next keystroke replaces whatever is left in
	 * the field.
	 */
	public void setBongCommandFocus() {
		bongCommand.setBackground(Color.BLACK);
		bongCommand.setForeground(Color.GREEN);
		bongCommand.requestFocusInWindow();
		bongCommand.selectAll();
	}

	/**
	 * Clearing first means selectAll selects nothing and the field starts empty.
	 */
	public void setBongCommandFocusAndClear() {
		bongCommand.setText("");
		setBongCommandFocus();
	}

	public JTextField getBongCommandInput() {
		return bongCommand;
	}

}
