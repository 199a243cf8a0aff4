package com.brilevel.cashregister.core;

import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.model.UserModel;
import com.zirius.dataObjects.hodeObject;
import com.zirius.db.EntityService;
import com.zirius.db.SqlUtil;

import org.junit.jupiter.api.Test;

/** The program's own code reading and writing real rows through the data layer. */
class PosDatabaseTest {

    @Test
    void loginReadsTheSellerAndTheReceiptIsSavedAndReadBack() throws Exception {
        PosTestSupport.login();
        boolean[] login = new boolean[2];
        onEdt(() -> {
            login[0] = POS.loginUser(POS.userName, "feil", true, UserModel.getSelger());
            login[1] = POS.loginUser(POS.userName, POS.userPassword, true, UserModel.getSelger());
        });
        assertFalse(login[0]);
        assertTrue(login[1]);
        int hodeid = BongModel.getHode().getHodeid();
        String ref = "ref-" + System.nanoTime();
        onEdt(() -> {
            BongModel.getHode().setKundensref(ref);
            BongModel.saveCurrentOrder();
        });
        try {
            assertEquals(ref, SqlUtil.getStringFromFirstColumn("select kundensref from hode where hodeid = ? and endretav = ?",
                    hodeid, UserModel.getSelger().getSelgerid()));
            assertEquals(ref, EntityService.get(hodeObject.class, hodeid).getKundensref());
        } finally {
            onEdt(() -> {
                BongModel.getHode().setKundensref("");
                BongModel.saveCurrentOrder();
            });
        }
    }
}
