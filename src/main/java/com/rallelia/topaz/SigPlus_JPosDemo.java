/*
 * Opens a JavaPOS signature-capture device under the logical name siglite1x5 and builds a Swing
 * window with a row of combo boxes and buttons above a JSigPlus drawing area. The constructor
 * first resolves and connects the service, then opens, claims and enables the device; the five
 * button handlers all share that one SignatureCapture. A JposException during setup prints its
 * trace and exits. Once the window is shown, a background thread runs the idle loop in run().
 */
package com.rallelia.topaz;

import com.topaz.sigplus.JSigPlus;
import com.topaz.sigplus.SigPlus;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import jpos.JposException;
import jpos.SignatureCapture;
import jpos.events.DataEvent;
import jpos.events.DataListener;
import jpos.events.DirectIOEvent;
import jpos.events.DirectIOListener;
import jpos.events.ErrorEvent;
import jpos.events.ErrorListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;
import jpos.loader.JposServiceConnection;
import jpos.loader.JposServiceLoader;

public class SigPlus_JPosDemo extends javax.swing.JFrame implements Runnable {

    SigPlus sigObj = null;
    /**
     * Created and started at the end of the constructor with this frame as its Runnable.
     */
    Thread eventThread;

    /**
     * Run the demo
     *
     * @param Args the command line arguments
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public static void main(String[] Args) {

        // Must be set before the constructor runs, because the constructor looks up and opens the
        // device from this configuration.
        System.setProperty("jpos.config.populatorFile", System.getProperty("jpos.config.populatorFile", "C:\\Example\\POS\\ExampleKasseCore35\\src\\jpos.xml"));
        SigPlus_JPosDemo demo = new SigPlus_JPosDemo();

        demo.setSize(800, 300);
        demo.setVisible(true);
        demo.setBackground(java.awt.Color.lightGray);

    }

    /**
     * Create new SigPlus_JPosDemo object
     *
     */
    public SigPlus_JPosDemo() {

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        setLayout(gbl);

        // Top panel with controls and buttons
        JPanel controlPanel = new JPanel();
        // gridwidth 0 equals GridBagConstraints.REMAINDER, so the panel ends row 0; zero weights
        // and NONE fill keep it at its preferred size, with a 10-pixel top inset.
        setConstraints(controlPanel, gbl, gc, 0, 0, 0, 1, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, 10, 0, 0, 0);
        add(controlPanel, gc);

        // Both combo boxes are field initialisers, which Java runs before this constructor body,
        // so they already exist here; each array is declared above its combo box, so it is filled
        // first.
        controlPanel.add(connectionChoice);
        controlPanel.add(connectionTablet);
        JButton startButton = new JButton("START");
        controlPanel.add(startButton);

        JButton stopButton = new JButton("STOP");
        controlPanel.add(stopButton);

        JButton clearButton = new JButton("CLEAR");
        controlPanel.add(clearButton);

        JButton saveJpgButton = new JButton("SAVE SIG JPG");
        controlPanel.add(saveJpgButton);

        JButton savePdfButton = new JButton("SAVE TO PDF");
        controlPanel.add(savePdfButton);

        JButton okButton = new JButton("QUIT");
        controlPanel.add(okButton);

        try {

            final SignatureCapture signatureCapture = new SignatureCapture();

            try {
                // Resolves and connects the service for siglite1x5 directly; the logical name
                // printed next shows which entry was found, and open below uses the same name.
                JposServiceConnection findService = JposServiceLoader.findService("siglite1x5");
                findService.connect();
                findService.getService();


                System.err.println("getLogicalName : " + findService.getLogicalName());
                signatureCapture.open("siglite1x5");
                // Waits up to 10 ms for exclusive access; on failure the JposException goes to the
                // catch that exits.
                signatureCapture.claim(10);
                signatureCapture.setDeviceEnabled(true);

                // Each of the four listeners throws UnsupportedOperationException as soon as it
                // receives an event of its kind.
                signatureCapture.addDataListener(new DataListener() {
                    @Override
                    public void dataOccurred(DataEvent de) {
                        throw new UnsupportedOperationException("DataEvent Not supported yet.");
                    }
                });

                signatureCapture.addDirectIOListener(new DirectIOListener() {
                    @Override
                    public void directIOOccurred(DirectIOEvent dioe) {
                        throw new UnsupportedOperationException("DirectIOEvent Not supported yet.");
                    }
                });

                signatureCapture.addErrorListener(new ErrorListener() {
                    @Override
                    public void errorOccurred(ErrorEvent ee) {
                        throw new UnsupportedOperationException("ErrorListener Not supported yet.");
                    }
                });

                signatureCapture.addStatusUpdateListener(new StatusUpdateListener() {
                    @Override
                    public void statusUpdateOccurred(StatusUpdateEvent sue) {
                        throw new UnsupportedOperationException("StatusUpdateListener Not supported yet.");
                    }
                });

                // Create where the tablet will draw
                final JSigPlus sigObj = new JSigPlus();
                // Row 1 with weights 1 and BOTH fill, so the drawing area takes all extra window
                // space below the control row.
                setConstraints(sigObj, gbl, gc, 0, 1, 0, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 5, 0, 5, 0);
                add(sigObj, gc);
                sigObj.setSize(100, 100);

                // Start with a cleared tablet
                sigObj.clearTablet();

                setTitle("Demo SigPlus iText PDF Demo");

                // Final so the anonymous listeners below can capture it; START passes it to
                // beginCapture.
                final String formName = "xxx";

                // QUIT closes the device, and System.exit sits outside the try so the process ends
                // even if close throws.
                okButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Releases the device, then ends the process.
                            signatureCapture.close();
                        } catch (JposException ex) {
                            ex.printStackTrace();
                        }
                        System.exit(0);
                    }
                });

                startButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            signatureCapture.beginCapture(formName);
                        } catch (JposException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // STOP ends the capture and then closes the device, leaving the shared
                // SignatureCapture closed for the other handlers.
                stopButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            signatureCapture.endCapture();
                            signatureCapture.close();
                        } catch (JposException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                clearButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Prints the device state before clearInput discards the captured
                            // input.
                            int state = signatureCapture.getState();
                            System.err.println("state : " + state);
                            signatureCapture.clearInput();

                        } catch (JposException ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                saveJpgButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Pen width and image size are set on the JSigPlus component; the file
                            // written below comes from the device's raw data.
                            sigObj.setImagePenWidth(3.0f);
                            sigObj.setImageXSize(1000);
                            sigObj.setImageYSize(350);
                            byte[] rawData = signatureCapture.getRawData();
                            // ImageIO.read returns null when no reader recognises the bytes; the
                            // getWidth call below then throws, and the Throwable catch prints it.
                            java.awt.image.BufferedImage sigImage = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(rawData));
                            
                            System.err.println(rawData.length);
            
                            int w = sigImage.getWidth(null);
                            int h = sigImage.getHeight(null);
                            int pix[] = new int[w * h * 2];

                            sigImage.setRGB(0, 0, 0, 0, pix, 0, 0);

                            // The output path comes from the system property sigplus.jpg when set,
                            // otherwise from the default given here.
                            java.io.FileOutputStream fos = new java.io.FileOutputStream(System.getProperty("sigplus.jpg", "C:/ExamplePos/SIGN/sig.jpg"));
                            javax.imageio.ImageIO.write(sigImage, "jpeg", fos);
                            fos.close();
                            
                            // Capture ends only after the JPEG has been written; an exception
                            // above skips this call.
                            signatureCapture.endCapture();

                        } catch (Throwable th) {
                            th.printStackTrace();
                        }     
                    }
                });

                // set the window close handler to exit the demo
                this.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent we) {
                        System.exit(0);
                    }

                    @Override
                    public void windowClosed(java.awt.event.WindowEvent we) {
                        System.exit(0);
                    }
                });

                // show() makes the frame visible, as setVisible(true) does; main calls setVisible
                // again afterwards.
                this.show();

                // Launch the background thread, which idles until interrupted
                eventThread = new Thread(this);
                // The thread runs run() and keeps sleeping until something interrupts it.
                eventThread.start();


            } catch (JposException jposEvent) {
                jposEvent.printStackTrace();
                System.exit(0);
            }
        } catch (Exception uee) {
        }
    }

    /**
     * Start of thread execution. It is blocked by sleep unless it is
     * interrupted.
     */
    @Override
    public void run() {

        try {
            while (true) {
                // Sleeps in 100 ms steps; an interrupt throws InterruptedException, which leaves
                // the loop and ends the thread.
                Thread.sleep(100);//Thread interrupted here.
            }
        } catch (InterruptedException e) {
        }
    }
    // Choices for the COM ports 
    final String connections[] = {
        "HSB", "COM1", "COM2", "COM3", "COM4", "USB"
    };
    // Choices for the COM ports
    javax.swing.JComboBox<String> connectionChoice = new javax.swing.JComboBox<String>(connections);

    // Choices for the tablet types
    final String tablets[] = {
        "SignatureGem1X5", "SignatureGem4X5", "SignatureGemLCD", "SignatureGemLCD4X3", "ClipGem",
        "ClipGemLGL"
    };
    // Choices for the tablet types
    javax.swing.JComboBox<String> connectionTablet = new javax.swing.JComboBox<String>(tablets);

    /**
     * Quickie method to help with GridBagLayout
     */
    private void setConstraints(Component comp, GridBagLayout gbl, GridBagConstraints gc, int gridx, int gridy, int gridwidth, int gridheight, int weightx, int weighty, int anchor, int fill, int top, int left, int bottom, int right) {
        // Overwrites every field of the one shared gc; gbl.setConstraints stores a copy, so each
        // call must come right before the add that uses gc.
        gc.gridx = gridx;
        gc.gridy = gridy;
        gc.gridwidth = gridwidth;
        gc.gridheight = gridheight;
        // The int weights widen to double; 0 gives the component no extra space and 1 gives it a
        // share.
        gc.weightx = weightx;
        gc.weighty = weighty;
        gc.anchor = anchor;
        gc.fill = fill;
        gc.insets = new Insets(top, left, bottom, right);
        gbl.setConstraints(comp, gc);
    }
}
