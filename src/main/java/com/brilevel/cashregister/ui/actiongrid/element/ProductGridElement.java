/*
 * Renders a product as a grid button through POSGuiUtil.renderMerchandise, pairing a click action
 * with a ProductGridAction for the same product. The click action fills the BongModel editing line
 * with the product's vareid and a quantity of one, then hands it to BongFactory.addLineToOrder.
 * The list-view and grid variants build the same action and differ only in the column count passed
 * on, which the list view fixes at 1.
 */
package com.brilevel.cashregister.ui.actiongrid.element;

import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varerObject;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.product.ProductUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.AbstractGridElement;
import com.brilevel.cashregister.ui.actiongrid.action.ProductGridAction;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

public class ProductGridElement extends AbstractGridElement {

    private final varerObject vare;

    public ProductGridElement(varerObject vare) {
        this.vare = vare;
    }

    @Override
    public JComponent getComponentListView(int componentNumber) {
        AbstractAction searchAction = new AbstractAction(buildName(), ProductUtil.getImage(vare.getVareid())) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The shared editing line from BongModel is reused rather than a new line being
                // built, so any other values already on it are kept. Only vareid and antall are
                // overwritten before the line is added.
                linjeObject createNewOrderLine = BongModel.getEditingLinje();
                createNewOrderLine.setVareid(vare.getVareid());
                createNewOrderLine.setAntall(BigDecimal.ONE);
                BongFactory.addLineToOrder(createNewOrderLine, true, null);
            }
        };
        JComponent buildSearchGridButton = POSGuiUtil.renderMerchandise(vare, searchAction, new ProductGridAction(vare), componentNumber, 1);
        return buildSearchGridButton;
    }

    @Override
    public Object getObject() {
        return vare;
    }

    @Override
    public JComponent getComponent(int componentNumber, int columncount) {
        AbstractAction searchAction = new AbstractAction(buildName(), ProductUtil.getImage(vare.getVareid())) {
            @Override
            public void actionPerformed(ActionEvent e) {
                linjeObject createNewOrderLine = BongModel.getEditingLinje();
                createNewOrderLine.setVareid(vare.getVareid());
                createNewOrderLine.setAntall(BigDecimal.ONE);
                BongFactory.addLineToOrder(createNewOrderLine, true, null);
            }
        };
        JComponent buildSearchGridButton = POSGuiUtil.renderMerchandise(vare, searchAction, new ProductGridAction(vare), componentNumber, columncount);
        return buildSearchGridButton;
    }

    /**
     * The HTML label is recomputed from ProductUtil each time a component is built, so it reflects
     * the product's current data.
     */
    private String buildName() {
        return ProductUtil.getProductInfoHtml(vare);
    }
}
