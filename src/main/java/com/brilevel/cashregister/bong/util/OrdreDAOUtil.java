/*
 * Static helpers that change the cash register's current order and store what belongs to it.
 * Products are looked up by product id or EAN. A product can expand into extra structure, package
 * or add-on lines, and after any change the order is recalculated. Other helpers set line
 * quantities, fill a JTable with the lines, add and remove sales notes in the melding table, and
 * store receipt text as a dated file, a CMS node or a PDF attachment. Most methods catch their own
 * exceptions and only print them or show a message box, so callers usually get no failure signal.
 */
package com.brilevel.cashregister.bong.util;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.zirius.cms.core.CmsDbTools;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.db.jData;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.OrdreLinjer;
import com.zirius.olfi.modules.ordre.orderattachment.AttachmentUtil;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.modules.ordre.utils.StrukturUtil;
import com.zirius.olfi.modules.varer.utils.StrukturVareUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.print.PrintBongService;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jpos.JposException;

import org.apache.commons.beanutils.BeanUtils;

public class OrdreDAOUtil {

    /**
     * Builds a five-column table model of the order lines and sets it as the model of the given
     * table. Errors are only printed, so the caller gets no signal.
     */
    public static void updateSalesBong(OrdreDAO ordreDAO, JTable bong) {
        DefaultTableModel model = new DefaultTableModel();
        try {
            // Create the column names
            model.addColumn("Vareid");
            model.addColumn("Navn");
            model.addColumn("Ant.");
            model.addColumn("Pris");
            model.addColumn("Sum");

            // Row i of the table model is order line i. The model is set on the table only after
            // every row is built, so if an exception occurs the table keeps its previous model.
            int antLinjer = ordreDAO.getOrdreLinjer().getAntallLinjer();
            for (int i = 0; i < antLinjer; i++) {
                linjeObject ll = ordreDAO.getOrdreLinjer().getLinje(i);
                Object[] data = {ll.getVareid(), ll.getVarenavn(), ll.getAntallbestilt(), ll.getEnhetspris(), ll.getBelopinkmva()};
                model.addRow(data);
            }

            bong.setModel(model);

        } catch (Exception e) {
            System.out.println("Error i ordreDAo linjer as arraylist e : " + e);
        }
    }

    /**
     * A null txt means vnr is a product id or EAN to look up. A non-null txt adds a text-only line
     * with that name and no product id. Returns the new line, or on an exception whatever line was
     * created before the failure.
     */
    public static linjeObject addProduct(String vnr, BigDecimal ants, String txt, OrdreDAO d, BigDecimal linjeRab, BigDecimal linjePris) {
        linjeObject l = new linjeObject();
        try {
            if (txt == null) {
                jData v = new jData();
                try {
                    // Look the product up by product id or EAN
                    PreparedStatement pstmt = v.conn.prepareStatement("select distinct varer.vareid vareid from varer left outer join ean on(varer.vareid = ean.vareid) where varer.vareid=? or ean.eanid=?");
                    pstmt.setString(1, vnr);
                    pstmt.setString(2, vnr);
                    ResultSet rs = pstmt.executeQuery();
                    // If no product matches, txt becomes a "not found" message, so the line is
                    // added as a text line that shows the unknown number. If a product matches,
                    // vnr is replaced by the product's own vareid, so an EAN ends up stored as the
                    // product id.
                    if (!rs.next()) {
                        txt = "Varen finnes ikke : " + vnr;
                        System.out.println("varen finnes ikke!!!!");
                    } else {
                        String vareid = rs.getString("vareid");
                        vnr = vareid != null ? vareid : "";
                    }
                    rs.close();
                    pstmt.close();
                } catch (Throwable t) {
                } finally {
                    v.close();
                }
            }
            // intValue truncates toward zero, so -2 becomes 1 but -0.5 gives 0 and is kept as it
            // is.
            if (ants.intValue() < 0) {
                ants = BigDecimal.ONE;
            }
            OrdreLinjer ol = d.getOrdreLinjer();
            l = d.getNewOrdreLinje();
            if (txt != null) {
                l.setVarenavn(txt);
                ol.addLinje(l);
            } else {
                l.setVareid(vnr);

                l.setAntallbestilt(ants);
                l.setAntall(ants);
                l.setAntall_1(ants);
                l.setLeveringsdatobekr(new Date());
                if (linjeRab != null) {
                    l.setRabattprosent(linjeRab);
                }

                if (linjePris != null) {
                    l.setVenhetspris(linjePris);
                }

                // When hasAdditionalProduct returns true, it has already added the structure lines
                // to the order lines, including this line in place of its clone. The line is added
                // here only when that method returns false.
                if (!OrdreDAOUtil.hasAdditionalProduct(d, l)) {
                    ol.addLinje(l);
                }


            }
            // Recalculation runs for text lines and product lines alike, after the order date is
            // set to the current time.
            d.getHodeModel().setOrdredato(new Date());
            d.calculateOrdre();
            return l;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return l;
    }


    /**
     * linjeId is used directly as the index into the order lines. Negative quantities are replaced
     * in the same way as in addProduct, so -3 becomes 1 and -0.4 stays as it is. A null linjerab
     * keeps the line's current discount.
     */
    public static void changeSalesQty(int linjeId, BigDecimal ant, OrdreDAO d, BigDecimal linjerab) {
        linjeObject l = d.getOrdreLinjer().getLinje(linjeId);
        if (ant.intValue() < 0) {
            ant = BigDecimal.ONE;
        }
        try {
            // getIndexOfObject(l) maps back to the index the line came from. All three quantity
            // fields get the same value.
            d.getOrdreLinjer().getLinje(d.getOrdreLinjer().getIndexOfObject(l)).setAntallbestilt(ant);
            d.getOrdreLinjer().getLinje(d.getOrdreLinjer().getIndexOfObject(l)).setAntall(ant);
            d.getOrdreLinjer().getLinje(d.getOrdreLinjer().getIndexOfObject(l)).setAntall_1(ant);
            if (linjerab != null) {
                d.getOrdreLinjer().getLinje(d.getOrdreLinjer().getIndexOfObject(l)).setRabattprosent(linjerab);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when setting the fields failed, so the order is recalculated in either case.
        d.getHodeModel().setOrdredato(new Date());
        d.calculateOrdre();
    }





    /**
     * Returns true only when the product was expanded and the resulting lines were appended to the
     * order. A false return, including after any exception, tells addProduct to add the line
     * itself.
     */
    public static boolean hasAdditionalProduct(OrdreDAO hodedata, linjeObject linjeobject) {
        try {
            boolean tillegg = StrukturUtil.isTillegsvare(linjeobject.getVareid());

            // Strukturtype 1 always goes on to expansion and is never treated as an add-on. Any
            // other type continues only for an add-on product on an order that is not a purchase.
            if (linjeobject.getStrukturtypeid() == 1) {
                tillegg = false;
            }
            if (linjeobject.getStrukturtypeid() != 1 && (!tillegg || hodedata.isInnkjop())) {
                return false;
            }

            // Add-on lines are marked with strukturtype 2 before the clone is taken, so the clone
            // carries that type too.
            if (tillegg) {
                linjeobject.setStrukturtypeid(2);
            }

            boolean pakkevare = false;
            if (!tillegg && StrukturVareUtil.isVarePakke(linjeobject.getVareid())) {
                pakkevare = true;
            }

            linjeobject.setStrukturid(hodedata.getOrdreLinjer().getAntallLinjer() + 1);

            // The line's strukturid ends as a random value from 0 to 9999, replacing the
            // count-based value set on the line above.
            Random r = new Random();
            int randint = r.nextInt(10000);
            linjeobject.setStrukturid(randint);

            StrukturVareUtil svu = new StrukturVareUtil(linjeobject.getVareid(), linjeobject.getLagerid());
            linjeObject st = null;
            try {
                // getVarelinjer is given a clone, which is also bound to the presentation model,
                // rather than the caller's line. If cloning fails, st stays null and that null is
                // passed on.
                st = (linjeObject) BeanUtils.cloneBean(linjeobject);
                hodedata.getOrdreLinjePresentationModel().setBean(st);
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }

            // A null result means nothing was expanded, so the caller adds the line on its own.
            List varelinjer = svu.getVarelinjer(hodedata.getHodeModel(), st, hodedata, tillegg, true);

            if (varelinjer == null) {
                return false;
            }

            for (int i = 0; i < varelinjer.size(); i++) {

                linjeObject linje = (linjeObject) varelinjer.get(i);
                // The clone is swapped back for the caller's line object, so the order holds the
                // same object that addProduct returns.
                if (linje == st) {
                    linje = linjeobject;
                }
                // Package parts take their price from the structure price and are grouped by their
                // own line number.
                if (pakkevare) {
                    linje.setEnhetspris(linje.getStrukturenhetspris());
                    linje.setSynlig(true);
                    linje.setGruppeid(linje.getLinjenr());
                }
                if (tillegg && linje != st) {
                    linjeobject.setSynlig(true);

                    // For behandling 5 the structure price acts as a percentage of the main line's
                    // unit price. For example, 200.00 × 15 / 100 gives 30.00, rounded half up to
                    // two decimals.
                    if (linje.getBehandling() == 5) {
                        linje.setEnhetspris((linjeobject.getEnhetspris().multiply(linje.getStrukturenhetspris())).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP));
                    }

                    linje.setSynlig(true);
                }
                hodedata.getOrdreLinjer().addLinje(linje);
                OrdreUtils.calcLinjeSummer(linje);
            }


            // A package's main line is set to zero price and cost, so only its part lines carry
            // the amounts, and its sums are recalculated.
            if (pakkevare && !tillegg) {
                linjeobject.setEnhetspris(BigDecimal.ZERO);
                linjeobject.setSalgsenhetspris(BigDecimal.ZERO);
                linjeobject.setKostpris(BigDecimal.ZERO);
                OrdreUtils.calcLinjeSummer(linjeobject);
            }

            return true;
        } catch (Exception e) {
            System.out.println("error hasAdditionalProduct e: " + e);
            return false;
        }
    }

    /**
     * Returns false only when an exception occurs. It also returns true when no note matched
     * meldingid and hodeid.
     */
    public static boolean deleteSalesNote(int hodeid, String meldingid) {
        jData msg = new jData();
        try {
            Date dato = new Date();
            java.sql.Date regdato = new java.sql.Date(dato.getTime());

            PreparedStatement pstmt = msg.conn.prepareStatement("delete from  melding where meldingid=? and hodeid=?");
            pstmt.setString(1, meldingid);
            pstmt.setInt(2, hodeid);
            pstmt.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            msg.close();
        }


        return true;
    }

    /**
     * meldingid is inserted as SQL null. The text is returned both on success and on failure, so
     * the return value cannot show whether the insert worked.
     */
    public static String insertSalesNote(int hodeid, String tekst, int selgerid, int intern) {
        jData msg = new jData();
        try {
            Date dato = new Date();
            java.sql.Date regdato = new java.sql.Date(dato.getTime());

            PreparedStatement pstmt = msg.conn.prepareStatement("insert into melding(meldingid, hodeid, tekst, selgerid, internt, regdato) values (?,?,?,?,?,?)");
            pstmt.setString(1, null);
            pstmt.setInt(2, hodeid);
            pstmt.setString(3, tekst);
            pstmt.setInt(4, selgerid);
            pstmt.setInt(5, intern);
            pstmt.setDate(6, regdato);
            pstmt.executeUpdate();
        } catch (Exception e) {
            e.printStackTrace();
            return tekst;
        } finally {
            msg.close();
        }
        return tekst;
    }

    /**
     * The file goes under the document path, in the folder bong/<workstation>/<date as
     * yyyy.MM.dd>/. It is named after the order number.
     */
    public static void addBongAsDocument(hodeObject hode, String content) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String newDate = sdf.format(new Date());
        try {
            String bongPath = (POS.getDokumentPath() + "bong/" + POS.getWorkstationID() + "/" + newDate + "/ANFØRT_ORDRENR_" + hode.getOrdrenr() + ".txt");
            File bongFile = new File(bongPath);
            bongFile.getParentFile().mkdirs();
            // FileWriter writes with the platform default charset, while the CMS copy below stores
            // the content as UTF-8 bytes.
            BufferedWriter out = new BufferedWriter(new FileWriter(bongPath));
            String encoding = "UTF-8";
            out.write(content);
            out.close();

            // Failures while saving the CMS node or its relation to the order head are ignored, so
            // the local file can exist without a CMS copy.
            try {
                rep_nodeObject rep_nodeObject1 = new rep_nodeObject();
                rep_nodeObject1.setName("ANFØRT_ORDRENR_" + hode.getOrdrenr() + ".txt");
                rep_nodeObject1.setParentpath("/ZiriusKasse/BONG/" + POS.getWorkstationID() + "/" + newDate + "/");
                rep_nodeObject1.setPath(rep_nodeObject1.getParentpath() + rep_nodeObject1.getName());
                CmsDbTools.saveCmsNode(rep_nodeObject1, content.getBytes(encoding));
                CmsDbTools.addRelation(rep_nodeObject1.getDbkey(), hode.getHodeid() + "", "hode");
            } catch (Exception e) {
            }
        } catch (Exception ex) {
            // This is shown for any failure creating or writing the local file, before the CMS
            // step is reached.
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
        }
    }

    public static void addBongAsAttachment(int hodeid, String fileName, String content) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            String newDate = sdf.format(new Date());
            // The text is first written to a path ending in .pdf. txtToPdfFile then opens the same
            // path again and overwrites it with the PDF.
            String bongPath = (POS.getDokumentPath() + "bong/" + POS.getWorkstationID() + "/" + newDate + "/" + fileName + ".pdf");
            System.out.println("===> addBongAsAttachment :" + bongPath);
            File bongFile = new File(bongPath);
            bongFile.getParentFile().mkdirs();
            BufferedWriter out = new BufferedWriter(new FileWriter(bongPath));
            out.write(content);
            out.close();
            // If txtToPdfFile fails, null is passed to addAttachment. Any exception here is only
            // printed to standard error.
            AttachmentUtil.addAttachment(txtToPdfFile(content, bongPath), hodeid, UserModel.getSelger().getNavn());
        } catch (Exception e) {
            System.err.println("Error: " + e.getMessage());
        }
    }

    /**
     * Writes the whole text as a single paragraph on A4 pages to fileName. Returns a File for that
     * path, or null on any error.
     */
    public static File txtToPdfFile(String txt, String fileName) {
        try {
            Document document = new Document(PageSize.A4);
            PdfWriter.getInstance(document, new FileOutputStream(fileName));

            document.open();
            Element paragraph = new Paragraph(txt);
            document.add(paragraph);
            document.close();

            return new File(fileName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the current order with the customer's reference, moves it and starts a new order.
     * Printing runs after createNewOrder, on the parked order's DAO. A failed move skips both the
     * new order and the print. A printer error is reported as parked because the move has
     * already succeeded.
     */
    public static void parkOrder(String customersReference, boolean print) {
        BongModel.getHode().setKundensref(customersReference);
        BongModel.saveCurrentOrder();
        // The DAO is captured before createNewOrder, so it still points to the parked order after
        // BongModel switches to the new one.
        OrdreDAO parked = BongModel.getOrdreDAO();
        try {
            BongFactory.flyttOrdre(parked, 206);
            BongModel.createNewOrder();
            if (print) {
                PrintBongService.printParkedBong(parked.getHodeModel(), parked.getOrdreLinjer().getLinjer());
            }
        } catch (MoveOrderException ex) {
            MessageBox.createErrorMessageBox("FEIL", "Klarte ikke å flytte ordre", ex, false).showDialog();
        } catch (JposException ex) {
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Salget er parkert", ex).showDialog();
        }
    }
}
