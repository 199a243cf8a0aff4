// Stands in for the ERP framework's bound-field factory: Swing fields bound to JGoodies value models.
package com.zirius.dataObjects.utils;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.value.ValueModel;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.NumberFormatter;

public class CustomComponentFactory {

	public static JTextField createTextField(ValueModel model) {
		return BasicComponentFactory.createTextField(model);
	}

	public static JTextField createTextField(ValueModel model, boolean commitOnFocusLost) {
		return BasicComponentFactory.createTextField(model, commitOnFocusLost);
	}

	public static JTextArea createTextArea(ValueModel model) {
		return BasicComponentFactory.createTextArea(model);
	}

	public static JFormattedTextField createIntegerField(ValueModel model) {
		return BasicComponentFactory.createIntegerField(model);
	}

	public static JPasswordField createPasswordField(ValueModel model, boolean commitOnFocusLost, int columns) {
		JPasswordField field = BasicComponentFactory.createPasswordField(model, commitOnFocusLost);
		field.setColumns(columns);
		return field;
	}

	public static JCheckBox createCheckBox(ValueModel model, String text) {
		return BasicComponentFactory.createCheckBox(model, text);
	}

	/** Commits on Enter or focus loss. */
	public static JFormattedTextField createBigDecimalField(ValueModel model) {
		return createBigDecimalField(model, false, 0);
	}

	public static JFormattedTextField createBigDecimalField(ValueModel model, boolean commitsOnValidEdit, int columns) {
		return createBigDecimalField(model, commitsOnValidEdit, columns, "0.00");
	}

	/** commitsOnValidEdit: every valid keystroke is written to the model at once. */
	public static JFormattedTextField createBigDecimalField(ValueModel model, boolean commitsOnValidEdit, int columns, String pattern) {
		DecimalFormat format = new DecimalFormat(pattern);
		format.setParseBigDecimal(true);
		NumberFormatter formatter = new NumberFormatter(format);
		formatter.setValueClass(BigDecimal.class);
		formatter.setCommitsOnValidEdit(commitsOnValidEdit);
		JFormattedTextField field = BasicComponentFactory.createFormattedTextField(model, formatter);
		field.setColumns(columns);
		field.setHorizontalAlignment(JTextField.RIGHT);
		return field;
	}
}
