/*
 * Builds budget indicators from today's sales and the stored daily budget, for both JavaFX panels
 * and a Swing button. Sales totals and sale counts come from SQL queries on hode filtered by
 * workstation id and sessionid '0'. The budget comes from the property store under a yyyyMMdd key,
 * falling back to POS.defaultBudget. Each builder pushes the budget to
 * POS.setWorkstationCurrentBudget and picks a smiley: green when sales reach the budget, yellow
 * when they reach half of it, red otherwise. toKey and fromKey define the date key that the admin
 * table and the dialog share.
 */
package com.brilevel.cashregister.report.budget;

import com.jidesoft.swing.JideButton;
import com.zirius.core.config.ConfigManager;
import com.zirius.db.jData;
import com.zirius.image.util.ImageUtil;
import com.zirius.olfi.modules.user.userimage.image.resizing.ImageScaler;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.report.ReportComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.embed.swing.JFXPanel;
import javafx.event.EventHandler;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class BudgetUtil {

    
    public static JFXPanel getDailyReport(final JFXPanel fxPanel){
        return getDailyReport(fxPanel, POS.getWorkstationID(), new Date());
    }
    
    public static JFXPanel getDailySmileyButton(final JFXPanel fxPanel){
        return getDailySmileyButton(fxPanel, POS.getWorkstationID(), new Date());
    }
    
    /**
     * Swing variant used without a JFXPanel. Its label is fixed, and clicking it opens the sales
     * report overlay for this workstation.
     */
    public static JideButton getDailySmileyButton(){

        final String workstationId = POS.getWorkstationID();
        // 0.5 has an exact binary value, so this BigDecimal is exactly one half and budgetLimit is
        // precisely half the budget.
        final BigDecimal limit = new BigDecimal(0.5);
        final BigDecimal salesToDay = getSalesToDay(workstationId);
        final BigDecimal budgetForDay = getBudgetForDay(new Date(), workstationId);

        // Side effect of building the indicator: the workstation's current budget is refreshed,
        // and intValue drops any fraction.
        POS.setWorkstationCurrentBudget(budgetForDay.intValue());

        final BigDecimal budgetLimit = budgetForDay.multiply(limit);

        JideButton smileyButton = new JideButton();
        // Example with a budget of 10000, which gives a limit of 5000: sales of 12000 give green,
        // 6000 give yellow and 4000 give red. Sales exactly equal to a threshold count as reaching
        // it.
        if(salesToDay.compareTo(budgetForDay) >= 0){
            smileyButton = getSmiley("Stattttt", "green");
        }else if(salesToDay.compareTo(budgetLimit) >= 0){
            smileyButton = getSmiley("Stattttt", "yellow");
        }else{
            smileyButton = getSmiley("Stattttt", "red");
        }
        smileyButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e){
                OverlayController.getMainOverlay().showOverlay(new ReportComponent(), "Salgsstatistikk for kasseid: " + workstationId);
            }
        });

        return smileyButton;
    }
    
    /**
     * Puts a 60-pixel smiley button, with no label, into a transparent scene on the given panel.
     * sessionId only selects the sales figure, while the budget is read for the given date and the
     * POS workstation.
     */
    public static JFXPanel getDailySmileyButton(final JFXPanel fxPanel, final String sessionId, final Date date) {
        final Group root = new Group();
        Scene scene = new Scene(root, Color.TRANSPARENT);
        scene.getStylesheets().add("css/Buttons.css");

        final GridPane gridpane = new GridPane();
        gridpane.getStyleClass().add("gridpane");

        final BigDecimal limit = new BigDecimal(0.5);
        final BigDecimal salesToDay = getSalesToDay(sessionId);
        final BigDecimal budgetForDay = getBudgetForDay(date, POS.getWorkstationID());

        POS.setWorkstationCurrentBudget(budgetForDay.intValue());

        final BigDecimal budgetLimit = budgetForDay.multiply(limit);
        Button smileyButton = new Button();
        if(salesToDay.compareTo(budgetForDay) >= 0){
            smileyButton = getSmiley("", "green", 60, 60);
        }else if(salesToDay.compareTo(budgetLimit) >= 0){
            smileyButton = getSmiley("", "yellow", 60, 60);
        }else{
            smileyButton = getSmiley("", "red", 60, 60);
        }
        smileyButton.setId("smileyButtonLarge");
        smileyButton.setOnAction(new EventHandler<javafx.event.ActionEvent>(){
            @Override
            public void handle(final javafx.event.ActionEvent event) {
                // Rebuilds this panel with fresh figures for today through the one-argument
                // overload, then opens the report overlay.
                getDailySmileyButton(fxPanel);
                OverlayController.getMainOverlay().showOverlay(new ReportComponent(), "Salgsstatistikk for kasseoppgjør: " + sessionId);
            }
        });

        gridpane.add(smileyButton, 0, 1);

        root.getChildren().add(gridpane);

        fxPanel.setScene(scene);

        return fxPanel;
    }    
    
    /**
     * Lists today's budget, sales, number of sales and average sale, followed by a large smiley
     * labelled "sales av budget". The budget is read for the current day.
     */
    public static JFXPanel getDailyReport(final JFXPanel fxPanel, final String sessionId, final Date date) {

        final BigDecimal limit = new BigDecimal(0.5);
        final BigDecimal salesToDay = getSalesToDay(sessionId);
        final BigDecimal budgetForDay = getBudgetForDay(new Date(), POS.getWorkstationID());

        final BigDecimal numberOfSalesOnSession = getNumberOfSalesOnSession(sessionId);
        BigDecimal salesAverageTotal = BigDecimal.ZERO;
        // The check avoids division by zero when there are no sales, and the average then stays
        // zero. Rounding mode 4 is ROUND_HALF_UP, so for example sales of 12345 over 7 sales gives
        // 1763.57.
        if(numberOfSalesOnSession != null && numberOfSalesOnSession.compareTo(BigDecimal.ZERO) > 0){
            salesAverageTotal = salesToDay.divide(numberOfSalesOnSession, 2, 4);
        }

        final Group root = new Group();
        Scene scene = new Scene(root, Color.WHITESMOKE);
        scene.getStylesheets().add("css/Buttons.css");

        final VBox vbox = new VBox();
        vbox.getStyleClass().add("vbox");

        vbox.getChildren().add(new Text("Dagens budsjett: " + budgetForDay));
        vbox.getChildren().add(new Text("Omsetning: " + salesToDay));
        vbox.getChildren().add(new Text("Antall salg: " + numberOfSalesOnSession));
        vbox.getChildren().add(new Text("Snitt pr. salg: " + salesAverageTotal));

        POS.setWorkstationCurrentBudget(budgetForDay.intValue());

        final BigDecimal budgetLimit = budgetForDay.multiply(limit);
        Button smileyButton = new Button();
        final String desc = salesToDay.toString() + " av " + budgetForDay.toString();
        if(salesToDay.compareTo(budgetForDay) >= 0){
            smileyButton = getSmiley(desc, "green", 100, 200);
        }else if(salesToDay.compareTo(budgetLimit) >= 0){
            smileyButton = getSmiley(desc, "yellow", 100, 200);
        }else{
            smileyButton = getSmiley(desc, "red", 100, 200);
        }
        smileyButton.setId("smileyButtonLarge");
        smileyButton.setOnAction(new EventHandler<javafx.event.ActionEvent>(){
            @Override
            public void handle(final javafx.event.ActionEvent event) {
                // Clicking rebuilds the whole report for today, re-running both queries.
                getDailyReport(fxPanel);
            }
        });

        vbox.getChildren().add(smileyButton);

        root.getChildren().add(vbox);

        fxPanel.setScene(scene);

        return fxPanel;
    }      
    
    /**
     * Returns the sum of FAKTURABELOP over the workstation's hode rows that have sessionid '0'.
     * The sum is rounded up to a whole number, so 1234.10 becomes 1235. If no row comes back, the
     * result stays zero.
     */
    public static BigDecimal getSalesToDay(final String workstationId){
        BigDecimal salesToDay = BigDecimal.ZERO;
        final jData data = new jData();

                try{
            // quotes are doubled so the id cannot break out of the SQL literal
            final String qry = "select SUM(hode.FAKTURABELOP) salesToDay from hode where workstationid='" + String.valueOf(workstationId).replace("'", "''") + "' and sessionid='0'";
            data.query(qry);

            System.out.println(qry);

            if(data.gotoFirst()){
                salesToDay = data.getPropertyBigDecimalNotNull("salesToDay").setScale(0, RoundingMode.UP);
                System.out.println(workstationId + " omsetning idag: " + salesToDay);
            }
        }finally{
            // Closes the connection in finally, so it is released even when the query throws.
            data.close();
        }

        return salesToDay;
    }

    /**
     * Counts the same rows that getSalesToDay sums, so the two together give the average sale in
     * getDailyReport.
     */
    public static BigDecimal getNumberOfSalesOnSession(final String workstationId){
        BigDecimal numberOfSalesOnSession = BigDecimal.ZERO;
        final jData data = new jData();

        try{
            // quotes are doubled so the id cannot break out of the SQL literal
            final String qry = "select COUNT(hode.hodeid) numberOfSalesOnSession from hode where workstationid='" + String.valueOf(workstationId).replace("'", "''") + "' and sessionid='0'";
            data.query(qry);

            System.out.println(qry);

            if(data.gotoFirst()){
                numberOfSalesOnSession = data.getPropertyBigDecimalNotNull("numberOfSalesOnSession").setScale(0, RoundingMode.UP);
                System.out.println(workstationId + " numberOfSalesOnSession idag: " + numberOfSalesOnSession);
            }
        }finally{
            data.close();
        }

        return numberOfSalesOnSession;
    }    

    /**
     * Any colour other than red, yellow or green, in any letter case, becomes red. The icon is
     * loaded as smiley_<colour>.png under POS.ICON_PATH. The image is scaled to imageWidth with
     * its aspect ratio kept, and the button is fixed to a buttonWidth square with the text above
     * the image.
     */
    public static Button getSmiley(final String desc, String buttonColor, final double imageWidth, final double buttonWidth){
        final Button button = new Button(desc);

        button.setContentDisplay(ContentDisplay.TOP);
        buttonColor = buttonColor.toLowerCase();
        if(!"red".equals(buttonColor) && !"yellow".equals(buttonColor) && !"green".equals(buttonColor)){
            buttonColor = "red";
        }        

        final Image redImage = new Image(Thread.currentThread().getContextClassLoader().getResourceAsStream(POS.ICON_PATH + "smiley_" + buttonColor + ".png"));
        final ImageView iv2 = new ImageView();

        iv2.setImage(redImage);
        iv2.setFitWidth(imageWidth);
        iv2.setPreserveRatio(true);
        iv2.setSmooth(true);
        iv2.setCache(true);   

        button.setGraphic(iv2);        

        button.setMinSize(buttonWidth, buttonWidth);
        button.setMaxSize(buttonWidth, buttonWidth);       

        return button;        
    }

    /**
     * Swing variant that normalises the colour the same way and scales the icon to 32 by 32. If
     * reading the image throws IOException, it returns a plain button labelled "Stat" with no
     * icon.
     */
    public static com.jidesoft.swing.JideButton getSmiley(final String desc, String buttonColor){
        buttonColor = buttonColor.toLowerCase();
        if(!"red".equals(buttonColor) && !"yellow".equals(buttonColor) && !"green".equals(buttonColor)){
            buttonColor = "red";
        }
        try{
            final String iconString = POS.ICON_PATH + "smiley_" + buttonColor + ".png";
            System.out.println(iconString);
            java.awt.Image img = ImageIO.read(Thread.currentThread().getContextClassLoader().getResourceAsStream(iconString));
            BufferedImage bufferedImage = ImageScaler.getScaledInstance(ImageUtil.bufferImage(img), 32, 32, false);
            final ImageIcon icon = new ImageIcon(bufferedImage);
            return new com.jidesoft.swing.JideButton(desc, icon);
        } catch (IOException ex) {
            Logger.getLogger(BudgetUtil.class.getName()).log(Level.SEVERE, null, ex);
        }

        return new com.jidesoft.swing.JideButton("Stat");
    }
    
    public static BigDecimal getBudgetForDay(final Date date, final String workstation){
        // POS.defaultBudget is kept when any exception occurs, for example when no value is stored
        // for the day or the stored text is not a number.
        BigDecimal amount = POS.defaultBudget;
        try{
            amount = new BigDecimal(ConfigManager.getPropertyStore().getValue(false, false, toKey(date), BudgetDailyModel.KEY_PROPERTY_STORE));
        }catch(Exception e){

        }
        System.out.println("Budsjett for dag: " + toKey(date) + " beløp: " + amount);
        return amount;
    }
    
    public static String toKey(final Date date){
        // Formats a date as an eight-digit year, month, day key. A new formatter on each call
        // means no formatter state is shared between threads. fromKey parses the same pattern back
        // into a date.
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }
    
    public static Date fromKey(final String date) throws ParseException{
        return new SimpleDateFormat("yyyyMMdd").parse(date);
    }
}
