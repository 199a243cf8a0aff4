/*
 * Handles the text entered in the bong command field. A prefix chooses between switching customer
 * by id, switching customer by external id, or switching salesman. Any other text is resolved to a
 * vareid and added to the order through BongFactory. When no vareid is found, a small modal dialog
 * offers a simple product search or closing. Failures in each branch are reported through
 * MessageBox error dialogs instead of being thrown, and the input is always read from the
 * BongCommandComponent given to the constructor.
 */
package com.brilevel.cashregister.bong;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.product.ProductSearchUtil;
import com.brilevel.cashregister.product.ProductUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class BongCommandAction extends AbstractAction {

	private final BongCommandComponent bongProductComponent;

	/**
	 * Prefixes are compared against the upper-cased input, so "e#" and "s#" also match; checking
	 * "#" first does not shadow "E#" or "S#" because those start with a letter.
	 */
	private final String PREFIX_CUSTOMER_CHOOSER = "#";
	private final String PREFIX_CUSTOMER_EKSTERNID_CHOOSER = "E#";
	private final String PREFIX_SALESMAN_CHOOSER = "S#";

	BongCommandAction(BongCommandComponent component) {
		super("", POS.getIcons().iconForward);
		bongProductComponent = component;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String inputText = bongProductComponent.getBongCommandInput().getText().trim();

		if (inputText.length() > 0) {
			if (inputText.toUpperCase().startsWith(PREFIX_CUSTOMER_CHOOSER)) {
				try {
					// Strips the first "#" from the original text and parses the rest, so "# 42"
					// gives kundeid 42; a non-numeric remainder throws NumberFormatException,
					// which the catch below shows as an error box.
					int kundeid = Integer.parseInt(inputText.replaceFirst(PREFIX_CUSTOMER_CHOOSER, "").trim());
					kundeObject kunde = KundeUtils.getKunde(kundeid);
					if (kunde != null) {
						BongModel.changeCustomer(kunde);
					} else {
						MessageBox.createErrorMessageBox("Finner ikke kunde", "Gjorde oppslag p\u00e5 id:" + kundeid)
								.showDialog();
					}
				} catch (Exception eee) {
					MessageBox.createErrorMessageBox("Kunde hurtigoppslag", eee + "").showDialog();

				}
				// Returning here keeps a customer command from falling through to the product
				// lookup.
				return;
			}
			if (inputText.toUpperCase().startsWith(PREFIX_CUSTOMER_EKSTERNID_CHOOSER)) {
				{
					try {
						// Cuts the prefix by length instead of with replaceFirst, so a lower-case
						// "e#" is removed as well.
						String input = inputText.substring(PREFIX_CUSTOMER_EKSTERNID_CHOOSER.length()).trim();
						int kundeid = ProductUtil.getKundeidFromEan(input);
						// A kundeid of zero or less is treated as not found.
						if (kundeid > 0) {
							BongModel.changeCustomer(kundeid);
						} else {
							MessageBox.createErrorMessageBox("Finner ikke kunde", "Gjorde oppslag p\u00e5 eksternid:" + input)
									.showDialog();
						}
					} catch (Exception eee) {
						MessageBox.createErrorMessageBox("Kunde hurtigoppslag eksternid", eee.getMessage(), eee).showDialog();
					}
					return;
				}

			}
			if (inputText.toUpperCase().startsWith(PREFIX_SALESMAN_CHOOSER)) {
				String input = inputText.substring(PREFIX_SALESMAN_CHOOSER.length()).trim();
				try {
					// Logs in the typed user with an empty password; a false return is shown as an
					// error box and the current salesman is passed along.
					if (!POS.loginUser(input, "", POS.isUserChangeQuick(), UserModel.getSelger())) {
						MessageBox.createErrorMessageBox("Finner ikke selger", "" + input).showDialog();
					}
				} catch (Exception eee) {
					MessageBox.createErrorMessageBox("Feil ved bytting av selger", eee + "").showDialog();
				}
				return;
			}

			// Removes leading zeros but keeps at least one character: "01234" becomes "1234",
			// "0000000" becomes "0" and "000000z" becomes "z". It appears only in the dialog
			// title; the lookup below uses the untrimmed input.
			String zeroStrippedInput = inputText.replaceFirst("^0+(?!$)", "");
			String findVareid = ProductUtil.getVareidFromInput(inputText, false);
			// A found vareid is added with a count of one, with the raw input passed as the gtin.
			if (findVareid != null) {
				addMerchandiseToTable(findVareid, inputText);
			} else {
				// Finner ikke vare, vis søkeboksen
				final StandardDialog dialog = new StandardDialog(bongProductComponent,
						"Finner ikke vare: " + inputText + " / " + zeroStrippedInput, null, ZiriusIcons.getIcon("images/32/individ.png"),
						true);

				dialog.setBackground(POS.getBackgroundMain());
				dialog.setPreferredSize(new Dimension(300, 200));

				JPanel panel = new JPanel(new GridLayout(1, 2));
				panel.setOpaque(true);
				panel.setBackground(POS.getBackgroundMain());

				MultilineLabel multilineLabel = new MultilineLabel("S\u00f8kte i:  \nVarenr\nEan\nGTIN\nLev.varenr\nNobbNr\nSerienummer");
				multilineLabel.setBorder(new EmptyBorder(10, 50, 10, 50));

				AbstractAction simpleSearchAction = new AbstractAction("S\u00f8k", POS.getIcons().iconZoomin) {
					@Override
					public void actionPerformed(ActionEvent e) {
						// Closes the dialog first, then runs a simple search on the raw input
						// text.
						dialog.dispose();
						ProductSearchUtil.simpleSearchNow(inputText, true);
					}
				};

				AbstractAction closeAction = new AbstractAction("Lukk", POS.getIcons().iconExitRed) {
					@Override
					public void actionPerformed(ActionEvent e) {
						dialog.dispose();
					}
				};
				JLabel searchButton = ButtonUtil.buildTouchLabel(POS.getButtonColorBlue(), Color.BLACK, simpleSearchAction,
						POS.fontLarge, ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);
				JLabel canselButton = ButtonUtil.buildTouchLabel(POS.getButtonColorRed(), Color.white, closeAction, POS.fontLarge,
						ButtonUtil.BUTTON_TOUCH_DIMENSION60X60);
				panel.add(searchButton);
				panel.add(canselButton);
				// The custom panel carries its own search and close buttons, so the dialog's
				// standard button panel is hidden.
				dialog.setView(panel);
				dialog.setButtonPanelVisible(false);
				dialog.showDialogInCenter();
			}
		}
	}

	/**
	 * Accepts a line whose vareid exists in "varer" and whose antall is positive. If the line has
	 * no vareid but the current input text is an existing vareid, the line takes that vareid and
	 * an antall of one and is accepted. Any other unknown vareid is rejected.
	 */
	private boolean validateLine(linjeObject line) {
		String vareid = POS.getComponentController().getBongCommandComponent().getBongCommandInput().getText();

		if (!ExistUtils.doRecordExist(line.getVareid(), "varer")) {
			// Vi har ingen gyldig vareid!
			if (line.getVareid() == null && ExistUtils.doRecordExist(vareid, "varer")) {
				line.setVareid(vareid);
				line.setAntall(BigDecimal.ONE);
				return (line.getAntall().compareTo(BigDecimal.ZERO) > 0);
			}
			return false;
		}
		// Vi har en gyldig vareid
		return (line.getAntall().compareTo(BigDecimal.ZERO) > 0);
	}

	/**
	 * Uses a default count of one; the second argument is forwarded as the gtin.
	 */
	private void addMerchandiseToTable(String vareid, String gtin) {
		addMerchandiseToTable(vareid, BigDecimal.ONE, gtin);
	}

	private void addMerchandiseToTable(String vareid, BigDecimal count, String gtin) {
		BongFactory.addToOrder(vareid, count, gtin);
	}

	/**
	 * Prints each sample after the same leading-zero regex used in actionPerformed: "0001234a"
	 * prints [1234a], "0" prints [0] and "000000.z" prints [.z].
	 */
	public static void main(String[] args) {

		String[] in = new String[] { "01234", "0001234a", "101234", "000002829839", "0", "0000000", "0000009", "000000z",
				"000000.z" };

		for (String s : in) {
			System.out.println("[" + s.replaceFirst("^0+(?!$)", "") + "]");
		}

	}
}
