/*
 * Builds a touch-screen advanced product search panel. It has text fields for product id, name
 * text and shelf name, plus four id fields, each backed by a ValueHolder with auto-search. A
 * change to one of those holders looks up a display name for the matching label, and rolls the
 * holder back when no name is found. search() reads every field and holder, gets a query and a
 * result component from ProductSearchUtil, and swaps that component in below the form.
 */
package com.brilevel.cashregister.product;

import com.jgoodies.binding.value.ValueHolder;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.autosearch.AutoSearchUtil;
import com.zirius.dataObjects.leverandorObject;
import com.zirius.dataObjects.merkeObject;
import com.zirius.dataObjects.sokegruppe1Object;
import com.zirius.dataObjects.sokegruppe2Object;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.olfi.tool.RecordNameUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class ProductAdvancedSearchController {

	private ProductAdvancedSearchView view = new ProductAdvancedSearchView();
	private JTextField vareid = new JTextField();
	private JTextField searchString = new JTextField();
	private JTextField hyllenavn = new JTextField();
	/**
	 * The supplier and brand holders start at 0 and hold Integers, while the two search-group
	 * holders start at "" and hold Strings. 0 and empty are the values whose labels get blanked.
	 */
	private final ValueHolder levidHolder = new ValueHolder(0);
	private JTextField levid = CustomComponentFactory.createIntegerField(levidHolder);
	private final ValueHolder merkeidHolder = new ValueHolder(0);
	private JTextField merkeid = CustomComponentFactory.createIntegerField(merkeidHolder);
	private final ValueHolder sokegruppe1idHolder = new ValueHolder("");
	private JTextField sokegruppe1id = CustomComponentFactory.createTextField(sokegruppe1idHolder);
	private final ValueHolder sokegruppe2idHolder = new ValueHolder("");
	private JTextField sokegruppe2id = CustomComponentFactory.createTextField(sokegruppe2idHolder);



	/**
	 * This action is handed to the orange touch label built below, so it runs search().
	 */
	AbstractAction searchAction = new AbstractAction("", ZiriusIcons.getIcon(POS.ICON_PATH + "new/magnifying_glass.png")) {
		public void actionPerformed(ActionEvent e) {
			search();
		}
	};
	private final JLabel search = ButtonUtil.buildTouchLabel(Color.ORANGE, Color.WHITE, searchAction, null, ButtonUtil.BUTTON_TOUCH_DIMENSION32X32);
	private final JLabel levNavn = new JLabel();
	private final JLabel merkenavn = new JLabel();
	private final JLabel sokegruppe1navn = new JLabel();
	private final JLabel sokegruppe2navn = new JLabel();

	/**
	 * contentWrapper holds the form view on top and searchWrapper below it; searchWrapper's single
	 * child is replaced on every search.
	 */
	private final ZPanel contentWrapper = new ZPanel();
	private final ZPanel searchWrapper = new ZPanel();

	public ProductAdvancedSearchController() {

		//Søking
		vareid.requestFocusInWindow();
		//Brukes med leverandorObject, merkeObject, sokegruppe1Object. sokegruppe2Object
		AutoSearchUtil.installDefaultAutoSearch(levid, new leverandorObject(), levidHolder);
		// Each id field is bound to its own holder and record type.
		AutoSearchUtil.installDefaultAutoSearch(merkeid, new merkeObject(), merkeidHolder);
		AutoSearchUtil.installDefaultAutoSearch(sokegruppe1id, new sokegruppe1Object(), sokegruppe1idHolder);
		AutoSearchUtil.installDefaultAutoSearch(sokegruppe2id, new sokegruppe2Object(), sokegruppe2idHolder);



		levidHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				Integer newValue = (Integer)evt.getNewValue();
				Integer oldValue = (Integer)evt.getOldValue();
				// Identity covers the both-null case, and equals covers two separate Integer
				// objects for the same number, e.g. two 1000s, which == alone treats as different.
				if (newValue == oldValue || newValue != null && newValue.equals(oldValue)) {
					return;
				}

				if (newValue != null && newValue != 0) {
					String levNavn1 = RecordNameUtil.getLeverandorNavn(newValue);
					if (levNavn1 != null) {
						levNavn.setText(levNavn1);

					}
					else{
						// An unknown id is rolled back. For example, 7 → 42 with no supplier named
						// 42 sets the holder back to 7, which fires this listener again as 42 → 7
						// and looks up 7's name. If the old value was null, the second pass clears
						// the label instead.
						levidHolder.setValue(oldValue);
					}

						return;

				}
				else {
					levNavn.setText("");

				}

			}
		});

		// Same rules as the supplier listener, using the brand name lookup.
		merkeidHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				Integer newValue = (Integer)evt.getNewValue();
				Integer oldValue = (Integer)evt.getOldValue();
				if (newValue == oldValue || newValue != null && newValue.equals(oldValue)) {
					return;
				}

				if (newValue != null && newValue != 0) {
					String merkenavn1 = RecordNameUtil.getMerkenavn(newValue);
					if (merkenavn1 != null) {
						merkenavn.setText(merkenavn1);

					}
					else{
						merkeidHolder.setValue(oldValue);
					}

						return;

				}
				else {
					merkenavn.setText("");

				}

			}
		});

		// String variant: a null or empty id clears the label, where the integer listeners use 0.
		sokegruppe1idHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				String newValue = (String)evt.getNewValue();
				String oldValue = (String)evt.getOldValue();
				if (newValue == oldValue || newValue != null && newValue.equals(oldValue)) {
					return;
				}

				if (newValue != null && newValue.isEmpty() == false) {
					String merkenavn1 = RecordNameUtil.getSokegruppe1Navn(newValue);
					if (merkenavn1 != null) {
						sokegruppe1navn.setText(merkenavn1);

					}
					else{
						sokegruppe1idHolder.setValue(oldValue);
					}

						return;

				}
				else {
					sokegruppe1navn.setText("");

				}

			}
		});

		sokegruppe2idHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {

				String newValue = (String)evt.getNewValue();
				String oldValue = (String)evt.getOldValue();
				if (newValue == oldValue || newValue != null && newValue.equals(oldValue)) {
					return;
				}

				if (newValue != null && newValue.isEmpty() == false) {
					String merkenavn1 = RecordNameUtil.getSokegruppe2Navn(newValue);
					if (merkenavn1 != null) {
						sokegruppe2navn.setText(merkenavn1);

					}
					else{
						sokegruppe2idHolder.setValue(oldValue);
					}

						return;

				}
				else {
					sokegruppe2navn.setText("");

				}

			}
		});


		//Fokus og action
		POSGuiUtil.treatInputField(vareid, true);
		POSGuiUtil.treatInputField(searchString, true);
		POSGuiUtil.treatInputField(hyllenavn, true);
		// The four id fields get the longer treatInputField call with the main frame, unlike the
		// three plain text fields above.
		POSGuiUtil.treatInputField(merkeid, Workbench.getMainFrame(), true,  false, true);
		POSGuiUtil.treatInputField(sokegruppe1id, Workbench.getMainFrame(), true,  false, true);
		POSGuiUtil.treatInputField(sokegruppe2id, Workbench.getMainFrame(), true,  false, true);
		POSGuiUtil.treatInputField(levid, Workbench.getMainFrame(), true,  false, true);

		// Runs after every field and listener is set up, so anything GroupUtil takes from this
		// controller is already configured.
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);

		contentWrapper.add(view, BorderLayout.NORTH);
		contentWrapper.add(searchWrapper);

	}

	public JComponent getView() {
		return contentWrapper;
	}

	/**
	 * Only fills in the name text; it does not start a search.
	 */
	public void setVarenavn(String searchString) {
		this.searchString.setText(searchString);

	}

	public void search() {

		// A null holder value is sent as 0 instead of being unboxed, and the search-group holders
		// are passed as strings.
		String query = ProductSearchUtil.searchAdvanced(vareid.getText(), searchString.getText(), hyllenavn.getText(), this.merkeidHolder.getValue() == null ? 0 : this.merkeidHolder.intValue(), this.sokegruppe1idHolder.getString(), this.sokegruppe2idHolder.getString(), this.levidHolder.getValue() == null ? 0 : this.levidHolder.intValue());
		System.out.println(query);
		final JPanel searchComponent = ProductSearchUtil.createAdvancedSearchComponent(query, POS.getDefaultSearchColumns(), 50);
		// Old results are removed first, so the wrapper only holds the newest result panel.
		// revalidate and repaint are needed because the child changed after layout.
		searchWrapper.removeAll();
		searchWrapper.add(searchComponent);
		searchWrapper.revalidate();
		searchWrapper.repaint();
		vareid.requestFocusInWindow();
	}

}
