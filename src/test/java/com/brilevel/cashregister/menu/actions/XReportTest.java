/*
 * Runs the X report for an open session with one sale and one stock adjustment and checks three
 * outputs: the newest XML file in the XReport folder, the copy stored with the latest log entry of
 * code 13008 for the workstation, and the single report the user is shown.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.cashsettlement.SessionFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.cashsettlement.SessionFixture;
import com.brilevel.logger.PosLogUtil;
import com.zirius.dataObjects.hodeObject;
import com.zirius.db.EntityService;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

class XReportTest {

    @Test
    void xReportOfTheOpenSessionIsWrittenLoggedAndShown() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        try {
            int group = SessionFixture.group();
            int hodeid = SessionFixture.sale(group, 1, "125.00");
            // Adds a stock adjustment so that the report's stock adjustment page has an entry.
            PosLogUtil.AutoJusteringOgReservasjon(EntityService.get(hodeObject.class, hodeid), "JC lagerjustering");
            List<String> seen = PosTestSupport.answering(() -> new XReport().actionPerformed(null), "Lukk");

            Path xml;
            try (var files = Files.list(PosTestSupport.home.resolve("XReport"))) {
                // Takes the greatest path in natural order as the newest report, so file names
                // must sort by creation; get fails the test if the folder is empty.
                xml = files.max(Comparator.naturalOrder()).get();
            }
            String report = Files.readString(xml);
            assertTrue(report.contains("<artGroupID>" + group + "</artGroupID>"), report);
            assertTrue(report.contains("<artGroupAmnt>125.0000</artGroupAmnt>"), report);
            // The log entry links to a rep_node through a POSLOG relation, and that node's content
            // must equal the file text exactly.
            assertEquals(report, value("select n.content from ziriuslog l join rep_relation r on r.node_id = l.logid and r.reltype = 'POSLOG'"
                    + " join rep_node n on n.node_id = r.relid where l.code = '13008' and l.refid = ? order by l.logid desc limit 1", SessionFixture.WORKSTATION));
            // answering must have recorded exactly one shown text.
            assertEquals(1, seen.size());
            assertTrue(seen.get(0).startsWith("X-Rapport for Kasseid: " + SessionFixture.WORKSTATION), seen.get(0));
            // One page each: the SAF-T events, turnover by article group, the receipts, the stock adjustments.
            assertTrue(seen.get(0).contains("\nPage 1 of 4\n"), seen.get(0));
        } finally {
            SessionFixture.leave();
        }
    }
}
