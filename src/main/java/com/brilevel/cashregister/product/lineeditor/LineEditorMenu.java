/*
 * Builds the touch menu for one order line. setModel clears the panel and rebuilds it: a black
 * strip of two buttons goes at the top, and a correction component goes in the centre. One button
 * removes the line from the order through BongModel. The other shows the line's margin and cost
 * info in the parent overlay. The panel keeps no reference to the line; each action captures the
 * line from the latest setModel call.
 */
package com.brilevel.cashregister.product.lineeditor;

import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.bong.BongCorrectionComponent;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.orders.OrderUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LineEditorMenu extends JPanel {

  private final CashRegisterOverlay parent;

  public LineEditorMenu(CashRegisterOverlay parent) {
    super(new BorderLayout());
    this.parent = parent;
  }

  @SuppressWarnings("Convert2Lambda")
  public void setModel(final linjeObject linje) {
    // Clears the previous line's buttons and correction component so repeated calls don't stack
    // content.
    removeAll();
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

    AbstractAction deleteLineAction = new AbstractAction("Slett linje",
        ZiriusIcons.getIcon(POS.ICON_PATH + "new/close.png")) {

      @Override
      public void actionPerformed(ActionEvent e) {
        BongModel.removeLineFromOrder(linje);
      }
    };
    buttonPanel.add(ButtonUtil.buildTouchLabel(Color.RED, Color.BLACK, deleteLineAction, null,
        ButtonUtil.BUTTON_TOUCH_DIMENSION48X48));

    AbstractAction dbDgAction = new AbstractAction("DB/DG", ZiriusIcons.getIcon(POS.ICON_PATH + "new/chart_line.png")) {

      @Override
      public void actionPerformed(ActionEvent e) {
        parent.showOverlay(new JLabel(OrderUtil.getLineDbDGInfo(linje)), "Dekningsbidrag, dekningsgrad og kost for linje");
      }
    };
    buttonPanel.add(ButtonUtil.buildTouchLabel(Color.BLACK, Color.WHITE, dbDgAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48));

    // discount lines get no correction component
    if (!linje.getVareid().equals(POS.getDiscountProductId())) {
      // With no constraint, BorderLayout places this in the centre, below the button strip.
      add(new BongCorrectionComponent(linje));
    }

    buttonPanel.setBackground(Color.BLACK);
    add(buttonPanel, BorderLayout.NORTH);
    // Needed because components change while the panel may already be on screen; without it the
    // old layout stays visible.
    revalidate();
    repaint();
  }

}
