/*
 * Builds one display row for a sale line from left to right in a JideBoxLayout: a wrapping
 * product-name area, the quantity with its unit, a whole-number discount percent and the line
 * amount. The name text is decorated by two lookups: a database check for product notes and, for
 * stock-controlled lines when alternative products are enabled, the stock count. One mouse
 * listener, shared by the row's parts, highlights the row on hover and opens the line's product
 * view in the right overlay on press. A non-editable row is disabled and set in italics
 * throughout.
 */
package com.brilevel.cashregister.bong;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.db.jData;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.lager.lager;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.orders.OrderUtil;
import com.brilevel.cashregister.product.LineAndProductComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.RoundingMode;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class BongLineProductComponent {



    /**
     * Returns the wrapper panel. backgroundColor is both the row's resting colour and the colour
     * restored when the pointer leaves. editable decides whether the name area gets the mouse
     * listener and whether the row stays enabled.
     */
    public static JComponent createBongLine(final linjeObject line, final Color backgroundColor, final boolean editable) {
        PresentationModel presentationModel = new PresentationModel(line);

        JPanel wrapper = new JPanel();
        wrapper.setLayout(new JideBoxLayout(wrapper, BoxLayout.X_AXIS, 1));
        // Both amount fields are built up front because the hover listener recolours both. Only
        // one of them is added to the row, chosen by the ex-VAT display setting further down.
        JFormattedTextField amountInkMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belopinkmva"), true, 10,"###0.00");
        JFormattedTextField amountEksMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belop"), true, 10,"###0.00");

        MouseListener mouseListenerShowProduct = new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {

            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            // Entering any part that carries this listener turns the wrapper and both amount
            // fields gray, and leaving it restores backgroundColor. Moving between two parts
            // therefore gives an exit followed by an enter.
            @Override
            public void mouseEntered(MouseEvent e) {
                Color hoverColor =Color.GRAY;
                wrapper.setBackground(hoverColor);
                amountInkMva.setBackground(hoverColor);
                amountEksMva.setBackground(hoverColor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                amountInkMva.setBackground(backgroundColor);
                amountEksMva.setBackground(backgroundColor);
                wrapper.setBackground(backgroundColor);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                OverlayController.getRightOverlay().showOverlay(new LineAndProductComponent(line,OverlayController.getRightOverlay()), line.getVareid()+" - "+line.getVarenavn());
            }
        };
        JTextArea text = new JTextArea(line.getVarenavn());
        text.setWrapStyleWord(true);
        text.setLineWrap(true);
        text.setOpaque(false);
        text.setEditable(false);
        if(editable) {
            text.addMouseListener(mouseListenerShowProduct);
        }
        if(line.getVareid() !=null && !line.getVareid().isEmpty()) {
            jData sql = new jData();
            try {
                // product ids are escaped before being placed in the SQL literal
                String vareid = line.getVareid().replace("\\", "\\\\").replace("'", "''");
                // The query returns a row only when the product's notes are neither null nor
                // empty, and a found row prefixes the name with "(i) ". On an exception the trace
                // is printed and the name keeps its text, and the finally block closes the jData
                // object in every case.
                sql.query("select 1 from varer where vareid='"+vareid+"' and not isnull(notater)  and notater!=''");
                if (sql.gotoFirst()) {
                    text.setText("(i) " + line.getVarenavn());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally {
                sql.close();
            }
        }
        // The text starts black and turns red when OrderUtil.isDbDgNegative is true for the line,
        // overriding the black.
        if(line.getLagerstyring() && POS.isAlternativeProducts()) {
            text.setForeground(Color.BLACK);
            try {
                // The stock amount is rounded to a whole number half-up and placed before the
                // current text. With 12.5 in stock and notes present, the name reads "13-(i) "
                // followed by the product name.
                String antPaaLager = lager.getAntallpaaLager(line).setScale(0, RoundingMode.HALF_UP).toString();
                text.setText(antPaaLager + "-" + text.getText());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            if(OrderUtil.isDbDgNegative(line)) {
                text.setForeground(Color.RED);
           }
        }

        // Quantity is shown with two decimals followed by the line's unit, so 3 becomes "3.00"
        // plus the unit.
        JLabel count = new JLabel(line.getAntall().setScale(2, RoundingMode.HALF_UP).toString()+" "+line.getEnhet());

        // Unlike the name area, the count, discount and amount parts always get the listener,
        // whatever the value of editable.
        count.addMouseListener(mouseListenerShowProduct);

        BongUtil.setBongFont(text);
        text.setPreferredSize(new Dimension(170, 30));
        text.setMinimumSize(new Dimension(0, 0));
        text.setMaximumSize(new Dimension(170, 30));
        wrapper.add(text, JideBoxLayout.FIX);

        BongUtil.setBongFont(count);
        count.setPreferredSize(new Dimension(70, 30));
        count.setHorizontalAlignment(SwingConstants.CENTER);
        count.setMinimumSize(new Dimension(0, 0));
        count.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        wrapper.add(count, JideBoxLayout.FIX);

        // A null discount leaves the label empty. Otherwise the percent is rounded up to a whole
        // number, so 12.1 shows as "13%".
        String rabattprosent = "";
        if(line.getRabattprosent()!=null) {
            rabattprosent = line.getRabattprosent().setScale(0, RoundingMode.UP) + "%";
        }
        JLabel rab = new JLabel(rabattprosent);
        BongUtil.setBongFont(rab);
        rab.addMouseListener(mouseListenerShowProduct);
        rab.setPreferredSize(new Dimension(30, 30));
        rab.setMinimumSize(new Dimension(0, 0));
        rab.setMaximumSize(new Dimension(30, 30));
        rab.setAlignmentX(Component.RIGHT_ALIGNMENT);
        wrapper.add(rab, JideBoxLayout.FIX);

        // With the ex-VAT setting on, the row shows belop; otherwise it shows belopinkmva. The
        // chosen field is neither editable nor focusable, so it acts as a label.
        JFormattedTextField amount= amountInkMva;
        if(POS.isProductShowPriceExMva()) {
            amount = amountEksMva;
        }
        BongUtil.setBongFont(amount);
        amount.addMouseListener(mouseListenerShowProduct);
        amount.setBorder(null);
        amount.setPreferredSize(new Dimension(60, 30));
        amount.setMinimumSize(new Dimension(0, 0));
        amount.setMaximumSize(new Dimension(60, Integer.MAX_VALUE));

        amount.setBackground(backgroundColor);
        amount.setFocusable(false);
        amount.setEditable(false);
        amount.setAlignmentX(Component.LEFT_ALIGNMENT);
        wrapper.add(amount, JideBoxLayout.FIX);
        wrapper.setBackground(backgroundColor);
        // For a non-editable row, every component reached from the wrapper is disabled and
        // switched to italics, because condition accepts every component.
        if(!editable) {
        JideSwingUtilities.setRecursively(wrapper, new JideSwingUtilities.Handler() {

            public boolean condition(Component c) {
                return true;
            }

            public void action(Component c) {
                c.setEnabled(false);
                UiUtils.deriveAndSetFontStyle(Font.ITALIC, new Component[]{c});
            }

            public void postAction(Component c) {
            }

        });
        }
        return wrapper;
    }


}
