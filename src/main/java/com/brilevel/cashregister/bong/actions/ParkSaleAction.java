/*
 * Parks the current receipt under a customer reference and, when asked, merges it into an earlier
 * parked order for the same customer. The action saves the current order and opens a dialog for
 * the customer's reference and another reference. Confirming stores both on the header, prints a
 * parked receipt on request and a production receipt in production mode, then either parks the
 * order through BongFactory or offers a merge. A merge lists the customer's matching orders as
 * clickable notes in the right overlay. Picking one copies its lines into the current order, saves
 * it, deletes the picked order and parks the result. All order state is read and written through
 * the static BongModel, BongFactory and POS.
 */
package com.brilevel.cashregister.bong.actions;

import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.core.Workbench;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.kundeObject;
import com.zirius.dataObjects.linjeObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.actions.AbstractCancelAction;
import com.zirius.gui.components.ZButtonPanel;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.zirius.olfi.modules.ordre.OrdreDAO;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.core.ui.view.NoteView;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.ui.actiongrid.element.OrderGridElement;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintException;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import org.apache.commons.beanutils.BeanUtils;

public class ParkSaleAction extends AbstractAction {

    private static final String spaceLine = "- - - - - - - - - - - - - - - - - - - - - -";

    public ParkSaleAction(String name, Icon icon) {
        super(name, icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The prompt goes to the customer display before any check, so it is shown even when
        // return mode ends the action just below.
        DisplayUtil.subTotal("Vennligst oppgi referanse");

        // Parking is refused while the register is in return mode, and nothing is saved in that
        // case.
        if (POS.isBongReturnMode()) {

            MessageBox.createMessageBox("Returmodus", "Ikke gyldig betalingsmiddel for retur").showDialog();

            return;

        }

        // The save happens before the line-count check, so the order is persisted even when the
        // action ends with the "Mangler varer" message.
        BongModel.saveCurrentOrder();

        // A receipt with no lines is never offered for parking.
        if (BongModel.getLinjer().size() > 0 && allowParking(BongModel.getHode().getKundeid())) {

            // Both fields are prefilled from the header, so re-parking a sale shows the references
            // it was parked with before.
            final CashRegisterInputDialog csd = new CashRegisterInputDialog(
                    Workbench.getMainFrame(), 
                    "Kundens Referanse", 
                    BongModel.getHode().getKundensref(), 
                    BongModel.getHode().getAnnenref1()+"",
                    "Annen Referanse",
                    "Parker salg", false
            );
            
            // The two affirmative buttons differ only in the print flag they pass to parkSale.
            csd.addAffirmativeButton(new AbstractAction("Parker salget", ZiriusIcons.getIcon("images/32/check.png")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                    // Only the customer's reference field is validated, so the other reference may
                    // be left empty.
                    if (validateRef(csd.getInputField())) {
                        
                        parkSale(csd.getInputText(),csd.getInputText2(),false);
                
                        // The dialog is disposed only after a valid reference, so an empty field
                        // leaves it open for correction.
                        csd.dispose();
                        
                        OverlayController.getRightOverlay().closeOverlay();
                    }
                }
            });
            
            csd.addAffirmativeButton(new AbstractAction("Parker og skriv ut", ZiriusIcons.getIcon("images/32/printer.png")) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                    if (validateRef(csd.getInputField())) {
                        
                        parkSale(csd.getInputText(),csd.getInputText2(),true);
                
                        csd.dispose();
                        
                        OverlayController.getRightOverlay().closeOverlay();
                    }
                }
            });
            
            csd.addDefaultAbortButton();

            csd.showDialogInCenter();

        } else {
            
            // The speed menu is reset to its first entry before the message is shown.
            POS.getComponentController().getSpeedMenu().setSelectedIndex(0);
            
            new MessageBox();
            
            MessageBox.createMessageBox("Mangler varer", "Det finnnes ingen varer i bongen å parkere, eller kunde er ikke valgt").showDialog();

        }
    }
    
    /**
     * Returns false and shows a message only when the field text is empty. Because isEmpty does
     * not trim, a reference of only spaces is accepted.
     */
    private boolean validateRef(JTextField kundensRef) {
    
        if (kundensRef.getText().isEmpty()) {

            DisplayUtil.subTotal("Vennligst oppgi referanse");

            MessageBox.createMessageBox("Kundens referanse!", "Du må fylle ut en referanse").showDialog();

            return false;
        }
        
        return true;
    }

    private void parkSale(String customersReference, String annenref1, boolean print) {

        hodeObject hode = BongModel.getHode();
        
        int kundeid = hode.getKundeid();
        
        if (!allowParking(kundeid)) {
            showParkingError();
            return ;
        }

        // The references are set before any printing, so both the parked receipt and the
        // production receipt carry the values just entered.
        BongModel.getHode().setKundensref(customersReference);
        BongModel.getHode().setAnnenref1(annenref1);

        if (print) {
            // printParkedSale catches every exception and only shows a message, so a printer
            // failure does not stop the sale from being parked.
            printParkedSale();
        }
        
        // Production print failures are only logged, and parking continues afterwards.
        if (POS.isPrinterProductionMode()) {
            try {
                PrintBongService.printProductionBong(BongModel.getHode(), BongModel.getLinjer(), true);
            } catch (NotFoundException ex) {
                Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
            } catch (PrintException ex) {
                Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IOException ex) {
                Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        // Sales on the default customer id skip the merge question and are parked as a new order
        // even when other matching orders exist.
        if (hasParkedSale(kundeid) && kundeid != POS.getDefaultKundeid()) {
            
            showParkedSaleSelector(kundeid);
            
        } else {
            
            BongFactory.parkCurrentOrder();
            
        }

    }

    private void printParkedSale() {
        
        try {
            
            PrintBongService.printParkedBong(BongModel.getHode(), BongModel.getLinjer());
            
        } catch (Exception ex) {
            
            MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();

        }
    }

    
    private boolean allowParking(int kundeid) {
        return true;
    }
    
    private void showParkingError() {
        MessageBox.createErrorMessageBox("Kan ikke parkere!", "Ordern kan ikke parkeres. Velg kunde!");
    }

    /**
     * Returns true when at least one hode row matches this customer id, ordretypeid 206 and the
     * current workstation id. limit 1 stops the query at the first match, and the finally block
     * closes the query even if it throws.
     */
    private boolean hasParkedSale(int kundeid) {

        jData sql = new jData();
        
        try {
            
            sql.query("select 1 from hode where kundeid = "+kundeid+" and ordretypeid = " + 206 + " and workstationid = '" + POS.getWorkstationID() + "' limit 1");
            
            return sql.gotoFirst();
            
        } finally {
            
            sql.close();
            
        }

    }

    private void showParkedSaleSelector(int kundeid) {

        // A merge is offered first; answering no parks the current order on its own without
        // building the list.
        kundeObject kunde = KundeUtils.getKunde(kundeid);

        if (QuestionDialogHelper.showQuestionMessageBox("Parkert bong finnes på " + kunde.getNavn(), "Vil du slå sammen med eksisterende bong?")) {

            ZPanel zPanel = new ZPanel();

            List<hodeObject> parkedCustomerOrders = getParkedCustomerOrders(kunde);

            int size = parkedCustomerOrders.size(); 
            
            int columns = 2;
            // Ceiling division of the order count by the column count. For example, 5 orders give
            // 5/2 + 1 = 3 rows, and 4 orders give 2 rows.
            int rows =  size / columns + (size % columns != 0 ? 1 : 0);

            int minRows = 2;

            ZPanel orderList = new ZPanel(new GridLayout(rows, columns, 10, 10));
            orderList.setBorder(new EmptyBorder(10, 10, 10, 10));
            
            for (hodeObject h : parkedCustomerOrders) {

                orderList.add(createOrderComponent(h));

            }

            // Pad the grid with empty cells up to the minimum number of rows
            int items = columns * Math.max(minRows, rows);
            
            // Fills the grid with empty labels up to columns × max(minRows, rows). For example, 1
            // order gives rows 1 and items 2×2 = 4, so three labels are added. 5 orders give items
            // 6, so one label is added.
            for (int i = orderList.getComponentCount(); i < items ; i++) {

                orderList.add(new JLabel());

            }

            ZButtonPanel buttonPanel = new ZButtonPanel();
            buttonPanel.setBorder(new MatteBorder(1, 0, 0, 0, Color.DARK_GRAY));
            zPanel.add(buttonPanel, "South");
            
            zPanel.add(orderList);
            
            // Cancel only closes the overlays. No parkCurrentOrder call is made on this path.
            buttonPanel.addAffirmativeButton(new AbstractCancelAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    OverlayController.closeAllOverlay();
                }
            });

            OverlayController.getRightOverlay().showOverlay(zPanel, "Slå sammen bonger for kunde "+kunde.getKundeid()+"-"+kunde.getNavn());

        } else {

            BongFactory.parkCurrentOrder();

        }
    }

    /**
     * Uses the same customer, ordretypeid 206 and workstation filter as hasParkedSale, but returns
     * every matching header. useLimit(false) keeps the result from being capped.
     */
    private List<hodeObject> getParkedCustomerOrders(kundeObject kunde) {
        
        DBService dbService = new DBService(hodeObject.class);
        
        dbService.addPersistentWhere("hode.kundeid = "+kunde.getKundeid() + " and hode.ordretypeid = " + 206 + " and hode.workstationid = '" + POS.getWorkstationID() + "'");
        
        dbService.useLimit(false);
        
        return dbService.getAll().getLinjer();
        
    }

    /**
     * Builds one note per order. The title comes from the customer's reference, the date from the
     * last-modified date, and the body from the order loaded through the DAO. A click anywhere on
     * the note closes the overlays and merges that order into the current one.
     */
    private JComponent createOrderComponent(hodeObject target) {
        
        final String title = target.getKundensref();
        final Date date = target.getEndretdato();
        final OrdreDAO targetDAO = new OrdreDAO();
        targetDAO.hente(4, target.getHodeid());
        
        final String message = createMessage(targetDAO);
        
        final NoteView noteView = new NoteView(title, message, date);
        
        final MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                OverlayController.closeAllOverlay();
                mergeCurrentOrderWithOrder(targetDAO);
            }
        };
        
        noteView.addMouseListener(mouseAdapter);
        
        // Make every child of the note clickable as well
        JideSwingUtilities.setRecursively(noteView, new JideSwingUtilities.Handler() {

            @Override
            public boolean condition(Component component) {
                // The note itself is excluded because it already has the listener. Adding it twice
                // would run the merge twice on a single click.
                return component != noteView;
            }

            @Override
            public void action(Component cmpnt) {

                cmpnt.addMouseListener(mouseAdapter);
                
            }

            @Override
            public void postAction(Component cmpnt) {
            }
        
        });
        
        return noteView;
        
    }

    private void addLineIfNeeded(List<linjeObject> l) {
    }

    /**
     * Adds four text lines to the current order: two separator lines framing the picked order's
     * modified date, reference and invoice total. It then appends copies of the picked order's
     * lines.
     */
    private void mergeCurrentOrderWithOrder(OrdreDAO targetDAO) {

        List<linjeObject> linjer = targetDAO.getOrdreLinjer().getLinjer();

        BongFactory.addTextLineToOrder(spaceLine);
        BongFactory.addTextLineToOrder(targetDAO.getHodeModel().getEndretdato() + " REF:" + targetDAO.getHodeModel().getKundensref());
        BongFactory.addTextLineToOrder("SUBTOTAL: " + targetDAO.getHodeModel().getFakturabelop());
        BongFactory.addTextLineToOrder(spaceLine);

        for (linjeObject line : linjer) {

            try {
                // cloneBean copies the bean properties. The copy then has its key and line ids
                // cleared and is pointed at the current header, so it no longer carries the picked
                // order's row identity.
                linjeObject copy = (linjeObject) BeanUtils.cloneBean(line);
                copy.setDbkey(null);
                copy.setLinjenr(0);
                copy.setLinjeid(0);
                copy.setHodeid(BongModel.getHode().getHodeid());

                BongModel.addLinjeObject(copy);

            } catch (Exception e) {

                // A line that fails to clone is skipped with a stack trace, and the remaining
                // lines are still merged.
                e.printStackTrace();

            }
        }

        // Totals are recalculated before saving, so the saved order includes the merged lines. The
        // picked order is deleted only after that save.
        BongModel.recalcOrder();

        BongModel.saveCurrentOrder();

        // slett returns an int, which is only printed to stderr.
        int slett = targetDAO.slett(targetDAO.getHodeModel().getHodeid());

        System.err.println("sletter gammel ordre : " + slett);

        BongFactory.parkCurrentOrder();

    }

    /**
     * Builds the note body as five label lines, with a tab before each colon: customer name, order
     * number, seller, creation date and invoice total.
     */
    private String createMessage(OrdreDAO dao) {
        
        StringBuilder sb = new StringBuilder();
        
        sb.append("KUNDE\t: " + dao.getHodeModel().getNavn());
        
        sb.append("\nORDRENR\t: " + dao.getHodeModel().getOrdrenr());
        
        sb.append("\nSELGER.\t: " + dao.getHodeModel().getSelgernavn());
        
        sb.append("\nOPPRETTET\t: " + dao.getHodeModel().getOpprettetdato());
        
        sb.append("\nTOTAL\t: " + dao.getHodeModel().getFakturabelop());

        return sb.toString();
    }

}
