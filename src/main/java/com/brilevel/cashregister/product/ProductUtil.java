/*
 * Builds product information for the cash register: HTML and plain-text summaries of an item's
 * names, prices and stock, a customer price from a price agreement, button labels and images, and
 * a JavaFX web view and Swing dialog that show them. It also turns typed or scanned input into an
 * item id by trying the raw value, barcode tables, other item numbers, timber packages and serial
 * numbers in a fixed order. Some of those matches add a package or serial item to the order
 * instead of returning an id. The extended info, button label and customer-price paths read
 * customer and agreement ids from BongModel.getHode() and the seller from UserModel.getSelger().
 * The SQL written here is built as text, with every value passed through escapeSql, and each query
 * object is closed in a finally block.
 */
package com.brilevel.cashregister.product;

import com.sun.javafx.application.PlatformImpl;
import com.zirius.core.Workbench;
import com.zirius.core.util.FormatHelper;
import com.zirius.dataObjects.trelast_pakkeObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.jData;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.lager.LagerUtil;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.lager.status.LagerStatusTabbedPane;
import com.zirius.olfi.modules.varer.picture.MerchandiseImageUtil;
import com.zirius.olfi.modules.varer.pris.FastprisOppslag;
import com.zirius.olfi.modules.varer.trelast.utils.TrelastUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.zirius.olfi.tool.RecordNameUtil;
import com.zirius.server.utils.ExistUtils;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;

import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javafx.collections.ObservableList;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Only static helpers with no fields, so nothing is shared between calls except the static models
 * and utilities they read.
 */
public class ProductUtil {

  /**
   * A null item gives an empty string rather than null, so the result can be used as label text
   * directly. Both prices are rounded to two decimals with HALF_UP, so 12.345 shows as 12.35. The
   * sokenavn row appears only when it is non-null.
   */
  public static String getProductInfoHtml(varerObject vare) {
    if (vare != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("<html><table>");
      sb.append("<tr><td><font size=3>").append(vare.getVareid()).append("</font></b></td></tr>");
      sb.append("<tr><td><font size=3>").append(vare.getVarenavn()).append("</font></b></td></tr>");
      if (vare.getSokenavn() != null) {
          sb.append("<tr><td><font size=3>").append(vare.getSokenavn()).append("</font></b></td></tr>");
      }
      sb.append("<tr><td>Pris Eks.Mva<b><font size=4>").append(vare.getSalgspris().setScale(2, RoundingMode.HALF_UP)).append("</font></b> ink.mva</td></tr>");
      sb.append("<tr><td>Pris Ink.Mva<b><font size=4>").append(vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP)).append("</font></b> ink.mva</td></tr>");
      sb.append("</table></html>");
      return sb.toString();
    }
    return "";
  }

  /**
   * Plain-text twin of getProductInfoHtml with the same fields and rounding, one field per
   * newline-ended line.
   */
  public static String getProductInfoTxt(varerObject vare) {
    if (vare != null) {
      StringBuilder sb = new StringBuilder();
      sb.append("VAREID: " + vare.getVareid() + "\n");
      sb.append("NAVN  : " + vare.getVarenavn()).append("\n");
      if (vare.getSokenavn() != null) {
          sb.append("SØKENAVN: " + vare.getSokenavn()).append("\n");
      }
      sb.append("Veil Eks.Mva  ").append(vare.getSalgspris().setScale(2, RoundingMode.HALF_UP)).append("\n");
      sb.append("Veil Ink.Mva  ").append(vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP)).append("\n");
      return sb.toString();
    }
    return "";
  }

  /**
   * Adds the optional name and group rows, a customer price and stock figures to the basic HTML.
   * Only the stock block is wrapped in try/catch. If reading stock fails, the stack trace is
   * printed and that row is left out, but the table is still closed and returned.
   */
  public static String getExtendedProductInfoHtml(varerObject vare) {
    if (vare != null) {
      String vareid = vare.getVareid();
      StringBuilder sb = new StringBuilder();
      sb.append("<html><table>");
      sb.append("<tr><td>VAREID</td><td>").append(vare.getVareid()).append("</font></td></tr>");
      sb.append("<tr><td><font size=3>NAVN</td><td>").append(vare.getVarenavn()).append("</font></td></tr>");
      if (vare.getSokenavn() != null) {
          sb.append("<tr><td><font size=3>SØKENAVN</td><td>").append(vare.getSokenavn()).append("</font></td></tr>");
      }
      if (vare.getHyllenavn() != null) {
          sb.append("<tr><td><font size=3>ETIKETTNAVN</td><td>").append(vare.getHyllenavn()).append("</font></td></tr>");
      }
      if (vare.getVaregruppenavn() != null) {
        sb.append("<tr><td><font size=3>VAREGRUPPE</td><td>").append(vare.getVaregruppenavn()).append("</font></td></tr>");
      }
      if (vare.getSokegruppe1navn() != null) {
        sb.append("<tr><td><font size=3>SØKEGRUPPE 1</td><td>").append(vare.getSokegruppe1navn()).append("</font></td></tr>");
      }
      if (vare.getSokegruppe2navn() != null) {
        sb.append("<tr><td><font size=3>SØKEGRUPPE 2</td><td>").append(vare.getSokegruppe2navn()).append("</font></td></tr>");
      }
      sb.append("<tr><td colspan=2><hr></td></tr>");
      sb.append("<tr><td>PRIS</td><td> <b><font size=3>").append(vare.getSalgspris().setScale(2, RoundingMode.HALF_UP)).append("</font></b> eks.mva</td></tr>");
      sb.append("<tr><td>PRIS</td><td> <b><font size=3>").append(vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP)).append("</font></b> ink.mva</td></tr>");
      // The customer price uses the customer and agreement ids currently held in
      // BongModel.getHode(), so the same item can show different values for different orders.
      sb.append("<tr><td>KUNDE PRIS </td><td><b><font size=3>")
        .append(getPriceForCustomerInkMva(vare,BongModel.getHode().getKundeid(), BongModel.getHode().getPrisavtaleid()).setScale(2, RoundingMode.HALF_UP)).append("</font></b> ink.mva</td></tr>");
      sb.append("<tr><td colspan=2><hr></td></tr>");
      // The default storage is resolved first because the default location, the storage name and
      // the location name are all looked up from it.
      int defaultLager = LagerUtil.getDefaultLagerForVare(vareid);
      int defaultLokasjon = LagerUtil.getDefaultLokasjon(vareid, defaultLager);
      String lagerNavn = RecordNameUtil.getLagerNavn(defaultLager);
      String lokasjonsNavn = LagerUtil.getStorageLocationNameForMerchandise(defaultLager, vareid);
      if (UserModel.getSelger().getKasseprofil() != null && UserModel.getSelger().getKasseprofil().equals("-1")) {
      }
      try {
        if (vare.getLagerstyring()) {
          String antPaaLager = lager.getAntallPaaLagerTotalt(vareid).setScale(2, RoundingMode.HALF_UP).toString();
          sb.append("<tr><td colspan=2><hr>På lager: " + antPaaLager + "(" + lager.antallPaaLager(vare.getVareid(), defaultLager, defaultLokasjon).setScale(2, RoundingMode.HALF_UP).toString() + ")" + "<br>I innkjøp: " + lager.antallPaaInnkjop(vare.getVareid(), defaultLager).setScale(2, RoundingMode.HALF_UP).toString() + "<br>Lokasjon "
            + lokasjonsNavn + ": " + lagerNavn + " ");
          sb.append("</td></tr>");
        } else {
          // Items without lagerstyring get a warning row in place of stock counts, and no stock
          // queries run.
          sb.append("<tr><td><b><div style='color=red' size=4>IKKE LAGERSTYRT VARE</div></b></td></tr>");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      sb.append("</table></html>");
      return sb.toString();
    }
    return "";
  }
  /**
   * Plain-text twin of getExtendedProductInfoHtml. Dashed lines replace the hr rows and newlines
   * replace the br tags, with the same lookups and error handling.
   */
  public static String getExtendedProductInfoTxt(varerObject vare) {
    if (vare != null) {
      String vareid = vare.getVareid();
      StringBuilder sb = new StringBuilder();
      sb.append("VAREID: ").append(vare.getVareid()).append("\n");
      sb.append("NAVN: ").append(vare.getVarenavn()).append("\n");
      if (vare.getSokenavn() != null) {
          sb.append("SØKENAVN: ").append(vare.getSokenavn()).append("\n");
      }
      if (vare.getHyllenavn() != null) {
          sb.append("ETIKETTNAVN: ").append(vare.getHyllenavn()).append("\n");
      }
      if (vare.getVaregruppenavn() != null) {
        sb.append("VAREGRUPPE: ").append(vare.getVaregruppenavn()).append("\n");
      }
      if (vare.getSokegruppe1navn() != null) {
        sb.append("SØKEGRUPPE 1: ").append(vare.getSokegruppe1navn()).append("\n");
      }
      if (vare.getSokegruppe2navn() != null) {
        sb.append("SØKEGRUPPE 2: ").append(vare.getSokegruppe2navn()).append("\n");
      }
      sb.append("-----------------------------\n");
      sb.append("PRIS: ").append(vare.getSalgspris().setScale(2, RoundingMode.HALF_UP)).append("  eks.mva\n");
      sb.append("PRIS: ").append(vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP)).append("  ink.mva\n");
      sb.append("KUNDE PRIS: ")
        .append(getPriceForCustomerInkMva(vare,BongModel.getHode().getKundeid(), BongModel.getHode().getPrisavtaleid()).setScale(2, RoundingMode.HALF_UP)).append("  ink.mva\n");
      sb.append("-----------------------------\n");
      int defaultLager = LagerUtil.getDefaultLagerForVare(vareid);
      int defaultLokasjon = LagerUtil.getDefaultLokasjon(vareid, defaultLager);
      String lagerNavn = RecordNameUtil.getLagerNavn(defaultLager);
      String lokasjonsNavn = LagerUtil.getStorageLocationNameForMerchandise(defaultLager, vareid);
      if (UserModel.getSelger().getKasseprofil() != null && UserModel.getSelger().getKasseprofil().equals("-1")) {
      }
      try {
        if (vare.getLagerstyring()) {
          String antPaaLager = lager.getAntallPaaLagerTotalt(vareid).setScale(2, RoundingMode.HALF_UP).toString();
          sb.append("På lager: " + antPaaLager + "(" + lager.antallPaaLager(vare.getVareid(), defaultLager, defaultLokasjon).setScale(2, RoundingMode.HALF_UP).toString() + ")" + "\nI innkjøp: " + lager.antallPaaInnkjop(vare.getVareid(), defaultLager).setScale(2, RoundingMode.HALF_UP).toString() + "\nLokasjon "
            + lokasjonsNavn + ": " + lagerNavn + " ");
          sb.append("\n");
        } else {
          sb.append("\n**** IKKE LAGERSTYRT VARE ****\n");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return sb.toString();
    }
    return "";
  }
  
  /**
   * A null price gives zero. A null item or a missing VAT percentage returns the price unchanged.
   * The percentage/100 step is rounded to two decimals, so 25 gives a factor of 1.25 and 100.00
   * becomes 125.00. A 12.5 percentage rounds to 0.13, giving a factor of 1.13.
   */
  public static BigDecimal calculateUnitPriceIncVat(varerObject vare , BigDecimal priceExVat){
      if(priceExVat == null) {
         return BigDecimal.ZERO;
      }
      if(vare == null) {
         return priceExVat;
      }
      BigDecimal vatPercentage =  vare.getMvaprosent();
      if(vatPercentage == null) return priceExVat;
      BigDecimal mvaFactor = vatPercentage.divide(new BigDecimal("100"),2,RoundingMode.HALF_UP).add(BigDecimal.ONE);
        return priceExVat.multiply(mvaFactor)
              .setScale(2, RoundingMode.HALF_UP);
  }
  
  /**
   * The agreement price from FastprisOppslag is treated as ex-VAT and grossed up only when it is
   * above zero. Zero or negative falls back to the item's own inc-VAT price. The factor keeps four
   * decimals, so 80 at 25 percent gives 80 × 1.2500 = 100.00, and 12.5 percent stays exact at
   * 1.1250.
   */
  public static BigDecimal getPriceForCustomerInkMva(varerObject vare, int kundeid, int avtaleid) {
    BigDecimal priceForCustomer = FastprisOppslag.getPriceForAgreement(vare.getVareid(), avtaleid);
    if (priceForCustomer.compareTo(BigDecimal.ZERO) > 0) {
       BigDecimal vatPercentage = vare.getMvaprosent();
      BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 4, RoundingMode.HALF_UP).add(BigDecimal.ONE);
      BigDecimal priceForCustomerInkMva =  priceForCustomer.multiply(factor);
      return  priceForCustomerInkMva.setScale(2, RoundingMode.HALF_UP);
    }
    return vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP);
  }


  /**
   * The panel is returned at once. The scene is built and attached only inside the Runnable handed
   * to PlatformImpl.startup, so the caller may hold an empty panel until that Runnable has run.
   */
  public static JFXPanel getDetailedInfoHtml(final varerObject vare) {
    final JFXPanel jfxPanel = new JFXPanel();
    PlatformImpl.startup(new Runnable() {
      @Override
      public void run() {
        Stage stage = new Stage();
        stage.setTitle("Produktinfo:" + vare.getVarenavn());
        stage.setResizable(true);
        Group root = new Group();
        // The web view sits in a fixed 390 by 390 scene.
        Scene scene = new Scene(root, 390, 390);
        stage.setScene(scene);
        WebView browser = new WebView();
        WebEngine webEngine = browser.getEngine();
       // The page is the extended HTML, so showing it also triggers the BongModel, seller and
       // stock lookups done there.
       webEngine.loadContent(ProductUtil.getExtendedProductInfoHtml(vare));
        ObservableList<Node> children = root.getChildren();
        children.add(browser);
        jfxPanel.setScene(scene);
      }
    });
    return jfxPanel;
  }

    /**
     * Returns null when product images on buttons are turned off. Otherwise it starts from POS's
     * default image and swaps in the thumbnail. Any exception while loading the thumbnail keeps
     * the default image.
     */
    public static Icon getImage(String vareid) {
        if (POS.isProductImageOnButton()) {
            ImageIcon icon = POS.getDefaultProductImage();
            try {
                icon = new ImageIcon(MerchandiseImageUtil.getMerchandiseImageThumbnail(vareid));
            } catch (Exception e) {

            }
            return icon;
        } else {
            return null;
        }
    }

  /**
   * Builds the HTML text for a product button: the name in bold and the price with ",-" appended.
   * For campaign items the price comes from the customer and agreement ids, and a KAMPANJEVARE
   * line is added.
   */
  public static String buildName(varerObject vare, boolean kampanjevare) {
    String navn = vare.getVarenavn();
    String fontSize = "2";
    int nameLength = 0;
    // Reading the length inside try means a null name leaves nameLength at 0 and skips truncation.
    try {
      nameLength = navn.length();
    } catch (Exception exception) {

    }
    // Shortening happens only when images share the button. A 25-character name keeps its first 18
    // characters plus "..", 20 in all, and switches to the smaller font.
    if (nameLength >= 20 && POS.isProductImageOnButton()) {
      navn = navn.substring(0, 18) + "..";
      fontSize = "-3";
    }
    String pris = vare.getSalgsprisinkmva().setScale(2, RoundingMode.HALF_UP).toString();
    String kampanjeTekst = "";
    if (kampanjevare) {
      int kundeid = BongModel.getHode().getKundeid();
      int avtaleid = BongModel.getHode().getPrisavtaleid();
      // This price comes back already at two decimals from getPriceForCustomerInkMva, matching the
      // rounding of the default price above.
      pris = ProductUtil.getPriceForCustomerInkMva(vare, kundeid, avtaleid).toString();
      kampanjeTekst = "<br><br>KAMPANJEVARE";
    }
    String buttonTxt = "<html><center width='100%'><b><font size=" + fontSize + ">" + navn + "</b><br><h3>" + pris + ",-</h3>" + kampanjeTekst + "</center></html>";
    if (buttonTxt.length() == 0) {
      buttonTxt = vare.getVareid();
    }
    return buttonTxt;
  }
    /**
     * Shows the stock-status tabs for one item in a 400 by 400 wrapper dialog centred over the
     * main frame. A click outside the dialog closes it.
     */
    public static void showProductStorageDialog(varerObject vare) {
        LagerStatusTabbedPane lagerStatusTabbedPane = new LagerStatusTabbedPane(null);
        lagerStatusTabbedPane.setvarenr(vare.getVareid());
        lagerStatusTabbedPane.setPreferredSize(new Dimension(400, 400));
        StandardDialog createWrapperDialog = StandardDialog.createWrapperDialog(Workbench.getMainFrame(), "Lagerstatus " + vare.getVareid() + " - " + vare.getVarenavn(), null, ZiriusIcons.getIcon("images/32/chest.png"), null, lagerStatusTabbedPane, true);
        createWrapperDialog.setCloseOnClickOutside(true);
        createWrapperDialog.showDialogInCenter();
    }
  
  public static String insertAhref(String txt){
      StringBuilder b = new StringBuilder();
      int lastIndex = 0;
      while(true){
        int i = txt.indexOf("http",lastIndex);
        if(i == -1){
            b.append(txt.substring(lastIndex,txt.length()));
            return b.toString();
        }
        String url = getFirstWord(txt.substring(i)); 
        b.append(txt.substring(lastIndex, i));
        b.append("<a href=\"").append(url).append("\" target=\"_blank\">").append(url).append("</a>");
        // The search continues after the URL just written, so the same occurrence is never wrapped
        // twice.
        lastIndex = i + url.length();
      }
  }
  
  /**
   * Returns the text before the earliest space, tab, carriage return or line feed, or the whole
   * input if none occurs. "abc def" gives "abc", and an empty input gives "".
   */
  public static String getFirstWord(String input){
      String [] wordBreak = {" ","\t","\r","\n"};
      int smallest = input.length();
      for(String s:wordBreak){
          int i = input.indexOf(s);
          if(i != -1) {
            if(i < smallest) smallest = i;
          }
      }
      return input.substring(0,smallest);
  }
  
  /**
   * Maps null to zero so FormatHelper.formatDecimal always receives a number.
   */
  public static BigDecimal notNull(BigDecimal number){
      if(number != null) return number;
      return BigDecimal.ZERO;
  }
  
  /**
   * Shorter HTML built around the inc-VAT price, which always appears. Null prices display as zero
   * through notNull.
   */
  public static String getPriceInfoHtml(varerObject vare) {
    if (vare != null) {
      String vareid = vare.getVareid();
      StringBuilder sb = new StringBuilder();
      sb.append("<html><table>");
      sb.append("<tr><td>Pris " + FormatHelper.formatDecimal(notNull(vare.getSalgsprisinkmva())) + " ink.mva");
      sb.append("</td></tr>");
      int defaultLager = LagerUtil.getDefaultLagerForVare(vareid);
      int defaultLokasjon = LagerUtil.getDefaultLokasjon(vareid, defaultLager);
      String lagerNavn = RecordNameUtil.getLagerNavn(defaultLager);
      String lokasjonsNavn = LagerUtil.getStorageLocationNameForMerchandise(defaultLager, vareid);
      // The ex-VAT price and the cost price are added only when the seller's kasseprofil is
      // exactly "-1".
      if (UserModel.getSelger().getKasseprofil() != null && UserModel.getSelger().getKasseprofil().equals("-1")) {
        sb.append("<tr><td><b>Pris " + FormatHelper.formatDecimal(notNull(vare.getSalgspris())) + " eks.mva </b>  Kostpris " + FormatHelper.formatDecimal(notNull(vare.getKostpris())));
        sb.append("</td></tr>");
      }
      try {
        if (vare.getLagerstyring()) {
          String antPaaLager = lager.getAntallPaaLagerTotalt(vareid).setScale(2, RoundingMode.HALF_UP).toString();
          sb.append("<tr><td>På lager: " + antPaaLager + "(" + lager.antallPaaLager(vare.getVareid(), defaultLager, defaultLokasjon).setScale(2, RoundingMode.HALF_UP).toString() + ")" + "  I innkjøp: " + lager.antallPaaInnkjop(vare.getVareid(), defaultLager).setScale(2, RoundingMode.HALF_UP).toString() + "  Lokasjon "
            + lokasjonsNavn + ": " + lagerNavn + " ");
          sb.append("</td></tr>");
        } else {
          sb.append("<tr><td><b style='color=red'>IKKE LAGERSTYRT VARE</b></td></tr>");
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      sb.append("</table></html>");
      return sb.toString();
    }
    return "";
  }
  /**
   * Resolution order: the raw input as an id, then EAN, GTIN, getVarenrFromVarelev, NOBB, a timber
   * package, the input with leading zeros stripped, and finally a serial number. The first
   * candidate that exists in "varer" wins. Null is returned both when nothing matches and when a
   * package or serial item was handled by adding it to the order. The package and serial steps are
   * skipped when priceLookup is true.
   */
  public static String getVareidFromInput( String inputText, boolean priceLookup) {
       
                // Strip leading zeros, but keep a single "0"
                String zeroStrippedInput = inputText.replaceFirst("^0+(?!$)", "");
                
                // An exact id match is checked first, so an id that also looks like a barcode or
                // number resolves to itself.
                if(ExistUtils.doRecordExist(inputText, "varer")){
                    return inputText;
                }
                
                // Every candidate lookup runs before any of them is checked, so all these queries
                // happen even when the EAN match is the one used.
                String varenr = vareUtil.getVarenrFromGTIN(inputText);
                String varenrFromEan = getVarenrFromEan(inputText);
                String varenrFromLevvnr = vareUtil.getVarenrFromVarelev(inputText);
                String varenrFromNobbnr = vareUtil.getVarenrFromNobb(inputText);
                trelast_pakkeObject pakke = TrelastUtil.getPakke(inputText);
                String varenrFromPakke = pakke != null ? pakke.getVareid() : null;
                String varenrFromSerienummer = getVareidFromSerienummer(inputText);
                
                if (ExistUtils.doRecordExist(varenrFromEan, "varer")) {
                    return varenrFromEan;
                } else if (ExistUtils.doRecordExist(varenr, "varer")) {
                    return varenr;
                } else if (ExistUtils.doRecordExist(varenrFromLevvnr, "varer")) {
                    return varenrFromLevvnr;
                } else if (ExistUtils.doRecordExist(varenrFromNobbnr, "varer")) {
                    return varenrFromNobbnr;
                } else if (Workbench.isTrelast()
                  && ExistUtils.doRecordExist(varenrFromPakke, "varer") && !priceLookup) {
                      // A package id that exists is added to the order only if
                      // TrelastUtil.isPackageUnused accepts it. Otherwise an error box is shown.
                      // Either way the method falls through to return null.
                      if (pakke != null) {
                        boolean woodworkPackage = TrelastUtil.isPackageUnused(pakke.getVareid(), inputText);
                        if (woodworkPackage) {
                          BongFactory.addPackageToOrder(pakke);
                        } else {
                          MessageBox.createErrorMessageBox("Pakke i bruk", "Pakken er ikke tilgjengelig!").showDialog();
                        }
                      }
                  } else if (ExistUtils.doRecordExist(zeroStrippedInput, "varer")) {
                      
                      // Reached only if nothing above matched. For example, input "00042" returns
                      // "42" when that id exists, and an all-zero input is reduced to "0".
                      return zeroStrippedInput;
                  } else if (ExistUtils.doRecordExist(varenrFromSerienummer, "varer") && !priceLookup) {
                      System.out.println("Finner vareid for vareid : " + varenrFromSerienummer + "  serienr: " + inputText);

                      // The serial match adds the item with that serial to the order, and the
                      // caller still gets null.
                      BongFactory.addSerienrVareToOrder(varenrFromSerienummer, inputText);
                  }
          return null;
      }
  /**
   * Blank or whitespace-only input returns null without a query. Otherwise the trimmed serial is
   * matched in serienrhistorikk, and the first row's vareid is returned, or null if there is no
   * row.
   */
  public static String getVareidFromSerienummer(String inputText) {
    String serieNr = inputText;
    if (serieNr.trim().length() > 0) {
      jData d = new jData();
      try {
        d.query("SELECT vareid FROM serienrhistorikk WHERE SERIENR = '" + escapeSql(serieNr.trim()) + "'");
        if (d.gotoFirst()) {
          return d.getPropertyNotNull("vareid");
        }

      } finally {
        d.close();

      }
    }
    return null;
  }
  
  

  /**
   * Looks up the customer whose eannr equals the trimmed input. Blank input or no match gives 0.
   */
  public static int getKundeidFromEan( String ean) {

    if (ean.trim().length() > 0) {
      jData d = new jData();
      try {
        d.query("SELECT kundeid FROM kunde WHERE eannr = '" + escapeSql(ean.trim()) + "'");
        if (d.gotoFirst()) {
          return d.getPropertyint("kundeid");
        }

      } finally {
        d.close();

      }
    }
    return 0;
  }
  
 
	/** Henter vareid fra ean tabellen. Prøver fullstendig match, hvis nei
	* bruker siste del av strengen som er inneholdt i eanid..
	* 
	* @param Ean
	* @return Varenr
	*/
	public static String getVarenrFromEan(String Ean) {
		jData jdata = new jData();

		try {
			// The first query is an exact, case-insensitive match on eanid.
			jdata.query("SELECT vareid FROM ean where UPPER(eanid) =UPPER('" + escapeSql(Ean) + "')");
			if (jdata.gotoFirst()) {
				String id = jdata.getPropertyString("VAREID");
				return id;
			}
			// Codes of five characters or fewer stop after the exact match, so a short input such
			// as "123" is never suffix-matched.
			if (Ean.length() <= 5) {
				return null;
			}

			// The second query matches any eanid ending with the input, so "1234567" also finds
			// "0001234567". The first row returned is used, and the query sets no ordering among
			// several matches.
			jdata.query("SELECT vareid FROM ean where UPPER(eanid) like ('%" + escapeSql(Ean.toUpperCase()) + "')");
			System.out.println("prøver på nytt med  ean %% " + Ean);
			if (jdata.gotoFirst()) {
				String id = jdata.getPropertyString("VAREID");
				return id;
			}
			return null;

		} finally {
			jdata.close();
            }
        }

  /**
   * Lists the available stock of one item per storage by summing varefifo.ANTALL grouped by
   * LAGERID. Only rows with INNKJOPSTATUS and STATUS2 below 2 are counted, and only for items with
   * LAGERSTYRING = 1. An item with no matching rows gives an empty string.
   */
  public static String getStorageInfo(String vareid) {
       StringBuilder storageInfo = new StringBuilder();
        String lagerSql = "SELECT \n"
                                + "  varefifo.VAREID,\n"
                                + "  varefifo.LAGERID,\n"
                                + "lager.NAVN AS LAGERNAVN,\n"
                                + "  varefifo.LOKASJONID,\n"
                                + "  lokasjon.NAVN AS LOKASJONNAVN,\n"
                                + "  varer.VARENAVN,\n"
                                + " SUM(varefifo.ANTALL) AS ANTALL\n"
                                + "FROM\n"
                                + "  varefifo\n"
                                + "  LEFT OUTER JOIN lokasjon ON (varefifo.LAGERID = lokasjon.LAGERID) AND (varefifo.LOKASJONID = lokasjon.LOKASJONID)\n"
                                + "  INNER JOIN lager ON (varefifo.LAGERID = lager.LAGERID)\n"
                                + "  INNER JOIN varer ON (varefifo.VAREID = varer.VAREID)\n"
                                + "where \n"
                                + "varefifo.INNKJOPSTATUS < 2 \n"
                                + "and varefifo.STATUS2 <2 \n"
                                + "and varer.LAGERSTYRING = 1\n"
                                + "and varer.vareid='" + escapeSql(vareid) + "'\n"
                                + "GROUP BY\n"
                                + " varefifo.LAGERID,\n"
                                + "  varefifo.VAREID";

                jData sql = new jData();                        
            try{
            
            sql.query(lagerSql);
            
                  if (sql.gotoFirst()) {
                      // The header is written only when at least one row exists, followed by one
                      // "id - name DISP.: quantity" line per storage, rounded to two decimals.
                      storageInfo.append("\n======LAGERSTATUS======\n");
                    do{
                      storageInfo.append(sql.getPropertyint("LAGERID") +  " - " + sql.getPropertyString("LAGERNAVN") +  " DISP.: " + sql.getPropertyBigDecimal("ANTALL").setScale(2, RoundingMode.HALF_UP)+"\n");
                    }while(sql.gotoNext());
                  }
            
                              
            }catch(Exception e){}finally{
                sql.close();
            }
                  
       
        return storageInfo.toString();
    }

  // Escapes backslashes and doubles single quotes so a value can be placed inside a quoted SQL literal
  private static String escapeSql(String value) {
    // Null passes through unchanged. A non-null value has each backslash doubled and each single
    // quote doubled, so "O'Neil" becomes "O''Neil".
    if (value == null) {
      return null;
    }
    return value.replace("\\", "\\\\").replace("'", "''");
  }

}
