/*
 * Builds, changes and adds order lines on the current bong that BongModel holds, and also switches
 * customer, parks orders, moves orders and lists free serial numbers. addLineToOrder is the main
 * entry: it runs a fixed chain of add helpers, and each helper returns true when it has taken over
 * or stopped the line, which ends the chain before the line is added. Every count goes through
 * lineFix, which can run a stock warning and makes positive counts negative in return mode. Edits
 * are saved through BongModel.saveCurrentOrder and announced through BongModelListenerHandler,
 * with a copy of the line taken before the change. Several helpers open modal dialogs or query
 * through jData and close it in a finally block.
 */
package com.brilevel.cashregister.bong;

import com.jidesoft.swing.JideButton;
import com.zirius.core.Workbench;
import com.zirius.core.util.FileUtil;
import com.zirius.core.util.FormatHelper;
import com.zirius.core.util.Pair;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.trelast_pakkeObject;
import com.zirius.dataObjects.utils.ObjectDataKey;
import com.zirius.dataObjects.varefifoObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.SqlUtil;
import com.zirius.db.jData;
import com.zirius.gui.DynamicColumnCountLayout;
import com.zirius.gui.dialog.IntegerStandardDialog;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.ZDialog;
import com.zirius.gui.dialog.utilities.MessageDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.gui.viewer.ViewerController;
import com.zirius.gui.viewer.ViewerFactory;
import com.zirius.olfi.modules.emailcomposer.EmailComposerController;
import com.zirius.olfi.modules.klargjoring.util.KlargjoringUtils;
import com.zirius.olfi.modules.lager.LagerUtil;
import com.zirius.olfi.modules.lager.fifoUtils;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.zirius.olfi.modules.ordre.ordertext.LineBreakUtil;
import com.zirius.olfi.modules.varer.pris.prisObject;
import com.zirius.olfi.modules.varer.pris.prisavtaleOppslag;
import com.zirius.olfi.modules.varer.serienr.SerienrUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.exception.NoSuchElementException;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;
import com.brilevel.cashregister.bong.unit.UnitLineConverterViewer;
import com.brilevel.cashregister.bong.util.ProjectBongLine;
import com.brilevel.cashregister.bong.util.SerialnumberBongLine;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.customer.CustomerUtils;
import com.brilevel.cashregister.orders.OrderUtil;
import com.brilevel.cashregister.payment.PaymentUtil;
import com.brilevel.cashregister.product.ProductUtil;
import com.brilevel.cashregister.ui.dialog.AddDiverseVareToBong;
import com.brilevel.cashregister.ui.touch.TouchScrollPanel;
import com.brilevel.logger.PosLogUtil;
import com.brilevel.logger.saftcodes.TransactionCodes;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import jpos.JposException;

import net.sf.jasperreports.engine.JasperPrint;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Has no fields; every method is static and works on the shared state reached through BongModel,
 * POS, UserModel and Workbench, so calls from different places all act on the same current order.
 */
public class BongFactory {

    /**
     * Copies the customer's address, price agreement and invoice settings into the order header,
     * then reprices every line for the new agreement. A null customer returns at once and changes
     * nothing.
     */
    public static void refreshKunde(kundeObject k, OrdreDAO ordreDAO) {
        if (k == null) {
            return;
        }
        hodeObject h = ordreDAO.getHodeModel();
        h.setKundeid(k.getKundeid());
        h.setNavn(k.getNavn());
        h.setAdresse1(k.getAdresse1());
        h.setAdresse2(k.getAdresse2());
        h.setAdresse3(k.getAdresse3());
        h.setPostnrid(k.getPostnrid());
        h.setPoststed(k.getPoststed());
        h.setLand_kode(k.getLand_kode());
        h.setLand(k.getLand());
        h.setEdilokasjon(k.getEdilokasjon());
        h.setSamlefaktura(k.getSamlefaktura());

        h.setPrisavtaleid(k.getPrisavtaleid());
        h.setFastprisavtaleid(k.getFastprisavtaleid());

        System.out.println("\n\nKunde sin linje/faktura rab : " + k.getLinjerabatt() + "/" + k.getFakturarabatt() + " samlefaktura : " + k.getSamlefaktura()+"   prisavtale : " +h.getPrisavtaleid());
        // When the contact person is not used as the reference, the e-mail, reference, mobile and
        // phone fields are blanked, so the previous customer's contact data does not stay on the
        // header.
        if (POS.isContactPersonAsRef() == false) {
            h.setEpost("");
            h.setKundensref("");
            h.setMobil("");
            h.setTelefon("");
        }

        //setter linjene pris og rabatt basert på ny prisavtale
        List<linjeObject> linjer = ordreDAO.getOrdreLinjer().getLinjer();
        for (int i = 0; i < linjer.size(); i++) {
            linjeObject l = linjer.get(i);
            // The customer id read back from the header is the one set just above, so each price
            // lookup uses the new customer together with the new price agreement.
            prisObject p = prisavtaleOppslag.getPris(l.getVareid(), ordreDAO.getHodeModel().getKundeid(), h.getPrisavtaleid());
            // A zero price from the lookup leaves the line's price and discount as they were. Only
            // a nonzero price is written to the line.
            if (p.getPris().compareTo(BigDecimal.ZERO) == 0) {
                System.out.println("ny pris ved kundebytte er 0 ... endrer ikke");
            } else {
                System.out.println("Fant denne prisen: " + p.getPris() + " og tilhører prisgruppe " + p.getPrisGruppeId());
                // Lines that are not visible and have a nonzero gruppeid belong to a structure, so
                // they get only strukturenhetspris. Every other line gets enhetspris and a
                // discount percentage.
                if (!l.getSynlig() && l.getGruppeid() != 0) {
                    //gruppelinje gruppeid != 0
                    l.setStrukturenhetspris(p.getPris());
                } else {
                    //vanlig linje
                    l.setEnhetspris(p.getPris());
                    l.setRabattprosent(p.getLinjerabatt());
                    // When the company uses line discount, the header's linjerabatt replaces the
                    // agreement's line discount. Otherwise the agreement's discount from the price
                    // lookup is used.
                    if (Workbench.getFirma().getBruklinjerabatt()) {
                        l.setRabattprosent(ordreDAO.getHodeModel().getLinjerabatt());
                    } else {
                        l.setRabattprosent(p.getLinjerabatt());
                    }
                    //trigger recalc of price
                    ((ObjectDataKey) l).fireChange("valutafaktor", null, l.getValutafaktor());
                }
            }
        }
    }

    /**
     * Gjør klar en tom linje til å legge til i bong, og sjekker at vareid finnes når den settes.
     * @param ordreDAO
     * @return ny linje
     */
    public static linjeObject createNewOrderLine(OrdreDAO ordreDAO) {
        // The vareid listener is added to the line returned here. It shows an error only when
        // neither the new vareid nor the text in the command input exists in the varer table. A
        // null or blank value skips the check.
        linjeObject newOrdreLinje = BongModel.getEditingLinje();
        //dette er for å validere om varen finnes
        newOrdreLinje.addPropertyChangeListener("vareid", new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String newValue = (String) evt.getNewValue();
                String vareid = POS.getComponentController().getBongCommandComponent().getBongCommandInput().getText();
                if (newValue != null && newValue.trim().isEmpty() == false) {
                    // Either value existing is enough. This lets a scanned or typed code in the
                    // command input pass even when the value set on the line differs from it.
                    if (ExistUtils.doRecordExist(newValue, "varer") == false && ExistUtils.doRecordExist(vareid, "varer") == false) {
                        MessageBox.createErrorMessageBox("Feilmelding!", "Varen finnes ikke!").showDialog();
                        POS.getComponentController().getBongMainComponent().setBongCommandFocus();
                    }
                }
            }
        });

        return newOrdreLinje;
    }

    /**
     * Adds a line that has only a name and a count of zero. No vareid is set, so none of the
     * checks in addLineToOrder run for it.
     */
    public static void addTextLineToOrder(String text) {
        linjeObject line = BongModel.getEditingLinje();
        line.setVarenavn(text);
        lineFix(line, BigDecimal.ZERO);
        BongModel.addLinjeObject(line);
    }

    /**
     * Splits the text into lines no wider than the printer's bong width. Each piece becomes a
     * visible line with behandling 99 and count zero, and its gruppeid points at the parent's
     * strukturid. With a null parent the text is added as one plain text line.
     */
    public static void addTextLineToOrder(String text, linjeObject parent) {
        if (parent != null) {
            if (parent.getStrukturid() == 0) {
                // A parent without a strukturid gets a random one from 0 to 9999. The child lines
                // link to the parent through this value.
                parent.setStrukturid(new Random().nextInt(10000));
            }
            List<linjeObject> linjer = new ArrayList<>();
            for (String line : LineBreakUtil.breakTextIntoLines(text, POS.getPrinterBongWidth())) {
                linjeObject linjeObject = new linjeObject();
                linjeObject.setVarenavn(line);
                linjeObject.setSynlig(true);
                linjeObject.setBehandling(99);
                linjeObject.setGruppeid(parent.getStrukturid());
                lineFix(linjeObject, BigDecimal.ZERO);
                linjer.add(linjeObject);
            }
            // The parent's structure type is set to 9 only when it has none, so a type that is
            // already set is kept.
            if (parent.getStrukturtypeid() == 0) {
                parent.setStrukturtypeid(9);
            }
            // All pieces are handed to BongModel in one call, so the text block is added in a
            // single step.
            BongModel.addLinjeObject(linjer);
        } else {
            addTextLineToOrder(text);
        }
    }

    public static void addLineToOrder(linjeObject line, boolean newLine, String gtin) {
        // Works out the campaign flag from the fastpris table through isCampaign, so callers only
        // say whether the line is new.
        addLineToOrder(line, isCampaign(line), newLine, gtin);
    }

    /**
     * Adds line to order - aka - venstre panelet.
     *
     * @param line
     * @param campaign
     */
    public static void addLineToOrder(linjeObject line, boolean campaign, boolean newLine, String gtin) {
        // The seller id is set on the line before any check, so every path carries the logged-in
        // seller. The order of the steps below matters: each add helper that returns true has
        // handled or refused the line, and the method stops. Only when all of them return false is
        // the count fixed and the line added.
        line.setSelgerid(UserModel.getSelger().getSelgerid());

        // Only the first line of an empty bong sets the header's seller. Later lines keep the
        // header seller unchanged.
        if (BongModel.getLinjer().isEmpty()) {
            System.out.println("Bong er tom setter ny selgerid: " + UserModel.getSelger().getSelgerid());
            BongModel.getHode().setSelgerid((UserModel.getSelger().getSelgerid()));
        }

        //er akontovare?
        if (addAkontoVare(line)) {
            return;
        }

        //for campaign
        if (campaign) {
            // Campaign lines get an asterisk before their name. This happens before the serial,
            // unit and variant steps, so the marked name is what those steps see.
            line.setVarenavn("*" + line.getVarenavn());
        }

        //for serienummer
        if (addSerienrVare(line)) {
            return;
        }

        //prosjektvare
        if (POS.getProjectVaretypeid() > 0 && vareUtil.getVare(line.getVareid()).getVaretypeid() == POS.getProjectVaretypeid()) {
            ProjectBongLine.addProjectToLine(line);
        }

        varerObject vare = vareUtil.getVare(line.getVareid());
        // A passive product only causes a warning. The line still goes on through the rest of the
        // chain.
        if (vare.getPassivkode()) {
            MessageBox.createErrorMessageBox("NB! Varen er passiv", "Vareid: " + vare.getVareid() + " " + vare.getVarenavn()).showDialog();
        }
        //hvis styring på enhet
        if (addEnhetsVare(line, vare, gtin)) {
            return;
        }

        //totalrabatt
        if (addTotalRabatt(line)) {
            return;
        }

        //hvis det finnes mulige variant varer
        if (addVariantVarer(vare)) {
            return;
        }

        //for diverse varer
        boolean diversevare = vare.getVaretypeid() == 2;
        if (diversevare && addDiverseVare(line, vare)) {
            return;
        }

        // In return mode the count is negated here. lineFix negates only positive counts, so it
        // keeps this value: a count of 3 becomes -3 here and stays -3.
        if (POS.isBongReturnMode()) {
            line.setAntall(line.getAntall().negate());
        }
        if (OrderUtil.hasAdditionalProduct(BongModel.getOrdreDAO(), line)) {
        }
        lineFix(line, line.getAntall());
        BongModel.addLinjeObject(line);
        // Alternative products are offered only after the line itself has been added to the bong.
        if (addAlternativeVarer(line.getVareid())) {
            return;
        }

    }

    /**
     * Refuses any change once a payment is registered on the bong. In return mode a negative count
     * moves one step toward zero, for example -3 becomes -2. Otherwise a count above one drops by
     * one. A count of one or less removes the line.
     */
    public static void subtract1FromOrder(linjeObject changedLine) {
        // The copy is taken before any change, so the line-changed event carries the earlier state
        // next to the new one.
        linjeObject oldLine = BongFactory.copyLineForLogging(changedLine);
        BigDecimal payedAmount = PaymentUtil.getPayedAmount();
        if (payedAmount.compareTo(BigDecimal.ZERO) != 0) {
            MessageBox.createErrorMessageBox("Det finnes betaling på bong", "Du kan ikke endre på denne bongen").showDialog();

        } else {

            //sjekk om det er returmodus
            if (POS.isBongReturnMode() && changedLine.getAntall().compareTo(BigDecimal.ZERO) < 0) {
                changedLine.setAntall(changedLine.getAntall().add(BigDecimal.ONE));
                BongModel.saveCurrentOrder();
                BongModelListenerHandler.fireLineChangedEvent(changedLine, oldLine);
            } else if (changedLine.getAntall().compareTo(BigDecimal.ONE) > 0) {
                changedLine.setAntall(changedLine.getAntall().subtract(BigDecimal.ONE));
                lineFix(changedLine, changedLine.getAntall());
                BongModel.saveCurrentOrder();
                BongModelListenerHandler.fireLineChangedEvent(changedLine, oldLine);
            } else {
                BongModel.removeLineFromOrder(changedLine);
            }
        }
    }

    public static void add1ToOrder(linjeObject changedLine) {
        // The copy is made before the akonto check and the count change, so the event below
        // compares against the unchanged line.
        linjeObject oldLine = copyLineForLogging(changedLine);
        // An akonto product in the bong blocks any increase. isAkontoVarerIBong shows the message
        // itself.
        if (isAkontoVarerIBong()) {
            return;
        }

        // In return mode the count moves further from zero, for example -2 becomes -3. In normal
        // mode it grows by one.
        if (POS.isBongReturnMode()) {
            changedLine.setAntall(changedLine.getAntall().subtract(BigDecimal.ONE));
        } else {
            changedLine.setAntall(changedLine.getAntall().add(BigDecimal.ONE));
        }

        // Serial-number products are forced back to a count of one after the step above, because
        // each line holds only one serial number.
        if (vareUtil.isSerienrStyrt(changedLine.getVareid())) {
            changedLine.setAntall(BigDecimal.ONE);
            MessageBox.createErrorMessageBox("Serienummer vare!", "Kun ett serienummer pr. linje.").showDialog();
        }
        lineFix(changedLine, changedLine.getAntall());
        BongModel.saveCurrentOrder();
        BongModelListenerHandler.fireLineChangedEvent(changedLine, oldLine);
    }

    public static void add1ToOrder(String vareid) {
        // Adds one unit with no GTIN through addToOrder, so the product passes the full
        // addLineToOrder chain, including its dialogs.
        addToOrder(vareid, BigDecimal.ONE, null);
    }

    /**
     * Turns an amount that includes VAT into a unit price without VAT. For example, 125 with
     * mvaprosent 25 gives a factor of 1.25 and a price of 100.0000. The VAT percentage is read
     * from the line right after its vareid is set.
     */
    public static void createDiscountLine(String vareid, BigDecimal discountAmountInkMva) {
        linjeObject createNewOrderLine = BongModel.getEditingLinje();
        createNewOrderLine.setVareid(vareid);
        BigDecimal unitPrice = discountAmountInkMva;
        // Dividing by 100 with no scale is allowed because that result always terminates. The
        // later division uses a scale of 4 with HALF_UP, since VAT factors such as 1.15 give
        // repeating decimals.
        BigDecimal mvaProsent = createNewOrderLine.getMvaprosent().divide(new BigDecimal("100")).add(BigDecimal.ONE);
        BigDecimal corrAmount = unitPrice.divide(mvaProsent, 4, RoundingMode.HALF_UP).multiply(BigDecimal.ONE);
        createNewOrderLine.setEnhetspris(corrAmount);
        // Goes through the full chain, so when vareid is the discount product, addTotalRabatt
        // updates an existing discount line instead of adding a second one.
        addLineToOrder(createNewOrderLine, true, null);
    }

    public static void addToOrder(String vareid, BigDecimal count, String gtin) {
        // The line goes through addLineToOrder, so count and GTIN can still be changed by the unit
        // dialog or refused by any helper in the chain.
        linjeObject createNewOrderLine = BongModel.getEditingLinje();
        createNewOrderLine.setVareid(vareid);
        createNewOrderLine.setAntall(count);
        addLineToOrder(createNewOrderLine, true, gtin);

    }

    /**
     * Adds one serial-numbered unit straight to the bong and skips the addLineToOrder chain. A
     * varefifo record with hodeid 0 counts as free. A record linked to a header, a missing record
     * or any exception only shows an error.
     */
    public static void addSerienrVareToOrder(String vareid, String serienr) {
        try {
            varefifoObject varefifoObjectWithSerienr = fifoUtils.getVarefifoObjectWithSerienr(vareid, serienr);
            if (varefifoObjectWithSerienr != null) {
                List<varefifoObject> serialsX = new ArrayList<>();
                int hodeid = varefifoObjectWithSerienr.getHodeid();
                if (hodeid == 0) {
                    linjeObject linje = BongModel.getEditingLinje();
                    List list = new ArrayList<>();
                    int lagerid = varefifoObjectWithSerienr.getLagerid();
                    // The line's storage comes from the varefifo record, so stock is drawn from
                    // the place where that serial number is held.
                    linje.setLagerid(lagerid);
                    System.err.println("LAGERID " + lagerid + " SERIENUMMER" + serienr);
                    list.add(serienr);
                    linje.setVareid(vareid);
                    linje.setSerienr(list);
                    linje.setAntall(BigDecimal.ONE);
                    lineFix(linje, linje.getAntall());
                    BongModel.addLinjeObject(linje);
                    serialsX.add(varefifoObjectWithSerienr);
                    // The serial is reserved against the current header only after the line is
                    // added, with the same line and the found record.
                    SerienrUtil.reserverSerienr(BongModel.getHode(), linje, serialsX);
                } else {
                    MessageBox.createErrorMessageBox("Feil med serienummer!", serienr + " er ikke ledig, er knyttet til hodeid: " + hodeid).showDialog();
                }
            } else {
                MessageBox.createErrorMessageBox("Feil med serienummer!", "Finner ikke dette serienummeret ledig på lager : " + serienr).showDialog();
            }
        } catch (Exception e) {
            MessageBox.createErrorMessageBox("Feil med serienummer!", "Klarte ikke legge til vareid : " + vareid + " med serienr: " + serienr, e).showDialog();
        }

    }

    /**
     * Builds a line from a lumber package. The count is one with unit PAK, and lopemeter goes into
     * the name prefix, enhetsfaktor and antallbestilt. The line then passes the normal
     * addLineToOrder chain.
     */
    public static void addPackageToOrder(trelast_pakkeObject pakke) {
        linjeObject createNewOrderLine = BongModel.getEditingLinje();
        createNewOrderLine.setVareid(pakke.getVareid());
        createNewOrderLine.setAntall(BigDecimal.ONE);
        createNewOrderLine.setVarenavn("lm.:" + pakke.getLopemeter() + "->" + pakke.getVarenavn());
        createNewOrderLine.setPakkenr(pakke.getPakkenr());
        createNewOrderLine.setEnhet("PAK");
        createNewOrderLine.setEnhetsfaktor(pakke.getLopemeter());
        createNewOrderLine.setAntallbestilt(pakke.getLopemeter());
        createNewOrderLine.setAnleggsregisterid(pakke.getAnleggsregisterid());
        addLineToOrder(createNewOrderLine, true, null);

    }

    /**
     * Sets antall and antall_1 together. In return mode a positive count is negated in both, for
     * example 2 becomes -2. Zero and negative counts are kept as given. When storage check is on,
     * a stock warning may be shown first, but it never stops the update.
     */
    public static void lineFix(linjeObject line, BigDecimal count) {
        if (POS.isStorageCheck()) {
            storageCheck(line);
        }
        line.setAntall(count);
        line.setAntall_1(count);
        //fiks for returner
        if (POS.isBongReturnMode() && count.compareTo(BigDecimal.ZERO) > 0) {
            line.setAntall(line.getAntall().negate());
            line.setAntall_1(line.getAntall());
        }
    }

    /**
     * Sets an exact count through lineFix, saves and fires the change event. Any registered
     * payment blocks the change and leaves the line as it was.
     */
    public static void updateCount(linjeObject changedLine, BigDecimal count) {
        linjeObject oldLine = copyLineForLogging(changedLine);
        BigDecimal payedAmount = PaymentUtil.getPayedAmount();
        if (payedAmount.compareTo(BigDecimal.ZERO) != 0) {
            MessageBox.createErrorMessageBox("Det finnes betaling på bong", "Du kan ikke endre på denne bongen").showDialog();
        } else {
            lineFix(changedLine, count);
            BongModel.saveCurrentOrder();

            BongModelListenerHandler.fireLineChangedEvent(changedLine, oldLine);
        }
    }

    public static void parkCurrentOrder() {
        // The header gets ordretypeid 206 and is saved before createNewOrder, so the parked order
        // is stored and listeners hear of the suspension before a new order replaces it.
        BongModel.getHode().setOrdretypeid(206);
        BongModel.saveCurrentOrder();
        BongModelListenerHandler.fireOrderSuspended();
        BongModel.createNewOrder();

    }

    /**
     * A NoSuchElementException from BongModel is logged and printed. The current customer then
     * stays as it was.
     */
    public static void customerChange_XXX(int kundeid) {
        try {
            BongModel.changeCustomer(kundeid);
        } catch (NoSuchElementException ex) {
            Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
    }

    public static int getCustomerPriceAgreement(int customerId) {
        // Returns the first column of the parameterised query. The customer id is bound as a
        // parameter, not joined into the SQL text.
        return SqlUtil.getIntFromFirstColumn("select prisavtaleid from kunde where kundeid = ?", new Object[]{customerId});
    }

    /**
     * Always false when the company has no fastprisavtaler. Otherwise true when the campaign query
     * gives a non-null first value for this vareid.
     */
    private static boolean isCampaign(linjeObject line) {
        if (Workbench.getFirma().getFastprisavtaler() == false) {
            return false;
        }
        String campaign = SqlUtil.getStringFromFirstColumn(getCampaignQuery(line.getVareid()), new Object[0]);
        return campaign != null;
    }

    /**
     * Records the order type to move from: 700 when the target is 901, and the target itself in
     * all other cases. It then asks KlargjoringUtils to do the move and prints how many
     * milliseconds it took.
     */
    public static void flyttOrdre(OrdreDAO dao, int tilstatus) throws MoveOrderException {
        System.err.println("#### FLYTTER ORDER FRA " + dao.getHodeModel().getOrdretypeid() + " TIL : " + tilstatus);
        long time = System.currentTimeMillis();
        if (tilstatus == 901) {
            dao.setOldOrdretype(700);
            System.err.println("BETALING old tilstatus=" + dao.getoldOrdretype());
        } else {
            dao.setOldOrdretype(tilstatus);

            System.err.println("Anføring old tilstatus=" + dao.getoldOrdretype());

        }

        String error = KlargjoringUtils.flyttOrdre(dao, tilstatus);

        long time2 = System.currentTimeMillis();
        System.err.println("#### FLYTTING TIL " + tilstatus + " tid : " + (time2 - time) + " ms");
        // The move helper reports failure as text. Any non-blank text is thrown as a
        // MoveOrderException so callers can stop the flow.
        if (!error.toString().trim().isEmpty()) {
            throw new MoveOrderException(error.toString());
        }
    }

    /**
     * Lists distinct free serial numbers for the product, those on varefifo rows with hodeid 0, in
     * sorted order. Blank values are skipped. An empty array is returned when nothing is found,
     * and the query is closed in every case.
     */
    public static String[] getListOfFreeSerienr(String vareid) {
        jData jdata = new jData();
        String[] retur = new String[0];
        try {
            jdata.query("select distinct serienrid from varefifo where vareid = '" + escapeSql(vareid) + "' and hodeid=0 order by serienrid");
            if (jdata.gotoFirst()) {
                List<String> l = new ArrayList<>();
                do {
                    String propertyString = jdata.getPropertyString("serienrid");
                    if (propertyString.trim().length() > 0) {
                        l.add(propertyString);
                    }
                } while (jdata.gotoNext());
                retur = new String[l.size()];
                for (int i = 0; i < l.size(); i++) {
                    retur[i] = l.get(i);
                }
            }
        } finally {
            jdata.close();
        }
        return retur;
    }

    /**
     * Scans the bong for the company's akonto product. On the first match it shows an error and
     * returns true. When no akonto product is configured, or a line has no vareid, that line does
     * not match. Any exception is printed and counts as no match.
     */
    private static boolean isAkontoVarerIBong() {
        try {
            Iterator<linjeObject> iterator = BongModel.getLinjer().iterator();
            while (iterator.hasNext()) {
                linjeObject l = iterator.next();
                if (Workbench.getFirma().getAkontovareid() != null
                        && l.getVareid() != null
                        && l.getVareid().equals(Workbench.getFirma().getAkontovareid())) {
                    MessageBox.createErrorMessageBox("AKONTO vare i bong", "Fullfør AKONTO bong før du legger til varer").showDialog();
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true to stop the chain when an akonto line is already in the bong, or when this
     * akonto line cannot be used: the bong is not empty, or the customer is the default cash
     * customer. Lines for other products return false.
     */
    private static boolean addAkontoVare(linjeObject line) {
        if (isAkontoVarerIBong()) {
            return true;
        }
        if (Workbench.getFirma().getAkontovareid() != null && Workbench.getFirma().getAkontovareid().equals(line.getVareid())) {
            if (!BongModel.getLinjer().isEmpty()) {
                MessageDialogHelper.showMessageBox("Varsel", "Du kan kun bruke akontovaren alene!");
                return true;
            }
            if (POS.getDefaultKundeid() == BongModel.getHode().getKundeid()) {
                MessageDialogHelper.showMessageBox("Varsel", "Kan ikke betale akonto på default kontantkunde");
                return true;
            }
            // spør etter fakturanr
            OverlayController.closeMainOverlay();
            StringBuilder qry2 = new StringBuilder("SELECT distinct STATHODE.STATHODEID, STATHODE.FAKTURANR, STATHODE.NAVN, STATHODE.FAKTURABELOP, reskontroposter.BETALT FROM STATHODE inner JOIN reskontroposter on reskontroposter.REFERANSENR=stathode.FAKTURANR   and reskontroposter.RESKONTRONR=stathode.KUNDEID and reskontroposter.BETALT=0 and reskontroposter.reskontrotype=0 and reskontroposter.BELOP>0  where STATHODE.kundeid=" + BongModel.getHode().getKundeid());
            // Groups the customer's unpaid ledger postings by motpostnr and keeps only groups
            // whose sum is not zero, sorted by bilagsnr. Each group becomes one pay button with
            // its summed amount.
            StringBuilder qry = new StringBuilder("SELECT reskontroposter.BILAGSNR, reskontroposter.MOTPOSTNR, sum(reskontroposter.BELOP) as BELOP, reskontroposter.BETALT  FROM reskontroposter  where RESKONTRONR=" + BongModel.getHode().getKundeid())
                    .append(" and reskontroposter.betalt = 0")
                    .append(" group by reskontroposter.RESKONTRONR, reskontroposter.MOTPOSTNR ")
                    .append(" HAVING  sum(reskontroposter.BELOP) <> 0 ")
                    .append(" order by reskontroposter.BILAGSNR");
            jData sql = new jData();
            try {
                StandardDialog<Integer> dialog = new StandardDialog<>("Akonto innbetaling", "Velg ubetalt faktura på kunden nedenfor", ZiriusIcons.getIcon("images/32/address_book.png"));
                dialog.setPreferredSize(new Dimension(600, 400));
                // The exit value starts at 0. Only the pay buttons set it to 1, so closing with
                // Lukk leaves it at 0.
                dialog.setExitValue(0);

                List<JComponent> components = new ArrayList<>();
                sql.query(qry.toString());
                if (sql.gotoFirst()) {
                    do {
                        //    0    BILAGSNR    String
                        //    1    MOTPOSTNR    Nullable String
                        //    2    BELOP        BigDecimal
                        //    3    BETALT       int
                        String fakturanr = sql.getPropertyNotNull("BILAGSNR");
                        BigDecimal fakturabelop = sql.getPropertyBigDecimal("BELOP");

                        // Paying an invoice clears header and line discounts so the full sum is
                        // charged. The invoice number goes into motpostregnskap and the line name,
                        // and the summed BELOP becomes the unit price and both amounts. The line
                        // is added and saved inside this action.
                        JideButton betalFakturButton = new JideButton(new AbstractAction("Betal faktura: " + fakturanr + " Beløp: " + fakturabelop, ZiriusIcons.getIcon("images/32/money2.png")) {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                System.out.println("Finner faktura beløp: " + fakturabelop + " fakturanr: " + fakturanr);
                                line.setVarenavn("Akonto bet. fakturanr:" + fakturanr);
                                line.setAntall(BigDecimal.ONE);
                                BongModel.getHode().setLinjerabatt(BigDecimal.ZERO);
                                BongModel.getHode().setRabattprosent(BigDecimal.ZERO);
                                BongModel.getHode().setMotpostregnskap(fakturanr);
                                line.setRabattprosent(BigDecimal.ZERO);
                                line.setFakturarabattprosent(BigDecimal.ZERO);
                                line.setEnhetspris(fakturabelop);
                                line.setBelop(fakturabelop);
                                line.setBelopinkmva(fakturabelop);

                                BongFactory.lineFix(line, line.getAntall());
                                BongModel.addLinjeObject(line);
                                BongModel.saveCurrentOrder();
                                dialog.setExitValue(1);
                                dialog.dispose();
                            }
                        });
                        UiUtils.enterPressesWhenFocused(betalFakturButton);
                        betalFakturButton.setButtonStyle(1);
                        components.add(betalFakturButton);
                    } while (sql.gotoNext());
                }
                // Pays on account without an invoice. The price is zero and motpostregnskap is
                // blank; the rest matches the invoice button.
                JideButton noFakturaButton = new JideButton(new AbstractAction("Betal Akontobeløp.\nUten faktura", ZiriusIcons.getIcon("images/32/money2.png")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        line.setAntall(BigDecimal.ONE);
                        BongModel.getHode().setLinjerabatt(BigDecimal.ZERO);
                        BongModel.getHode().setRabattprosent(BigDecimal.ZERO);
                        BongModel.getHode().setMotpostregnskap("");
                        BigDecimal fakturabelop = BigDecimal.ZERO;
                        line.setRabattprosent(BigDecimal.ZERO);
                        line.setFakturarabattprosent(BigDecimal.ZERO);
                        line.setEnhetspris(fakturabelop);
                        line.setBelop(fakturabelop);
                        line.setBelopinkmva(fakturabelop);

                        BongFactory.lineFix(line, line.getAntall());
                        BongModel.addLinjeObject(line);
                        BongModel.saveCurrentOrder();
                        dialog.setExitValue(1);
                        dialog.dispose();
                    }
                });
                UiUtils.enterPressesWhenFocused(noFakturaButton);
                noFakturaButton.setButtonStyle(1);
                components.add(noFakturaButton);

                // Pads the list to an even count so a GridLayout of size/2 rows with two columns
                // holds it exactly. For example, two invoices plus this button make 3, padded to
                // 4, giving 2 rows. The no-invoice button is always there, so there is at least
                // one row.
                if (components.size() % 2 == 1) {
                    components.add(new JLabel(""));
                }

                JPanel wrapper = new JPanel(new GridLayout(components.size() / 2, 2, 10, 10));
                wrapper.setBorder(new EmptyBorder(20, 20, 20, 20));
                for (JComponent component : components) {
                    wrapper.add(component);
                }

                TouchScrollPanel scroll = new TouchScrollPanel(wrapper, 30);

                dialog.setView(scroll);

                dialog.addDefaultAbortButton("Lukk");
                // Builds the open-items report for the current customer and shows it in the right
                // overlay. A failure while building it shows an error message instead.
                dialog.addHelpButton(new AbstractAction("Åpne poster", ZiriusIcons.getIcon("images/32/document_view.png")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        ViewerController reportViewer = ViewerFactory.createViewer("ÅpnePoster");
                        try {
                            JasperPrint print = CustomerUtils.getAApenPostKunde(0, 0, "0", "999999", BongModel.getHode().getKundeid());
                            reportViewer.addDefaultViewerCustomizers();
                            reportViewer.viewObject(FileUtil.ensureFileNameExtension(print.getName(), "jrpxml"), print);
                        } catch (Exception eee) {
                            MessageBox.createErrorMessageBox("Finner ikke Rapport!", "Feil ved henting av åpne poster. " + eee.getMessage()).showDialog();

                        }
                        if (reportViewer != null) {
                            OverlayController.getRightOverlay().showOverlay(reportViewer.getViewerComponent(), "Åpne poster kundeid: " + BongModel.getHode().getKundeid() + " Navn: " + BongModel.getHode().getNavn());
                        } else {
                            MessageBox.createErrorMessageBox("Rapport!", "Ingen data og hente!").showDialog();
                        }
                    }
                });
                // After the dialog closes the method returns true whichever button ended it, so
                // addLineToOrder never goes on with an akonto line. The line is added only inside
                // the pay actions.
                dialog.showDialogInCenter();
                if ((Integer) dialog.getExitValue() == 1) { // OK
                    return true;
                }
                return true;
            } finally {
                sql.close();
            }
        }
        return false;
    }

    /**
     * Henter opp ledige serienummer og legger inn i line
     *
     * @param line
     * @return true hvis varen er serienummerstyrt og håndtert her
     */
    private static boolean addSerienrVare(linjeObject line) {
        // Handles only serial-controlled products that have no serial yet and only outside return
        // mode. Every path inside this branch returns true, so addLineToOrder stops here. This
        // method never adds the line itself.
        if (vareUtil.isSerienrStyrt(line.getVareid())
                && (line.getSerienr() == null || line.getSerienr().size() == 0) && !POS.isBongReturnMode()) {
            System.out.println("Addlinje Serienummervare!!");
            List<varefifoObject> lista = SerienrUtil.getSerienr(line.getVareid());
            SerialnumberBongLine.addSerialnumberToLine(line, lista);

            // When new serials are not registered at sale, an empty list of free serials stops the
            // sale. Otherwise the first serial set on the line must exist for the product.
            if (!POS.isRegNewSerialOnSale()) {
                if (lista.isEmpty()) {
                    MessageBox.createMessageBox("NB! Finner ingen ledige serienummer på varen", "").showDialog();
                    POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
                    return true;
                } else {
                    try {
                        // Adding an empty string turns the first element into a String. An empty
                        // serial list throws here, and that error is shown by the catch below.
                        String serienr = line.getSerienr().get(0) + "";
                        if (!SerienrUtil.doSerienrExist(line.getVareid(), serienr)) {
                            MessageBox.createMessageBox("NB! Serienummer finnes ikke", lista + "").showDialog();
                            POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
                            return true;
                        }
                    } catch (Exception e) {
                        MessageBox.createMessageBox("Feil med serienummer!", e.getMessage()).showDialog();
                        POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
                        return true;

                    }
                }
            } else { // nytt serienummer
                try {
                    String serienr = line.getSerienr().get(0) + "";
                    return true;
                } catch (Exception e) {
                    POS.getComponentController().getBongCommandComponent().setBongCommandFocusAndClear();
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    private static boolean addEnhetsVare(linjeObject line, varerObject vare, String gtin) {
//        ***************Enhetsvarer**************************
        if (vare.getEnhetsstyring()) {
            int antEnheter = 0;
            jData sql = new jData();
            try {
                sql.query("select * from v_enhet where v_enhet.vareid = '" + escapeSql(vare.getVareid()) + "' ");
                if (sql.gotoFirst()) {
                    do {
                        antEnheter++;
                    } while (sql.gotoNext());
                }
            } finally {
                sql.close();
            }
            if (antEnheter > 0) {
                IntegerStandardDialog standardDialog = new IntegerStandardDialog("Velg antall", "Varen har flere enheter, du må velge en enhet og fylle inn antall, Input: " + gtin, null);
                final UnitLineConverterViewer unitLineConverterViewer = new UnitLineConverterViewer(vare, standardDialog, gtin);

                standardDialog.setView(unitLineConverterViewer);

                standardDialog.addAffirmativeButton(new AbstractAction("Ok") {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The converted base amount goes into both antall and antall_1, and
                        // antall_2 and antall_3 are reset to one. Any unit info is added as child
                        // text lines under this line.
                        line.setEnhet(vare.getEnhetsalg());
                        line.setAntall_1(unitLineConverterViewer.getModel().getBasisUnitAmount());
                        line.setAntall_2(BigDecimal.ONE);
                        line.setAntall_3(BigDecimal.ONE);
                        line.setAntall((unitLineConverterViewer.getModel().getBasisUnitAmount()));

                        //hvis extra tekst vise det
                        try {
                            String unitInfo = unitLineConverterViewer.getModel().getUnitInfo();
                            if (unitInfo != null && unitInfo.isEmpty() == false) {
                                BongFactory.addTextLineToOrder(unitInfo, line);
                            }
                        } catch (Exception eee) {
                            eee.printStackTrace();
                        }

                        // 1800 is the exit value only this OK action sets. Any other exit value
                        // after the dialog means it was aborted.
                        standardDialog.setExitValue(1800);
                        standardDialog.dispose();
                    }
                });

                standardDialog.addDefaultAbortButton();
                standardDialog.showDialogInCenter();
                if ((int) standardDialog.getExitValue() != 1800) {
                    return true;
                }

            }
        }
//        ***************Enhetsvarer slutt**************************
        return false;
    }

    /**
     * Oppdaterer eksisterende rabattlinje hvis rabattvaren allerede ligger i bongen.
     *
     * @param line
     * @return true hvis eksisterende rabattlinje ble oppdatert
     */
    private static boolean addTotalRabatt(linjeObject line) {
        // Applies only to the configured discount product. The first discount line already in the
        // bong takes the new unit price, is fixed again with its own count, is saved and is
        // logged. It returns true only when such a line was updated. With no existing line it
        // returns false, so the new line is added normally.
        try {
            if (line.getVareid().equals(POS.getDiscountProductId())) {
                Iterator<linjeObject> iterator = BongModel.getLinjer().iterator();
                while (iterator.hasNext()) {
                    linjeObject l = iterator.next();
                    if (l.getVareid().equals(POS.getDiscountProductId())) {

                        // The correction is the new amount minus the old one, both with VAT. For
                        // example, an old amount of 50 and a new one of 80 give 30, which is
                        // logged rounded to two decimals.
                        BigDecimal corrAmount = l.getBelopinkmva().subtract(line.getBelopinkmva()).negate();
                        System.err.println("corrAmount eksisterende rabatt : " + corrAmount);
                        l.setEnhetspris(line.getEnhetspris());
                        lineFix(l, l.getAntall());
                        BongModel.saveCurrentOrder();
                        // The log reference is built from the hodeid and linjeid of the updated
                        // line, joined with a colon.
                        PosLogUtil.createLogEntry(TransactionCodes.Correction, POS.getWorkstationID(), l.getHodeid() + ":" + l.getLinjeid(), corrAmount.setScale(2, RoundingMode.HALF_UP) + "", new Pair[]{});
                        return true;

                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Feil ved lagring av totalrabatt");
            return false;
        }
        return false;
    }

    /**
     * Opens the diverse-product dialog. Only OK sets exit value 1, which makes this method return
     * false so the chain goes on and adds the line. Closing or cancelling returns true and drops
     * it.
     */
    private static boolean addDiverseVare(linjeObject line, varerObject vare) {
        AddDiverseVareToBong dialog = new AddDiverseVareToBong(line, vare);
        dialog.addAffirmativeButton(new AbstractAction("OK", ZiriusIcons.getIcon("images/32/check.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Name, count and price are required. Price and count must both be above zero,
                // which also makes the division below valid.
                if (dialog.getVareNavn().getText().length() > 0 && dialog.getCount().compareTo(BigDecimal.ZERO) > 0 && dialog.getPrice().compareTo(BigDecimal.ZERO) > 0) {
                    try {
                        line.setRabattprosent(dialog.getDiscount());
                        // The entered price is the total with VAT for all units. For example, 250
                        // for 2 units at 25 percent VAT gives 125 per unit with VAT and 100.0000
                        // without.
                        BigDecimal unitPriceIncVat = dialog.getPrice().divide(dialog.getCount(), 8, RoundingMode.HALF_UP);
                        BigDecimal mvaProsent = vare.getMvaprosent().divide(new BigDecimal("100")).add(BigDecimal.ONE);
                        BigDecimal priceEksMva = unitPriceIncVat.divide(mvaProsent, 4, RoundingMode.HALF_UP);
                        line.setEnhetspris(priceEksMva);
                        line.setAntall(dialog.getCount());
                        String text = dialog.getVareNavn().getText();
                        // A cost price is stored only when one above zero was entered. Otherwise
                        // the line keeps its cost price.
                        if (dialog.getCostPrice().compareTo(BigDecimal.ZERO) > 0) {
                            line.setKostpris(dialog.getCostPrice());
                        }
                        // A name that differs from the product name, ignoring case, is added as a
                        // child text line under this line. The line's own name stays the product
                        // name.
                        if (!line.getVarenavn().equalsIgnoreCase(text)) {
                            BongFactory.addTextLineToOrder(text, line);
                        }
                        BongModel.saveCurrentOrder();
                        dialog.setExitValue(1);
                        dialog.dispose();
                    } catch (Exception eee) {
                        MessageDialogHelper.showMessageBox("Feil", eee.getMessage());
                    }
                } else {
                    MessageDialogHelper.showMessageBox("Varsel", "Vare må ha navn(minst 1 regn), antall og pris");
                    dialog.setPrisFocus();
                }
            }
        });
        dialog.addCancelButton(new AbstractAction("LUKK", ZiriusIcons.getIcon("images/16/close.gif")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                dialog.dispose();
            }
        });
        dialog.showDialogInCenter();
        if ((int) dialog.getExitValue() == 1) {
        } else {
            return true;
        }
        return false;
    }

    /**
     * When alternative products are on, it lists active non-structure products linked to this
     * vareid in strukturvare, grouped by product group. Each button adds one unit through
     * add1ToOrder, which runs the full addLineToOrder chain again. No rows means no dialog.
     */
    private static boolean addAlternativeVarer(String vareid) {
        /*
         * SETT UPP MULIGHETEN FOR TILLEGGSVARER (STRUKTUR)
         */
        if (POS.isAlternativeProducts()) {
            OverlayController.closeMainOverlay();
            StringBuilder qry = new StringBuilder("SELECT distinct strukturvare.vareid vareid, varer.varegruppeid FROM strukturvare inner join")
                    .append(" varer varer on(strukturvare.parentid=varer.vareid and varer.passivkode=0 and varer.strukturvare=0 ) ")
                    .append("where   strukturvare.parentid='").append(escapeSql(vareid)).append("'")
                    .append("order by varer.varegruppeid");
            jData sql = new jData();
            try {
                sql.query(qry.toString());
                if (sql.gotoFirst()) {
                    StandardDialog dialog = new StandardDialog("Tilleggsvarer", "Her kommer tillhørende tilleggsvarer", ZiriusIcons.getIcon("images/32/package_gear.png"));
                    JPanel wrapper = new JPanel(new DynamicColumnCountLayout(150, 60, 15, 15));
                    do {
                        String altvareid = sql.getPropertyNotNull("vareid");
                        varerObject vare = vareUtil.getVare(altvareid);

                        JideButton button = new JideButton(new AbstractAction(ProductUtil.buildName(vare, false)) {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                BongFactory.add1ToOrder(altvareid);

                            }
                        });
                        UiUtils.enterPressesWhenFocused(button);
                        button.setButtonStyle(1);
                        wrapper.add(button);
                    } while (sql.gotoNext());
                    dialog.setPreferredSize(new Dimension(600, 500));
                    dialog.setView(new TouchScrollPanel(wrapper, 150));
                    dialog.addDefaultAbortButton("Lukk");
                    dialog.showDialogInCenter();
                }
            } finally {
                sql.close();
            }
        }
        /*
         * SLUTT TILLEGGSVARER
         */
        return false;
    }

    /**
     * Applies to variant parents, which have the variant flag and both dimension ids at zero. The
     * query pairs each dimension 0 value with each dimension 1 value and lists the child product
     * for each pair. Each button adds one unit of that child. Every variant parent returns true,
     * even with no rows, so the parent itself is never added.
     */
    private static boolean addVariantVarer(varerObject vare) {
        /*
         * SETT UPP MULIGHETEN FOR VARIANTLOGIKK
         */
        if (vare.getVariantvare() && vare.getVariantdim1id() == 0 && vare.getVariantdim2id() == 0) {
            OverlayController.closeMainOverlay();
            StringBuilder qry = new StringBuilder(" select xVar.vareid vareid,varer.vareid parentid, x.navn, x.id, y.navn, y.id, x.variantid  from variant, variantdimensjon x, variantdimensjon y, varer, varer xVar ")
                    .append(" where variant.id=varer.variantid ")
                    .append(" and varer.vareid='").append(escapeSql(vare.getVareid())).append("' ")
                    .append(" and x.variantid=varer.variantid and x.dimensjontype=0 ")
                    .append(" and y.variantid=varer.variantid and y.dimensjontype=1 ")
                    .append(" and xVar.variantid=varer.variantid and xVar.parentid=varer.vareid and xVar.variantdim1id=x.id and xVar.variantdim2id=y.id ")
                    .append(" group by x.navn, y.navn ")
                    .append(" order by x.navn, x.sort, y.sort");
            jData sql = new jData();
            try {
                sql.query(qry.toString());
                if (sql.gotoFirst()) {
                    StandardDialog dialog = new StandardDialog("Varianter", "Her kommer variantene til: " + vare.getVarenavn(), ZiriusIcons.getIcon("images/32/package_gear.png"));
                    JPanel wrapper = new JPanel(new DynamicColumnCountLayout(150, 60, 15, 15));
                    do {
                        String variantVareid = sql.getPropertyNotNull("vareid");
                        varerObject varerObject = vareUtil.getVare(variantVareid);

                        JideButton button = new JideButton(new AbstractAction(ProductUtil.buildName(varerObject, false)) {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                BongFactory.add1ToOrder(variantVareid);
                            }
                        });
                        UiUtils.enterPressesWhenFocused(button);
                        button.setButtonStyle(1);
                        wrapper.add(button);
                    } while (sql.gotoNext());
                    dialog.setPreferredSize(new Dimension(600, 400));
                    dialog.setView(new TouchScrollPanel(wrapper, 150));
                    dialog.addDefaultAbortButton("Lukk");
                    dialog.showDialogInCenter();
                }
            } finally {
                sql.close();
            }
            return true;
        }
        /*
         * SLUTT VARIANTLOGIKK
         */
        return false;

    }

    /**
     * Puts today's date in yyyy-MM-dd form into both bounds, so only fastpris rows active today
     * match. A null vareid leaves out the product filter. Rows whose til_dato starts with 2099 are
     * left out.
     */
    public static String getCampaignQuery(String vareid) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        return "select distinct vareid from fastpris where aktiv=1 " + (vareid != null ? " and vareid='" + escapeSql(vareid) + "'" : "") + " and (fra_dato <='" + sf.format(now) + "' and til_dato >='" + sf.format(now) + "')  and til_dato not like ('2099%') order by fastpris.fra_dato desc";
    }

    // dobler apostrofer slik at verdien ikke kan bryte ut av en SQL-streng
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Uses PropertyUtils.copyProperties, which copies each bean property value by reference. A
     * list such as serienr is therefore shared with the changed line, not duplicated. When
     * reflection fails the error is logged and the copy made so far is returned.
     */
    public static linjeObject copyLineForLogging(linjeObject changedLine) {
        linjeObject oldLine = new linjeObject();
        try {
            PropertyUtils.copyProperties(oldLine, changedLine);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
            Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);
        }
        return oldLine;
    }

    /**
     * Runs only for stock-controlled products. It compares the line's count with the stock in the
     * default storage, or in department mode with the seller's own storage when that id is above
     * zero. When stock is short it shows a warning with print and mail buttons. The warning does
     * not block, and the caller goes on once it closes.
     */
    private static void storageCheck(linjeObject line) {
        varerObject vare = vareUtil.getVare(line.getVareid());
        if (vare != null && vare.getLagerstyring()) {
            String vareid = vare.getVareid();
            int storageId = LagerUtil.getDefaultLagerForVare(vareid);

            int myStorageid = storageId;
            if (POS.isDepartmentMode()) {
                //sjekk om selger har egen lagerid
                if (UserModel.getSelger() != null && UserModel.getSelger().getLagerid() > 0) {
                    myStorageid = UserModel.getSelger().getLagerid();
                    System.out.println("Setter lagerid fra innlogget selger : " + UserModel.getSelger().getLagerid());

                }
            }
            // The total, default-storage and own-storage stock are all read, together with the
            // amount in purchase, so the message can show each of them. Only own-storage stock
            // decides whether the warning appears.
            BigDecimal antallPaaLagerTotalt = lager.getAntallPaaLagerTotalt(vareid);
            BigDecimal antallPaaLager = lager.getAntallpaaLager(vareid, storageId, null);
            BigDecimal antallPaaLagerMitt = lager.getAntallpaaLager(vareid, myStorageid, null);
            BigDecimal antallPaaInnkjop = lager.antallPaaInnkjop(vareid, myStorageid);
            if (antallPaaLagerMitt.compareTo(line.getAntall()) < 0) {
                final StringBuilder storageInfo = new StringBuilder();

                storageInfo.append("Ordrenr : " + BongModel.getHode().getOrdrenr() + "\nKunde: " + BongModel.getHode().getKundeid() + " - " + BongModel.getHode().getNavn() + "\n\n");
                storageInfo.append("Du kan forsatt selge varen.\nGi beskjed til innkjøper!\n"
                        + "----------------------------------\n"
                        + ProductUtil.getExtendedProductInfoTxt(vare) + "\n"
                        + "----------------------------------\n"
                        + "Standard lager\t: " + FormatHelper.formatDecimal(antallPaaLager) + " Lagerid: " + storageId + "\n"
                        + "Ditt lager\t: " + FormatHelper.formatDecimal(antallPaaLagerMitt) + " Lagerid: " + myStorageid + "\n"
                        + "Tot på lager\t: " + FormatHelper.formatDecimal(antallPaaLagerTotalt) + "\n"
                        + "I innkjøp\t: " + FormatHelper.formatDecimal(antallPaaInnkjop));

                if (vare.getLagerstyring()) {
                    storageInfo.append(ProductUtil.getStorageInfo(vareid));
                }
                ZDialog mb = MessageBox.createErrorMessageBox("Tomt på ditt lager", storageInfo.toString());

                mb.addHelpButton(new AbstractAction("Print", POS.getIcons().iconPrint) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // Prints the same text as the dialog on the JavaPOS printer. A
                            // JposException is logged and the dialog stays open.
                            JPOSUtil.print(storageInfo.toString());
                        } catch (JposException ex) {
                            Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                });
                mb.addHelpButton(new AbstractAction("Mail", POS.getIcons().iconMail) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // Fills an e-mail with the product in the subject and the storage text as
                        // the message, then opens the composer so the user can send it.
                        EmailComposerController emailComposerController = new EmailComposerController("storageCheck");
                        emailComposerController.getEmailMessageController().setSubject("POS ALERT. Vareid : " + vareid + " " + vare.getVarenavn() + " er tom på lager");
                        emailComposerController.getEmailMessageController().setMessage(storageInfo.toString(), true);
                        emailComposerController.showComposer(true);
                    }
                });

                mb.showDialog();
            }

        }
    }

}
