/*
 * Starts the signature demo through its main method, takes the showing frame of that class from
 * all open frames, presses its SAVE SIG JPG button on the event thread and then checks that the
 * temporary file decodes as an image.
 */
package com.rallelia.topaz;

import static com.brilevel.cashregister.PosTestSupport.find;
import static com.brilevel.cashregister.PosTestSupport.onEdt;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class SigPlusDemoTest {

    /** The demo's window saves the captured signature as a JPEG where the setting sigplus.jpg points. */
    @Test
    void saveSigJpgWritesTheSignatureImage() throws Exception {
        File jpg = File.createTempFile("sig", ".jpg");
        // putIfAbsent keeps a populator file that was already given on the command line and only
        // otherwise uses the stub configuration.
        System.getProperties().putIfAbsent("jpos.config.populatorFile", "stubs/jpos.xml");
        System.setProperty("sigplus.jpg", jpg.getPath());
        SigPlus_JPosDemo.main(null);
        // main must have made the frame visible before it returns, because the frames are searched
        // straight afterwards and orElseThrow fails the test if none is showing.
        Frame demo = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof SigPlus_JPosDemo && f.isShowing()).findFirst().orElseThrow();
        try {
            JButton save = find(demo, JButton.class).stream().filter(b -> b.getText().equals("SAVE SIG JPG")).findFirst().orElseThrow();
            onEdt(save::doClick);
            // ImageIO.read gives null when no installed reader recognises the bytes, so a file
            // left empty or holding no image fails here.
            assertNotNull(ImageIO.read(jpg));
        } finally {
            // Disposing the demo ends the JVM (its window listener calls System.exit).
            onEdt(() -> demo.setVisible(false));
            jpg.delete();
        }
    }
}
