/*
 * Subclasses call row and wide in their constructors. Each call takes the next grid row from a
 * counter, so rows appear in the order of the calls, with labels in column 0 and fields from
 * column 1.
 */
package com.brilevel.cashregister.core.ui.view;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Base of the form views: rows of a label and fields in a GridBagLayout. A view's fields are
 * placeholders that GroupUtil replaces by the controller's components of the same field name,
 * keeping their place and constraints.
 */
public class FormView extends JPanel {

    /**
     * The next free grid row; only constraints() reads and advances it.
     */
    private int row = 0;

    public FormView() {
        super(new GridBagLayout());
        // Fields get at least this width, also where the view is shown at its preferred size.
        ((GridBagLayout) getLayout()).columnWidths = new int[] {0, 200};
    }

    protected void row(String label, Component... fields) {
        row(new JLabel(label), fields);
    }

    /**
     * The label, then the fields side by side; the last field takes the rest of the row.
     */
    protected void row(Component label, Component... fields) {
        GridBagConstraints c = constraints();
        c.anchor = GridBagConstraints.WEST;
        add(label, c);
        // Changing c after adding the label does not affect it, because GridBagLayout copies the
        // constraints on add. Fields fill their cells sideways and share extra width through
        // weightx 1.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        for (int i = 0; i < fields.length; i++) {
            c.gridx = i + 1;
            if (i == fields.length - 1) {
                // For row("Kunde:", a, b), a sits in column 1 and b in column 2, stretched to the
                // end of the row.
                c.gridwidth = GridBagConstraints.REMAINDER;
            }
            add(fields[i], c);
        }
    }

    /**
     * A component over the whole width, taking the given share of any extra height.
     */
    protected void wide(Component component, double weighty) {
        GridBagConstraints c = constraints();
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.BOTH;
        c.weightx = 1;
        c.weighty = weighty;
        add(component, c);
    }

    private GridBagConstraints constraints() {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = row++;
        c.insets = new Insets(2, 4, 2, 4);
        return c;
    }
}
