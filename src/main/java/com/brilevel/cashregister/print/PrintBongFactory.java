/*
 * Builds plain-text receipts for a point-of-sale printer as fixed-width lines of totBredde
 * characters, each ending in CR LF, collected in one StringBuilder per instance. Each static get
 * method creates a fresh instance and appends its parts in a fixed order: titles, a company and
 * order header, item and payment content, signature blocks and the configured footer text. It then
 * returns toString(), which adds a form feed. Content goes through appendField, which pads,
 * right-aligns or cuts a value to a column width, so the helper methods only choose widths and
 * fill characters. Item content reads order header and line objects, payment transactions, product
 * records and POS settings, and the two copy methods also load the order themselves and write the
 * text to a file under the document path.
 */
package com.brilevel.cashregister.print;

import com.zirius.core.Workbench;
import com.zirius.core.util.Pair;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.dataObjects.varefifoObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.EntityService;
import com.zirius.db.jData;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.ordertext.LineBreakUtil;
import com.zirius.olfi.modules.varer.serienr.SerienrUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.Utils;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.customer.CustomerNote;
import com.brilevel.cashregister.customer.CustomerNotesUtil;
import com.brilevel.cashregister.payment.PaymentUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrintBongFactory {
    /**
     * Label shared by the header, cash, gift card and credit note layouts for the line that shows
     * the seller currently returned by UserModel.getSelger().
     */
    static final String OPERATOR = "BETJENT AV";
    /**
     * CR LF terminator appended after every line that asks for a line shift, and also placed at
     * the end of each title string.
     */
    private static final String lineShift = "\r\n";
    /**
     * Receipt width in characters. Column widths come from it by integer division, so remainders
     * are dropped everywhere except the item amount column, which takes what is left.
     */
    private final int totBredde;
    /**
     * Holds the whole receipt. Nothing clears it, so one instance builds one receipt and toString
     * can be called on it repeatedly.
     */
    private final StringBuilder sb = new StringBuilder(1000);
    /**
     * Formats the order's changed date in the header rows; each instance has its own formatter.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    public PrintBongFactory() {
        // Takes the width configured in PrintBongService.receiptWidth at the moment of
        // construction.
        this(PrintBongService.receiptWidth);
    }

    public PrintBongFactory(int totBredde) {
        // The width is fixed for the life of the instance. With a width of 0 every field is cut to
        // an empty string, so only the line breaks remain.
        this.totBredde = totBredde;
    }

    public static String printNote(String title, Date regDato, String text) {
        // Builds a standalone note: the title on its own full-width line, then the date
        // right-aligned with dashes filling the space to its left. The text follows, wrapped by
        // LineBreakUtil to the receipt width with one padded line per piece.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.appendField(title, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(new SimpleDateFormat(" dd.MM.yyyy").format(regDato), bongContentBuilder.totBredde, '-', true, true);
        List<String> breakTextIntoLines = LineBreakUtil.breakTextIntoLines(text, bongContentBuilder.totBredde);
        for (String s : breakTextIntoLines) {
            bongContentBuilder.appendField(s, bongContentBuilder.totBredde, ' ', false, true);
        }
        return bongContentBuilder.toString();
    }

    public static String getBongNotes(int hodeid, PrintBongFactory bongContentBuilder) {
        // Appends each bong note of the order to the given builder: a separator, the writer's name
        // with date and time, another separator and the wrapped note text. The return value is the
        // builder's entire text so far plus a form feed, not only the notes.
        List<CustomerNote> customerNotesList = CustomerNotesUtil.getBongNotesList(hodeid);
        for (CustomerNote l : customerNotesList) {
            Date date = l.getRegdato();
            String message = l.getTekst();
            bongContentBuilder.addSingelSeparatorLine();
            bongContentBuilder.appendField(l.getSelgernavn() + ": " + new SimpleDateFormat(" dd.MM.yyyy HH:mm").format(date), bongContentBuilder.totBredde, ' ', false, true);
            bongContentBuilder.addSingelSeparatorLine();
            List<String> breakTextIntoLines = LineBreakUtil.breakTextIntoLines(message, bongContentBuilder.totBredde);
            for (String s : breakTextIntoLines) {
                bongContentBuilder.appendField(s, bongContentBuilder.totBredde, ' ', false, true);
            }
        }
        return bongContentBuilder.toString();
    }

    public static String getDefaultBong(hodeObject hode, List<linjeObject> lines) {
        // Sales receipt. A signature block is added only when the invoice amount is below zero,
        // and that case is also logged to standard output; the configured footer text always comes
        // last.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("SALGSKVITTERING");
        bongContentBuilder.addBongHeader(hode);
        // A label and its value each take totBredde / 2 and only the second call ends the line,
        // giving the two-column row used throughout the class.
        bongContentBuilder.appendField("BONGNR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getFakturanr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addBongContent(hode, lines);
        // compareTo < 0 holds only for strictly negative totals, so a zero-amount receipt gets no
        // signature block.
        if (hode.getFakturabelop().compareTo(BigDecimal.ZERO) < 0) {
            System.out.println("Negativ beløp på bong: " + hode.getFakturanr() + ". Tar med signering");
            bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        }
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getProductionBong(hodeObject hode, List<linjeObject> lines) {
        // Production receipt: a reduced header, the invoice and order numbers joined by a slash,
        // only the lines that addBongContentProduction accepts, and finally the order's bong
        // notes.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("PRODUKSJONS BONG");
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.addBongHeaderProduction(hode);
        bongContentBuilder.appendField("BONGNR/ORDRENR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getFakturanr() + "/" + hode.getOrdrenr(), (bongContentBuilder.totBredde / 2), ' ', false, true);
        // Returns null instead of a receipt when the line list is empty or no product line
        // qualifies, so callers must handle a null result.
        if (!bongContentBuilder.addBongContentProduction(hode, lines)) {
            return null;
        }
        bongContentBuilder.addSingelSeparatorLine();
        // Notes are appended to this same builder, so the returned string is not needed; toString
        // below reads the builder again.
        getBongNotes(hode.getHodeid(), bongContentBuilder);
        return bongContentBuilder.toString();
    }

    public static String getParkedBong(hodeObject hode, List<linjeObject> lines) {
        // Parked-sale slip with two titles, the order number in place of an invoice number, the
        // full item content and always a signature block.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("PARKERT SALG");
        bongContentBuilder.addTitle("IKKE KVITTERING FOR KJØP");
        bongContentBuilder.addBongHeader(hode);
        bongContentBuilder.appendField("PARKERT ORDRENR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getOrdrenr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addBongContent(hode, lines);
        bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getCopyOfBong(hodeObject hode, List<linjeObject> lines) {
        // Copy receipt built from data the caller already holds; unlike getCopyReceipt it neither
        // loads the order nor writes a file.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("KOPI");
        bongContentBuilder.addBongHeader(hode);
        bongContentBuilder.appendField("BONGNR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getFakturanr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addBongContent(hode, lines);
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static Pair<String, hodeObject> getProformaReceipt(int hodeid) {
        // Returned and written unchanged when the order cannot be loaded.
        String txt = "Finner ikke ordre";
        BufferedWriter out;
        OrdreDAO dd = new OrdreDAO();
        // Only when loading succeeds is a provisional receipt built, with two titles, the order
        // number, the item content and the footer text.
        if (dd.hente(4, hodeid)) {
            PrintBongFactory bongContentBuilder = new PrintBongFactory();
            bongContentBuilder.addTitle("FORELØPIG KVITTERING");
            bongContentBuilder.addTitle("IKKE KVITTERING FOR KJØP");
            bongContentBuilder.addBongHeader(dd.getHodeModel());
            bongContentBuilder.appendField("KOPI ORDRE", (bongContentBuilder.totBredde / 2), ' ', false, false);
            bongContentBuilder.appendField(dd.getHodeModel().getOrdrenr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
            bongContentBuilder.addBongContent(dd.getHodeModel(), dd.getOrdreLinjer().getLinjer());
            bongContentBuilder.addCustomText();
            txt = bongContentBuilder.toString();
        }
        // The file write runs whether or not the order loaded. Any exception here, including one
        // from building the path, is printed and does not stop the method from returning the text
        // and the header model.
        try {
            String bongPath = POS.getDokumentPath() + "bong\\KOPI\\ordrenr_" + dd.getHodeModel().getOrdrenr() + ".txt";
            File bongFile = new File(bongPath);
            // Creates the KOPI folder under the document path on first use, so FileWriter does not
            // fail on a missing directory.
            bongFile.getParentFile().mkdirs();
            // FileWriter replaces an existing file of the same name, so printing the same order
            // again overwrites the earlier copy.
            out = new BufferedWriter(new FileWriter(bongPath));
            out.write(txt);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(txt, dd.getHodeModel());
    }

    public static String getCopyReceipt(int bongnr) {
        // Returned and written when no header matches the invoice number or the order cannot be
        // loaded.
        String txt = "Finner ikke kopi bong";
        BufferedWriter out;
        jData sql = new jData();
        try {
            // Finds the header id for the invoice number; only the first row of the result is
            // used.
            sql.query("select hodeid from hode where fakturanr=" + bongnr);
            if (sql.gotoFirst()) {
                OrdreDAO dd = new OrdreDAO();
                if (dd.hente(4, sql.getPropertyint("hodeid"))) {
                    PrintBongFactory bongContentBuilder = new PrintBongFactory();
                    bongContentBuilder.addTitle("KOPI");
                    bongContentBuilder.addBongHeader(dd.getHodeModel());
                    bongContentBuilder.appendField("KOPI BONG", (bongContentBuilder.totBredde / 2), ' ', false, false);
                    bongContentBuilder.appendField(bongnr + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
                    bongContentBuilder.addBongContent(dd.getHodeModel(), dd.getOrdreLinjer().getLinjer());
                    // A second copy title after the content, so the copy marking appears both
                    // above and below the items.
                    bongContentBuilder.addTitle("KOPI");
                    bongContentBuilder.addCustomText();
                    txt = bongContentBuilder.toString();
                }
            }
        } finally {
            // Closes the query on every exit from the try, including when loading or building
            // throws, and before the file is written.
            sql.close();
        }
        try {
            // The file name is the bare invoice number, so a later copy of the same receipt
            // replaces this file.
            String bongPath = POS.getDokumentPath() + "bong\\KOPI\\" + bongnr + ".txt";
            File bongFile = new File(bongPath);
            bongFile.getParentFile().mkdirs();
            out = new BufferedWriter(new FileWriter(bongPath));
            out.write(txt);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txt;
    }

    public static String getPayout(BigDecimal cashAmount, String description) {
        // Cash withdrawal slip: two blank lines, the current time, the current seller, the amount,
        // the description and a signature block for the current seller.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("DATO/TID: " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(OPERATOR + ": " + UserModel.getSelger().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("UTTAK (NOK) ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        // cashAmount prints with whatever scale it carries, e.g. 50 prints as 50 and 50.000 as
        // 50.000; getGiftCard rounds to two decimals instead.
        bongContentBuilder.appendField("BELØP: " + cashAmount, (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BESKRIVELSE: " + description, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.addBongSigner(UserModel.getSelger().getNavn(), UserModel.getSelger().getMobil());
        return bongContentBuilder.toString();
    }

    public static String getPayin(BigDecimal cashAmount, String description) {
        // Cash deposit slip with the same layout as getPayout; only the amount label differs.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("DATO/TID: " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(OPERATOR + ": " + UserModel.getSelger().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("INNSKUDD (NOK) ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField("BELØP: " + cashAmount, (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BESKRIVELSE: " + description, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.addBongSigner(UserModel.getSelger().getNavn(), UserModel.getSelger().getMobil());
        return bongContentBuilder.toString();
    }

    public static String getGiftCard(int bongNummer, BigDecimal cashAmount, String description, boolean customerCopy, String workstationId) {
        // Gift card slip whose title, chosen by customerCopy, is printed at the top and again near
        // the bottom. The company block repeats the first rows of addBongHeader but puts the phone
        // on its own full-width line, then the bong number, time, seller, workstation id, amount
        // and description follow.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        if (customerCopy) {
            bongContentBuilder.addTitle("GAVEKORT KUNDE DEL");
        } else {
            bongContentBuilder.addTitle("GAVEKORT KASSA DEL");
        }
        bongContentBuilder.appendField(Workbench.getFirma().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField((Workbench.getFirma().getAdresse1() == null ? "" : Workbench.getFirma().getAdresse1()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(Workbench.getFirma().getOrgnr(), (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField((!Workbench.getFirma().getForetagsregisteret() ? "" : "FORETAKSREGISTRERT"), (bongContentBuilder.totBredde / 2), ' ', false, true);
        String telefon = (Workbench.getFirma().getTelefon() == null ? "" : ("TLF " + Workbench.getFirma().getTelefon()));

        //se om vi har aktiv avdeling eller brukerdata har aktiv telefon
        if (POS.isDepartmentMode()) {
            // In department mode a separator and the department name are inserted and the
            // department mobile replaces the company phone. A null department mobile leaves the
            // phone line blank instead of falling back to the company phone.
            bongContentBuilder.addSingelSeparatorLine();
            bongContentBuilder.appendField("AVDELING " + UserModel.getAvdeling().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
            telefon = (UserModel.getAvdeling().getMobil() == null ? "" : ("TLF " + UserModel.getAvdeling().getMobil()));
        }
        bongContentBuilder.appendField(telefon, bongContentBuilder.totBredde, ' ', false, true);

        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BONGNUMMER: " + bongNummer, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField("DATO/TID: " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(OPERATOR + ": " + UserModel.getSelger().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField("KASSEID", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(workstationId, (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("GAVEKORT (NOK) ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        // Rounded half-up to two decimals, e.g. 250 prints as 250.00 and 99.995 as 100.00.
        bongContentBuilder.appendField("BELØP: " + cashAmount.setScale(2, RoundingMode.HALF_UP), (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BESKRIVELSE: " + description, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        // Stamped with the time of printing from new Date().
        bongContentBuilder.appendField("GYLDIG I 1 ÅR FRA " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addBlankLine();
        if (customerCopy) {
            bongContentBuilder.addTitle("GAVEKORT KUNDE DEL");
        } else {
            bongContentBuilder.addTitle("GAVEKORT KASSA DEL");
        }
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getCreditNote(hodeObject hode, BigDecimal cashAmount, String description, boolean customerCopy) {
        // Credit note. The header comes first and the title second, unlike the other layouts,
        // which open with the title. The customer's reference and mobile from the header fill the
        // signature block, and the title is repeated after the validity line.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addBongHeader(hode);
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        if (customerCopy) {
            bongContentBuilder.addTitle("TILGODELAPP KUNDE DEL");
        } else {
            bongContentBuilder.addTitle("TILGODELAPP KASSA DEL");
        }
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("DATO/TID: " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField(OPERATOR + ": " + UserModel.getSelger().getNavn(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField("KASSE", (bongContentBuilder.totBredde / 2), ' ', false, false);
        // The workstation id comes from POS here, while getGiftCard takes it as an argument.
        bongContentBuilder.appendField(POS.getWorkstationID(), (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("TILGODELAPP (NOK) ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        // Printed negated, so a value passed as -150.00 prints as 150.00 and 150.00 prints as
        // -150.00.
        bongContentBuilder.appendField("BELØP: " + cashAmount.negate(), (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BESKRIVELSE: " + description, bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        bongContentBuilder.addBlankLine();
        bongContentBuilder.appendField("GYLDIG I 1 ÅR FRA " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addBlankLine();
        if (customerCopy) {
            bongContentBuilder.addTitle("TILGODELAPP KUNDE DEL");
        } else {
            bongContentBuilder.addTitle("TILGODELAPP KASSA DEL");
        }
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getDeliveryReceipt(hodeObject hode, List<linjeObject> lines) {
        // Delivery receipt with the order number and a signature block; whether prices are shown
        // comes from the POS setting isBongUtleveringShowPris.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("UTLEVERINGSKVITTERING");
        bongContentBuilder.addBongHeader(hode);
        bongContentBuilder.appendField("ORDRENR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getOrdrenr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        // With showPrice false the price and amount columns stay blank and the totals block is
        // skipped, but payments are still listed.
        bongContentBuilder.addBongContent(hode, lines, POS.isBongUtleveringShowPris());
        bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getInvoiceBong(hodeObject hode, List<linjeObject> lines) {
        // Invoice receipt: the same layout as getReturnBong except for the title and the invoice
        // number in place of the order number, always with a signature block.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("FAKTURAKVITTERING");
        bongContentBuilder.addBongHeader(hode);
        bongContentBuilder.appendField("FAKTURANR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getFakturanr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addBongContent(hode, lines);
        bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getReturnBong(hodeObject hode, List<linjeObject> lines) {
        // Return receipt with the order number as its reference, the full item content and a
        // signature block.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        bongContentBuilder.addTitle("RETUR / SALGSKVITTERING");
        bongContentBuilder.addBongHeader(hode);
        bongContentBuilder.appendField("ORDRENR", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(hode.getOrdrenr() + "", (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addBongContent(hode, lines);
        bongContentBuilder.addBongSigner(hode.getKundensref(), hode.getMobil());
        bongContentBuilder.addCustomText();
        return bongContentBuilder.toString();
    }

    public static String getCardPaymentBong(paymenttransObject paymentTransObj) {
        // Card payment slip built only from the transaction object: time of printing, payment id,
        // card number, paid amount and description. It has no company header, title or footer
        // text.
        PrintBongFactory bongContentBuilder = new PrintBongFactory();
        SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addBlankLine();
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("DATO/TID: " + sf.format(new Date()), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.appendField("TRANSAKSJONSID: " + paymentTransObj.getPaymentid(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("KORTNR ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField(": " + paymentTransObj.getCardnmbr(), (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.appendField("KORTBELØP(NOK) ", (bongContentBuilder.totBredde / 2), ' ', false, false);
        bongContentBuilder.appendField("BELØP: " + paymentTransObj.getPaid(), (bongContentBuilder.totBredde / 2), ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        bongContentBuilder.appendField("BESKRIVELSE: " + paymentTransObj.getDescription(), bongContentBuilder.totBredde, ' ', false, true);
        bongContentBuilder.addSingelSeparatorLine();
        return bongContentBuilder.toString();
    }

    /**
     * Add the upper part of the bong – company info etc
     *
     * @param hode the order header
     */
    public void addBongHeader(hodeObject hode) {
        // Company block first: name, address (blank when null), and the organisation number in the
        // left half with FORETAKSREGISTRERT in the right half only when getForetagsregisteret is
        // true.
        appendField(Workbench.getFirma().getNavn(), totBredde, ' ', false, true);
        appendField((Workbench.getFirma().getAdresse1() == null ? "" : Workbench.getFirma().getAdresse1()), totBredde, ' ', false, true);
        appendField(Workbench.getFirma().getOrgnr(), (totBredde / 2), ' ', false, false);
        appendField((!Workbench.getFirma().getForetagsregisteret() ? "" : "FORETAKSREGISTRERT"), (totBredde / 2), ' ', false, true);
        String telefon = (Workbench.getFirma().getTelefon() == null ? "" : ("TLF " + Workbench.getFirma().getTelefon()));

        //se om vi har aktiv avdeling eller brukerdata har aktiv telefon
        if (POS.isDepartmentMode()) {
            // Department mode adds a separator and the department name, and swaps in the
            // department mobile as the phone shown next to the workstation id.
            addSingelSeparatorLine();
            appendField("AVDELING " + UserModel.getAvdeling().getNavn(), totBredde, ' ', false, true);
            telefon = (UserModel.getAvdeling().getMobil() == null ? "" : ("TLF " + UserModel.getAvdeling().getMobil()));
        }
        // Phone and workstation share one line in two half-width columns, so a phone string longer
        // than totBredde / 2 is cut.
        appendField(telefon, totBredde / 2, ' ', false, false);
        appendField("KASSE " + POS.getWorkstationID(), totBredde / 2, ' ', false, true);
        addSingelSeparatorLine();
        appendField("TIDSPUNKT", totBredde / 2, ' ', false, false);
        // Uses the order's changed date, not the current time.
        appendField(sdf.format(hode.getEndretdato()), (totBredde / 2), ' ', false, true);
        appendField("SELGER", totBredde / 2, ' ', false, false);
        appendField(hode.getSelgernavn(), totBredde / 2, ' ', false, true);
        // SELGER above is the seller stored on the order, while this row shows the seller
        // currently held by UserModel, so the two can differ.
        appendField(OPERATOR, totBredde / 2, ' ', false, false);
        appendField(UserModel.getSelger().getNavn(), totBredde / 2, ' ', false, true);
        addSingelSeparatorLine();
        appendField("KUNDE", totBredde / 2, ' ', false, false);
        // Customer id and name joined by a dash, cut to half the width.
        appendField(hode.getKundeid() + "-" + hode.getNavn(), totBredde / 2, ' ', false, true);
        // The organisation number row appears only when KundeUtils returns a non-null value for
        // this customer.
        String orgnr = KundeUtils.getOrganizationFromCustomer(hode.getKundeid());
        if (orgnr != null) {
            appendField("ORGNR.", totBredde / 2, ' ', false, false);
            appendField(orgnr, totBredde / 2, ' ', false, true);
        }
        // REFERANSE and ANNEN REF. rows are always printed, with an empty value for null, whereas
        // the MOBIL row is left out entirely when the mobile is null.
        appendField("REFERANSE", (totBredde / 2), ' ', false, false);
        String ref = "";
        if (hode.getKundensref() != null) {
            ref = hode.getKundensref();
        }
        appendField(ref, (totBredde / 2), ' ', false, true);
        if (hode.getMobil() != null) {
            appendField("MOBIL", (totBredde / 2), ' ', false, false);
            appendField(hode.getMobil(), (totBredde / 2), ' ', false, true);
        }
        appendField("ANNEN REF.", (totBredde / 2), ' ', false, false);
        String annen_ref = "";
        if (hode.getAnnenref1() != null) {
            annen_ref = hode.getAnnenref1();
        }
        appendField(annen_ref, (totBredde / 2), ' ', false, true);
    }

    public void addBongHeaderProduction(hodeObject hode) {
        // Compact header: one full-width line with the changed date and workstation, then customer
        // name and reference in half-width columns, without company data.
        appendField(sdf.format(hode.getEndretdato()) + " KASSE :" + POS.getWorkstationID(), totBredde, ' ', false, true);
        addSingelSeparatorLine();
        appendField("KUNDE", totBredde / 2, ' ', false, false);
        appendField(hode.getNavn(), (totBredde / 2), ' ', false, true);
        appendField("REFERANSE", (totBredde / 2), ' ', false, false);
        String ref = "";
        if (hode.getKundensref() != null) {
            ref = hode.getKundensref();
        }
        appendField(ref, (totBredde / 2), ' ', false, true);
    }

    public void addLineShift() {
        // Appends only the CR LF terminator; appendField calls this when its lineShift flag is
        // set.
        sb.append(lineShift);
    }

    public void addBongContent(hodeObject hode, List<linjeObject> lines) {
        // Shows prices by default.
        addBongContent(hode, lines, true);
    }

    public void addBongContent(hodeObject hode, List<linjeObject> lines, boolean showPrice) {
        // Each visible product line becomes a full-width name line, optional serial number lines,
        // a five-column detail row and possibly a suggested-price line. VAT is summed per VAT code
        // id in mvaAmounts, and a percentage text per code is kept in mvaTexts; together they
        // produce one VAT row per code in the totals.
        Map<Integer, BigDecimal> mvaAmounts = new HashMap<>();
        Map<Integer, String> mvaTexts = new HashMap<>();
        // Adds up the discount of each discounted line, computed as the line amount including VAT
        // times the percentage divided by 100.
        BigDecimal rabAmount = new BigDecimal(0);
        // Tracks the width taken by the first four detail columns, so the amount column can take
        // the rest of the row.
        int usedCharacters = 0;
        // With no lines the table is skipped, but payments and totals still print.
        if (!lines.isEmpty()) {
            addBlankLine();
            // The header row uses five equal columns of totBredde / 5. With a width of 42 each
            // column is 8 characters, so the header fills 40 and leaves 2 unused.
            appendField("VARE", totBredde / 5, ' ', false, false);
            appendField("MVA%", totBredde / 5, ' ', true, false);
            String h_price = "PRIS";
            if (!showPrice) {
                h_price = "";
            }
            appendField(h_price, totBredde / 5, ' ', true, false);
            appendField("RAB%", totBredde / 5, ' ', true, false);

            String h_belop = "BELØP";
            if (!showPrice) {
                h_belop = "";
            }
            appendField(h_belop, totBredde / 5, ' ', true, true);
            addSingelSeparatorLine();
            for (linjeObject l : lines) {
                boolean visible = l.getSynlig();
                int gruppeId = l.getGruppeid();
                // Lines with getSynlig false print only as the name prefixed with #, without
                // amounts, and never add to the VAT sums.
                if (!visible) {
                    String varenavnTxt = ("#" + l.getVarenavn());
                    appendField(varenavnTxt, totBredde, ' ', false, true);
                }
                if (visible) {
                    BigDecimal amount = mvaAmounts.get(l.getMvakodeid());
                    if (amount == null) {
                        amount = BigDecimal.ZERO;
                    }
                    // Only lines with a non-empty vareid are treated as products; the rest print
                    // as free text on one line without amounts or VAT.
                    if (l.getVareid() != null && !l.getVareid().isEmpty()) {
                        // Each line's VAT is rounded to two decimals before it is added, e.g.
                        // 2.505 and 1.004 give 2.51 + 1.00 = 3.51 for that code.
                        mvaAmounts.put(l.getMvakodeid(), amount.add(l.getBelopmva().setScale(2, RoundingMode.HALF_UP)));
                        // Each line with the same code overwrites this text, so the last line's
                        // percentage, at two decimals, labels the code.
                        mvaTexts.put(l.getMvakodeid(), l.getMvaprosent().setScale(2, RoundingMode.HALF_UP).toString());
                        String varenavnTxt = l.getVarenavn();
                        // Lines with a group id above zero get the same # prefix as invisible
                        // lines.
                        if (gruppeId > 0) {
                            varenavnTxt = "#" + varenavnTxt;
                        }
                        // When either setting is on, the product id and a colon go in front of the
                        // name.
                        if (POS.isRegNewSerialOnSale() || POS.isBongShowVareid()) {
                            varenavnTxt = l.getVareid() + ": " + varenavnTxt;
                        }
                        appendField(varenavnTxt, totBredde, ' ', false, true);
                        // Prints one line for each serial number linked to the line. Any exception
                        // from the lookup is swallowed, so a failure just prints no serial lines.
                        try {
                            List<varefifoObject> serienrForLinje = SerienrUtil.getSerienrForLinje(l);
                            for (varefifoObject o2 : serienrForLinje) {
                                appendField("SERIENR: " + o2.getSerienrid(),totBredde, ' ', false, true);
                            }
                        } catch (Exception e2) {

                        }
                        String unitText = "STK";
                        // When configured, the unit comes from the line and is shortened to four
                        // characters plus a dot if longer, e.g. PAKKE becomes PAKK. A null unit
                        // throws inside the try and falls back to STK.
                        if (POS.isBongUsesUnitFromProduct()) {
                            try {
                                unitText = l.getEnhet();
                                if (unitText.length() > 4) {
                                    unitText = unitText.substring(0, 4) + ".";
                                }
                            } catch (Exception e) {
                                unitText = "STK";
                            }
                        }
                        // The quantity is shown at two decimals with a leading space, left-aligned
                        // in the first column.
                        appendField(" " + l.getAntallbestilt().setScale(2, RoundingMode.HALF_UP).toString(),
                                totBredde / 5, ' ', false, false);

                        usedCharacters = totBredde / 5;
                        // Unit and VAT percent share the second column, right-aligned; intValue
                        // drops the fraction, so 12.5 prints as 12%.
                        appendField(unitText + " " + l.getMvaprosent().intValue() + "%", totBredde / 5, ' ', true, false);
                        usedCharacters += (totBredde / 5);
                        // This starting value stays if the division below throws, for example for
                        // a zero quantity.
                        BigDecimal unitPriceInkMva = BigDecimal.ONE;

                        try {
                            // The unit price including VAT is the line amount divided by the
                            // ordered quantity at the amount's scale, then set to two decimals,
                            // e.g. 99.90 over 3.00 gives 33.30.
                            unitPriceInkMva = l.getBelopinkmva()
                            .divide(l.getAntallbestilt(), 4)
                            .setScale(2, 4);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String price = unitPriceInkMva.toString();
                        if (!showPrice) {
                            price = "";
                        }
                        appendField(price, totBredde / 5, ' ', true, false);
                        usedCharacters += (totBredde / 5);
                        String rab = "";
                        try {
                            // A positive discount percentage prints as a whole number with a
                            // trailing space, e.g. 10.00 gives "10% ". A line of 200.00 at that
                            // rate adds 20.00 to rabAmount.
                            if (l.getRabattprosent().compareTo(BigDecimal.ZERO) > 0) {
                                rab = "" + l.getRabattprosent().setScale(0, 4).toString() + "% ";
                                l.getBelopeksrabatt();
                                BigDecimal xrabProsent = l.getRabattprosent().divide(new BigDecimal("100"));
                                BigDecimal xRabAmount = l.getBelopinkmva().multiply(xrabProsent).setScale(2, RoundingMode.HALF_UP);
                                rabAmount = rabAmount.add(xRabAmount);
                            }
                        } catch (Exception rabExp) {
                            rabExp.printStackTrace();
                        }
                        appendField(rab, totBredde / 5, ' ', true, false);
                        usedCharacters += (totBredde / 5);

                        // The amount column takes what is left. With a width of 42 the four
                        // columns before it use 32 characters, so the amount gets 10 and the row
                        // fills the full width.
                        int remainingCharacters = totBredde - usedCharacters;
                        String totAmount = l.getBelopinkmva().setScale(2, 4).toString();
                        if (!showPrice) {
                            totAmount = "";
                        }
                        appendField(totAmount, remainingCharacters, ' ', true, true);
                        // Adds a suggested-price line when the product exists, its type id is not
                        // 2 and its list price including VAT is above the computed unit price,
                        // e.g. 199.00 listed against 149.00 charged.
                        varerObject vare = vareUtil.getVare(l.getVareid());
                        if (vare != null && vare.getVaretypeid() != 2) {
                            BigDecimal salgsprisinkmva = vare.getSalgsprisinkmva();
                            if (salgsprisinkmva.compareTo(unitPriceInkMva) > 0) {
                                appendField(" Veil. pris: " + vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP) + " Din pris: " + unitPriceInkMva, totBredde, ' ', false, true);
                            }
                        }
                    } else {
                        appendField(l.getVarenavn(), totBredde, ' ', false, true);
                    }
                }

            }
        }
        // Payments are read by header id and printed whatever showPrice is. A transaction with a
        // positive return amount is shown as RETUR plus its description and the return amount; any
        // other shows its paid amount.
        List<paymenttransObject> payments = PaymentUtil.getPaymentTrans(hode.getHodeid());
        if (!payments.isEmpty()) {
            addBlankLine();
            appendField("BETALING", totBredde, ' ', false, true);
            addSingelSeparatorLine();
            for (paymenttransObject p : payments) {
                if (p.getReturnamount().compareTo(BigDecimal.ZERO) > 0) {
                    String returnText = "RETUR " + p.getDescription();
                    appendField(returnText, totBredde / 2, ' ', false, false);
                    appendField(p.getReturnamount().toString(), totBredde / 2, ' ', true, true);
                } else {
                    appendField(p.getDescription(), totBredde / 2, ' ', false, false);
                    appendField(p.getPaid().toString(), totBredde / 2, ' ', true, true);
                }

            }
        }
        //total
        if (showPrice) {
        // Total VAT is the invoice amount minus the rounded amount excluding VAT from the header,
        // not the sum of the per-code rows, e.g. 125.00 − 100.00 = 25.00.
        BigDecimal mvaBelop = hode.getFakturabelop().subtract(hode.getBelopeks().setScale(2, 4));
            addSingelSeparatorLine();
            appendField("TOTAL EKS.MVA.", totBredde / 2, ' ', false, false);
            appendField(hode.getBelopeks().setScale(2, 4).toString(), totBredde / 2, ' ', true, true);
            // Sorting the VAT code ids prints the per-code rows in ascending id order instead of
            // HashMap order.
            Object[] toArray = mvaAmounts.keySet().toArray();
            Arrays.sort(toArray);
            //mva
            for (Object i : toArray) {
                // Each code prints its stored percentage text and its summed VAT, right-aligned in
                // the right half.
                appendField("MVA. " + mvaTexts.get(i) + " %", totBredde / 2, ' ', false, false);
                appendField(mvaAmounts.get(i).toString(), totBredde / 2, ' ', true, true);
            }
            //total mva
            appendField("TOTAL MVA.", totBredde / 2, ' ', false, false);
            appendField(mvaBelop.setScale(2, 4).toString(), totBredde / 2, ' ', true, true);
            appendField("TOTAL INK.MVA.", totBredde / 2, ' ', false, false);
            appendField(hode.getFakturabelop().setScale(2, 4).toString(), totBredde / 2, ' ', true, true);
            // A double line closes the totals block.
            addDoubleSeparatorLine();
        }
    }

    /**
     * Only add products that should be for production.
     *
     * @param hode the order header
     * @param lines the order lines
     * @return false when no line belongs on the production bong
     */
    public boolean addBongContentProduction(hodeObject hode, List<linjeObject> lines) {
        // Set only by product lines that pass the filter. Free-text and invisible lines do not set
        // it, so an order with only such lines returns false even though they were written to the
        // builder.
        boolean hasProductionLines = false;
        // Two equal columns, one for the item and one for the quantity.
        int COULUMNS_PRODUCTION = 2;
        if (!lines.isEmpty()) {
            addBlankLine();
            appendField("VARE", totBredde / COULUMNS_PRODUCTION, ' ', false, false);
            appendField("ANTALL", totBredde / COULUMNS_PRODUCTION, ' ', true, true);
            addSingelSeparatorLine();
            for (linjeObject l : lines) {
                boolean visible = l.getSynlig();
                l.getGruppeid();
                // Invisible lines still print with a # prefix but skip every production check.
                if (!visible) {
                    String varenavnTxt = ("#" + l.getVarenavn());
                    appendField(varenavnTxt, totBredde, ' ', false, true);
                    continue;
                }
                if (l.getVareid() != null && !l.getVareid().isEmpty()) {
                    // The product is loaded through EntityService; when it is null the line is
                    // kept and counts as a production line.
                    varerObject vare = EntityService.get(varerObject.class, l.getVareid());
                    String varenavnTxt = l.getVareid() + "-" + l.getVarenavn();
                    boolean printerProductionOnlyOnProductionProducts = POS.isPrinterProductionOnlyOnProductionProducts();
                    boolean addLinetoBong = true;
                    // With the production-only setting on, products whose getProdvare is false are
                    // dropped. Every other line with a product id, including an unknown product,
                    // is printed and sets hasProductionLines.
                    if (vare != null && !vare.getProdvare() && printerProductionOnlyOnProductionProducts) {
                        // we only print products we select
                        addLinetoBong = false;
                    } else {
                        // we found production products
                        hasProductionLines = true;
                    }
                    // mark production products here
                    if (vare != null && vare.getProdvare() && !printerProductionOnlyOnProductionProducts) {
                        // The ** prefix on production products is added only when the setting is
                        // off; with it on, lines are filtered instead of marked.
                        varenavnTxt = "**" + varenavnTxt;
                    }
                    if (addLinetoBong) {
                        appendField(varenavnTxt, totBredde / COULUMNS_PRODUCTION, ' ', false, false);
                        String unitText = "STK";
                        // The shortening rule differs from addBongContent: a unit longer than
                        // three characters keeps two plus a dot, e.g. PAKKE becomes PA., and a
                        // null unit falls back to STK.
                        if (POS.isBongUsesUnitFromProduct()) {
                            try {
                                unitText = l.getEnhet();
                                if (unitText.length() > 3) {
                                    unitText = unitText.substring(0, 2) + ".";
                                }
                            } catch (Exception e) {
                                unitText = "STK";
                            }
                        }
                        // The quantity is shown at two decimals plus the unit, right-aligned in
                        // the right half.
                        appendField(l.getAntallbestilt().setScale(2, RoundingMode.HALF_UP).toString() + " " + unitText, totBredde / COULUMNS_PRODUCTION, ' ', true, true);
                    }
                } else {
                    appendField(l.getVarenavn(), totBredde, ' ', false, true);
                }
            }
            if (!hasProductionLines) {
                return false;
            }
            return true;
        }
        // For an empty line list nothing is written and false is returned.
        return false;
    }

    public void addSingelSeparatorLine() {
        // A single "-" padded with '-' to the full width gives a full row of dashes.
        appendField("-", totBredde, '-', false, true);
    }

    public void addDoubleSeparatorLine() {
        // The same as the single separator, using '=' for a full row.
        appendField("=", totBredde, '=', false, true);
    }

    public void addBongSigner(String name, String mobile) {
        // Signature block: a blank line and the label, then the name and mobile padded with dashes
        // to full width as a writing line. A full dashed line, the signature label and a closing
        // separator follow; a longer name and mobile pair is cut at totBredde.
        addBlankLine();
        appendField("NAVN/MOBIL", totBredde / 2, ' ', false, true);
        appendField(name + " / " + mobile, totBredde, '-', false, true);
        appendField("-", totBredde, '-', false, true);
        appendField("SIGNATUR.", totBredde / 2, ' ', false, true);
        addSingelSeparatorLine();
    }

    public void addCustomText() {
        // Footer text from the POS settings is cut into pieces of totBredde characters, and a
        // blank line goes before each piece.
        for (String s : Utils.splitStringInftoChunks(POS.getBongInfoText(), totBredde)) {
            addBlankLine();
            appendField(s, totBredde, ' ', false, true);
        }
    }

    /**
     * Adds a form feed after the content on each call without storing it, so repeated calls return
     * the same text.
     */
    @Override
    public String toString() {
        return sb.toString() + "\f";
    }

    public StringBuilder appendField(String value, int length, char fillChar, boolean rightAlign, boolean lineShift) {
        // Writes value into a column of length characters: shorter values are padded with fillChar
        // on the left when rightAlign is true and on the right otherwise, longer ones keep only
        // their first length characters, and null writes nothing. For example "42" at length 6
        // gives "    42" right-aligned or "42    " left-aligned, and "ABCDEFGH" at length 5 gives
        // "ABCDE". The line shift is added whenever requested, even for null, and the shared
        // builder is returned.
        if (value != null) {
            if (value.length() == length) {
                sb.append(value);
            } else if (value.length() < length) {
                if (rightAlign) {
                    for (int i = value.length(); i < length; i++) {
                        sb.append(fillChar);
                    }
                }
                sb.append(value);
                if (!rightAlign) {
                    for (int i = value.length(); i < length; i++) {
                        sb.append(fillChar);
                    }
                }
            } else {
                sb.append(value.substring(0, length));
            }
        }
        if (lineShift) {
            addLineShift();
        }
        return sb;
    }

    public void addBlankLine() {
        // A blank line is a full row of totBredde spaces followed by CR LF, not an empty line.
        appendField("", totBredde, ' ', false, true);

    }

    public String addTitle(String text) {
        // This local builder hides the field, so the title is assembled separately and then
        // written to the receipt through appendField below.
        StringBuilder sb = new StringBuilder();
        sb.append(PrintBongService.DOUBLE_HEIGHT);
        // Centring: spaces = (totBredde − (length + 2)) / 2, e.g. a width of 42 and KOPI give (42
        // − 6) / 2 = 18 spaces before " KOPI ". Text longer than totBredde − 2 gets no leading
        // spaces.
        int spaces = (totBredde - (text.length() + 2)) / 2;
        for (int i = 0; i < spaces; i++) {
            sb.append(" ");
        }
        sb.append(" ").append(text).append(" ");
        sb.append(PrintBongService.FONT_NORMAL);
        sb.append(lineShift);
        // The finished string, which already ends in CR LF, goes through appendField to the shared
        // builder and is also returned to the caller.
        appendField(sb.toString(), totBredde, ' ', false, true);
        return sb.toString();
    }

    public String getBongTitle(String text) {
        // Calls addTitle, so it also appends the title to this receipt, not only returns it.
        return addTitle(text);
    }

    public static void main(String[] args) {
        // Runs the four-character unit shortening from addBongContent on a fixed value and prints
        // PAKK. to standard output.
        String unitText="PAKK1234";
        try {
            if (unitText.length() > 4) {
                unitText = unitText.substring(0, 4) + ".";
            }
        } catch (Exception e) {
            unitText = "STK";
        }
        System.out.println(unitText);

    }
}
