/*
 * Event dispatcher for a BaxiCardTerminalDialog built on BaxiEventHandler. On construction it
 * registers the rejected, LocalModeEventHandlerPrinter and payment-accepted handlers, all bound to
 * the same dialog.
 */
package com.brilevel.cashregister.payment.baxi;

import com.brilevel.cashregister.payment.baxi.eventhandler.localmode.BaxiEventHandler;
import com.brilevel.cashregister.payment.baxi.eventhandler.localmode.LocalModeEventHandlerPrinter;
import com.brilevel.cashregister.payment.baxi.eventhandler.localmode.PaymentAcceptedEventHandler;
import com.brilevel.cashregister.payment.baxi.eventhandler.localmode.RejectedEventHandler;

public class CardTerminalDialogltBaxiEventHandler extends BaxiEventHandler {

    /**
     * The handlers are registered after the super call, in the order rejected, printer, accepted,
     * and each one gets the same dialog instance.
     */
    public CardTerminalDialogltBaxiEventHandler(BaxiCardTerminalDialog cardTerminalDialog) {
        super(cardTerminalDialog);
        this.registerHandler(new RejectedEventHandler(cardTerminalDialog));
        this.registerHandler(new LocalModeEventHandlerPrinter(cardTerminalDialog));
        this.registerHandler(new PaymentAcceptedEventHandler(cardTerminalDialog));
    }
}
