/*
 * Search panel that looks up customers through the Eniro service and shows the hits as a grid of
 * selectable entries. Clicking the find button or pressing Enter in the text field disables both
 * controls. It then replaces the results area with a progress panel that runs the query, builds
 * the grid and finally re-enables the controls. Choosing an entry is passed on to the listener
 * given at construction.
 */
package com.brilevel.cashregister.customer;

import com.jidesoft.swing.JideButton;
import com.zirius.dataObjects.kundeObject;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.eniro.ResultHeader;
import com.zirius.olfi.services.eniro.EniroUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortKundeByNavn;
import com.brilevel.cashregister.ui.actiongrid.element.CheckEniroCustomerDialog;
import com.brilevel.cashregister.ui.actiongrid.element.SetCustomerToOrderElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class EniroCustomerComponent extends JPanel {



	final JTextField searchField = new JTextField();
	private final JideButton searchButton = new JideButton();
	/**
	 * Handed to every result entry so that a chosen customer reaches the caller.
	 */
	private final SetCustomerToOrderElement.CustomerSelectionListener listener;
	private final Window window;
	public EniroCustomerComponent(Window window, SetCustomerToOrderElement.CustomerSelectionListener listener) {
		super(new BorderLayout());
		this.listener=listener;
		this.window=window;
		build();
	}
	private void build(){
		final JPanel searchWrapper = new JPanel(new BorderLayout());
		JPanel root = new JPanel(new BorderLayout());
		add(root);
		searchField.requestFocusInWindow();
		searchField.setPreferredSize(new Dimension(150,42));
		searchField.setFont(POS.fontLarge);
		searchButton.setButtonStyle(2);
		root.add(new JLabel("Søketekst:"),BorderLayout.WEST );
		// The action disables itself and the field before searching, so a second search cannot
		// start while one is running.
		searchButton.setAction(new AbstractAction("",ZiriusIcons.getIcon("images/32/find.png")){
			@Override
			public void actionPerformed(ActionEvent e) {
				searchField.setEnabled(false);
				setEnabled(false);
				buildSearch(searchWrapper, searchField.getText());
			}
		});
		root.add(searchField);
		root.add(searchButton,BorderLayout.EAST);
		// Sharing the button's action makes Enter in the field run the same search.
		searchField.setAction(searchButton.getAction());
		POSGuiUtil.treatInputField(searchField, window,true,false);
		add(root, BorderLayout.NORTH);
		add(searchWrapper);
	}
	/**
	 * Clears any previous results before adding the new progress panel. Revalidate and repaint are
	 * needed because components are swapped after the panel is already shown.
	 */
	private void buildSearch(final JPanel content, final String search){
		content.removeAll();
		content.add(new ProgressPanel(){
			@Override
			public Component initializeContent() {
				System.out.println("kjørt");
				try{
					ResultHeader searchResult = EniroUtil.getSearchResult( EniroUtil.getQueryString(search, 0, 50));
					System.out.println(searchResult.getHits());
					List<kundeObject> records = searchResult.getResult().getRecords();
					List<GridElement> elements = new ArrayList<GridElement>();
					for (final kundeObject kunde : records) {
						elements.add(new CheckEniroCustomerDialog(kunde, listener));
					}
					List<ActionComparator> comparators = new ArrayList<ActionComparator>();
					comparators.add(new SortKundeByNavn());
					ActionGridModel model = new ActionGridModel(elements, comparators,null);
					return new ComponentGrid(model, POS.getDefaultSearchColumns(), this, false);
				}catch(Exception e){
					e.printStackTrace();
					return new JLabel(e.toString());
				}finally{
					searchField.setEnabled(true);
					searchButton.setEnabled(true);
				}
			}
		});
		content.revalidate();
		content.repaint();
	}

}
