/*
 * Tests that a sale on the receipt reaches each customer-facing display: the receipt text on
 * screen, a pole display on a serial port played by a Python pseudo terminal, and a second-screen
 * dialog with a product slider. product() inserts a product priced 100 including VAT. selling()
 * adds that product and always takes the line off again, so the receipt is empty after each test.
 * Every global POS setting a test changes is put back in a finally block.
 */
package com.brilevel.cashregister.display;

import static com.brilevel.cashregister.PosTestSupport.answering;
import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static com.brilevel.cashregister.PosTestSupport.sql;
import static com.brilevel.cashregister.PosTestSupport.texts;
import static com.brilevel.cashregister.PosTestSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.brilevel.cashregister.PosTestSupport;
import com.brilevel.cashregister.bong.BongCommandComponent;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.BongMainComponent;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.ComponentController;

import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class CustomerDisplayTest {

    /**
     * Logs in before inserting. The vareid is zero-padded to nine digits, so a remainder of 42
     * gives "DISP-000000042". The type is passed through as varetypeid.
     */
    static String product(int type) throws Exception {
        PosTestSupport.login();
        String vareid = String.format("DISP-%09d", System.nanoTime() % 1000000000);
        sql("insert into varer (vareid, varenavn, varetypeid, enhetsalg, mvakodeid, mvaprosent, salgspris, salgsprisinkmva)"
                + " values (?, ?, ?, 'STK', 1, 25, 80, 100)", vareid, "Vare " + vareid, type);
        return vareid;
    }

    /** Scans the product onto the receipt, runs check, then takes the line off again. */
    static void selling(String vareid, PosTestSupport.Action check) throws Exception {
        onEdt(() -> BongFactory.addToOrder(vareid, BigDecimal.ONE, null));
        try {
            check.run();
        } finally {
            // Always removes the last line, which is the one just added, and answers "Ja" to the
            // confirmation.
            answering(() -> BongModel.removeLineFromOrder(BongModel.getLinjer().get(BongModel.getLinjer().size() - 1)), "Ja");
        }
    }

    @Test
    void aSaleShowsOnTheOnScreenDisplay() throws Exception {
        String vareid = product(1);
        BongMainComponent receipt = POS.getComponentController().getBongMainComponent();
        // The expected text shows the price including VAT, 100.
        selling(vareid, () -> waitFor(() -> texts(receipt).contains("+ Vare " + vareid + "\nTotal: 100\n")));
    }

    @Test
    void aChangedCountShowsTheQuantityTheLineHolds() throws Exception {
        String vareid = product(1);
        BongMainComponent receipt = POS.getComponentController().getBongMainComponent();
        // Adding 3.75 and then subtracting one leaves 2.75, which shows that the line keeps its
        // fraction.
        onEdt(() -> BongFactory.addToOrder(vareid, new BigDecimal("3.75"), null));
        try {
            onEdt(() -> BongFactory.subtract1FromOrder(BongModel.getLinjer().get(BongModel.getLinjer().size() - 1)));
            waitFor(() -> texts(receipt).contains("2.75 x Vare " + vareid + "\n"));
        } finally {
            // Here freshReceipt clears the receipt instead of the removal that selling does.
            PosTestSupport.freshReceipt();
        }
    }

    /** A pseudo terminal plays the pole display: prints the device's name, then what is written to it. */
    static final String POLE = "import os,pty,sys\nm,s=pty.openpty()\nprint(os.ttyname(s),flush=True)\n"
            + "while True:\n sys.stdout.buffer.write(os.read(m,1024));sys.stdout.flush()";

    @Test
    void poleDisplayOnASerialPortShowsTheSale() throws Exception {
        // The test is skipped when the native serial library is not installed at this path.
        assumeTrue(Files.exists(Path.of("/usr/lib/jni/librxtxSerial.so")), "serial ports need Debian's librxtx-java");
        String vareid = product(1);
        Process pole = new ProcessBuilder("python3", "-c", POLE).start();
        InputStream out = pole.getInputStream();
        // The script prints the pseudo terminal's name as its first line, and everything after
        // that is what the program writes to the port.
        String tty = new BufferedReader(new InputStreamReader(out)).readLine();
        // The program takes Windows port names (COMn): the serial library opens it as a path, here a link to the terminal.
        String port = "COM" + ProcessHandle.current().pid();
        // The link is created in the working directory, for example "COM12345", and points to the
        // pseudo terminal.
        Path link = Files.createSymbolicLink(Path.of(port), Path.of(tty));
        // This RXTX property limits the ports the serial library considers to this one link.
        System.setProperty("gnu.io.rxtx.SerialPorts", port);
        try {
            // A port set with no device behind it: the start goes on and the display stays silent.
            POS.setDisplayComPort("COM9");
            DisplayUtil.initComDisplay();
            // Setting the real port and starting the display again makes the display write to the
            // pseudo terminal.
            POS.setDisplayComPort(port);
            DisplayUtil.initComDisplay();
            ByteArrayOutputStream shown = new ByteArrayOutputStream();
            selling(vareid, () -> waitFor(() -> {
                try {
                    // Reading only available() bytes drains the output without blocking, so
                    // waitFor can keep polling.
                    shown.write(out.readNBytes(out.available()));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                // ISO-8859-1 maps each byte to exactly one character, so the raw output decodes
                // without errors.
                return shown.toString(StandardCharsets.ISO_8859_1).contains("TOTAL: 100");
            }));
            // Form feed, then two lines of 20 characters.
            assertTrue(shown.toString(StandardCharsets.ISO_8859_1).contains("\f" + ("+ VARE " + vareid).substring(0, 20) + "TOTAL: 100"), shown.toString());
        } finally {
            // The port setting is replaced first, then the link is deleted and the terminal
            // process stopped.
            POS.setDisplayComPort("X");
            Files.delete(link);
            pole.destroy();
        }
    }

    @Test
    void secondScreenShowsTheProductSliderBesideTheSale() throws Exception {
        // An 8×8 PNG is stored in rep_node and tied to the product through rep_relation with
        // reltype 'varer', so the slider has a picture to show.
        String vareid = product(20);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        int node = sql("insert into rep_node (name, content) values (?, ?)", vareid + ".png", png.toByteArray());
        sql("insert into rep_relation (node_id, relid, reltype) values (?, ?, 'varer')", node, vareid);
        ComponentController registry = POS.getComponentController();
        BongMainComponent operator = registry.getBongMainComponent();
        BongCommandComponent command = registry.getBongCommandComponent();
        // A one-element array lets the event-thread lambda assign the component and lets the
        // finally block reach it.
        BongMainComponent[] second = new BongMainComponent[1];
        POS.setUseDisplayScreen(2);
        try {
            // As at login: the slider of products with a picture, then the receipt with its customer screen.
            onEdt(POS::setDisplaySlider);
            DisplaySlider slider = (DisplaySlider) POS.getDisplaySlider();
            assertTrue(texts(slider).contains("Velkommen til " + UserModel.getAvdeling().getNavn()));
            // The slider is stepped at most 1000 times until the product's caption appears; the
            // limit keeps a missing product from looping forever.
            for (int i = 0; i < 1000 && !texts(slider).contains("Vare " + vareid); i++) {
                onEdt(slider::displayNexImage);
            }
            assertTrue(texts(slider).contains("Vare " + vareid));
            // Building a second BongMainComponent changes global state. The finally block undoes
            // it by removing its order listener and putting the operator's receipt and command
            // components back in the registry.
            onEdt(() -> second[0] = new BongMainComponent());
            // The customer dialog is found among all windows as the JDialog that contains a
            // DisplaySlider.
            JDialog customer = (JDialog) Arrays.stream(Window.getWindows())
                    .filter(w -> w instanceof JDialog d && !find(d, DisplaySlider.class).isEmpty()).findFirst().get();
            // Xvfb has one screen, so the customer screen is built but not shown.
            assertFalse(customer.isShowing());
            selling(vareid, () -> waitFor(() -> texts(customer).contains("+ Vare " + vareid + "\nTotal: 100\n")));
        } finally {
            POS.setUseDisplayScreen(0);
            onEdt(() -> {
                ((DisplaySlider) POS.getDisplaySlider()).dispose();
                // The disposed slider is replaced by a plain JPanel.
                POS.displaySlider = new JPanel();
                BongModelListenerHandler.removeOrderListener(second[0]);
                registry.setBongMainComponent(operator);
                registry.setBongCommandComponent(command);
            });
            // The rows are deleted in the order relation, node, then product.
            sql("delete from rep_relation where relid = ?", vareid);
            sql("delete from rep_node where node_id = ?", node);
            sql("delete from varer where vareid = ?", vareid);
        }
    }
}
