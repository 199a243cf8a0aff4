// Stand-in for the date chooser panel (not in the open-source toolkit): a date spinner.
package com.jidesoft.combobox;

import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateChooserPanel extends JPanel {
    public DateChooserPanel() {
        // The spinner is kept in no field, so this panel has no selected date to read or set,
        // unlike JIDE's calendar panel.
        add(new JSpinner(new SpinnerDateModel()));
    }
}
