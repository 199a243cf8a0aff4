/*
 * Shows one product read-only and offers actions on it. The constructor binds text fields to a
 * PresentationModel and sets up an HTML note pane with clickable links. It also builds a button
 * bar: a print split button for label reports, edit, add barcode, print product info to the
 * receipt printer, and a storage dialog. It then hands its fields to ProductViewerView. setModel
 * swaps the bean and recomputes the storage, location, image and note texts. Every action reads
 * the current bean at click time, and closing the edit form triggers refresh, which reloads the
 * product by id through setModel.
 */
package com.brilevel.cashregister.product.productviewer;

import com.jgoodies.binding.PresentationModel;
import com.jidesoft.swing.JideSplitButton;
import com.zirius.core.util.FormatHelper;
import com.zirius.dataObjects.lokasjonObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.EntityService;
import com.zirius.gui.components.overlay.OverlayListener;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.lager.LagerUtil;
import com.zirius.olfi.modules.lager.lager;
import com.zirius.olfi.modules.varer.formVarer;
import com.zirius.olfi.modules.varer.picture.MerchandiseImageUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.zirius.olfi.tool.RecordNameUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.core.CashRegisterOverlay;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.util.ButtonUtil;
import com.brilevel.cashregister.print.PrintUtils;
import com.brilevel.cashregister.product.ProductUtil;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jpos.JposException;

public class ProductViewerComponent extends JPanel {

  private final CashRegisterOverlay parent;
  /**
   * Starts with an empty varerObject so the fields below have a bean to bind to before the first
   * setModel; later setBean calls swap the product under the same value models.
   */
  private final PresentationModel<varerObject> presentationModel = new PresentationModel<>(new varerObject());
  private final JTextField merchandiseId = CustomComponentFactory.createTextField(presentationModel.getModel("vareid"));
  private final JTextField merchandiseName = CustomComponentFactory.createTextField(presentationModel.getModel("varenavn"));
  private final JTextField price = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("salgspris"));
  private final JLabel storageLabel = new JLabel();
  private final JLabel locationLabel = new JLabel();
  private final JLabel costLabel = new JLabel("Kostpris");
  private final JTextField costPrice = CustomComponentFactory.createBigDecimalField(presentationModel.getModel("kostpris"));
  private final JEditorPane note = new JEditorPane();
  /**
   * The note pane is wrapped so long notes scroll instead of growing the view.
   */
  private final JScrollPane notePanel = new JScrollPane(note);
  private final JLabel image = new JLabel();
  private final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
  private final ProductViewerView view = new ProductViewerView();

  public ProductViewerComponent(CashRegisterOverlay parent) {
    super(new BorderLayout());
    setBackground(POS.getBackgroundMain2());
    view.setBackground(POS.getBackgroundMain2());
    setForeground(POS.getTextColorMain2());
    view.setForeground(POS.getTextColorMain2());
    this.parent = parent;
    add(view);
    setOpaque(true);
    buttonPanel.setOpaque(true);
    buttonPanel.setBackground(Color.BLACK);


    // Makes the four bound fields read-only, borderless, white and left-aligned, so they read as
    // labels.
    format(merchandiseId, merchandiseName, price, costPrice);

    // Makes the HTML pane use the font set on the component rather than the HTML default, which is
    // why setFont follows.
    note.putClientProperty(JEditorPane.HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
    note.setContentType("text/html");
    note.setFont(POS.fontSmall);
    note.setEditable(false);
    note.setOpaque(false);

    note.addHyperlinkListener(new HyperlinkListener() {
      @Override
      public void hyperlinkUpdate(HyperlinkEvent hle) {
        // Only clicks act; hover enter and exit events are ignored.
        if (HyperlinkEvent.EventType.ACTIVATED.equals(hle.getEventType())) {
          try {
            // Opens the link in the system browser. Any failure, such as a bad URI or a null URL,
            // is printed and swallowed, so the view stays usable.
            Desktop.getDesktop().browse(new URI(hle.getURL().toString()));
          }
          catch (Exception ex) {
            ex.printStackTrace();
          }
        }
      }
    });

    JideSplitButton jideSplitButton = new JideSplitButton("Print", ZiriusIcons.getIcon("images/32/column-chart.png"));
    jideSplitButton.setForeground(Color.LIGHT_GRAY);
    jideSplitButton.setBackground(Color.BLACK);
    // Always dropping down means a click anywhere on the button lists the report choices instead
    // of running a default one.
    jideSplitButton.setAlwaysDropdown(true);
    jideSplitButton.add(new AbstractAction("Standard Etikett", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Each menu item runs a report filtered to the current product id and shows it in the
        // parent overlay. The overlay title is the report name, id and product name. escapeSql
        // doubles quotes, so an id O'X becomes O''X inside the quoted literal.
        JComponent reportComponent = PrintUtils.reportComponent(parent, POS.getPrinterBarcodeReportId(),
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, POS.getPrinterBarcodeReportId() + " " + presentationModel.getBean().getVareid() + " - " + presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Etikett", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "jgroup_productLabel",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "jgroup_productLabel " + presentationModel.getBean().getVareid() + " - " + presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Hylleetikett", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "Hylleetikett57x31_Dalebakken",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "Hylleetikett57x31_Dalebakken " + presentationModel.getBean().getVareid() + " - " +
            presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Etikett 90x29", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "vareEtikett90x29",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "vareEtikett90x29 " + presentationModel.getBean().getVareid() + " - " +
            presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Etikett 90x35", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "vareEtikett90x35",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "vareEtikett90x35 " + presentationModel.getBean().getVareid() + " - " +
            presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Etikett 40x27", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "vareEtikett40x27",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "vareEtikett40x27 " + presentationModel.getBean().getVareid() + " - " +
            presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.add(new AbstractAction("Prod.ark", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComponent reportComponent = PrintUtils.reportComponent(parent, "jgroup_productSheet",
            " where varer.vareid='" + escapeSql(presentationModel.getBean().getVareid()) + "'");
        parent.showOverlay(reportComponent, "Produktark A4 " + presentationModel.getBean().getVareid() + " - " +
            presentationModel.getBean().getVarenavn());
      }
    });

    jideSplitButton.setButtonStyle(JideSplitButton.FLAT_STYLE);
    jideSplitButton.setFocusable(false);
    buttonPanel.add(jideSplitButton);
    buttonPanel.add(createButton(new AbstractAction("Endre", ZiriusIcons.getIcon(POS.ICON_PATH + "new/window_gear.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        varerObject bean = presentationModel.getBean();
        // Opens the standard product form in the main overlay; saveAndClose only delegates to the
        // base form.
        formVarer vareForm = new formVarer() {
          @Override
          public void saveAndClose() {
            super.saveAndClose();
          }
        };
        // Loads a fresh copy of the product by id rather than passing the displayed bean, so edits
        // go to the stored record.
        vareForm.data.setCurrentModel(EntityService.get(varerObject.class, bean.getVareid()));
        vareForm.removeMenuBar();
        // Listens on the main overlay showing the form and removes itself on first close, so each
        // edit triggers exactly one refresh.
        OverlayController.getMainOverlay().addOverlayListener(new OverlayListener() {
          @Override
          public void overlayClosed(JComponent jc) {
            refresh();
            OverlayController.getMainOverlay().removeOverlayListener(this);
          }

          @Override
          public void overlayOpened(JComponent jc) {

          }
        });
        OverlayController.getMainOverlay().showOverlay(vareForm, "Editer " + bean.getVareid() + " - " +
            bean.getVarenavn());
      }
    }));

    buttonPanel.add(createButton(new AbstractAction("Ean/Gtin", ZiriusIcons.getIcon(POS.ICON_PATH + "new/barcode.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        final CashRegisterInputDialog csd = new CashRegisterInputDialog("Strekkode EAN/GTIN", "", null, "", true);
        csd.addAffirmativeButton(new AbstractAction("Legg til", ZiriusIcons.getIcon(POS.ICON_PATH + "new/plus.png")) {
          @Override
          public void actionPerformed(ActionEvent e) {
            // Empty input shows an error and keeps the dialog open. If addEanId returns false, a
            // message says the barcode belongs to another product, and the dialog stays open for
            // another try. Only success closes it.
            if (!csd.getInputText().isEmpty()) {
              if (vareUtil.addEanId(presentationModel.getBean().getVareid(), csd.getInputText(), true)) {
                MessageBox.createMessageBox("OK!", "Strekoden er lagt til").showDialog();
                csd.dispose();
              } else {
                MessageBox.createMessageBox("Feil!", "Strekoden finnes p\u00e5 en annen varer").showDialog();
              }
            } else {
              MessageBox.createMessageBox("Feil!", "Du m\u00e5 fylle inn en strekkode").showDialog();
            }
          }
        });
        csd.addDefaultAbortButton();
        csd.showDialogInCenter();
      }
    }));

    AbstractAction printProductInfoAction = new AbstractAction("Vareinfo", ZiriusIcons.getIcon(POS.ICON_PATH + "new/printer.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The only action here that checks for a missing bean before reading the product id.
        if (presentationModel.getBean() != null) {
          StringBuilder sb = new StringBuilder();
          // Receipt text is the extended product info, a blank line, then the storage info for the
          // product id.
          sb.append(ProductUtil.getExtendedProductInfoTxt(presentationModel.getBean()) + "\n\n");
          sb.append(ProductUtil.getStorageInfo(presentationModel.getBean().getVareid()));
          try {
            System.out.println("vareinfo til printer:  " + presentationModel.getBean().getVareid());
            JPOSUtil.print(sb.toString());
          } catch (JposException ex) {
            // Printer errors go only to the log; the user sees no message.
            Logger.getLogger(BongFactory.class.getName()).log(Level.SEVERE, null, ex);
          }
        }
      }
    };
    buttonPanel.add(createButton(printProductInfoAction));

    System.out.println("lagertyrt vare...");

    AbstractAction lagerInfoAction = new AbstractAction("Lager", ZiriusIcons.getIcon(POS.ICON_PATH + "new/magnifying_glass.png")) {
      @Override
      public void actionPerformed(ActionEvent e) {
        ProductUtil.showProductStorageDialog(presentationModel.getBean());
      }
    };
    buttonPanel.add(createButton(lagerInfoAction));

    // cost price is only shown for the "-1" cash register profile
    if (UserModel.getSelger() == null || UserModel.getSelger().getKasseprofil() == null || !UserModel.getSelger().getKasseprofil().equals("-1")) {
      costLabel.setVisible(false);
      costPrice.setVisible(false);
    }

    // Called last so the components it takes from this object's fields are already formatted and
    // wired with their actions.
    GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(view, this);
  }

  /**
   * Doubles single quotes so a value can sit inside a quoted SQL literal; null stays null, which
   * string concatenation then writes as "null".
   */
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  private void refresh() {
    // Re-reads the product by the current id, so the view shows what the edit form saved.
    setModel(EntityService.get(varerObject.class, presentationModel.getBean().getVareid()));
  }

  /**
   * Builds a 48x48 touch label with black background, white text and the POS button font; the same
   * look is used for each bar button except the split button.
   */
  public static JLabel createButton(AbstractAction abstractAction) {
    EmptyBorder e = new EmptyBorder(2, 2, 2, 2);
    return ButtonUtil.buildTouchLabel(Color.BLACK, Color.WHITE, abstractAction,
        POS.fontButton, ButtonUtil.BUTTON_TOUCH_DIMENSION48X48);
  }

  public void setModel(varerObject vare) {

    // Bound fields update immediately; the labels below are derived by hand and must be recomputed
    // on every call.
    presentationModel.setBean(vare);

    String vareid = vare.getVareid();
    // Starts from the product's default storage. In department mode, a logged-in seller with a
    // positive storage id overrides it. For example, a seller with storage 3 always sees storage
    // 3.
    int lagerid = LagerUtil.getDefaultLagerForVare(vareid);
    if (POS.isDepartmentMode() && UserModel.getSelger() != null && UserModel.getSelger().getLagerid() > 0) {
      lagerid = UserModel.getSelger().getLagerid();
      System.out.println("Setter lagerid fra innlogget selger : " + UserModel.getSelger().getLagerid());
    }
    // Computed after the override, because the default location depends on the chosen storage.
    int locationId = LagerUtil.getDefaultLokasjon(vareid, lagerid);

    String storageName = RecordNameUtil.getLagerNavn(lagerid);
    String locationName = EntityService.getName(lokasjonObject.class, locationId);
    // For a stock-managed product, the label shows the quantity at the chosen storage and
    // location, then the getAntallPaaLagerTotalt value in parentheses, then the quantity on
    // purchase.
    if (vare.getLagerstyring()) {

      BigDecimal antallPaaLagerTotalt = lager.getAntallPaaLagerTotalt(vareid);
      BigDecimal antallPaaLager = lager.antallPaaLager(vareid, lagerid, locationId);
      BigDecimal antallPaaInnkjop = lager.antallPaaInnkjop(vareid, locationId);

      storageLabel.setText("P\u00e5 Lager: " + FormatHelper.formatDecimal(antallPaaLager) + " (" +
          FormatHelper.formatDecimal(antallPaaLagerTotalt) + ") Innkj\u00f8p: " + FormatHelper.formatDecimal(antallPaaInnkjop));
    } else {
      storageLabel.setText("Ikke lagerstyrt");
    }

    // Rendered as "storageId - storageName / locationId - locationName".
    locationLabel.setText(lagerid + " - " + storageName + " / " + locationId + " - " + locationName);

    Image merchandiseImageThumbnail = MerchandiseImageUtil.getMerchandiseImageThumbnail(vareid);
    // The icon is cleared when there is no thumbnail, so the previous product's image does not
    // linger.
    if (merchandiseImageThumbnail != null) {
      image.setIcon(new ImageIcon(merchandiseImageThumbnail));
    } else {
      image.setIcon(null);
    }

    String noteTxt = "Ingen notater p\u00e5 vare!";
    // Concatenating with an empty string turns a null note into "null", so a null note gets the
    // placeholder, and so does a note whose text is literally "null".
    if (!(vare.getNotater() + "").equals("null")) {
      noteTxt = vare.getNotater();
    }
    // The text passes through ProductUtil.insertAhref and is wrapped in html tags for the HTML
    // pane; the links in the result are what the listener above opens.
    noteTxt = "<html>" + ProductUtil.insertAhref(noteTxt) + "</html>";
    note.setText(noteTxt);

  }

  private void format(JTextField... components) {
    UiUtils.setEditable(false, components);
    for (JTextField j : components) {
      j.setBorder(null);
      j.setBackground(Color.WHITE);
      j.setHorizontalAlignment(JTextField.LEFT);
    }
  }
}
