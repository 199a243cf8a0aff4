package com.brilevel.cashregister.payment.abstraction.clients;

import com.brilevel.cashregister.display.Display;

/**
 * Defines interface for basic functionalities of client.
 *
 */
public interface BasicTerminalClient {

    /**
     *
     * @param ctd the display used by the card terminal
     */
    public void setCardTerminalDisplay(Display ctd);
}
