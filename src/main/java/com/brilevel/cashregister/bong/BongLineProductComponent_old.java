/*
 * Builds one Swing row for a product line of an order: the product name, minus and plus touch
 * buttons, an editable count, the discount percent and a read-only price. Fields are bound to the
 * line's properties through a JGoodies PresentationModel, so edits in the count field go to the
 * line object. The buttons hand the line to BongFactory, and a press on the name opens the product
 * in the right overlay. Read-only rows get the same layout but are disabled and italic.
 */
package com.brilevel.cashregister.bong;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.orders.OrderUtil;
import com.brilevel.cashregister.product.LineAndProductComponent;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.listeners.SelectAllOnClickMouseListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Builds a bong line for a product with name, count buttons, discount and price.
 */
public class BongLineProductComponent_old {

	/**
	 * Returns a new panel on each call; backgroundColor is the row's resting colour that hover
	 * restores, and editable decides whether the name reacts to the mouse and whether the row
	 * stays enabled.
	 */
	public static JComponent createBongLine(final linjeObject line, final Color backgroundColor, boolean editable) {
		
		PresentationModel presentationModel = new PresentationModel(line);
		JPanel wrapper = new JPanel();
		wrapper.setLayout(new JideBoxLayout(wrapper, JideBoxLayout.X_AXIS, 1));
		
		// Both price fields are built before the mouse listener captures them; only one is later
		// added to the row, chosen by the POS price setting.
		final JFormattedTextField amountInkMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belopinkmva"), true, 10, "###0.00");
		final JFormattedTextField amountEksMva =  CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belop"), true, 10, "###0.00");
		

		
		// Hover paints the row and both price fields gray, and leaving restores backgroundColor;
		// the listener is attached only to the name label, and only for editable rows.
		final MouseListener mouseListenerShowProduct = new  MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}
			
			@Override
			public void mousePressed(MouseEvent arg0) {
				// Opens the line with its product in the right overlay, titled with id and name,
				// for example "123 - Coffee".
				OverlayController.getRightOverlay().showOverlay(new LineAndProductComponent(line, OverlayController.getRightOverlay()), line.getVareid() + " - " + line.getVarenavn());
			}
			
			@Override
			public void mouseExited(MouseEvent arg0) {
				amountInkMva.setBackground(backgroundColor);
				amountEksMva.setBackground(backgroundColor);
				wrapper.setBackground(backgroundColor);
			}
			
			@Override
			public void mouseEntered(MouseEvent arg0) {
					Color hoverColor = Color.GRAY;// color for product
					wrapper.setBackground(hoverColor);
					amountInkMva.setBackground(hoverColor);
					amountEksMva.setBackground(hoverColor);
						
			}
			
			@Override
			public void mouseClicked(MouseEvent arg0) {
			}
		};
		
		varerObject vare = vareUtil.getVare(line.getVareid());
		JLabel text = new JLabel(line.getVarenavn());
		
		if(editable) {
			text.addMouseListener(mouseListenerShowProduct);			
		}
		
		if (vare.getNotater() != null) {
			text.setIcon(ZiriusIcons.getIcon("images/16/note.png"));
		}
		
		// For stock-managed products in alternative-products mode, the name is prefixed with the
		// stock count rounded HALF_UP to a whole number, so 12.5 in stock shows "13-Coffee"; a
		// failing lookup is printed and leaves the plain name.
		if (vare.getLagerstyring() && POS.isAlternativeProducts()) {
			text.setForeground(Color.BLACK);
			try {
				String antPaaLager = lager.getAntallpaaLager(line).setScale(0, RoundingMode.HALF_UP).toString();
				text.setText(antPaaLager + "-" + text.getText());
			} catch (Exception e1) {

				e1.printStackTrace();
			}

			// Red text marks a line for which OrderUtil.isDbDgNegative holds; otherwise it stays
			// black.
			if (OrderUtil.isDbDgNegative(line)) {
				text.setForeground(Color.RED);
			}
		}

		AbstractAction subtract1Action = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/navigate_minus.png")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				BongFactory.subtract1FromOrder(line);
			}
		};
		
		JLabel subtract = ButtonUtil.buildTouchLabel(POS.getButtonColorRed(), Color.WHITE, subtract1Action, null, ButtonUtil.BUTTON_TOUCH_DIMENSION32X32);
		
		// Create textfield for count, and add some listeners
		final JFormattedTextField count = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("antall"), true, 10, "###0.00");
		// The count field is bound to "antall" and formatted with two decimals, so 2 shows as
		// 2.00. It also gets a focus listener tied to this line.
		count.addFocusListener(new LineCountFoucsListener(count, line));
		
		count.setBorder(null);
		count.setBackground(backgroundColor);
		
		POSGuiUtil.treatInputField(count, true);
		
		AbstractAction add1Action = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/navigate_plus.png")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				BongFactory.add1ToOrder(line);
			}
		};
		
		JLabel add = ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(), Color.WHITE, add1Action, null, ButtonUtil.BUTTON_TOUCH_DIMENSION32X32);

		
		
		SelectAllOnClickMouseListener.installListener(count);
		
		
		BongUtil.setBongFont(text);
		
		count.setColumns(4);
		
		// Every child is added with FIX, so the row keeps its preferred widths: 130 for the name,
		// 35 for minus, 40 for the count, 35 for plus, 30 for the discount and 60 for the price,
		// 330 pixels plus the one-pixel gaps.
		text.setPreferredSize(new Dimension(130, 30));
		text.setMinimumSize(new Dimension(0, 0));
		
		text.setMaximumSize(new Dimension(130, 30));
		wrapper.add(text, JideBoxLayout.FIX);
		
		subtract.setPreferredSize(new Dimension(35, 30));
		subtract.setMinimumSize(new Dimension(0, 0));
		
		subtract.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		
		wrapper.add(subtract, JideBoxLayout.FIX);
		
		
		
		BongUtil.setBongFont(count);		
		count.setPreferredSize(new Dimension(40, 30));
		count.setHorizontalAlignment(SwingConstants.CENTER);
		
		count.setMinimumSize(new Dimension(0, 0));
		
		count.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		
		wrapper.add(count, JideBoxLayout.FIX);
		
		
		
		add.setPreferredSize(new Dimension(35, 30));
		add.setMinimumSize(new Dimension(0, 0));
		
		add.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
		
		wrapper.add(add, JideBoxLayout.FIX);
		

		String rabattprosent = "";
		
		// Discount rounds up to a whole percent, so 12.1 shows "13%". With no discount the label
		// is empty but is still added, keeping the column's 30 pixels.
		if(line.getRabattprosent() != null) {
			rabattprosent = line.getRabattprosent().setScale(0, RoundingMode.UP) + "%"; 
		}
		final JLabel rab = new JLabel(rabattprosent);		
		BongUtil.setBongFont(rab);
		
		rab.setPreferredSize(new Dimension(30, 30));
		rab.setMinimumSize(new Dimension(0, 0));
		
		rab.setMaximumSize(new Dimension(30, 30));
		
		rab.setAlignmentX(Component.RIGHT_ALIGNMENT);
		wrapper.add(rab, JideBoxLayout.FIX);
		
		
		
		JFormattedTextField amount = amountInkMva;
		// When POS.isProductShowPriceExMva() holds, the row shows the "belop" field instead of
		// "belopinkmva".
		if(POS.isProductShowPriceExMva()) {
			amount = amountEksMva;
		}
		
		
		
		BongUtil.setBongFont(amount);
		
		amount.setBorder(null);
		amount.setPreferredSize(new Dimension(60, 30));
		amount.setMinimumSize(new Dimension(0, 0));
		
		amount.setMaximumSize(new Dimension(60, Integer.MAX_VALUE));
		
		amount.setBackground(backgroundColor);
		// The price is display only: it takes no focus and no edits, so the count is the row's
		// only input field.
		amount.setFocusable(false);
		amount.setEditable(false);
		amount.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		
		wrapper.add(amount, JideBoxLayout.FIX);
		
		
		
		
		
		// The panel starts in the resting colour that mouse exit restores.
		wrapper.setBackground(backgroundColor);
		
		// Read-only lines: disable every child component and render it italic
		if(!editable) {
			JideSwingUtilities.setRecursively(wrapper, new JideSwingUtilities.Handler() {
				
				@Override
				public boolean condition(Component c) {
					return true;
				}
				
				@Override
				public void action(Component component) {
					component.setEnabled(false);
					UiUtils.deriveAndSetFontStyle(Font.ITALIC, component);
				}

				@Override
				public void postAction(Component arg0) {
				}
			});
		}
		return wrapper;
	}	
	
}
