// Stands in for the ERP framework's banner: title, subtitle and icon on a white strip.
package com.zirius.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class ZBanner extends JPanel {

	private final JLabel subtitle = new JLabel();
	private final JLabel icon = new JLabel();

	public ZBanner(String title) {
		super(new BorderLayout(10, 2));
		setBackground(Color.WHITE);
		setBorder(new CompoundBorder(new MatteBorder(0, 0, 1, 0, Color.GRAY), new EmptyBorder(8, 10, 8, 10)));
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
		add(titleLabel, BorderLayout.NORTH);
		add(subtitle);
		add(icon, BorderLayout.EAST);
	}

	public void setSubtitle(String text) {
		subtitle.setText(text);
	}

	public void setTitleIcon(Icon i) {
		icon.setIcon(i);
	}
}
