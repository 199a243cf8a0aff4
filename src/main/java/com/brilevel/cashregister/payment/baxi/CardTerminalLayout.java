/*
 * Three full-width rows at a preferred size of 500 by 450. The message keeps its own height, while
 * extra height goes two thirds to printBox and one third to sysOut, by their weights of 2 and 1.
 */
package com.brilevel.cashregister.payment.baxi;

import com.brilevel.cashregister.core.ui.view.FormView;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The card terminal dialog: the terminal message over the terminal output and the system log. The
 * fields are placeholders for the components of the terminal dialogs with the same names.
 */
public class CardTerminalLayout extends FormView {

    private JComponent messageLabel = new JLabel();
    private JComponent printBox = new JLabel();
    private JComponent sysOut = new JLabel();

    public CardTerminalLayout() {
        setPreferredSize(new Dimension(500, 450));
        wide(messageLabel, 0);
        wide(printBox, 2);
        wide(sysOut, 1);
    }
}
