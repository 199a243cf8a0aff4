/*
 * Runs the Point terminal client's communication test and expects success. A CompletableFuture
 * receives the callback's Boolean, and get waits at most 10 seconds, failing with a timeout if the
 * callback never comes.
 */
package com.brilevel.cashregister.payment.point.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.display.Display;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class PointCommunicationTestClientTest {

    /** As its main: the terminal's communication test ends in the callback with success. */
    @Test
    void communicationTestReportsSuccess() throws Exception {
        CompletableFuture<Boolean> success = new CompletableFuture<>();
        PointCommunicationTestClient client = new PointCommunicationTestClient();
        client.setCardTerminalDisplay(Display.getInstance());
        client.sendTest(success::complete);
        assertTrue(success.get(10, TimeUnit.SECONDS));
    }
}
