/*
 * Holds the cash register's process-wide state as static fields: printer queues, card terminal and
 * signature pad settings, display and bong options, fonts, colours, and the workstation and
 * session identifiers. Startup code fills these through setters and the rest of the application
 * reads them through getters. The values live only in memory, except that saveCashAmountStartUp,
 * setBongInfoText, setLogo and loginUser also write to ConfigManager or to disk. loginUser checks
 * credentials against the selger table, installs the seller in UserModel and Workbench and fires
 * login events, while logOutUser fires the matching logoff events. Settlement session IDs and bong
 * numbers come from IDBroker counters whose names are built from workstationID, so the workstation
 * must be set before any ID is drawn.
 */
package com.brilevel.cashregister.core;

import com.topaz.sigplus.SigPlus;
import com.verifone.vim.api.Vim;
import com.zirius.core.Workbench;
import com.zirius.core.config.ConfigManager;
import com.zirius.core.framework.FrameworkFeatureManager;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.paymentObject;
import com.zirius.dataObjects.selgerObject;
import com.zirius.db.DBService;
import com.zirius.db.IDBroker;
import com.zirius.db.jData;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.domain.Constants;
import com.zirius.systemevents.login.LogEvent;
import com.zirius.systemevents.login.LogEventHandler;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.ComponentController;
import com.brilevel.cashregister.core.ui.UIColorModel;
import com.brilevel.cashregister.display.DisplaySlider;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.abstraction.CardTerminalDisplay;
import com.brilevel.cashregister.payment.baxi.BaxiUtils;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.google.analytic.GLogger;
import com.brilevel.logger.PosLogUtil;

import eu.nets.baxi.client.BaxiCtrl;
import eu.nets.baxi.client.BaxiCtrlEventListener;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.print.PrintServiceLookup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Hovedklassen for POSAPP - inneholder globale parametre som er konstanter og globale variabler
 *
 */
public class POS {

    /**
     * Replaced on every successful loginUser call by the POSVersion value stored in the property
     * store for this workstation, so it reads "Internal" only until the first login.
     */
    public static String CURRENT_VERSION = "Internal";
    public static final int POS_JUSTERINGS_ID = 777;

    //Font
    public static final String FONT_TYPE = "Arial";
    /**
     * In each java.awt.Font below, style 1 is Font.BOLD and 0 is Font.PLAIN, and the last argument
     * is the point size; all of them use FONT_TYPE as the family.
     */
    public static final java.awt.Font fontXXLarge = new java.awt.Font(FONT_TYPE, 1, 40);
    public static final java.awt.Font fontXLarge = new java.awt.Font(FONT_TYPE, 1, 28);
    public static final java.awt.Font fontLarge = new java.awt.Font(FONT_TYPE, 1, 22);
    public static final java.awt.Font fontSmall = new java.awt.Font(FONT_TYPE, 1, 16);
    public static final java.awt.Font fontSmallest = new java.awt.Font(FONT_TYPE, 0, 10);
    public static final java.awt.Font fontBong = new java.awt.Font(FONT_TYPE, 1, 10);
    public static final java.awt.Font fontButton = new java.awt.Font(FONT_TYPE, 0, 10);

    //paths
    public static final String REP_ROOT = "/ZiriusKasse/";
    public static final String REP_TRANSACTIONS_PATH = "/JgroupPos/transactions/sales/";

    //icon path
    public static String ICON_PATH = "com/brilevel/cashregister/images/";

    //
    public static int BONG_WIDTH = 350;// bredde i piksler vinduet til bonglisten

    /* Topaz signaturplate */
    private static ClassLoader cl = SigPlus.class.getClassLoader();
    /**
     * Holds the SigPlus created by the latest getSigObj call or passed to setSigObj; getSigObj
     * overwrites it on every successful call.
     */
    private static SigPlus sigObj;

    /**
     * formatering av prisverdier
     */
    public static final String priceFormat = "###,##0.00";
    /**
     * Same pattern as priceFormat but not final, so it can be changed at runtime; used as a
     * DecimalFormat pattern, 1234.5 becomes "1,234.50": grouped thousands, always two decimals and
     * at least one integer digit, with separators taken from the formatter's locale.
     */
    public static String percentFormat = "###,##0.00";

    //icons
    private static POSIcons icons;

    public final static String userName = "test";
    public final static String userPassword = "testpass";

    public final static boolean developerMode = false;

    // session ID
    private static Date lastSettlementTime = new Date(0);
    private static String sessionID = "0";
    /**
     * Feeds every per-workstation value in this class: the bong ID start value, the IDBroker
     * counter names, the "ZKASSE-" property scope and the prefix of session IDs, so changing it
     * switches all of these to another set of counters and settings.
     */
    private static String workstationID = "1";
    private static String departmentID = "1";
    private static boolean departmentMode = false;

    private static int defaultSearchColumns = 3;

    private static String getCashSettlementSessionIDBroker = "";
    // her definere vi origosti (null) og default sti til dokument biblioteket
    // hvis det ikke er et eksplisitt sett opp bibbliotek
    private static String dokumentPath = "c:/BrileVel/";
    // her definere vi default kunde id, velges i prinsippet tilfeldig,
    private static int defaultKundeid = 10000;
    private static String defaultVareid = "1";
    private static String akontoVareId = "AKONTO";

    /* default selgerinfo */
    public static selgerObject defaultSelger = null;  // må være null

    ///pos logo
    private static ImageIcon logo;

    //
    private static List<paymentObject> paymentObjectList;

    // ordretyper - fra ordretype tabellen
    public static final int ordreTypeDeleted = 204; //Slettet ordre
    public static final int ordreTypeActive = 205; //Potensiell ordre, men ikke klar til fakturering
    public static final int ordreTypeParked =  206; 		//Ordre lagret til senere
    public static final int ordreTypeReservert = 400;			// Ordre Reservert
    public static final int ordreTypeBetalt = 901;				// Ordre Avregnet/bokført

    private static int ordreTypeBook = 0; // ordreType som skal brukes, om det velges kredit bestemmes kreditt ordretype lengre nede  

    private static int ordreTypeCreditDefault = 700;     //vilkårid for defult kreditt salg

    // printer parameter
    private static int printerBongLogoWidth = 300;  //printerbredde i piksler - bredde faktura logo
    private static int printerBongWidth = 42; //antall tegn printerbredde 

    // printer
    private static String printerBong = "default";  //default skriverkø
    private static String printerA4 = "default";  //default skriverkø for A4 faktura
    private static String printerBarcode = "default";  //default barcodeskriverkø
    private static String printerProduction = "default";  //default produksjonsskriverkø    
    private static boolean printerProductionMode = false; //printe produksjonbong
    private static boolean printerProductionOnlyOnProductionProducts = true; // true, default oppførsel => kun bong hvis minst 1 produksjonsvare

    private static String printerBarcodeReportId = "jgroup_productLabel";
    private static String printerBarcodeShelfReportId = "jgroup_productLabel";

    // logo/bildeikon for produkter
    private static ImageIcon defaultProductImage = ZiriusIcons.getIcon("defaultProduct.png");

    //skin
    private static String themePath = "32";

    //
    private static boolean bongReturnMode = false;

    //
    private static boolean bongShowVareid = false;
    private static boolean bongShowVeilpris = false;
    private static boolean bongUtleveringShowPris = false;

    private static boolean printBongDialogWhenOnlyCardPayment = true;

    private static boolean signCreditSale = false;
    private static boolean signAsVedlegg = true;

    //Topaz deviceString
    private static String signTopazDeviceString = "SignatureGemLCD1X5";
    /**
     * getSignTopazBaudrate compares this with "HID1" using a case-sensitive equals, so "hid1"
     * counts as a different port and gets 19200.
     */
    private static String signTopazComport = "HID1";
    /**
     * Only reported while the comport is "HID1"; for any other port getSignTopazBaudrate ignores
     * this field and returns 19200.
     */
    private static int signTopazBaudrate = 115200;

    private static boolean useOnscreenKeyboard = false;

    //
    public static int lastConfirmedBongID = 0; //lagrer eksternt bekreftet( på display) bongID
    public static String lastConfirmedBongSignature = "0"; //lagrer eksternt bekreftet signatur

    /* Product list parametre */
    // her defineres visning på vareliste/produktkart og plukklistestart
    // Fornat kan være enten Productgruppy = true eller katalog type
    private static String PLU_productCatalogs = "0";
    private static String PLU_productTypes = "0";
    private static boolean PLU_productGroups = false;

    //Generators
    private static String BongIDWorkstation = "";
    private static int BongIDWorkstationStartID = 0;

    /* Incomm interface */
    // Parameterer for tilknyttet kortterminal - hvis de er satt opp
    private static String cardTerminalComPort = "X"; //com port som terminalen skal opereres i fra
    //hvis = " X som standard er ikke kortterminal tilknyttet
    // Format er da <b>"COM1" </b> eller "5" for <i> COM5 </i>  // der hvor dette ikke er satt benyttes ikke denne terminalen
    private static String cardTerminalBaudRate = "6001";
    private static String cardTerminalSerialNr = "";
    public static String cardTerminalReconsilliationReciept = "";

    /* Display parametre */
    // Parameterer for tilknyttet kundedisplay  - hvis de er satt opp  - 
    private static String DisplayComPort = "X";    //com port som display skal opereres i fra 
    private static int customerFavoritesKundegruppe1id = 1;

    /* project */
    public static int projectVaretypeid = 0;

    private static boolean productImageOnButton = false;
    private static boolean productShowPriceExMva = false;

    private static boolean regNewSerialOnSale = false;
    private static boolean CashAmountStartupFloating = false;
    /**
     * Kept in memory only when set through setCashAmountStartup; saveCashAmountStartUp also writes
     * the amount to the property store.
     */
    private static int CashAmountStartup = 0;
    private static boolean ToggleFullScreenStartup = false;
    private static int logoutAtomatic = 0;  //minutter for automatisk utlogging selger, 0 = AV

    /**
     * vi lagrer type terminal som ble satt opp i tabellen POSSetup
     *
     */
    private static String cardTerminalType = "NONE";

    /** If true, customers can be connected to orders and invoices will be generated for orders 
     */
    private static boolean invoicingEnabled = false;

    /* Baxi */
    public static BaxiCtrl baxiCtrl = new BaxiCtrl();

    /**
     * ProduktID som brukes for rabatt post
     */
    private static String discountProductId = "X";

    /**
     * ProduktID som brukes for gavekort post
     */
    private static String giftCardProductId = "X";
    private static boolean bongTotalDiscount = false;
    /**
     * setDisplaySlider replaces displaySlider with a DisplaySlider only when this value is greater
     * than 1; with 0 or 1 the plain empty panel stays.
     */
    public static int useDisplayScreen = 0;


    public static boolean disableAutomaticLogout = false;
/**
     * Initialize slide show for displayscreen
     */
    public static JPanel displaySlider = new JPanel();

    /**
     * Every colour getter at the end of the class decodes a string from this model on each call,
     * so a new model or changed values take effect on the next call without a restart.
     */
    public static UIColorModel colors = new UIColorModel();

    /*################ GLOBALVARIABLES ###################*/
    public static int cashDrawerDelayInMillisec = 2000;  // value should reside in database 

    private static boolean storageCheck = true; // check if there is enough storage. Aka. enable allowSaleZeroOrNegative

    /**
     * Contact person as reference on a sale.
     */
    private static boolean contactPersonAsRef = true;

    private static boolean finalizeSettlementInPOS = true;
    private static boolean noCashdrawer = false;


    /**
     * Every member except createImageIcon is static, so an instance is needed only to call that
     * method.
     */
    public POS() {
    }

    public static JPanel getDisplaySlider() {
        return displaySlider;
    }

    /**
     * Denne sjekker om kundeDisplay er valgt og oppretter et slideshowpanel som
     * da settes opp mot skjermen
     */
    public static void setDisplaySlider() {
        // Callers that fetched the panel through getDisplaySlider before this call keep the old
        // empty JPanel, because the field is swapped for a new object rather than filled.
        if (POS.getUseDisplayScreen() > 1) {
            System.out.println("Bruker display og setter bilder/URL.");
            displaySlider = new DisplaySlider();
        }
    }

    public static boolean isBeta() {
        return beta;
    }

    public static void setBeta(boolean beta) {
        POS.beta = beta;
    }

    public static boolean isUserChangeQuick() {
        return userChangeQuick;
    }

    public static void setUserChangeQuick(boolean userChangeQuick) {
        POS.userChangeQuick = userChangeQuick;
    }

    /**
     * When true, a loginUser call with switchUser set matches the seller by username alone and
     * skips the password comparison.
     */
    public static boolean userChangeQuick = false;
    public static boolean beta = false;
    public static boolean alternativeProducts = false;

    public static boolean isAlternativeProducts() {
        return alternativeProducts;
    }

    public static void setAlternativeProducts(boolean alternativeProducts) {
        POS.alternativeProducts = alternativeProducts;
    }

    public static int getWorkstationDefaultBudget() {
        return workstationDefaultBudget;
    }

    public static void setWorkstationDefaultBudget(int workstationDefaultBudget) {
        POS.workstationDefaultBudget = workstationDefaultBudget;
    }

    public static int getWorkstationCurrentBudget() {
        return workstationCurrentBudget;
    }

    public static void setWorkstationCurrentBudget(int workstationCurrentBudget) {
        POS.workstationCurrentBudget = workstationCurrentBudget;
    }

    private static int workstationDefaultBudget = 0;
    private static int workstationCurrentBudget = 0;

    // endrer til statistikkmodul eller ikke
    public static boolean statModule = false;

    public static boolean isStatModule() {
        return statModule;
    }

    public static void setStatModule(boolean statModule) {
        POS.statModule = statModule;
    }

    public static boolean reportMva = false;

    /**
     * Definerer om det skal utføres POSMVA+ rapport etter hver oppgjør -
     * kompatibel med NAV rapport
     */
    public static boolean isReportMva() {
        return reportMva;
    }

    public static void setReportMva(boolean reportMva) {
        POS.reportMva = reportMva;
    }

    public static boolean alertOnCashPaymentButton = true; // default new brilevel is alert one cash payment button

    public static boolean isAlertOnCashPaymentButton() {
        return alertOnCashPaymentButton;
    }

    public static void setAlertOnCashPaymentButton(boolean alertOnCashPaymentButton) {
        POS.alertOnCashPaymentButton = alertOnCashPaymentButton;
    }

    public static boolean bongUsesUnitFromProduct = false;

    public static boolean isBongUsesUnitFromProduct() {
        return bongUsesUnitFromProduct;
    }

    public static void setBongUsesUnitFromProduct(boolean bongUsesUnitFromProduct) {
        POS.bongUsesUnitFromProduct = bongUsesUnitFromProduct;
    }

    public static BigDecimal defaultBudget = BigDecimal.ZERO;

    public static int getOrdreTypeBook() {
        return ordreTypeBook;
    }

    public static void setOrdreTypeBook(int ordreTypeBook) {
        POS.ordreTypeBook = ordreTypeBook;
    }

    public static int getOrdreTypeCreditDefault() {
        return ordreTypeCreditDefault;
    }

    public static void setOrdreTypeCreditDefault(int ordreTypeCreditDefault) {
        POS.ordreTypeCreditDefault = ordreTypeCreditDefault;
    }

    /**
     * Hvis skjermtype er definert i parameteren
     *
     * @return
     */
    public static int getUseDisplayScreen() {
        return useDisplayScreen;
    }

    public static void setUseDisplayScreen(int useDisplayScreen) {
        POS.useDisplayScreen = useDisplayScreen;
    }

    public static boolean isBongShowVareid() {
        return bongShowVareid;
    }

    public static void setBongShowVareid(boolean bongShowVareid) {
        POS.bongShowVareid = bongShowVareid;
    }

    public static boolean isBongTotalDiscount() {
        return bongTotalDiscount;
    }

    public static void setBongTotalDiscount(boolean bongTotalDiscount) {
        POS.bongTotalDiscount = bongTotalDiscount;
    }

    public static String getDiscountProductId() {
        return discountProductId;
    }

    public static void setDiscountProductId(String discountProductId) {
        POS.discountProductId = discountProductId;
    }

    public static String getGiftCardProductId() {
        return giftCardProductId;
    }

    public static void setGiftCardProductId(String giftCardProductId) {
        POS.giftCardProductId = giftCardProductId;
    }

    /**
     * getter for Baxi CTRL
     * access via singleton, trying to open single (common) instance of BaxiCtrl
     * <p>
     * return BaxiCtrl
     */
    public static BaxiCtrl getBaxiCtrlXXX() {
        // Any exception from BaxiUtils.openConnection is swallowed, so the shared baxiCtrl is
        // returned whether or not the open worked; a caller that needs a live connection must
        // check its state itself.
        try {
            BaxiUtils.openConnection(true);
        } catch (Exception ex) {
        }
        return baxiCtrl;
    }

    public static void closeBaxiCtrl(BaxiCtrlEventListener listener) {
        // The listener is detached first, on every call, even when the controller is not open and
        // nothing else happens.
        baxiCtrl.removeBaxiCtrlEventListener(listener);
        System.out.println("Closing baxi...");
        if (baxiCtrl != null && baxiCtrl.isOpen()) {
            try {
                // A failing close is only printed and dispose still runs, so a controller that was
                // open on entry is always disposed.
                baxiCtrl.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            baxiCtrl.dispose();
            System.out.println("closeBaxiCtrl OK --> " + new Date());
        }
    }

    /**
     * Represents the card terminal display
     */
    public static CardTerminalDisplay CARD_TERMINAL_DISPLAY = new CardTerminalDisplay() {
        // Both messages go only to standard output here; the field is public and not final, so
        // other code can swap in a display that shows them on screen.
        @Override
        public void showMessageToOperator(String message) {
            System.out.println("showMessageToOperator: " + message);
        }

        @Override
        public void showMessageToCustomer(String message) {
            System.out.println("showMessageToCustomer: " + message);
        }
    };

    /**
     * Null until setComponentController runs; setBongReturnMode and loginUser call through it
     * without a null check, so it must be set before either is used.
     */
    private static ComponentController componentController;

    public static String getSignTopazComport() {
        return signTopazComport;
    }

    public static void setSignTopazComport(String signTopazComport) {
        POS.signTopazComport = signTopazComport;
    }

    public static int getSignTopazBaudrate() {
        // Example: with port "HID1" the stored rate (115200 unless changed) is returned; with port
        // "COM3" this returns 19200 even if setSignTopazBaudrate stored 115200.
        if (POS.getSignTopazComport().equals("HID1")) {
            return signTopazBaudrate;
        }
        return 19200;        //19200 for andre comporter, kaster feil på 115200
    }

    public static void setSignTopazBaudrate(int signTopazBaudrate) {
        POS.signTopazBaudrate = signTopazBaudrate;
    }

    public static String getSignTopazDeviceString() {
        return signTopazDeviceString;
    }

    public static void setSignTopazDeviceString(String signTopazDeviceString) {
        POS.signTopazDeviceString = signTopazDeviceString;
    }

    public static boolean isSignCreditSale() {
        return signCreditSale;
    }

    public static void setSignCreditSale(boolean signCreditSale) {
        POS.signCreditSale = signCreditSale;
    }

    public static boolean isSignAsVedlegg() {
        return signAsVedlegg;
    }

    public static void setSignAsVedlegg(boolean signAsVedlegg) {
        POS.signAsVedlegg = signAsVedlegg;
    }

    public static int getDefaultSearchColumns() {
        return defaultSearchColumns;
    }

    public static void setDefaultSearchColumns(int defaultSearchColumns) {
        POS.defaultSearchColumns = defaultSearchColumns;
    }

    public static String getCardTerminalType() {
        return cardTerminalType;
    }

    public static void setBongInfoText(String text) {
        // Stored as client config under the key "zKassseBongInfo"; getBongInfoText reads it back
        // with the same key and the same two false flags, so a change to one method must be
        // mirrored in the other.
        ConfigManager.getConfigStore().putClientConfig(text, false, false, "zKassseBongInfo");
    }

    public static String getBongInfoText() {
        String text = (String) ConfigManager.getConfigStore().getClientConfig(false, false, "zKassseBongInfo", String.class);
        return text;
    }

    public static void setCardTerminalType(String CardTerminalType) {
        POS.cardTerminalType = CardTerminalType;
    }

    public static String getCardTerminalSerialNr() {
        return cardTerminalSerialNr;
    }

    public static void setCardTerminalSerialNr(String cardTerminalSerialNr) {
        POS.cardTerminalSerialNr = cardTerminalSerialNr;
    }

    public static String getCardTerminalBaudRate() {
        return cardTerminalBaudRate;
    }

    public static void setCardTerminalBaudRate(String cardTerminalBaudRate) {
        POS.cardTerminalBaudRate = cardTerminalBaudRate;
    }

    public static int getLogoutAtomatic() {
        return logoutAtomatic;
    }

    public static void setLogoutAtomatic(int logoutAtomatic) {
        POS.logoutAtomatic = logoutAtomatic;
    }

    public static boolean isToggleFullScreenStartup() {
        return ToggleFullScreenStartup;
    }

    public static void setToggleFullScreenStartup(boolean ToggleFullScreenStartup) {
        POS.ToggleFullScreenStartup = ToggleFullScreenStartup;
    }

    public static boolean isCashAmountStartupFloating() {
        return CashAmountStartupFloating;
    }

    public static void setCashAmountStartupFloating(boolean CashAmountStartupFloating) {
        POS.CashAmountStartupFloating = CashAmountStartupFloating;
    }

    public static int getCashAmountStartup() {
        return CashAmountStartup;
    }

    public static void setCashAmountStartup(int CashAmountStartup) {
        POS.CashAmountStartup = CashAmountStartup;
    }

    public static void saveCashAmountStartUp(int newAmount) {
        // The in-memory value is set before the write, so getCashAmountStartup reports the new
        // amount even if persisting fails; the value is stored as "CashAmount" with the scope
        // "ZKASSE-" plus the workstation ID, e.g. "ZKASSE-2" for workstation "2".
        setCashAmountStartup(newAmount);

        ConfigManager.getPropertyStore().putInt(
                false,
                false,
                "CashAmount",
                newAmount,
                "ZKASSE-" + POS.getWorkstationID());
    }

    public static boolean isRegNewSerialOnSale() {
        return regNewSerialOnSale;
    }

    public static void setRegNewSerialOnSale(boolean regNewSerialOnSale) {
        POS.regNewSerialOnSale = regNewSerialOnSale;
    }

    /**
     * @return the DisplayComPort
     */
    public static String getDisplayComPort() {
        return DisplayComPort;
    }

    /**
     * @param DisplayComPort the DisplayComPort to set
     */
    public static void setDisplayComPort(String DisplayComPort) {
        POS.DisplayComPort = DisplayComPort;
    }

    /**
     * @return the departmentID
     */
    public static String getDepartmentID() {
        return departmentID;
    }

    /**
     * @param departmentID to set
     */
    public static void setDepartmentID(String departmentID) {
        POS.departmentID = departmentID;
    }

    /**
     * @return the departmentMode
     */
    public static boolean isDepartmentMode() {
        return departmentMode;
    }

    /**
     * @param departmentMode the departmentMode to set
     */
    public static void setDepartmentMode(boolean departmentMode) {
        POS.departmentMode = departmentMode;
    }

    public static int getBongIDWorkstationStartID() {
        // Appends seven zeros to the workstation ID and parses the result: workstation "1" gives
        // 10000000 and "3" gives 30000000; an ID of "215" or higher gives more than
        // Integer.MAX_VALUE, and a non-numeric ID also makes parseInt throw NumberFormatException.
        return Integer.parseInt(getWorkstationID() + "0000000");
    }

    public static String getBongIDWorkstationBroker() {
        // Counter name for bong numbers, e.g. "BongIDWorkstation-1" for workstation "1", so each
        // workstation draws from its own IDBroker counter.
        String s = "BongIDWorkstation-" + POS.workstationID;
        return s;
    }

    /**
     * @return the PLU_productGroups
     */
    public static boolean isPLU_productGroups() {
        return POS.PLU_productGroups;
    }

    /**
     * @param PLU_productGroups the PLU_productGroups to set
     */
    public static void setPLU_productGroups(boolean PLU_productGroups) {
        POS.PLU_productGroups = PLU_productGroups;
    }

    /**
     * @return the PLU_productCatalogs
     */
    public static String getPLU_productCatalogs() {
        return POS.PLU_productCatalogs;
    }

    /**
     * @param PLU_productCatalogs the PLU_productCatalogs to set
     */
    public static void setPLU_productCatalogs(String PLU_productCatalogs) {
        POS.PLU_productCatalogs = PLU_productCatalogs;
    }

    /**
     * @return the PLU_productTypes
     */
    public static String getPLU_productTypes() {
        return PLU_productTypes;
    }

    /**
     * @param PLU_productTypes the PLU_productTypes to set
     */
    public static void setPLU_productTypes(String PLU_productTypes) {
        POS.PLU_productTypes = PLU_productTypes;
    }

    public static POSIcons getIcons() {
        return icons;
    }

    public static boolean isUseOnscreenKeyboard() {
        return useOnscreenKeyboard;
    }

    public static void setUseOnscreenKeyboard(boolean useOnscreenKeyboard) {
        POS.useOnscreenKeyboard = useOnscreenKeyboard;
    }

    public static boolean isBongReturnMode() {
        return bongReturnMode;
    }

    public static String getThemePath() {
        return themePath;
    }

    public static void setThemePath(String themePath) {
        POS.themePath = themePath;
        // A new POSIcons is built after the path is stored, every time the path is set; icons is
        // assigned nowhere else, so getIcons returns null until this setter has run once.
        POS.icons = new POSIcons();
    }

    public static void setBongReturnMode(boolean bongReturnMode) {
        POS.bongReturnMode = bongReturnMode;

        // Needs componentController to be set; return mode paints the login info component red,
        // and leaving it restores the main background colour decoded from colors.
        if (POS.bongReturnMode) {
            POS.getComponentController().getLoginInfoComponent().setBackgroundColor(Color.red);
        } else {
            POS.getComponentController().getLoginInfoComponent().setBackgroundColor(POS.getBackgroundMain());
        }

    }

    private static String getCashSettlementSessionIDBroker() {
        // Counter name for settlement sessions, e.g. "CashSettlementSessionID1" for workstation
        // "1"; createNewSessionID and getLastUsedSessionID both use it, so they always refer to
        // the same counter.
        return "CashSettlementSessionID" + POS.workstationID;
    }

    public static ImageIcon getDefaultProductImage() {
        return defaultProductImage;
    }

    public static void setDefaultProductImage(ImageIcon defaultProductImage) {
        POS.defaultProductImage = defaultProductImage;
    }

    public static ImageIcon getLogo() {
        return logo;
    }

    public static Icon getLogoAsIcon() {
        return logo;
    }

    public static void setLogo(ImageIcon logo) {
        // The icon is stored in memory before any disk work, so getLogo returns the new logo even
        // if the file cannot be written.
        POS.logo = logo;
        // lagre på system for rapporter der print kjøres via stier
        try {
            // Built by plain concatenation, so dokumentPath must end with a separator; the default
            // gives "c:/BrileVel/logo.bmp".
            String logoPath = getDokumentPath() + "logo.bmp";
            if (logo != null) {
                File f = new File(logoPath);
                boolean exists = f.exists();
                boolean isdir = f.isDirectory();
                // Anything already at the path, file or directory, is left untouched, so a
                // replaced logo reaches disk only after the old file has been removed by hand.
                if (!(exists || isdir)) {
                    System.out.println("Skal prøve å lagre logo til disk  : " + logoPath);
                    // The cast needs the icon's image to be a BufferedImage; any other Image type
                    // throws ClassCastException, which the IOException handler does not catch. The
                    // image is written with ImageIO's png writer.
                    BufferedImage bi = (BufferedImage) logo.getImage();
                    File outputfile = new File(logoPath);
                    ImageIO.write(bi, "png", outputfile);
                } else {
                    System.out.println("Har logofil på disk fra før overskriv manuelt : " + logoPath);
                }

            } else {
                System.err.println("Logo == null");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static String getPrinterDefault() {
        // The system default print service is looked up on every call, so changes to the operating
        // system default show up without a restart.
        return PrintServiceLookup.lookupDefaultPrintService().getName();
    }

    public static String getPrinterA4() {
        // "default" is matched case-insensitively, so "Default" also resolves to the system
        // default queue; any other value is returned as the configured queue name.
        if (POS.printerA4.equalsIgnoreCase("default")) {
            return PrintServiceLookup.lookupDefaultPrintService().getName();
        }
        return POS.printerA4;
    }

    public static void setPrinterA4(String printerA4) {
        POS.printerA4 = printerA4;
    }

    public static String getPrinterBarcode() {
        // Same "default" rule as getPrinterA4: the system default queue name is resolved at call
        // time.
        if (POS.printerBarcode.equalsIgnoreCase("default")) {
            return PrintServiceLookup.lookupDefaultPrintService().getName();
        }
        return POS.printerBarcode;
    }

    public static void setPrinterBarcode(String printerBarcode) {
        POS.printerBarcode = printerBarcode;
    }

    public static String getPrinterProduction() {
        return printerProduction;
    }

    public static void setPrinterProduction(String printerProduction) {
        POS.printerProduction = printerProduction;
    }

    public static boolean isPrinterProductionMode() {
        return printerProductionMode;
    }

    public static void setPrinterProductionMode(boolean printerProductionMode) {
        POS.printerProductionMode = printerProductionMode;
    }

    public static String getPrinterBarcodeReportId() {
        return printerBarcodeReportId;
    }

    public static void setPrinterBarcodeReportId(String printerBarcodeReportId) {
        POS.printerBarcodeReportId = printerBarcodeReportId;
    }

    public static String getPrinterBarcodeShelfReportId() {
        return printerBarcodeShelfReportId;
    }

    public static void setPrinterBarcodeShelfReportId(String printerBarcodeShelfReportId) {
        POS.printerBarcodeShelfReportId = printerBarcodeShelfReportId;
    }

    public static int getPrinterBongLogoWidth() {
        return printerBongLogoWidth;
    }

    public static void setPrinterBongLogoWidth(int printerBongLogoWidth) {
        POS.printerBongLogoWidth = printerBongLogoWidth;
    }

    public static int getPrinterBongWidth() {
        return printerBongWidth;
    }

    public static void setPrinterBongWidth(int printerBongWidth) {
        POS.printerBongWidth = printerBongWidth;
        // Also copies the width into PrintBongService.receiptWidth, so the two stay equal only
        // when the width is changed through this setter.
        PrintBongService.receiptWidth = printerBongWidth;
    }

    public static String getPrinterBong() {
        // If the default queue cannot be resolved, the exception is printed and the literal stored
        // value ("default") is returned instead of a queue name.
        if (POS.printerBong.equalsIgnoreCase("default")) {
            try {
                return PrintServiceLookup.lookupDefaultPrintService().getName();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return POS.printerBong;
        }
        return POS.printerBong;
    }

    public static void setPrinterBong(String printerBong) {
        POS.printerBong = printerBong;
    }

    /**
     * @return the componentController
     */
    public static ComponentController getComponentController() {
        return componentController;
    }

    /**
     * @param componentController the componentController to set
     */
    public static void setComponentController(ComponentController componentController) {
        POS.componentController = componentController;
    }

    /**
     * @return the paymentObjectList
     */
    public static List<paymentObject> getPaymentObjectList() {
        return paymentObjectList;
    }

    public static void setPaymentObjectList(List<paymentObject> ll) {
        // loginUser replaces this list with PaymentUtil.getPaymentList() on every successful
        // login, so a list set here lasts only until the next login.
        POS.paymentObjectList = ll;
    }

    public static String getAkontoVareId() {
        return akontoVareId;
    }

    public static void setAkontoVareId(String akontoVareId) {
        POS.akontoVareId = akontoVareId;
    }

    /**
     * @return the defaultKundeid
     */
    public static int getDefaultKundeid() {
        return defaultKundeid;
    }

    /**
     * @param defaultKundeid the defaultKundeid to set
     */
    public static void setDefaultKundeid(int defaultKundeid) {
        POS.defaultKundeid = defaultKundeid;
    }

    /**
     * @return the defaultSelger
     */
    public static selgerObject getDefaultSelger() {
        return defaultSelger;
    }

    /**
     * @param defaultSelger the defaultSelger to set
     */
    public static void setDefaultSelger(selgerObject defaultSelger) {
        POS.defaultSelger = defaultSelger;
    }

    /**
     * @return the defaultVareid
     */
    public static String getDefaultVareid() {
        return defaultVareid;
    }

    /**
     * @param defaultVareid the defaultVareid to set
     */
    public static void setDefaultVareid(String defaultVareid) {
        POS.defaultVareid = defaultVareid;
    }

    /**
     * @return the dokumentPath default er c:/BrileVel/ , defaultsti til dokumentbiblotek
     */
    public static String getDokumentPath() {
        return dokumentPath;
    }

    /**
     * @param dokumentPath the dokumentPath to set
     */
    public static void setDokumentPath(String dokumentPath) {
        POS.dokumentPath = dokumentPath;
    }

    /**
     * @return the workstationID
     */
    public static String getWorkstationID() {
        return workstationID;
    }

    /**
     * @param workstationID the workstationID to set
     */
    public static void setWorkstationID(String workstationID) {
        POS.workstationID = workstationID;
    }

    public static kundeObject getDefaultCustomerFromDB() {
        DBService<kundeObject> so = new DBService<>(kundeObject.class);
        // Looks the customer up by defaultKundeid (10000 unless changed); when the lookup reports
        // no hit, a freshly constructed kundeObject is returned in place of a stored one.
        if (so.hente(4, POS.getDefaultKundeid())) {
            kundeObject kundeModel = so.getModel();
            return kundeModel;
        } else {
            return new kundeObject();
        }
    }

    /**
     * @return the ID for standard vare/produkt sol som tids og materialkostnad
     * skal belastes for Default vareid er: 0
     */
    public static int getProjectVaretypeid() {
        return projectVaretypeid;
    }

    /**
     * varetype id for hvilke vare/produkt som benyttes til prosjekt
     */
    public static void setProjectVaretypeid(String projectVaretypeid) {
        try {
            // "12" gives 12; a non-numeric string such as "12a", or null, makes parseInt throw,
            // and any such failure resets the value to 0.
            POS.projectVaretypeid = Integer.parseInt(projectVaretypeid);
        } catch (Exception e) {
            POS.projectVaretypeid = 0;
        }
    }

    /**
     * Logger ut innlogget selger fra kassen.
     *
     */
    public static void logOutUser() {
        // A seller must be logged in: these first two lines run outside the try block.
        System.out.println("Gammel Selger: " + UserModel.getSelger().getNavn());
        PosLogUtil.EmployeeLogOut(UserModel.getSelger());
        try {
            // The event captures the current seller before UserModel is cleared, so LoggedOff
            // listeners still learn who logged off.
            LogEvent logEvent = new LogEvent();
            logEvent.setEventTime(new Date());
            logEvent.setUser(UserModel.getSelger());
            logEvent.setServer(Constants.currentserver);
            // Listeners get LogOffStarted while the seller is still set; the seller is then
            // cleared and LoggedOff fires with the event built above.
            LogEventHandler.getInstance().fireLogOffStarted();
            UserModel.setSelger(null);
            LogEventHandler.getInstance().fireLoggedOff(logEvent);
            //Ziriusview er logget av i POS apllikasjonen
            System.out.println("NULL Selger: " + UserModel.getSelger().getNavn());
        } catch (Exception e) {
            System.out.println("Er ikke logget inn i kasse!");
        }
    }

    /**
     * Escaper en verdi som settes inn i en SQL-streng.
     */
    private static String escapeSql(String value) {
        // Doubles backslashes first and then single quotes, e.g. o'neil becomes o''neil and a\b
        // becomes a\\b; null passes through as null.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Utføres login via local database
     *
     * @param username
     * @param password
     * @return true hvis innloggingen lyktes
     */
    public static boolean loginUser(String username, String password, boolean switchUser, selgerObject oldSelger) throws NoSuchAlgorithmException, UnsupportedEncodingException, SQLException {
        // "SHA" selects SHA-1 in the JDK, which gives a 20-byte digest; reset clears any earlier
        // input before the password bytes are added.
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.reset();
        // The password is encoded as ISO-8859-1, so characters outside Latin-1 become '?' before
        // hashing; a null password is hashed as the text "null".
        md.update(String.valueOf(password).getBytes("8859_1"));
        byte[] bc = md.digest();
        StringBuilder sb = new StringBuilder();

        for (int j = 0; j < bc.length; j++) {
            // Masking with 0xff turns the signed byte into 0..255 before hex conversion; byte -1
            // gives "ff" and byte 10 gives "a", padded below to "0a", so the 20 bytes always yield
            // 40 lowercase hex characters.
            String str = Integer.toHexString(0xff & bc[j]);
            if (str.length() == 1) {
                sb.append("0");
            }
            sb.append(str);
        }

        String shaPwd = sb.toString();
        String escapedUsername = escapeSql(username);
        jData data = new jData();
        try {

            System.out.println("  brukernavn : " + username + "  password : ********  ");
            // Matches the escaped username and the hex hash, and then requires either an active
            // account (not locked at the register, non-empty name and password, and the current
            // time within GYLDIGFRA..GYLDIGTIL) or SYSTEMBRUKER=1, which skips those checks.
            String qry = "SELECT selgerid FROM selger where brukernavn='" + escapedUsername + "' and passord = '" + shaPwd
                    + "' and ((KASSESPERRET=0 and LENGTH(brukernavn)>0 and LENGTH(passord)>0 and GYLDIGFRA <= NOW() and GYLDIGTIL >= NOW()) or SYSTEMBRUKER=1)";
            // With quick user change enabled and switchUser set, the password condition is dropped
            // and the username plus the account checks alone decide.
            if (switchUser && isUserChangeQuick()) { //sjekk om det er hurtig brukerbytte for definert POS
                System.out.println("Er i hurtig brukerbyttemodus");
                qry = "SELECT selgerid FROM selger where brukernavn='" + escapedUsername + "' "
                        + "and ((KASSESPERRET=0 and LENGTH(brukernavn)>0 and LENGTH(passord)>0 and GYLDIGFRA <= NOW() and GYLDIGTIL >= NOW()) or SYSTEMBRUKER=1)";
            }
            data.query(qry);
            // No matching row means a wrong username, a wrong password or an inactive account;
            // false is returned and the finally block still closes the query.
            if (!data.gotoFirst()) { //username eller passord feil
                return false;

            } else {

                DBService<selgerObject> sdata = new DBService<>(selgerObject.class);
                // The full seller record is loaded by the selgerid from the first matching row;
                // with duplicate usernames, whichever row the query returns first wins.
                sdata.hente(4, data.getPropertyString("selgerid"));
                selgerObject selger = sdata.getModel();

                // The seller is installed in both UserModel and Workbench before the payment list
                // and the UI are refreshed, so those steps already see the new seller.
                UserModel.setSelger(selger);
                Workbench.setUser(selger);

                POS.setPaymentObjectList(PaymentUtil.getPaymentList());
                // Needs componentController to be set; otherwise the login fails here, after the
                // seller has already been installed.
                getComponentController().getLoginInfoComponent().refresh();

                LogEvent logEvent = new LogEvent();
                logEvent.setEventTime(new Date());
                logEvent.setUser(UserModel.getSelger());
                logEvent.setServer(Constants.currentserver);
                LogEventHandler.getInstance().fireLogInStarted(null);
                LogEventHandler.getInstance().fireLoggedIn(logEvent);
                //Sørg for at default selger settes til valgt selger
                if (BongModel.getOrdreDAO() != null && BongModel.getLinjer() != null && BongModel.getLinjer().isEmpty()) {
                    BongModel.getHode().setSelgerid(selger.getSelgerid());
                    BongModelListenerHandler.fireOrderChangedEvent();
                }
                // Application start and the analytics login are logged only on a fresh login, not
                // on a user switch; the employee login below is logged in both cases.
                if (!switchUser) {
                    PosLogUtil.POSApplicationStart();
                    GLogger.logLogin("ZiriusKasse35 " + POSInit.buildNr);                    
                }          

                PosLogUtil.EmployeeLogIn(selger);
                
                //oppdater frameworkFeatures version
                String value = ConfigManager.getPropertyStore().getValue(false, false, POS.getWorkstationID(), "POSVersion");
                CURRENT_VERSION = value;
                String frameworkFeatureVerison = FrameworkFeatureManager.getFrameworkFeatures().getFrameworkFeatureVerison();
                System.err.println("frameworkFeatureVerison: " + frameworkFeatureVerison + " current POSVersion: " + value);
                if (frameworkFeatureVerison != null && !frameworkFeatureVerison.equals(value)) {
                    PosLogUtil.UpdateOfPOSApplication(frameworkFeatureVerison);
                    ConfigManager.getPropertyStore().putValue(false, false, POS.getWorkstationID(), frameworkFeatureVerison, "POSVersion");
                }

                return true;
            }

        } finally {
            // Runs on every path out of the try, including the early false return and any thrown
            // exception, so the query handle is always closed.
            data.close();
        }
    }

    public static void logoutUser() {
        // Only clears the seller in UserModel; unlike logOutUser it fires no log events and writes
        // no employee log entry.
        selgerObject selger = null;
        UserModel.setSelger(selger);
    }

    public static String getLastUsedSessionID() {
        IDBroker vt = IDBroker.getInstance();
        // Reads the counter without advancing it, e.g. "1-7" for workstation "1" when 7 was the
        // last ID handed out.
        int lastUsedId = vt.getLastUsedId(POS.getCashSettlementSessionIDBroker());
        return POS.workstationID + "-" + lastUsedId;
    }

    public static String createNewSessionID() {
        IDBroker vt = IDBroker.getInstance();
        int id = vt.getNextID(POS.getCashSettlementSessionIDBroker());
        String cashSettlementSessionID = POS.workstationID + "-" + id;
        System.out.println(POS.getCashSettlementSessionIDBroker() + " createNewSessionID  for workstation : " + cashSettlementSessionID);
        // If a workstation's counter hands out 1, it is advanced once more, so the first session
        // of workstation "1" is "1-2" and session number 1 is never returned.
        if (id == 1) {
            id = vt.getNextID(POS.getCashSettlementSessionIDBroker());
            cashSettlementSessionID = POS.workstationID + "-" + id;
            System.out.println("Is first settlement for workstation run ekstra time : " + cashSettlementSessionID);
        }
        return cashSettlementSessionID;
    }

    public static int getNewBongID() {
        IDBroker vt = IDBroker.getInstance();
        // Passes the workstation start value (10000000 for workstation "1") along with the counter
        // name, so bong numbers for each workstation are drawn from their own counter.
        int newBongID = vt.getNextID(POS.getBongIDWorkstationBroker(), POS.getBongIDWorkstationStartID());

        return newBongID;
    }

    /**
     * @return the cardTerminalComPort
     */
    public static String getCardTerminalComPort() {
        return cardTerminalComPort;
    }

    /**
     * @param cardTerminalComPort the cardTerminalComPort to set
     */
    public static void setCardTerminalComPort(String cardTerminalComPort) {
        POS.cardTerminalComPort = cardTerminalComPort;
    }

    /**
     * @return the productImageOnButton
     */
    public static boolean isProductImageOnButton() {
        return productImageOnButton;
    }

    /**
     * @param productImageOnButton the productImageOnButton to set
     */
    public static void setProductImageOnButton(boolean productImageOnButton) {
        POS.productImageOnButton = productImageOnButton;
    }

    /**
     * Returns the operator Id.
     *
     * @return
     */
    public static String getOperId() {
        //temp work-around
        return "0000";
    }

    public static Color getFocusIllustrationColor() {
        return Color.PINK;
    }

    static boolean testOnBorrowDisabled() {
        // Always throws UnsupportedOperationException, so calling it ends in that exception.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * @return the storageCheck
     */
    public static boolean isStorageCheck() {
        return storageCheck;
    }

    /**
     * @param storageCheck the storageCheck to set
     */
    public static void setStorageCheck(boolean storageCheck) {
        POS.storageCheck = storageCheck;
    }

    /**
     * @return contactPersonAsRef
     */
    public static boolean isContactPersonAsRef() {
        return POS.contactPersonAsRef;
    }

    /**
     * @param aContactPersonAsRef contactPersonAsRef to set
     */
    public static void setContactPersonAsRef(boolean aContactPersonAsRef) {
        contactPersonAsRef = aContactPersonAsRef;
    }

    private static String giftCardDepositProductId=null;

    public static String getGiftCardDepositProductId() {
        return giftCardDepositProductId;
    }

    public static void setGiftCardDepositProductId(String giftCardDepositProductId) {
        POS.giftCardDepositProductId = giftCardDepositProductId;
    }
    
    protected ImageIcon createImageIcon(String path, String description) {
        // Class.getResource resolves a path without a leading "/" relative to this class's package
        // and one with a leading "/" from the classpath root; null is returned when nothing is
        // found.
        java.net.URL imgURL = getClass().getResource(path);
        if (imgURL != null) {
            return new ImageIcon(imgURL, description);
        } else {
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }

    static public ClassLoader getCl() {
        return cl;
    }

    static public SigPlus getSigObj() {
        try {
            // A new SigPlus is created through Beans.instantiate with cl on every call; if that
            // fails, the error is logged and the previously stored sigObj (possibly null) is
            // returned.
            sigObj = (SigPlus) java.beans.Beans.instantiate(cl, "com.topaz.sigplus.SigPlus");
        } catch (IOException ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(POS.class.getName()).log(Level.SEVERE, null, ex);
        }
        return sigObj;

    }

    static public void setCl(ClassLoader cl) {
        // Replaces the loader that the next getSigObj call uses to create SigPlus; by default it
        // is the loader that loaded the SigPlus class.
        POS.cl = cl;
    }

    public static void setSigObj(SigPlus sigObj) {
        POS.sigObj = sigObj;
    }

    public static boolean isInvoicingEnabled() {
        return invoicingEnabled;
    }

    public static void setInvoicingEnabled(boolean invoicingEnabled) {
        POS.invoicingEnabled = invoicingEnabled;
    }

    public static int getCustomerFavoritesKundegruppe1id() {
        return customerFavoritesKundegruppe1id;
    }

    public static void setCustomerFavoritesKundegruppe1id(int customerFavoritesKundegruppe1id) {
        POS.customerFavoritesKundegruppe1id = customerFavoritesKundegruppe1id;
    }

    public static java.awt.Color getBackgroundFocusField() {
        // Color.decode accepts strings such as "#FF0000" (red) or "0xFF0000"; a string it cannot
        // parse throws NumberFormatException, and the same holds for every colour getter below.
        return java.awt.Color.decode(POS.colors.getColorBackgroundFocusField());
    }

    public static java.awt.Color getButtonTextColor() {
        return java.awt.Color.decode(POS.colors.getColorButtonText());
    }

    public static java.awt.Color getButtonColorGreen() {
        return java.awt.Color.decode(POS.colors.getColorButtonGreen());
    }

    public static java.awt.Color getButtonColorBlue() {
        return java.awt.Color.decode(POS.colors.getColorButtonBlue());
    }

    public static java.awt.Color getButtonColorYellow() {
        return java.awt.Color.decode(POS.colors.getColorButtonYellow());
    }

    public static java.awt.Color getButtonColorRed() {
        return java.awt.Color.decode(POS.colors.getColorButtonRed());
    }

    public static java.awt.Color getBackgroundMain() {
        return java.awt.Color.decode(POS.colors.getColorBackgroundMain());
    }

    public static java.awt.Color getTextColorMain() {
        return java.awt.Color.decode(POS.colors.getColorTextMain());
    }

    public static java.awt.Color getTextColorMain2() {
        return java.awt.Color.decode(POS.colors.getColorTextMain2());
    }

    public static java.awt.Color getBackgroundMain2() {
        return java.awt.Color.decode(POS.colors.getColorBackgroundMain2());
    }

    public static java.awt.Color getBackgroundDisplay() {
        return java.awt.Color.decode(POS.colors.getColorBackgroundDisplay());
    }

    public static java.awt.Color getBackgroundNotes() {
        return java.awt.Color.decode(POS.colors.getColorBackgroundNotes());
    }

    public static java.awt.Color getTextColorDisplay() {
        return java.awt.Color.decode(POS.colors.getColorTextDisplay());
    }

    public static java.awt.Color getColorButtonScrollBackground() {
        return java.awt.Color.decode(POS.colors.getColorButtonScrollBackground());
    }

    public static java.awt.Color getColorButtonScrollText() {
        return java.awt.Color.decode(POS.colors.getColorButtonScrollText());
    }

    public static boolean isPrinterProductionOnlyOnProductionProducts() {
        return printerProductionOnlyOnProductionProducts;
    }

    public static void setPrinterProductionOnlyOnProductionProducts(boolean printerProductionOnlyOnProductionProducts) {
        POS.printerProductionOnlyOnProductionProducts = printerProductionOnlyOnProductionProducts;
    }

    public static boolean isProductShowPriceExMva() {
        return productShowPriceExMva;
    }

    public static void setProductShowPriceExMva(boolean productShowPriceExMva) {
        POS.productShowPriceExMva = productShowPriceExMva;
    }

    public static boolean isBongShowVeilpris() {
        return bongShowVeilpris;
    }

    public static void setBongShowVeilpris(boolean bongShowVeilpris) {
        POS.bongShowVeilpris = bongShowVeilpris;
    }

    /**
     * Returns the last settlement for the current client, or if client has not
     * came through a settlement, new Date(0)
     *
     * @return
     */
    public static Date getLastSettlementTime() {
        // setLastSettlementTime accepts null, but this getter never returns null: it falls back to
        // the epoch, the same value the field starts with before any settlement.
        if (lastSettlementTime == null) {
            return new Date(0);
        } else {
            return lastSettlementTime;
        }
    }

    /**
     * Sets the last settlement.
     *
     * @param lastSettlementTime the lastSettlementTime to set
     */
    public static void setLastSettlementTime(Date lastSettlementTime) {
        POS.lastSettlementTime = lastSettlementTime;
    }

    public static int getCashDrawerDelayInMillisec() {
        return cashDrawerDelayInMillisec;
    }

    public static void setCashDrawerDelayInMillisec(int cashDrawerDelayInMillisec) {
        POS.cashDrawerDelayInMillisec = cashDrawerDelayInMillisec;
    }

    public static boolean isPrintBongDialogWhenOnlyCardPayment() {
        return printBongDialogWhenOnlyCardPayment;
    }

    public static void setPrintBongDialogWhenOnlyCardPayment(boolean printBongDialogWhenOnlyCardPayment) {
        POS.printBongDialogWhenOnlyCardPayment = printBongDialogWhenOnlyCardPayment;
    }

    public static boolean isBongUtleveringShowPris() {
        return bongUtleveringShowPris;
    }

    public static void setBongUtleveringShowPris(boolean abongUtleveringShowPris) {
        bongUtleveringShowPris = abongUtleveringShowPris;
    }

    public static boolean isFinalizeSettlementInPOS() {
        return finalizeSettlementInPOS;
    }

    public static void setFinalizeSettlementInPOS(boolean finalizeSettlementInPOS) {
        POS.finalizeSettlementInPOS = finalizeSettlementInPOS;
    }

    public static boolean isNoCashdrawer() {
        return noCashdrawer;
    }

    public static void setNoCashdrawer(boolean noCashdrawer) {
        POS.noCashdrawer = noCashdrawer;
    }

    private static boolean SettlementVerifoneTurnoverReport = false;
    private static boolean SettlementVerifoneZReport = false;

    public static boolean isSettlementVerifoneTurnoverReport() {
        return SettlementVerifoneTurnoverReport;
    }

    public static void setSettlementVerifoneTurnoverReport(boolean SettlementVerifoneTurnoverReport) {
        POS.SettlementVerifoneTurnoverReport = SettlementVerifoneTurnoverReport;
    }

    public static boolean isSettlementVerifoneZReport() {
        return SettlementVerifoneZReport;
    }

    public static void setSettlementVerifoneZReport(boolean SettlementVerifoneZReport) {
        POS.SettlementVerifoneZReport = SettlementVerifoneZReport;
    }
    /**
     * Public and static with no initializer; nothing in this class assigns it, so it stays null
     * until other code sets it.
     */
    public static Vim vim;
}
