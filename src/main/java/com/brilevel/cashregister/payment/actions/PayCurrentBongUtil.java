/*
 * Packs an order's header, lines and payment transactions into a PosTransObject. The object is
 * stored through CmsUtil under a sales path for the workstation and named after the invoice
 * number, so invoice 1042 is stored as 1042.xml. The stored node is then tagged with category
 * POS_SALE and an INVOICE_NBR property and returned.
 */
package com.brilevel.cashregister.payment.actions;

import com.zirius.cms.CmsUtil;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.PosTransObject;

public class PayCurrentBongUtil {
    public static rep_nodeObject updateTransactions(final OrdreDAO dao) {
        int fakturaNr = dao.getHodeModel().getFakturanr();
        int hodeid = dao.getHodeModel().getHodeid();
        final PosTransObject t = new PosTransObject();
        t.setHode(dao.getHodeModel());
        t.setLines(dao.getOrdreLinjer().getLinjer());
        t.setPayments(PaymentUtil.getPaymentTrans(hodeid));
        final rep_nodeObject saveObjectToCms = CmsUtil.saveObjectToCms(t, "/JgroupPos/transactions/sales/" + POS.getWorkstationID() + "/", fakturaNr + ".xml");
        CmsDbTools.addCategory(saveObjectToCms, "POS_SALE");
        CmsDbTools.addProperty(saveObjectToCms, "INVOICE_NBR", fakturaNr + "");

        return saveObjectToCms;
    }
}
