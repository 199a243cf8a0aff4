/*
 * Turns till events into two-line messages for the customer display and passes them to
 * sendMessage. sendMessage records the lines for refresh and copies them to the on-screen bong
 * component when one exists. When the configured display port name starts with COM, it also writes
 * them to a serial port. initComDisplay or connect must run first to open the port and set
 * outStream; before that the serial write fails and is only logged. The class also builds
 * fixed-width Swing rows that show a bong line's name, quantity and amount.
 */
package com.brilevel.cashregister.display;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideBoxLayout;
import com.zirius.core.util.FormatHelper;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.print.PrintBongService;

import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class sends messages to the customer display.
 */
public class DisplayUtil {
     /**
      * Shared by every caller; set by connect and used by sendMessage and setSerialPortParameters.
      */
     private static SerialPort serialPort;
     private static OutputStream outStream;
     private static InputStream inStream;
     final static int baudRate = 9600;
     /**
      * Last lines passed to sendMessage, which refresh replays; both are null until the first
      * message is sent.
      */
     private static String lastLine1 = null;
     private static String lastLine2 = null;
    /**
     * Line height of bong lines
     */
    public final static int LINE_HEIGHT = 35;
    public final static int DISPLAY_HEIGHT = 600;
    /**
     * Equals the three label widths in createBongLineDisplayComponent: 380 + 75 + 120 = 575.
     */
    public final static int DISPLAY_BONG_WIDTH = 575;

    /**
     * Send message to display.
     * 
     * @param line1 Line1 content.
     * @param line2 Line2 content.
     */
    private static void sendMessage(final String line1, final String line2) {

        // Recorded before any output, so refresh can replay the lines even when the serial write
        // fails.
        lastLine1 = line1;
        lastLine2 = line2;

        // When the controller or its bong component is absent, the on-screen copy is skipped and
        // the serial write still runs.
        if (POS.getComponentController() != null && POS.getComponentController().getBongMainComponent() != null) {
            POS.getComponentController().getBongMainComponent().updateDisplayMessages(line1, line2);
        }
        // Upper-casing makes the check case-insensitive, so com3 becomes COM3. This line is
        // outside the try, so a null port name throws to the caller.
        final String port = POS.getDisplayComPort().toUpperCase();
        if (port.startsWith("COM")) {
            try {
                
                StringBuilder sbTotal = new StringBuilder();
                sbTotal = PrintBongService.appendField(sbTotal, line1, 20, ' ', false);
                
                StringBuilder sbMessage = new StringBuilder();
                sbMessage = PrintBongService.appendField(sbMessage, line2, 20, ' ', false);

                // ASCII form feed (12) goes out before the text. Both lines are then upper-cased
                // and encoded as ISO-8859-1, so characters such as Ø become single bytes. If
                // connect has not run, outStream is null and the resulting exception is caught and
                // logged below.
                outStream.write(12);
                outStream.write(sbTotal.toString().toUpperCase().getBytes("ISO-8859-1"));
                outStream.write(sbMessage.toString().toUpperCase().getBytes("ISO-8859-1"));

            } catch (Exception e) {
                // Ignore writing to display exception
                System.out.println("Couldn't write to display COMPORT: "+port);
            }
        }
    }

    /**
     * Connect to serial port for display
     *
     * @param portName name of the serial port
     * @throws IOException if the port does not exist, is in use or could not
     * be configured
     *
     * If you want to debug running and receiving of data, you can create a
     * application where you connect to the serial port and then use
     * getSerialInputStream() or getSerialOutputStream() to test
     */
    public static void connect(final String portName) throws IOException {
  
       // Opens the port with a 5000 ms timeout, applies the serial settings, then takes the
       // streams. The two port lookup errors are rethrown as IOException with the same message.
       try {  
          System.out.println("Trying to connect to COM display : "+portName);
          final CommPortIdentifier portId = CommPortIdentifier.getPortIdentifier(portName);
          serialPort = (SerialPort) portId.open("Z-kasse Display", 5000);
          setSerialPortParameters();
          outStream = serialPort.getOutputStream();
          inStream = serialPort.getInputStream();
          
    }catch(NoSuchPortException  e){
        throw new IOException(e.getMessage());
    }
    catch(PortInUseException  e){
        throw new IOException(e.getMessage());
    }catch(IOException  e){
         // Reached when the serial settings are rejected after the port was opened; the port is
         // closed before the exception is rethrown.
         serialPort.close();
        throw e;
    }

    }

    /**
     * @return InputSteam instance
     */
    public static InputStream getSerialInputStream() {
        // Null until connect has succeeded.
        return inStream;
    }

    /**
     * @return OutputStream instance
     */
    public static OutputStream getSerialOutputStream() {
        return outStream;
    }

    /**
     * Set parameters for Com communication to the display.
     *
     * @throws IOException if the parameters are not supported
     */
    private static void setSerialPortParameters() throws IOException {
        // Requires serialPort to be open. Sets 9600 baud, 8 data bits, 1 stop bit, no parity and
        // no flow control.
        try {
            serialPort.setSerialPortParams(baudRate,
                    SerialPort.DATABITS_8,
                    SerialPort.STOPBITS_1,
                    SerialPort.PARITY_NONE);

            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
        } catch (UnsupportedCommOperationException ex) {
            throw new IOException("Unsupported serial port parameter");
        }
    }

    public static void lineChanged(final linjeObject line) {
        // Appending an empty string turns a null name into the text null instead of throwing.
        final String varenavn = line.getVarenavn()+"";
        final String ant = line.getAntall().stripTrailingZeros().toPlainString();
        final String message = ant + " x " + varenavn;
        
        sendMessage(message, getTotalString());
    }

    public static void lineAdded(final linjeObject line) {
        sendMessage("+ " + line.getVarenavn(), getTotalString());
    }

    private static String getTotalString() {
        return getTotalString(false);
    }

    /**
     * The short form omits the prefix. When isProductShowPriceExMva is true, getBelopeks is
     * rounded HALF_UP to two decimals, so 123.456 gives Tot.eks.mva: 123.46. Otherwise
     * getFakturabelop is rounded to a whole number, so 99.50 gives Total: 100.
     */
    private static String getTotalString(final boolean shortMessage) {
        final String prefix = shortMessage ? "" : (POS.isProductShowPriceExMva() ? "Tot.eks.mva: " : "Total: ");
        if (POS.isProductShowPriceExMva()) {
            return prefix + BongModel.getHode().getBelopeks().setScale(2, RoundingMode.HALF_UP);
        } else {
            return prefix + BongModel.getHode().getFakturabelop().setScale(0, RoundingMode.HALF_UP);
        }

    }

    public static void subTotal(final String message) {
        sendMessage(message, getTotalString());
    }

    public static void paymentOk() {
        sendMessage("Betaling fullført", FormatHelper.formatDecimal(BongModel.getHode().getFakturabelop()));
    }

    public static void paymentNotEnough() {
        sendMessage("Betaling", "Beløpet er for lavt");
    }

    public static void paymentOkWithReturn(BigDecimal returnAmount) {
        // HALF_UP to two decimals, so 12.345 is shown as Returbeløp 12.35 and 5 as 5.00.
        returnAmount = returnAmount.setScale(2, RoundingMode.HALF_UP);
        sendMessage("Betaling fullført", "Returbeløp " + returnAmount);
    }

    public static void newBong() {
        sendMessage("Klar for nytt salg.", "Velkommen til " + UserModel.getAvdeling().getNavn());
    }

    public static void loadOrder(final hodeObject hode) {
        getTotalString(true);
        sendMessage("Load: " + hode.getKundensref() + " (" + hode.getOrdrenr() + ")", getTotalString());
    }

    public static void priceAgreementChange(final hodeObject hode) {
        getTotalString(true);
        sendMessage("Prisavtale: " + hode.getPrisavtaleid() + " (" + hode.getOrdrenr() + ")", getTotalString());
    }

    public static void deleteLine(final linjeObject line) {
        sendMessage("- " + line.getVarenavn(), getTotalString());
    }

    public static void parkOrder(final hodeObject hode) {
        sendMessage("Parkerer salget", " - " + hode.getNavn());
    }
    
    public static void abortSale() {
        sendMessage("Avbryter salget", "");
    }

    public static void invoiceCreated(final String invoiceReference) {
        sendMessage("Faktureres", "Ref: " + invoiceReference);
    }

    public static void initComDisplay() {
        
        final String port = POS.getDisplayComPort().toUpperCase();
        try {
            // Only COM-prefixed names are opened; any other name leaves the port closed, and
            // sendMessage then skips the serial write.
            if(port.startsWith("COM")) connect(port);
        } catch (IOException e) {
            // A display that can't be reached stays silent, as in sendMessage; the till starts.
            System.out.println("Couldn't connect to display COMPORT: "+port);
        }
    }

    public static void showWelcomeText() {
        sendMessage("Velkommen - ", POSInit.firma.getNavn());
    }

    public static void printRaw(final String title, final String message) {
        sendMessage(title, message);
    }

    public static void closeApplication() {
        sendMessage("Kasse stengt", POSInit.firma.getNavn());
    }

    /**
     * Builds a fixed row, 35 px high to match LINE_HEIGHT: name 380 px left-aligned, quantity 75
     * px centred, amount 120 px right-aligned. The formatted fields bound through the
     * PresentationModel only supply formatted text. The labels copy that text once, so the row
     * does not follow later changes to the line.
     */
    public static JComponent createBongLineDisplayComponent(final linjeObject line) {
        final PresentationModel presentationModel = new PresentationModel(line);

        final JPanel wrapper = new JPanel();
        wrapper.setBackground(POS.getBackgroundMain2());

        wrapper.setPreferredSize(new Dimension(DISPLAY_BONG_WIDTH, LINE_HEIGHT));
        wrapper.setLayout(new JideBoxLayout(wrapper, JideBoxLayout.X_AXIS, 0));
        
        final JFormattedTextField lineAmountInkMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belopinkmva"), true, 10, "###,##0.00");
        final JFormattedTextField lineAmountEksMva = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("belop"), true, 10, "###,##0.00");

        JLabel text = new JLabel(line.getVarenavn());
        // Rounding mode 4 is ROUND_HALF_UP, so 1.005 becomes 1.01 and 3 becomes 3.00.
        JLabel count = new JLabel(line.getAntall().setScale(2, 4).toString());
        JLabel amount = new JLabel(lineAmountInkMva.getText());
        // Shows the belop field in place of belopinkmva when prices are shown ex VAT.
        if(POS.isProductShowPriceExMva()){
            amount = new JLabel(lineAmountEksMva.getText());
        }

        text.setFont(POS.fontLarge);
        count.setFont(POS.fontLarge);
        amount.setFont(POS.fontLarge);

        text.setForeground(POS.getTextColorDisplay());
        count.setForeground(POS.getTextColorDisplay());
        amount.setForeground(POS.getTextColorDisplay());

        final Dimension textSize = new Dimension(380, 35);
        text.setPreferredSize(textSize);
        text.setMinimumSize(textSize);
        text.setMaximumSize(textSize);
        text.setHorizontalAlignment(JLabel.LEFT);
        wrapper.add(text, JideBoxLayout.FIX);

        final Dimension countSize = new Dimension(75, 35);
        count.setPreferredSize(countSize);
        count.setHorizontalAlignment(JLabel.CENTER);
        count.setMinimumSize(countSize);
        count.setMaximumSize(countSize);
        wrapper.add(count, JideBoxLayout.FIX);

        final Dimension amountSize = new Dimension(120, 35);
        amount.setPreferredSize(amountSize);
        amount.setMinimumSize(amountSize);
        amount.setMaximumSize(amountSize);
        amount.setHorizontalAlignment(JLabel.RIGHT);
        wrapper.add(amount, JideBoxLayout.FIX);

        return wrapper;
    }
    

    /**
    * Refresh the display
    */
    public static void refresh() {
        // Before any message has been sent, this passes two nulls to sendMessage.
        sendMessage(lastLine1, lastLine2);
    }

}
