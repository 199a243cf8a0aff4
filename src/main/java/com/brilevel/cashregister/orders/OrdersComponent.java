/*
 * Builds the cash register's order browser as a tabbed pane: a search tab first, then one order
 * grid per register order type read from the ordretype table, an optional service order tab and a
 * last tab of completed sales (type 901). build() clears and recreates every tab, so both
 * constructors and refresh() end in the same layout, and it preselects the tab whose type equals
 * ordretypeid. The search tab is a panel that makes a new OrdersSearchController form on each
 * refresh and, on search, swaps in a progress panel that fills a sortable grid from hode and
 * stathode rows. makeButton turns an order into a button that parks the active order when needed
 * and loads the chosen one.
 */
package com.brilevel.cashregister.orders;

import com.zirius.core.Workbench;
import com.zirius.core.license.LicenseManager;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.db.DBService;
import com.zirius.db.EntityService;
import com.zirius.db.jData;
import com.zirius.gui.components.TabbedPane;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.components.scrollpane.ScrollPane;
import com.zirius.gui.components.view.interfaces.Refreshable;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.SpringUtilities;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.menu.SpeedMenuRefreshableComponent;
import com.brilevel.cashregister.service.ServiceUtil;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByInvoiceNumber;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundeid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundenavn;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByNumber;
import com.brilevel.cashregister.ui.actiongrid.element.OrderGridElement;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OrdersComponent extends TabbedPane implements SpeedMenuRefreshableComponent {

	
	/**
	 * Background colours for initOrders, which wraps its index at 3 to match the three entries
	 * here.
	 */
	final Color[] colorOrderButtons = new Color[]{new Color(200,239,200),new Color(208,232,232),new Color(244,249,191)};

	/**
	 * Order type whose tab build() preselects; 901 picks the completed-sales tab, and a type with
	 * no tab leaves the search tab at index 0 selected.
	 */
	int ordretypeid = 206;

	/**
	 * The search tab's change listener of the last build, taken off before the next one is added.
	 */
	private ChangeListener searchTabListener;

	public OrdersComponent(int ordretypeid) {
		super("OrdersComponent");
		this.ordretypeid = ordretypeid;
		build();
	}

	public OrdersComponent() {
		super("OrdersComponent");
		build();
	}

	
	@Override
	public void refresh() {
		build();
		System.out.println("Load Searchable orders....");
	}

	private void build() {
		// Clearing first keeps a repeated build from appending a second set of tabs.
		removeAll();
		Component orderSearchTab = createSearchComponent();
		

		// The search tab takes index 0, which is why the per-type loop below numbers its tabs from
		// 1.
		addTab("Søk", POS.getIcons().iconSearch, orderSearchTab);
		int selectIndex = 0;

		jData loopOrdersSearchable = new jData();
		
		try{
			// Lists register order types below 900 and leaves out 205, so the 901 completed-sales
			// type only appears in its own tab at the end.
			loopOrdersSearchable.query("select distinct navn, ordretypeid from ordretype where ordretype.kasse=1 and ordretypeid <900 and "
					+ "ordretypeid<>205"); 

			if(loopOrdersSearchable.gotoFirst()){
				int i=1;
				do{
					// Example: if type 206 is the second row, i is 2 there and the tab at index 2
					// becomes the selection.
					if(loopOrdersSearchable.getPropertyint("ordretypeid")==ordretypeid)
						selectIndex = i;
					i++;
					addTab(loopOrdersSearchable.getPropertyNotNull("navn"), ZiriusIcons.getIcon("images/32/edit.png"), 
							OrderUtil.createOrderGrid(loopOrdersSearchable.getPropertyint("ordretypeid")));
				}while(loopOrdersSearchable.gotoNext());
			}
		}catch(Exception e){
			// A failed query is only printed; the service and completed-sales tabs are still added
			// after it.
			e.printStackTrace();
		} finally {
			loopOrdersSearchable.close();
		}
		
		// The service order tab sits between the type tabs and completed sales, so it shifts the
		// completed-sales index but not an index already chosen in the loop.
		if(LicenseManager.isProductBought(LicenseManager.getInstance().getCurrentLicense(),"30012") || Workbench.isDeveloperMode()) {
			addTab("Serviceordre",ZiriusIcons.getIcon("images/32/individ.png"),ServiceUtil.createServiceGrid());
		}
		addTab("Fullførte salg",ZiriusIcons.getIcon("images/32/address_book.png"),OrderUtil.createOrderGrid(901));
		// Read after the completed-sales tab is added, so this is the last index whether or not
		// the service tab came before it.
		if(ordretypeid == 901) {
			selectIndex = getTabCount()-1;
		}
		// Taking off the previous build's listener first keeps one listener attached; otherwise
		// each refresh would add one more search-tab refresh per selection change.
		removeChangeListener(searchTabListener);
		addChangeListener(searchTabListener = new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				try{
					
					int searchTabIndex = indexOfTab("Søk");
					// Selecting the search tab makes its panel build a new form through
					// Refreshable.refresh, so earlier filters are gone when the user returns to
					// it.
					if(getSelectedIndex() == searchTabIndex) {
						Refreshable selectedComponent = (Refreshable) getSelectedComponent();
						selectedComponent.refresh();
					}
				}catch(Exception eee) {
					eee.printStackTrace();
				}
			}
		});
		// Called after the listener is attached, so a selection change made here goes through that
		// listener as well.
		setSelectedIndex(selectIndex);
	}

	/**
	 * Produces a list of buttons with all orders with ordretypeid as type.
	 */
	public ScrollPane initOrders(int ordretypeid){
		ZPanel zPanel = new ZPanel(new SpringLayout());
		int i=0;
		// Orders of the given type come sorted by kundeid, then ordrenr; type 205 is left out even
		// when it is the type asked for.
		List<hodeObject> all = EntityService.getAll(hodeObject.class, "hode.ordretypeid="+ordretypeid+" and hode.ordretypeid<>205", "hode.kundeid, hode.ordrenr", false);
		for (hodeObject hode : all) {
			JButton button = new JButton();
			makeButton(button, hode);
			button.setFont(POS.fontButton);
			// Cycles the three colours: five orders get entries 0, 1, 2, 0, 1.
			button.setBackground(colorOrderButtons[i]);
			i++;
			if(i==3){
				i=0;
			}
			zPanel.add(button);
		}
		
		// One column with a row per button, so the orders stack vertically inside the scroll pane.
		SpringUtilities.makeCompactGrid(zPanel, zPanel.getComponentCount(), 1, //rows, cols
				0, 0,        //initX, initY
				0, 0);       //xPad, yPad

	
		return new ScrollPane(zPanel);
	}

	@Override
	public boolean isAutoRefresh() {
		return true;
	}

	/**
	 * Static so any order list can use it; the label comes from OrderGridElement.buildName, and
	 * the active order is only read when the button is clicked.
	 */
	public static void makeButton(final JButton button, final hodeObject hode) {
		button.setAction(new AbstractAction(OrderGridElement.buildName(hode)) {

			@Override
			public void actionPerformed(ActionEvent e) {
				hodeObject oldHode = BongModel.getHode();
				// Only an active order of type 205 that already has lines is parked; an empty one
				// or an order of another type is not parked before the load.
				if(oldHode.getOrdretypeid() == 205 && (!BongModel.getLinjer().isEmpty())){
					System.out.println("Aktiv ordre har linjer og parkeres ordrenr: "+oldHode.getOrdrenr());
					BongFactory.parkCurrentOrder();
					button.updateUI();
				}
				// Runs after any parking, with the earlier active order passed along beside the
				// chosen one.
				BongModel.loadOrderFromDb(hode, oldHode);
				OverlayController.closeAllOverlay();
			}
		});
		button.setVerticalTextPosition(SwingConstants.TOP);
		button.setHorizontalTextPosition(SwingConstants.LEFT);
	}

	private Component createSearchComponent() {
		
		// refresh() makes a new OrdersSearchController on every call, so filters typed before are
		// discarded whenever the panel is refreshed.
		RefreshableWhitePanel rootView = new RefreshableWhitePanel(new BorderLayout()) {
			
			@Override
			public void refresh() {
				
				final OrdersSearchController ordersSearchController = new OrdersSearchController();
				ordersSearchController.setSearchAction(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent e) {
						// Swaps the form out for a progress panel; the form only comes back on the
						// next refresh().
						removeAll();
						add(new ProgressPanel() {
							
							public Component initializeContent() {
								ArrayList<GridElement> gridElements = new ArrayList<GridElement>();
								DBService<hodeObject> dbService = new DBService<hodeObject>(hodeObject.class);
								// The boolean makes getSearchWhere prefix columns with hode. or
								// stathode.; hode rows go into the list first, then stathode rows.
								dbService.addPersistentWhere(ordersSearchController.getSearchWhere(true));
								for (hodeObject h : dbService.getAll(false, 25).getLinjer()) {
									gridElements.add(new OrderGridElement(h));										
								}
								DBService<stathodeObject> dbService1 = new DBService<stathodeObject>(stathodeObject.class);
								dbService1.addPersistentWhere(ordersSearchController.getSearchWhere(false));
								for (stathodeObject h : dbService1.getAll(false, 25).getLinjer()) {
									gridElements.add(new OrderGridElement(h));										
								}
								ArrayList<ActionComparator> comparators = new ArrayList<ActionComparator>();
								comparators.add(new SortOrderByInvoiceNumber());
								comparators.add(new SortOrderByKundeid());
								comparators.add(new SortOrderByKundenavn());
								comparators.add(new SortOrderByNumber());
								// The first comparator, by invoice number, is the initial sort.
								ActionGridModel actionGridModel = new ActionGridModel(gridElements, comparators, comparators.get(0));
								
								
								return new ComponentGrid(actionGridModel, POS.getDefaultSearchColumns(), this);
							}
						});
						// Needed after replacing the panel's child so the progress panel is laid
						// out and shown.
						updateUI();
					}
				});
				removeAll();
				add(ordersSearchController.getView());
				
			}
		};
		// Fills the panel once so the tab has a form before it is first selected.
		rootView.refresh();
		
		return rootView;
	}
	
	/**
	 * Lets the anonymous search panel be both a WhitePanel and a Refreshable; isRefreshable
	 * answers true for every instance.
	 */
	private static abstract class RefreshableWhitePanel extends WhitePanel implements Refreshable {

		public RefreshableWhitePanel(LayoutManager layout) {
			super(layout);
		}

		@Override
		public abstract void refresh();

		public boolean isRefreshable() {
			return true;
		}
		
	}
}
