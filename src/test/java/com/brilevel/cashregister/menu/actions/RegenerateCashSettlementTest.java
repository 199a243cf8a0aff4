/*
 * Puts a sale under a chosen session id, stores a settlement report node for that session, and
 * runs RegenerateCashSettlement for it. It then checks that an import node was created, tagged
 * with the session id and related to the report in both directions. SessionFixture provides the
 * workstation, the sales and the SQL helpers, and enter and leave bracket the data.
 */
package com.brilevel.cashregister.menu.actions;

import static com.brilevel.cashregister.cashsettlement.SessionFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.cashsettlement.SessionFixture;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

class RegenerateCashSettlementTest {

    @Test
    void settlementOfATypedSessionIsImportedAgainAndLinkedToItsReport() throws Exception {
        PosTestSupport.login();
        SessionFixture.enter();
        try {
            // The session id is built from the workstation, -R and the fixture's group number.
            String session = SessionFixture.WORKSTATION + "-R" + SessionFixture.group();
            int hodeid = SessionFixture.sale(SessionFixture.group(), 1, "80.00");
            // Both the head and its payment rows are moved to the session.
            SessionFixture.update("update hode set sessionid = ? where hodeid = ?", session, hodeid);
            SessionFixture.update("update paymenttrans set sessionid = ? where hodeid = ?", session, hodeid);
            rep_nodeObject report = new rep_nodeObject();
            // The report node's name and path embed the session id, and its content is empty.
            report.setName("Kasseoppgjør_" + session + ".jrpxml");
            report.setParentpath("/ziriusRoot/kasse/oppgjoer");
            report.setPath(report.getParentpath() + "/" + report.getName());
            CmsDbTools.saveCmsNode(report, new byte[0]);

            PosTestSupport.answering(() -> new RegenerateCashSettlement().actionPerformed(null), dialog -> {
                ((CashRegisterInputDialog) dialog).getInputField().setText(session);
                PosTestSupport.find(dialog, AbstractButton.class).stream().filter(b -> "Kjør".equals(b.getText())).findFirst().get().doClick();
            }, "Lukk");

            // The import node is found by its path under the workstation's import folder.
            String imported = value("select node_id from rep_node where path = ?", "/ziriusRoot/kasse/import/" + SessionFixture.WORKSTATION + "/" + session + ".xml");
            assertEquals(session, value("select prop_desc from rep_props where node_id = ? and prop_type_id = 'POS_SESSIONID'", imported));
            // Two relation rows are expected, one in each direction between the import node and
            // the report node.
            assertEquals("2", value("select count(*) from rep_relation where reltype = 'rep_node' and (node_id = ? and relid = ? or node_id = ? and relid = ?)",
                    imported, report.getNode_id(), report.getNode_id(), imported));
        } finally {
            SessionFixture.leave();
        }
    }
}
