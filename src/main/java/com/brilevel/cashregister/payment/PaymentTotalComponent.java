/*
 * Shows the order's invoice total, the running paid and remaining sums, and a scrolling list of
 * registered payments. A numpad is included unless there is no cash drawer. init() rebuilds the
 * list and sums from payments reloaded from the database. It is called by the constructor, by both
 * PaymentListener callbacks, and by other classes through the component controller, with which the
 * constructor registers this instance. Payments with id 1 or 50 can be deleted by clicking their
 * row after confirmation.
 */
package com.brilevel.cashregister.payment;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.jidesoft.swing.SimpleScrollPane;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.SpringUtilities;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.keypads.NumPad;
import com.brilevel.cashregister.payment.listeners.PaymentEvent;
import com.brilevel.cashregister.payment.listeners.PaymentListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Represents the total bong, and the registered payments of a bong
 */
public class PaymentTotalComponent extends JPanel implements PaymentListener
{

    private PaymentTotalLayout layout;
    private PresentationModel presentationModel;
    private JTextField amountToPay;
    /**
     * Holders behind the remaining and paid fields; init() writes new totals into them rather than
     * replacing the fields.
     */
    private final ValueModel amountRemainingHolder, amountPayedHolder;
    private final JTextField amountRemaining, amountPayed;
    private final JPanel actualTable;
    private final SimpleScrollPane tableComponent;
    private JPanel numPad;

    public PaymentTotalComponent()
    {
        layout = new PaymentTotalLayout();
        // Bound to the order head present at construction, showing its fakturabelop read-only.
        presentationModel = new PresentationModel(BongModel.getHode());
        amountToPay = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("fakturabelop"));
        // These start as the full invoice remaining and zero paid, and init() below overwrites
        // both.
        amountRemainingHolder = new ValueHolder(BongModel.getHode().getFakturabelop());
        amountPayedHolder = new ValueHolder(BigDecimal.ZERO);
        amountRemaining = CustomComponentFactory.createBigDecimalField(amountRemainingHolder);
        amountPayed = CustomComponentFactory.createBigDecimalField(amountPayedHolder);
        actualTable = new JPanel(new BorderLayout());
        tableComponent = new SimpleScrollPane(actualTable);

        setPreferredSize(new Dimension(400, 550));

        amountToPay.setEditable(false);
        amountRemaining.setEditable(false);
        amountPayed.setEditable(false);

        // Without a cash drawer, an empty panel takes the numpad's place.
        if (POS.isNoCashdrawer())
        {
            numPad = new JPanel();
        }
        else
        {
            numPad = new NumPad();
        }

        // Runs once every component field is assigned, passing the layout and this panel.
        GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(layout, this);
        add(layout);
        tableComponent.setPreferredSize(new Dimension(400, 100));
        tableComponent.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        tableComponent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        tableComponent.getScrollUpButton().setPreferredSize(new Dimension(30, 30));
        tableComponent.getScrollUpButton().setBackground(Color.DARK_GRAY);

        tableComponent.getScrollDownButton().setPreferredSize(new Dimension(30, 30));
        tableComponent.getScrollDownButton().setBackground(Color.DARK_GRAY);

        tableComponent.setScrollOnRollover(false);
        tableComponent.setVerticalUnitIncrement(10);
        init();

        // Registered after the first init(), so callers through the controller get a populated
        // instance.
        POS.getComponentController().setPaymentTotalComponent(this);
    }

    /**
     * Both listener callbacks ignore the event details and rebuild everything via init().
     */
    @Override
    public void paymentAdded(PaymentEvent event, final paymenttransObject payment)
    {
        init();

    }

    public void init()
    {
        System.out.println("init payments....");
        // Old rows are cleared so repeated calls do not stack duplicate labels.
        actualTable.removeAll();

        final ZPanel zPanel = new ZPanel(new SpringLayout());
        actualTable.add(zPanel, BorderLayout.NORTH);
        // Remaining starts at the unrounded invoice total, and each payment is subtracted. For
        // example, 349.50 due with payments of 200 and 100 gives remaining 49.50 and paid 300.00.
        BigDecimal amountRemaining = BongModel.getHode().getFakturabelop();
        BigDecimal amountPayed = BigDecimal.ZERO;

        // Reloads this order head's payments into BongModel before its payment list is read.
        PaymentUtil.loadPaymentsFromDb(BongModel.getHode().getHodeid());
        for (final paymenttransObject trans : BongModel.getPaymentList())
        {

            // The label shows the description and the amount rounded half-up to 2 decimals.
            JLabel label = new JLabel(trans.getDescription() + "   :  " + trans.getPaid().setScale(2, BigDecimal.ROUND_HALF_UP));
            label.setFont(POS.fontLarge);
            zPanel.add(label);
            amountRemaining = amountRemaining.subtract(trans.getPaid());
            
            // payments with id 1 or 50 can be removed by clicking them
            if (trans.getPaymentid() == 1 || trans.getPaymentid() == 50)
            {

                label.setOpaque(true);

                label.addMouseListener(new MouseAdapter()
                {
                    @Override
                    public void mouseClicked(MouseEvent e)
                    {
                        // Removal happens only after the cashier confirms the question dialog.
                        if (QuestionDialogHelper.showQuestionMessageBox("Slett betaling", "Ønsker du å slette betalingen på " + trans.getPaid() + "?"))
                        {
                            System.out.println("slette trans");
                            PaymentUtil.removePayment(trans);
                        }
                    }
                });

            }

            amountPayed = amountPayed.add(trans.getPaid());

        }

        amountRemaining = amountRemaining.setScale(2, BigDecimal.ROUND_HALF_UP);
        amountPayed = amountPayed.setScale(2, BigDecimal.ROUND_HALF_UP);
        amountRemainingHolder.setValue(amountRemaining);
        amountPayedHolder.setValue(amountPayed);
        // One row per payment in a single column with no gaps; the row count must match the labels
        // added above.
        SpringUtilities.makeCompactGrid(zPanel, BongModel.getPaymentList().size(), 1, 0, 0, 0, 0);
        actualTable.revalidate();
        actualTable.repaint();
        // Deferred so the scroll runs after the pending layout work, keeping the newest payment
        // visible at the bottom.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                JScrollBar vertical = tableComponent.getVerticalScrollBar();
                vertical.setValue(vertical.getMaximum());
            }
        });
    }

    @Override
    public void paymentRemoved(PaymentEvent event, paymenttransObject payment)
    {
        init();
    }

}
