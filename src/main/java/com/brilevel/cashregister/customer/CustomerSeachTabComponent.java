/*
 * A tabbed pane that offers four sources of customers: a free search, favourites, parked customers
 * and a lookup tab. All of them share one selection listener, so picking a customer in any tab
 * reports it the same way. The search tab uses ZiriusTableSearchGrid over kundeObject, named
 * "kunder", sorted by name first and by id as the alternative, and draws each hit as a grid
 * button. The window is passed on to the search grid and to the last tab.
 */
package com.brilevel.cashregister.customer;

import com.zirius.dataObjects.autosearch.searchers.database.AbstractSearcher;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.menu.SpeedMenuUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ZiriusTableSearchGrid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortKundeByKundeid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortKundeByNavn;
import com.brilevel.cashregister.ui.actiongrid.element.SetCustomerToOrderElement;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public class CustomerSeachTabComponent extends JTabbedPane {

    private final SetCustomerToOrderElement.CustomerSelectionListener customerSelectionListener;
    private final Window window;

    public CustomerSeachTabComponent(Window window, SetCustomerToOrderElement.CustomerSelectionListener customerSelectionListener) {
        this.customerSelectionListener = customerSelectionListener;
        this.window = window;
        build();
    }

    private void build() {

        List<ActionComparator> comparators = new ArrayList<ActionComparator>();
        SortKundeByNavn sortKundeByNavn = new SortKundeByNavn();
        comparators.add(sortKundeByNavn);
        comparators.add(new SortKundeByKundeid());



        // The search grid calls this for each hit; the button is labelled "Søk" and its action
        // sends k to the shared listener.
        ZiriusTableSearchGrid.ActionGridRenderer actionGridRenderer = new ZiriusTableSearchGrid.ActionGridRenderer() {
            @Override
            public JComponent createGridElement(ObjectDataKey source, int components, int columns) {
                // The cast assumes the searcher hands back kundeObject instances, which matches
                // the kundeObject it is built with below.
                kundeObject k = (kundeObject) source;
                return POSGuiUtil.buildGridButton(SetCustomerToOrderElement.getGridAction(SetCustomerToOrderElement.buildCustomerButton(k, "Søk"), k, components, columns, customerSelectionListener), components, columns);
            }
        };
        addTab(SpeedMenuUtil.getTabText("SØK", "transparent"), ZiriusIcons.getIcon("images/16/searchfieldicon.png"),
            new ZiriusTableSearchGrid(window, new AbstractSearcher(new kundeObject(), new ArrayList<ObjectDataKey>()) {
                @Override
                public void valueSelected(ObjectDataKey t) {
                }
            }, "kunder", comparators, comparators.get(0), actionGridRenderer));
        addTab(SpeedMenuUtil.getTabText("FAVORITTER", "transparent"), ZiriusIcons.getIcon("images/16/star_yellow.png"), new FavoriteCustomerComponent(customerSelectionListener));
        addTab(SpeedMenuUtil.getTabText("PARKERTE", "transparent"), ZiriusIcons.getIcon("images/16/media_pause.png"), new ActiveCustomerComponent(customerSelectionListener));
        addTab(SpeedMenuUtil.getTabText("Ny fra 1880", "transparent"), ZiriusIcons.getIcon("images/16/tk.png"), new EniroCustomerComponent(window, customerSelectionListener));
    }
}
