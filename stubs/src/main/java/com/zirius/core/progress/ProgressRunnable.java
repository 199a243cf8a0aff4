// Stands in for the ERP framework's progress task: a Runnable that reports text and errors to its workers.
package com.zirius.core.progress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ProgressRunnable implements Runnable {

	private final List<ProgressWorker> workers = new ArrayList<>();

	public ProgressRunnable(ProgressWorker... workers) {
		this.workers.addAll(Arrays.asList(workers));
	}

	public void addProgressWorker(ProgressWorker worker) {
		if (!workers.contains(worker)) {
			workers.add(worker);
		}
	}

	public void setProgressText(String text) {
		for (ProgressWorker w : workers) {
			w.setProgressText(text);
		}
	}

	public void addErrorMessage(String message, Throwable t) {
		for (ProgressWorker w : workers) {
			w.addErrorMessage(message, t);
		}
	}

	public Object getResult() {
		return null;
	}
}
