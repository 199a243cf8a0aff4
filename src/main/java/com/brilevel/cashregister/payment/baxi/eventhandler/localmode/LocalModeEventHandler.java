package com.brilevel.cashregister.payment.baxi.eventhandler.localmode;

import eu.nets.baxi.client.LocalModeEventArgs;

/**
 * One reaction to a local mode result. BaxiEventHandler calls shouldHandleEvent with the derived
 * code before it calls handleEvent.
 */
public interface LocalModeEventHandler {

    /**
     * Should the handler handle the event?
     */
    public boolean shouldHandleEvent(String eventCode);

    /**
     * Handle the event
     */
    public void handleEvent(LocalModeEventArgs event);
}
