// Stands in for the ERP framework's progress dialog: runs its tasks on a worker thread while showing
// their text; closes when done, or stays open listing the errors reported.
package com.zirius.gui.dialog;

import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class ZProgressDialog extends ZDialog implements ProgressWorker {

	private final List<Runnable> tasks = new ArrayList<>();
	private final JLabel text = new JLabel(" ");
	private final JProgressBar bar = new JProgressBar();
	private final JTextArea errors = new JTextArea(8, 50);
	private final JScrollPane errorScroll = new JScrollPane(errors);

	public ZProgressDialog(String title) {
		super(null, title, null, null, true);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		setEscapeEnabled(false);
		bar.setIndeterminate(true);
		errors.setEditable(false);
		errorScroll.setVisible(false);
		JPanel view = new JPanel(new BorderLayout(5, 5));
		view.setBorder(new EmptyBorder(10, 10, 10, 10));
		view.add(text, BorderLayout.NORTH);
		view.add(bar);
		view.add(errorScroll, BorderLayout.SOUTH);
		setView(view);
	}

	public void addTask(Runnable task) {
		if (task instanceof ProgressRunnable) {
			((ProgressRunnable) task).addProgressWorker(this);
		}
		tasks.add(task);
	}

	@Override
	public void setProgressText(String progressText) {
		SwingUtilities.invokeLater(() -> text.setText(progressText));
	}

	public void addErrorMessage(String message) {
		addErrorMessage(message, (String) null);
	}

	@Override
	public void addErrorMessage(String message, Throwable t) {
		if (t != null) {
			t.printStackTrace();
		}
		addErrorMessage(message, t != null ? t.toString() : null);
	}

	public void addErrorMessage(String message, String details) {
		SwingUtilities.invokeLater(() -> errors.append(message + (details != null ? ": " + details : "") + "\n"));
	}

	public void setIndeterminate(boolean indeterminate) {
		SwingUtilities.invokeLater(() -> bar.setIndeterminate(indeterminate));
	}

	public void setBannerSubTitle(String subtitle) {
		SwingUtilities.invokeLater(() -> getBanner().setSubtitle(subtitle));
	}

	/** Runs the tasks one after the other and returns when the dialog has closed. */
	@Override
	public void showDialog() {
		onEventThread(() -> {
			// Started on the event thread, so finish() is queued behind the modal show below.
			new Thread(() -> {
				for (Runnable task : tasks) {
					try {
						task.run();
					} catch (Throwable t) {
						addErrorMessage(String.valueOf(t.getMessage()), t);
					}
				}
				SwingUtilities.invokeLater(this::finish);
			}, "progress: " + getTitle()).start();
			super.showDialog();
		});
	}

	private void finish() {
		if (errors.getDocument().getLength() == 0) {
			dispose();
			return;
		}
		bar.setIndeterminate(false);
		bar.setValue(bar.getMaximum());
		errorScroll.setVisible(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addCancelButton(new AbstractAction("Lukk") {
			@Override
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		pack();
	}
}
