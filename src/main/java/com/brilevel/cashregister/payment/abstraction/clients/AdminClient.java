package com.brilevel.cashregister.payment.abstraction.clients;

import com.brilevel.cashregister.payment.abstraction.AdminCommands;

/**
 * This extends {@link BasicTerminalClient} and define a client type the contains admin commands.
 *
 */
public interface AdminClient extends BasicTerminalClient {

    /**
     * @param commands Command to execute. Execution value of this command (success or not) will be in callback response.
     * @param callback
     */
    public void sendCommand(AdminCommands commands, AdminCallback callback);
}
