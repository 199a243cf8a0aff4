package com.brilevel.cashregister.display;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ScreenUtil {

    private static Dimension xtraScreenDimensions = new Dimension(800, 480);

    /**
     * Try to show bong full screen on the given graphics device.
     * 
     * @param frame dialog to show full screen
     * @param screen graphics device to use
     * @return true if full-screen mode is supported on the device
     */
    public static boolean showBongOnGraphicDevice(Window frame, GraphicsDevice screen) {

        // The frame must be a JDialog when full-screen mode is supported, or the cast below
        // throws.
        frame.setPreferredSize(xtraScreenDimensions);

        // Full-screen mode
        if (screen.isFullScreenSupported()) {

            ((JDialog) frame).setUndecorated(true);
            frame.repaint();
            // setUndecorated must come before pack, since it throws once the window is
            // displayable.
            frame.pack();
            frame.setLocation(0, 0);
            frame.setVisible(true);
            
            screen.setFullScreenWindow(frame);
            return true;
        }
        return false;
    }

   /**
    * Get the GraphicsDevice containing component w
    * 
    * @param w component to locate
    * @return GraphicsDevice containing the component, or the default screen device
    */
    public static GraphicsDevice getPrimaryGraphicsDeviceForWindow(Component w) {
        // Only the left edge decides the device, and the component must be showing or
        // getLocationOnScreen throws.
        int x = w.getLocationOnScreen().x;

        for (GraphicsDevice d : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            // A screen at x=1920 with width 1280 matches x from 1920 to 3199.
            int deviceMinX = d.getDefaultConfiguration().getBounds().x;
            int deviceMaxX = (int) d.getDefaultConfiguration().getBounds().getWidth() + d.getDefaultConfiguration().getBounds().x - 1;
            System.out.println("d: " + d.toString());
            if (x >= deviceMinX && x <= deviceMaxX) {
                return d;

            }
        }
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

    }

    public static void main(String args[]) {

        // Needs at least three screen devices, or the array index throws.
        java.awt.GraphicsDevice screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()[2];
        JFrame frame = new javax.swing.JFrame("Fullscreen Display");
        frame.setPreferredSize(xtraScreenDimensions);

        // Full-screen mode
        if (screen.isFullScreenSupported()) {
            // Dispose makes the frame non-displayable, which setUndecorated requires.
            frame.dispose();
            frame.setUndecorated(true);

            System.out.println("FEM available on: " + screen.getIDstring());
            frame.repaint();

            screen.setFullScreenWindow(frame);

            System.out.println("getPrimaryGraphicsDeviceForWindow: " + getPrimaryGraphicsDeviceForWindow(frame));

        }
    }

    public static void showOnScreen(int screen, JFrame frame) {
        GraphicsEnvironment ge
                = GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] gs = ge.getScreenDevices();
        frame.setAlwaysOnTop(true);

        // An out-of-range index falls back to the first screen; with no screens at all an
        // exception is thrown.
        if (screen > -1 && screen < gs.length) {
            gs[screen].setFullScreenWindow(frame);
            System.out.println("xxxx");

        } else if (gs.length > 0) {
            gs[0].setFullScreenWindow(frame);
            System.out.println("YYYY");

        } else {
            throw new RuntimeException("No Screens Found");
        }
    }

}
