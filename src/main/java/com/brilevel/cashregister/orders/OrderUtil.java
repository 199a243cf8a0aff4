/*
 * Static helpers for the order screens of the register. One method builds a lazily loaded,
 * sortable grid of order heads. Another expands a newly added order line into extra structure
 * lines for add-on or package products. Others summarise credit sales for the workstation, format
 * DB/DG margin text for the whole bong or a single line, and store a file as a CMS node attached
 * to an order. The three margin methods read the current head from BongModel for the currency
 * factor and the firm from Workbench for the delfakturavare id, so both must be set before these
 * methods are called.
 */
package com.brilevel.cashregister.orders;

import com.zirius.cms.core.CmsDbTools;
import com.zirius.core.Workbench;
import com.zirius.core.util.FileUtil;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.rep_nodeObject;
import com.zirius.dataObjects.utils.ModelList;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.components.progress.ProgressPanel;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.modules.ordre.utils.StrukturUtil;
import com.zirius.olfi.modules.varer.utils.StrukturVareUtil;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.ActionGridModel;
import com.brilevel.cashregister.ui.actiongrid.ComponentGrid;
import com.brilevel.cashregister.ui.actiongrid.GridElement;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByDate;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByInvoiceNumber;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundeid;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByKundenavn;
import com.brilevel.cashregister.ui.actiongrid.comparators.SortOrderByNumber;
import com.brilevel.cashregister.ui.actiongrid.element.OrderGridElement;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;

import org.apache.commons.beanutils.BeanUtils;

public class OrderUtil {
    static final int numberOfRows = 6;
    static final int numberOfColumns = 5;
    /**
     * 6 rows × 5 columns gives 30.
     */
    static final int numerOfComponents = numberOfRows * numberOfColumns;

    /**
     * Seven fixed RGB colours, indexed 0 to 6.
     */
    public static final Color[] COLORS = {new Color(138, 168, 228), new Color(238, 149, 151), new Color(180, 158, 222), new Color(145, 186, 174), new Color(246, 176, 120), new Color(255, 216, 105), new Color(183, 201, 151)};

    /**
     * Create an order grid.
     *
     * @param ordretypeid order type to list
     * @return ordre panel with action grid.
     */
    public static JPanel createOrderGrid(final int ordretypeid) {
        // The returned panel builds its content in initializeContent instead of in the
        // constructor, so the query runs when ProgressPanel asks for the content.
        return new ProgressPanel() {
            @Override
            public Component initializeContent() {
                List<GridElement> h = new ArrayList();
                DBService s = new DBService(hodeObject.class);
                String where = "";
                // Only type 901 is narrowed to this workstation and sessionid '0'. Every other
                // type lists heads from all workstations.
                if (ordretypeid == 901) {
                    where = " and hode.workstationid='" + POS.getWorkstationID() + "' and hode.sessionid='0' ";
                }
                // The persistent where always excludes type 205 and ANDs in the optional
                // workstation filter. A call with 205 therefore matches nothing.
                s.addPersistentWhere("hode.ordretypeid<>" + 205 + " and hode.ordretypeid=" + ordretypeid + where);
                s.useLimit(false);
                ModelList l = s.getAll(false, 200);
                List<hodeObject> linjer = l.getLinjer();
                for (hodeObject hode : linjer) {
                    h.add(new OrderGridElement(hode));
                }
                List<ActionComparator> comparators = new ArrayList();
                SortOrderByDate sortOrderByDate = new SortOrderByDate();
                comparators.add(sortOrderByDate);
                comparators.add(new SortOrderByNumber());
                comparators.add(new SortOrderByKundenavn());
                comparators.add(new SortOrderByInvoiceNumber());
                comparators.add(new SortOrderByKundeid());
                // The date comparator is both one of the five choices and the initial sort.
                ActionGridModel model = new ActionGridModel(h, comparators, sortOrderByDate);
                // The ProgressPanel itself is passed to ComponentGrid along with the model.
                return new ComponentGrid(model, POS.getDefaultSearchColumns(), this);

            }
        };
    }

    /**
     * Check for and create if there is any additional products needed for the
     * product.
     *
     * @param hodedata the order
     * @param linjeobject the line being added
     * @return true if additional lines were handled
     */
    public static boolean hasAdditionalProduct(OrdreDAO hodedata, linjeObject linjeobject) {
        try {
            // The line counts as an add-on (tillegg) when StrukturUtil marks its vareid as one. A
            // strukturtypeid of 1 overrides this just below.
            boolean tillegg = StrukturUtil.isTillegsvare(linjeobject.getVareid());
            if (linjeobject.getStrukturtypeid() == 1) {
                tillegg = false;
            }

            // Work continues only when strukturtypeid is 1, or when the line is an add-on on a
            // non-purchase order. An add-on on a purchase order returns false. So does a plain
            // line whose strukturtypeid is not 1.
            if (linjeobject.getStrukturtypeid() != 1 && (!tillegg || hodedata.isInnkjop())) {
                return false;
            }

            // Add-on lines are re-tagged with strukturtypeid 2 before the structure lines are
            // fetched.
            if (tillegg) {
                linjeobject.setStrukturtypeid(2);
            }
            boolean pakkevare = false;

            // The package check runs only for lines that are not add-ons, so a line is never
            // treated as both.
            if (!tillegg && StrukturVareUtil.isVarePakke(linjeobject.getVareid())) {
                pakkevare = true;
            }
            linjeobject.setStrukturid(hodedata.getOrdreLinjer().getAntallLinjer() + 1);

            Random r = new Random();
            int randint = r.nextInt(10000);
            // The strukturid kept on the line is a random value from 0 to 9999.
            linjeobject.setStrukturid(randint);

            StrukturVareUtil svu = new StrukturVareUtil(linjeobject.getVareid(), linjeobject.getLagerid());
            linjeObject st = null;
            try {
                // The clone, not the original line, is set on the presentation model and passed to
                // getVarelinjer. If cloning throws, st stays null and null is passed on.
                st = (linjeObject) BeanUtils.cloneBean(linjeobject);
                hodedata.getOrdreLinjePresentationModel().setBean(st);
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            } catch (InstantiationException ex) {
                ex.printStackTrace();
            } catch (NoSuchMethodException ex) {
                ex.printStackTrace();
            }

            List<linjeObject> varelinjer = (List) svu.getVarelinjer(hodedata.getHodeModel(), st, hodedata, tillegg, true);
            // A null result from getVarelinjer returns false before anything is added to the
            // order.
            if (varelinjer == null) {
                return false;
            }
            for (int i = 0; i < varelinjer.size(); i++) {
                linjeObject linje = varelinjer.get(i);
                System.err.println("linjeobject.getVareid(): " + linjeobject.getVareid() + "  - " + linje.getVareid());
                // Lines with the same vareid as the source line are skipped, so the main line is
                // never added a second time.
                if (!linjeobject.getVareid().equals(linje.getVareid())) {
                    // If the returned list contains the clone itself, the original line is used in
                    // its place.
                    if (linje == st) {
                        linje = linjeobject;
                    }
                    // A package component is priced at its strukturenhetspris, made visible and
                    // grouped under its own linjenr.
                    if (pakkevare) {
                        linje.setEnhetspris(linje.getStrukturenhetspris());
                        linje.setSynlig(true);
                        linje.setGruppeid(linje.getLinjenr());
                    }
                    // For add-ons, both the main line and each extra line become visible.
                    if (tillegg && linje != st) {
                        linjeobject.setSynlig(true);
                        // Price given as a percentage of the main line's unit price
                        if (linje.getBehandling() == 5) {
                            // For example, a main unit price of 200.00 with a strukturenhetspris
                            // of 15 gives 200 × 15 / 100 = 30.00, rounded half-up to 2 decimals.
                            linje.setEnhetspris(linjeobject.getEnhetspris().multiply(linje.getStrukturenhetspris()).divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP));
                        }
                        linje.setSynlig(true);
                    }
                    // Each accepted line is appended to the order, and its sums are recalculated
                    // right away.
                    hodedata.getOrdreLinjer().addLinje(linje);
                    System.err.println("XXXX Legger til linje : " + linje.getVareid());
                    OrdreUtils.calcLinjeSummer(linje);
                }
            }

            // A package's main line is zeroed on price, sales price and cost, so the amount is
            // carried by the component lines added above. Its sums are then recalculated.
            if (pakkevare && !tillegg) {
                linjeobject.setEnhetspris(BigDecimal.ZERO);                
                linjeobject.setSalgsenhetspris(BigDecimal.ZERO);
                linjeobject.setKostpris(BigDecimal.ZERO);
                OrdreUtils.calcLinjeSummer(linjeobject);
            }
        } catch (Exception e) {
            // Any exception returns false. Lines already added to the order before the exception
            // stay there.
            System.out.println("error hasAdditionalProduct e: " + e);
            return false;
        }
        // True means the line went through add-on or package handling, even when no extra lines
        // were added.
        return true;
    }

    /**
     * Get credit sales info for the current workstation
     *
     * @return credit sales summary text
     */
    public static String getWorkstationCreditSales(BigDecimal ordersTotal) {
        // Counts and sums hode rows for this workstation with ordretypeid above 205 and up to 900,
        // across all sessions.
        StringBuilder sb = new StringBuilder();
        sb.append("KREDITTSALGINFO: ");
        jData sql = new jData();
        try {
            sql.query("select sum(fakturabelop) total, count(hodeid) counter from hode where hode.ordretypeid<=" + 900 + " and  hode.workstationid='" + POS.getWorkstationID() + "' and hode.ordretypeid > " + 205);
            if (sql.gotoFirst()) {
                sb.append("ANT.KREDITTSALG/FAKTURA: " + sql.getPropertyNotNull("counter") + " ");
                sb.append("\nKREDITTSALG SUM: " + sql.getPropertyNotNull("total"));
                // The passed-in orders total is added to the database sum. For example, 1500 in
                // credit sales plus 250 gives 1750.
                BigDecimal tot = sql.getPropertyBigDecimalNotNull("total").add(ordersTotal);
                sb.append("\nTOTAL.SUM INKL. KASSE: " + tot);
            } else {
                sb.append("INGEN KREDITTSALG!");
            }
        } finally {
            sql.close();
        }
        return sb.toString();
    }

    /**
     * DB is the line amount sum minus cost, divided by the currency factor. DG is (sum − cost) /
     * sum × 100, e.g. 1000 and 667 give 33.30 %.
     */
    public static String getBongDbDGInfo() {
        StringBuilder txt = new StringBuilder();
        try {
            BigDecimal kost = new BigDecimal("0.00");
            BigDecimal suminkrabatt = new BigDecimal("0.00");
            String delfakturavare = Workbench.getFirma().getDelfakturavareid() + "";
            // Cost is summed only from visible lines, while the amount is summed from every line
            // with a vareid. Both skip the delfakturavare line, compared case-insensitively.
            for (linjeObject o : BongModel.getLinjer()) {
                // The per-line catch skips a failing line. Whatever that line added before the
                // exception stays in the totals.
                try {
                    if (o.getSynlig() && o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                        kost = kost.add(o.getKostpris().multiply(o.getAntallbestilt()));
                    }
                    if (o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                        suminkrabatt = suminkrabatt.add(o.getBelop());
                    }
                } catch (Exception eee) {
                }
            }

            BigDecimal valutaFaktor = OrdreUtils.getValutaFaktor(BongModel.getHode());

            // DB and sumkost are divided by the currency factor. DG is not divided, because the
            // factor would cancel out in its ratio.
            BigDecimal db = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal tilsl = BongModel.getHode().getFastpris().subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal sumkost = kost.divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal dg = BigDecimal.ZERO;
            // If the amount sum is zero, DG stays 0 instead of dividing by zero.
            if (suminkrabatt.compareTo(BigDecimal.ZERO) != 0) {
                dg = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(suminkrabatt, 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            txt.append("<html>");
            txt.append("<body>");
            txt.append("Bong DB: ");
            // DB is shown rounded to whole units. DG is shown with 2 decimals.
            txt.append(db.setScale(0, BigDecimal.ROUND_HALF_UP) + " <br>");
            txt.append("Bong DG: ");
            txt.append(dg.setScale(2, BigDecimal.ROUND_HALF_UP) + " %<br>");
            txt.append("Sum kostpris: ");
            // The first cost figure is divided by the currency factor, and the second is the raw
            // cost.
            txt.append(sumkost + "  valutafaktor(" + valutaFaktor + ")<br>");
            txt.append("Sum kostpris: ");
            txt.append(kost.setScale(2, BigDecimal.ROUND_HALF_UP) + "<br>");
            txt.append("</body></html>");            
        } catch (Exception ee) {
            ee.printStackTrace();
            // On any error, plain text with the exception is returned instead of HTML.
            return "Feil ved generering av data: "+ee;
        }
        return txt.toString();

    }
    
    /**
     * Uses the same DB/DG arithmetic as the bong version, but for a single line. The currency
     * factor still comes from BongModel's head. An invisible line has zero cost, so an amount of
     * 500 gives DB 500 and DG 100.00 %.
     */
    public static String getLineDbDGInfo(linjeObject o) {
        StringBuilder txt = new StringBuilder();
        try {
            BigDecimal kost = new BigDecimal("0.00");
            BigDecimal suminkrabatt = new BigDecimal("0.00");
            String delfakturavare = Workbench.getFirma().getDelfakturavareid() + "";
            
            try {
                if (o.getSynlig() && o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                    kost = kost.add(o.getKostpris().multiply(o.getAntallbestilt()));
                }
                if (o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                    suminkrabatt = suminkrabatt.add(o.getBelop());
                }
            } catch (Exception eee) {
            }
            

            // The currency factor comes from the bong head, not from the line.
            BigDecimal valutaFaktor = OrdreUtils.getValutaFaktor(BongModel.getHode());

            BigDecimal db = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal tilsl = BongModel.getHode().getFastpris().subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal sumkost = kost.divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal dg = BigDecimal.ZERO;
            if (suminkrabatt.compareTo(BigDecimal.ZERO) != 0) {
                dg = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(suminkrabatt, 4, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
            }
            txt.append("<html>");
            txt.append("<body>");
            txt.append("Linje DB: ");
            txt.append(db.setScale(0, BigDecimal.ROUND_HALF_UP) + " <br>");
            txt.append("Linje DG: ");
            txt.append(dg.setScale(2, BigDecimal.ROUND_HALF_UP) + " %<br>");
            txt.append("Linje kostpris: ");
            txt.append(sumkost + "  valutafaktor(" + valutaFaktor + ")<br>");
            txt.append("Sum kostpris: ");
            txt.append(kost.setScale(2, BigDecimal.ROUND_HALF_UP) + "<br>");
            txt.append("</body></html>");
        } catch (Exception ee) {
            ee.printStackTrace();
            return "Feil ved generering av data: "+ee;
        }
        return txt.toString();

    }
    
    /**
     * Returns true when the line's DB or DG is below zero. For example, an amount of 100 against a
     * cost of 120 gives DB −20.00, so the result is true. On an exception, the stack trace is
     * printed and false is returned.
     */
    public static boolean isDbDgNegative(linjeObject o) {
        try {
            BigDecimal kost = new BigDecimal("0.00");
            BigDecimal suminkrabatt = new BigDecimal("0.00");
            String delfakturavare = Workbench.getFirma().getDelfakturavareid() + "";
            
            try {
                if (o.getSynlig() && o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                    kost = kost.add(o.getKostpris().multiply(o.getAntallbestilt()));
                }
                if (o.getVareid() != null && !delfakturavare.equalsIgnoreCase(o.getVareid())) {
                    suminkrabatt = suminkrabatt.add(o.getBelop());
                }
            } catch (Exception eee) {
            }

            BigDecimal valutaFaktor = OrdreUtils.getValutaFaktor(BongModel.getHode());

            BigDecimal db = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal tilsl = BongModel.getHode().getFastpris().subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP);
            BigDecimal sumkost = kost.divide(valutaFaktor, 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal dg = BigDecimal.ZERO;
            if (suminkrabatt.compareTo(BigDecimal.ZERO) != 0) {
                // This DG divides at scale 2 before multiplying by 100, so it resolves only whole
                // percents. For example, 1000 and 667 give 0.33, which becomes 33.00.
                dg = suminkrabatt.subtract(kost).setScale(2, BigDecimal.ROUND_HALF_UP).divide(suminkrabatt, 2, BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
            }

            if (db.compareTo(BigDecimal.ZERO)<0 || dg.compareTo(BigDecimal.ZERO)<0) {
                return true;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return false;
    }

    public static void mergeOrders(List<OrdreDAO> orderList) {
        System.out.println("mergeOrders not implemented!!!");
    }
    
    public static rep_nodeObject addAttachmentToOrder(File file, int hodeId, String createdBy) throws IOException {
        // Only an existing regular file whose name FileUtil treats as an image, or that ends in
        // ".pdf" in any case, is stored. Anything else returns null.
        if (file.isFile() && file.exists() && !(!FileUtil.isFileNameIndicatingImage(file.getName()) && !file.getName().toLowerCase().endsWith(".pdf"))) {
            rep_nodeObject o = new rep_nodeObject();
            o.setName(file.getName());
            // Attachments are grouped by head id. For example, hodeId 42 and scan.pdf give
            // /orderattachments/42/scan.pdf.
            o.setParentpath("/orderattachments/"+hodeId);
            o.setPath(o.getParentpath() + "/" + o.getName());
            o.setCreatedby(createdBy);
            o.setCreated(new Timestamp(System.currentTimeMillis()));
            // The node must be saved first, because addRelation and addCategory below use the node
            // and its id.
            CmsDbTools.saveCmsNode(o, FileUtil.readBytes(file));
            CmsDbTools.addRelation(o.getNode_id(), Integer.toString(hodeId), "hode");
            // The category string is used exactly as spelled.
            CmsDbTools.addCategory(o, "INVOICE_ATTATCHMENT");
            return o;
        }
        return null;
    }
}
