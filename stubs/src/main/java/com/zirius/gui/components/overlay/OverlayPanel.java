// Stands in for the ERP framework's overlay panel: shows a component with a title bar and close
// button in place of its content until closeOverlay(), telling its listeners.
package com.zirius.gui.components.overlay;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OverlayPanel extends JPanel {

	private static final String OVERLAY = "overlay";
	private final CardLayout cards = new CardLayout();
	private final List<OverlayListener> listeners = new ArrayList<>();
	private JComponent contentPane;
	private JComponent overlay;
	private JPanel overlayWrapper;

	public OverlayPanel() {
		setLayout(cards);
	}

	public OverlayPanel(JComponent contentPane) {
		this();
		setContentPane(contentPane);
	}

	public JComponent getContentPane() {
		return contentPane;
	}

	/** The content is the first card, shown whenever no overlay is. */
	public void setContentPane(JComponent contentPane) {
		if (this.contentPane != null) {
			remove(this.contentPane);
		}
		this.contentPane = contentPane;
		add(contentPane, "content", 0);
		if (overlayWrapper == null) {
			cards.first(this);
		}
	}

	public JideButton createCloseButton(Action action) {
		return new JideButton(action);
	}

	public void showOverlay(JComponent component, String title, Icon icon) {
		showOverlay(component, title);
	}

	/** Replaces any overlay already shown. */
	public void showOverlay(JComponent component, String title) {
		if (overlayWrapper != null) {
			remove(overlayWrapper);
		}
		JLabel titleLabel = new JLabel(title);
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 16f));
		JPanel titleBar = new JPanel(new BorderLayout());
		titleBar.setBorder(new EmptyBorder(2, 8, 2, 2));
		titleBar.add(titleLabel);
		titleBar.add(createCloseButton(new AbstractAction("Lukk") {
			@Override
			public void actionPerformed(ActionEvent e) {
				closeOverlay();
			}
		}), BorderLayout.EAST);
		overlayWrapper = new JPanel(new BorderLayout());
		overlayWrapper.add(titleBar, BorderLayout.NORTH);
		overlayWrapper.add(component);
		overlay = component;
		add(overlayWrapper, OVERLAY);
		cards.show(this, OVERLAY);
		revalidate();
		repaint();
		for (OverlayListener l : new ArrayList<>(listeners)) {
			l.overlayOpened(component);
		}
	}

	public void closeOverlay() {
		if (overlayWrapper == null) {
			return;
		}
		JComponent closed = overlay;
		remove(overlayWrapper);
		overlayWrapper = null;
		overlay = null;
		cards.first(this);
		revalidate();
		repaint();
		for (OverlayListener l : new ArrayList<>(listeners)) {
			l.overlayClosed(closed);
		}
	}

	public void addOverlayListener(OverlayListener l) {
		listeners.add(l);
	}

	public void removeOverlayListener(OverlayListener l) {
		listeners.remove(l);
	}
}
