/*
 * Builds and shows product search views for the register: a simple text search grid, an advanced
 * search form in the right overlay, and a result grid loaded from the database. Text typed in the
 * simple search is shared through UserModel.searchStringProduct, so an empty later search reopens
 * with the last text. searchAdvanced turns form fields into a WHERE fragment, which can be passed
 * as the where argument to createAdvancedSearchComponent. That method queries the product table
 * with it and wraps the rows in a sortable grid, shown as a plain label when nothing matches.
 */
package com.brilevel.cashregister.product;

import com.zirius.core.Workbench;
import com.zirius.dataObjects.autosearch.searchers.database.AbstractSearcher;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.dataObjects.utils.whereStatement;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.ZiriusTableSearchGrid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortVarerByName;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortVarerByVareid;
import com.brilevel.cashregister.ui.actiongrid.element.ProductGridElement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductSearchUtil {
	
	/**
	 * Prefills the advanced form with the text as product name and opens it in the right overlay.
	 * Only then, if autoSearch is set, does it run the search, so the results fill a form that is
	 * already on screen.
	 */
	public static void advancedSearchNow(String searchString, boolean autoSearch) {
		ProductAdvancedSearchController productAdvancedSearchController = new ProductAdvancedSearchController();
		productAdvancedSearchController.setVarenavn(searchString);
		OverlayController.getRightOverlay().showOverlay(productAdvancedSearchController.getView(), "Avansert søk"); //$NON-NLS-1$
		if (autoSearch) {
			productAdvancedSearchController.search();
		}
	}
	
	/**
	 * Lager og viser en søke komponent for en søketekst.
	 * @param searchString søketekst
	 * @param autoSearch sett til true for å søke automatisk. Hvis søketekst er null eller tom brukes tekst fra UserModel.searchStringProduct
	 */
	public static void simpleSearchNow(String searchString, boolean autoSearch) {
		JComponent comp = createSimpleSearchComponent(searchString, autoSearch);
		OverlayController.getRightOverlay().showOverlay(comp,"Varesøk"); //$NON-NLS-1$
	}
	
	/**
	 * Lager en  søke komponent for en søketekst.
	 * @param searchString søketekst
	 * @param autoSearch sett til true for å søke automatisk. Hvis søketekst er null eller tom brukes tekst fra UserModel.searchStringProduct
	 */
	public static JComponent createSimpleSearchComponent(String searchString, boolean autoSearch) {
		// Results can be sorted by name or by product id. The name sorter is kept in a variable
		// because the same instance is also passed as the starting sort.
		List<ActionComparator> comparators = new ArrayList<ActionComparator>();
		SortVarerByName sortVarerByName = new SortVarerByName();
		comparators.add(sortVarerByName);
		comparators.add(new SortVarerByVareid());
		// Each search row is cast to varerObject, matching the product searcher below, and drawn
		// as a product tile sized by the grid's component and column counts.
		ZiriusTableSearchGrid.ActionGridRenderer actionGridRenderer = new ZiriusTableSearchGrid.ActionGridRenderer() {
			
			@Override
			public JComponent createGridElement(ObjectDataKey source, int components, int columns) {
				varerObject v = (varerObject)source;
				return new ProductGridElement(v).getComponent(components, columns);
				
			}
		};
		
		// The searcher gets an empty extra-condition list, and nothing here ever adds to it.
		List<whereStatement> whereList = new ArrayList<whereStatement>();
		ZiriusTableSearchGrid searchGrid = new ZiriusTableSearchGrid<varerObject>(Workbench.getMainFrame(), new AbstractSearcher(new varerObject(), whereList) {
			
			@Override
			public void valueSelected(ObjectDataKey t) {
			}
		},"varer" ,								 //$NON-NLS-1$
				comparators, 										//Lag sorterer
				sortVarerByName,									//Sortering
				actionGridRenderer);

		// Empty or null input falls back to the stored text; any other input replaces it. Example:
		// with "melk" stored, a call with "" and autoSearch true searches for "melk".
		if (searchString == null || searchString.length()==0) {
			searchString = UserModel.searchStringProduct;
			searchGrid.setSearchText(searchString);
		}
		else {
			UserModel.searchStringProduct = searchString; // Legg søket inn ved nytt søk
		}

		System.out.println("UserModel.searchStringProduct = "+UserModel.searchStringProduct+" searchtext: "+searchString+" auto: "+autoSearch); //$NON-NLS-1$
		// A search runs only when autoSearch is set and there is text after the fallback;
		// otherwise the text is just placed in the field.
		if (autoSearch && searchString != null && !searchString.isEmpty()) {
			searchGrid.search(searchString);
		}
		else {
			searchGrid.setSearchText(searchString);
		}
		return searchGrid;
	}

	public static JPanel createAdvancedSearchComponent(final String where, final int searchColumns, final int limit) {
		 ProgressPanel p = new ProgressPanel() {

			@Override
			public Component initializeContent() {
				List<GridElement> h = new ArrayList<GridElement>();
				DBService dbs = new DBService(varerObject.class);
				dbs.addPersistentWhere(where);
				dbs.setOrderBy("varer.varenavn");
				// Fetches one row more than the limit, ordered by name, so an overflow can be
				// detected. Example: with limit 50, a 51st row triggers the message.
				List<varerObject> list = dbs.getAll(false, limit+1).getLinjer();
				if (list.isEmpty()) {
					return new JLabel("Ingen resultater");
				}
				if (list.size() > limit) {
					MessageBox.createMessageBox("Varesøk", "Varesøket inneholder mer enn "+limit+" varer, kun de "+limit+" første vises.").showDialog();
				}
				System.out.println("Ant i søk: "+list.size());
				for (varerObject vare : list) {
					h.add(new ProductGridElement(vare));
				}

				List<ActionComparator> comparators = new ArrayList<ActionComparator>();
				SortVarerByName sortVarerByName = new SortVarerByName();
				comparators.add(sortVarerByName);
				comparators.add(new SortVarerByVareid());
				ActionGridModel model = new ActionGridModel(h, comparators, sortVarerByName);
				ComponentGrid grid = new ComponentGrid(model, searchColumns, this);
				return grid;
			}
		};
		return p;
	}

 	public static String searchAdvanced(String vareid, String searchString,
			String hyllenavn, int merkeid, String sokegruppe1id,
			String sokegruppe2id, int levid){
		// Starts by keeping only rows with passivkode 0 and appends one " and" condition per
		// filled field. Example: vareid "12" and name "Te" give prefix matches on vareid, varenavn
		// and sokenavn.
		String query = " varer.passivkode=0 "; //$NON-NLS-1$
		if(vareid.length() > 0 && !vareid.isEmpty()){query += " and  (varer.vareid like('"+escapeSql(vareid)+"%')) ";} //$NON-NLS-1$ //$NON-NLS-2$
		if(searchString.length() > 0 && !searchString.isEmpty()){query += " and (varer.varenavn like('"+escapeSql(searchString)+"%') or varer.sokenavn like('"+escapeSql(searchString)+"%')) ";} //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// Only this field sits in a try that swallows any exception, so a null hyllenavn just
		// drops the shelf filter. The other string fields have no such guard.
		try{if(hyllenavn.length() > 0 && !hyllenavn.isEmpty()){query += " and (varer.hyllenavn like('"+escapeSql(hyllenavn)+"%')) ";}}catch(Exception x){} //$NON-NLS-1$ //$NON-NLS-2$
		// Numeric filters apply only when above zero, so zero or a negative value means no filter
		// on brand or supplier.
		if(merkeid > 0){query += " and (varer.merkeid='"+merkeid+"') ";} //$NON-NLS-1$ //$NON-NLS-2$
		if(levid > 0){query += " and (varer.leverandorid='"+levid+"') ";} //$NON-NLS-1$ //$NON-NLS-2$
		if(sokegruppe1id.length() > 0 && !sokegruppe1id.isEmpty()){query += " and (varer.sokegruppe1id='"+escapeSql(sokegruppe1id)+"') ";} //$NON-NLS-1$ //$NON-NLS-2$
		if(sokegruppe2id.length() > 0 && !sokegruppe2id.isEmpty()){query += " and (varer.sokegruppe2id='"+escapeSql(sokegruppe2id)+"') ";} //$NON-NLS-1$ //$NON-NLS-2$
		return query;
	}

 	// Dobler enkle anførselstegn så verdien ikke kan bryte ut av SQL-strengen
 	private static String escapeSql(String value) {
 		// Example: O'Neil becomes O''Neil inside the quoted literal.
 		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
 	}
}
