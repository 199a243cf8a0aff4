/*
 * Builds a paginated table of POS journal entries from the ziriuslog table for this workstation
 * since the last settlement. getLogGrid sets up three pieces: a selection model that filters the
 * rows, a translator that turns each ziriuslogObject into a JournalRow so the derived codeName
 * column exists, and an empty formatter. It then wraps them in a pagination component, which the
 * constructor adds to the panel.
 */
package com.brilevel.cashregister.journal;

import com.zirius.core.util.maps.SetMap;
import com.zirius.dataObjects.ziriuslogObject;
import com.zirius.db.entityservicepagination.DefaultSelectionModelBuilder;
import com.zirius.db.entityservicepagination.EntityServicePaginationRowTranslator;
import com.zirius.db.entityservicepagination.EntityServiceSelectionPagination;
import com.zirius.db.entityservicepagination.ZiriusTableFormatter;
import com.zirius.gui.sqlselection.SelectionHelper;
import com.zirius.gui.sqlselection.SelectionService;
import com.zirius.gui.sqlselection.condition.ConditionTypes;
import com.zirius.gui.sqlselection.equality.EqualityTypes;
import com.zirius.gui.sqlselection.model.SelectionField;
import com.zirius.gui.sqlselection.model.SelectionModel;
import com.zirius.gui.table.api.ZiriusTable;
import com.zirius.gui.table.api.recipe.storage.tablesettings.ZiriusTablePersistableRecipe;
import com.zirius.gui.table.pagination.ZiriusTablePaginationImplementation;
import com.brilevel.cashregister.core.POS;

import java.awt.BorderLayout;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class JournalComponent extends JPanel {
    
    public JournalComponent() {
        super(new BorderLayout());
        add(getLogGrid(POS.getWorkstationID()));
    }

    public static ZiriusTablePaginationImplementation<ziriuslogObject> getLogGrid(String workstationId) {
		ZiriusTablePersistableRecipe ziriusTablePersistableRecipe = new ZiriusTablePersistableRecipe("posJournal2");
		// The visible columns are bean property names; codeName is the property that JournalRow
		// adds on top of the log object.
		ziriusTablePersistableRecipe.getVisibleColumnsInOrder().addAll(Arrays.asList("codeName", "message", "datetime", "userid", "username"));
		EntityServiceSelectionPagination<ziriuslogObject, JournalRow> entityServiceZiriusTablePagination = new EntityServiceSelectionPagination<ziriuslogObject, JournalRow>("posJournal", ziriusTablePersistableRecipe, new EntityServicePaginationRowTranslator<ziriuslogObject, JournalRow>() {
			@Override
			public List<JournalRow> translate(List<ziriuslogObject> list) {
				// Converts each fetched list into JournalRow objects in the same order, resolving
				// the display code name for each.
				return JournalRow.fromList(list);
			}
		}, null, null, null, new DefaultSelectionModelBuilder() {
			@Override
			public SelectionModel createNewModel() {
				SelectionModel newModel = SelectionService.createNewModel(SelectionHelper.createSingleTableSetMap("ziriuslog"));

				SetMap<String, SelectionField> selections = newModel.getSelections();
				// Clears whatever default conditions the new model holds, so only the four AND
				// conditions below filter the rows.
				selections.clear();

				// Limits rows to entries whose REFID equals this workstation's ID as read when the
				// model is created.
				selections.add("ziriuslog", new SelectionField(SelectionService.findField(newModel, "ziriuslog", "REFID"), ConditionTypes.AND.getType(), EqualityTypes.EQUALTO.getType(), Arrays.asList(new Object[]{POS.getWorkstationID()})));
				selections.add("ziriuslog", new SelectionField(SelectionService.findField(newModel, "ziriuslog", "TYPE"), ConditionTypes.AND.getType(), EqualityTypes.EQUALTO.getType(), Arrays.asList(new Object[]{"POS"})));
				selections.add("ziriuslog", new SelectionField(SelectionService.findField(newModel, "ziriuslog", "USERID"), ConditionTypes.AND.getType(), EqualityTypes.BETWEEN.getType(), Arrays.asList(new Object[]{"", ""})));
                // Only entries strictly after the last settlement are shown; the settlement time
                // is read when the model is built, so a later settlement needs a new model to take
                // effect.
                selections.add("ziriuslog", new SelectionField(SelectionService.findField(newModel, "ziriuslog", "DATETIME"), ConditionTypes.AND.getType(), EqualityTypes.GREATERTHAN.getType(), Arrays.asList(new Object[]{new Timestamp(POS.getLastSettlementTime().getTime())})));
				
				return newModel;
			}
			
			@Override
			public boolean isEditableModel() {
				return true;
			}
		}, ziriuslogObject.class, new ZiriusTableFormatter<JournalRow>() {
			// No extra column formatting is applied to the table.
			@Override
			public void formatTable(ZiriusTable<JournalRow> zt) {
			}
		});
		
		return new ZiriusTablePaginationImplementation<ziriuslogObject>(entityServiceZiriusTablePagination, true, true);
	}

}
