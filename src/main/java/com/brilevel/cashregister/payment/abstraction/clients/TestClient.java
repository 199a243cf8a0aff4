package com.brilevel.cashregister.payment.abstraction.clients;

/**
 * This extends {@link BasicTerminalClient} and define a client type the contains test functionality used to test if payment terminal is connected
 * correctly.
 *
 */
public interface TestClient extends BasicTerminalClient {

    /**
     * Send test to the terminal client to test if is correctly connected to the terminal.
     *
     * @param callback what is triggered ones the client has return response.
     */
    public void sendTest(TestClientCallback callback);

}
