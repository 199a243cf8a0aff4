/*
 * Shared base for the terminal clients: it owns one PayPoint instance logging at Level.ALL and
 * registers the subclass as its PayPointListener on connect. Subclasses call connect, start an
 * operation on payPoint, receive the outcome through getPayPointEvent, and then call disconnect.
 */
package com.brilevel.cashregister.payment.point.client;

import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.Utils;
import com.brilevel.cashregister.display.Display;

import java.util.logging.Level;

import no.point.paypoint.ComAlreadyInitialisedException;
import no.point.paypoint.ComNotInitialisedException;
import no.point.paypoint.DefaultLogger;
import no.point.paypoint.IllegalAppVersionException;
import no.point.paypoint.IllegalIpAddressException;
import no.point.paypoint.PayPoint;
import no.point.paypoint.PayPointListener;
import no.point.paypoint.TerminalInBankModeException;

public abstract class AbstractClient implements PayPointListener {

    PayPoint payPoint;
    DefaultLogger log = new DefaultLogger();

    public AbstractClient() {
        payPoint = new PayPoint(log);
        log.setLogLevel(Level.ALL);
    }

    public void connect(Display display) throws TerminalInBankModeException, IllegalAppVersionException, ComAlreadyInitialisedException, IllegalIpAddressException, ComNotInitialisedException {
        payPoint.setPayPointListener(this);
        // The configured port setting doubles as an address: a valid IP opens a network link with
        // baud rate 0, and anything else opens a serial port.
        Boolean validIP = Utils.validIP(POS.getCardTerminalComPort());
        System.out.println("validIP: "+validIP);
        if (validIP) {
            payPoint.open(POS.getCardTerminalComPort(), 0, "ver1.1", 3);
            payPoint.setEcrLanguage(0);
        } else {
            int baudrate = 9600;
            try {
               // A non-numeric baud setting such as "abc" falls back to 9600.
               baudrate =  Integer.parseInt(POS.getCardTerminalBaudRate());
            } catch (Exception e) {
                System.out.println("Baudrate er ikke integer. Setter default-->"+baudrate);
            }

            payPoint.open(POS.getCardTerminalComPort(), baudrate, "ver1.1", 0);
            payPoint.setEcrLanguage(0);
        }
    }

    public void disconnect() throws TerminalInBankModeException {
        // The listener is removed before closing, so no further events reach the subclass.
        payPoint.removePayPointListener();
        payPoint.close();
    }
}
