/*
 * Runs the JavaPOS sample programs against stub devices named in a stub populator file. Each test
 * starts a sample's main, finds its AWT frame by title, and clicks its buttons by label. It then
 * checks the text the stub printer appended to its file. printed measures the file before the
 * action and returns only what was added. waitFor polls for device events that arrive
 * asynchronously. Both properties are set once for all tests.
 */
package com.rallelia.bixolon;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.core.JPOSUtil;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The JavaPOS samples against the device stand-ins: each main opens its window, the test clicks its buttons. */
class BixolonSamplesTest {

    @BeforeAll
    static void registry() throws Exception {
        // putIfAbsent keeps any value given on the command line. Otherwise the JavaPOS registry is
        // loaded from the stub configuration.
        System.getProperties().putIfAbsent("jpos.config.populatorFile", "stubs/jpos.xml");
        // The printers' files of this run only (not those in java.io.tmpdir that other runs share).
        System.getProperties().putIfAbsent("jposstub.dir", Files.createTempDirectory("jposstub").toString());
    }

    @Test
    void printSamplesPrintOnTheReceiptPrinter() throws Exception {
        // "BONG" is the device name whose output file is read.
        String printed = printed("BONG", () -> {
            PrintNormalSample.main(null);
            // Each frame is disposed after use, because click takes the first showing frame with a
            // title, and a leftover window would be found again.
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
            // The buttons are pressed in order: the service is opened first, then the
            // output-complete event is requested.
            POSPrinterEventFrame events = (POSPrinterEventFrame) click("PrintEvent Sample", "Open Service", "OutputCompleteEvent");
            // The event is reported on the status label after the click returns, so the label is
            // polled.
            waitFor(() -> events.status.getText().startsWith("OutputCompleteEvent: "));
            click("PrintEvent Sample", "Close Service").dispose();
        });
        assertTrue(printed.contains("Sample String\r\n"), printed);

        CashdrawerSample.main(null);
        CashdrawerEventFrame drawer = (CashdrawerEventFrame) click("CashdrawerEvent Sample", "Open Service", "Open Cashdrawer");
        Checkbox open = drawer.cashdrawerOpen;
        // The drawer is expected to report open and then closed again, without the test closing
        // it.
        waitFor(open::getState);
        waitFor(() -> !open.getState());
        click("CashdrawerEvent Sample", "Close Service").dispose();
    }

    @Test
    void printBitmapSamplePrintsTheSampleImage() throws Exception {
        String printed = printed("BONG", () -> {
            PrintBitmapSample.main(null);
            click("PrintBitmap Sample", "PrintBitmap").dispose();
        });
        // An exact match: the bitmap marker and the trailing sequence must be the only output.
        assertEquals("[bitmap ./sampleimage.bmp width=300]\n\u001b|7lF", printed);
    }

    @Test
    void checkHealthSampleChecksThePrinterAndFeeds() throws Exception {
        // An array cell carries the health text out of the lambda.
        String[] health = new String[1];
        // This sample's output is read under the device name JPOSUtil.POSPRINTER, not "BONG".
        String printed = printed(JPOSUtil.POSPRINTER, () -> {
            CheckHealthSample.main(null);
            CheckHealthFrame frame = (CheckHealthFrame) click("CheckHealth Sample", "CheckHealth");
            health[0] = frame.ptr.getCheckHealthText();
            frame.dispose();
        });
        assertEquals("External HCheck: Successful", health[0]);
        assertEquals("\u001b|7lF", printed);
    }

    /** Building its window prints a receipt and cuts; its button prints and cuts another. */
    @Test
    void cutPaperSamplePrintsAReceiptAndCuts() throws Exception {
        String printed = printed("BONG", () -> {
            CutPaperSample.main(null);
            click("CutPaper Sample", "CutPaper").dispose();
        });
        assertTrue(printed.startsWith("------------------------------------------\r\nJavaPOS POSPrinter\r\n[barcode symbology=501 data="), printed);
        assertTrue(printed.contains("\r\n\r\nxxx->\u00d8\u00c6\u00c5 \u00f8\u00e6\u00e5\u00d8\u00c6\u00c5 \r\n"
                + "------------------------------------------\r\n\u001b|7lF\n[cut 90%]\n"), printed);
        assertTrue(printed.contains("[barcode symbology=123 data=") && printed.endsWith("\u001b|7lF\n[cut 90%]\n"), printed);
    }

    /** Printing the sequences ends the program. */
    @Test
    void escSequenceSamplePrintsEachSequence() throws Exception {
        String printed = printed("BIXOLON", () -> {
            ESCSequenceSample.main(null);
            // After the refused exit the frame still shows, so a click with no button labels
            // simply returns it for disposal.
            exiting(() -> click("ESCSequence Sample", "ESCSequence"));
            click("ESCSequence Sample").dispose();
        });
        assertTrue(printed.startsWith("Normal\r\n\u001b|cACenter\r\n\u001b|rARight\r\n\u001b|bCBold\r\n"), printed);
        assertTrue(printed.endsWith("\u001b|1uCUnderline\r\n\u001b|NNormal\r\n\u001b|7lF"), printed);
    }

    /** Runs the action up to its System.exit, which is refused instead of ending the test JVM. */
    @SuppressWarnings("removal")
    private static void exiting(com.brilevel.cashregister.PosTestSupport.Action action) throws Exception {
        // The empty checkPermission permits every other check, so only exiting is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            assertThrows(SecurityException.class, action::run);
        } finally {
            // The manager is removed even when the assertion fails, so later tests run without it.
            System.setSecurityManager(null);
        }
    }

    /** Clicks the named buttons of the showing window with that title, one after the other. */
    private static Frame click(String title, String... buttons) throws Exception {
        // orElseThrow fails the test when no showing frame has that title.
        Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f.isShowing() && f.getTitle().equals(title)).findFirst().orElseThrow();
        for (String label : buttons) {
            Button button = find(frame, Button.class).stream().filter(b -> b.getLabel().equals(label)).findFirst().orElseThrow();
            // Dispatching an ActionEvent runs the button's listeners as a real click would,
            // without needing the window on screen.
            onEdt(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label)));
        }
        return frame;
    }

    /** What the printer stand-in of that name printed while the action ran. */
    private static String printed(String printer, com.brilevel.cashregister.PosTestSupport.Action action) throws Exception {
        // Without jposstub.dir the file is looked up in java.io.tmpdir. The name is "printer-"
        // plus the device name plus ".txt".
        Path file = Path.of(System.getProperty("jposstub.dir", System.getProperty("java.io.tmpdir")), "printer-" + printer + ".txt");
        // A missing file counts as size 0. Example: a file of 120 bytes that grows to 150 yields
        // only the last 30 bytes. If the action prints nothing and the file never appears,
        // readAllBytes throws NoSuchFileException.
        long before = Files.exists(file) ? Files.size(file) : 0;
        action.run();
        byte[] all = Files.readAllBytes(file);
        return new String(all, (int) before, all.length - (int) before, StandardCharsets.UTF_8);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 checks 50 ms apart, roughly ten seconds. The final assertion then fails if the
        // condition never became true.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
