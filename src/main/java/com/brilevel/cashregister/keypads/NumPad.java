/*
 * Each key sends its own character as its action command, and actionPerformed reads the first
 * character of it. Because amount and quantity are static, each new NumPad replaces them, and the
 * static methods then reach only the newest pad's fields.
 */
package com.brilevel.cashregister.keypads;

import com.brilevel.cashregister.core.POS;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The numeric pad of the payment screen. Digits are typed into the amount; X moves the amount into
 * the quantity, which the cash buttons multiply their value by; C clears both. Only one pad is
 * shown at a time, so the amount and quantity are read through static methods.
 */
public class NumPad extends JPanel implements ActionListener{
	private final Color NUM_COLOR = new Color(210,239,200);

	/**
	 * Read row by row into the 4x3 grid: 7 8 9, 4 5 6, 1 2 3, then C 0 X.
	 */
	private final char[] keyRow = {'7','8','9','4','5','6','1','2','3','C','0','X'};

	private static JTextField amount, quantity;

	public NumPad(){
		super(new BorderLayout(1,1));
		amount = new JTextField();
		// Quantity starts at 1, the same value C restores.
		quantity = new JTextField("1");
		amount.setEditable(false);
		quantity.setEditable(false);
		amount.setFont(POS.fontLarge);
		quantity.setFont(POS.fontLarge);
		amount.setHorizontalAlignment(JTextField.RIGHT);
		quantity.setHorizontalAlignment(JTextField.RIGHT);

		JPanel fields = new JPanel(new GridLayout(1,2,1,1));
		fields.add(quantity);
		fields.add(amount);

		JPanel keys = new JPanel(new GridLayout(4,3));
		Dimension buttonChar = new Dimension(42, 42);
		for (char c : keyRow) {
			// Only X shows a word on its key; its action command is still X.
			JButton key = new JButton(c == 'X' ? "Antall" : ""+c);
			key.setFont(POS.fontLarge);
			// Keys never take focus, so the field being edited keeps it.
			key.setFocusable(false);
			key.setActionCommand(""+c);
			key.setPreferredSize(buttonChar);
			key.setBackground(c == 'C' || c == 'X' ? Color.GRAY : NUM_COLOR);
			key.addActionListener(this);
			keys.add(key);
		}
		add(fields, BorderLayout.NORTH);
		add(keys, BorderLayout.CENTER);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		char read = e.getActionCommand().charAt(0);
		if (read == 'C') {
			setNumPadAmount("");
			setNumPadQuantity("1");
		} else if (read == 'X') {
			// With nothing typed, X does nothing, so pressing it twice keeps the first quantity
			// instead of clearing it.
			if (!amount.getText().isEmpty()) {
				setNumPadQuantity(amount.getText());
				setNumPadAmount("");
			}
		} else {
			// There is no length or leading-zero limit: 0 then 5 gives 05.
			amount.setText(amount.getText() + read);
		}
	}

	/**
	 * An empty quantity counts as one.
	 */
	public static BigDecimal getNumPadQuantity() {
		// After 12 then X, the quantity text 12 parses to 12; the amount field is not read here.
		return quantity.getText().isEmpty() ? BigDecimal.ONE : new BigDecimal(quantity.getText());
	}

	public static void setNumPadQuantity(String text) {
		quantity.setText(text);
	}

	public static void setNumPadAmount(String text) {
		amount.setText(text);
	}
}
