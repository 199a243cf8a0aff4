/*
 * Binds an Action to a JLabel. installAction copies the name, icon, tooltip and enabled state onto
 * the label, then registers one listener object twice: on the action, to follow later property
 * changes, and on the label, to catch mouse releases. A release runs the action only if it is a
 * left release, both label and action are enabled, the pointer is still on the label, and no
 * LongPressMouseListener is on the label.
 */
package com.brilevel.cashregister.ui.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Makes a label act as a button: it shows the action's name, icon and tooltip, follows the action's
 * enabled state, and runs the action when a left press is released on it; on a label with a
 * LongPressMouseListener, that listener tells a click from a long press and runs the click itself.
 */
public class MouseActionListener extends MouseAdapter implements PropertyChangeListener {

    private final JLabel label;
    private final Action action;

    /**
     * Private so that installAction, which also copies the values and registers the listener, is
     * the only way in.
     */
    private MouseActionListener(JLabel label, Action action) {
        this.label = label;
        this.action = action;
    }

    public static void installAction(JLabel label, Action action) {
        MouseActionListener listener = new MouseActionListener(label, action);
        // The values are cast without checks, so a name or tooltip that is not a String, or an
        // icon that is not an Icon, fails here with a ClassCastException.
        label.setText((String) action.getValue(Action.NAME));
        label.setIcon((Icon) action.getValue(Action.SMALL_ICON));
        label.setToolTipText((String) action.getValue(Action.SHORT_DESCRIPTION));
        label.setEnabled(action.isEnabled());
        action.addPropertyChangeListener(listener);
        label.addMouseListener(listener);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // The long-press check runs on every release, so a LongPressMouseListener added after
        // installation still takes over the click.
        if (SwingUtilities.isLeftMouseButton(e) && label.isEnabled() && action.isEnabled() && label.contains(e.getPoint())
                && Arrays.stream(label.getMouseListeners()).noneMatch(LongPressMouseListener.class::isInstance)) {
            action.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, (String) action.getValue(Action.ACTION_COMMAND_KEY)));
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Tooltip changes are not followed; only name, icon and enabled state are.
        switch (evt.getPropertyName()) {
            case Action.NAME:
                label.setText((String) evt.getNewValue());
                break;
            case Action.SMALL_ICON:
                label.setIcon((Icon) evt.getNewValue());
                break;
            case "enabled":
                // Reads the enabled state from the action itself rather than from the event value.
                label.setEnabled(action.isEnabled());
                break;
        }
    }
}
