package com.brilevel.cashregister.payment;

import static com.brilevel.cashregister.payment.PaymentFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.menu.actions.ReturnBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCardNoDialog;
import com.brilevel.cashregister.payment.actions.PayCurrentBongCash;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.jidesoft.swing.JideButton;

import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PaymentDialogTest {

    private static final String ROWS = "select group_concat(paymentid, ':', paid, ':', returnamount order by paymenttransid separator ' ') from paymenttrans where hodeid = ?";

    /** Opens "Betaling" on a receipt of one product at the given price ex 25 % VAT and returns the payment dialog. */
    private static PaymentComponent openPayment(String name, String priceExVat) throws Exception {
        PosTestSupport.freshReceipt();
        PaymentFixture.sell(PaymentFixture.product(name, priceExVat, 1), 1);
        // invokeLater returns at once, so the test thread goes on to PosTestSupport.dialog and
        // fetches the dialog by its title.
        SwingUtilities.invokeLater(() -> new PayCurrentBong("Betaling", null).actionPerformed(null));
        return (PaymentComponent) PosTestSupport.dialog("BETALING");
    }

    /** The cash buttons, 1000 NOK first. */
    private static List<JideButton> notes(PaymentComponent dialog) {
        // The banknote panel is found first so that only its buttons are returned, in the order
        // the tests index: 0 is 1000, then 500, 200 and 100.
        return PosTestSupport.find(PosTestSupport.find(dialog, PaymentCashNOKComponent.class).get(0), JideButton.class);
    }

    /** Pays with the dialog's button for a payment type, typing the amount (null keeps what is offered). */
    private static void pay(PaymentComponent dialog, String type, String amount) throws Exception {
        // The button pressed is whichever of the two names the amount dialog shows, and the field
        // is overwritten only when an amount is given.
        PosTestSupport.answering(() -> PosTestSupport.press(dialog, type), d -> {
            if (amount != null) {
                ((CashRegisterInputDialog) d).getInputField().setText(amount);
            }
        }, "Legg til betaling", "Legg til beløp fra " + type);
    }

    @Test
    void splitBetweenCashGiftCardAndCreditNote() throws Exception {
        // 800 ex VAT makes 1000 due.
        PaymentComponent dialog = openPayment("JDSPLIT", "800");
        int hodeid = BongModel.getHode().getHodeid();
        List<JideButton> notes = notes(dialog);
        PosTestSupport.onEdt(() -> {
            // Typing 3 and pressing "Antall" sets a quantity, so the next banknote counts three
            // times.
            PosTestSupport.press(dialog, "3");
            PosTestSupport.press(dialog, "Antall");
            notes.get(3).doClick(); // 3 x 100 NOK
            notes.get(2).doClick(); // 200 NOK, the quantity is back at 1
        });
        pay(dialog, "Gavekort", "150");
        pay(dialog, "Tilgodelapp", "100");
        // The credit note's label in the payment list is found by its text; clicking it and
        // answering "Ja" removes that 100, and the final rows hold no such row.
        JLabel creditNote = PosTestSupport.find(dialog, JLabel.class).stream().filter(l -> l.getText().startsWith("Tilgodelapp")).findFirst().get();
        PosTestSupport.answering(() -> creditNote.dispatchEvent(new MouseEvent(creditNote, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)), "Ja");
        // With 300 + 200 + 150 = 650 paid of 1000, completion is refused with 350 missing.
        List<String> refused = PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Fullfør"));

        assertTrue(refused.get(0).startsWith("For lite beløp") && refused.get(0).contains("Det mangler 350") && dialog.isShowing(), refused.toString());
        assertEquals("205", value("select ordretypeid from hode where hodeid = ?", hodeid));
        // With no amount typed, the credit note takes the offered 350, which covers the total.
        pay(dialog, "Tilgodelapp", null);
        PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Fullfør"));

        // Types 1, 40 and 50 are cash, gift card and credit note in the order added: cash in two
        // rows, 300 and 200, then 150 and 350.
        assertEquals("1:300.0000:0.0000 1:200.0000:0.0000 40:150.0000:0.0000 50:350.0000:0.0000", value(ROWS, hodeid));
        assertEquals("GAVEKORT", value("select chequenmbr from paymenttrans where hodeid = ? and paymentid = 40", hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
    }

    /** Paying 500 on 300 offers cash or a credit note for the 200 over; the credit note is printed twice. */
    @Test
    void overpaymentOffersCashOrCreditNote() throws Exception {
        // 240 ex VAT makes 300 due, and banknote index 1 pays 500.
        PaymentComponent dialog = openPayment("JDOVER", "240");
        int hodeid = BongModel.getHode().getHodeid();
        int mark = PosTestSupport.printed().length();
        PosTestSupport.onEdt(() -> notes(dialog).get(1).doClick());
        List<String> offered = new ArrayList<>();
        // The hook records every button of the "Returtype" dialog, and then "Tilgodelapp" is
        // pressed for the 200 over.
        List<String> seen = PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Fullfør"), d -> {
            if (d.getTitle().startsWith("Returtype")) {
                PosTestSupport.find(d, AbstractButton.class).forEach(b -> offered.add(b.getText()));
            }
        }, "Tilgodelapp");

        assertEquals(List.of("Kontanter NOK", "Tilgodelapp"), offered);
        assertTrue(seen.get(0).startsWith("Returtype Retur valg!") && seen.toString().contains("Returbeløp : 200"), seen.toString());
        // The overpayment is kept as the 500 cash row plus a type 50 row that pays 0 and returns
        // 200.
        assertEquals("1:500.0000:0.0000 50:0.0000:200.0000", value(ROWS, hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        String printed = PosTestSupport.printed().substring(mark);
        assertTrue(printed.contains("TILGODELAPP KUNDE DEL") && printed.contains("TILGODELAPP KASSA DEL")
                && printed.contains("Ref bongnummer: " + value("select fakturanr from hode where hodeid = ?", hodeid)), printed);
    }

    /** 100.90 due with 100 paid is short of 101 whole kroner: "Fullfør" refuses and the dialog stays. */
    @Test
    void completingChecksTheWholeKroneRoundedAmount() throws Exception {
        // 80.72 × 1.25 = 100.90 due, and 100 is paid by card.
        PaymentComponent dialog = openPayment("JDSHORT", "80.72");
        int hodeid = BongModel.getHode().getHodeid();
        pay(dialog, "Kort", "100");
        List<String> refused = PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Fullfør"));
        // The refused dialog stays open, so it is disposed here so that it does not linger into
        // later tests.
        PosTestSupport.onEdt(dialog::dispose);

        // The reported shortfall is the exact one, 100.90 − 100 = 0.90.
        assertTrue(refused.get(0).startsWith("For lite beløp") && refused.get(0).contains("Det mangler 0.90"), refused.toString());
        assertEquals("205", value("select ordretypeid from hode where hodeid = ?", hodeid));
    }

    /** In the dialog the terminal takes what cash left; the completed sale closes the dialog. */
    @Test
    void cashThenTheTerminalForTheRest() throws Exception {
        // 300 due; banknote index 3 pays 100 in cash and leaves 200 for the terminal.
        PaymentComponent dialog = openPayment("JDPART", "240");
        int hodeid = BongModel.getHode().getHodeid();
        PosTestSupport.onEdt(() -> notes(dialog).get(3).doClick());
        // "Til terminal" sends the remaining 200, and the terminal and completion dialogs are then
        // answered.
        PaymentFixture.withTerminal("NETS", () -> PosTestSupport.answering(() -> PosTestSupport.press(dialog, "Kortterminal"),
                "Til terminal", "Betalingsterminal", "Ja"));

        assertEquals("1:100.0000:0.0000 20:200.0000:0.0000", value(ROWS, hodeid));
        assertEquals("901", value("select ordretypeid from hode where hodeid = ?", hodeid));
        assertFalse(dialog.isShowing());
    }

    /** Internal orders and returns are refused; "Kontant" after a payment opens the dialog, whose "Avbryt" drops it. */
    @Test
    void refusalsAndTheRedirectToTheDialog() throws Exception {
        PosTestSupport.freshReceipt();
        PaymentFixture.sell(PaymentFixture.product("JDREFUSE", "80", 1), 1);
        int hodeid = BongModel.getHode().getHodeid();
        PosTestSupport.onEdt(() -> BongModel.getHode().setInternkunde(true));
        // An internal customer's receipt is refused for "Kontant"; the flag is cleared right
        // after, so the rest of the test uses a normal receipt.
        List<String> internal = PosTestSupport.answering(() -> new PayCurrentBongCash("Kontant", null).actionPerformed(null));
        PosTestSupport.onEdt(() -> BongModel.getHode().setInternkunde(false));
        // The first ReturnBong switches return mode on, both payment actions below must refuse,
        // and the second ReturnBong switches it off again.
        PosTestSupport.answering(() -> new ReturnBong().actionPerformed(null));
        List<String> inReturn = PosTestSupport.answering(() -> {
            new PayCurrentBong("Betaling", null).actionPerformed(null);
            new PayCurrentBongCardNoDialog("Kun Kort", null).actionPerformed(null);
        });
        PosTestSupport.answering(() -> new ReturnBong().actionPerformed(null));
        // A payment of 50 added directly means "Kontant" finds payments already present and points
        // to the dialog instead, and "Avbryt" is answered there.
        PosTestSupport.onEdt(() -> PaymentUtil.createNewPayment(1, 1, new BigDecimal("50"), "", ""));
        List<String> redirected = PosTestSupport.answering(() -> new PayCurrentBongCash("Kontant", null).actionPerformed(null), "Avbryt");
        // deleteSale discards the receipt afterwards, and no payment row may remain for the head.
        PosTestSupport.onEdt(BongModel::deleteSale);

        assertTrue(internal.get(0).startsWith("Internkunde"), internal.toString());
        assertTrue(inReturn.size() == 2 && inReturn.stream().allMatch(s -> s.startsWith("Returmodus")), inReturn.toString());
        assertTrue(redirected.get(0).startsWith("Betalinger finnes!"), redirected.toString());
        assertEquals("0", value("select count(*) from paymenttrans where hodeid = ?", hodeid));
    }
}
