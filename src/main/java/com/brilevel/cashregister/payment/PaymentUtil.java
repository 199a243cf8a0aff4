/*
 * Records payment transactions for the current receipt (bong) and runs the checkout that turns a
 * paid order into a cash invoice. newPaymentTransCompleteHode builds each payment row and saves it
 * at once, and createNewPayment also adds it to BongModel's payment list; getPayedAmount sums the
 * database rows and only reports when the in-memory list disagrees. completeTransactionAsProgress
 * runs completeTransaction as a progress-dialog task through TransactionRunnable, which keeps any
 * checked exception so it can be rethrown on the caller's side. completeTransaction checks the
 * paid total, stamps invoice fields on the order head, books stock, links stock movements, moves
 * the order, saves change as a return row and prints; the caller then opens the drawer and starts
 * a new order. Many methods read and change the shared static state in BongModel and POS, so they
 * expect a loaded order head and a logged-in seller.
 */
package com.brilevel.cashregister.payment;

import com.zirius.cms.CmsUtil;
import com.zirius.config.ConfigUtil;
import com.zirius.core.Workbench;
import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;
import com.zirius.dataObjects.firmakontoObject;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.paymentObject;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.dataObjects.varefifoObject;
import com.zirius.dataObjects.varejusteringObject;
import com.zirius.db.DBService;
import com.zirius.db.EntityService;
import com.zirius.db.jData;
import com.zirius.enhet.EnhetUtil;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.ZProgressDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.lager.LagerJusteringUtil;
import com.zirius.olfi.modules.lager.LagerStatusPanel;
import com.zirius.olfi.modules.lager.LagerUtil;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.regnskap.oppdatering.ordre.UpdateforbrukToRegnskap;
import com.zirius.olfi.modules.varer.options.InventorySettings;
import com.zirius.olfi.modules.varer.serienr.SerienrUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.InsufficientFundsException;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.login.LoginBoxComponent;
import com.brilevel.cashregister.menu.actions.Payin;
import com.brilevel.cashregister.menu.actions.Payout;
import com.brilevel.cashregister.menu.actions.ReturnBong;
import com.brilevel.cashregister.payment.actions.PayCurrentBongUtil;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.logger.PosLogUtil;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.DataFormatException;

import javax.swing.AbstractAction;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import jpos.JposException;

/**
 * Diverse payment relaterte metoder.
 * 
 */
public class PaymentUtil {


    /**
     * Maps an issuer id to one of three transaction codes: 0 gives 12001, exactly 1, 9 or 20 give
     * 12002, and any other value, negatives included, falls through to 12003.
     */
    public static int saftTransactionCodeForIssuerId(int issuerId) {
        if (issuerId == 0) {
            return 12001;
        }

        if (issuerId == 1 || issuerId == 9 || issuerId == 20) {
            return 12002;
        }

        return 12003;

    }

    public static void savePaymentTrans(hodeObject hode) {

        boolean faktura = false;



        if (faktura) {
            hode.setOrdretypeid(700);
        }

    }


    /**
     * Return all available payment methods.
     *
     * @return list of payments
     */
    public static List<paymentObject> getPaymentList() {
        // Only payment methods whose SELLINGALLOWED column is 1 are returned, read with
        // useLimit(false) like the other list queries in this class.
        DBService data = new DBService(paymentObject.class);
        data.addPersistentWhere("SELLINGALLOWED=1");
        data.useLimit(false);
        return (List<paymentObject>) data.getResult();
    }

    /**
     * Stores change handed back as a payment row with returnChange true, so the amount goes to
     * returnamount (rounded up to whole units) and paid stays zero. cardCode is fixed at 0 here,
     * so card media types end up with account number "0".
     */
    public static paymenttransObject addPaymentTransReturnAmount(hodeObject hode,
                                                                 BigDecimal returnAmount,
                                                                 String description,
                                                                 String cardnmbr,
                                                                 String banknbr,
                                                                 int paymentType,
                                                                 BigDecimal cashWithdrawelAmount,
                                                                 String terminalId, String terminalTransactionId) {

        int cardCode = 0;

        paymenttransObject newPaymentTransCompleteHode = newPaymentTransCompleteHode(hode.getHodeid(), hode.getLock_id(), paymentType, cardCode,
                returnAmount, true, description, cardnmbr, banknbr,
                terminalId, terminalTransactionId);

        // The withdrawal is only logged when it is strictly positive; a null or zero amount skips
        // the log entry and has no other effect.
        if (cashWithdrawelAmount != null && cashWithdrawelAmount.signum() > 0) {
            PosLogUtil.CashWithdrawl(hode.getHodeid(), cashWithdrawelAmount.toString());
        }
        return newPaymentTransCompleteHode;
    }


    /**
     * Builds, saves and returns one paymenttrans row for the given head id and lock id. With
     * returnChange true the amount is treated as change: paid and paidtotal are zero,
     * paidforeigncurr keeps the raw amount and the caller's description is used. Otherwise paid,
     * paidtotal and paidforeigncurr all carry the amount and the description comes from the
     * payment method. description must not be null because it is compared further down, and
     * paymentType must name an existing payment method because its description and currency symbol
     * are read.
     */
    public static paymenttransObject newPaymentTransCompleteHode(int hodeid, String lockId, int paymentType, int cardCode, BigDecimal amount, boolean returnChange, String description, String cardnmbr, String banknbr
            , String terminalId, String terminalTransactionId) {
        DBService<paymenttransObject> data = new DBService(paymenttransObject.class);
        paymenttransObject payTransObj = data.ny();
        payTransObj.setHodeid(hodeid);
        payTransObj.setPaymentid(paymentType);
        payTransObj.setQuantity(new BigDecimal(BigInteger.ONE));
        if (returnChange) {
            // RoundingMode.UP rounds away from zero, so 12.30 becomes 13 and -12.30 becomes -13;
            // an amount with no fraction is unchanged.
            payTransObj.setReturnamount(amount.setScale(0, RoundingMode.UP));
            payTransObj.setPaid(BigDecimal.ZERO);
            payTransObj.setPaidforeigncurr(amount);
            payTransObj.setPaidtotal(BigDecimal.ZERO);
            payTransObj.setDescription(description);
        } else {
            payTransObj.setReturnamount(BigDecimal.ZERO);
            payTransObj.setPaid(amount);
            payTransObj.setPaidforeigncurr(amount);
            payTransObj.setPaidtotal(amount);
        }
        payTransObj.setAccountnbr("0");
        payTransObj.setDate_time(new Timestamp(System.currentTimeMillis()));
        // Both media fields copy paymentType, so the checks on getMediamember below are in effect
        // checks on the payment type passed in.
        paymentObject payment = getPaymentObject(paymentType);
        payTransObj.setMediamember(paymentType);
        payTransObj.setMedianmbr(paymentType);
        if (!returnChange) {
            payTransObj.setDescription(payment.getMediadescription());
        }
        // Pay-in and pay-out rows keep their marker description even when returnChange is false,
        // overriding the payment method description set just above.
        if (description.equalsIgnoreCase(Payin.payInVareid) || description.equalsIgnoreCase(Payout.payOutVareid)) {
            payTransObj.setDescription(description);
        }
        // Types 20 and 2 both store the card and bank numbers and use cardCode as account number;
        // every other type keeps the account number "0" set earlier.
        if (payTransObj.getMediamember() == 20) {
            System.out.println("Er bankkort betalig ...");
            payTransObj.setCardnmbr(cardnmbr);
            payTransObj.setBanknbr(banknbr);
            payTransObj.setAccountnbr(cardCode + "");
        }
        if (payTransObj.getMediamember() == 2) {
            System.out.println("Betaling med kort uten integrasjon");
            payTransObj.setCardnmbr(cardnmbr);
            payTransObj.setBanknbr(banknbr);
            payTransObj.setAccountnbr(cardCode + "");
        }
        // For type 40 (gift card, per the inline note) the card number is stored as chequenmbr;
        // all other types get an empty string there, not null.
        if (payTransObj.getMediamember() == 40) { //Gavekort
            System.out.println("Betaling Gavekort : " + cardnmbr);
            payTransObj.setChequenmbr(cardnmbr);
        } else {
            payTransObj.setChequenmbr("");
        }
        payTransObj.setCurrencysymbol(payment.getCurrsymbol());
        // Department, seller and workstation come from the current POS login, so
        // UserModel.getSelger() must return a seller. Rows start as not updated and with session
        // id "0".
        payTransObj.setAvdelingid(POS.getDepartmentID());
        payTransObj.setSelgerid(UserModel.getSelger().getSelgerid());
        payTransObj.setWorkstationid(POS.getWorkstationID() + "");
        payTransObj.setUpdated(false);
        payTransObj.setSessionid("0");
        payTransObj.setLock_id(lockId);
        // The row is saved before it is returned, so callers always get a persisted object; adding
        // it to BongModel's list is left to callers such as createNewPayment.
        data.lagre(payTransObj);
        return payTransObj;
    }

    /**
     * Returnerer payments for gitt hodeid.
     * 
     * @param hodeid
     * @return paymentliste
     */
    public static List<paymenttransObject> getPaymentTrans(int hodeid) {

        // Reads every payment row for one order head, sorted by paymenttransid; the list created
        // first is simply replaced by the query result.
        List<paymenttransObject> list = new ArrayList<>();
        DBService<paymenttransObject> data = new DBService<paymenttransObject>(paymenttransObject.class);
        data.addPersistentWhere("hodeid=" + hodeid);
        data.useLimit(false);
        data.setOrderBy("paymenttransid");
        list = data.getResult();
        return list;
    }

    /**
     * Rows of one session sorted by payment id and then head id, so rows of the same method come
     * together. If the query throws, the error is printed and the empty list is returned, so a
     * failure looks the same as a session with no payments.
     */
    public static List<paymenttransObject> getPaymentTrans(String sessionID) {
        List<paymenttransObject> list = new ArrayList<>();
        DBService<paymenttransObject> data = new DBService<paymenttransObject>(paymenttransObject.class);
        data.addPersistentWhere("sessionid='" + sessionID + "'");
        data.setOrderBy("paymentid, hodeid");
        data.useLimit(false);
        try {
            list = (List) data.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns each distinct payment id used in a session as an Integer. The do-while only runs
     * after gotoFirst succeeds, so no matching rows give an empty list, and the connection is
     * closed in finally even when reading fails.
     */
    public static List getPaymentIdListForSession(String sessionID) {
        List list = new ArrayList<>();
        jData sql = new jData();
        try {
            sql.query("select distinct paymentid from paymenttrans where sessionid='" + sessionID + "'");
            if (sql.gotoFirst()) {
                do {
                    list.add(sql.getPropertyint("paymentid"));
                }
                while (sql.gotoNext());
            }
        }
        finally {
            sql.close();
        }
        return list;
    }

        /**
         * Like the session query above but narrowed to one workstation and one payment id, with no
         * ordering; a failing query is printed and yields an empty list.
         */
        public static List<paymenttransObject> getPaymentListForSessionByPaymentID(String workstationId, String sessionID, int paymentid) {
        List<paymenttransObject> list = new ArrayList<>();
        DBService data = new DBService<paymenttransObject>(paymenttransObject.class);
        data.addPersistentWhere("workstationid='" + workstationId +"' and sessionid='" + sessionID + "' and paymentid=" + paymentid);
        data.useLimit(false);
        try {
            list = (List) data.getResult();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Hent paymentinfo basert på paymentid.
     *
     * @param paymentID
     * @return
     */
    public static paymentObject getPaymentObject(int paymentID) {
        // Loads a single payment method by id through DBService.hente and returns the loaded
        // model; newPaymentTransCompleteHode reads its description and currency symbol from this
        // result.
        DBService data = new DBService(paymentObject.class);
        data.hente(4, paymentID);
        paymentObject payment = (paymentObject) data.getModel();
        return payment;
    }

    /**
     * The lower bound is inclusive: fromPaymentId 10 returns the methods with id 10, 11 and up
     * that are open for sale.
     */
    public static List<paymentObject> getPaymentObjectList(int fromPaymentId) {
        DBService data = new DBService(paymentObject.class);
        data.addPersistentWhere(" paymentid>=" + fromPaymentId + " and SELLINGALLOWED=1");
        return data.getResult();
    }

    /**
     * Loads one firmakonto row by id in the same way getPaymentObject loads a payment method.
     */
    public static firmakontoObject getCardPaymentType(int cardPaymentType) {
        DBService data = new DBService(firmakontoObject.class);
        data.hente(4, cardPaymentType);
        firmakontoObject cardPayment = (firmakontoObject) data.getModel();
        return cardPayment;
    }


    /**
     * Reads the head's rows from the database rather than BongModel's list and stops at the first
     * row with media member 20.
     */
    public static boolean paymentWithCardDone(int hodeid) {
        for (paymenttransObject t : getPaymentTrans(hodeid)) {
            if (t.getMediamember() == 20) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads every row of the head and deletes them one at a time through removePayment, so each
     * deletion also updates BongModel's list, logs a correction and refreshes the payment total.
     * An exception ends the loop and is only printed, so rows after it remain.
     */
    public static void removeAllPayment(int hodeid) {
        jData data = new jData();
        try {
            List<paymenttransObject> all = EntityService.getAll(paymenttransObject.class, "hodeid=" + hodeid);
            for (paymenttransObject payment : all) {
                removePayment(payment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            data.close();
        }
    }

    /**
     * The in-memory list, the correction log and the total display are touched only when the
     * database delete reports at least one row; otherwise false is returned and nothing else
     * changes. The log entry is written against the current BongModel head.
     */
    public static boolean removePayment(paymenttransObject payment) {
        int delete = new DBService(paymenttransObject.class).delete(payment);
        if (delete > 0) {
            BongModel.getPaymentList().remove(payment);
            PosLogUtil.TransactionCorrection(BongModel.getHode(), payment.getDescription() + ";" + payment.getPaid());
            POS.getComponentController().getPaymentTotalComponent().init();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sums paid both from BongModel's list and from the database rows of the current head, prints
     * when they differ and always returns the database total. Change rows carry paid zero, so they
     * never lower the total: with 150 due and 200 paid the result stays 200 after a 50 change row
     * is saved.
     */
    public static BigDecimal getPayedAmount() {
        BigDecimal payedAmount = BigDecimal.ZERO;
        for (paymenttransObject t : BongModel.getPaymentList()) {
            payedAmount = payedAmount.add(t.getPaid());
        }
        BigDecimal payedAmountDB = BigDecimal.ZERO;
        List<paymenttransObject> paymentTrans = getPaymentTrans(BongModel.getHode().getHodeid());
        for (paymenttransObject tt : paymentTrans) {
            payedAmountDB = payedAmountDB.add(tt.getPaid());
        }
        if (payedAmount.compareTo(payedAmountDB) != 0) {
            System.out.println("ERROR: Diff i payemnlist Ordemodel: " + payedAmount + " DB:" + payedAmountDB);
        }
        return payedAmountDB;
    }

    /**
     * Looks only at the in-memory list for media number 50, the type completeTransaction uses when
     * change is given as a credit note.
     */
    public static boolean isCreditNotePayedUsed() {
        for (paymenttransObject t : BongModel.getPaymentList()) {
            if (t.getMedianmbr() == 50) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the in-memory list for media number 40, the type newPaymentTransCompleteHode
     * treats as gift card.
     */
    public static boolean isGiftCardPayementUsed() {
        for (paymenttransObject t : BongModel.getPaymentList()) {
            if (t.getMedianmbr() == 40) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs completeTransaction as the task of a progress dialog, then rethrows what the runnable
     * caught in the order insufficient funds, move order, JPOS. At most one of them is set, since
     * the runnable's try ends at the first throw. The checks read the runnable after showDialog
     * returns and rely on the task having finished by then.
     */
    public static BigDecimal completeTransactionAsProgress(String message, String cardnmbr, String banknbr,
                                                           boolean creditNoteMode, String baxiPrint, boolean isCashUsed, BigDecimal cashWithdrawelAmount) throws InsufficientFundsException, MoveOrderException, JposException {
        // Transaksjonen kjøres som en task i en progressdialog
        ZProgressDialog progressDialog = MessageBox.createProgressBar(message);
        TransactionRunnable runnable = new TransactionRunnable(cardnmbr, banknbr, creditNoteMode, baxiPrint, cashWithdrawelAmount, progressDialog);
        progressDialog.addTask(runnable);
        progressDialog.showDialog();
        InsufficientFundsException e = runnable.getEx();
        if (e != null) {
            throw e;
        }
        MoveOrderException mx = runnable.getMx();
        if (mx != null) {
            throw mx;
        }
        JposException jx = runnable.getJx();
        if (jx != null) {
            throw jx;
        }


        // Only the integer part of the change is tested: 0.60 has intValue 0, so no subtitle, no
        // display text, and the drawer opens only if cash was used.
        BigDecimal returnAmount = runnable.getResult();
        System.out.println("Returbeløp : " + returnAmount);

        if (returnAmount.intValue() > 0) {
            System.out.println("Returbeløp er > 0 : " + returnAmount);
            progressDialog.setBannerSubTitle("Retur kontant NOK");
        }

        // The default text asks to close the drawer; with change due it becomes the amount rounded
        // half up to whole kroner, so 12.50 shows "Returbeløp : 13 NOK". Credit-note mode only
        // swaps the subtitle shown on the customer display.
        String responseMessage = "Lukk kasseskuff for å fortsette";
        if (returnAmount.intValue() > 0) {
            String responseTitle = "Bong: " + POS.lastConfirmedBongID;
            String responseSubtitle = "Kontanter NOK";
            responseMessage = "Returbeløp : " + returnAmount.setScale(0, RoundingMode.HALF_UP) + " NOK";
            // Hvis modus er tilgodelapp, så endre label.
            if (creditNoteMode) {
                responseTitle = "Bong: " + POS.lastConfirmedBongID;
                responseSubtitle = "Tilgodelapp NOK";
                responseMessage = "Returbeløp : " + returnAmount.setScale(0, RoundingMode.HALF_UP) + " NOK";
            }
            // Vis returbeløpet på kundedisplayet.
            DisplayUtil.printRaw(responseSubtitle, responseMessage);
        }

        // Åpne kasseskuff ved returbeløp eller kontantbetaling.
        if (returnAmount.intValue() > 0 || isCashUsed()) {
            // The drawer opens when whole-kroner change is due or a cash row exists; isCashUsed
            // reads the current head, so this must run before createNewOrder below replaces it. A
            // failure to open is shown but does not stop the checkout.
            try {
                JPOSUtil.openDrawer(null, responseMessage, UserModel.getSelger().getSelgerid());
            } catch (JposException ex) {
                MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Kunne ikke åpne kasseskuff", ex, false).showDialog();
            }
        } else {
            System.out.println("Betaling er gjort med integrert kortterminal");
        }

        // Opprett en ny ordre for å starte en handel på tom ordre.
        BongModel.createNewOrder();
        // createNewOrder above has already replaced the current head with an empty order, so
        // anything that needs the paid order has to happen earlier.
        OverlayController.closeAllOverlay();

        // The login dialog is forced only when a user is logged in and the automatic logout
        // setting is exactly 999.
        if (UserModel.isLoggedIn() && POS.getLogoutAtomatic() == 999) {
            LoginBoxComponent.showLoginDialog(true, true, true);
        }
        POS.getComponentController().getLoginInfoComponent().refresh();
        return returnAmount;
    }

    /**
     * Shows the message in a label whose font is adjusted by UiUtils, inside a wrapper dialog that
     * closes on a click outside; the credit-note button uses it to show the change.
     */
    private static void showPaymentResponseDialog(String responseTitle, String responseSubtitle, String responseMessage) {
        JLabel multilineLabel = new JLabel(responseMessage);
        UiUtils.deriveAndModifyFontSize(10f, multilineLabel);
        StandardDialog createWrapperDialog = StandardDialog.createWrapperDialog(Workbench.getMainFrame(),
                responseTitle,
                responseSubtitle,
                ZiriusIcons.getIcon("images/32/money2.png"),
                null,
                multilineLabel, true);
        createWrapperDialog.setCloseOnClickOutside(true);
        createWrapperDialog.showDialogInCenter();
    }

    /**
     * Reads the database rows of the current head, so cash payments must be saved before this
     * runs; stops at the first row with media number 1.
     */
    public static boolean isCashUsed() {
        for (paymenttransObject t : getPaymentTrans(BongModel.getHode().getHodeid())) {
            if (t.getMedianmbr() == 1) { //paymentid for kontanter er 1
                System.out.println("Har kontantbetaling");
                return true;
            }
        }
        return false;
    }

    /**
     * Avgjør om kvittering skal skrives ut. Finnes det en annen betalingsmåte
     * enn bankkort, returneres true. Er alle betalinger bankkort, spørres
     * brukeren om utskrift når dette er slått på.
     *
     * @param paymentList
     * @return true hvis kvittering skal skrives ut
     */
    private static boolean isOnlyCardPayment(List<paymenttransObject> paymentList) {
        // With the setting off, true is returned without looking at the list. With it on, an empty
        // list reaches the question, since no row shows another method. Change rows are never in
        // this list, because addPaymentTransReturnAmount only saves them, so a cash change row
        // does not force printing.
        if (POS.isPrintBongDialogWhenOnlyCardPayment()) {
            for (paymenttransObject p : paymentList) {
                if (p.getMedianmbr() != 20) { // 20=bankkort
                    System.out.println("betmåte : " + p.getMedianmbr());
                    return true; // Det er en annen betalingsmåte enn kort.
                }
            }
            return QuestionDialogHelper.showQuestionMessageBox("Betalingsmåte er bare kort", "Ønsker du utskrift av kvittering");
        } else {
            return true;
        }
    }

    /**
     * Carries completeTransaction's arguments into the progress task and keeps either its result
     * or the one checked exception it threw, so the calling side can read them after the dialog.
     * All four outcome fields stay null until run ends, and result stays null when an exception
     * was caught.
     */
    static class TransactionRunnable extends ProgressRunnable {

        private final String cardnmbr;
        private final String banknbr;
        private final String baxiPrint;
        private final boolean creditNoteMode;
        private InsufficientFundsException ex;
        private MoveOrderException mx;
        private JposException jx;
        private BigDecimal result;
        private BigDecimal cashWithdrawelAmount;

        public TransactionRunnable(String cardnmbr, String banknbr, boolean creditNoteMode,
                                   String baxiPrint, BigDecimal cashWithdrawelAmount, ProgressWorker... worker) {
            // completeTransactionAsProgress passes the progress dialog itself as the worker.
            super(worker);
            this.cardnmbr = cardnmbr;
            this.banknbr = banknbr;
            this.creditNoteMode = creditNoteMode;
            this.baxiPrint = baxiPrint;
            this.cashWithdrawelAmount = cashWithdrawelAmount;
        }

        @Override
        public void run() {
            try {
                // Only these three checked exceptions are stored; anything else thrown by
                // completeTransaction is not caught here and never reaches the getters.
                result = completeTransaction(cardnmbr, banknbr, creditNoteMode, baxiPrint, cashWithdrawelAmount);
            } catch (InsufficientFundsException lex) {
                this.ex = lex;
            } catch (MoveOrderException lmx) {
                this.mx = lmx;
            } catch (JposException ljx) {
                this.jx = ljx;
            }
        }

        public InsufficientFundsException getEx() {
            return ex;
        }

        public void setEx(InsufficientFundsException ex) {
            this.ex = ex;
        }

        public MoveOrderException getMx() {
            return mx;
        }

        public void setMx(MoveOrderException mx) {
            this.mx = mx;
        }

        public JposException getJx() {
            return jx;
        }

        public void setJx(JposException jx) {
            this.jx = jx;
        }

        /**
         * Returns the change amount computed by completeTransaction, or null if run has not
         * finished or an exception was stored.
         */
        @Override
        public BigDecimal getResult() {
            return result;
        }

        public void setResult(BigDecimal result) {
            this.result = result;
        }

    }

    /**
     * Refuses internal-customer orders, checks the paid total, turns the current order into a cash
     * invoice under a new receipt number, books stock and serials, moves the order, saves any
     * change and prints. The return value is the absolute difference between due and paid at two
     * decimals. Every step works on the static BongModel head, so the current order must not
     * change while this runs.
     */
    public static BigDecimal completeTransaction(String cardnmbr, String banknbr, boolean creditNote, String baxiPrint, BigDecimal cashWithdrawelAmount)
            throws InsufficientFundsException, MoveOrderException, JposException {
        //For intern fakturering:: Bong kan ikke betales. Bong må annføres i kredittsalg.
        boolean internkunde = BongModel.getHode().getInternkunde();
        if (internkunde) {
            throw new MoveOrderException("Dette er en internordre og kan ikke betales i Kassen. Må annføres(Kreditt)!");
        }

        // Worked case for the check below: 100.40 due rounds to 100, so 100.00 paid passes and
        // leaves a 0.40 difference for returnAmount.
        BigDecimal amountToPay = BongModel.getHode().getFakturabelop().setScale(2, RoundingMode.HALF_UP);
        System.currentTimeMillis();
        // Compared in whole kroner, rounded as the payment dialog does: 100.90 due is 101.
        if (amountToPay.setScale(0, RoundingMode.HALF_UP).compareTo(getPayedAmount().setScale(0, RoundingMode.HALF_UP)) > 0) {
            // The customer display is told before the exception is thrown; no head field has been
            // changed yet, so the order stays open for further payments.
            System.out.println(amountToPay + " For lite beløp :" + getPayedAmount());
            DisplayUtil.paymentNotEnough();
            throw new InsufficientFundsException(amountToPay + " > " + getPayedAmount());
        }

        System.currentTimeMillis();
        
        /** lagre faktura */
        int fakturanr = POS.getNewBongID();
        // The receipt number is only requested after the funds check passes and becomes the
        // invoice number; the head is marked as a cash invoice dated today with today as due date,
        // payment method id 2, no invoice fee, no partial delivery and not part of a collective
        // invoice.
        long time1 = System.currentTimeMillis();
        BongModel.getHode().setBruk_fakturagebyr(false);
        BongModel.getHode().setFaktura_timestamp(new Timestamp(time1));
        BongModel.getHode().setKontantfaktura(true);
        BongModel.getHode().setStopprint(true);
        BongModel.getHode().setDellevering(false);
        BongModel.getHode().setBetalingsmateid(2);
        BongModel.getHode().setFakturadato(new Date());
        BongModel.getHode().setForfallsdato(new Date());
        BongModel.getHode().setSamlefaktura(false);
        BongModel.getHode().setFakturanr(fakturanr);

        System.currentTimeMillis();

        System.currentTimeMillis();

            // The two-argument juster is overridden to book stock for the order lines without user
            // dialogs; the panel is then driven by activate, juster and lagreDao in that order.
            LagerStatusPanel lagerStatusPanel = new LagerStatusPanel(BongModel.getOrdreDAO()) {
                @Override
                public void juster(String bevegtxt, int beveg_id) {
                    // All lines are reserved first, then each stock-controlled line with a
                    // remaining quantity gets its own stock adjustment; lines with zero remaining
                    // or without stock control are skipped.
                    StringBuilder melding = new StringBuilder();
                    reserver(false);
                    List<linjeObject> linjer = BongModel.getOrdreDAO().getOrdreLinjer().getLinjer();
                    for (linjeObject line : linjer) {
                        if (line.getAntallrest().compareTo(BigDecimal.ZERO) == 0 || !line.getLagerstyring()) {
                            continue;
                        }
                        // Items that require a serial or batch number cannot be adjusted
                        // automatically, so they are only named in the message and skipped; the
                        // query returns a row only for such items.
                        if (line.getVareid() != null) {// kontroll på serie eller batchnr
                            jData sql = new jData();
                            try {
                                sql.query("select 1 from varer where vareid = '" + line.getVareid() + "' and (SERIENR > 0 or BATCHNR>0) ");
                                if (sql.gotoFirst()) {
                                    melding.append("Kunne ikke justere vare ")
                                            .append(line.getVareid())
                                            .append(" - ")
                                            .append(line.getVarenavn())
                                            .append(", den krever serie eller batchnr\n");
                                    continue;
                                }
                            } 
                            finally {
                                sql.close();
                            }
                        }
                        // A missing or zero unit factor is set to 1 on the line itself before the
                        // adjustment is built.
                        if (line.getEnhetsfaktor() == null || line.getEnhetsfaktor().compareTo(BigDecimal.ZERO) == 0) {
                            line.setEnhetsfaktor(BigDecimal.ONE);
                        }
                        DBService vareJustDbService = new DBService(varejusteringObject.class);
                        vareJustDbService.ny();
                        if (line.getEnhetsfaktor().compareTo(BigDecimal.ZERO) == 0) {
                            line.setEnhetsfaktor(BigDecimal.ONE);
                        }
                        varejusteringObject vareJust = (varejusteringObject) vareJustDbService.getModel();
                        // The remaining quantity is booked in the item's base unit with factor 1,
                        // at the line's cost price, into the item's default location in the order
                        // head's warehouse; batchnr carries the workstation id.
                        vareJust.setAntall(line.getAntallrest());
                        vareJust.setBevegtxtid(beveg_id);
                        vareJust.setBevegtxtnavn(bevegtxt);
                        vareJust.setEnhet(EnhetUtil.getBasisEnhetForVare(line.getVareid()));
                        vareJust.setEnhetsfaktor(BigDecimal.ONE);
                        vareJust.setKostpris(line.getKostpris());
                        vareJust.setLagerid(line.getLagerid());
                        vareJust.setLokasjonid(LagerUtil.getDefaultLokasjon(line.getVareid(), BongModel.getOrdreDAO().getHodeModel().getLagerid()));
                        vareJust.setOppdatert(false);
                        vareJust.setSkrevet(false);
                        vareJust.setBatchnr(POS.getWorkstationID());
                        vareJust.setVareid(line.getVareid());
                        vareJust.setVarenavn(line.getVarenavn());
                        List<varejusteringObject> list = new ArrayList<>();
                        list.add(vareJust);
                        // A failed commit is only printed and the loop goes on; when the inventory
                        // settings enable it, the same adjustment is also posted to accounting,
                        // again only printing failures.
                        try {
                            LagerJusteringUtil.commitLagerJustering(list, false, false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            if (((InventorySettings) ConfigUtil.getClientConfig(false, false, "inventorySettings", InventorySettings.class)).isInventoryChange()) {
                                UpdateforbrukToRegnskap.doBeholdingsendring(list);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        vareJustDbService.lagre(vareJustDbService.getModel());
                        // After the adjustment row is saved the line is set to picked for all
                        // stock, and a message per line is logged against the order head.
                        lager.setLinjeTilPlukket(line, false, lager._ALLE, false);
                        String msg = "Justert inn " + vareJust.getAntall() + " " + line.getEnhet() + " av " + line.getVareid() + " - " + line.getVarenavn();
                        melding.append(msg + "\n");
                        PosLogUtil.AutoJusteringOgReservasjon(BongModel.getOrdreDAO().getHodeModel(), msg);
                    }
                    if (!Workbench.isServer() && melding.length() != 0) {
                    }
                }

                // Delegates with onlyInnkjop false, so every line is reserved against all stock.
                private void reserver(boolean showMessage) {
                    reserver(showMessage, false);
                }

                /**
                 * Reserver varer som skal ryddes
                 *
                 */
                private void reserver(boolean showMessage, boolean onlyInnkjop) {
                    // Marks every order line as picked, purchase-side only when onlyInnkjop is
                    // set, and builds a text with the delivered quantity divided by the unit
                    // factor to two decimals half up: 12 delivered with factor 6 reads "Reservert
                    // 2.00". A null or zero factor becomes 1 first, so the division cannot fail on
                    // it.
                    StringBuffer melding = new StringBuffer();
                    List linjer = BongModel.getOrdreDAO().getOrdreLinjer().getLinjer();


                    for (Iterator iterator = linjer.iterator(); iterator.hasNext();) {
                        linjeObject x = (linjeObject) iterator.next();

                        if (onlyInnkjop) {
                            lager.setLinjeTilPlukket(x, false, lager._INNKJOP, false);
                        } else {
                            lager.setLinjeTilPlukket(x, false, lager._ALLE, false);
                        }

                        if (x.getEnhetsfaktor() == null || x.getEnhetsfaktor().compareTo(BigDecimal.ZERO) == 0) {
                            x.setEnhetsfaktor(BigDecimal.ONE);
                        }
                        String msg = "Reservert " + x.getAntalllevert().divide(x.getEnhetsfaktor(), 2, BigDecimal.ROUND_HALF_UP) + " " + x.getEnhet() + " av " + x.getVareid() + " - " + x.getVarenavn();
                        melding.append(msg + "\n");
                    }

                    if (melding.length() != 0 && showMessage) {
                    }
                }
            };
        // The panel is activated before adjusting, and lagreDao is called afterwards on the same
        // order DAO the adjusted lines came from.
        lagerStatusPanel.activate();
        lagerStatusPanel.juster();
        lagerStatusPanel.lagreDao();
        System.currentTimeMillis();

        //Koble varebevegelse til hode
        System.currentTimeMillis();
        // Links stock movements to this head, workstation batch and invoice number when they carry
        // text id 777, were registered today by this head's seller and have no head yet. Any such
        // movement by the same seller earlier today that is still unlinked is attached here as
        // well.
        jData sql = new jData();
        try {
            String updateSql = "update varebevegelse set hodeid="
                    + BongModel.getHode().getHodeid() + ", BATCH='"
                    + POS.getWorkstationID() + "' " + ", FAKTURANR=" + fakturanr + " "
                    + " where DATE(REGDATO) = DATE(NOW())"
                    + " and BRUKER='" + BongModel.getHode().getSelgerid() + "'"
                    + " and HODEID=0"
                    + " and BEVEGTXTID=777 ";
            sql.queryUpdateInt(updateSql);
        }
        finally {
            sql.close();
        }

        // For each serial-controlled line, every FIFO row of this head and line gets the line's
        // first serial number, is saved and is reserved one row at a time. A line with no serials
        // throws on get(0); that is printed and the rest of that line is skipped.
        if (POS.isRegNewSerialOnSale()) {
            for (linjeObject linjeX : BongModel.getLinjer()) {
                String vareid = linjeX.getVareid();
                if (vareUtil.isSerienrStyrt(vareid)) {
                    System.out.println("Er serienummer linje og loope igjennom...: " + vareid);
                    //finn serienummer brukt i bongen
                    DBService dbs;
                    try {
                        dbs = new DBService(varefifoObject.class);
                        String where = "varefifo.hodeid=" + linjeX.getHodeid() + " and varefifo.linjeid=" + linjeX.getLinjeid();
                        System.out.println("fifo where: " + where);
                        dbs.addPersistentWhere(where);
                        dbs.useLimit(false);
                        List<varefifoObject> fifoList = (List) dbs.getResult();
                        for (varefifoObject fifo : fifoList) {
                            String serienr = linjeX.getSerienr().get(0) + "";
                            fifo.setSerienrid(serienr);
                            fifo.setHodeid(linjeX.getHodeid());
                            dbs.lagre(fifo);
                            List<varefifoObject> serialsX = new ArrayList<>();
                            serialsX.add(fifo);
                            System.out.println("XXXLInjeid: " + linjeX.getLinjeid());
                            SerienrUtil.reserverSerienr(BongModel.getHode(), linjeX, serialsX);
                            System.out.println("Lagrer serienr på fifo : " + serienr);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The order is moved only after the stock, movement and serial bookings are done.
        BongFactory.flyttOrdre(BongModel.getOrdreDAO(), 901);

        // Change is the absolute difference at two decimals: 187.50 due and 200 paid gives 12.50.
        // Rounding in the funds check leaves underpayments below 1, and the intValue test below
        // ignores any difference under 1, so no change row comes from rounding.
        BigDecimal returnAmount = amountToPay.subtract(getPayedAmount()).abs().setScale(2, RoundingMode.HALF_UP);
        System.currentTimeMillis();
        
        // 12.50 has intValue 12, so a change row is saved; the display gets 12.50 and the row gets
        // 12.50 rounded half up to 13.
        if (returnAmount.intValue() > 0) {
            DisplayUtil.paymentOkWithReturn(returnAmount);

            // Change goes out as cash (type 1) unless credit-note mode asks for type 50.
            String returnText = "Retur NOK"; // Kontanter
            int paymentType = 1; // kontanter..

            // Hvis modus er tilgodelapp, så endre label..
            if (creditNote) {
                paymentType = 50;
                returnText = "Tilgodelapp";
            }
            BigDecimal returnAmountScaled = returnAmount.setScale(0, RoundingMode.HALF_UP);
            // The change row is saved with empty terminal ids and is not added to BongModel's
            // list.
            createNewReturnAmount(returnAmountScaled, returnText, cardnmbr, banknbr, paymentType, cashWithdrawelAmount, "", "");
            PosLogUtil.TransactionOther(BongModel.getHode(), "RETURN AMOUNT: " + returnAmountScaled);
        }

        System.currentTimeMillis();

        // Whether to print is decided from the in-memory list; a JPOS error while printing is
        // shown as a printer message and not rethrown, so the sale still completes.
        try {
            /* Dersom en annen betalingsmåte enn kort er brukt, så skal det alltid
             * skrives ut bong/kopi.
             */
            boolean print = isOnlyCardPayment(BongModel.getPaymentList());

            completeTransImpl(creditNote, returnAmount, baxiPrint, print);

        }
        catch (JposException e) {
            MessageBox.createErrorMessageBox("Feil", "Klarte ikke skrive ut salgskvittering. Kontroller printer.\n\n Du kan skrive ut kopi fra fullførte salg. ").showDialog();
        }
        // Signature or key errors while logging the cash sale are printed and do not stop the
        // sale.
        try {
            PosLogUtil.TransactionCashSale(BongModel.getHode());
        }
        catch (SignatureException | NoSuchAlgorithmException | InvalidKeyException | IllegalStateException ex) {
            ex.printStackTrace();
        }

        // Set last, after the head got its invoice number; completeTransactionAsProgress and the
        // credit-note dialog read it for their titles once this returns.
        POS.lastConfirmedBongID = BongModel.getHode().getFakturanr();

        return returnAmount;
    }


    /**
     * Updates transactions on the order DAO, prints the receipt, prints a production copy in
     * production mode and turns return mode off. A JposException from the receipt print skips the
     * production print and the return-mode reset.
     */
    private static void completeTransImpl(boolean creditNote, BigDecimal returnAmount, String baxiPrint, boolean print) throws JposException {
        PayCurrentBongUtil.updateTransactions(BongModel.getOrdreDAO());

        PrintBongService.printSalesReceipt(BongModel.getHode(), BongModel.getLinjer(), POS.isBongReturnMode(),
                creditNote, print, returnAmount, baxiPrint);

        if (POS.isPrinterProductionMode()) {
            try {
                PrintBongService.printProductionBong(BongModel.getHode(), BongModel.getLinjer(), true);
            }
            catch (Exception eee) {
                MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + eee, eee).showDialog();
            }
        }

        ReturnBong.setBongReturnMode(false, false);

    }

    /**
     * Saves a paid cash row (type 1, card code 1) for the given head; the description is kept only
     * when it equals the pay-in or pay-out id. The row is not added to BongModel's list.
     */
    public static void createNewPaymentInskuddUttak(hodeObject hode, BigDecimal amount, String description, String cardnmbr, String banknbr) throws Exception {
        newPaymentTransCompleteHode(hode.getHodeid(), hode.getLock_id(), 1, 1, amount, false, description, cardnmbr, banknbr, "", "");
    }

    /**
     * Same as the full overload with empty terminal id and terminal transaction id.
     */
    public static void createNewPayment(int paymentType, int cardCode, BigDecimal amount, String cardnmbr, String banknbr) {
        createNewPayment(paymentType, cardCode, amount, cardnmbr, banknbr, "", "");
    }

    /**
     * Saves a paid row for the current head, logs it with the method description and adds it to
     * BongModel's list, keeping getPayedAmount's two totals in step.
     */
    public static void createNewPayment(int paymentType, int cardCode, BigDecimal amount, String cardnmbr, String banknbr, String terminalId, String terminalTransactionId) {
        System.err.println("amount :" + amount);
        paymenttransObject payment = newPaymentTransCompleteHode(BongModel.getHode().getHodeid(), BongModel.getHode().getLock_id(), paymentType, cardCode, amount, false, "", cardnmbr, banknbr, terminalId, terminalTransactionId);
        PosLogUtil.TransactionReceivingPayment(BongModel.getHode(), payment.getDescription() + ";" + amount);
        BongModel.getPaymentList().add(payment);

    }

    /**
     * Register return amount as a new payment trans.
     */
    public static void createNewReturnAmount(BigDecimal returnAmount, String description, String cardnmbr, String banknbr, int paymentType, BigDecimal cashWithdrawelAmount, String terminalId, String terminalTransactionId) {
        // Uses the current BongModel head; the saved change row is not added to the in-memory
        // payment list.
        addPaymentTransReturnAmount(BongModel.getHode(), returnAmount, description, cardnmbr, banknbr, paymentType, cashWithdrawelAmount, terminalId, terminalTransactionId);
    }

    /**
     * Reloads the list from the database, then clears the in-memory list and refreshes the total
     * display; the rows in paymenttrans are left in place.
     */
    public static void removeAllCashTranses() {
        loadPaymentsFromDb(BongModel.getHode().getHodeid());
        List<paymenttransObject> list = BongModel.getPaymentList();
        for (int i = 0; i < list.size(); i++) {
            try {
                paymenttransObject t = list.get(i);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        BongModel.getPaymentList().clear();
        POS.getComponentController().getPaymentTotalComponent().init();

    }


    /**
     * Replaces BongModel's list with the head's database rows in paymenttransid order.
     */
    public static void loadPaymentsFromDb(int hodeId) {

        BongModel.setPaymentList(getPaymentTrans(hodeId));
    }

    /**
     * Collects the distinct payment ids of an in-memory list; the set keeps no order and
     * duplicates collapse.
     */
    public static Set<Integer> getPaymentIdListForSession(List<paymenttransObject> paymentList) {
        Set<Integer> set = new HashSet<>();
        for(paymenttransObject p : paymentList) {
            set.add(p.getPaymentid());
        }

        return set;
    }

    /**
     * Hent transaksjonsobjekt fra CMS gitt bongId.
     * @param bongID
     * @return PosTransObject hvis det finnes i CMS med denne bongId'en
     * @throws DataFormatException
     */
    public static PosTransObject getPosTransObjectFromRep(int bongID) throws DataFormatException {
       // The path is per workstation and the name is the bong id, so workstation 3 and bong 1050
       // give "/JgroupPos/transactions/sales/3/1050.xml"; a DataFormatException from the CMS read
       // is passed on.
       String path = "/JgroupPos/transactions/sales/" + POS.getWorkstationID() + "/";
       String name = bongID + ".xml";
       System.out.println("getPosTransObjectFromRep path: " + path + name);
       return (PosTransObject) CmsUtil.getObjectFromCms(path, name, PosTransObject.class);
    }

    /**
     * Records the whole amount as one cash row and then runs the checkout with cash flagged. The
     * row is already saved when the checkout fails, so it stays on the order; the shortfall text
     * subtracts the paid total from the head's amount, so 150 due and 120 paid reads "Det mangler
     * 30".
     */
    public static void paymentCash(BigDecimal payedAmount, Component parent) {
        try {
            BigDecimal fakturaBelop = payedAmount;
            createNewPayment(1, 1, fakturaBelop, "", "");
            BigDecimal returnAmount = completeTransactionAsProgress("Kontantbetaling", "", "", false, "", true, BigDecimal.ZERO);
            System.out.println("completeTransaction1: " + returnAmount);
        }
        catch (InsufficientFundsException ex) {
            MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + BongModel.getHode().getFakturabelop().subtract(getPayedAmount()), ex, false).showDialog();
        }
        catch (MoveOrderException ex) {
            MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
        }
        catch (JposException ex) {
            MessageBox.createErrorMessageBox("Kasseutstyr feil", ex.getMessage(), ex, true).showDialog();
        }
    }

    /**
     * Asks for the customer's name and mobile, prefilled from the head, and offers a cash button
     * (only when a cash drawer exists) and a credit-note button. Each button writes both fields to
     * the head before the checkout and disposes the dialog only on success, so after an error the
     * user can retry or choose the other. The window close button does nothing, so a button must
     * be used.
     */
    public static void paymentWithCreditNote(String message) {
        StandardDialog q = new StandardDialog("Returtype " + message, null, ZiriusIcons.getIcon("images/32/question.png"));
        WhitePanel panel = new WhitePanel(new GridLayout(2, 2));
        JTextField name = new JTextField(BongModel.getHode().getKundensref());
        JTextField mobile = new JTextField(BongModel.getHode().getMobil());
        panel.add(new JLabel("Navn"));
        panel.add(name);
        panel.add(new JLabel("Mobilnr"));
        panel.add(mobile);
        q.setView(panel);
        if (!POS.isNoCashdrawer()) {
            q.addAffirmativeButton(new AbstractAction("Kontanter NOK", ZiriusIcons.getIcon("images/32/cashier.png")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    try {
                        BongModel.getHode().setKundensref(name.getText());
                        BongModel.getHode().setMobil(mobile.getText());
                        completeTransactionAsProgress("Betaling kontanter (NOK).", "", "", false, "", true, BigDecimal.ZERO);
                        q.dispose();
                    }
                    catch (InsufficientFundsException ex) {
                        MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + BongModel.getHode().getFakturabelop().subtract(getPayedAmount()), ex, false).showDialog();
                    }
                    catch (MoveOrderException ex) {
                        MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                    }
                    catch (JposException ex) {
                        MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                    }
                }
            });
        }
        q.addAffirmativeButton(new AbstractAction("Tilgodelapp", ZiriusIcons.getIcon("images/32/address_book.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                try {
                    BongModel.getHode().setKundensref(name.getText());
                    BongModel.getHode().setMobil(mobile.getText());
                    BigDecimal returnAmount = completeTransactionAsProgress("Retur i tilgodelapp.", "", "", true, "", true, BigDecimal.ZERO);
                    // Uses the same whole-kroner test as the change row, but shows returnAmount
                    // unrounded at two decimals, for example "Returbeløp : 12.50 NOK".
                    if (returnAmount.intValue() > 0) {
                        showPaymentResponseDialog("Bong: " + POS.lastConfirmedBongID, "Tilgodelapp NOK", "Returbeløp : " + returnAmount + " NOK");
                    }
                    q.dispose();
                }
                catch (InsufficientFundsException ex) {
                    MessageBox.createErrorMessageBox("For lite beløp", "Kunden har betalt for lite. Det mangler " + BongModel.getHode().getFakturabelop().subtract(getPayedAmount()), ex, false).showDialog();
                }
                catch (MoveOrderException ex) {
                    MessageBox.createErrorMessageBox("Klarte ikke å flytte ordre", "Det skjedde en feil ved flytting av ordre: " + ex.getMessage(), ex, true).showDialog();
                }
                catch (JposException ex) {
                    MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                }
            }
        });
        q.getViewWrapper().setBorder(new EmptyBorder(20, 20, 20, 20));
        q.setDefaultCloseOperation(StandardDialog.DO_NOTHING_ON_CLOSE);
        q.showDialogInCenter();
    }
}
