/*
 * Builds touch-screen style Swing controls: clickable JLabels that swap colours on hover, and
 * plain or Jide buttons with their text under the icon. Each builder uses POS.fontButton, or the
 * labels fall back to it when no font is passed. The labels get their click behaviour from
 * MouseActionListener.installAction rather than from a button model. The size constants give
 * square or tall preferred sizes that callers pass as the dimension argument.
 */
package com.brilevel.cashregister.core.ui.util;

import com.jidesoft.swing.JideButton;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.listeners.MouseActionListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class ButtonUtil {
	
	public static final Dimension BUTTON_TOUCH_DIMENSION16X16 = new Dimension(16,16);
	public static final Dimension BUTTON_TOUCH_DIMENSION32X32 = new Dimension(32,32);
	public static final Dimension BUTTON_TOUCH_DIMENSION40X40 = new Dimension(40,40);	
	public static final Dimension BUTTON_TOUCH_DIMENSION48X48 = new Dimension(48,48);
	public static final Dimension BUTTON_TOUCH_DIMENSION48X96 = new Dimension(48,96);	
	public static final Dimension BUTTON_TOUCH_DIMENSION60X60 = new Dimension(60,60);
	public static final Dimension BUTTON_TOUCH_DIMENSION150X150 = new Dimension(150,150);
	public static final Dimension BUTTON_TOUCH_DIMENSION100X100 = new Dimension(100,100);	
	
	/**
	 * Styles a label the caller already owns instead of creating one; unlike buildTouchLabel it
	 * makes the label non-focusable and always gives it a white dashed border. Calling it twice on
	 * one label adds a second hover listener and calls installAction again.
	 */
	public static void makeTouchLabel(final JLabel button, final Color buttonColor, final Color textColor, Action action, Font font, Dimension dimmension) {
		button.setOpaque(true);
		// setIgnoreRepaint(true) makes the label ignore paint requests from the operating system,
		// leaving painting to Swing's own repaint calls.
		button.setIgnoreRepaint(true);
		button.setFocusable(false);
		Border border = BorderFactory.createDashedBorder(Color.white);
		button.setBorder(border);
		button.setMinimumSize(dimmension);
		button.setPreferredSize(dimmension);
		button.setVerticalTextPosition(JLabel.BOTTOM);
		button.setHorizontalTextPosition(JLabel.CENTER);
		button.setHorizontalAlignment(JLabel.CENTER);
		if(font==null) button.setFont(POS.fontButton); else button.setFont(font);
		button.setBackground(buttonColor);
		button.setForeground(textColor);
		MouseActionListener.installAction(button, action);
		// Hovering turns the label green on black, and on exit the colours captured here come
		// back. A background set later by other code is therefore lost when the pointer leaves:
		// set it to red, hover, exit, and it shows buttonColor again.
		button.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent e) {
				button.setForeground(Color.GREEN);
				button.setBackground(Color.BLACK);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				button.setForeground(textColor);
				button.setBackground(buttonColor);
			}
		});
	}

	public static JLabel buildTouchLabel(final Color buttonColor, final Color textColor, Action action, Font font, Dimension dimmension, Border border) {
		final JLabel button = new JLabel();
		button.setOpaque(true);
		button.setIgnoreRepaint(true);
		// Unlike makeTouchLabel, this label can take keyboard focus, and the caller chooses the
		// border.
		button.setFocusable(true);
		button.setBorder(border);
		button.setMinimumSize(dimmension);
		button.setPreferredSize(dimmension);
		button.setVerticalTextPosition(JLabel.BOTTOM);
		button.setHorizontalTextPosition(JLabel.CENTER);
		button.setHorizontalAlignment(JLabel.CENTER);
		if(font==null) button.setFont(POS.fontButton); else button.setFont(font);
		button.setBackground(buttonColor);
		button.setForeground(textColor);
		MouseActionListener.installAction(button, action);
		button.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseEntered(MouseEvent e) {
				button.setForeground(Color.GREEN);
				button.setBackground(Color.BLACK);
			}
			@Override
			public void mouseExited(MouseEvent e) {
				button.setForeground(textColor);
				button.setBackground(buttonColor);
			}
		});
		return button;
	}

	public static JLabel buildTouchLabel(final Color buttonColor, final Color textColor, Action action, Font font, Dimension dimmension) {
		// The default border is the same white dashed border that makeTouchLabel always applies.
		return buildTouchLabel(buttonColor,textColor,action, font,dimmension, BorderFactory.createDashedBorder(Color.white));
	}

	public static JButton createButton(Action action, int width, int height){
		JButton jButton = new JButton(action);
		jButton.setVerticalTextPosition(JLabel.BOTTOM);
		jButton.setHorizontalTextPosition(JLabel.CENTER);
		jButton.setPreferredSize(new Dimension(width, height));
		jButton.setFont(POS.fontButton);
		return jButton;
    }
    
    public static JButton createButton(Action action){
    	// 65 by 65 is the size shared by this overload, the no-argument createButton and both
    	// createButtonJide builders.
    	return createButton(action, 65, 65);
    }

    /**
     * No action is set, so the caller must add text, an icon and click handling afterwards.
     */
    public static JButton createButton(){
	    JButton jButton = new JButton();
	    jButton.setVerticalTextPosition(JLabel.BOTTOM);
	    jButton.setHorizontalTextPosition(JLabel.CENTER);
	    jButton.setPreferredSize(new Dimension(65, 65));
	    jButton.setFont(POS.fontButton);
	    return jButton;
    }
    
    public static JideButton createButtonJide(Action action, Color fontColor){
		JideButton jButton = new JideButton(action);
		// The action-based Jide button is removed from focus traversal and given an explicit text
		// colour; the no-argument createButtonJide keeps both defaults.
		jButton.setFocusable(false);
		jButton.setVerticalTextPosition(JLabel.BOTTOM);
		jButton.setHorizontalTextPosition(JLabel.CENTER);
		jButton.setPreferredSize(new Dimension(65, 65));
		jButton.setFont(POS.fontButton);
		jButton.setForeground(fontColor);
		return jButton;
    }
    
    public static JideButton createButtonJide(){
	    JideButton jButton = new JideButton();
	    jButton.setVerticalTextPosition(JLabel.BOTTOM);
	    jButton.setHorizontalTextPosition(JLabel.CENTER);
	    jButton.setPreferredSize(new Dimension(65, 65));
	    jButton.setFont(POS.fontButton);
	    return jButton;
    }

}
