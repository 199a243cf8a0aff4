/*
 * A scroll pane whose view can be panned by dragging. One listener, added to the view for both
 * presses and drags, keeps the last pointer position on screen and moves the viewport by the
 * difference on each drag.
 */
package com.brilevel.cashregister.ui.touch;

import com.jidesoft.swing.SimpleScrollPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JViewport;

/**
 * Scroll pane for the touch screen: the view is moved by dragging it with the finger, and the
 * scroll buttons and wheel move it by the given increment.
 */
public class TouchScrollPanel extends SimpleScrollPane {

    /**
     * increment sets the unit scroll for both directions.
     */
    public TouchScrollPanel(Component view, int increment) {
        super(view);
        setVerticalUnitIncrement(increment);
        setHorizontalUnitIncrement(increment);

        MouseAdapter dragger = new MouseAdapter() {
            // Screen coordinates are used because the view moves under the pointer while dragging,
            // which would skew positions taken relative to the view.
            private Point last;

            @Override
            public void mousePressed(MouseEvent e) {
                last = e.getLocationOnScreen();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                Point now = e.getLocationOnScreen();
                // A drag with no recorded press starts tracking here instead of moving the view.
                if (last == null) {
                    last = now;
                    return;
                }
                JViewport viewport = getViewport();
                Point p = viewport.getViewPosition();
                Dimension extent = viewport.getExtentSize();
                Dimension size = viewport.getViewSize();
                // The view moves opposite to the finger and is clamped to the range 0 to view size
                // minus extent; for example, with a view 1000 high, an extent of 400 and a
                // position of 550, moving the finger up 100 px gives 650, clamped to 600.
                p.x = Math.max(0, Math.min(size.width - extent.width, p.x + last.x - now.x));
                p.y = Math.max(0, Math.min(size.height - extent.height, p.y + last.y - now.y));
                viewport.setViewPosition(p);
                last = now;
            }
        };
        view.addMouseListener(dragger);
        view.addMouseMotionListener(dragger);
    }
}
