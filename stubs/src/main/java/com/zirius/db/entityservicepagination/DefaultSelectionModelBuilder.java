// Stand-in for the ERP framework's builder of the selection model a paged table filters by.
package com.zirius.db.entityservicepagination;

import com.zirius.gui.sqlselection.model.SelectionModel;

public interface DefaultSelectionModelBuilder {
	/** Called on every load, so the model is current each time. */
	SelectionModel createNewModel();

	boolean isEditableModel();
}
