// Stands in for the ERP framework's progress receiver: whatever shows a running task's text and errors.
package com.zirius.core.progress;

public interface ProgressWorker {

	void setProgressText(String text);

	void addErrorMessage(String message, Throwable t);
}
