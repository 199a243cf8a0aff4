/*
 * Builds an on-screen numeric keypad panel: 7 to 9 on top, a three-by-three grid of 4 to 6, 1 to 3
 * and 0, comma and backspace, then a minus, plus and enter row, all in POS.fontLarge. As with the
 * letter keyboard, each button's action command is a character that actionPerformed replays as
 * native key presses through java.awt.Robot into the focused component. The buttons are
 * non-focusable so focus stays there.
 */
package com.brilevel.cashregister.keypads;

import com.brilevel.cashregister.core.POS;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * DialogNumPad will create a virtual number pad keyboard.
 */
public class DialogNumPad implements ActionListener{
	/**
	 * Shared background for the digit keys.
	 */
	private Color NUM_COLOR = new Color(210,239,200);
			
	private int place, length = 0;
	private final int tries = 0;
	private final boolean capslock = true;
	
	private final char[] numRow = {'7','8','9'};
	private final char[] topRow = {'4','5','6'};
	private final char[] midRow = {'1','2','3'};
	private final char[] botRow = {'0',',','\b'};
	/**
	 * Sent as key codes: '-' equals VK_MINUS and the newline equals VK_ENTER.
	 */
	private final char[] funcRow = {'-','\u0209','\n'};
	
        private final JButton[] num = new JButton[3];
	private final JButton[] top = new JButton[3];
	private final JButton[] mid = new JButton[3];
	private final JButton[] bot = new JButton[3];
	private final JButton[] func = new JButton[3];
	
	private final JPanel numKeys = new JPanel();
	private final JPanel keys = new JPanel();
	private final JPanel funcKeys = new JPanel();
	private final JPanel keyBoard = new JPanel();

    public DialogNumPad(Window parent){
		keyBoard.setLayout(new BorderLayout(1,1));
		numKeys.setLayout(new GridLayout(1,3));
		keys.setLayout(new GridLayout(3,3));
		funcKeys.setLayout(new GridLayout(1,3));
		Dimension buttonChar = new Dimension(42, 42);
		Dimension buttonFunc = new Dimension(100,42);
		
		//Add number row
		for (int i=0;i<3;i++) {
			num[i] = new JButton(""+numRow[i]);
			num[i].setFont(POS.fontLarge);
			num[i].setFocusable(false);
			num[i].setActionCommand(""+numRow[i]);
			num[i].setPreferredSize(buttonChar);
			num[i].setMinimumSize(buttonChar);
			num[i].setBackground(NUM_COLOR);
			numKeys.add(num[i]);
			num[i].addActionListener(this);
		}
		
		//Add top row
		for (int i=0;i<3;i++) {
			top[i] = new JButton(""+topRow[i]);
			top[i].setFont(POS.fontLarge);
			top[i].setFocusable(false);
			top[i].setActionCommand(""+topRow[i]);
			top[i].setPreferredSize(buttonChar);
			top[i].setBackground(NUM_COLOR);
			keys.add(top[i]);
			top[i].addActionListener(this);
		}
		
		//Add middle row
		for (int i=0;i<3;i++) {
			mid[i] = new JButton(""+midRow[i]);
			mid[i].setFont(POS.fontLarge);
			mid[i].setFocusable(false);
			mid[i].setActionCommand(""+midRow[i]);
			mid[i].setPreferredSize(buttonChar);
			mid[i].setBackground(NUM_COLOR);
			keys.add(mid[i]);
			mid[i].addActionListener(this);
		}
		
		//Add bottom row
		for (int i=0;i<3;i++) {
			bot[i] = new JButton();
			bot[i].setBackground(NUM_COLOR);
			String text = "";
			// True only for index 2, the backspace key, which shows "<" in white on blue; the
			// others show their own character.
			if(i != 0 && i==2){
				text = "<";
				bot[i].setBackground(Color.BLUE);
                                bot[i].setForeground(Color.WHITE);
			}else{text = ""+botRow[i];}
			bot[i].setText(text);
			bot[i].setFont(POS.fontLarge);
			bot[i].setFocusable(false);
			// The command stays the botRow character even when the label differs, so the "<" key
			// sends the backspace character, the value of VK_BACK_SPACE.
			bot[i].setActionCommand(""+botRow[i]);
			bot[i].setPreferredSize(buttonChar);
			keys.add(bot[i]);
			bot[i].addActionListener(this);
		}
		// Add function row
		for (int i=0;i<3;i++) {
			func[i] = new JButton();
			String labelName = "";
			// Labels follow funcRow: index 0 sends '-', index 1 sends the VK_PLUS key code
			if(i == 1)
				labelName = "+";
			else if(i == 0)
				labelName = "-";
			else if (i==2){
				labelName = "ENTER";
				// Only ENTER gets a distinct background; minus and plus keep the default.
				func[i].setBackground(Color.GRAY);
			}
			func[i].setText(labelName);
			func[i].setFont(POS.fontLarge);
			func[i].setFocusable(false);
			func[i].setPreferredSize(buttonFunc);
			func[i].setActionCommand(""+funcRow[i]);
			funcKeys.add(func[i]);
			func[i].addActionListener(this);
		}
		
		keyBoard.add(numKeys, BorderLayout.NORTH);
		keyBoard.add(keys, BorderLayout.CENTER);
		keyBoard.add(funcKeys, BorderLayout.SOUTH);
	}

    public JPanel getKeyBoard(){
		return keyBoard;
	}
    @Override
    public void actionPerformed(ActionEvent e) {
        char read = (e.getActionCommand().charAt(0));
                // If a Robot cannot be created, the key press is dropped without logging.
                try {
                    // A "+" command is mapped to VK_PLUS explicitly; the plus button's command is
                    // already that code, so it goes through the else branch.
                    if(read == '+'){
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_PLUS);
					robot.keyRelease(KeyEvent.VK_PLUS);
			}else{Robot robot = new Robot();
                            // The character's value is the key code; for example '7' is 55, which
                            // is VK_7, and ',' is 44, which is VK_COMMA.
                            robot.keyPress(e.getActionCommand().charAt(0));
                            robot.keyRelease(e.getActionCommand().charAt(0));	}
                } catch (AWTException ex) {
            }
    }
}
