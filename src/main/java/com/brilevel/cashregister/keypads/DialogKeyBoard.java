/*
 * Builds an on-screen keyboard panel with a number row, a three-row letter grid and a backspace,
 * space and enter row, which a caller fetches through getKeyBoard and places in its own window.
 * Each button's action command is the character it stands for, and actionPerformed replays that
 * character as native key presses through java.awt.Robot, so the text lands in whichever component
 * holds keyboard focus. Buttons are made non-focusable so that focus stays on the target field.
 */
package com.brilevel.cashregister.keypads;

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
 * DialogKeyBoard will create a KeyBoard with characters only.
 */
public class DialogKeyBoard implements ActionListener{
	
	private int place, length = 0;
	private final int tries = 0;
	private final boolean capslock = true;
	
	/**
	 * Each character serves as both button label and action command, and each row must hold at
	 * least as many entries as its loop below reads.
	 */
	private final char[] numRow = {'1','2','3','4','5','6','7','8','9','0','@'};
	private final char[] topRow = {'Q','W','E','R','T','Y','U','I','O','P','Å'};
	private final char[] midRow = {'A','S','D','F','G','H','J','K','L','Ø','Æ'};
	private final char[] botRow = {'Z','X','C','V','B','N','M',',','.','+','-'};
	/**
	 * Only the first three are read. Their char values equal KeyEvent.VK_BACK_SPACE, VK_SPACE and
	 * VK_ENTER, so the generic Robot branch presses those keys.
	 */
	private final char[] funcRow = {'\b',' ','\n','\''};
	
	private final JButton[] num = new JButton[11];
	private final JButton[] top = new JButton[11];
	private final JButton[] mid = new JButton[11];
	private final JButton[] bot = new JButton[11];
	private final JButton[] func = new JButton[6];
	
	private final JPanel numKeys = new JPanel();
	private final JPanel keys = new JPanel();
	private final JPanel funcKeys = new JPanel();
	private final JPanel keyBoard = new JPanel();

        public DialogKeyBoard(Window parent){
		keyBoard.setLayout(new BorderLayout(0, 0));
		numKeys.setLayout(new GridLayout(1,11,0,0));
		// The letter grid fills row by row in add order, so the top, middle and bottom loops below
		// must run in that order.
		keys.setLayout(new GridLayout(3,11,0,0));
		funcKeys.setLayout(new GridLayout(1,3));
		Dimension buttonChar = new Dimension(42, 42);
		Dimension buttonFunc = new Dimension(100,42);
		
		//Add number row
		for (int i=0;i<11;i++) {
			num[i] = new JButton(""+numRow[i]);
			// Clicking must not take focus, or the Robot key presses would go to this button
			// instead of the field being typed into.
			num[i].setFocusable(false);
			// actionPerformed reads only the first character of this command.
			num[i].setActionCommand(""+numRow[i]);
			num[i].setPreferredSize(buttonChar);
			num[i].setMinimumSize(buttonChar);
			num[i].setBackground(new Color(210,239,200));
			numKeys.add(num[i]);
			num[i].addActionListener(this);
		}
		
		//Add top row
		for (int i=0;i<11;i++) {
			top[i] = new JButton(""+topRow[i]);
			top[i].setFocusable(false);
			top[i].setActionCommand(""+topRow[i]);
			top[i].setPreferredSize(buttonChar);
			keys.add(top[i]);
			top[i].addActionListener(this);
		}
		
		//Add middle row
		for (int i=0;i<11;i++) {
			mid[i] = new JButton(""+midRow[i]);
			mid[i].setFocusable(false);
			mid[i].setActionCommand(""+midRow[i]);
			mid[i].setPreferredSize(buttonChar);
			keys.add(mid[i]);
			mid[i].addActionListener(this);
		}
		
		//Add bottom row
		for (int i=0;i<11;i++) {
			bot[i] = new JButton(""+botRow[i]);
			bot[i].setFocusable(false);
			bot[i].setActionCommand(""+botRow[i]);
			bot[i].setPreferredSize(buttonChar);
			keys.add(bot[i]);
			bot[i].addActionListener(this);
		}
		// Add function row
		for (int i=0;i<3;i++) {
			func[i] = new JButton();
			String labelName = "";
			if(i == 1)
				labelName = "SPACE";
			else if(i == 0)
				labelName = "BACKSPACE";
			else if (i==2)
				labelName = "ENTER";
			func[i].setText(labelName);
			func[i].setFocusable(false);
			func[i].setPreferredSize(buttonFunc);
			// Sends the control character from funcRow, not the label, so BACKSPACE sends the
			// backspace character.
			func[i].setActionCommand(""+funcRow[i]);
			func[i].setBackground(Color.green);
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
                // If a Robot cannot be created, the AWTException is caught and the key press is
                // dropped with nothing logged.
                try {
                    // Special characters are typed as Alt + numpad code
                    if(read == 'Æ'){
                            // Alt stays held while each digit is pressed and released, and is
                            // released only after the last digit, since the character is entered
                            // when Alt goes up.
                            Robot robot = new Robot();
                            robot.keyPress(KeyEvent.VK_ALT);
                            robot.keyPress(KeyEvent.VK_NUMPAD0);
                            robot.keyRelease(KeyEvent.VK_NUMPAD0);
                            robot.keyPress(KeyEvent.VK_NUMPAD1);
			    robot.keyRelease(KeyEvent.VK_NUMPAD1);
			    robot.keyPress(KeyEvent.VK_NUMPAD9);
			    robot.keyRelease(KeyEvent.VK_NUMPAD9);
			    robot.keyPress(KeyEvent.VK_NUMPAD8);
			    robot.keyRelease(KeyEvent.VK_NUMPAD8);
			    robot.keyRelease(KeyEvent.VK_ALT);
                    }else if(read == 'Ø'){
                        Robot robot = new Robot();
                            robot.keyPress(KeyEvent.VK_ALT);
                            robot.keyPress(KeyEvent.VK_NUMPAD0);
                            robot.keyRelease(KeyEvent.VK_NUMPAD0);
                            robot.keyPress(KeyEvent.VK_NUMPAD2);
			    robot.keyRelease(KeyEvent.VK_NUMPAD2);
			    robot.keyPress(KeyEvent.VK_NUMPAD1);
			    robot.keyRelease(KeyEvent.VK_NUMPAD1);
			    robot.keyPress(KeyEvent.VK_NUMPAD6);
			    robot.keyRelease(KeyEvent.VK_NUMPAD6);
			    robot.keyRelease(KeyEvent.VK_ALT);
                    } else if(read == 'Å'){
                            Robot robot = new Robot();
                            robot.keyPress(KeyEvent.VK_ALT);
                            robot.keyPress(KeyEvent.VK_NUMPAD0);
                            robot.keyRelease(KeyEvent.VK_NUMPAD0);
                            robot.keyPress(KeyEvent.VK_NUMPAD1);
			    robot.keyRelease(KeyEvent.VK_NUMPAD1);
			    robot.keyPress(KeyEvent.VK_NUMPAD9);
			    robot.keyRelease(KeyEvent.VK_NUMPAD9);
			    robot.keyPress(KeyEvent.VK_NUMPAD7);
			    robot.keyRelease(KeyEvent.VK_NUMPAD7);
			    robot.keyRelease(KeyEvent.VK_ALT);
                    } else if(read == '@'){
                            // Same Alt sequence, here with three numpad digits.
                            Robot robot = new Robot();
                            robot.keyPress(KeyEvent.VK_ALT);
                            robot.keyPress(KeyEvent.VK_NUMPAD0);
                            robot.keyRelease(KeyEvent.VK_NUMPAD0);
                            robot.keyPress(KeyEvent.VK_NUMPAD6);
			    robot.keyRelease(KeyEvent.VK_NUMPAD6);
			    robot.keyPress(KeyEvent.VK_NUMPAD4);
			    robot.keyRelease(KeyEvent.VK_NUMPAD4);
			    robot.keyRelease(KeyEvent.VK_ALT);
                    } else if(read == '+'){
					// The '+' character's own value differs from VK_PLUS, so it is mapped to that
					// key code explicitly.
					Robot robot = new Robot();
					robot.keyPress(KeyEvent.VK_PLUS);
					robot.keyRelease(KeyEvent.VK_PLUS);
			}else{Robot robot = new Robot();
                            // The character's value is used as the key code. This works because
                            // VK_A to VK_Z and VK_0 to VK_9 equal their uppercase ASCII codes, and
                            // ',' '.' '-' equal VK_COMMA, VK_PERIOD and VK_MINUS; for example 'Q'
                            // is 81, which is VK_Q.
                            robot.keyPress(e.getActionCommand().charAt(0));
                            robot.keyRelease(e.getActionCommand().charAt(0));	}
                } catch (AWTException ex) {
            }
    }
}
