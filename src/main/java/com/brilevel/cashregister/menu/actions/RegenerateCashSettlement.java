/*
 * Rebuilds a cash settlement for a session id typed by the user. It imports the settlement's
 * transaction and links each resulting node to the stored settlement report node in both
 * directions. The input dialog stays open after a run, so the action can be repeated or closed
 * with the abort button.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.nixdorf.imp.Transaction;
import com.zirius.pos.imp.PosImpUtil;
import com.brilevel.cashregister.cashsettlement.CashSettlementModel;
import com.brilevel.cashregister.cashsettlement.CashSettlementModelFactory;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

public class RegenerateCashSettlement extends AbstractAction {

    public RegenerateCashSettlement() {
           super("<html>Generer oppgjør</html>", ZiriusIcons.getIcon("images/32/column-chart.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String dialogTitle = "Session-ID NB! Ikke kjør uten videre!";
        
        // The dialog is created with an empty default, so the session id must be typed in.
        final CashRegisterInputDialog csd = new CashRegisterInputDialog(dialogTitle, "", null, "",false);
        try
        {
        // The outer try only guards adding the button; errors during an actual run are handled by
        // the inner catch.
        csd.addAffirmativeButton(new AbstractAction("Kjør", ZiriusIcons.getIcon("images/32/check.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The raw input is used unchanged in both the model lookup and the report path.
                String sessionId = csd.getInputText();
                System.out.println("PRØVER Å REGENERERE OPPGJØR: " + sessionId);
                try {

                    
                    // The settlement model is built for this workstation and the given session.
                    CashSettlementModel modelX = CashSettlementModelFactory.createCashSettlementModel(POS.getWorkstationID(), sessionId);

                    // The report node path embeds the session id, for example session "42" looks
                    // up "/ziriusRoot/kasse/oppgjoer/Kasseoppgjør_42.jrpxml".
                    rep_nodeObject createCashSettlementReport = CmsDbTools.getCategoryByName("/ziriusRoot/kasse/oppgjoer/Kasseoppgjør_" + sessionId + ".jrpxml");
                    
                    
                    // The import takes a list, so the single settlement transaction is wrapped in
                    // one.
                    List<Transaction> list = new ArrayList<Transaction>();
                    list.add(modelX.getTransaction());
                    List<rep_nodeObject> importPosTransaction = PosImpUtil.importPosTransaction(list);
                    for (Iterator<rep_nodeObject> it = importPosTransaction.iterator(); it.hasNext();) {
                       rep_nodeObject object = it.next();
                       // Each imported node gets two relations, from node to report and from
                       // report to node, so the link can be followed from either side.
                       CmsDbTools.addRelation(object.getNode_id(), createCashSettlementReport.getNode_id(),"rep_node");
                       CmsDbTools.addRelation(createCashSettlementReport.getNode_id(), object.getNode_id(),"rep_node");
                       
                       
                    }
                    
                }
                catch(Exception eee)
                {
                    // Any failure during the run shows its message, and the dialog stays open for
                    // another session id.
                    MessageBox.createErrorMessageBox("ERROR",eee.getMessage()).showDialog();
                }
                


            }

        });
    } 
        catch(Exception eee)
        {
            MessageBox.createErrorMessageBox("ERROR",eee.getMessage()).showDialog();
            
        }  
        csd.addDefaultAbortButton("Lukk");
        csd.showDialogInCenterOfScreen();

    }
    
}
