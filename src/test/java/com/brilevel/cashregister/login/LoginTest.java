package com.brilevel.cashregister.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;

import org.junit.jupiter.api.Test;

class LoginTest {

    @Test
    void rightPasswordBuildsTheMainScreen() throws Exception {
        PosTestSupport.login();
        assertEquals("test", UserModel.getSelger().getBrukernavn());
        assertNotNull(POS.getComponentController().getBongMainComponent());
    }
}
