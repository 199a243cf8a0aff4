/*
 * Static Swing helpers for the point-of-sale screen: colored touch and grid buttons, product tiles
 * in grid or list form, input-field wiring and modal text-entry dialogs. Product tiles strip every
 * mouse listener from their component tree and then hand clicks to one LongPressMouseListener on
 * the outer panel. The treatInputField overloads all end in the five-argument single-component
 * version, and any flag a caller does not supply is set to true. The text dialogs build one
 * treated field per label and return the entered text keyed by label, and the single-field variant
 * passes a null map through as null.
 */
package com.brilevel.cashregister.ui;

import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.layout.VerticalLayout;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.keypads.KeyBoard;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.product.ProductUtil;
import com.brilevel.cashregister.product.productviewer.ProductViewerComponent;
import com.brilevel.cashregister.ui.listeners.LongPressMouseListener;
import com.brilevel.cashregister.ui.listeners.SelectAllOnClickMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import jpos.JposException;

import org.apache.commons.lang.StringUtils;

public class POSGuiUtil {

    /**
     * Size of text-only product tiles and of grid buttons.
     */
    private static final Dimension BUTTON_DIMENSION = new Dimension(100, 60);
    /**
     * Fixed tile size used when product images are shown on buttons.
     */
    private static final Dimension BUTTON_DIMENSION_IMAGE = new Dimension(100, 100);
    /**
     * Preferred and minimum size of one row in the single-column list view.
     */
    private static final Dimension BUTTON_DIMENSION_LIST_VIEW = new Dimension(100, 50);
    /**
     * Minimum and preferred size of touch buttons.
     */
    private static final Dimension BUTTON_TOUCH_DIMENSION = new Dimension(32, 32);
    /**
     * Palette cycled by row. Grid code uses COLORS[counter / maxCols % 7], so with maxCols 4
     * buttons 0 to 3 share the first color, buttons 4 to 7 the second, and counter 28 wraps back
     * to the first.
     */
    public static final Color COLORS[] = new Color[]{
        new Color(138, 168, 228),
        new Color(238, 149, 151),
        new Color(180, 158, 222),
        new Color(145, 186, 174),
        new Color(246, 176, 120),
        new Color(255, 216, 105),
        new Color(183, 201, 151)
    };

    /**
     * Builds a non-focusable touch button bound to the action, with its text also used as the
     * tooltip. A null icon keeps whatever icon the action supplies, and a null font falls back to
     * POS.fontButton.
     */
    public static JButton buildTouchButton(String text, final Color backgroundColor, final Color foregroundColor, Icon icon, Action action, Font font) {

        final JButton button = new JButton(action);
        // Overrides the name taken from the action, so the text argument is what shows.
        button.setText(text);


        if (icon != null) {
            button.setIcon(icon);
        }

        button.setOpaque(true);
        button.setIgnoreRepaint(true);
        button.setFocusable(false);
        button.setToolTipText(text);
        button.setBorder(BorderFactory.createDashedBorder(Color.white));
        button.setMinimumSize(BUTTON_TOUCH_DIMENSION);
        button.setPreferredSize(BUTTON_TOUCH_DIMENSION);
        button.setMargin(new Insets(2, 2, 2, 2));
        button.setVerticalTextPosition(SwingConstants.BOTTOM);
        button.setHorizontalTextPosition(SwingConstants.CENTER);

        if (font == null) {
            button.setFont(POS.fontButton);
        } else {
            button.setFont(font);
        }
        button.setBackground(backgroundColor);
        button.setForeground(foregroundColor);
        // On hover the button shows green on black. On exit it restores the colors passed to this
        // method, not any color set on the button later.
        button.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                button.setForeground(Color.GREEN);
                button.setBackground(Color.BLACK);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                button.setForeground(foregroundColor);
                button.setBackground(backgroundColor);



            }
        });

        return button;
    }

    /**
     * Creates a Default Extended Menu Button
     *
     */
    public static JButton buildGridButton(Action action, int buttonCounter, int maxCols) {
        // The color is chosen by row (buttonCounter / maxCols), so maxCols must be nonzero or the
        // division throws ArithmeticException.
        final JButton button = new JButton(action);

        // A 1x1 minimum lets a layout shrink the button well below its 100x60 preferred size.
        button.setMinimumSize(new Dimension(1, 1));
        button.setPreferredSize(BUTTON_DIMENSION);
        button.setMargin(new Insets(0, 0, 0, 0));
        button.setVerticalTextPosition(SwingConstants.TOP);
        button.setHorizontalTextPosition(SwingConstants.LEFT);


        button.setFont(POS.fontButton);
        button.setBackground(COLORS[buttonCounter / maxCols % COLORS.length]);
        button.addMouseListener(new MouseListener() {

            @Override
            public void mouseClicked(MouseEvent e) {
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            // Enter and exit both swap foreground and background. A matched enter/exit pair
            // therefore restores the original colors.
            @Override
            public void mouseEntered(MouseEvent e) {
                Color currentForegroundColor = button.getForeground();
                button.setForeground(button.getBackground());
                button.setBackground(currentForegroundColor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Color currentForegroundColor = button.getForeground();
                button.setForeground(button.getBackground());
                button.setBackground(currentForegroundColor);
            }
        });

        return button;
    }

    /**
     * Render a component that displays the product
     *
     * @return
     */
    public static JComponent renderMerchandise(final varerObject vare, final ActionListener regularClick, final ActionListener longPress, int buttonCounter, int maxCols) {

        // A single column means list layout, which is delegated and needs no maxCols. Every other
        // value builds a tile.
        if (maxCols == 1) {

            return POSGuiUtil.renderMerchandiseListView(vare, regularClick, longPress, buttonCounter);
        }

        final JPanel panel = new JPanel(new BorderLayout());
        final JPanel pricePanel = new JPanel(new VerticalLayout(2, 1, 1));

        // The border and the background use the same row color, so the border blends into the
        // tile.
        panel.setBorder(BorderFactory.createLineBorder(COLORS[buttonCounter / maxCols % COLORS.length], 2));
        panel.setBackground(COLORS[buttonCounter / maxCols % COLORS.length]);
        // The price panel is transparent so the tile color shows through. The copied background
        // only matters if the panel is made opaque again.
        pricePanel.setOpaque(false);
        pricePanel.setBackground(panel.getBackground());

        final JLabel varenavn = new JLabel();
        UiUtils.deriveAndSetFontStyle(Font.BOLD, varenavn);
        UiUtils.deriveAndModifyFontSize(3f, varenavn);
        // The getSalgsprisinkmva value rounded half-up to two decimals, so 12.345 shows as 12.35.
        // The product must have a non-null price here.
        JLabel priceLabel = new JLabel(vare.getSalgsprisinkmva().setScale(2, BigDecimal.ROUND_HALF_UP) + "");
        UiUtils.deriveAndSetFontStyle(Font.BOLD, priceLabel);
        UiUtils.deriveAndModifyFontSize(2f, priceLabel);

        // Image mode: a fixed 100x100 tile with the icon on the west, the prices in the center and
        // the name on the north.
        if (POS.isProductImageOnButton()) {
            // The HTML stacks the name and the search name on separate lines. defaultIfEmpty turns
            // a null search name into an empty string.
            varenavn.setText("<html><h3 style='margin:0;padding:0'>" + vare.getVarenavn() + "</h3><h5  style='margin:0;padding:0'>" + StringUtils.defaultIfEmpty(vare.getSokenavn(), "") + "</h5></html>");
            Icon image = ProductUtil.getImage(vare.getVareid());
            JLabel iconLabel = new JLabel(image);

            JPanel topWrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
            topWrapper.setOpaque(false);
            topWrapper.add(iconLabel);

            panel.setSize(BUTTON_DIMENSION_IMAGE);
            panel.setPreferredSize(BUTTON_DIMENSION_IMAGE);
            panel.setMaximumSize(BUTTON_DIMENSION_IMAGE);
            panel.setMinimumSize(BUTTON_DIMENSION_IMAGE);



            pricePanel.add(new JLabel("Vareid: " + vare.getVareid()));
            pricePanel.add(priceLabel);

            if (POS.isProductShowPriceExMva()) {
                JLabel priceLabelEksMva = new JLabel(vare.getSalgspris().setScale(2, BigDecimal.ROUND_HALF_UP) + " Eks.Mva");
                UiUtils.deriveAndSetFontStyle(Font.BOLD, priceLabelEksMva);
                UiUtils.deriveAndModifyFontSize(3f, priceLabelEksMva);
                pricePanel.add(priceLabelEksMva);
            }

            panel.add(topWrapper, BorderLayout.WEST);
            panel.add(pricePanel);
            // Z-order 0 is the top of the painting stack, so the price panel is drawn over the
            // other children where they overlap.
            panel.setComponentZOrder(pricePanel, 0);


            panel.add(varenavn, BorderLayout.NORTH);
        } else {
            // Text mode: a fixed 100x60 tile with the name block on the north and the prices on
            // the south.
            panel.setSize(BUTTON_DIMENSION);
            panel.setPreferredSize(BUTTON_DIMENSION);
            panel.setMaximumSize(BUTTON_DIMENSION);
            panel.setMinimumSize(BUTTON_DIMENSION);

            pricePanel.add(priceLabel);

            if (POS.isProductShowPriceExMva()) {
                JLabel priceLabelEksMva = new JLabel(vare.getSalgspris().setScale(2, BigDecimal.ROUND_HALF_UP) + " Eks.Mva");
                UiUtils.deriveAndSetFontStyle(Font.BOLD, priceLabelEksMva);
                UiUtils.deriveAndModifyFontSize(2f, priceLabelEksMva);
                pricePanel.add(priceLabelEksMva);
            }

            panel.add(pricePanel, BorderLayout.SOUTH);
            // Stacks the name, the search name (null shown as empty) and the Vareid line in one
            // HTML label.
            varenavn.setText("<html><h3 style='margin:0;padding:0'>"
                    + vare.getVarenavn()
                    + "</h3>"
                    + "<h4 style='margin:0;padding:0'>" + ((vare.getSokenavn() != null) ? vare.getSokenavn() : "") + "</h4>"
                    + "<h5 style='margin:0;padding:0'>Vareid: " + vare.getVareid() + "</h5>"
                    + "</html>");

            panel.add(varenavn, BorderLayout.NORTH);
        }




        varenavn.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                Color currentForegroundColor = varenavn.getForeground();
                varenavn.setForeground(varenavn.getBackground());
                varenavn.setBackground(currentForegroundColor);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                Color currentForegroundColor = varenavn.getForeground();
                varenavn.setForeground(varenavn.getBackground());
                varenavn.setBackground(currentForegroundColor);
            }
        });


        /**
         * overkill!!!
         */
        JideSwingUtilities.setRecursively(panel, new JideSwingUtilities.Handler() {

            // Every component in the tile's tree qualifies.
            @Override
            public boolean condition(Component c) {
                return true;
            }

            @Override
            public void action(Component c) {
                // Clears each visited component's mouse listeners. Without this, labels could
                // consume presses before the tile-level handler sees them.
                MouseListener[] mouseListeners = c.getMouseListeners();

                for (MouseListener l : mouseListeners) {
                    c.removeMouseListener(l);
                }
            }

            @Override
            public void postAction(Component c) {
            }
        });

        // The listener is created after the strip above, so whatever it registers on the panel is
        // not removed. The instance is not kept here.
        panel.setFocusable(true);
        new LongPressMouseListener(regularClick, longPress, panel);
        return panel;
    }

    /**
     * Row form for single-column mode: an optional image and the vareid on the west, the name in
     * the center, and one price on the east. The price is the getSalgspris value marked Eks.mva
     * when POS.isProductShowPriceExMva() is on, otherwise the getSalgsprisinkmva value marked Kr.
     * Both are rounded half-up to two decimals.
     */
    public static JComponent renderMerchandiseListView(final varerObject vare, final ActionListener regularClick, final ActionListener longPress, int buttonCounter) {

        final JPanel panel = new JPanel(new BorderLayout(15, 6));

        panel.setPreferredSize(BUTTON_DIMENSION_LIST_VIEW);
        panel.setMinimumSize(BUTTON_DIMENSION_LIST_VIEW);


        JPanel westPanel = new JPanel(new BorderLayout());

        if (POS.isProductImageOnButton()) {
            Icon image = ProductUtil.getImage(vare.getVareid());
            JLabel iconLabel = new JLabel(image);
            iconLabel.setBorder(new EmptyBorder(4, 4, 4, 4));
            westPanel.add(iconLabel, BorderLayout.WEST);
        }

        panel.add(new JLabel(vare.getVarenavn()));
        westPanel.add(new JLabel(vare.getVareid()), BorderLayout.EAST);
        panel.add(westPanel, BorderLayout.WEST);

        JPanel eastPanel = new JPanel(new BorderLayout(5, 5));

        if (POS.isProductShowPriceExMva()) {
            eastPanel.add(new JLabel(vare.getSalgspris().setScale(2, BigDecimal.ROUND_HALF_UP) + " Eks.mva"), BorderLayout.WEST);
        } else {
            eastPanel.add(new JLabel(vare.getSalgsprisinkmva().setScale(2, BigDecimal.ROUND_HALF_UP) + " Kr"), BorderLayout.EAST);
        }

        panel.add(eastPanel, BorderLayout.EAST);


        // The color cycles per row without any maxCols division, so counter 9 picks COLORS[2].
        panel.setBackground(COLORS[buttonCounter % COLORS.length]);
        // The opaque child panels copy the row color so the row reads as one block.
        westPanel.setBackground(panel.getBackground());
        eastPanel.setBackground(panel.getBackground());

        /**
         * overkill!!!
         */
        JideSwingUtilities.setRecursively(panel, new JideSwingUtilities.Handler() {

            @Override
            public boolean condition(Component c) {
                return true;
            }

            @Override
            public void action(Component c) {
                // Same listener strip as the grid tile, so only the long-press handler added below
                // reacts to clicks.
                MouseListener[] mouseListeners = c.getMouseListeners();

                for (MouseListener l : mouseListeners) {
                    c.removeMouseListener(l);
                }
            }

            @Override
            public void postAction(Component c) {
            }
        });

        panel.setFocusable(true);
        new LongPressMouseListener(regularClick, longPress, panel);
        return panel;
    }

    /**
     * Apply Actions and listeners to parent and sub components
     *
     *
     */
    public static void treatInputField(final JTextComponent t, boolean applyOnScreenKeyboard) {
        // Uses the main frame as the window that the on-screen keyboard is placed against.
        treatInputField(t, Workbench.getMainFrame(), applyOnScreenKeyboard);
    }

    public static void treatInputField(boolean applyOnScreenKeyboard, final JTextComponent... t) {
        // Varargs form of the overload above, also placed against the main frame.
        treatInputField(Workbench.getMainFrame(), applyOnScreenKeyboard, t);
    }

    /**
     * Apply Actions and listeners to parent and sub components
     *
     *
     */
    public static void treatInputField(final JTextComponent t, Window window, boolean applyOnScreenKeyboard) {
        // Routes a single field through the varargs path.
        treatInputField(window, applyOnScreenKeyboard, t);
    }

    /**
     * Apply Actions and listeners to parent and sub components
     *
     *
     */
    public static void treatInputField(Window window, boolean applyOnScreenKeyboard, final JTextComponent... t) {
        // Turns on the focus-highlighter flag before passing the call on.
        treatInputField(window, true, applyOnScreenKeyboard, t);
    }

    /**
     * Apply listeners that saves on change.
     *
     * @param t
     */
    public static void applySaveListener(final JTextComponent t) {
        // Records the text on focus gain and saves the current order on focus loss only if the
        // text changed. value starts as null, so a focus loss with no earlier gain always saves,
        // because equals(null) is false.
        t.addFocusListener(new FocusAdapter() {

            String value = null;

            @Override
            public void focusGained(FocusEvent e) {
                value = t.getText();
            }

            @Override
            public void focusLost(FocusEvent e) {
                String text = t.getText();
                if (!text.equals(value)) {
                    BongModel.saveCurrentOrder();
                    System.err.println("SAVEEEEEEEEEEEEEEEEEEEEEEEEEEEEEER");
                }

            }
        });
    }

    /**
     * Apply listeners that saves on change.
     *
     * @param t
     */
    public static void applyLineSaveListener(final JTextComponent t, final linjeObject line) {
        // Same change detection as applySaveListener. After a save, focus also moves to the bong
        // command field, which is cleared.
        t.addFocusListener(new FocusAdapter() {

            String value = null;

            @Override
            public void focusGained(FocusEvent e) {
                value = t.getText();
            }

            @Override
            public void focusLost(FocusEvent e) {
                String text = t.getText();
                System.err.println("text : " + text + "  " + value);
                if (!text.equals(value)) {
                    BongModel.saveCurrentOrder();
                    // Deferred with invokeLater so the refocus runs after the current focus
                    // transfer has finished, rather than competing with it.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
                        }
                    });
                }

            }
        });
    }

    public static void treatInputField(Window window, boolean addFocusHighlighter, boolean applyOnScreenKeyboard, final JComponent... t) {
        // Fills in applyEnterFocusListener as true.
        treatInputField(window, addFocusHighlighter, true, applyOnScreenKeyboard, t);
    }

    public static void treatInputField(JComponent t, Window window, boolean addFocusHighlighter, boolean applyOnScreenKeyboard) {
        // Single-component form, also with applyEnterFocusListener true.
        treatInputField(t, window, addFocusHighlighter, true, applyOnScreenKeyboard);
    }

    /**
     * Apply Actions and listeners to parent and sub components
     *
     *
     */
    public static void treatInputField(Window window, boolean addFocusHighlighter, boolean applyEnterFocusListener, boolean applyOnScreenKeyboard, final JComponent... t) {
        // Each component is treated on its own with the same flags, so a mixed array gets per-type
        // handling, such as select-all only for text components.
        for (final JComponent j : t) {
            treatInputField(j, window, addFocusHighlighter, applyEnterFocusListener, applyOnScreenKeyboard);
        }
    }

    /**
     * Apply Actions and listeners to parent and sub components.
     *
     *
     */
    public static void treatInputField(final JComponent t, final Window window, final boolean addFocusHighlighter, final boolean applyEnterFocusListener, final boolean applyOnScreenKeyboard) {

        t.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(FocusEvent e) {
                if (applyOnScreenKeyboard && POS.isUseOnscreenKeyboard()) {
                }
            }

            @Override
            public void focusLost(FocusEvent e) {
            }
        });
        // The keyboard opens on a mouse click, not on focus, and only when both the caller's flag
        // and the POS setting allow it.
        t.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {


                if (applyOnScreenKeyboard && POS.isUseOnscreenKeyboard()) {

                    KeyBoard.showKeyboardAtField(t, window);
                }
            }
        });
        // The type check is taken once and reused by both listeners below.
        final boolean finalInstanceofTextComponent = (t instanceof JTextComponent);
        if (finalInstanceofTextComponent) {
            t.addMouseListener(new SelectAllOnClickMouseListener((JTextComponent) t));
        }
        // Saves the background on each focus gain and restores it on loss. Gains and losses must
        // alternate, because a second gain without a loss would record the highlight color as the
        // original.
        t.addFocusListener(new FocusListener() {

            Color originalBackground;
            // Read once when the listener is created, so a later change to the POS setting does
            // not affect fields already treated.
            final Color focusedBackground = POS.getBackgroundFocusField();

            @Override
            public void focusGained(FocusEvent e) {
                // highlight the focused field
                originalBackground = t.getBackground();
                t.setBackground(focusedBackground);
                if (finalInstanceofTextComponent) {
                    // Later, so a formatted field's own reset on focus gain does not undo the selection.
                    SwingUtilities.invokeLater(((JTextComponent) t)::selectAll);
                }



            }

            @Override
            public void focusLost(FocusEvent e) {

                t.setBackground(originalBackground);
            }
        });
        // Text areas, and callers passing applyEnterFocusListener false, get no Enter handling.
        // Every other component gets UiUtils.enterNextFocus.
        if (t == null || t instanceof JTextArea || !applyEnterFocusListener) {
        } else {
            UiUtils.enterNextFocus(t);
        }

    }

    public static String showSingleLineTextInputBox(String dialogTitle, String label, String defaultValue) {
        // Uses the main frame as the dialog parent.
        return showSingleLineTextInputBox(Workbench.getMainFrame(), dialogTitle, label, defaultValue);
    }

    public static String showSingleLineTextInputBox(Component parent, String dialogTitle, String label, String defaultValue) {
        // Wraps the one label in a one-entry map and reads the same key back. A null result from
        // the multi-field dialog is returned as null.
        HashMap<String, String> initialValue = new HashMap<String, String>();
        initialValue.put(label, defaultValue);
        Map<String, String> singleLineTextInputBox = showMultipleSingleLineTextInputBox(parent, dialogTitle, initialValue);
        if (singleLineTextInputBox == null) {
            return null;
        }
        return singleLineTextInputBox.get(label);
    }

    public static Map<String, String> showMultipleSingleLineTextInputBox(String dialogTitle, final Map<String, String> labelWithDefaultValue) {
        // Uses the main frame as the dialog parent.
        return showMultipleSingleLineTextInputBox(Workbench.getMainFrame(), dialogTitle, labelWithDefaultValue);
    }

    public static Map<String, String> showMultipleSingleLineTextInputBox(Component parent, String dialogTitle, final Map<String, String> labelWithDefaultValue) {
        final StandardDialogWithVirtualKeyboard<Map<String, String>> standardDialog = new StandardDialogWithVirtualKeyboard<Map<String, String>>(parent, dialogTitle, "Fyll inn verdi", ZiriusIcons.getIcon("images/32/question.png"), true, false);

        final JPanel grid = new JPanel(new SpringLayout());

        // The LinkedHashMap keeps rows and results in the input map's iteration order. A caller
        // that needs a fixed row order should pass a LinkedHashMap.
        final LinkedHashMap<String, JTextField> fieldMap = new LinkedHashMap<String, JTextField>(labelWithDefaultValue.size());
        Set<Entry<String, String>> entrySet = labelWithDefaultValue.entrySet();
        for (Entry<String, String> entry : entrySet) {
            final String key = entry.getKey();
            final String value = entry.getValue();
            final JLabel label = new JLabel(key);
            grid.add(label);
            JTextField textField = new JTextField(value);
            // The dialog is passed as the window, so the on-screen keyboard is positioned against
            // the dialog rather than the main frame.
            treatInputField(textField, standardDialog, true);
            grid.add(textField);
            fieldMap.put(key, textField);
        }
        // Each entry adds two components, so the row count is the component count divided by 2.
        // For example, 3 labels give 6 components and a 3x2 grid.
        SpringUtilities.makeCompactGrid(grid, grid.getComponentCount() / 2, 2, 2, 2, 2, 2);
        grid.setBorder(new EmptyBorder(20, 20, 20, 20));
        // The height starts at 400 and grows 22 px per field, capped at 800. Five fields give 510,
        // and 19 or more give 800.
        standardDialog.setPreferredSize(new Dimension(400, Math.min(800, 400 + labelWithDefaultValue.size() * 22)));
        final JPanel wrapper = new JPanel(new BorderLayout());
        // Placing the grid on the north stops rows from stretching, and the scroll pane takes over
        // once the content passes the height cap.
        wrapper.add(grid, BorderLayout.NORTH);
        standardDialog.setView(new JScrollPane(wrapper));

        standardDialog.addAffirmativeButton(new AbstractOkAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the current text of every field, in row order, into a fresh map keyed by
                // label, sets it as the dialog's exit value, then closes the dialog.
                final LinkedHashMap<String, String> valueMap = new LinkedHashMap<String, String>(labelWithDefaultValue.size());
                Set<Entry<String, JTextField>> entrySet2 = fieldMap.entrySet();
                for (Entry<String, JTextField> entry : entrySet2) {
                    String key = entry.getKey();
                    JTextField value = entry.getValue();

                    valueMap.put(key, value.getText());

                }
                standardDialog.setExitValue(valueMap);
                standardDialog.dispose();
            }
        });
        standardDialog.addDefaultAbortButton();
        // Returns the dialog's exit value, which the OK action fills with the entered texts.
        return standardDialog.showDialogInCenter();
    }

    /**
     *
     * @return JLabel containing button that will then print product info
     */
    public static JLabel printProductInfoButton(final varerObject vare) {
        // The action prints the extended product info, a blank line and the storage info through
        // JPOSUtil.print. With a null product the click does nothing, and a JposException is
        // logged rather than rethrown.
        AbstractAction printProductInfoAction = new AbstractAction("Vareinfo", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                if (vare != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ProductUtil.getExtendedProductInfoTxt(vare) + "\n\n");
                    sb.append(ProductUtil.getStorageInfo(vare.getVareid()));

                    try {
                         System.out.println("vareinfo til printer:  "+vare.getVareid());
                        JPOSUtil.print(sb.toString());
                    } catch (JposException ex) {
                        Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);

                    }
                }
            }
        };


        // ProductViewerComponent.createButton turns the action into the JLabel that is returned.
        JLabel button = ProductViewerComponent.createButton(printProductInfoAction);
        return button;

    }
}
