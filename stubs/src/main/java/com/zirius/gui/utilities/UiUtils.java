// Stands in for the ERP framework's Swing helpers (fonts, borders, focus and key handling, placement).
package com.zirius.gui.utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class UiUtils {

	public static void deriveAndSetFontStyle(int style, Component... components) {
		for (Component c : components) {
			c.setFont(c.getFont().deriveFont(style));
		}
	}

	/** Grows (or with a negative value shrinks) the font by the given points. */
	public static void deriveAndModifyFontSize(float points, Component... components) {
		for (Component c : components) {
			c.setFont(c.getFont().deriveFont(c.getFont().getSize2D() + points));
		}
	}

	public static Border createLineBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.GRAY), title);
	}

	/** A single line at the top with the title on it. */
	public static Border createTextLineBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.GRAY), title);
	}

	public static Border createTopTitleBorder(String title) {
		return BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), title, TitledBorder.LEFT, TitledBorder.TOP);
	}

	public static Border createRoundCornerBorder(String title) {
		return BorderFactory.createTitledBorder(new LineBorder(Color.GRAY, 1, true), title);
	}

	/** Enter clicks the button while it has the focus. */
	public static void enterPressesWhenFocused(final AbstractButton button) {
		button.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enterPressesWhenFocused");
		button.getActionMap().put("enterPressesWhenFocused", new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				button.doClick();
			}
		});
	}

	/** Enter moves the focus on to the next component; the component's own Enter handling still runs. */
	public static void enterNextFocus(Component... components) {
		KeyAdapter next = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.getComponent().transferFocus();
				}
			}
		};
		for (Component c : components) {
			c.addKeyListener(next);
			if (c instanceof JComboBox) {
				((JComboBox<?>) c).getEditor().getEditorComponent().addKeyListener(next);
			}
		}
	}

	/** Out of keyboard focus traversal; a mouse press still focuses the component. */
	public static void removeFocusableButAllowFocusFromMouse(JComponent... components) {
		for (final JComponent c : components) {
			c.setFocusable(false);
			c.addMouseListener(new MouseAdapter() {
				@Override
				public void mousePressed(MouseEvent e) {
					c.setFocusable(true);
					c.requestFocusInWindow();
				}
			});
			c.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					c.setFocusable(false);
				}
			});
		}
	}

	public static void setEditable(boolean editable, JTextComponent... components) {
		for (JTextComponent c : components) {
			c.setEditable(editable);
		}
	}

	public static void setFocusable(boolean focusable, Component... components) {
		for (Component c : components) {
			c.setFocusable(focusable);
		}
	}

	public static JPanel wrapInBorderLayoutPanels(Component component) {
		return wrapInBorderLayoutPanels(component, false, false);
	}

	/** Keeps the component at its preferred size in the top left corner, unless told to fill that way. */
	public static JPanel wrapInBorderLayoutPanels(Component component, boolean fillHorizontal, boolean fillVertical) {
		JPanel inner = new JPanel(new BorderLayout());
		inner.setOpaque(false);
		inner.add(component, fillVertical ? BorderLayout.CENTER : BorderLayout.NORTH);
		JPanel outer = new JPanel(new BorderLayout());
		outer.setOpaque(false);
		outer.add(inner, fillHorizontal ? BorderLayout.CENTER : BorderLayout.WEST);
		return outer;
	}

	public static GraphicsDevice getPrimaryGraphicsDeviceForWindow(Window window) {
		return window != null && window.getGraphicsConfiguration() != null ? window.getGraphicsConfiguration().getDevice()
				: GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
	}

	/** Where a window of this size goes: under the component, or above it when there is no room below, kept on its screen. */
	public static Point setLocationRelativeToComponentInsideGraphicsDevice(Dimension size, JComponent component) {
		Rectangle screen = component.getGraphicsConfiguration().getBounds();
		Point p = component.getLocationOnScreen();
		int x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - size.width));
		int y = p.y + component.getHeight();
		if (y + size.height > screen.y + screen.height) {
			y = p.y - size.height;
		}
		return new Point(x, Math.max(screen.y, y));
	}

	public static boolean isJavaFxAvailable() {
		try {
			Class.forName("javafx.embed.swing.JFXPanel");
			return true;
		} catch (ClassNotFoundException | LinkageError e) {
			return false;
		}
	}

	/** Draws the eye to the component by flashing its background a few times (orange unless a colour is given). */
	public static void startFocusIllustrationAnimation(final JComponent component, Color color, boolean requestFocus, boolean selectAll) {
		if (requestFocus) {
			component.requestFocusInWindow();
		}
		if (selectAll && component instanceof JTextComponent) {
			((JTextComponent) component).selectAll();
		}
		final Color normal = component.getBackground();
		final Color flash = color != null ? color : Color.ORANGE;
		final int[] count = {0};
		final Timer timer = new Timer(150, null);
		timer.addActionListener(e -> {
			component.setBackground(++count[0] % 2 == 1 ? flash : normal);
			if (count[0] == 6) {
				timer.stop();
			}
		});
		timer.start();
	}
}
