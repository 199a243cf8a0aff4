/*
 * Holds the order search form for the register: customer, point of sale, cashier, date with an
 * hour range, order number and receipt number, placed into an OrdersSearchView. getSearchWhere
 * turns the current field values into an SQL where fragment for either the hode or the stathode
 * table. The search label forwards its clicks to the ActionListener given through setSearchAction,
 * which therefore must be set before the label is used. The customer id field checks each new
 * value through a listener on its ValueHolder and shows the customer's name next to it.
 */
package com.brilevel.cashregister.orders;

import com.jgoodies.binding.value.ValueHolder;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DefaultDateModel;
import com.jidesoft.spinner.DateSpinner;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.dataObjects.autosearch.AutoSearchUtil;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.db.jData;
import com.zirius.gui.components.idnamecombotable.DefaultIdNameRow;
import com.zirius.gui.components.idnamecombotable.IdNameComboTable;
import com.zirius.gui.components.idnamecombotable.IdNameRow;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.olfi.tool.RecordNameUtil;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.touch.TouchIdNameJDataComboTable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public final class OrdersSearchController {

	// Initial value of the hour spinners, with the hour set to 0
	static Calendar c = Calendar.getInstance();
	private OrdersSearchView view = new OrdersSearchView();
	private final JLabel customerName = new JLabel("");
	private IdNameComboTable pointOfSale;
	/**
	 * Offers only sellers whose GYLDIGTIL lies after the current time.
	 */
	private TouchIdNameJDataComboTable cashier = new TouchIdNameJDataComboTable("selgerid", "navn", "selger",
			"GYLDIGTIL > now()", true, ZiriusIcons.getIcon("images/32/user1.png"), null, false);
	private DateExComboBox date = new DateExComboBox();
	private DateSpinner fromTime = new DateSpinner("HH", OrdersSearchController.c.getTime());
	private DateSpinner toTime = new DateSpinner("HH", OrdersSearchController.c.getTime());
	/**
	 * Starts at POS.getDefaultKundeid(); getSearchWhere treats 0 as no customer filter.
	 */
	private final ValueHolder customerIdHolder = new ValueHolder(POS.getDefaultKundeid());
	private JTextField customerId = CustomComponentFactory.createIntegerField(customerIdHolder);
	private JTextField ordreNr = new JTextField();
	private JTextField bongNr = new JTextField();
	private final JLabel search = ButtonUtil.buildTouchLabel(POS.getButtonColorGreen(),
			Color.WHITE, new AbstractAction("Søk", POS.getIcons().iconSearch) {

				@Override
				public void actionPerformed(ActionEvent e) {
					search(e);						
				}
			}, POS.fontLarge, new Dimension(300, 100));

	/**
	 * Set by the owner through setSearchAction; search() calls it directly, so it has to be set
	 * before the search label is clicked.
	 */
	private ActionListener searchAction;

	static {
		// Runs at class load, before any instance builds its hour spinners from c.
		c.set(Calendar.HOUR_OF_DAY, 0);
	}

	public OrdersSearchController() {

		// Links the customer field to auto-search on kunde records, with results written into
		// customerIdHolder.
		AutoSearchUtil.installDefaultAutoSearch(customerId, new kundeObject(), customerIdHolder);
		List<IdNameRow> createPointOfSaleRows = createPointOfSaleRows();
		// Preselects this workstation's id among the offered rows.
		pointOfSale = new IdNameComboTable(POS.getWorkstationID(), createPointOfSaleRows , true);
		
		Dimension dimension = new Dimension(32, 32);
		fromTime.setPreferredSize(dimension);
		toTime.setPreferredSize(dimension);

		POSGuiUtil.treatInputField(customerId, true);
		DefaultDateModel model = new DefaultDateModel();
		// This local calendar hides the static c, so the hour spinners' start value is not changed
		// by the date limits below.
		Calendar c = Calendar.getInstance();
		// Limits the date picker to the first day of 2010 through the last day of 2030.
		c.set(Calendar.YEAR, 2030);
		c.set(Calendar.DAY_OF_YEAR, c.getActualMaximum(Calendar.DAY_OF_YEAR));
		model.setMaxDate(c);
		c.set(Calendar.YEAR, 2010);
		c.set(Calendar.DAY_OF_YEAR, c.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(c);				
		
		
		date.setDateModel(model );
		date.setFormat(new SimpleDateFormat("dd.MM.yyyy"));
		// With no date chosen, getSearchWhere adds neither a date filter nor hour filters.
		date.setSelectedItem(null);
		
		customerIdHolder.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				// Skips events whose old and new values are the same object.
				if(evt.getOldValue() == evt.getNewValue())
					return;
				Object newValue = evt.getNewValue();
				// Unknown customer ids other than 0 revert to the old value; a non-Integer value resets to 0,
				// which drops the customer filter.
				if(newValue instanceof Integer)
					if(ExistUtils.doRecordExist((Integer) newValue, "kunde")) {
						customerName.setText(RecordNameUtil.getKundenavn((Integer) newValue));
					} else if(((Integer) newValue).intValue() == 0) {
						customerName.setText("");
					} else {
						// Example: changing 12 to an unknown 99 puts 12 back into the holder.
						customerIdHolder.setValue(evt.getOldValue());
					}
				else {
					customerIdHolder.setValue(0);
					customerName.setText("");
				}
			}


		});
		POSGuiUtil.treatInputField(ordreNr, true);
		POSGuiUtil.treatInputField(bongNr, true);
		search.setFocusable(true);
		search.setBackground(Color.GREEN);
		// Runs last in the constructor, once every widget field has been configured.
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);
		bongNr.requestFocusInWindow();

	}

	/**
	 * Offers each distinct non-null workstationid found in stathode; only when stathode has no
	 * rows at all is a single row "1" offered.
	 */
	private List<IdNameRow> createPointOfSaleRows() {
		ArrayList<IdNameRow> arrayList = new ArrayList<IdNameRow>();
		jData sql = new jData();
		try{
			sql.query("select distinct workstationid from stathode");
			if(sql.gotoFirst()){
				do {
					String id = sql.getPropertyString("workstationid");
					if(id!=null)
						arrayList.add(new DefaultIdNameRow(id, id, ""));
				}while(sql.gotoNext());
			} else {
				arrayList.add(new DefaultIdNameRow("1", "1", ""));
			}
		}finally{
			sql.close();
		}
		return arrayList;
	}
	
	/**
	 * Starts from "(1=1" and ANDs on each active filter; the hode flag picks the column prefix
	 * and, when true, adds the exclusion of type 205 after the closing parenthesis.
	 */
	public String getSearchWhere(boolean hode) {
		StringBuilder stringBuilder = new StringBuilder(150);
		stringBuilder.append("(");
		stringBuilder.append("1=1");
		Integer kundeid = (Integer) customerIdHolder.getValue();
		if(kundeid != 0)
			stringBuilder.append(" and ").append(hode ? "hode.":"stathode.").append("kundeid = ").append(kundeid);
		try{
			// An empty id or a NotFoundException from the lookup leaves the point-of-sale filter
			// out; the cashier below works the same way.
			String selectedId = pointOfSale.getSelectedId(); 
			if(!selectedId.isEmpty())
				stringBuilder.append(" and ").append(hode ? "hode.":"stathode.").append("workstationid = '").append(selectedId).append("'");
		} catch(NotFoundException ex) {}
		try{
			String selectedId = cashier.getSelectedId();
			if(!selectedId.isEmpty())
				stringBuilder.append(" and ").append(hode ? "hode.":"stathode.").append("selgerid = '").append(selectedId).append("'");
		} catch(NotFoundException ex) {}
		Date selectedItem = date.getDate();
		// Hours apply only together with a date, and an hour of 0 means no bound: 8 to 14 adds
		// hour(...) >= 8 and hour(...) <= 14, while 0 to 14 adds only the upper bound.
		if(selectedItem != null){
			java.sql.Date sqlDate = new java.sql.Date(selectedItem.getTime());
			stringBuilder.append(" and date(").append(hode ? "hode.":"stathode.").append("fakturadato) = '").append(sqlDate).append("'");

			Date fromTimeDate = (Date) fromTime.getValue();
			Calendar c = Calendar.getInstance();
			c.setTime(fromTimeDate);
			int hourFrom = c.get(Calendar.HOUR_OF_DAY);
			if(hourFrom != 0)
				stringBuilder.append(" and hour(").append(hode ? "hode.":"stathode.").append("FAKTURA_TIMESTAMP) >= ").append(hourFrom);
			Date toTimeDate = (Date) toTime.getValue();
			c.setTime(toTimeDate);
			int toHour = c.get(Calendar.HOUR_OF_DAY);
			if(toHour != 0)
				stringBuilder.append(" and hour(").append(hode ? "hode.":"stathode.").append("FAKTURA_TIMESTAMP) <= ").append(toHour);
		}
		String ordrenr = ordreNr.getText();
		try{
			// A numeric order number throws away every filter built so far and searches by ordrenr
			// alone; text that does not parse leaves the filters as they were.
			int ordrnrInt = Integer.parseInt(ordrenr);
			stringBuilder = new StringBuilder();
			stringBuilder.append(" (").append(hode ? "hode.":"stathode.").append("ordrenr = ").append(ordrnrInt);
		} catch(Exception ex){}
		String bongnr = bongNr.getText();
		try{
			
			// A receipt number is checked last and replaces everything, an order number included,
			// with a fakturanr match; non-numeric text is printed and ignored.
			if(bongnr != null && bongnr.length()>0){
				int bongnrInt = Integer.parseInt(bongnr);
				stringBuilder = new StringBuilder();
				stringBuilder.append(" (").append(hode ? "hode.":"stathode.").append("fakturanr = ").append(bongnrInt);
			}
		} catch(Exception ex){
			ex.printStackTrace();
		}
		// Closes the parenthesis opened by whichever builder is current; for hode with order
		// number 5 the result is " (hode.ordrenr = 5)  and hode.ordretypeid <>205".
		stringBuilder.append(") ");
		stringBuilder.append(hode ? " and hode.ordretypeid <>205":"");
		System.out.println(stringBuilder.toString());
		return stringBuilder.toString();
	}

	public JComponent getView() {
		return view;
	}

	public ActionListener getSearchAction() {
		return searchAction;
	}

	public void setSearchAction(ActionListener searchAction) {
		this.searchAction = searchAction;
	}

	/**
	 * Hands the search label's event unchanged to searchAction.
	 */
	private void search(ActionEvent e) {
		searchAction.actionPerformed(e);
	}
}
