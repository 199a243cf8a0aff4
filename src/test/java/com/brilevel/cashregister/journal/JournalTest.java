/*
 * Tests that the Journal view lists only the log entries of this workstation written since the
 * last settlement. Entries older than that time, and entries of another till, must not appear. The
 * settlement time is moved for the test and always restored.
 */
package com.brilevel.cashregister.journal;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.press;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.logger.PosLogUtil;

import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class JournalTest {

    @Test
    void journalShowsThisTillsLogSinceTheLastSettlement() throws Exception {
        PosTestSupport.login();
        Date zReport = PosLogUtil.getLastSettlementTime(POS.getWorkstationID());
        // At login, the program's last-settlement time must equal the one PosLogUtil reads for
        // this workstation, or 0 ms when there is none.
        assertEquals(zReport == null ? 0 : zReport.getTime(), POS.getLastSettlementTime().getTime(), "read at start");

        String tag = "JC journal " + System.nanoTime();
        Date lastSettlement = POS.getLastSettlementTime();
        long now = System.currentTimeMillis();
        // With the settlement set one minute back, "etter" is logged now, "før" two minutes ago,
        // and "annen kasse" now but under refid "JC".
        POS.setLastSettlementTime(new Date(now - 60_000));
        try {
            // This entry is written through the program's own logger.
            PosLogUtil.PriceLookup("JC-JOURNAL", tag + " etter");
            String insert = "insert into ziriuslog (type, code, message, refid, datetime) values ('POS', '13018', ?, ?, ?)";
            sql(insert, tag + " før", POS.getWorkstationID(), new Timestamp(now - 120_000));
            sql(insert, tag + " annen kasse", "JC", new Timestamp(now));

            onEdt(() -> press(PosTestSupport.start(), "Journal"));
            JTable table = find(OverlayController.getMainOverlay(), JTable.class).get(0);
            StringBuilder shown = new StringBuilder();
            // Columns 0 and 1 of each row are joined, so the logged entry reads "Prisoppslag
            // Prisoppslag <tag> etter".
            for (int r = 0; r < table.getRowCount(); r++) {
                shown.append(table.getValueAt(r, 0)).append(' ').append(table.getValueAt(r, 1)).append('\n');
            }
            assertTrue(shown.toString().contains("Prisoppslag Prisoppslag " + tag + " etter"), shown.toString());
            assertTrue(!shown.toString().contains(tag + " før") && !shown.toString().contains(tag + " annen"), shown.toString());
            assertTrue(PosTestSupport.texts(OverlayController.getMainOverlay()).contains("for kasseid " + POS.getWorkstationID() + " er "));
        } finally {
            // Restores the settlement time read before the test and closes the journal overlay,
            // even when an assertion fails.
            POS.setLastSettlementTime(lastSettlement);
            onEdt(OverlayController::closeMainOverlay);
        }
    }
}
