/*
 * Starts the daily cash settlement for this workstation. Parked sales must be cleared first, and
 * then the settlement model is built. If the model exists, the cash drawer is opened and the
 * settlement component is shown as an overlay.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.db.jData;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.cashsettlement.CashSettlementComponent;
import com.brilevel.cashregister.cashsettlement.CashSettlementModel;
import com.brilevel.cashregister.cashsettlement.CashSettlementModelFactory;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.orders.OrderUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CashSettlement extends AbstractAction {
    public CashSettlement() {
        super("Kasseoppgjør", ZiriusIcons.getIcon(POS.ICON_PATH +
                                                      "new/safe_into_green_grey.png"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // parked sales (order type 206) must be handled before settlement
        jData sql = new jData();
        try {
            // Only rows for the current workstation ID count, so parked sales on other registers
            // do not block this one.
            String qry = "select hodeid from hode where ordretypeid=206 and workstationid='" +
                    POS.getWorkstationID() +
                    "'";
            sql.query(qry);
            // A single matching row is enough to stop the settlement and open the grid of order
            // type 206 so the operator can handle those sales.
            if (sql.gotoFirst()) {
                MessageBox.createErrorMessageBox("Parkerte salg finnes",
                                                 "Du må behandle disse før du tar oppgjør")
                        .showDialog();
                OverlayController.getMainOverlay()
                        .showOverlay(OrderUtil.createOrderGrid(206), "Parkerte Salg");
                return;
            }
        }
        finally {
            // Runs on the early return too, so the query is closed on every path.
            sql.close();
        }


        CashSettlementModel cashSettlementModel =
                CashSettlementModelFactory.createCashSettlementModel(POS.getWorkstationID());
        // A null model from the factory means there is nothing to settle, and the drawer is not
        // opened.
        if (cashSettlementModel == null) {
            MessageBox.createErrorMessageBox("Dagsoppgjør", "Ingen transaksjoner å gjøre opp.")
                    .showDialog();
            return;

        }
        // If opening the drawer fails, an error box is shown but the settlement view still opens.
        try {
            JPOSUtil.openDrawer(null, "OPEN BY CASH SETTLEMENT", UserModel.getSelger()
                    .getSelgerid());
        }
        catch (Exception ex) {
            MessageBox.createErrorMessageBox("Får ikke åpnet kasseskuff på printer ",
                                             POS.getPrinterBong(),
                                             ex,
                                             false)
                    .showDialog();
        }

        CashSettlementComponent cashSettlementComponent =
                new CashSettlementComponent(cashSettlementModel,
                                            POS.getWorkstationID());

        OverlayController.getMainOverlay()
                .showOverlay(cashSettlementComponent, "Dagsoppgjør");
    }
}
