/*
 * Panel for one unit that shows its faktor as read-only text beside an amount field bound to
 * UnitModel's amount. Committing a value calls setAmount, LineModel rescales every other unit, and
 * their fields refresh through their own bindings.
 */
package com.brilevel.cashregister.bong.unit;

import com.jgoodies.binding.PresentationModel;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.utilities.GroupUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Window;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JTextField;

class UnitViewerComponent extends WhitePanel {

	private final UnitModel model;
	private final PresentationModel presentatioModel;
	private final JTextField factor;
	private final DecimalFormat format = new DecimalFormat("###,##0.00");
	private final JFormattedTextField count;
	

	private final UnitViewerView view = new UnitViewerView();

	UnitViewerComponent(UnitModel model, Window w) {
		super(new BorderLayout());
		this.model = model;

		presentatioModel = new PresentationModel(model);

		// Formatted with two decimals, so 12 shows as 12.00; a null faktor is rejected by
		// DecimalFormat with IllegalArgumentException.
		factor = new JTextField(format.format(model.getParentModel().getFaktor()));
		factor.setHorizontalAlignment(JTextField.RIGHT);
		factor.setEditable(false);
		factor.setFocusable(false);
		
		count = CustomComponentFactory.createBigDecimalField(presentatioModel.getModel("amount"));

		POSGuiUtil.treatInputField(count, w, true);
		POSGuiUtil.treatInputField(factor, w, true);

		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);
	

		add(view);

	}

}
