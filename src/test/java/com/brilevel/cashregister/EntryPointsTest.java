package com.brilevel.cashregister;

import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.printed;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brilevel.cashregister.bong.BongCommandAction;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.display.Display;
import com.brilevel.cashregister.journal.JournalCodes;
import com.brilevel.cashregister.payment.abstraction.PaymentResponseType;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentRequest;
import com.brilevel.cashregister.payment.abstraction.clients.PaymentResponse;
import com.brilevel.cashregister.payment.baxi.BaxiCardTerminalDialog;
import com.brilevel.cashregister.payment.point.client.PointPaymentClient;
import com.brilevel.cashregister.payment.verifone.vim.EcrConnectModeInitialisationDemo;
import com.brilevel.cashregister.payment.verifone.vim.VimCardTerminalDialog;
import com.brilevel.cashregister.print.PrintBongFactory;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.signature.SignatureUtil;
import com.zirius.core.HostDesktop;
import com.zirius.core.Workbench;
import com.zirius.gui.dialog.IntegerStandardDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The program's own test mains (README, "Other entry points"). A main that ends the JVM, or that
 * first opens a session of its own (POSInit.initTestSession), is run through the calls it makes,
 * in the session of the tests. Runs last, the embedded start last of all: it starts the program a
 * second time in this JVM and takes the screens over.
 */
@Order(Integer.MAX_VALUE)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EntryPointsTest {

    private static final PrintStream CONSOLE = System.out;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** From here on System.out goes to out (until the test ends). */
    private void console() {
        System.setOut(new PrintStream(out, true, UTF_8));
    }

    @AfterEach
    void restoreConsole() {
        System.setOut(CONSOLE);
    }

    private String shown() {
        return out.toString(UTF_8);
    }

    @Test
    void journalCodesPrintsTheIdOfANewLine() throws Exception {
        console();
        JournalCodes.main(null);
        assertTrue(shown().contains("id1 : 60001\n"), shown());
    }

    @Test
    void bongCommandActionStripsLeadingZeros() throws Exception {
        console();
        BongCommandAction.main(null);
        assertTrue(shown().contains("[1234]\n[1234a]\n[101234]\n[2829839]\n[0]\n[0]\n[9]\n[z]\n[.z]\n"), shown());
    }

    @Test
    void printBongFactoryCutsTheUnitToFourCharacters() throws Exception {
        console();
        PrintBongFactory.main(null);
        assertTrue(shown().contains("PAKK.\n"), shown());
    }

    /** As its main, which then ends the JVM: both lines go to the pad's display. */
    @Test
    void signatureUtilWritesTwoLinesOnThePad() throws Exception {
        console();
        new SignatureUtil().setText("Pølse i brø.. X 9 sum 200,-", "Total : 5050", 1000);
        assertTrue(shown().contains("0,5: Pølse i brø.. X 9 sum 200,-\n") && shown().contains("0,25: Total : 5050\n"), shown());
    }

    /** As its main, which then ends the JVM: a test line on the receipt printer. */
    @Test
    void jposUtilPrintsATestLine() throws Exception {
        PosTestSupport.start();
        int mark = printed().length();
        JPOSUtil.print("test æøåÆØÅ");
        assertTrue(printed().substring(mark).contains("test æøåÆØÅ"), printed().substring(mark));
    }

    /** Its commands L, G, R and X: login, gateway test, reconciliation, logout; the terminal answers each in turn. */
    @Test
    void ecrConnectModeDemoRunsItsCommands() throws Exception {
        InputStream keyboard = System.in;
        System.setIn(new ByteArrayInputStream("L\nG\nR\nX\n".getBytes(UTF_8)));
        try {
            console();
            EcrConnectModeInitialisationDemo.main(null);
            PosTestSupport.waitFor(() -> shown().contains("Logget ut happy"));
        } finally {
            System.setIn(keyboard);
        }
        assertTrue(shown().contains("Login sucsessfully") && shown().contains("Tilkoblingstest OK")
                && shown().contains("AVSTEMMING") && shown().contains("TOTALT"), shown());
    }

    /** As its main, in the session of the tests: a test text through the printer queue after the drawer, then feed and cut. */
    @Test
    void printBongServicePrintsThroughThePrinterQueue() throws Exception {
        PosTestSupport.login();
        int mark = printed().length();
        String txt = "\n\n" + "1234567890 XXXXX ØÆÅØÆØÅØÅØÆØÆÅøæåøæåøæå\n".repeat(3);
        JPOSUtil.openDrawer(null, txt, "xxxx");
        // The main's print job, as PrintBongService.print writes it out.
        PrintBongService.print(txt.getBytes("windows-1252"), JPOSUtil.POSPRINTER);
        PrintBongService.printFeedAndCutProduction(JPOSUtil.POSPRINTER);
        String got = printed().substring(mark);
        assertTrue(got.startsWith("\n\n1234567890 XXXXX ") && got.endsWith("\u001bd\u0005\u001e\u001bm"), got);
    }

    /** As its main, in the session of the tests: the terminal answers the payment of 10. */
    @Test
    void pointPaymentClientIsAnswered() throws Exception {
        PosTestSupport.login();
        CompletableFuture<PaymentResponse> answer = new CompletableFuture<>();
        PointPaymentClient client = new PointPaymentClient();
        client.setCardTerminalDisplay(Display.getInstance());
        client.sendPayment(new PaymentRequest(BigDecimal.TEN, BigDecimal.ONE), answer::complete);
        PaymentResponse response = answer.get(10, TimeUnit.SECONDS);
        assertEquals(PaymentResponseType.OK, response.getResult());
        assertTrue(response.getPrintText().contains("BELØP NOK 10,00\n") && response.getPrintText().contains("GODKJENT"), response.getPrintText());
    }

    /** Shows the dialog as its main does, on an empty receipt: the terminal approves and its receipt is printed. Returns the exit value. */
    private static Integer paid(Callable<IntegerStandardDialog> main) throws Exception {
        PosTestSupport.freshReceipt();
        int mark = printed().length();
        IntegerStandardDialog[] dialog = new IntegerStandardDialog[1];
        PosTestSupport.answering(() -> (dialog[0] = main.call()).showDialog(), "Betalingsterminal");
        assertTrue(printed().substring(mark).contains("GODKJENT\nBRUKERSTEDETS KOPI"), printed().substring(mark));
        return dialog[0].getExitValue();
    }

    @Test
    void vimCardTerminalDialogPays() throws Exception {
        assertEquals(0, paid(() -> new VimCardTerminalDialog(BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO, false, BigDecimal.ZERO, BigDecimal.TEN)));
    }

    /** The gift card amount is loaded on the card too (exit value 9999). */
    @Test
    void baxiCardTerminalDialogPaysAndLoadsTheGiftCard() throws Exception {
        assertEquals(9999, paid(() -> new BaxiCardTerminalDialog(BigDecimal.TEN, BigDecimal.ZERO, BigDecimal.ZERO, false, BigDecimal.ZERO, BigDecimal.TEN)));
    }

    /** The embedded start, as its host runs it: the login screen in the host's window, then the sale view. */
    @Test
    @Order(Integer.MAX_VALUE)
    void hostDesktopStartsTheCashRegisterEmbedded() throws Exception {
        PosTestSupport.start();
        // The session of the tests ends as at shutdown: the embedded start (on a connection of its
        // own) finds the till's open receipt released and nobody logged in.
        onEdt(() -> {
            if (UserModel.isLoggedIn()) {
                BongModel.releaseCurrentOrder();
                POS.logOutUser();
            }
        });
        HostDesktop.main(null);
        onEdt(() -> { }); // its window is built on the event thread
        JFrame host = (JFrame) Workbench.getMainFrame();
        assertEquals("Kasse", host.getTitle());
        PosTestSupport.login(host);
        PosTestSupport.waitFor(() -> UserModel.isLoggedIn() && POS.getComponentController().getBongMainComponent() != null
                && POS.getComponentController().getBongMainComponent().isShowing());
        assertTrue(SwingUtilities.isDescendingFrom(POS.getComponentController().getBongMainComponent(), host));
        String screen = PosTestSupport.texts(host);
        assertTrue(screen.contains("Kontant\n") && screen.contains("Meny\n"), screen);
    }
}
