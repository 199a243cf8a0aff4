/*
 * Builds a Swing panel for the customer screen that cycles through product slides, with a heading
 * label above a content area. The constructor styles the shared label and wrapper, shows the logo
 * and a welcome text, and loads slides from the database through InitSlider. It then starts a
 * Swing timer that calls displayNexImage every loopSeconds seconds. Each tick advances the slide
 * index cyclically and replaces the content area with the slide's image, or with a JavaFX WebView
 * when the content is a URL. dispose stops the timer.
 */
package com.brilevel.cashregister.display;

import com.zirius.db.jData;
import com.zirius.olfi.modules.varer.picture.MerchandiseImageUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebView;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

public final class DisplaySlider extends javax.swing.JPanel {

    private final List<DisplaySliderModel> sliderList = new ArrayList<DisplaySliderModel>();
    /**
     * Static, so every DisplaySlider instance shares and restyles this one label. A Swing
     * component has only one parent, so adding it in a later instance moves it there; the same
     * holds for contentWrapper.
     */
    static final JLabel description = new JLabel();
    
    static final JPanel contentWrapper = new JPanel();
    /**
     * Creating a JFXPanel starts the JavaFX runtime, which Platform.runLater in initFX depends on.
     */
    JFXPanel fxPanel = new JFXPanel();
    /**
     * Read only when an instance's timer field is initialized, so a change affects only
     * DisplaySlider objects created afterwards; 10 gives a 10000 ms delay.
     */
    public static int loopSeconds = 10; // Display for 10 seconds
    /**
     * Starts at 0 and is advanced before use, so the first tick shows slide 1 of three, or slide 0
     * when there is only one.
     */
    int sliderIndex;
    int counter;

    /**
     * A javax.swing.Timer fires on the event dispatch thread, so displayNexImage can change
     * components directly.
     */
    private final Timer loopTimer = new Timer(loopSeconds * 1000, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            displayNexImage();
        }
    });

    public DisplaySlider() {
        super(new BorderLayout());
        final LineBorder lineBorder = new LineBorder(POS.getBackgroundDisplay(), 10);
        setBorder(lineBorder);

        // Initial size only; displayNexImage later resizes the FX panel to the wrapper's actual
        // size.
        final Dimension dim = new Dimension(1024, 800);

        DisplaySlider.contentWrapper.setPreferredSize(dim);
        fxPanel.setPreferredSize(dim);

        // Content viewer
        DisplaySlider.contentWrapper.setBackground(POS.getBackgroundDisplay());
        DisplaySlider.contentWrapper.setForeground(POS.getTextColorDisplay());
        DisplaySlider.contentWrapper.setOpaque(true);

        DisplaySlider.description.setFont(POS.fontXLarge);
        DisplaySlider.description.setBackground(POS.getBackgroundDisplay());
        DisplaySlider.description.setForeground(POS.getTextColorDisplay());
        DisplaySlider.description.setOpaque(true);
        DisplaySlider.description.setHorizontalAlignment(JLabel.CENTER);
        // Stays in place until the first timer tick replaces it with a slide description.
        DisplaySlider.description.setText("Velkommen til " + UserModel.getAvdeling().getNavn());

        // The logo is the initial content. The first tick calls removeAll, so with no slides the
        // area is left empty after that tick.
        DisplaySlider.contentWrapper.add(new JLabel(POS.getLogo()));

        // Load Content    
        InitSlider();

        add(DisplaySlider.description, BorderLayout.NORTH);
        add(DisplaySlider.contentWrapper);

        // Started only after the slides are loaded and the components are added; the timer keeps
        // running until dispose is called.
        loopTimer.start();
    }

    public void dispose() {
        loopTimer.stop();
    }

    /**
     * Adds one slide per row of the varetypeid/passivkode query, in vareid order, but only for
     * products whose image lookup returns non-null without throwing. A query failure prints a
     * message and keeps any slides added so far. The list is never cleared, so calling this again
     * appends duplicates.
     */
    public void InitSlider() {

        final jData sql = new jData();
        try {
            sql.query("select distinct varer.vareid, varer.varenavn, varer.notater from varer  where varer.varetypeid=20 and varer.passivkode=0 order by varer.vareid");
            POS.getLogo();

            // Add slide for each image featured
            if (sql.gotoFirst()) {
                int iLoop = 0;
                do {
                    final String productID = sql.getPropertyNotNull("vareid");
                    try {
                        final Image merchandiseImage = MerchandiseImageUtil.getMerchandiseImage(productID);
                        if(merchandiseImage!=null){
                            final DisplaySliderModel s = new DisplaySliderModel();
                            // The id always ends in .png, whatever class the loaded image has.
                            s.setId(productID+".png");
                            s.setVareid(productID);
                            // Name and notes are joined by a newline. Inside the html label text
                            // this newline renders as whitespace, not as a line break.
                            s.setDescription(sql.getPropertyNotNull("varenavn")+"\n"+sql.getPropertyNotNull("notater"));
                            s.setContent(merchandiseImage);
                            s.setContentType(merchandiseImage.getClass().getSimpleName());
                            // The dates and the active flag are stored, but displayNexImage reads
                            // only the description and the content.
                            s.setDateFrom(new Date());
                            s.setDateTo(new Date(365));
                            s.setActive(true);
                            sliderList.add(s);
                        }
                        
                    } catch (Exception e) {
                        // No image found.
                    }

                    iLoop += 1;
                } while (sql.gotoNext());

            }

        } catch (Exception e) {
            System.out.println("Ingen aktive varer med varetypeid=20");

        } finally {
            sql.close();
        }

    }

    public void displayNexImage() {
        DisplaySlider.contentWrapper.removeAll();
        if (sliderList == null || sliderList.isEmpty()) {
            return;
        }

        // Wraps modulo the list size: with 3 slides the index runs 1, 2, 0, 1, and so on.
        sliderIndex = (sliderIndex + 1) % sliderList.size();

        final DisplaySliderModel model = sliderList.get(sliderIndex);
        
        // A null description yields the text <html>null</html>, but the check below then hides the
        // label.
        final String descriptionTxt = "<html>" + model.getDescription()+"</html>";

        DisplaySlider.description.setText(descriptionTxt);
        if (model.getDescription() != null && !model.getDescription().isEmpty()) {
            DisplaySlider.description.setVisible(true);
        } else {
            DisplaySlider.description.setVisible(false);
        }

        final Object content = model.getContent();
        // Content that is neither an Image nor a URL leaves the area empty for this tick.
        if (content instanceof Image) {
            DisplaySlider.contentWrapper.add(new JLabel(new ImageIcon((Image) content)));
        } else if (content instanceof URL) {
            final URL url = (URL) model.getContent();
            URLConnection con;
            try {
                con = url.openConnection();
                con.setUseCaches(true);
                 // If openConnection throws, the FX panel is not added and the area stays empty
                 // until the next tick.
                 initFX(fxPanel, url.toString());
                DisplaySlider.contentWrapper.add(fxPanel);
            } catch (IOException ex) {
                Logger.getLogger(DisplaySlider.class.getName()).log(Level.SEVERE, null, ex);
            }

        }

        // Matches the FX panel to the wrapper's current size, so a later URL slide fills the area.
        fxPanel.setPreferredSize(contentWrapper.getSize());

        // Needed after removeAll and add; without them the old content stays on screen.
        DisplaySlider.contentWrapper.repaint();
        DisplaySlider.contentWrapper.revalidate();

    }
    
    /**
     * Runs on the JavaFX application thread through runLater, as JavaFX requires. Each call builds
     * a new WebView and Scene that replace the panel's previous scene.
     */
    private static void initFX(JFXPanel fxPanel, String url) {

        Platform.runLater(() -> {
            WebView webView = new WebView();
            fxPanel.setScene(new Scene(webView));
            webView.getEngine().load(url);
        });
    }

}
