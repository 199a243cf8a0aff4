/*
 * Checks that ScreenUtil.showOnScreen, given screen 5 where no such screen exists, makes the frame
 * the full-screen window of the first device. The finally block clears full-screen mode and
 * disposes the frame, so later tests get the screen back.
 */
package com.brilevel.cashregister.display;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

class ScreenUtilTest {

    @Test
    void showOnScreenFallsBackToTheFirstScreen() {
        JFrame frame = new JFrame("display");
        try {
            ScreenUtil.showOnScreen(5, frame);
            assertSame(frame, GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].getFullScreenWindow());
        } finally {
            GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[0].setFullScreenWindow(null);
            frame.dispose();
        }
    }
}
