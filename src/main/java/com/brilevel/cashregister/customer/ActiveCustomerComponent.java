/*
 * Shows a grid of buttons for each distinct customer id found in hode rows with ordretypeid=206,
 * which the tab that hosts it labels as parked. Loading runs inside a ProgressPanel's
 * initializeContent: it queries the ids, loads each customer through KundeUtils, wraps it in a
 * GridElement, and returns a ComponentGrid that can sort by name or by id. A pressed button goes
 * through SetCustomerToOrderElement's grid action to the listener given to the constructor.
 */
package com.brilevel.cashregister.customer;

import com.zirius.dataObjects.kundeObject;
import com.zirius.db.jData;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortKundeByKundeid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortKundeByNavn;
import com.brilevel.cashregister.ui.actiongrid.element.SetCustomerToOrderElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ActiveCustomerComponent extends JPanel {

    /**
     * Assigned before build runs, because the anonymous grid elements read it through
     * ActiveCustomerComponent.this when their buttons are created.
     */
    private final SetCustomerToOrderElement.CustomerSelectionListener listener;

    public ActiveCustomerComponent(SetCustomerToOrderElement.CustomerSelectionListener listener) {
        super(new BorderLayout());
        this.listener = listener;
        build();
    }

    private void build() {
        // Clears any existing children so the panel holds only the one ProgressPanel added below.
        removeAll();
        add(new ProgressPanel() {

            @Override
            public Component initializeContent() {
                // jData works as a cursor here. When the query returns no rows, gotoFirst is
                // false, the list stays empty and the grid shows no buttons.
                jData activeCustomers = new jData();
                List<GridElement> gridElements = new ArrayList<GridElement>();
                try {
                    String sql = "select distinct kundeid from hode where ordretypeid=206";
                    activeCustomers.query(sql);
                    if (activeCustomers.gotoFirst()) {
                        do {
                            int kundeid = activeCustomers.getPropertyint("kundeid");
                            System.err.println("Velger aktiv kundeid : " + kundeid);
                            // One customer lookup per id. k is final so the anonymous GridElement
                            // can capture it for getObject and for its button.
                            final kundeObject k = KundeUtils.getKunde(kundeid);
                            GridElement gridElement = new GridElement() {

                                @Override
                                public Object getObject() {
                                    return k;
                                }

                                @Override
                                public JComponent getComponent(int componentNumber, int columns) {
                                    // The button is labelled with "Parkerte", and its action
                                    // passes k to the shared listener when pressed.
                                    return POSGuiUtil.buildGridButton(SetCustomerToOrderElement.getGridAction(SetCustomerToOrderElement.buildCustomerButton(k,"Parkerte"), k, componentNumber, columns, ActiveCustomerComponent.this.listener), componentNumber, columns);
                                }

                                @Override
                                public JComponent getComponentListView(int i) {
                                    throw new UnsupportedOperationException("YYYYYYYYYYYYYYYYYY");
                                }
                            };
                            gridElements.add(gridElement);
                        } while (activeCustomers.gotoNext());
                    }
                } finally {
                    // Closing in finally releases the cursor even when a customer lookup throws
                    // part-way through the loop.
                    activeCustomers.close();
                }

                List<ActionComparator> comparators = new ArrayList<ActionComparator>();
                comparators.add(new SortKundeByNavn());
                comparators.add(new SortKundeByKundeid());
                // comparators.get(0) makes SortKundeByNavn the starting order, and
                // SortKundeByKundeid is offered as the alternative.
                ActionGridModel model = new ActionGridModel(gridElements, comparators, comparators.get(0));

                return new ComponentGrid(model,POS.getDefaultSearchColumns(), this);
            }
        });
    }
}
