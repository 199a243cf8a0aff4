/*
 * Holds references to the main screen components (speed menu, top menu, order view, order command
 * field and payment total) so other code can reach them through POS.getComponentController(). Each
 * field stays null until its setter runs, and nothing here creates the components.
 */
package com.brilevel.cashregister.core.ui;

import com.brilevel.cashregister.bong.BongCommandComponent;
import com.brilevel.cashregister.bong.BongMainComponent;
import com.brilevel.cashregister.menu.SpeedMenu;
import com.brilevel.cashregister.menu.TopMenu;
import com.brilevel.cashregister.payment.PaymentTotalComponent;

public class ComponentController {
    private SpeedMenu speedMenu;
    private TopMenu loginInfoComponent;
    private BongMainComponent bongMainComponent;
    private BongCommandComponent bongCommandComponent;
    private PaymentTotalComponent paymentTotalComponent;
    
    
    
    /**
     * NetbeansMain.afterFirstLogin dereferences this getter's result directly, so the setter must
     * have run before then.
     */
    public BongCommandComponent getBongCommandComponent() {
        return bongCommandComponent;
    }

    public void setBongCommandComponent(BongCommandComponent bongCommandComponent) {
        this.bongCommandComponent = bongCommandComponent;
    }

    public PaymentTotalComponent getPaymentTotalComponent() {
        return paymentTotalComponent;
    }

    public void setPaymentTotalComponent(PaymentTotalComponent paymentTotalComponent) {
        this.paymentTotalComponent = paymentTotalComponent;
    }
    
    
    /**
     * The overlay focus listener calls into this component whenever an overlay closes, so it must
     * be set before any overlay is closed.
     */
    public BongMainComponent getBongMainComponent() {
        return bongMainComponent;
    }

    public void setBongMainComponent(BongMainComponent bongMainComponent) {
        this.bongMainComponent = bongMainComponent;
    }
    
    public SpeedMenu getSpeedMenu() {
        return speedMenu;
    }

    public void setSpeedMenu(SpeedMenu speedMenu) {
        this.speedMenu = speedMenu;
    }

    public TopMenu getLoginInfoComponent() {
        return loginInfoComponent;
    }

    public void setLoginInfoComponent(TopMenu loginInfoComponent) {
        this.loginInfoComponent = loginInfoComponent;
    }

}
