/*
 * Checks that opening the cash drawer blocks until the drawer closes, and that pay-in and pay-out
 * each book an order, print a receipt and open the drawer. Tests recognise the drawer dialog by
 * its title Kasseskuff. They measure effects by reading ziriuslog and the order tables for rows
 * newer than the ids captured before the action. answering runs the action and deals with the
 * dialogs it opens.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.printed;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.zirius.db.SqlUtil;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.AbstractAction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CashDrawerTest {

    private static boolean isDrawerDialog(Window w) {
        // Matches by title alone, so any dialog titled Kasseskuff counts, whether shown or hidden.
        return w instanceof Dialog d && "Kasseskuff".equals(d.getTitle());
    }

    private static boolean drawerDialogShowing() {
        // Only showing windows count, because after the drawer closes its dialog stays in the
        // window list, hidden.
        return Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && isDrawerDialog(w));
    }

    /** The drawer dialog is hidden, not disposed, when the drawer closes: dispose it so the next test sees it open anew. */
    @AfterEach
    void disposeDrawerDialog() throws Exception {
        // Filters with isDrawerDialog rather than drawerDialogShowing, so hidden drawer dialogs
        // are disposed too.
        PosTestSupport.onEdt(() -> Arrays.stream(Window.getWindows()).filter(CashDrawerTest::isDrawerDialog).forEach(Window::dispose));
    }

    private static int lastLogId() {
        // Taken before an action so that drawerLog sees only the rows that action wrote.
        return SqlUtil.getIntFromFirstColumn("select max(logid) from ziriuslog");
    }

    /** The drawer log codes (open 13005, closed 13006) this till wrote after the given log id. */
    private static String drawerLog(int after) {
        // Codes are joined in logid order, so one open-and-close cycle reads 13005 13006; refid
        // limits the rows to this workstation.
        return SqlUtil.getStringFromFirstColumn("select group_concat(code order by logid separator ' ') from ziriuslog"
                + " where logid > ? and refid = ? and code in ('13005', '13006')", after, POS.getWorkstationID());
    }

    @Test
    void openDrawerWaitsUntilTheDrawerIsClosed() throws Exception {
        PosTestSupport.login();
        int after = lastLogId();
        // Samples one second in, while the blocking open call below is still waiting, to show the
        // dialog is on screen mid-way.
        CompletableFuture<Boolean> openMidway = CompletableFuture.supplyAsync(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return drawerDialogShowing();
        });
        long start = System.currentTimeMillis();

        answering(() -> new OpenCashdrawer().actionPerformed(null), "Kasseskuff");

        // The 1500 ms bound leaves a margin below the 2 s the drawer stays open, so passing means
        // the call waited for the close.
        assertTrue(System.currentTimeMillis() - start >= 1500, "the stand-in drawer closes after 2 s");
        assertTrue(openMidway.get());
        assertFalse(drawerDialogShowing());
        // Exactly one open entry and one close entry must have been written.
        assertEquals("13005 13006", drawerLog(after));
    }

    /** Profile "-1" books a 901 order with the product line and a cash row, prints it and opens the drawer; others are refused. */
    @Test
    void payInAndPayOut() throws Exception {
        PosTestSupport.login();
        // Joins each head to its lines and payments and renders head type, product, line amount,
        // payment id and paid amount for heads newer than lastHode on this workstation.
        String rows = "select group_concat(h.ordretypeid, ':', l.vareid, ':', l.belop, ':', p.paymentid, ':', p.paid separator ' ')"
                + " from hode h join linje l on l.hodeid = h.hodeid join paymenttrans p on p.hodeid = h.hodeid where h.hodeid > ? and h.workstationid = ?";
        int lastHode = SqlUtil.getIntFromFirstColumn("select max(hodeid) from hode");
        int after = lastLogId();
        int from = printed().length();

        // Pay-in runs first, then pay-out. Each amount is typed into the input dialog, 500 for
        // Payin and 300 for Payout, and the drawer dialog ends the action; the payout is booked as
        // -300.
        for (AbstractAction action : new AbstractAction[] {new Payin(), new Payout()}) {
            answering(() -> action.actionPerformed(null), d -> {
                if (d instanceof CashRegisterInputDialog input) {
                    input.getInputField().setText(action instanceof Payin ? "500" : "300");
                    PosTestSupport.press(d, "OK");
                }
            }, "Kasseskuff");
        }

        assertEquals("901:KASSE-INNSKUDD:500.0000:1:500.0000 901:KASSE-UTTAK:-300.0000:1:-300.0000",
                SqlUtil.getStringFromFirstColumn(rows, lastHode, POS.getWorkstationID()));
        String receipts = printed().substring(from);
        assertTrue(receipts.contains("INNSKUDD (NOK)       BELØP: 500") && receipts.contains("UTTAK (NOK)          BELØP: -300"), receipts);
        // Two actions give two open-and-close pairs, in order.
        assertEquals("13005 13006 13005 13006", drawerLog(after));

        // Profile 1 instead of -1 must be refused; the profile is put back in finally because
        // later tests share the logged-in seller.
        UserModel.getSelger().setKasseprofil("1");
        try {
            List<String> refused = answering(() -> new Payin().actionPerformed(null));
            assertTrue(refused.get(0).startsWith("Ikke tillgang"), refused.toString());
        } finally {
            UserModel.getSelger().setKasseprofil("-1");
        }
    }
}
