package com.rallelia.bixolon;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JavaPOS samples against the device stand-ins: each main opens its window, the test clicks its buttons. */
class BixolonSamplesTest {

    @BeforeAll
    static void registry() {
        System.getProperties().putIfAbsent("jpos.config.populatorFile", "stubs/jpos.xml");
    }

    @Test
    void printSamplesPrintOnTheReceiptPrinter() throws Exception {
        String printed = printed("BONG", () -> {
            PrintNormalSample.main(null);
            click("PrintNormal Sample", "PrintNormal").dispose();
            PrintBarcodeSample.main(null);
            click("PrintBarcode Sample", "PrintBarcode").dispose();
        });
        assertTrue(printed.contains("JavaPOS POSPrinter\r\n"), printed);
        assertTrue(printed.contains("NPrintNormal sample\r\n\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5\r\n"), printed);
        assertTrue(printed.contains("[barcode symbology=101 data=123456789012]"), printed);
    }

    @Test
    void eventSamplesShowTheDeviceEvents() throws Exception {
        String printed = printed("BONG", () -> {
            POSPrinterEventsSample.main(null);
            POSPrinterEventFrame events = (POSPrinterEventFrame) click("PrintEvent Sample", "Open Service", "OutputCompleteEvent");
            waitFor(() -> events.status.getText().startsWith("OutputCompleteEvent: "));
            click("PrintEvent Sample", "Close Service").dispose();
        });
        assertTrue(printed.contains("Sample String\r\n"), printed);

        CashdrawerSample.main(null);
        CashdrawerEventFrame drawer = (CashdrawerEventFrame) click("CashdrawerEvent Sample", "Open Service", "Open Cashdrawer");
        Checkbox open = drawer.cashdrawerOpen;
        waitFor(open::getState);
        waitFor(() -> !open.getState());
        click("CashdrawerEvent Sample", "Close Service").dispose();
    }

    /** Clicks the named buttons of the showing window with that title, one after the other. */
    private static Frame click(String title, String... buttons) throws Exception {
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(title)).findFirst().orElseThrow();
        for (String label : buttons) {
            Button button = find(frame, Button.class).stream().filter(b -> b.getLabel().equals(label)).findFirst().orElseThrow();
            onEdt(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label)));
        }
        return frame;
    }

    /** What the printer stand-in of that name printed while the action ran. */
    private static String printed(String printer, com.brilevel.cashregister.PosTestSupport.Action action) throws Exception {
        Path file = Path.of(System.getProperty("jposstub.dir", System.getProperty("java.io.tmpdir")), "printer-" + printer + ".txt");
        long before = Files.exists(file) ? Files.size(file) : 0;
        action.run();
        byte[] all = Files.readAllBytes(file);
        return new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
