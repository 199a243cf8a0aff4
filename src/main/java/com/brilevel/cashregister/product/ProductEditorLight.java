/*
 * A Swing panel for editing one product object, binding each field to the product's properties so
 * that edits are written straight into the object. It keeps a VAT-inclusive price that is not
 * stored on the product in step with the ex-VAT sale price, in both directions. It also offers
 * buttons to save, print a label, save and close, and close. Saving checks the required fields in
 * a fixed order and stores the product. It then loads the supplier-link record for the product's
 * vareid, fills it from the chosen supplier and the cost price, and stores that record too.
 * saveVarerObject relies on the field and combo references that init assigns.
 */
package com.brilevel.cashregister.product;

import com.jgoodies.binding.PresentationModel;
import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.binding.value.ValueHolder;
import com.jidesoft.swing.JideButton;
import com.zirius.dataObjects.leverandorObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varelevObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.db.DBService;
import com.zirius.db.IDBroker;
import com.zirius.gui.components.zalert.SimpleAlert;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.dataForms.MalStore;
import com.zirius.olfi.modules.leverandor.leverandorUtil;
import com.zirius.olfi.modules.report.printer.printService;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.zirius.olfi.tool.components.IdNameJDataComboTable;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JasperPrint;

public class ProductEditorLight extends JPanel {

    /**
     * Assigned in init; saveVarerObject uses these four to move focus to the offending input and
     * to anchor its alert.
     */
    JTextField vareNavn = null;
    JTextField vareID = null;
    IdNameJDataComboTable kontokodeCombo = null;
    IdNameJDataComboTable leverandorCombo = null;

    public ProductEditorLight(varerObject varer) {
        super(new BorderLayout());
        init(varer);
    }

    /**
     * Builds the whole editor around the given product; it clears any existing children first, so
     * the panel holds only this layout.
     */
    private void init(final varerObject varer) {
        // Each getModel("x") gives a value model bound to property x of varer, so every component
        // built from it reads and writes that property directly.
        final PresentationModel presentationModel = new PresentationModel(varer);
        this.removeAll();

        this.setMaximumSize(new Dimension(400, 800));
        this.setPreferredSize(new Dimension(400, 600));

        final JLabel jlabel = new JLabel("Ingen verdi!");

        JPanel wrapper = new JPanel(new BorderLayout());
        final JPanel productPanel = new JPanel(new SpringLayout());
        productPanel.setBorder(UiUtils.createLineBorder("Varedetaljer"));
        // Defaults are applied to the product before any field is bound; if that fails the error
        // is only printed and the editor is still built.
        try {
            MalStore.setDefaultMalOnObject(varer);
            System.out.println("Varereg malnavn : " + varer.getVarenavn());
        } catch (Exception e) {
            System.out.println("Error i henting av default varerObject .. : " + e);
        }
        // Concatenating with "" turns a null id into the text "null", so this check catches both a
        // null and an empty id and assigns the next VARER id from IDBroker.
        String vareidTmp = varer.getVareid() + "";
        if (vareidTmp.length() < 1 || vareidTmp.equalsIgnoreCase("null")) {
            varer.setVareid(IDBroker.getInstance().getNextID("VARER") + ""); //Nytt varenr
        }
        productPanel.add(new JLabel("Vareid"));
        vareID = CustomComponentFactory.createTextField(presentationModel.getModel("vareid"));
        productPanel.add(vareID);
        productPanel.add(new JLabel("Varenavn"));
        vareNavn = CustomComponentFactory.createTextField(presentationModel.getModel("varenavn"));
        productPanel.add(vareNavn);
        POSGuiUtil.treatInputField(vareNavn, true);
        productPanel.add(new JLabel("Søkenavn"));
        productPanel.add(CustomComponentFactory.createTextField(presentationModel.getModel("sokenavn")));
        productPanel.add(new JLabel("Hyllenavn"));
        productPanel.add(CustomComponentFactory.createTextField(presentationModel.getModel("hyllenavn")));
        // The where clause restricts this combo to varegruppe rows whose parentid is 0.
        IdNameJDataComboTable varegrupper = new IdNameJDataComboTable("varegruppeid", "navn", "varegruppe", " varegruppe.parentid=0 ", true, null, null, true, presentationModel.getModel("varegruppeid"));
        productPanel.add(new JLabel("Varegruppe"));
        productPanel.add(varegrupper);
        IdNameJDataComboTable varetype = new IdNameJDataComboTable("varetypeid", "navn", "varetype", null, true, null, null, true, presentationModel.getModel("varetypeid"));
        productPanel.add(new JLabel("Varetype"));
        productPanel.add(varetype);
        IdNameJDataComboTable varekatalog = new IdNameJDataComboTable("varekatalogid", "navn", "varekatalog", null, true, null, null, true, presentationModel.getModel("varekatalogid"));
        productPanel.add(new JLabel("Varekatalog"));
        productPanel.add(varekatalog);
        IdNameJDataComboTable enheter = new IdNameJDataComboTable("enhetid", "enhetnavn", "enhet", null, true, null, null, true, presentationModel.getModel("enhetid"));
        productPanel.add(new JLabel("Enhet"));
        productPanel.add(enheter);
        productPanel.add(CustomComponentFactory.createCheckBox(presentationModel.getModel("rabattvare"), "Rabattgivende"));
        productPanel.add(CustomComponentFactory.createCheckBox(presentationModel.getModel("lagerstyring"), "Lagerstyring"));
        kontokodeCombo = new IdNameJDataComboTable("kontokodeid", "navn", "kontokode", null, true, null, null, false, presentationModel.getModel("kontokodeid"));
        productPanel.add(new JLabel("Kontokode"));
        productPanel.add(kontokodeCombo);
        leverandorCombo = new IdNameJDataComboTable("leverandorid", "navn", "leverandor", null, true, null, null, true, presentationModel.getModel("leverandorid"));
        productPanel.add(new JLabel("Leverandør"));
        productPanel.add(leverandorCombo);
        productPanel.add(new JLabel("Kostpris"));
        productPanel.add(CustomComponentFactory.createBigDecimalField(presentationModel.getModel("kostpris")));
        IdNameJDataComboTable mva = new IdNameJDataComboTable("mvakodeid", "navn", "mvakode", null, true, null, null, true, presentationModel.getModel("mvakodeid"));
        productPanel.add(new JLabel("Mva. sats"));
        productPanel.add(mva);
        // salgspris is the ex-VAT price stored on the product, while the VAT-inclusive price lives
        // only in this ValueHolder, seeded from ProductUtil.calculateUnitPriceIncVat.
        final AbstractValueModel unitPriceWithoutVAT = presentationModel.getModel("salgspris");
        final ValueHolder unitPriceWithVAT = new ValueHolder(ProductUtil.calculateUnitPriceIncVat(varer, ((BigDecimal) unitPriceWithoutVAT.getValue())));

        // Recomputes the VAT-inclusive price whenever the ex-VAT price changes; a null new price
        // is treated as 1, and an unchanged value (same reference or equal by compareTo) is
        // ignored.
        unitPriceWithoutVAT.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                BigDecimal newValue = (BigDecimal) evt.getNewValue();
                BigDecimal old = (BigDecimal) evt.getOldValue();
                if (newValue == old) {
                    return;
                }
                if (newValue == null) {
                    newValue = BigDecimal.ONE;
                }
                if ((old != null) && (newValue.compareTo((BigDecimal) evt.getOldValue())) == 0) {
                    return;
                }
                // The VAT percentage is read from the product at each change. With 25 the factor
                // is 0.25 + 1 = 1.25, so 100.00 ex VAT gives 125.00, and a cleared field (treated
                // as 1) gives 1.25.
                BigDecimal vatPercentage = varer.getMvaprosent();
                BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);
                unitPriceWithVAT.setValue(factor.multiply(newValue).setScale(2, RoundingMode.HALF_UP));
            }
        });
        // The reverse direction is queued with invokeLater, so it runs on a later pass of the
        // event thread after the current change event has been delivered. The ex-VAT price is the
        // inclusive price divided by the same factor. A value that is null or equal to the
        // previous one is skipped.
        unitPriceWithVAT.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        BigDecimal withoutVAT = (BigDecimal) evt.getNewValue();
                        if (withoutVAT == null) {
                            return;
                        }

                        if (evt.getOldValue() != null && withoutVAT.compareTo((BigDecimal) evt.getOldValue()) == 0) {
                            return;
                        }

                        BigDecimal vatPercentage = varer.getMvaprosent();
                        BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);

                        // Example: 125.00 / 1.25 = 100.00. If the ex-VAT field already holds
                        // 100.00, its listener sees an equal value and stops, so a round trip that
                        // reproduces the same number ends the cycle.
                        unitPriceWithoutVAT.setValue(withoutVAT.divide(factor, 2, RoundingMode.HALF_UP));
                    }
                });
            }
        });
        productPanel.add(new JLabel("Pris eks.mva"));
        productPanel.add(CustomComponentFactory.createBigDecimalField(unitPriceWithoutVAT));
        productPanel.add(new JLabel("Pris ink.mva"));
        final JFormattedTextField priceInkMva = CustomComponentFactory.createBigDecimalField(unitPriceWithVAT);
        // Editable so that typing a VAT-inclusive price drives the stored ex-VAT price through the
        // listener above.
        priceInkMva.setEditable(true);
        productPanel.add(priceInkMva);
        productPanel.add(new JLabel("Notater"));
        final JTextArea notater = CustomComponentFactory.createTextArea(presentationModel.getModel("notater"));
        notater.setPreferredSize(new Dimension(300, 100));
        productPanel.add(notater);
        POSGuiUtil.treatInputField(notater, true);

        // Every row is a label plus a component, and the two checkboxes pair up as one row, so the
        // 32 components fill 16 rows of 2 columns.
        SpringUtilities.makeCompactGrid(productPanel, productPanel.getComponentCount() / 2, 2, //rows, cols
                0, 0, //initX, initY
                5, 5);       //xPad, yPad

        wrapper.add(productPanel, BorderLayout.NORTH);

        // One row of four cells for the four buttons added below: save, label, save and close,
        // close.
        final JPanel buttonPanel = new JPanel(new GridLayout(1, 4));

        // Moving focus to the button first takes it away from the field being edited. The save is
        // queued with invokeLater so it runs after that focus change is handled.
        final JideButton saveButton = new JideButton(new AbstractAction("Lagre", ZiriusIcons.getIcon("images/16/disk_blue.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((JButton) e.getSource()).requestFocus();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        saveVarerObject(varer, false);
                    }
                });
            }
        });

        buttonPanel.add(saveButton);

        // Prints the product label: the report is filled for this product's vareid, then every
        // page, from 0 to size - 1, is sent to the barcode printer. Any failure is only printed as
        // a stack trace.
        final JideButton printButton = new JideButton(new AbstractAction("Etikett", ZiriusIcons.getIcon("images/16/printer.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                reportQue reportQueue = new reportQue();
                String report = "jgroup_productLabel";
                // single quotes are doubled so the id cannot break out of the SQL literal
                String where2 = " where varer.vareid='" + String.valueOf(varer.getVareid()).replace("'", "''") + "'";
                try {
                    String printer = POS.getPrinterBarcode();
                    JasperPrint jasperPrint = reportQueue.addReport("jgroup_productLabel", where2, 3);
                    printService.printPages(jasperPrint, 0, jasperPrint.getPages().size() - 1, false, "jgroup_productLabel", printer);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        buttonPanel.add(printButton);

        // Same focus-then-queue sequence as the save button; the overlay closes only if
        // saveVarerObject succeeds.
        final JideButton saveAndCloseButton = new JideButton(new AbstractAction("Lagre og lukk", ZiriusIcons.getIcon("images/16/disk_blue.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((JButton) e.getSource()).requestFocus();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        saveVarerObject(varer, true);
                    }
                });
            }
        });

        buttonPanel.add(saveAndCloseButton);

        final JideButton newButton = new JideButton(new AbstractAction("Ny", ZiriusIcons.getIcon("images/32/document_new.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                ((JButton) e.getSource()).requestFocus();
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("newButton Clicked");
                    }
                });
            }
        });

        // Closes the overlays without saving; edits already typed have been written into varer
        // through the bindings.
        final JideButton closeButton = new JideButton(new AbstractAction("Lukk", ZiriusIcons.getIcon("images/32/error.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                OverlayController.closeAllOverlay();
            }
        });

        buttonPanel.add(closeButton);

        wrapper.add(buttonPanel, BorderLayout.SOUTH);
        this.add(wrapper, BorderLayout.NORTH);
    }

    /**
     * Checks the required inputs in order (vareid, varenavn, kontokode, leverandør) and stops at
     * the first failure. It focuses that input, shows an alert on it and returns false. Text that
     * is only whitespace counts as empty, and combo index 0 counts as no selection.
     */
    private boolean saveVarerObject(varerObject varer, boolean closeAfterSave) {
        if (varer.getVareid() == null || varer.getVareid().trim().isEmpty()) {
            vareID.requestFocusInWindow();
            SimpleAlert.showAlert("Vareid må fylles ut", vareID);
            return false;
        }
        if (varer.getVarenavn() == null || varer.getVarenavn().trim().isEmpty()) {
            vareNavn.requestFocusInWindow();
            SimpleAlert.showAlert("Varenavn må fylles ut", vareNavn);
            return false;
        }
        if (kontokodeCombo.getSelectedIndex() == 0) {
            kontokodeCombo.requestFocusInWindow();
            SimpleAlert.showAlert("Kontokode må fylles ut", kontokodeCombo);
            return false;
        }
        if (leverandorCombo.getSelectedIndex() == 0) {
            leverandorCombo.requestFocusInWindow();
            SimpleAlert.showAlert("Leverandør må fylles ut", leverandorCombo);
            return false;
        }


        // A false result from lagre is reported as a likely duplicate vareid, and nothing else is
        // written.
        DBService dbs = new DBService(varerObject.class);

        if (dbs.lagre(varer)) {
            System.out.println("Lagret vare med id " + varer.getVareid());
            // Fetches the supplier-link record for this vareid and overwrites its supplier id,
            // name and currency from the selected supplier, its vareid, and its intake cost from
            // the product's kostpris. The result of saving it is not checked, so the method
            // returns true once the product itself is stored.
            DBService vLev = new DBService(varelevObject.class);
            vLev.setWhere("vareid", varer.getVareid());
            vLev.hente(0, null);
            varelevObject lev = (varelevObject) vLev.getModel();
            leverandorObject ld = leverandorUtil.getLeverandor(varer.getLeverandorid());
            lev.setLeverandorid(ld.getLeverandorid());
            lev.setLeverandornavn(ld.getNavn());
            lev.setValutaid(ld.getValutaid());
            lev.setVareid(varer.getVareid());
            lev.setInntakskost(varer.getKostpris());
            vLev.lagre(vLev.getModel());
            if (closeAfterSave) {
                OverlayController.closeAllOverlay();
            }
            System.out.println("Lagring gikk bra!");
            return true;
        } else {

            MessageBox.createErrorMessageBox("FEIL ved lagring av vare!", "Vareid eksisterer trolig fra før").showDialog();
            return false;

        }
    }
}
