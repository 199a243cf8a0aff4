/*
 * Provides an on-screen keyboard in a single shared, always-on-top dialog whose buttons type into
 * whatever component holds keyboard focus. showKeyboardAtField builds the dialog when none exists
 * or its owner differs, shows it, and then places it on the event thread. Each constructor call
 * builds the button grid and replaces the static dialog, so the newest instance becomes the
 * listener behind it. Button presses arrive in actionPerformed, which turns the button's
 * one-character action command into synthetic key events through java.awt.Robot. Blank function
 * keys hide the dialog rather than type.
 */
package com.brilevel.cashregister.keypads;

import com.zirius.core.Workbench;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.utilities.UiUtils;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One instance listens to every button it creates; the instance stays reachable only through those
 * listeners once the constructor stores the dialog in the static field.
 */
public class KeyBoard implements ActionListener
{
    /**
     * @return true if the keyboard dialog exists and is visible.
     */
    static boolean isOpen() {
        try {
            // If no keyboard was ever built the field is null, so the dereference throws and is
            // caught, giving false.
            return showingdialog.isVisible();
        } catch (Exception ex) {
            return false;
        }
    }

    private int place;

    private int length = 0;
    private final int tries = 0;
    private final boolean capslock = true;


    // Key Configuration
    private final char[] numRow = {'0','1','2','3','4','5','6','7','8','9','@'};
    /**
     * Each letter row holds exactly 11 keys to match the 11-column grids; the last keys of the top
     * and middle rows are non-ASCII letters that actionPerformed types through Alt plus numpad
     * sequences.
     */
    private final char[] topRow = {'Q','W','E','R','T','Y','U','I','O','P','\u00C5'};
    private final char[] midRow = {'A','S','D','F','G','H','J','K','L','\u00D8','\u00C6'};
    private final char[] botRow = {'Z','X','C','V','B','N','M',',','.','-','+'};
    /**
     * Slots 0 and 5 hold the NUL character, which actionPerformed treats as "hide keyboard"; the
     * other four become space, backspace, enter and tab key codes.
     */
    private final char[] funcRow = {'\0',' ','\b','\n','\t','\0'};

    private final JButton[] num = new JButton[11];
    private final JButton[] top = new JButton[11];
    private final JButton[] mid = new JButton[11];
    private final JButton[] bot = new JButton[11];
    private final JButton[] func = new JButton[6];

    private final JPanel numKeys = new JPanel();
    private final JPanel keys = new JPanel();
    private final JPanel funcKeys = new JPanel();



    // Keyboard View
    private static StandardDialog showingdialog = null;


    /**
     * Static method that will hide the keyboard. The keyboard singleton is
     * hidden and reused.
     */

    public static void hideKeyboard() {
        // Only hides the dialog, so the next show reuses the same instance when the owner matches.
        if(showingdialog != null)
            showingdialog.setVisible(false);
    }

    /**
     * Displays the keyboard on the screen next to the following component.
     *
     * @param field The input component
     * @return always true.
     */

    public static boolean showKeyboardAtField(final JComponent field) {
        // Uses the workbench main frame as the owner, so the cached dialog is rebuilt when it was
        // last shown for a different window.
        return showKeyboardAtField(field, Workbench.getMainFrame());
    }

    /**
     * Places the keyboard window near the input field. This prevents covering up the field
     * and the keyboard being in front of the component.
     *
     * @param keyboardWindow The keyboard window.
     * @param field The input field
     * @param owner The window that owns the input field.
     *
     */

    private static void setKeyboardLocationRelativeToField(JDialog keyboardWindow, JComponent field, Window owner) {
        // Screen size is read from the display mode of the owner's primary device, so the default
        // spot is the bottom-right corner of that whole screen.
        GraphicsDevice primaryDevice = UiUtils.getPrimaryGraphicsDeviceForWindow(owner);
        DisplayMode screenDM = primaryDevice.getDisplayMode();
        Dimension screenSize = new Dimension(screenDM.getWidth(), screenDM.getHeight());

        Dimension keyboardSize = keyboardWindow.getPreferredSize();

        // Leaves a 2 px margin on the right and 42 px at the bottom; with a 1920x1080 screen and
        // the 550x250 preferred size, x = 1920 - 552 = 1368 and y = 1080 - 292 = 788.
        int x = (int) (screenSize.getWidth() - (keyboardSize.getWidth() + 2 ));
        int y = (int) (screenSize.getHeight() - (keyboardSize.getHeight() + 42));

        Point panePoint = new Point(x, y);

        // check to see if it intersects the component
        Point fieldPoint = new Point(0, 0);
        // When the field is not on screen its rectangle keeps the origin (0,0) but still takes the
        // field's width and height.
        if( field != null && field.isShowing() ) {
            fieldPoint = field.getLocationOnScreen();
        }
        Rectangle fieldRectangle = new Rectangle(fieldPoint.x, fieldPoint.y, field.getWidth(), field.getHeight());
        Rectangle rectangle = new Rectangle(x, y, (int)keyboardSize.getWidth(), (int) keyboardSize.getHeight());
        // Falls back to placement next to the field only when the corner position would cover it.
        if( rectangle.intersects(fieldRectangle) ) {
            // If it does, try placing it relative to the component
            keyboardWindow.setLocation(UiUtils.setLocationRelativeToComponentInsideGraphicsDevice(keyboardSize, field));
        } else {
            // If it doesn't intersect the component, use the pane
            keyboardWindow.setLocation(panePoint);
        }
    }

    /**
     * Displays the keyboard next to a component that is open by a specific owner window.
     *
     * @param field The input component
     * @param owner The window that will own the keyboard.
     * @return always true.
     */

    public static synchronized boolean showKeyboardAtField(final JComponent field, final Window owner) {
        // Recreate the dialog if it is missing or belongs to another owner
        if(showingdialog != null)
        {
            // Compares by identity, so only the very same window object keeps the cached dialog.
            if(showingdialog.getOwner() != owner)
            {
                showingdialog.dispose();
                // The constructor assigns the static dialog itself; the returned object is not
                // needed here.
                new KeyBoard(owner);
            }
        }
        else
        {
            new KeyBoard(owner);
        }
        // Packing happens only while hidden, so a visible keyboard keeps its current layout.
        if(!showingdialog.isVisible())
        {
            showingdialog.pack();
            showingdialog.pack();
        }
        showingdialog.setVisible(true);
        // Positioning is queued on the event thread so it runs after the current event finishes,
        // once the dialog is already shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs after the dialog has been shown
                setKeyboardLocationRelativeToField(showingdialog, field, owner);
            }
        });
        return true;
    }

    public KeyBoard(final Window owner)
    {
        JPanel keyBoard = new JPanel();
        keyBoard.setLayout(new java.awt.BorderLayout(1, 1));
        // Number row is one row of 11, letters three rows of 11, and function keys one row of 6,
        // matching the row arrays' lengths.
        numKeys.setLayout(new java.awt.GridLayout(1, 11));
        keys.setLayout(new java.awt.GridLayout(3, 11));
        funcKeys.setLayout(new java.awt.GridLayout(1,6));
        Dimension buttonChar = new Dimension(35,50);
        Dimension buttonFunc = new Dimension(150,50);
        for(int i = 0; i < 11; i++)
        {
            num[i] = new JButton("" + numRow[i]);
            // Buttons never take focus, so a click leaves focus on the input field that receives
            // the synthetic key events.
            num[i].setFocusable(false);
            // The action command is the single key character; actionPerformed reads only its first
            // char.
            num[i].setActionCommand("" + numRow[i]);
            num[i].setPreferredSize(buttonChar);
            // Only the number row gets the light green tint; letter keys keep the default
            // background.
            num[i].setBackground(new Color(200,239,200));
            numKeys.add(num[i]);
            num[i].addActionListener(this);
        }

        for(int i = 0; i < 11; i++)
        {
            top[i] = new JButton("" + topRow[i]);
            top[i].setFocusable(false);
            top[i].setActionCommand("" + topRow[i]);
            top[i].setPreferredSize(buttonChar);
            keys.add(top[i]);
            top[i].addActionListener(this);
        }

        for(int i = 0; i < 11; i++)
        {
            mid[i] = new JButton("" + midRow[i]);
            mid[i].setFocusable(false);
            mid[i].setActionCommand("" + midRow[i]);
            mid[i].setPreferredSize(buttonChar);
            keys.add(mid[i]);
            mid[i].addActionListener(this);
        }

        for(int i = 0; i < 11; i++)
        {
            bot[i] = new JButton("" + botRow[i]);
            bot[i].setFocusable(false);
            bot[i].setActionCommand("" + botRow[i]);
            bot[i].setPreferredSize(buttonChar);
            keys.add(bot[i]);
            bot[i].addActionListener(this);
        }

        for(int i = 0; i < 6; i++)
        {
            String labelName = "";
            if (i == 1)
            {
                labelName = "SPACE";
            }
            else if(i == 2)
            {
                labelName = "BACKSPACE";
            }
            else if(i == 3)
            {
                labelName = "ENTER";
            }
            else if(i == 4)
            {
                // The arrow key's command is the tab character, so it moves focus like the Tab
                // key.
                labelName = "->";
            }
            else if(i == 5 || i == 0)
            {
                labelName = "";
            }
            func[i] = new JButton(labelName);
            func[i].setFocusable(false);
            func[i].setPreferredSize(buttonFunc);
            // Blank buttons get a one-character NUL command, which actionPerformed uses as the
            // hide signal.
            func[i].setActionCommand("" + funcRow[i]);
            func[i].setBackground(Color.green);
            funcKeys.add(func[i]);
            func[i].addActionListener(this);
        }

        keyBoard.add(numKeys, BorderLayout.NORTH);
        keyBoard.add(keys, BorderLayout.CENTER);
        keyBoard.add(funcKeys, BorderLayout.SOUTH);
        showingdialog = new StandardDialog(owner, "KEYBOARD", "", null, false);
        showingdialog.setPreferredSize(new Dimension(550,250));
        showingdialog.getBanner().setVisible(false);
        showingdialog.setUndecorated(true);
        showingdialog.setAlwaysOnTop(true);
        showingdialog.setButtonPanelVisible(false);
        showingdialog.setView(keyBoard);
        showingdialog.setFocusable(false);
        showingdialog.setEscapeEnabled(true);
        // A non-focusable window never takes keyboard focus from the owner, so Robot key events go
        // to the owner's focused field.
        showingdialog.setFocusableWindowState(false);
    }

    // Keyboard Logic
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Every command built in the constructor has exactly one character.
        char command = e.getActionCommand().charAt(0);
        // Blank function keys close the keyboard instead of typing.
        if(command == '\0')
        {
            hideKeyboard();
            return;
        }
        // Each Robot constructor can throw AWTException; it is swallowed, so that key press is
        // simply dropped.
        try {
        // Robot.keyPress takes key codes, not characters, so this letter is entered by holding Alt
        // and pressing a numpad digit sequence.
        if(command == '\u00C6')
        {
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
        }
        else if(command == '\u00D8')
        {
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
        }
        else if(command == '\u00C5')
        {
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
        }
        else if(command == '@')
        {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_ALT);
            robot.keyPress(KeyEvent.VK_NUMPAD0);
            robot.keyRelease(KeyEvent.VK_NUMPAD0);
            robot.keyPress(KeyEvent.VK_NUMPAD6);
            robot.keyRelease(KeyEvent.VK_NUMPAD6);
            robot.keyPress(KeyEvent.VK_NUMPAD4);
            robot.keyRelease(KeyEvent.VK_NUMPAD4);
            robot.keyRelease(KeyEvent.VK_ALT);
        }
        else if(e.getActionCommand().charAt(0) == '+')
        {
            Robot robot = new Robot();
            robot.keyPress(KeyEvent.VK_PLUS);
            robot.keyRelease(KeyEvent.VK_PLUS);
        }
        else
        {
            Robot robot = new Robot();
            // The char is widened to an int key code: 'Q' (81) is VK_Q, '5' (53) is VK_5, ' ' (32)
            // is VK_SPACE, '\b' (8) is VK_BACK_SPACE, '\n' (10) is VK_ENTER and '\t' (9) is
            // VK_TAB.
            robot.keyPress(e.getActionCommand().charAt(0));
            robot.keyRelease(e.getActionCommand().charAt(0));
        }
        } catch (AWTException ex) {
            //do nothing
        }
    }
}
