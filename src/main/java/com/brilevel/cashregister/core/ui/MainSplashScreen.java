/*
 * All state is static, so every instance is a handle to one shared window. splashInit builds and
 * shows it, splashText and splashProgress update it, and close disposes it and clears the fields.
 * The update methods check for null, so calls made before splashInit or after close do nothing. A
 * listener across the whole AWT toolkit closes the window when any other window opens.
 */
package com.brilevel.cashregister.core.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while the cash register starts: a line of text over a progress bar. Only one
 * is shown at a time, so the progress can be set from anywhere during start-up.
 */
public class MainSplashScreen {

    private static JWindow mySplash;
    private static JLabel text;
    private static JProgressBar progress;

    public void splashInit() {
        text = new JLabel(" ", SwingConstants.CENTER);
        // The range runs from 0 to 100, so splashProgress takes a percentage, and with string
        // painting on, the bar also shows it as text such as 40%.
        progress = new JProgressBar(0, 100);
        progress.setStringPainted(true);

        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(20, 20, 20, 20)));
        panel.add(text, BorderLayout.CENTER);
        panel.add(progress, BorderLayout.SOUTH);

        mySplash = new JWindow();
        mySplash.getContentPane().add(panel);
        mySplash.setSize(400, 120);
        mySplash.setLocationRelativeTo(null);
        mySplash.setVisible(true);
        // Like the JVM's own splash screen it goes when the first other window opens, e.g. an
        // error box that ends the start.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            @Override
            public void eventDispatched(AWTEvent e) {
                // The splash's own WINDOW_OPENED event is ignored, and the listener removes itself
                // on the first other one, so it acts only once.
                if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() != mySplash) {
                    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
                    // close may already have run and cleared mySplash, so it is not called a
                    // second time.
                    if (mySplash != null) {
                        close();
                    }
                }
            }
        }, AWTEvent.WINDOW_EVENT_MASK);
    }

    public void splashText(String str) {
        if (text != null) {
            text.setText(str);
        }
    }

    public static void splashProgress(int pct) {
        if (progress != null) {
            progress.setValue(pct);
        }
    }

    public JWindow getMySplash() {
        return mySplash;
    }

    public void close() {
        mySplash.dispose();
        mySplash = null;
        text = null;
        progress = null;
    }
}
