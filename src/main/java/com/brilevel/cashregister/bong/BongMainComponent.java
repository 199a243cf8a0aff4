/*
 * Builds the operator's sales-line panel and, when POS.getUseDisplayScreen() is above 1, a
 * mirrored customer-facing view in a dialog on another screen. The constructor registers the
 * instance for BongModel order events and with the component controller, then builds the table
 * once. Created, loaded and saved orders trigger a full rebuild through refresh, while changes to
 * the order head or customer only relabel the header; line, order and customer handlers also queue
 * a focus reset on the command field. refresh always runs buildTableComponent on the event
 * dispatch thread, which reads BongModel's lines and head to fill both views and scrolls them to
 * the bottom. The customer dialog and message label are static, so every instance shares one
 * dialog.
 */
package com.brilevel.cashregister.bong;

import com.jidesoft.swing.JideBoxLayout;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.constants.ColorConstants;
import com.zirius.gui.layout.VerticalLayout;
import com.zirius.gui.utilities.SpringUtilities;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.BongListener;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.bong.model.listener.OrderEvent;
import com.brilevel.cashregister.bong.model.listener.OrderLineEvent;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.display.ScreenUtil;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * <p>The main component of the right menu, showing the sales lines.</p>
 */
public class BongMainComponent extends JPanel implements BongListener {

    /**
     * Static, so the first instance that runs with a second display creates the dialog and later
     * instances reuse it, each adding its own customerDisplayRoot.
     */
    private static JDialog customerDisplayFrame = null;
    private static JLabel customerMessage = new JLabel();
    private JLabel bongHeader = new JLabel();
    private JPanel actualTable = new JPanel(new BorderLayout());
    /**
     * Root of the customer view inside the shared dialog; buildTableComponent clears and refills
     * it on every rebuild.
     */
    private final ZPanel customerDisplayRoot = new ZPanel();
    private final JPanel customerActualTable = new JPanel(new BorderLayout());
    /**
     * Scroll panel for the customer line list; with a second display its scroll bars are hidden
     * and it is scrolled to the bottom in code after each rebuild.
     */
    private final TouchScrollPanel customerDisplayScrollPanel = new TouchScrollPanel(customerActualTable, 35);
    private BongCommandComponent bongCommand = new BongCommandComponent();
    private TouchScrollPanel tableComponent;  // Has a vertical scroll bar
    /**
     * Totals shown at the bottom of the operator panel; the next field is the copy placed in the
     * customer view, updated only when more than one display is used.
     */
    private BongTotalComponent sumComponentOperator = new BongTotalComponent();
    private BongTotalComponent sumDisplayComponent = new BongTotalComponent();
    private ZPanel displayWrapper = new ZPanel(new BorderLayout());
    private double d = Math.random();

    public BongMainComponent() {
        super(new BorderLayout(0, 0));
        setPreferredSize(new Dimension(POS.BONG_WIDTH, 0));
        // Order events from here on rebuild or relabel this panel; the controller registrations
        // let other code reach this panel and the command field, which fixFocus fetches back.
        BongModelListenerHandler.addOrderListener(this);
        POS.getComponentController().setBongMainComponent(this);
        POS.getComponentController().setBongCommandComponent(bongCommand);

        // The operator table scrolls vertically only; with horizontal scrolling off, content wider
        // than the viewport cannot be reached by scrolling.
        tableComponent = new TouchScrollPanel(actualTable, 35);
        tableComponent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableComponent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        // if using more than one display
        if (POS.getUseDisplayScreen() > 1) {
            Dimension dimensionHalf = new Dimension(575, 600);
            customerDisplayScrollPanel.setPreferredSize(dimensionHalf);
            customerDisplayScrollPanel.setBackground(POS.getBackgroundFocusField());
            customerDisplayScrollPanel.setFont(POS.fontLarge);
            customerDisplayScrollPanel.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
            customerDisplayScrollPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            // The customer display dialog is shared between instances
            boolean exist = false;
            // exist marks a reused dialog so it is not placed on a screen a second time.
            if (customerDisplayFrame == null) {
                customerDisplayFrame = new JDialog();
            } else {
                exist = true;
            }
            customerDisplayFrame.add(customerDisplayRoot);
            customerDisplayFrame.setAlwaysOnTop(true);

            GraphicsDevice[] screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
            // The dialog is placed only when it is new and enough devices exist; for example
            // useDisplayScreen 2 with two devices shows it on device index 1. Otherwise only a
            // console message is printed.
            if (exist == false && screenDevices.length >= POS.useDisplayScreen) {
                ScreenUtil.showBongOnGraphicDevice(customerDisplayFrame, GraphicsEnvironment.
                        getLocalGraphicsEnvironment().getScreenDevices()[POS.useDisplayScreen - 1]);
            } else {
                System.out.println("Ekstern skjerm er ikke tilgjengelig eller kj\u00f8rer allerede!");
            }

            // Lays out the newly added root panel in a dialog that may already be visible.
            customerDisplayFrame.repaint();
            customerDisplayFrame.revalidate();
        }

        // Fills actualTable, which tableComponent already wraps; the header text is set afterwards
        // by the deferred task at the end of buildTableComponent.
        refresh();

        bongHeader.setHorizontalAlignment(SwingConstants.CENTER);
        bongHeader.setOpaque(true);
        bongHeader.setBackground(POS.getBackgroundNotes());
        // A click opens the overlay with the current order head and customer, the same action as
        // the Kunde button in BongMenu.
        bongHeader.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                OverlayController.showCurrentHeadAndCustomerInfo();
            }
        });

        // Top to bottom: command field, order header, then the column header row; the line table
        // fills the centre and the totals sit at the bottom.
        JPanel topWrapper = new JPanel(new BorderLayout());
        topWrapper.add(bongCommand, BorderLayout.NORTH);
        topWrapper.add(bongHeader);
        topWrapper.add(getBongLineHeader(), BorderLayout.SOUTH);

        add(topWrapper, BorderLayout.NORTH);
        add(tableComponent);
        add(sumComponentOperator, BorderLayout.SOUTH);

    }

    /**
     * Line events only move focus back to the command field; this class does not rebuild the line
     * list for them.
     */
    @Override
    public void orderLineAdded(OrderLineEvent oeEvent) {
        fixFocus();
    }

    @Override
    public void orderLineRemoved(OrderLineEvent oeEvent) {
        fixFocus();
    }

    @Override
    public void orderLineChanged(OrderLineEvent oeEvent) {
        fixFocus();
    }

    @Override
    public void orderLoaded(OrderEvent oEvent) {
        refresh();
        fixFocus();
    }

    @Override
    public void orderSaved(OrderEvent oEvent) {
        refresh();
        fixFocus();
    }

    @Override
    public void orderChanged(OrderEvent oEvent) {

        // Only the header is relabelled here; the line table keeps its rows until the next full
        // rebuild.
        updateBongHeader();
        fixFocus();
    }

    /**
     * Updates the bong header with current values.
     */
    public void updateBongHeader() {

        // Reads the current head from BongModel and the logged-in user from Workbench on every
        // call, so it reflects whatever those hold at that moment.
        bongHeader.setText("<html><body><font size=2><b>"
                + "Ordrenr\t: " + BongModel.getHode().getOrdrenr() + " kasseid: " + POS.getWorkstationID() + "<br>"
                + "Selger:\t" + BongModel.getHode().getSelgernavn() + "<br>"
                + "Betjenes av:" + Workbench.getUser().getNavn() + "<br>"
                + "Kunde\t: " + BongModel.getHode().getNavn() + "<br>"
                + "Ref\t: " + BongModel.getHode().getKundensref() + "<br>"
                + "</b></font></body></html>");

    }

    /**
     * Cap on rows in the customer list, enforced by addLineToSecondDisplay; static and non-final,
     * so shared by all instances.
     */
    static int maxRows = 18;

    /**
     * <p>Builds table visual component</p>
     *
     * <p>Sales items list</p>
     */
    private void buildTableComponent() {
        // zPanel gets one row per visible line in a single-column SpringLayout grid for the
        // operator; zPanelLines gets customer rows, but only for product lines.
        ZPanel zPanel = new ZPanel(new SpringLayout());
        ZPanel zPanelLines = new ZPanel(new VerticalLayout(5, 3, 1));
        zPanelLines.setPreferredSize(new Dimension(575, 600));

        List<linjeObject> linjer = BongModel.getLinjer();
        for (linjeObject l : linjer) {
            boolean editable = (l.getSynlig());
            int gruppeId = l.getGruppeid();
            if (gruppeId > 0 && editable) {
                editable = true;
            }
            // Only lines that are visible are shown

            if (l.getSynlig()) {
                // Lines with a product id get both an operator row and a customer row; lines
                // without one appear only in the operator table. Striping uses the row count
                // before adding, so rows 1, 3, 5 (counts 0, 2, 4) get the odd background and the
                // rest pass null.
                if (l.getVareid() != null) {
                    addLineToSecondDisplay(zPanelLines, DisplayUtil.createBongLineDisplayComponent(l));
                    zPanel.add(BongLineProductComponent.createBongLine(l, zPanel.getComponentCount() % 2 == 0
                            ? ColorConstants.TABLE_ROW_ODD_BACKGROUND_COLOR : null, editable));
                } else {
                    zPanel.add(BongLineTextComponent.createBongLine(l, zPanel.getComponentCount() % 2 == 0
                            ? ColorConstants.TABLE_ROW_ODD_BACKGROUND_COLOR : null, editable));
                }

            }
        }
        // A single column of as many rows as were added, with zero offsets and padding, stacks the
        // rows flush.
        SpringUtilities.makeCompactGrid(zPanel,
                zPanel.getComponentCount(), 1, //rows, cols
                0, 0, //initX, initY
                0, 0);//xPad, yPad
        // Contents are replaced wholesale; placing the grid NORTH keeps rows packed at the top
        // rather than stretched over the viewport.
        actualTable.removeAll();
        actualTable.add(zPanel, BorderLayout.NORTH);
        actualTable.setBackground(Color.white);
        actualTable.revalidate();
        actualTable.repaint();

        // Check if use more than one screen
        if (POS.getUseDisplayScreen() > 1 && !linjer.isEmpty()) {
            ZPanel screen2 = new ZPanel();
            ZPanel eastWrapper = new ZPanel();
            eastWrapper.setPreferredSize(new Dimension(440, 600));
            eastWrapper.add(POS.getDisplaySlider());
            eastWrapper.add(sumDisplayComponent, BorderLayout.SOUTH);
            screen2.add(eastWrapper);

            /* This is rebuilding the displayer with the sales items list*/
            customerActualTable.removeAll();
            customerActualTable.add(zPanelLines, BorderLayout.NORTH);
            customerActualTable.setBackground(POS.getBackgroundMain2());
            screen2.add(customerDisplayScrollPanel, BorderLayout.WEST);

            sumDisplayComponent.setBackground(POS.getBackgroundMain2());
            customerDisplayRoot.removeAll();
            customerDisplayRoot.add(screen2);
            // Deferred to a later event so the scroll bar maximum is read after the rebuilt rows
            // are revalidated, keeping the newest line in view.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    JScrollBar vertical = customerDisplayScrollPanel.getVerticalScrollBar();
                    vertical.setValue(vertical.getMaximum());
                }
            });

            customerDisplayRoot.revalidate();
            customerDisplayRoot.repaint();
        } else {
            // The customer root is refilled even with a single display; it only appears if the
            // shared dialog was created in the constructor.
            customerDisplayRoot.removeAll();
            ZPanel screen2 = new ZPanel();
            screen2.setBackground(POS.getBackgroundDisplay());
            screen2.add(POS.getDisplaySlider());
            screen2.add(sumDisplayComponent, BorderLayout.SOUTH);

            customerDisplayRoot.add(screen2);
            customerDisplayRoot.revalidate();
            customerDisplayRoot.repaint();
        }

        // Same deferred scroll for the operator table, followed by a DisplayUtil refresh and the
        // header update, which is where the header is first filled after construction.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                JScrollBar vertical = tableComponent.getVerticalScrollBar();
                vertical.setValue(vertical.getMaximum());
                DisplayUtil.refresh();
                updateBongHeader();
            }
        });

    }

    public void setBongCommandFocus() {

        bongCommand.setBongCommandFocus();

    }

    /**
     * The operator totals always change; the customer copy and its root are touched only when a
     * second display is in use.
     */
    public void updateDisplayMessages(String total, String message) {
        sumComponentOperator.setTotal(total);
        sumComponentOperator.setMessage(message);

        if (POS.getUseDisplayScreen() > 1) {
            sumDisplayComponent.setTotal(total);
            sumDisplayComponent.setMessage(message);
            customerDisplayRoot.revalidate();
            customerDisplayRoot.repaint();
        }
    }

    /**
     * Drops the oldest rows from index 0 until there is room, so the container never exceeds
     * maxRows; with 18 rows present, a 19th removes row 0 first. Because zPanelLines is new on
     * each rebuild, the customer view ends up with the last maxRows product lines of the order.
     */
    private void addLineToSecondDisplay(JPanel container, JComponent createBongLineDisplay) {
        while (container.getComponentCount() >= maxRows) {
            container.remove(0);
        }
        container.add(createBongLineDisplay);
    }

    @Override
    public void orderCreated(OrderEvent oEvent) {
        refresh();
        fixFocus();
    }

    /**
     * Off the event thread, invokeAndWait blocks the caller until the build finishes; exceptions
     * are only logged and the caller carries on.
     */
    private void refresh() {

        // If already on EDT just refresh screen.
        if (SwingUtilities.isEventDispatchThread()) {

            buildTableComponent();

        } else {
            try {
                // Build table component on EDT
                SwingUtilities.invokeAndWait(new Runnable() {

                    @Override
                    public void run() {
                        buildTableComponent();
                    }
                });
            } catch (InterruptedException ex) {
                Logger.getLogger(BongMainComponent.class.getName()).log(Level.SEVERE, null, ex);

            } catch (InvocationTargetException ex) {
                Logger.getLogger(BongMainComponent.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void customerChanged(OrderEvent oeEvent, kundeObject koCurrentCustomer, kundeObject koNewCustomer) {

        updateBongHeader();
        fixFocus();
    }

    /**
     * Queued with invokeLater so it runs after pending UI work such as a rebuild; it reaches the
     * command field through the controller and clears it as well as focusing it.
     */
    private void fixFocus() {
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
            }
        });
    }

    /**
     * Suspend and delete events need no action in this panel.
     */
    @Override
    public void orderSuspended(OrderEvent oeEvent) {
        // Nothing to do here.
    }

    @Override
    public void orderDeleted(OrderEvent oeEvent) {
        // Nothing to do here.
    }

    /**
     * Builds a fresh column header row on each call: four fixed-slot labels with preferred widths
     * 170, 70, 30 and 60. The last label reads POS.isProductShowPriceExMva() at build time, so a
     * built header does not follow a later change to that setting.
     */
    public static JPanel getBongLineHeader() {
        JPanel wrapper = new JPanel();
        wrapper.setLayout(new JideBoxLayout(wrapper, JideBoxLayout.X_AXIS,
                1));

        JLabel text = new JLabel("Produkt/Vare");
        JLabel count = new JLabel("Antall");

        BongUtil.setBongFont(text);
        text.setPreferredSize(new Dimension(170, 20));
        text.setMinimumSize(new Dimension(0, 0));
        text.setMaximumSize(new Dimension(170, 20));
        wrapper.add(text, JideBoxLayout.FIX);
        BongUtil.setBongFont(count);
        count.setPreferredSize(new Dimension(70, 20));
        count.setHorizontalAlignment(SwingConstants.CENTER);
        count.setMinimumSize(new Dimension(0, 0));
        count.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        wrapper.add(count, JideBoxLayout.FIX);

        JLabel rab = new JLabel("%");
        BongUtil.setBongFont(rab);
        rab.setPreferredSize(new Dimension(30, 20));
        rab.setMinimumSize(new Dimension(0, 0));
        rab.setMaximumSize(new Dimension(30, 30));
        rab.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        wrapper.add(rab, JideBoxLayout.FIX);

        JLabel sum = new JLabel("Ink.Mva.");
        if (POS.isProductShowPriceExMva()) {
            sum = new JLabel("Eks.Mva");
        }

        BongUtil.setBongFont(sum);

        sum.setBorder(null);
        sum.setPreferredSize(new Dimension(60, 20));
        sum.setMinimumSize(new Dimension(0, 0));
        sum.setMaximumSize(new Dimension(60, Integer.MAX_VALUE));
        sum.setFocusable(false);
        sum.setAlignmentX(JLabel.RIGHT_ALIGNMENT);
        wrapper.add(sum, JideBoxLayout.FIX);

        wrapper.setBackground(Color.lightGray);
        return wrapper;
    }

}
