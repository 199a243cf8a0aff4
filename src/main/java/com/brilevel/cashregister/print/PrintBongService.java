package com.brilevel.cashregister.print;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.dataObjects.ziriuslogObject;
import com.zirius.db.EntityService;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.POSInit;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.payment.PosTransObject;
import com.brilevel.logger.PosLogUtil;
import com.brilevel.logger.saftcodes.EventCodes;

import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSizeName;

import jpos.JposException;

import org.icepdf.ri.common.PrintJobWatcher;

public class PrintBongService {

   
    public static final String POS_BONGPATH = "/ZiriusKasse/BONG/";
    public static byte[] ESCSquence = {0x1B, 0x7C};
    
    public static String WS = new String(new byte[]{0x1B, 0x74, 0x10});
    public static String FONT_A = new String(new byte[]{0x1B, 0x21, 0x00}); // Font A
    public static String FONT_B = new String(new byte[]{0x1B, 0x21, 0x01}); // Font B
    public static String FONT_C = new String(new byte[]{0x1B, 0x21, 0x03}); // Font C
    public static String FONT_NORMAL = new String(ESCSquence) + "N";
    public static String LINESPACING = new String(new byte[]{0x1B, 0x33, 0x02});
    public static String BOLD = new String(new byte[]{0x1B, 0x45, 0x01});
    public static String ALIGN_LEFT = new String(new byte[]{0x1B, 0x61, 0x00});
    public static String ALIGN_CENTER = new String(new byte[]{0x1B, 0x61, 0x01});
    public static String ALIGN_RIGHT = new String(new byte[]{0x1B, 0x61, 0x02});
    public static String DOUBLE_HEIGHT = new String(PrintBongService.ESCSquence) + "3C";

    public static int receiptWidth = 42;

    private static final String lineShift = "\r\n";
    private static final char NUL = 0x00;
    private static final char CR = 0x0D;
    private static final char LF = 0x0A;
    private static final char TAB = 0x09;
    private static final char ESC = 0x1b;
    private static final char TWO = 0x32;

    private static final char TWO_TSP = 0x02;
    private static final char i = 0x69;
    private static final char k = 0x6B;
    private static final char m = 0x6D;
    private static final char d = 0x64;
    private static final char p = 0x70;
    private static final char t = 0x74;
    private static final char R = 0x52;
    private static final char FF = 0x0C;
    private static final char GS = 0x1D;
    private static final char RS = 0x1E;

    private static final char DLE = 0x10;
    private static final char DC4 = 0x14;
    private static final char ENQ = 5;
    private static final char EOT = 0x04;
    private static final char five = 0x05;
    private static final char EQUAL = 0x3D;
    private static final char LOWER_U = 0xFA;

    private static final char SOLIDUS = 0x2F;
    private static final char STAR = 0x2A;
    private static final char B = 0x42;
    private static final char SPACE = 0x16;
    private static final char EXCLAMATION = 0x21;

    public static final String PRINTER_TEXT_ENCODING = "UTF-8";
    public static final String PRINTER_COMMAND_ENCODING = "UTF-8";

    //---------------------------------------------------------------------------------------------
    /**
     * Returnerer printService
     *
     * @param printerName
     * @return PrintService med navn printerName, ellers standardprinteren
     */
    public static PrintService getPrinterService(String printerName) throws NotFoundException {

        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        aset.add(MediaSizeName.ISO_A4);
        PrintService[] ps = PrinterJob.lookupPrintServices();

        for (PrintService ps1 : ps) {
            if (ps1.getName().equals(printerName)) {
                return ps1;
            }
        }

        PrintService ps1 = PrintServiceLookup.lookupDefaultPrintService();
        if (ps1 != null) {
            return ps1;
        }

        System.err.println("No default print service found. Initiated printerName: " + printerName);

        throw new NotFoundException("Printer '" + printerName + "' ble ikke funnet på datamaskinen");
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Mater frem og kutter papiret på printer med navn printerName
     *
     * @param printerName
     */
    public static void printFeedAndCutProduction(String printerName) throws NotFoundException, PrintException, IOException {

        StringBuilder feedAndCut = new StringBuilder();
        
        
        //TSP-printere
        if (printerName.toUpperCase().startsWith("TSP")) {
            feedAndCut.append(ESC).append(d).append(TWO_TSP);
        } else {
            //Skjærer med Mekanisk kutt                   
            feedAndCut.append(ESC).append(d).append(five).append(RS).append(ESC).append(m);
        }

        print(feedAndCut.toString().getBytes("UTF-8"), printerName);
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Setter tegnstørrelse på printer med navn printerName
     *
     * @param printerName
     */
    public static void printSetCharacterSize(String printerName) throws NotFoundException, PrintException, IOException {

        StringBuilder cmd = new StringBuilder();

        //Settes størrelse vi vil skrive ut
        cmd.append(GS).append(EXCLAMATION).append(EXCLAMATION).append(1);

        print(cmd.toString().getBytes("UTF-8"), printerName);
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Skriver ut produksjonsbong til printer med navn printerName
     *
     * @param printString
     * @param printerName
     */
    public static void printProductionBong(String printString, String printerName) throws NotFoundException, PrintException, IOException {
        print(printString.getBytes(), printerName);

    }

    //---------------------------------------------------------------------------------------------
    /**
     * Skriver ut bong via JPOS-printeren
     *
     * @param printString
     * @param printerName
     * @param barcodeHeader
     * @param barcodeUuid
     */
    public static void print(String printString, String printerName, String barcodeHeader, String barcodeUuid) throws JposException {
        JPOSUtil.print(printString, barcodeHeader, barcodeUuid);
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Skriver ut bong med signaturbilde via JPOS-printeren
     *
     * @param printString
     * @param printerName
     * @param barcodeHeader
     * @param barcodeUuid
     * @param signatureImagePath
     */
    public static void printWithSignature(String printString, String printerName, String barcodeHeader, String barcodeUuid, String signatureImagePath) throws JposException {
        JPOSUtil.print(printString, barcodeHeader, barcodeUuid, signatureImagePath);
    }

    //---------------------------------------------------------------------------------------------
    /**
     * Skriver ut bong til printer med navn printerName
     *
     * @param printString
     * @param printerName
     */
    public static void print(byte[] printString, String printerName) throws NotFoundException, PrintException, IOException {

        if (!printerName.equalsIgnoreCase("notepad")) {

            PrintService p = getPrinterService(printerName);

            Doc doc = new SimpleDoc(new ByteArrayInputStream(printString), DocFlavor.INPUT_STREAM.AUTOSENSE, null);

            javax.print.DocPrintJob job = p.createPrintJob();
            PrintJobWatcher pjDone = new PrintJobWatcher(job);
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            job.print(doc, aset);

            pjDone.waitForDone();

        } else {
            System.out.println(new String(printString, "UTF-8"));
        }

    }

    public static void printPng(ByteArrayInputStream bai, String printerName) throws NotFoundException, PrintException {

        try {

            PrintService p = getPrinterService(printerName);

            Doc doc = new SimpleDoc(bai, DocFlavor.INPUT_STREAM.PNG, null);

            javax.print.DocPrintJob job = p.createPrintJob();
            PrintJobWatcher pjDone = new PrintJobWatcher(job);
            PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
            job.print(doc, aset);

            pjDone.waitForDone();

            bai.close();

        } catch (IOException ex) {
            Logger.getLogger(PrintBongService.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    //---------------------------------------------------------------------------------------------
    /**
     * Test metode
     */
    public static void main(String[] args) throws NotFoundException, PrintException, IOException, JposException {
        POSInit.initTestSession();

        PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, null);
        for (PrintService printer : printServices) {
            System.out.println("Printer: " + printer.getName());
        }

        StringBuilder sb = new StringBuilder();
        String printer = JPOSUtil.POSPRINTER;

        String txt = "\n\n"
                + "1234567890 XXXXX ØÆÅØÆØÅØÅØÆØÆÅøæåøæåøæå\n"
                + "1234567890 XXXXX ØÆÅØÆØÅØÅØÆØÆÅøæåøæåøæå\n"
                + "1234567890 XXXXX ØÆÅØÆØÅØÅØÆØÆÅøæåøæåøæå\n";

        JPOSUtil.openDrawer(null, txt, "xxxx");

        PrintService p = getPrinterService(printer);

        Doc doc = new SimpleDoc(new ByteArrayInputStream(txt.getBytes("windows-1252")), DocFlavor.INPUT_STREAM.AUTOSENSE, null);
        javax.print.DocPrintJob job = p.createPrintJob();
        PrintJobWatcher pjDone = new PrintJobWatcher(job);
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        job.print(doc, aset);

        pjDone.waitForDone();

        PrintBongService.printFeedAndCutProduction(printer);
    }

    @Deprecated
    public static void printOpenDrawer(String printerName) throws UnsupportedEncodingException, NotFoundException, PrintException, IOException {
        //Open drawer
        StringBuilder sb = new StringBuilder();

        if (printerName.toUpperCase().startsWith("TSP")) {
            //BEL
            sb.append('\u0007');
        } else {
            sb.append(ESC).append(p);
            sb.append(NUL);
            sb.append(TWO);
            sb.append(LOWER_U);
        }
        PrintBongService.print(sb.toString().getBytes("UTF-8"), printerName);
    }

    public static void printParkedBong(hodeObject hode, List<linjeObject> lines) throws JposException {
        String printer = POS.getPrinterBong();
        String content = PrintBongFactory.getParkedBong(hode, lines);
        print(content, printer, hode.getOrdrenr() + "", hode.getLock_id());
        PosLogUtil.OtherReportOrReceipt(UserModel.getSelger(), "PARKERT ORDRE: " + hode.getOrdrenr());
    }

    public static String printDeliveryReceipt(hodeObject hode, List<linjeObject> lines, String signPath) throws NotFoundException, PrintException, IOException, JposException {
        String printer = POS.getPrinterBong();
        String content = PrintBongFactory.getDeliveryReceipt(hode, lines);
        printWithSignature(content, printer, hode.getOrdrenr() + "", hode.getLock_id(), signPath);
        PosLogUtil.DeliveryReceipt(hode.getHodeid(), "Utlevering ordrenr:" + hode.getOrdrenr() + " kunde : " + hode.getNavn());
        return content;
    }

    public static String printInvoice(hodeObject hode, List<linjeObject> lines) throws JposException {
        String printer = POS.getPrinterBong();
        String content = PrintBongFactory.getInvoiceBong(hode, lines);
        print(content, printer, hode.getFakturanr() + "", hode.getLock_id());
        return content;
    }

//-------------------------------------------------------------------------------------------------------------------------------------------
    /*
     returnMode activates sale return no credit note
     */
    public static void printSalesReceipt(hodeObject hode, final List<linjeObject> lines, final boolean returnMode, final boolean creditNoteMode, final boolean print, final BigDecimal returnAmount, final String baxiPrint) throws JposException {
        //check if this receipt has been printed before
        final String salesQry = " REFID='" + POS.getWorkstationID() + "' and TYPE='POS' and CODE=" + EventCodes.SalesReceipt.getId() + " and TARGETID='" + hode.getHodeid() + "'";
        ziriuslogObject firstSalesRec = (ziriuslogObject) EntityService.getFirst(ziriuslogObject.class, salesQry);

        if (firstSalesRec == null) {
            final String printer = POS.getPrinterBong();
            final String logContent = PosLogUtil.getSaftLogContent(hode);

            String content;
            
            if (!returnMode && !creditNoteMode) {
                content = PrintBongFactory.getDefaultBong(hode, lines) + baxiPrint;

                if (print) {
                    print(content, printer, hode.getFakturanr() + "", hode.getLock_id());
                    PosLogUtil.SalesReceipt(hode.getHodeid(), logContent);
                }
            } else {
                if (creditNoteMode) {

                    final String desc = "Ref bongnummer: " + hode.getFakturanr();

                    //Returnerer vare og gir ikke tilbake penger
                    if (returnMode) {
                        content = PrintBongFactory.getReturnBong(hode, lines);
                        content += baxiPrint;
                        print(content, printer, hode.getFakturanr() + "", hode.getLock_id());
                    } else {
                        content = PrintBongFactory.getDefaultBong(hode, lines);
                        content += baxiPrint;
                        print(content, printer, hode.getFakturanr() + "", hode.getLock_id());
                    }

                    PosLogUtil.SalesReceipt(hode.getHodeid(), logContent);

                    //Kreditnota skrives ut i to eksemplarer
                    String creditNoteFirst = PrintBongFactory.getCreditNote(hode, returnAmount.negate(), desc, true);
                    content += creditNoteFirst;
                    JPOSUtil.print(creditNoteFirst, null, null);

                    String creditNoteSecond = PrintBongFactory.getCreditNote(hode, returnAmount.negate(), desc, false);
                    content += creditNoteSecond;
                    JPOSUtil.print(creditNoteSecond, null, null);

                } else {

                    //Kvitterer - gir tilbake penger
                    content = PrintBongFactory.getReturnBong(hode, lines);

                    content += baxiPrint;
                    print(content, printer, hode.getFakturanr() + "", hode.getLock_id());
                }
            }

            if (POS.getGiftCardProductId() != null && POS.getGiftCardProductId().length() > 0 && !POS.getGiftCardProductId().equals("0") && !POS.getGiftCardProductId().equals("X")) {
                //Giftcard
                for (linjeObject line : lines) {
                    if (line.getVareid() != null && line.getVareid().equals(POS.getGiftCardProductId())) {
                        final String giftCardUUID = (hode.getLock_id());
                        print(PrintBongFactory.getGiftCard(hode.getFakturanr(), line.getBelopinkmva(), line.getVarenavn(), true, hode.getWorkstationid()), printer, hode.getFakturanr() + "", giftCardUUID);
                        print(PrintBongFactory.getGiftCard(hode.getFakturanr(), line.getBelopinkmva(), line.getVarenavn(), false, hode.getWorkstationid()), printer, hode.getFakturanr() + "", giftCardUUID);
                    }
                }
            }

            //Store to file and documentserver
            try {

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                String newDate = sdf.format(new Date());

                String bongPath = POS.getDokumentPath() + "bong/" + POS.getWorkstationID() + "/" + newDate + "/" + hode.getFakturanr() + ".txt";
                File bongFile = new File(bongPath);
                bongFile.getParentFile().mkdirs();

                BufferedWriter out = new BufferedWriter(new FileWriter(bongPath));

                String encoding = "UTF-8";
                out.write(content);
                out.close();

                try {
                    rep_nodeObject repNode = new rep_nodeObject();
                    repNode.setName(hode.getFakturanr() + ".txt");
                    repNode.setParentpath(POS_BONGPATH + POS.getWorkstationID());
                    repNode.setPath(repNode.getParentpath() + "/" + repNode.getName());
                    CmsDbTools.saveCmsNode(repNode, content.getBytes(encoding));
                    CmsDbTools.addRelation(repNode.getDbkey(), hode.getHodeid() + "", "hode");
                } catch (Exception e) {
                    System.err.println("Error adding bong relation to hode" + e.getMessage());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MessageBox.createErrorMessageBox("Salgskvittering", "Er allerede skrevet ut kvittering. Max 1 stk.").showDialog();
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------------------
    //Print receipt from rep
    public static void printSalesReceipt(int bongID) throws JposException, DataFormatException {
        //Set all fields
        PosTransObject posTransObjectFromRep = PaymentUtil.getPosTransObjectFromRep(bongID);
        hodeObject hode = posTransObjectFromRep.getHode();
        List<linjeObject> lines = posTransObjectFromRep.getLines();

        //print method
        printSalesReceipt(hode, lines, false, false, true, BigDecimal.ZERO, "");
    }

    //Print return receipt from rep
    public static String PrintReturnReceiptFromRep(stathodeObject stathode) {

        String content = getReturnReceiptFromRep(stathode);
        try {
            JPOSUtil.print(content, null, null);
            PosLogUtil.ReturnReceipt(stathode.getStathodeid(), content);
        } catch (Exception ex) {
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
        }
        return content;
    }

    public static String PrintReturnReceipt(hodeObject hode) {

        String content = getReturnReceiptFromRep(hode);
        try {
            JPOSUtil.print(content, null, null);
            PosLogUtil.ReturnReceipt(hode.getHodeid(), content);
        } catch (Exception ex) {
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
        }
        return content;
    }

    public static String getCopyReceiptFromRep(stathodeObject stathode) {
        try {
            rep_nodeObject bongNode = CmsDbTools.getCmsNodeByPath("/ZiriusKasse/BONG/" + stathode.getWorkstationid() + "/" + stathode.getFakturanr() + ".txt");
            byte[] binaryFromDocument = CmsDbTools.getBinaryFromDocument(bongNode);
            String value = new String(binaryFromDocument, "UTF-8");

            PrintBongFactory bongContentBuilder = new PrintBongFactory();
            String bongTitle = bongContentBuilder.getBongTitle("KOPI");
            return bongTitle + value + bongTitle;
        } catch (Exception e) {
            throw new RuntimeException("Finner ikke dokument error :" + e, e);
        }
    }

    public static String getCopyReceiptFromRep(hodeObject hode) {
        try {
            rep_nodeObject bongNode = CmsDbTools.getCmsNodeByPath("/ZiriusKasse/BONG/" + hode.getWorkstationid() + "/" + hode.getFakturanr() + ".txt");
            System.out.println(bongNode.getName());
            System.out.println(bongNode.getPath());
            byte[] binaryFromDocument = CmsDbTools.getBinaryFromDocument(bongNode);
            String content = new String(binaryFromDocument, "UTF-8");

            PrintBongFactory bongContentBuilder = new PrintBongFactory();
            String bongTitle = bongContentBuilder.addTitle("KOPI");
            return bongTitle + content + bongTitle;
        } catch (Exception e) {
            throw new RuntimeException("Finner ikke dokument error :" + e.getMessage(), e);
        }
    }

    public static String getReturnReceiptFromRep(stathodeObject stathode) {
        try {
            rep_nodeObject bongNode = CmsDbTools.getCmsNodeByPath("/ZiriusKasse/BONG/" + stathode.getWorkstationid() + "/" + stathode.getFakturanr() + ".txt");
            byte[] binaryFromDocument = CmsDbTools.getBinaryFromDocument(bongNode);
            String value = new String(binaryFromDocument, "UTF-8");

            PrintBongFactory bongContentBuilder = new PrintBongFactory();
            String bongTitle = bongContentBuilder.getBongTitle("RETURKOPI");
            return bongTitle + value + bongTitle;
        } catch (Exception e) {
            throw new RuntimeException("Finner ikke dokument error :" + e, e);
        }
    }

    public static String getReturnReceiptFromRep(hodeObject hode) {
        try {
            rep_nodeObject bongNode = CmsDbTools.getCmsNodeByPath("/ZiriusKasse/BONG/" + hode.getWorkstationid() + "/" + hode.getFakturanr() + ".txt");
            System.out.println(bongNode.getName());
            System.out.println(bongNode.getPath());
            byte[] binaryFromDocument = CmsDbTools.getBinaryFromDocument(bongNode);
            String content = new String(binaryFromDocument, "UTF-8");

            PrintBongFactory bongContentBuilder = new PrintBongFactory();
            String bongTitle = bongContentBuilder.getBongTitle("RETURKOPI");
            return bongTitle + content + bongTitle;
        } catch (Exception e) {
            throw new RuntimeException("Finner ikke dokument error :" + e.getMessage(), e);
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------------------
    //Print copy of this workstation
    public static void printCopyReceipt(stathodeObject statHode) {
        ziriuslogObject first = (ziriuslogObject) EntityService.getFirst(ziriuslogObject.class, " REFID='" + POS.getWorkstationID() + "' and TYPE='POS' and CODE=" + EventCodes.CopyReceipt.getId() + " and TARGETID='" + statHode.getStathodeid() + "'");
        if (first == null) {
            try {
                String content = getCopyReceiptFromRep(statHode);
                JPOSUtil.print(content, statHode.getFakturanr() + "", statHode.getLock_id());
                //Legg til logg
                PosLogUtil.CopyReceipt(statHode.getStathodeid(), content);
            } catch (Exception ex) {
                MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
            }
        } else {
            MessageBox.createErrorMessageBox("Kopikvittering: ", "Er allerede skrevet ut kopikvittering.").showDialog();
        }
    }

    public static void printCopyReceipt(hodeObject hode) {
        //check if this receipt has been printed before
        ziriuslogObject first = (ziriuslogObject) EntityService.getFirst(ziriuslogObject.class, " REFID='" + POS.getWorkstationID() + "' and TYPE='POS' and CODE=" + EventCodes.CopyReceipt.getId() + " and TARGETID='" + hode.getHodeid() + "'");
        if (first == null) {
            try {
                String content = getCopyReceiptFromRep(hode);
                JPOSUtil.print(content, hode.getFakturanr() + "", hode.getLock_id());
                //Legg til logg
                PosLogUtil.CopyReceipt(hode.getHodeid(), content);
            } catch (Exception ex) {
                MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
            }
        } else {
            MessageBox.createErrorMessageBox("Kopikvittering: ", "Er allerede skrevet ut kopikvittering.").showDialog();
        }
    }

    public static String printProforma(int hodeid) throws JposException {
        List<ziriuslogObject> all = EntityService.getAll(ziriuslogObject.class, " REFID='" + POS.getWorkstationID() + "' and TYPE='POS' and CODE=" + EventCodes.ProFormaReceipt.getId() + " and TARGETID='" + hodeid + "'");

        final String printer = POS.getPrinterBong();
        String content = (String) PrintBongFactory.getProformaReceipt(hodeid).getFirst();

        if (!all.isEmpty()) {
            MessageBox.createMessageBox("Proforma kvittering", "Dette salget har tidligere skrevet ut " + all.size() + " proformakvitteringer").showDialog();
        }
        hodeObject hode = (hodeObject) PrintBongFactory.getProformaReceipt(hodeid).getSecond();

        print(content, printer, hode.getOrdrenr() + "", hode.getLock_id());
        PosLogUtil.ProFormaReceipt(hodeid, content);

        return content;
    }

    public static void PrintPayout(BigDecimal cashAmount, String description) throws JposException, NotFoundException, PrintException, IOException {
        String content = PrintBongFactory.getPayout(cashAmount.setScale(0, RoundingMode.HALF_UP), description);
        JPOSUtil.print(content, null, null);

        JPOSUtil.openDrawer(null, "OPEN BY PAYOUT", UserModel.getSelger().getSelgerid());

    }

    public static void PrintPayin(BigDecimal cashAmount, String description) throws JposException, NotFoundException, PrintException, IOException {
        String content = PrintBongFactory.getPayin(cashAmount.setScale(0, RoundingMode.HALF_UP), description);
        JPOSUtil.print(content, null, null);

        JPOSUtil.openDrawer(null, "OPEN BY PAYIN", UserModel.getSelger().getSelgerid());
    }

    public static StringBuilder appendField(StringBuilder builder, String value, int length, char fillChar, boolean rightAlign) {
        if (value.length() == length) {
            builder.append(value);
        } else {
            if (value.length() < length) {
                //Padd
                if (rightAlign) {
                    for (int i = value.length(); i < length; i++) {
                        builder.append(fillChar);
                    }
                }

                builder.append(value);

                if (!rightAlign) {
                    for (int i = value.length(); i < length; i++) {
                        builder.append(fillChar);
                    }
                }

            } else {
                //Trunc
                builder.append(value.substring(0, length));
            }
        }
        return builder;
    }

    public static void printProductionBong(hodeObject hode, List<linjeObject> lines, boolean printQuestion) throws NotFoundException, PrintException, IOException {
        //Send print productionbong
        String printerProduction = POS.getPrinterProduction();
        String contentProduction = PrintBongFactory.getProductionBong(hode, lines);
        if (contentProduction != null) {

            //Spørre brukeren om den får skrive ut produksjon?         
            boolean print = true;
            if (printQuestion) {
                print = QuestionDialogHelper.showQuestionMessageBox("Utskrift", "Ønsker du å skrive ut produksjons bong?");
            }

            if (print) {
                PrintBongService.print(contentProduction.getBytes(), printerProduction);
                PrintBongService.printFeedAndCutProduction(printerProduction);
            }

        } else {
            System.err.println("Ingen produksjonsvarer å skrive ut");
        }

    }

    public static void printProductionBongByBongID(int bongID) throws NotFoundException, PrintException, DataFormatException, IOException {
        //Set all fields
        PosTransObject posTransObjectFromRep = PaymentUtil.getPosTransObjectFromRep(bongID);
        printProductionBong(posTransObjectFromRep.getHode(), posTransObjectFromRep.getLines(), false);
    }
}
