// Stands in for the ERP framework's lazy panel: the first time it shows (and after
// setProgressStarted(false)) it builds initializeContent() on a worker thread behind a progress bar.
package com.zirius.gui.components.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.HierarchyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class ProgressPanel extends JPanel {

	private boolean progressStarted;

	public ProgressPanel() {
		super(new BorderLayout());
		addHierarchyListener(e -> {
			if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing()) {
				SwingUtilities.invokeLater(this::start);
			}
		});
	}

	public abstract Component initializeContent();

	public void setProgressStarted(boolean progressStarted) {
		this.progressStarted = progressStarted;
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (!progressStarted) {
			SwingUtilities.invokeLater(this::start);
		}
	}

	private void start() {
		if (progressStarted) {
			return;
		}
		progressStarted = true;
		removeAll();
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		add(bar, BorderLayout.NORTH);
		revalidate();
		repaint();
		new SwingWorker<Component, Void>() {
			@Override
			protected Component doInBackground() {
				return initializeContent();
			}

			@Override
			protected void done() {
				removeAll();
				try {
					add(get());
				} catch (Exception ex) {
					ex.printStackTrace();
					add(new JLabel("Feil: " + ex.getCause()));
				}
				revalidate();
				repaint();
			}
		}.execute();
	}
}
