/*
 * Adds a mouse listener to a text component that selects all of its text after every click.
 */
package com.brilevel.cashregister.ui.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Selects the whole text of the field when it is clicked, so typing replaces it.
 */
public class SelectAllOnClickMouseListener extends MouseAdapter {

    private final JTextComponent field;

    public SelectAllOnClickMouseListener(JTextComponent field) {
        this.field = field;
    }

    /**
     * Constructs the listener and adds it to the field in one call.
     */
    public static void installListener(JTextComponent field) {
        field.addMouseListener(new SelectAllOnClickMouseListener(field));
    }

    /**
     * Runs on every click, double clicks included, so a click never leaves the caret at the
     * clicked position.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // Later, so a formatted field's own reset on focus gain does not undo the selection.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                field.selectAll();
            }
        });
    }
}
