/*
 * Builds one Swing row for a free-text line of an order. A text field bound to the line's
 * "varenavn" property fills the row, and a red close button at the east edge removes the line
 * through BongModel. Edits are wired to the line by POSGuiUtil, and read-only rows are disabled
 * and italic.
 */
package com.brilevel.cashregister.bong;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Builds a bong line showing an editable free text.
 */
public class BongLineTextComponent {

	/**
	 * Returns a new panel on each call; editable decides whether hovering highlights the row and
	 * whether its components stay enabled.
	 */
	public static JComponent createBongLine(linjeObject line, final Color backgroundColor, boolean editable) {
		PresentationModel presentationModel = new PresentationModel(line);
		final JPanel wrapper = new JPanel();
		final JTextField text = CustomComponentFactory.createTextField(presentationModel.getModel("varenavn"), false);
		text.setBackground(backgroundColor);
		wrapper.setLayout(new BorderLayout());
		
		// The listener only handles hover: gray on enter and backgroundColor on exit, for both the
		// panel and the text field. Presses and clicks do nothing.
		MouseListener mouseListenerShowProduct = new  MouseListener() {
			@Override
			public void mouseReleased(MouseEvent arg0) {
			}

			@Override
			public void mousePressed(MouseEvent arg0) {
			}

			@Override
			public void mouseExited(MouseEvent arg0) {
				wrapper.setBackground(backgroundColor);
				text.setBackground(backgroundColor);
			}

			@Override
			public void mouseEntered(MouseEvent arg0) {
				Color hoverColor = Color.GRAY;// color for product
				wrapper.setBackground(hoverColor);
				text.setBackground(hoverColor);

			}

			@Override
			public void mouseClicked(MouseEvent arg0) {
			}
		};
		if(editable) {
			text.addMouseListener(mouseListenerShowProduct);			
		}
		
		// Saving and input treatment are applied whether or not the row is editable; read-only
		// rows are instead disabled further down.
		POSGuiUtil.applyLineSaveListener(text, line);
		POSGuiUtil.treatInputField(text, true);
		
		AbstractAction deleteTextLine = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/close.png")) {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				BongModel.removeLineFromOrder(line);
			}
		};
		
		
		BongUtil.setBongFont(text);
		
		// Added without a constraint, the text goes to BorderLayout's center and takes all the
		// width that the 35-pixel close button leaves.
		wrapper.add(text);
		
		
		JLabel deleteLine = ButtonUtil.buildTouchLabel(POS.getButtonColorRed(), Color.WHITE, deleteTextLine, null, ButtonUtil.BUTTON_TOUCH_DIMENSION32X32);
		deleteLine.setPreferredSize(new Dimension(35, 30));
		wrapper.add(deleteLine, BorderLayout.EAST);
			
		
		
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
	
	private static void setFont(JComponent component) {
		component.setFont(POS.fontBong);
	}
}
