// Stand-in for the signature pad bean: keeps (and prints) the text written to the pad's 240x64 display
// and the pen strokes drawn on it (the mouse is the pen), and paints both.
package com.topaz.sigplus;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class SigPlus extends JPanel {

    private final BufferedImage lcd = new BufferedImage(240, 64, BufferedImage.TYPE_INT_RGB);
    private final List<List<Point>> strokes = new ArrayList<List<Point>>();
    private int tabletState;
    private int tabletBaudRate;
    private String tabletModel;
    private String tabletComPort;
    private float displayPenWidth = 1f;
    private float imagePenWidth = 1f;
    private int imageXSize;
    private int imageYSize;

    public SigPlus() {
        lcdRefresh(0, 0, 0, lcd.getWidth(), lcd.getHeight());
        MouseAdapter pen = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                strokes.add(new ArrayList<Point>());
                mouseDragged(e);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                strokes.get(strokes.size() - 1).add(e.getPoint());
                repaint();
            }
        };
        addMouseListener(pen);
        addMouseMotionListener(pen);
    }

    public void setTabletState(int tabletState) {
        // This is only stored, and pen strokes come from the mouse whatever the state, while the
        // real bean turns tablet capture on and off with it; the baud rate, model and port below
        // are likewise kept and never read.
        this.tabletState = tabletState;
    }

    public void setTabletBaudRate(int tabletBaudRate) {
        this.tabletBaudRate = tabletBaudRate;
    }

    public void setTabletModel(String tabletModel) {
        this.tabletModel = tabletModel;
    }

    public void setTabletComPort(String tabletComPort) {
        this.tabletComPort = tabletComPort;
    }

    public void setDisplayPenWidth(float displayPenWidth) {
        this.displayPenWidth = displayPenWidth;
    }

    public void setImagePenWidth(float imagePenWidth) {
        // This is only stored, like the image sizes below: no method here builds a signature image
        // from them, so they change nothing.
        this.imagePenWidth = imagePenWidth;
    }

    public void setImageXSize(int imageXSize) {
        this.imageXSize = imageXSize;
    }

    public void setImageYSize(int imageYSize) {
        this.imageYSize = imageYSize;
    }

    /** Clears the given area of the display; mode 0 (clear) is the one the code uses. */
    public void lcdRefresh(int mode, int x, int y, int width, int height) {
        // mode is ignored and the area is always filled white, whereas on the real pad the other
        // modes have effects other than clearing.
        Graphics g = lcd.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(x, y, width, height);
        g.dispose();
        repaint();
    }

    /** Writes text with its top-left corner at x, y of the display. */
    public void lcdWriteString(int dest, int mode, int x, int y, String text, Font font) {
        // dest and mode are ignored, so the text is always drawn in black onto the single display
        // image, and each call also echoes it to standard output, which the real bean does not do.
        Graphics g = lcd.getGraphics();
        g.setColor(Color.BLACK);
        g.setFont(font);
        g.drawString(text, x, y + g.getFontMetrics().getAscent());
        g.dispose();
        System.out.println("Signature pad display " + x + "," + y + ": " + text);
        repaint();
    }

    public void clearTablet() {
        strokes.clear();
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.drawImage(lcd, 0, 0, null);
        g2.setStroke(new BasicStroke(displayPenWidth));
        for (List<Point> s : strokes) {
            for (int i = 1; i < s.size(); i++) {
                g2.drawLine(s.get(i - 1).x, s.get(i - 1).y, s.get(i).x, s.get(i).y);
            }
        }
    }
}
