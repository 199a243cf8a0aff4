/*
 * Checks communication with the card terminal, one test per instance. sendTest connects and starts
 * a communication test. The terminal's answer arrives in getPayPointEvent, which reports success
 * when the result code is 32 and then disconnects. Each listed connection or start failure is
 * logged and reported to the callback as false.
 */
package com.brilevel.cashregister.payment.point.client;

import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.payment.abstraction.clients.TestClient;
import com.brilevel.cashregister.payment.abstraction.clients.TestClientCallback;

import java.util.logging.Level;
import java.util.logging.Logger;

import no.point.paypoint.ComAlreadyInitialisedException;
import no.point.paypoint.ComNotInitialisedException;
import no.point.paypoint.IllegalAppVersionException;
import no.point.paypoint.IllegalIpAddressException;
import no.point.paypoint.NoListenerRegisteredException;
import no.point.paypoint.PayPointEvent;
import no.point.paypoint.PayPointResultEvent;
import no.point.paypoint.TerminalInBankModeException;

public class PointCommunicationTestClient extends AbstractClient implements TestClient {

    /**
     * Set on the first sendTest and never cleared, so each instance runs one test.
     */
    private boolean started = false;
    private TestClientCallback callBack;
    private Display display;

    public PointCommunicationTestClient() {
    }

    @Override
    public void sendTest(TestClientCallback callBack) {
        try {
            if (started) {
                // Thrown inside the try but caught by none of the handlers below, so reuse fails
                // straight to the caller.
                throw new IllegalArgumentException("Create a new instance to send a new payment");
            }
            started = true;
            this.callBack = callBack;
            // display must be set through setCardTerminalDisplay before sendTest.
            display.showMessageToOperator("Kobler til terminal");
            connect(display);
            // Returns without waiting for the answer, which comes back through getPayPointEvent.
            payPoint.startTestCom();
            display.showMessageToOperator("Terminaltilkobling vellykket");
        } catch (TerminalInBankModeException ex) {
            // Each connection failure is logged and reported to the callback as a failed test.
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        } catch (IllegalAppVersionException ex) {
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        } catch (ComAlreadyInitialisedException ex) {
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        } catch (ComNotInitialisedException ex) {
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        } catch (IllegalIpAddressException ex) {
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        } catch (NoListenerRegisteredException ex) {
            Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
            callBack.operationFinished(false);
        }
    }

    @Override
    public synchronized void getPayPointEvent(PayPointEvent event) {
        // Only type 2 result events are handled; all other event types are ignored.
        switch (event.getEventType()) {
            // result event
            case 2:
                PayPointResultEvent resultEvent = (PayPointResultEvent) event;
                // Result 32 passes true and any other code passes false; the port is then closed.
                callBack.operationFinished((resultEvent.getResult() == 32));
                try {
                    disconnect();
                } catch (TerminalInBankModeException ex) {
                    Logger.getLogger(PointCommunicationTestClient.class.getName()).log(Level.SEVERE, null, ex);
                }
                break;
        }
    }

    @Override
    public void setCardTerminalDisplay(Display display) {
        this.display = display;
    }

    /**
     * Manual check that connects with the Display singleton and prints whether the test succeeded.
     */
    public static void main(String[] args) {
        PointCommunicationTestClient paymentClient = new PointCommunicationTestClient();
        paymentClient.setCardTerminalDisplay(Display.getInstance());
        paymentClient.sendTest(new TestClientCallback() {
            @Override
            public void operationFinished(boolean success) {

                System.out.println("connection succeeded: " + success);
            }
        });


    }
}
