/*
 * Offers reprints of receipts from a dialog whose input is prefilled with the last confirmed
 * receipt number. "Print Kopi" prints a sales receipt when the input matches that number, and
 * otherwise prints a proforma for the header found by invoice number. "Print proforma" prints the
 * current order, "Print produksjon" (production mode only) prints a production receipt for the
 * entered id, and "Kopi til skjerm" shows the receipt text in a scrollable dialog. Printer and
 * input errors are reported through message boxes.
 */
package com.brilevel.cashregister.bong.actions;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.db.SqlUtil;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.print.PrintBongFactory;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.zip.DataFormatException;

import javax.print.PrintException;
import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JScrollPane;

import jpos.JposException;

public class PrintBongAction extends AbstractAction {
 
    public PrintBongAction(String name, Icon icon) {
        super(name, icon);
    } 

    @Override
    public void actionPerformed(ActionEvent e) {
            
        String dialogTitle = "bongnr";
        
        final CashRegisterInputDialog csd = new CashRegisterInputDialog(
            dialogTitle, 
            POS.lastConfirmedBongID + "",
            null, 
            "",
            true
        );
        
        csd.addAffirmativeButton(new AbstractAction("Print Kopi", ZiriusIcons.getIcon("images/32/check.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                
                try {
                    
                    // The button needs non-empty input and a last confirmed id above zero. While
                    // that id is 0, even a filled field only shows the fill-in message.
                    if (!csd.getInputText().isEmpty() && POS.lastConfirmedBongID > 0) {
                        // For example, with last confirmed id 1520, an input of 1520 prints the
                        // sales receipt. An input of 1400 looks up the hodeid whose fakturanr is
                        // 1400 and prints a proforma for it.
                        if (POS.lastConfirmedBongID == Integer.parseInt(csd.getInputText())) {
                            PrintBongService.printSalesReceipt(POS.lastConfirmedBongID);
                        } else {
                            PrintBongService.printProforma(SqlUtil.getIntFromFirstColumn("select hodeid from hode where fakturanr = ?", Integer.parseInt(csd.getInputText())));
                        }

                        // The dialog is disposed only on this path. After an error message it
                        // stays open so the number can be changed.
                        csd.dispose();

                    } else {

                        MessageBox.createMessageBox("Feil!", "Du må fylle ut ett bongnr").showDialog();
                    }

                } catch (JposException ex) {
                    MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: "+ex, ex).showDialog();
                } catch (DataFormatException ex) {
                    MessageBox.createErrorMessageBox("Feil input", "Feilmelding: "+ex, ex).showDialog();
                }
            }
        });
        
        csd.addAffirmativeButton(new AbstractAction("Print proforma", ZiriusIcons.getIcon("images/32/check.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {

                try {
                    // This button uses the current order's header id and ignores the input field.
                    PrintBongService.printProforma(BongModel.getHode().getHodeid());
                } catch (JposException ex) {
                    MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: "+ex, ex).showDialog();
                }

                // The dialog is disposed even when printing failed, after the error message is
                // shown.
                csd.dispose();

            }
        });
        
        // The production button is added only when the register runs in production print mode.
        if (POS.isPrinterProductionMode()) {

            csd.addAffirmativeButton(new AbstractAction("Print produksjon", ZiriusIcons.getIcon("images/32/check.png")) {

                @Override
                public void actionPerformed(ActionEvent e) {

                    try {

                        // The input text is parsed and passed as the receipt id.
                        PrintBongService.printProductionBongByBongID(Integer.parseInt(csd.getInputText()));
                        
                    } catch (NotFoundException ex) {
                        MessageBox.createErrorMessageBox("Finner ikke data", "", ex).showDialog();
                    } catch (PrintException ex) {
                        MessageBox.createErrorMessageBox("Får ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: "+ex, ex).showDialog();
                    } catch (DataFormatException ex) {
                        MessageBox.createErrorMessageBox("Feil input", "Feilmelding: "+ex, ex).showDialog();
                    } catch (IOException ex) {
                        MessageBox.createErrorMessageBox("Feil I/O", "Feilmelding: "+ex, ex).showDialog();
                    }

                    // Runs after every outcome, so the dialog closes whether or not the production
                    // print succeeded.
                    csd.dispose();
                }
            });            
        }
        
        csd.addAffirmativeButton(new AbstractAction("Kopi til skjerm", ZiriusIcons.getIcon("images/32/check.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {

                try {

                    // The input dialog stays open behind the screen copy, since nothing here
                    // disposes it.
                    int bongnr = Integer.parseInt(csd.getInputText());

                    StandardDialog bong = new StandardDialog("Bong", "Kopi av bong "+bongnr, POS.getIcons().iconEarth);
                    MultilineLabel txt = new MultilineLabel(PrintBongFactory.getCopyReceipt(bongnr));
                    // A monospaced font keeps the receipt's fixed-width columns aligned on screen.
                    txt.setFont(new Font("Monospaced", 0, 12));
                    bong.setView(new JScrollPane(txt));

                    bong.setPreferredSize(new Dimension(640, 480));
                    bong.addDefaultAbortButton();
                    bong.showDialogInCenterOfScreen();

                } catch (Exception ee) {
                    // Any failure, including a non-numeric receipt number, is only printed to
                    // stderr with no message to the user.
                    ee.printStackTrace();
                }

            }
        });
        
        csd.addDefaultAbortButton("Lukk");
        csd.showDialogInCenter();
        
    }

}
