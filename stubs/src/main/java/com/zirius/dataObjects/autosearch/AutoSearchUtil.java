// Stand-in for the ERP framework's search-as-you-type on id fields: typed words list the matching
// rows of the object's table under the field, and a chosen row's key is written to the value model.
package com.zirius.dataObjects.autosearch;

import com.jgoodies.binding.value.ValueModel;
import com.zirius.dataObjects.autosearch.searchers.database.AbstractSearcher;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.db.EntityService;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

public class AutoSearchUtil {
	/** Lists at most 10 rows; an Integer model gets the key as an Integer, any other the key text. */
	public static void installDefaultAutoSearch(final JTextField field, ObjectDataKey object, final ValueModel model) {
		final JPopupMenu popup = new JPopupMenu();
		popup.setFocusable(false);
		final AbstractSearcher<ObjectDataKey> searcher = new AbstractSearcher<ObjectDataKey>(object, null) {
			@Override
			public void valueSelected(ObjectDataKey t) {
				model.setValue(model.getValue() instanceof Integer ? Integer.valueOf(t.getDbkey()) : t.getDbkey());
			}
		};
		field.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				popup.setVisible(false);
				popup.removeAll();
				String text = field.getText().trim();
				if (text.isEmpty() || e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_ESCAPE)
					return;
				List<ObjectDataKey> rows = searcher.getSearchResult(text);
				for (final ObjectDataKey o : rows.subList(0, Math.min(10, rows.size())))
					popup.add(new AbstractAction(o.getDbkey() + "  " + EntityService.getName(o.getClass(), o.getDbkey())) {
						public void actionPerformed(ActionEvent ev) {
							searcher.valueSelected(o);
						}
					});
				if (!rows.isEmpty())
					popup.show(field, 0, field.getHeight());
			}
		});
	}
}
