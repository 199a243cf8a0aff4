// Stands in for the ERP framework's dialog: banner, view and button row; Escape closes it.
package com.zirius.gui.dialog;

import com.zirius.gui.components.ZBanner;
import com.zirius.gui.components.ZButtonPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class ZDialog extends JDialog {

	private final ZBanner banner;
	private final JPanel viewWrapper = new JPanel(new BorderLayout());
	private final ZButtonPanel buttonPanel = new ZButtonPanel();
	private boolean escapeEnabled = true;
	private boolean closeOnClickOutside;
	private String preferencesKey;
	private boolean rememberSize;
	private boolean rememberLocation;

	public ZDialog(Component owner, String title, String summary, Icon icon, boolean modal) {
		super(owner == null || owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner), title,
				modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		banner = new ZBanner(title);
		banner.setSubtitle(summary);
		banner.setTitleIcon(icon);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		add(banner, BorderLayout.NORTH);
		add(viewWrapper);
		add(buttonPanel, BorderLayout.SOUTH);
		// Escape goes through window closing, so a DO_NOTHING_ON_CLOSE dialog stays open.
		getRootPane().registerKeyboardAction(e -> {
			if (escapeEnabled) {
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				if (closeOnClickOutside) {
					dispose();
				}
			}
		});
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				if (preferencesKey != null) {
					Preferences p = preferences();
					p.putInt("x", getX());
					p.putInt("y", getY());
					p.putInt("w", getWidth());
					p.putInt("h", getHeight());
				}
			}
		});
	}

	public ZBanner getBanner() {
		return banner;
	}

	public JPanel getViewWrapper() {
		return viewWrapper;
	}

	public void setView(Component view) {
		viewWrapper.removeAll();
		viewWrapper.add(view);
		viewWrapper.revalidate();
		viewWrapper.repaint();
	}

	public void setButtonPanelVisible(boolean visible) {
		buttonPanel.setVisible(visible);
	}

	public void setEscapeEnabled(boolean escapeEnabled) {
		this.escapeEnabled = escapeEnabled;
	}

	public void setCloseOnClickOutside(boolean closeOnClickOutside) {
		this.closeOnClickOutside = closeOnClickOutside;
	}

	public void setRememberWindowPreferences(String key) {
		preferencesKey = key;
	}

	public void setRememberSize(boolean rememberSize) {
		this.rememberSize = rememberSize;
	}

	public void setRememberLocation(boolean rememberLocation) {
		this.rememberLocation = rememberLocation;
	}

	public void setHelpURL(final String url) {
		addHelpButton(new AbstractAction("Hjelp") {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					Desktop.getDesktop().browse(URI.create(url));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public JButton addButton(Action a) {
		return addAffirmativeButton(a);
	}

	public JButton addAffirmativeButton(Action a) {
		return buttonPanel.addAffirmativeButton(a);
	}

	public JButton addCancelButton(Action a) {
		return buttonPanel.addCancelButton(a);
	}

	public JButton addOtherButton(Action a) {
		return buttonPanel.addOtherButton(a);
	}

	public JButton addHelpButton(Action a) {
		return buttonPanel.addHelpButton(a);
	}

	public <C extends Component> C addAffirmativeComponent(C c) {
		return buttonPanel.addAffirmativeComponent(c);
	}

	public <C extends Component> C addCancelComponent(C c) {
		return buttonPanel.addCancelComponent(c);
	}

	public <C extends Component> C addOtherComponent(C c) {
		return buttonPanel.addOtherComponent(c);
	}

	public <C extends Component> C addHelpComponent(C c) {
		return buttonPanel.addHelpComponent(c);
	}

	/** Centred on the owner (or the active window); a modal dialog returns when it closes. */
	public void showDialog() {
		open(true);
	}

	protected void open(boolean overOwner) {
		onEventThread(() -> {
			pack();
			Window over = getOwner() != null ? getOwner() : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
			setLocationRelativeTo(overOwner ? over : null);
			if (preferencesKey != null) {
				Preferences p = preferences();
				if (rememberSize && p.getInt("w", 0) > 0) {
					setSize(p.getInt("w", 0), p.getInt("h", 0));
				}
				if (rememberLocation && p.getInt("w", 0) > 0) {
					setLocation(p.getInt("x", 0), p.getInt("y", 0));
				}
			}
			setVisible(true);
		});
	}

	/** Runs r on the event thread; a caller on another thread waits there, e.g. until a modal dialog has closed. */
	protected static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (InterruptedException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
	}

	private Preferences preferences() {
		return Preferences.userNodeForPackage(ZDialog.class).node(preferencesKey);
	}
}
