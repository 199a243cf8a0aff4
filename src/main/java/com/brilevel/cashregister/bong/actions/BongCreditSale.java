/*
 * Records the current receipt from BongModel as a credit sale on the customer's account.
 * actionPerformed first checks the receipt and the customer. It may then stop with a dialog that
 * offers to change customer or to book the order, or it opens a reference dialog whose button
 * calls creditOrder with the chosen order type. creditOrder writes the references into the order
 * head and then either hands the sale to a signature overlay, or prints, adjusts stock, moves the
 * order and starts a new one. bongToInvoice is a separate route that saves the order, stores an
 * invoice attachment and moves the order to type 900, reading and writing the shared BongModel
 * state throughout.
 */
package com.brilevel.cashregister.bong.actions;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.Workbench;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.core.util.NotNull;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.paymentObject;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.zirius.olfi.modules.lager.LagerStatusPanel;
import com.zirius.olfi.modules.report.printer.printService;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.util.OrdreDAOUtil;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.exceptions.MoveOrderException;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.orders.orderhead.OrderHeadViewComponent;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.signature.SignatureComponent;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;
import com.brilevel.cashregister.ui.touch.TouchIdNameJDataComboTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.border.EmptyBorder;

import jpos.JposException;

import net.sf.jasperreports.engine.JasperPrint;

public class BongCreditSale extends AbstractAction {

    /**
     * Read only in creditOrder, where its printer device decides whether an A4 order confirmation
     * may be printed.
     */
    private final paymentObject paymentObject;


    public BongCreditSale(paymentObject paymentObject, String name, Icon icon) {

        super(name, icon);
        this.paymentObject = paymentObject;

    }

    /**
     * Constructor with a fixed label and icon, for callers that have only the payment method.
     */
    public BongCreditSale(paymentObject credit) {

        super("Kreditt",ZiriusIcons.getIcon(POS.ICON_PATH + "new/invoice_dollar.png"));
        paymentObject = credit;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The customer display is updated before any check. Some of the stopping branches below
        // overwrite this text, but the empty-receipt branch leaves it.
        DisplayUtil.subTotal("Faktureres");

        //Validate operation, check blocking issues
        if (BongModel.getLinjer().isEmpty()) {
            MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å sende til faktura").showDialog();
            return;
        }

        kundeObject kunde = KundeUtils.getKunde(BongModel.getHode().getKundeid());

        if (kunde.getKredittsjekk()) {
            // The balance passes through NotNull.notNull before the receipt's invoice amount is
            // added. Example: a balance of 8000 plus a receipt of 2500 gives 10500, which is
            // greater than a credit limit of 10000 and triggers the warning; a total of exactly
            // 10000 does not.
            BigDecimal saldoInkBong = NotNull.notNull(kunde.getSaldo()).add(BongModel.getHode().getFakturabelop());
            if (saldoInkBong.compareTo(kunde.getKredittbelop()) > 0) {
                //Vis advarselsdialogen
                if (!QuestionDialogHelper.showQuestionMessageBox("Kredittsjekk", "Kundens saldo ink. bong (" + saldoInkBong + ") er større enn kredittbeløp(" + kunde.getKredittbelop() + ")\n\nØnsker du å fortsette salget?")) {
                    DisplayUtil.subTotal("Kunden har ikke kreditt");
                    return;
                }
            }
        }
        // A payment term of 1 or less (for example 0 or 1) blocks crediting, and the method
        // returns after this dialog whatever button is pressed. A term of 2 or more continues to
        // the reference dialog.
        if (kunde.getBetalingsbetid() <= 1) { //ingen valgt kunde eller presis-kunde

            final String kundeTxt = kunde.getKundeid() + "-" + kunde.getNavn();

            // Final because the button actions below dispose it.
            final StandardDialog dialog = new StandardDialog(kundeTxt, null, ZiriusIcons.getIcon("images/32/businessmen.png"));


            MultilineLabel multilineLabel = new MultilineLabel("Kan ikke anføre på " + kundeTxt + ".\nØnsker du å bytte kunde?");
            multilineLabel.setBorder(new EmptyBorder(30, 30, 30, 30));
            multilineLabel.setColumns(40);
            dialog.setView(multilineLabel);
            dialog.addDefaultAbortButton();
            dialog.addAffirmativeButton(new AbstractAction("Bytt kunde", ZiriusIcons.getIcon("images/32/businessmen.png")) {

                @Override
                public void actionPerformed(ActionEvent e) {

                    dialog.dispose();
                    // Only the customer is changed here; the credit action is not run again
                    // afterwards.
                    OrderHeadViewComponent.changeCustomer();
                }
            });
            // Booking is offered only when getOrdreTypeBook returns a positive order type id.
            if (POS.getOrdreTypeBook() > 0) {
                dialog.addAffirmativeButton(new AbstractAction("Bestill", ZiriusIcons.getIcon("images/32/edit.png")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {

                        final CashRegisterInputDialog bookDialog = new CashRegisterInputDialog("Lagre bong til bestilling", BongModel.getHode().getKundensref(), null, "Legg varer til bestilling", false);

                        bookDialog.addAffirmativeButton(new AbstractAction("Legg til bestilling", ZiriusIcons.getIcon("images/32/check.png")) {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    // The proforma is printed before the move. If printing throws
                                    // JposException, the order is not moved and both dialogs stay
                                    // open.
                                    PrintBongService.printProforma(BongModel.getHode().getHodeid());

                                    BongFactory.flyttOrdre(BongModel.getOrdreDAO(), POS.getOrdreTypeBook());
                                    // A new empty order replaces the moved one in BongModel.
                                    BongModel.createNewOrder();

                                    bookDialog.dispose();
                                    dialog.dispose();
                                } catch (MoveOrderException ex) {

                                    MessageBox.createErrorMessageBox("FEIL", "Klarte ikke å flytte ordre", ex, false).showDialog();

                                } catch (JposException ex) {
                                    MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
                                }
                            }
                        });

                        bookDialog.showDialogInCenter();
                    }
                });
            }
            dialog.showDialogInCenter();


            // Runs once showDialogInCenter returns. The return that follows means no credit dialog
            // is built for this customer.
            DisplayUtil.subTotal("Kan ikke anføre på kunde");
            return;
        }

        String dialogTitle = "Anfør/Fakturer kunde";
        if (kunde.getSamlefaktura()) {

            dialogTitle += ", NB! samlefaktura på kunden";
        }

        final CashRegisterInputDialog inputDialog = new CashRegisterInputDialog(Workbench.getMainFrame(), "Kundens ref.", BongModel.getHode().getKundensref(), BongModel.getHode().getAnnenref1() + "", "Annen Referanse", dialogTitle, false);

        String defaultOrderType = POS.getOrdreTypeCreditDefault()+"";
        // The default query lists register order types plus type 700 and excludes 205. For a
        // customer with samlefaktura, the query below narrows this to register types under 700,
        // still excluding 205. The configured credit default is preselected in both cases.
        String comboTableQuery = "(kasse = 1 or ordretypeid=700) and ordretypeid <> 205";
        
        //Begrenser ordretypene når kunden har samlefaktura
        if(kunde.getSamlefaktura()){

            comboTableQuery = "(kasse = 1 and  ordretypeid<700) and ordretypeid <> 205";
            defaultOrderType = POS.getOrdreTypeCreditDefault()+"";
        }

        // Its selected id is parsed with Integer.parseInt when the credit button is pressed, so it
        // must be a numeric order type id.
        TouchIdNameJDataComboTable idNameJDataComboTable = new TouchIdNameJDataComboTable("ordretypeid", "navn", "ordretype", comboTableQuery, false, ZiriusIcons.getIcon("images/32/edit.png"), defaultOrderType, false);
        idNameJDataComboTable.setPreferredSize(new Dimension(200, 50));


        inputDialog.addHelpComponent(idNameJDataComboTable);

        inputDialog.addHelpButton(new AbstractAction("Anfør salget", ZiriusIcons.getIcon("images/32/printer.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // An empty customer reference keeps the dialog open and prompts the user. The
                // second reference may be left empty.
                if (!inputDialog.getInputText().isEmpty()) {
                    DisplayUtil.invoiceCreated(inputDialog.getInputText());
                    try {
                        // print is always false on this path. Inside creditOrder, isPrinted
                        // therefore stays false, the A4 confirmation is skipped, and the delivery
                        // receipt is always printed.
                        boolean print = false;
                        creditOrder(inputDialog.getInputText(), inputDialog.getInputText2(), print, Integer.parseInt(idNameJDataComboTable.getSelectedId()));
                        inputDialog.dispose();
                        OverlayController.getRightOverlay().closeOverlay();
                    } catch (NotFoundException ex) {
                        Logger.getLogger(BongCreditSale.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } else {
                    DisplayUtil.subTotal("Vennligst oppgi referanse");
                    MessageBox.createMessageBox("Kundens referanse!", "Du må fylle ut en referanse").showDialog();
                }
            }
        });

        inputDialog.addDefaultAbortButton();
        inputDialog.showDialogInCenter();

    }

    /**
     * Writes both references into the order head and clears vaaresref. With signing enabled, the
     * sale is handed to a SignatureComponent overlay along with the order type, and nothing else
     * happens in this method. Otherwise it may print an A4 confirmation, then prints the delivery
     * receipt, adjusts stock and moves the order to ordreType.
     */
    public void creditOrder(String customersReference, String annenref1, boolean print, int ordreType) {
        BongModel.getHode().setKundensref(customersReference);
        BongModel.getHode().setAnnenref1(annenref1);
        BongModel.getHode().setVaaresref("");

        boolean isPrinted = false;

        if (POS.isSignCreditSale()) {
            try {
                OverlayController.getMainOverlay().showOverlay(new SignatureComponent(BongModel.getHode(), ordreType), "Signering kunde");
            } catch (Exception ex) {
                MessageBox.createErrorMessageBox("Signering..", "Feil ved oppkobling mot signeringspenn: " + ex, ex).showDialog();
            }
        } else {
            try {
                // String concatenation gives a non-null string even when the device is null.
                String printerdevice = paymentObject.getPrinterdevice() + "";

                // The A4 confirmation is printed only when print is requested and the payment
                // method's device is DOC.
                if (print && paymentObject.getPrinterdevice() != null && printerdevice.equals("DOC")) {
                    reportQue reportQueue = new reportQue();
                    String report = "Ordrebekreftelse";

                    String where2 = " where hode.hodeid=" + BongModel.getHode().getHodeid() + "";

                    try {
                        String printer = POS.getPrinterA4();
                        JasperPrint jasperPrint = reportQueue.addReport("Ordrebekreftelse", where2, 3);
                        // Prints every page, index 0 through size-1, of the filled report to the
                        // configured A4 printer.
                        printService.printPages(jasperPrint, 0, jasperPrint.getPages().size() - 1, false, "Ordrebekreftelse", printer);
                        isPrinted = true;
                    } catch (Exception ex) {
                        isPrinted = false;
                        MessageBox.createErrorMessageBox("Får ikke kontakt med A4 printer: " + POS.getPrinterA4(), null, ex).showDialog();

                    }
                }
            } catch (Exception ex) {
                // This catches failures while reading the payment method's printer device. The
                // error is shown and processing still continues to the receipt and the order move.
                isPrinted = false;
                String message = "Kupongtype ikke valgt!. Feilmelding: " + ex;
                MessageBox.createErrorMessageBox("Feil på betalingsmiddel.", message, ex).showDialog();
            }


            // isPrinted can only become true when print is true, so this condition holds in every
            // case. Example: print false gives true through !isPrinted; print true gives true
            // through print. The receipt text is also stored as a document on the order head.
            if (print || !isPrinted) {
                try {
                    String content = PrintBongService.printDeliveryReceipt(BongModel.getHode(), BongModel.getLinjer(), null);
                    OrdreDAOUtil.addBongAsDocument(BongModel.getHode(), content);
                } catch (NotFoundException ex) {
                    Logger.getLogger(BongCreditSale.class.getName()).log(Level.SEVERE, null, ex);
                } catch (PrintException ex) {
                    Logger.getLogger(BongCreditSale.class.getName()).log(Level.SEVERE, null, ex);
                } catch (IOException ex) {
                    Logger.getLogger(BongCreditSale.class.getName()).log(Level.SEVERE, null, ex);
                } catch (JposException ex) {
                    MessageBox.createErrorMessageBox(JPOSUtil.ERROR_MESSAGE_TITLE, "Klarte ikke kommunisere med printer", ex, false).showDialog();
                }
            }

            // Stock adjustment runs whether or not printing succeeded, and before the move. It
            // uses the same call sequence as in bongToInvoice.
            LagerStatusPanel lagerStatusPanel = new LagerStatusPanel(BongModel.getOrdreDAO());
            lagerStatusPanel.activate();
            lagerStatusPanel.juster();
            lagerStatusPanel.lagreDao();
            try {
                // If the move fails, the error is shown and no new order is created, so the
                // current receipt stays in BongModel.
                BongFactory.flyttOrdre(BongModel.getOrdreDAO(), ordreType);
                BongModel.createNewOrder();
            } catch (MoveOrderException ex) {
                MessageBox.createErrorMessageBox("FEIL", "Klarte ikke å flytte ordre", ex, false).showDialog();
            }

        }
    }

    /**
     * Saves the current order first, then adjusts stock, stores the invoice text as an attachment
     * named after the order number, and moves the order to the fixed type 900. For example, order
     * number 1234 gives the attachment name FAKTURA_FRA_ORDERNR_1234.
     */
    public void bongToInvoice(String customersReference, boolean print) {
        BongModel.getHode().setKundensref(customersReference);

        BongModel.saveCurrentOrder();

        LagerStatusPanel lagerStatusPanel = new LagerStatusPanel(BongModel.getOrdreDAO());
        lagerStatusPanel.activate();
        lagerStatusPanel.juster();
        lagerStatusPanel.lagreDao();


        if (POS.isSignCreditSale()) {
        }

        try {
            String content = PrintBongService.printInvoice(BongModel.getHode(), BongModel.getLinjer());

            OrdreDAOUtil.addBongAsAttachment(BongModel.getHode().getHodeid(), "FAKTURA_FRA_ORDERNR_" + BongModel.getHode().getOrdrenr(), content);

        } catch (Exception ex) {
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
        }
        try {
            BongFactory.flyttOrdre(BongModel.getOrdreDAO(), 900);
            BongModel.createNewOrder();
        } catch (MoveOrderException ex) {
            MessageBox.createErrorMessageBox("FEIL", "Klarte ikke å flytte ordre", ex, false).showDialog();
        }
    }
}
