/*
 * Tells a short click from a long press using a one-shot Swing timer started on a left press. If
 * the release comes first, it stops the timer and runs the click; if the timer fires first, it
 * runs the long-press action, and the later release finds the timer stopped and does nothing.
 */
package com.brilevel.cashregister.ui.listeners;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Installs itself on the component. A press released before LONG_PRESS_MS runs the click action; a
 * press held that long runs the long-press action at once, and its release runs nothing.
 */
public class LongPressMouseListener extends MouseAdapter {

    private static final int LONG_PRESS_MS = 700;

    private final ActionListener click;
    private final Timer timer;
    /**
     * The component of the latest press, set on each press and used as the source of both the
     * click and the long-press event.
     */
    private Component source;

    public LongPressMouseListener(ActionListener click, final ActionListener longPress, Component component) {
        this.click = click;
        timer = new Timer(LONG_PRESS_MS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                longPress.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "longPress"));
            }
        });
        // One-shot, so a held press fires the long press only once.
        timer.setRepeats(false);
        component.addMouseListener(this);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Presses with another button, or on a disabled component, start no timer, so their
        // release runs nothing.
        if (SwingUtilities.isLeftMouseButton(e) && e.getComponent().isEnabled()) {
            source = e.getComponent();
            // restart also covers a new press that arrives while the timer is still running.
            timer.restart();
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (timer.isRunning()) {
            timer.stop();
            // A release outside the component cancels the click, as it does with a button.
            if (e.getComponent().contains(e.getPoint())) {
                click.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, "click"));
            }
        }
    }
}
