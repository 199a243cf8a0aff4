/*
 * A JUnit extension that logs the seller in and empties the receipt before each test, and empties
 * it again after the test.
 */
package com.brilevel.cashregister;

import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.ui.OverlayController;

import org.junit.jupiter.api.extension.AfterEachCallback;
import org.junit.jupiter.api.extension.BeforeEachCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

/** Logs the seller in and starts each test on a new empty receipt, overlays closed; leaves the same behind it. */
public class FreshReceipt implements BeforeEachCallback, AfterEachCallback {

    @Override
    public void beforeEach(ExtensionContext context) throws Exception {
        PosTestSupport.login();
        // Reusing afterEach makes the starting state the same as the one left behind: overlays
        // closed, then the sale deleted, both on the event thread.
        afterEach(context);
    }

    @Override
    public void afterEach(ExtensionContext context) throws Exception {
        PosTestSupport.onEdt(() -> {
            OverlayController.closeAllOverlay();
            BongModel.deleteSale();
        });
    }
}
