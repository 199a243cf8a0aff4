// Stands in for the ERP framework's overlay listener.
package com.zirius.gui.components.overlay;

import javax.swing.JComponent;

public interface OverlayListener {

	void overlayOpened(JComponent component);

	void overlayClosed(JComponent component);
}
