/*
 * A price-check dialog, built and shown by its constructor. It is driven by one string value model
 * bound to a search field. Each non-empty value is looked up first as a product id, then as an EAN
 * converted to a product number. A found product is rendered with stock info if it is
 * stock-managed, logged as a price lookup, and sent to the customer display, while an unknown
 * value shows an error box. Two extra buttons act on the current input: one adds one unit of the
 * product to the order, the other prints extended product and stock info on the receipt printer.
 */
package com.brilevel.cashregister.product;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.search.sokObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.action.ProductGridAction;
import com.brilevel.logger.PosLogUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import jpos.JposException;

public class ProductPriceCheck {

    /**
     * Creating the object builds the dialog and ends by showing it centred.
     */
    public ProductPriceCheck() {
        final StandardDialogWithVirtualKeyboard dialog = new StandardDialogWithVirtualKeyboard<>("Prisundersøkelse vareid/EAN", "Her kan du sjekke pris/lagerstatus for produkt", ZiriusIcons.getIcon("images/32/package.png"), true);
        dialog.setPreferredSize(new Dimension(400, 700));
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(15, 15));
        // Shared state for the dialog: the field writes it, the search hook and the listener react
        // to it, and the print action reads it back.
        final AbstractValueModel vmodel = new ValueHolder("");
        final JTextField vareid = CustomComponentFactory.createTextField(vmodel);
        // Attaches a search on the varer table to the field and to the same value model.
        sokObject.addSearch(new DBService(varerObject.class), vareid, "varer", vmodel);
        vareid.setFont(POS.fontLarge);
        POSGuiUtil.treatInputField(vareid, dialog, false);

        vareid.requestFocusInWindow();
        final JPanel vareinfoWrapper = new JPanel(new BorderLayout());
        vmodel.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Null or empty input is ignored, so clearing the field leaves the last product on
                // screen.
                if (evt.getNewValue() == null || evt.getNewValue().toString().isEmpty()) {
                    return;
                }
                System.out.println("ENDRING på vareid");
                varerObject vare = vareUtil.getVare(evt.getNewValue().toString());
                if (vare == null) {
                    vare = vareUtil.getVare(vareUtil.getVarenrFromEanSpesial(evt.getNewValue().toString()));
                }

                if (vare != null) {
                    System.out.println("vareid : " + vare.getVareid() + "     newValue :  " + evt.getNewValue().toString());
                    // Replaces the previous product's view. revalidate and repaint are needed
                    // because children changed on an already visible container.
                    vareinfoWrapper.removeAll();
                    vareinfoWrapper.add(getComponent(vare));
                    if (vare.getLagerstyring()) {
                        vareinfoWrapper.add(new JTextArea(ProductUtil.getStorageInfo(vare.getVareid())), BorderLayout.SOUTH);
                    }
                    vareinfoWrapper.revalidate();
                    vareinfoWrapper.repaint();
                    vareid.requestFocusInWindow();



                    // Example log text:
                    // "vareid=123;varegruppeid=4;salgsprisinkmva=125.00;salgspris=100.00".
                    String message = "vareid=" + vare.getVareid() + ";" + "varegruppeid=" + vare.getVaregruppeid() + ";"
                            + "salgsprisinkmva=" + vare.getSalgsprisinkmva() + ";" + "salgspris=" + vare.getSalgspris();

                    PosLogUtil.PriceLookup(vare.getVareid(), message);

                    // The display shows the name and the inclusive price rounded half-up to two
                    // decimals, so 99.995 becomes 100.00.
                    DisplayUtil.printRaw(vare.getVarenavn(), "PRIS: " + vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP));
                    // Selecting the text lets the next scan or typed id replace it entirely.
                    vareid.selectAll();
                } else {
                    MessageBox.createErrorMessageBox("Finner ikke vare med id/ean", evt.getNewValue().toString()).showDialog();
                }

            }
        });
        panel.add(vareid, BorderLayout.NORTH);
        panel.add(vareinfoWrapper);
        AbstractAction buyAction = new AbstractAction("Kjøp vare", ZiriusIcons.getIcon(POS.ICON_PATH + "new/cashier.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Adds one unit of the product in the field (its vareid or EAN) as a new order
                // line, then closes the dialog.
                if (vareid.getText() == null || vareid.getText().isEmpty()) {
                    return;
                }
                linjeObject createNewOrderLine = BongModel.getEditingLinje();
                // The typed text is used as the vareid when it matches a product, and the
                // EAN-derived number is used otherwise.
                createNewOrderLine.setVareid(vareUtil.getVare(vareid.getText()) != null ? vareid.getText() : vareUtil.getVarenrFromEanSpesial(vareid.getText()));
                createNewOrderLine.setAntall(BigDecimal.ONE);
                BongFactory.addLineToOrder(createNewOrderLine, true, null);

                dialog.dispose();
            }
        };

        dialog.addHelpButton(buyAction);
        // Emptiness is checked on the field text, but the product is looked up from the value
        // model.
        AbstractAction printProductInfoAction = new AbstractAction("Vareinfo", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (vareid.getText() == null || vareid.getText().isEmpty()) {
                    return;
                }

                // Tried as a vareid, then converted from an EAN, as the lookup above.
                varerObject vare = vareUtil.getVare(vmodel.getString());
                if (vare == null) {
                    vare = vareUtil.getVare(vareUtil.getVarenrFromEanSpesial(vmodel.getString()));
                }

                if (vare == null) {
                    return;
                }

                StringBuilder sb = new StringBuilder();


                // The printout is the extended product text, a blank line, then the stock info.
                sb.append(ProductUtil.getExtendedProductInfoTxt(vare) + "\n\n");
                sb.append(ProductUtil.getStorageInfo(vare.getVareid()));

                try {
                    System.out.println("vareinfo til printer:  " + vare.getVareid());
                    // A JposException is logged at SEVERE and the dialog stays open.
                    JPOSUtil.print(sb.toString());
                } catch (JposException ex) {
                    Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);
                }

            }
        };
        dialog.addHelpButton(printProductInfoAction);

        dialog.setView(panel);
        dialog.addDefaultAbortButton("Lukk");
        dialog.showDialogInCenter();

    }

    /**
     * Wraps the product in an action whose label is its HTML info and whose icon is its image. The
     * click handler is empty, so renderMerchandise's component carries the ProductGridAction built
     * for the product.
     */
    public JComponent getComponent(varerObject vare) {
        String productInfoHtml = ProductUtil.getProductInfoHtml(vare);
        AbstractAction searchAction = new AbstractAction(productInfoHtml, ProductUtil.getImage(vare.getVareid())) {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        };

        final JComponent buildSearchGridButton = POSGuiUtil.renderMerchandise(vare, searchAction,
                new ProductGridAction(vare), 2, 2);
        return buildSearchGridButton;


    }
}
