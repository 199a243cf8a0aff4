/*
 * Helpers for service orders: a license check, a grid of matching order heads built inside a
 * ProgressPanel, and a test of whether one head is a service order. The grid query and
 * isServiceOrder share the rule that the project id and the individual id must both be positive.
 * The query also restricts the order type.
 */
package com.brilevel.cashregister.service;

import com.zirius.core.Workbench;
import com.zirius.core.license.LicenseManager;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.utils.ModelList;
import com.zirius.db.DBService;
import com.zirius.gui.components.progress.ProgressPanel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByDate;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByInvoiceNumber;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundeid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundenavn;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByNumber;
import com.brilevel.cashregister.ui.actiongrid.element.OrderGridElement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class ServiceUtil {

    /**
     * True when the current license includes product 30012 or the workbench runs in developer
     * mode, and either one alone is enough.
     */
    public static boolean isServiceEnabled() {
	if(LicenseManager.isProductBought(LicenseManager.getInstance().getCurrentLicense(), "30012") || Workbench.isDeveloperMode()) {
	    return true;
	}
	
	return false;
    }
    
    public static JPanel createServiceGrid() {
	ProgressPanel p = new ProgressPanel() {
	    @Override
	    public Component initializeContent() {
		List<GridElement> elements = new ArrayList<GridElement>(); 
		
		DBService s = new DBService(hodeObject.class);
		// This fragment is appended directly after the persistent where clause, so it must start
		// with "and" and a space.
		String states = "and hode.ordretypeid<>205 ";
		s.addPersistentWhere("hode.PROSJEKTID>0 and hode.INDIVIDID>0 and hode.ordretypeid=700 " + states);
		// The query limit is turned off before fetching the heads.
		s.useLimit(false);
		ModelList list = s.getAll(false, 200);
		List<hodeObject> heads = list.getLinjer();
		System.out.println("Finner serviceordre:" + heads.size());
		// Each head becomes one grid element, in the order the query returns them.
		for (hodeObject head : heads) {
		    elements.add(new OrderGridElement(head));
		}
		List<ActionComparator> comparators = new ArrayList<ActionComparator>();
		SortOrderByDate sod = new SortOrderByDate();
		comparators.add(sod);
		comparators.add(new SortOrderByNumber());
		comparators.add(new SortOrderByKundenavn());
		comparators.add(new SortOrderByInvoiceNumber());
		comparators.add(new SortOrderByKundeid());

		// Date sorting is the model's initial comparator, and that same instance is also first in
		// the list of sort choices.
		ActionGridModel model = new ActionGridModel(elements, comparators, sod);
		// The progress panel itself is passed to the grid along with the default search columns.
		ComponentGrid grid = new ComponentGrid(model, POS.getDefaultSearchColumns(), this);
		return grid;
	    }

	};
	return p;
    }

    /**
     * Returns true only when both ids parse as integers above zero, so project "12" with
     * individual "0" gives false.
     */
    public static boolean isServiceOrder(hodeObject hode) {
	try {
	    if (Integer.parseInt(hode.getProsjektid()) <= 0)
		return false;
	    if (Integer.parseInt(hode.getIndividid()) <= 0)
		return false;
	} catch (Exception e) {
	    return false;
	}
	return true;

    }
}
