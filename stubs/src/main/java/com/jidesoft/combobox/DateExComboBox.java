// Stand-in for the date combo box (not in the open-source toolkit): a date field that may be empty,
// bounded by its DefaultDateModel, with a button that picks the date in a spinner.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

public class DateExComboBox extends JPanel {
    private final JFormattedTextField field = new JFormattedTextField();
    private DefaultDateModel dateModel = new DefaultDateModel();
    private DateFormat format = DateFormat.getDateInstance();

    public DateExComboBox() {
        super(new BorderLayout());
        field.setColumns(8);
        JButton pick = new JButton("...");
        pick.addActionListener(e -> {
            Date min = time(dateModel.getMinDate());
            Date max = time(dateModel.getMaxDate());
            Date start = getDate() != null ? getDate() : new Date();
            if (min != null && start.before(min)) {
                start = min;
            }
            if (max != null && start.after(max)) {
                start = max;
            }
            JSpinner spinner = new JSpinner(new SpinnerDateModel(start, min, max, Calendar.DAY_OF_MONTH));
            if (format instanceof SimpleDateFormat) {
                spinner.setEditor(new JSpinner.DateEditor(spinner, ((SimpleDateFormat) format).toPattern()));
            }
            // JIDE drops down a calendar popup, whereas here the date is picked in a modal
            // OK/Cancel dialog, and Cancel or closing the dialog leaves the field's value as it
            // was.
            if (JOptionPane.showConfirmDialog(this, spinner, null, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                setSelectedItem(spinner.getValue());
            }
        });
        add(field);
        add(pick, BorderLayout.EAST);
        update();
    }

    public void setDateModel(DefaultDateModel dateModel) {
        this.dateModel = dateModel;
        update();
    }

    public void setFormat(DateFormat format) {
        this.format = format;
        update();
    }

    /** Selects a Date, or nothing for null. */
    public void setSelectedItem(Object date) {
        field.setValue(date);
    }

    public Date getDate() {
        return (Date) field.getValue();
    }

    private void update() {
        Object value = field.getValue();
        DateFormatter formatter = new DateFormatter(format) {
            @Override
            public Object stringToValue(String text) throws ParseException {
                return text == null || text.trim().isEmpty() ? null : super.stringToValue(text);
            }
        };
        formatter.setMinimum(time(dateModel.getMinDate()));
        formatter.setMaximum(time(dateModel.getMaxDate()));
        field.setFormatterFactory(new DefaultFormatterFactory(formatter));
        field.setValue(value);
    }

    private static Date time(Calendar c) {
        return c == null ? null : c.getTime();
    }
}
