// Stand-in for the ERP framework's paged read of one entity's table filtered by a selection model,
// newest first, translated to the rows a table shows.
package com.zirius.db.entityservicepagination;

import com.zirius.db.DBService;
import com.zirius.gui.sqlselection.model.SelectionField;
import com.zirius.gui.table.api.ZiriusTable;
import com.zirius.gui.table.api.recipe.storage.tablesettings.ZiriusTablePersistableRecipe;
import java.util.List;
import java.util.Set;

public class EntityServiceSelectionPagination<E, R> {
	public static final int PAGE_SIZE = 50;

	private final ZiriusTablePersistableRecipe recipe;
	private final EntityServicePaginationRowTranslator<E, R> translator;
	private final DefaultSelectionModelBuilder builder;
	private final Class<E> type;
	private final ZiriusTableFormatter<R> formatter;

	/** The name and the three objects the code passes as null are not used by this stand-in. */
	public EntityServiceSelectionPagination(String name, ZiriusTablePersistableRecipe recipe, EntityServicePaginationRowTranslator<E, R> translator,
			Object a, Object b, Object c, DefaultSelectionModelBuilder builder, Class<E> type, ZiriusTableFormatter<R> formatter) {
		this.recipe = recipe;
		this.translator = translator;
		this.builder = builder;
		this.type = type;
		this.formatter = formatter;
	}

	/** A table of the recipe's visible columns, formatted by the formatter. */
	public ZiriusTable<R> createTable() {
		ZiriusTable<R> table = new ZiriusTable<>(recipe.getVisibleColumnsInOrder());
		if (formatter != null)
			formatter.formatTable(table);
		return table;
	}

	/** The rows of page (from 0), with one row more when a next page exists. */
	public List<R> getPage(int page) {
		DBService<E> d = new DBService<>(type);
		for (Set<SelectionField> fields : builder.createNewModel().getSelections().values())
			for (SelectionField f : fields)
				f.addWhere(d);
		d.setOrderBy(DBService.keyColumn(DBService.table(type)));
		d.setOrderType(1);
		List<E> rows = d.getAll(false, (page + 1) * PAGE_SIZE + 1).getLinjer();
		return translator.translate(rows.subList(Math.min(page * PAGE_SIZE, rows.size()), rows.size()));
	}
}
