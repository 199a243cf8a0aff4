/*
 * Panel listing the favourite customers, meaning those whose kundegruppe1id equals the
 * POS-configured favourites group. They appear as a grid of entries that assign the chosen
 * customer to the order through the listener. The list is built once, in the constructor, inside a
 * progress panel.
 */
package com.brilevel.cashregister.customer;

import com.zirius.db.jData;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.brilevel.cashregister.core.POS;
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

import javax.swing.JPanel;

public class FavoriteCustomerComponent extends JPanel {



	private final SetCustomerToOrderElement.CustomerSelectionListener listener;
	public FavoriteCustomerComponent(SetCustomerToOrderElement.CustomerSelectionListener listener) {
		super(new BorderLayout());
		this.listener=listener;
		build();
	}
	
	private void build(){
		removeAll();
		add(new ProgressPanel(){
			@Override
			public Component initializeContent() {
				jData activeCustomers = new jData();
				List<GridElement> elements = new ArrayList<GridElement>();
				try{
					// distinct keeps each customer once. Every id is then loaded in full with
					// KundeUtils.getKunde, one lookup per row.
					String sql="select distinct kundeid from kunde where kundegruppe1id="+POS.getCustomerFavoritesKundegruppe1id();
					activeCustomers.query(sql);
					if (activeCustomers.gotoFirst()){
						do{
							int kundeid = activeCustomers.getPropertyint("kundeid");
							elements.add(new SetCustomerToOrderElement(KundeUtils.getKunde(kundeid),listener));
						}while(activeCustomers.gotoNext());
					}
				}finally{
					activeCustomers.close();
				}
				List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				comparators.add(new SortKundeByNavn() );
				comparators.add(new SortKundeByKundeid() );

				// Sorting by name comes first and is given as the initial order; sorting by
				// customer id is the alternative.
				ActionGridModel model = new ActionGridModel(elements, comparators,comparators.get(0));
				return new ComponentGrid(model, POS.getDefaultSearchColumns(),this);
			}
		} );

	}

}
