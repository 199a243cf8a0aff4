/*
 * Swing panel that converts a quantity between an article's units. It builds a LineModel for the
 * article and GTIN and lays out one UnitViewerComponent per loaded unit in a flow panel inside a
 * touch scroller. It also binds a read-only field to the model's basisUnitAmount through a
 * PresentationModel, so the field follows every recompute.
 */
package com.brilevel.cashregister.bong.unit;

import com.jgoodies.binding.PresentationModel;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.JFormattedTextField;

public class UnitLineConverterViewer extends WhitePanel {

	private final WhitePanel unitWrapper = new WhitePanel(new FlowLayout(FlowLayout.LEFT, 20, 20));

	private final LineModel model;
	private final varerObject merchandise;
	private final TouchScrollPanel unitScroller;
	private final JFormattedTextField amountToSell;
	private final PresentationModel pm;

	private final UnitLineConverterViewerFooter footerView = new UnitLineConverterViewerFooter();
	
	private final String gtin;
	
	public UnitLineConverterViewer(varerObject merchandise, Window w, String gtin) {
		super(new BorderLayout());
		this.merchandise = merchandise;
		this.gtin=gtin;
		model = new LineModel(merchandise, gtin);
		initUnitWrapper(w);

		// The scroller wraps unitWrapper only after initUnitWrapper has filled it with unit
		// components.
		unitScroller = new TouchScrollPanel(unitWrapper, 80);
		unitScroller.setPreferredSize(new Dimension(600, 100));

		// The PresentationModel listens on LineModel as an Observable, so setBasisUnitAmount
		// events refresh amountToSell.
		pm = new PresentationModel(model);

		amountToSell = CustomComponentFactory.createBigDecimalField(pm.getModel("basisUnitAmount"));

		add(unitScroller, BorderLayout.NORTH);
		amountToSell.setEditable(false);
		amountToSell.setFocusable(false);
		// Runs only after every field is assigned, so all components exist when footerView and
		// this panel are handed to GroupUtil.
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(footerView, this);

		add(footerView, BorderLayout.SOUTH);
	}

	private void initUnitWrapper(Window w) {
		List<UnitModel> models = model.getModels();
		for (UnitModel unitModel : models) {

			UnitViewerComponent unitViewerComponent = new UnitViewerComponent(unitModel, w);
			// Concatenating a null pak_klasse yields the text "null", which is how a missing
			// packing class is detected and left out of the border title.
			String pk = unitModel.getParentModel().getPak_klasse() + "";
			String pakningsklasse = "Pakningsklasse: " + unitModel.getParentModel().getPak_klasse();
			if (pk.equals("null")) {
				pakningsklasse = "";

			}

			unitViewerComponent.setBorder(
					UiUtils.createRoundCornerBorder(unitModel.getParentModel().getEnhetid() + " " + pakningsklasse));
			unitWrapper.add(unitViewerComponent);

		}
	}

	public LineModel getModel() {
		return model;
	}

}
