// Stand-in base of the ERP framework's record forms: a plain Swing form over the current data
// object of data (a field per column, written into the object as it is typed), saved with
// DBService.lagre from its toolbar.
package com.zirius.olfi.tool;

import com.zirius.db.DBService;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class RecordForm<T> extends JPanel {
	public final DBService<T> data;
	private final JPanel toolbarWrapper = new JPanel(new FlowLayout(FlowLayout.LEFT));
	private final JTabbedPane tab = new JTabbedPane();
	private final List<Runnable> lastere = new ArrayList<>();
	private Object bundet;
	private boolean laster;

	/** felt: "property:Label" per field. */
	protected RecordForm(Class<T> type, String tittel, String... felt) {
		super(new BorderLayout());
		data = new DBService<>(type);
		JPanel felter = new JPanel(new GridLayout(0, 2, 8, 4));
		for (String f : felt) {
			String[] d = f.split(":");
			felter.add(new JLabel(d[1]));
			felter.add(felt(type, d[0]));
		}
		JPanel side = new JPanel(new BorderLayout());
		side.add(felter, BorderLayout.NORTH);
		tab.addTab(tittel, new JScrollPane(side));
		addButton("Lagre", this::lagre);
		add(toolbarWrapper, BorderLayout.NORTH);
		add(tab);
	}

	private JComponent felt(Class<T> type, String navn) {
		PropertyDescriptor p;
		try {
			p = new PropertyDescriptor(navn, type);
		} catch (IntrospectionException e) {
			throw new RuntimeException(e);
		}
		Class<?> t = p.getPropertyType();
		if (t == boolean.class) {
			JCheckBox c = new JCheckBox();
			c.addItemListener(e -> skriv(p, c.isSelected()));
			lastere.add(() -> c.setSelected((Boolean) les(p)));
			return c;
		}
		JTextField c = new JTextField();
		c.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) { changedUpdate(e); }
			public void removeUpdate(DocumentEvent e) { changedUpdate(e); }
			public void changedUpdate(DocumentEvent e) {
				String s = c.getText().trim().replace(',', '.');
				try {
					skriv(p, t == String.class ? c.getText() : t == int.class ? (Object) Integer.parseInt(s) : new BigDecimal(s));
				} catch (NumberFormatException ex) {
					// not a number (yet): the object keeps its value
				}
			}
		});
		lastere.add(() -> c.setText(les(p) == null ? "" : les(p).toString()));
		return c;
	}

	private Object les(PropertyDescriptor p) {
		try {
			return p.getReadMethod().invoke(data.getModel());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private void skriv(PropertyDescriptor p, Object v) {
		if (laster)
			return;
		try {
			p.getWriteMethod().invoke(data.getModel(), v);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	protected void addButton(String tekst, Runnable r) {
		toolbarWrapper.add(new JButton(new AbstractAction(tekst) {
			@Override
			public void actionPerformed(ActionEvent e) {
				r.run();
			}
		}));
	}

	public JComponent getToolbarWrapper() {
		return toolbarWrapper;
	}

	public JTabbedPane getTab() {
		return tab;
	}

	/** This form has no menu bar (its toolbar, with Lagre, stays). */
	public void removeMenuBar() {
	}

	/** Shows the current data object in the fields. */
	public void activate() {
		bundet = data.getModel();
		laster = true;
		lastere.forEach(Runnable::run);
		laster = false;
	}

	@Override
	public void addNotify() {
		super.addNotify();
		if (bundet != data.getModel())
			activate();
	}

	public boolean lagre() {
		return data.lagre(data.getModel());
	}
}
