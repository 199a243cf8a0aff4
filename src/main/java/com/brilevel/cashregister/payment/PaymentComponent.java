/*
 * Builds the payment dialog where the cashier chooses how to settle the current order. It reads
 * the order head from BongModel and shows the rounded total on the customer display. It adds a
 * button for payment object 2, one for payment object 20, and one for each selling-allowed entry
 * of payment list 40. Every payment goes through PaymentUtil.createNewPayment, followed by a
 * refresh of the PaymentTotalComponent held by the component controller. Park, complete and cancel
 * buttons end the flow. The view combines the totals panel with the cash buttons.
 */
package com.brilevel.cashregister.payment;

import com.zirius.dataObjects.paymentObject;
import com.zirius.gui.actions.AbstractCancelAction;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.util.OrdreDAOUtil;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.payment.cardterminaldialog.CardTerminalAmountDialog;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.WindowConstants;

import jpos.JposException;

public class PaymentComponent extends StandardDialog
{

    public PaymentComponent(String title)
    {

        super(title, "Velg betalingsmiddel", ZiriusIcons.getIcon("images/16/nav_right_green.png"));
        requestFocus();

        // This total is computed once when the dialog opens and is captured by the button actions.
        // Each action subtracts the current paid sum at click time, and only the complete action
        // re-reads the invoice total.
        final BigDecimal fakturaBelop = BongModel.getHode().getFakturabelop().setScale(0, RoundingMode.HALF_UP);

        // Shows the prompt and the whole-unit total on the customer display.
        DisplayUtil.printRaw("Velg betalingsmåte", "Total: " + fakturaBelop);

        // The button is added only when payment object 2 allows selling.
        if (PaymentUtil.getPaymentObject(2).getSellingallowed())
        {

            JButton paymentCardButton = new JButton(new AbstractAction("Kort", ZiriusIcons.getIcon("images/32/cashier.png"))
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {

                    // The remaining amount is pre-filled into the input: a total of 500 with 200
                    // paid gives 300. No check is made that it is positive.
                    BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP));
                    final CashRegisterInputDialog csd = new CashRegisterInputDialog("Betal med kort", amountLeftToPay.toString(), null, "", true);
                    csd.addAffirmativeButton(new AbstractAction("Legg til betaling", ZiriusIcons.getIcon("images/32/check.png"))
                    {

                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            try
                            {
                                // The input must parse as a whole int. Text such as 150.50 or an
                                // empty field throws, which is caught below: an invalid-amount
                                // message appears and the input dialog stays open for correction.
                                int belop = Integer.parseInt(csd.getInputText());
                                BigDecimal amountCard = new BigDecimal(belop);
                                // Recorded under payment id 2, with two constant string arguments
                                // used for every payment of this kind.
                                PaymentUtil.createNewPayment(2, 1, amountCard, "XXXXXXX1234", "0");

                                // The totals are refreshed before closing so the main dialog shows
                                // the new payment.
                                POS.getComponentController().getPaymentTotalComponent().init();
                                csd.dispose();
                            }
                            catch (Exception ee)
                            {
                                MessageBox.createMessageBox("Ugyldig beløp!", "Tast inn gyldig beløp!").showDialog();
                                csd.setFocus();
                            }
                        }
                    });

                    csd.addCancelButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/cancel.png"))
                    {

                        @Override
                        public void actionPerformed(ActionEvent e)
                        {
                            csd.dispose();
                        }
                    });
                    csd.showDialogInCenter();
                }
            });

            addOtherComponent(paymentCardButton);
        }

        if (PaymentUtil.getPaymentObject(20).getSellingallowed())
        {
            // If terminal is not an integrated one
            JButton paymentCardNotIntegratedButton = new JButton(new AbstractAction("Kortterminal", ZiriusIcons.getIcon("images/32/cashier.png"))
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP));
                    // Terminal types NETS, POINT and VIM, matched case-insensitively, use
                    // CardTerminalAmountDialog. Any other type, including null, falls back to
                    // manual amount entry recorded under payment id 20.
                    if (!"NETS".equalsIgnoreCase(POS.getCardTerminalType()) && !"POINT".equalsIgnoreCase(POS.getCardTerminalType())
                            && !"VIM".equalsIgnoreCase(POS.getCardTerminalType()))
                    {
                        final CashRegisterInputDialog csd = new CashRegisterInputDialog("Betal med kort", amountLeftToPay.toString(), null, "", true);
                        csd.addAffirmativeButton(new AbstractAction("Legg til betaling", ZiriusIcons.getIcon("images/32/check.png"))
                        {

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                try
                                {
                                    int belop = Integer.parseInt(csd.getInputText());
                                    BigDecimal amountCard = new BigDecimal(belop);
                                    PaymentUtil.createNewPayment(20, 1, amountCard, "XXXXXXX1234", "0");

                                    POS.getComponentController().getPaymentTotalComponent().init();
                                    csd.dispose();
                                }
                                catch (Exception ee)
                                {
                                    MessageBox.createMessageBox("Ugyldig beløp!", "Tast inn gyldig beløp!").showDialog();
                                    csd.setFocus();
                                }
                            }
                        });

                        csd.addCancelButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/cancel.png"))
                        {

                            @Override
                            public void actionPerformed(ActionEvent e)
                            {
                                csd.dispose();
                            }
                        });
                        csd.showDialogInCenter();
                    }
                    else
                    {
                        CardTerminalAmountDialog d = new CardTerminalAmountDialog(amountLeftToPay, true, PaymentComponent.this);
                        d.showDialogInCenter();
                        // The totals refresh and the exit-value check run once showDialogInCenter
                        // returns.
                        POS.getComponentController().getPaymentTotalComponent().init();
                        // An exit value of 1337 also closes this payment dialog; any other value
                        // leaves it open.
                        if ((Integer) d.getExitValue() == 1337)
                        {
                            dispose();
                        }
                    }

                }
            });
            addOtherComponent(paymentCardNotIntegratedButton);

        }
        // Each payment object from list 40 that allows selling gets its own button. Its media
        // description becomes both the label and the dialog title.
        List<paymentObject> paymentObjectList = PaymentUtil.getPaymentObjectList(40);
        for (paymentObject paymentObjectDiverse : paymentObjectList)
        {
            if (paymentObjectDiverse.getSellingallowed())
            {

                final String paymentName = paymentObjectDiverse.getMediadescription();
                Icon icon = ZiriusIcons.getIcon("images/32/check.png");
                // VIPPS matched case-insensitively gets its own icon. A description containing
                // CRENO (case-sensitive) gets a shield. All others get the check icon.
                if (paymentName.equalsIgnoreCase("VIPPS"))
                {
                    icon = ZiriusIcons.getIcon(POS.ICON_PATH + "vipps32x32.png");
                }
                else if (paymentName.contains("CRENO"))
                {
                    icon = ZiriusIcons.getIcon("images/16/shield.png");
                }
                // Copied to a final local so the anonymous action can capture it.
                final int paymentid = paymentObjectDiverse.getPaymentid();
                JButton paymentDiverseButton = new JButton(new AbstractAction(paymentName, icon)
                {

                    @Override
                    public void actionPerformed(ActionEvent e)
                    {
                        BigDecimal amountLeftToPay = fakturaBelop.subtract(PaymentUtil.getPayedAmount().setScale(0, RoundingMode.HALF_UP));
                        // The dialog opens only when something remains after rounding to whole
                        // units; otherwise the sale is reported as already paid.
                        if (amountLeftToPay.compareTo(BigDecimal.ZERO) > 0)
                        {
                            final CashRegisterInputDialog csd;
                            // The second input is pre-filled with the order's current customer
                            // reference.
                            csd = new CashRegisterInputDialog("Betal med " + paymentName, amountLeftToPay.toString(), BongModel.getHode().getKundensref(), "", true);

                            csd.addAffirmativeButton(new AbstractAction("Legg til beløp fra " + paymentName, ZiriusIcons.getIcon("images/32/check.png"))
                            {

                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    try
                                    {
                                        int belop = Integer.parseInt(csd.getInputText());
                                        String customersReference = csd.getInputText2();
                                        // The reference is stored and the order saved only after
                                        // the amount has parsed, so invalid input changes neither.
                                        BongModel.getHode().setKundensref(customersReference);

                                        BongModel.saveCurrentOrder();
                                        BigDecimal amountDiverse = new BigDecimal(belop);
                                        // The payment id is passed as both of the first two
                                        // arguments, with the upper-cased name as the text
                                        // argument.
                                        PaymentUtil.createNewPayment(paymentid, paymentid, amountDiverse, paymentName.toUpperCase(), "0");

                                        POS.getComponentController().getPaymentTotalComponent().init();
                                        csd.dispose();
                                    }
                                    catch (Exception ee)
                                    {
                                        MessageBox.createMessageBox("Ugyldig beløp!", "Tast inn gyldig beløp!").showDialog();
                                        csd.setFocus();
                                    }
                                }
                            });

                            csd.addCancelButton(new AbstractAction("Avbryt", ZiriusIcons.getIcon("images/16/cancel.png"))
                            {

                                @Override
                                public void actionPerformed(ActionEvent e)
                                {
                                    csd.dispose();
                                }
                            });
                            csd.showDialogInCenter();
                        }
                        else
                        {
                            MessageBox.createMessageBox("Betaling", "Du har allerede betalt nok for å fullføre salget.").showDialog();
                        }
                    }
                });

                addOtherComponent(paymentDiverseButton);
            }
        }
        JButton parkButton = new JButton("Parker bong", ZiriusIcons.getIcon("images/32/address_book.png"));
        parkButton.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                String message = "NB! Betalinger blir ivaretatt!";
                // The warning text differs when a card payment already exists for this order head.
                // Either way the warning is shown before parking.
                if (PaymentUtil.paymentWithCardDone(BongModel.getHode().getHodeid()))
                {
                    message = "NB! Korttransaksjon gjort";
                }
                MessageBox.createMessageBox(message, "Du finner igjen ordren under POS PARKERT!").showDialog();
                try
                {
                    // Parked with a note naming the current seller. The dialog closes only if
                    // parking succeeds; otherwise the stack trace is printed and the dialog stays
                    // open.
                    OrdreDAOUtil.parkOrder("Parkert av " + UserModel.getSelger().getNavn(), true);
                    dispose();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }

        });
        addOtherComponent(parkButton);

        JButton completeTransaction = new JButton(new AbstractAction("Fullfør", ZiriusIcons.getIcon("images/32/check.png"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                try
                {

                    paymentObject tilgodeObj = PaymentUtil.getPaymentObject(50);

                    boolean creditNoteUsed = PaymentUtil.isCreditNotePayedUsed();
                    boolean isCashUsed = PaymentUtil.isCashUsed();
                    boolean giftCardUsed = PaymentUtil.isGiftCardPayementUsed();

                    BigDecimal fakturaBelop = BongModel.getHode().getFakturabelop().setScale(0, RoundingMode.HALF_UP);

                    // The normal path is taken when no gift card or credit note is among the
                    // payments, or when the paid sum does not exceed the whole-unit total.
                    // Example: with 300 due and a 500 gift card, both tests fail, so
                    // paymentWithCreditNote runs.
                    if (!(giftCardUsed || creditNoteUsed) || fakturaBelop.compareTo(PaymentUtil.getPayedAmount()) >= 0)
                    {
                        // On the normal path, an overpayment (for example 300 due, 400 paid) still
                        // goes to paymentWithCreditNote when payment object 50 allows both return
                        // and selling. Otherwise the sale is completed.
                        if (tilgodeObj.getAllowedforreturn() && tilgodeObj.getSellingallowed()
                                && fakturaBelop.compareTo(PaymentUtil.getPayedAmount()) < 0)
                        {
                            PaymentUtil.paymentWithCreditNote("Retur valg!");

                        }
                        else
                        {
                            // Completes the sale, passing the cash-used flag and a zero amount
                            // argument.
                            PaymentUtil.completeTransactionAsProgress("Gjennomfør salg!", "", "", false, "", isCashUsed, BigDecimal.ZERO)
                                    .setScale(0, RoundingMode.HALF_UP);
                        }
                    }
                    else
                    {
                        PaymentUtil.paymentWithCreditNote("Betaling inneholder gavekort/Tilgodelapp");
                    }
                    // Reached only when none of the calls above threw. On a caught exception the
                    // dialog stays open with an error.
                    dispose();

                }
                catch (InsufficientFundsException ex)
                {
                    // The shortfall is shown unrounded as invoice total minus paid sum: 499.60 due
                    // with 450 paid shows 49.60.
                    MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler "
                            + BongModel.getHode().getFakturabelop().subtract(PaymentUtil.getPayedAmount()),
                            ex, false).showDialog();
                }
                catch (MoveOrderException ex)
                {
                    MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(),
                            ex, true).showDialog();
                }
                catch (JposException ex)
                {
                    MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                }
            }
        });
        addAffirmativeComponent(completeTransaction);
        addCancelButton(new AbstractCancelAction("Avbryt")
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {

                // Cancel is refused once a card payment exists for this order head. Otherwise
                // every payment of the order head is removed before closing, so cancelling undoes
                // partial payments.
                if (PaymentUtil.paymentWithCardDone(BongModel.getHode().getHodeid()))
                {
                    MessageBox.createMessageBox("NB! Korttransaksjon gjort", "Du har gjort en Korttransaksjon på denne bongen fullfør salg!").showDialog();
                }
                else
                {
                    PaymentUtil.removeAllPayment(BongModel.getHode().getHodeid());
                    dispose();
                }

            }
        });

        // The totals panel sits in the center with the cash buttons to the east. Constructing
        // PaymentTotalComponent registers it with the component controller, and the payment
        // actions above refresh it through that controller.
        ZPanel z = new ZPanel(new BorderLayout());
        z.add(new PaymentTotalComponent(), BorderLayout.CENTER);
        z.add(new PaymentCashNOKComponent(), BorderLayout.EAST);
        setView(z);
        // Window close and Escape are disabled, so the dialog can only be left through its own
        // buttons and actions.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setEscapeEnabled(false);
    }
}
