// Stand-in for the ERP framework's paged table panel: the table with buttons for the previous and
// next page.
package com.zirius.gui.table.pagination;

import com.zirius.db.entityservicepagination.EntityServiceSelectionPagination;
import com.zirius.gui.table.api.ZiriusTable;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ZiriusTablePaginationImplementation<E> extends JPanel {
	private final EntityServiceSelectionPagination<E, ?> pagination;
	private final ZiriusTable<?> table;
	private final JLabel label = new JLabel();
	private final JButton previous = new JButton(new AbstractAction("<") {
		public void actionPerformed(ActionEvent e) {
			load(page - 1);
		}
	});
	private final JButton next = new JButton(new AbstractAction(">") {
		public void actionPerformed(ActionEvent e) {
			load(page + 1);
		}
	});
	private int page;

	/** The two flags are not used by this stand-in. */
	public ZiriusTablePaginationImplementation(EntityServiceSelectionPagination<E, ?> pagination, boolean a, boolean b) {
		super(new BorderLayout());
		this.pagination = pagination;
		table = pagination.createTable();
		add(new JScrollPane(table));
		JPanel bar = new JPanel();
		bar.add(previous);
		bar.add(label);
		bar.add(next);
		add(bar, BorderLayout.SOUTH);
		load(0);
	}

	private void load(int page) {
		this.page = page;
		List<?> rows = pagination.getPage(page);
		int size = EntityServiceSelectionPagination.PAGE_SIZE;
		table.setRows(rows.subList(0, Math.min(size, rows.size())));
		label.setText("Side " + (page + 1));
		previous.setEnabled(page > 0);
		next.setEnabled(rows.size() > size);
	}
}
