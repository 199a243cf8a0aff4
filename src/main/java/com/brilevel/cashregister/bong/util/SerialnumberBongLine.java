/*
 * Shows an input dialog listing the given available serial entries and handles the serial number
 * typed for a receipt line. If the number is unknown for the product, a message box appears, which
 * can offer to create the serial when the POS setting allows it. If it is known, the first
 * matching entry in the list supplies the warehouse, and the line is added and that serial
 * reserved. After either branch the current order is saved.
 */
package com.brilevel.cashregister.bong.util;

import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varefifoObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.dialog.ZDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.varer.serienr.SerienrUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Brukes til å legge til serialnummer på bong.
 */
public class SerialnumberBongLine {

    public static void addSerialnumberToLine(final linjeObject linje, final List<varefifoObject> serials) {
        final CashRegisterInputDialog csd = new CashRegisterInputDialog(serials, "Anngi serienummer på linje");
        csd.addAffirmativeButton(new AbstractAction("Serienummer", ZiriusIcons.getIcon("images/32/address_book.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                String input = csd.getInputText();
                // The product is looked up before the length check. It is used only to build the
                // line name when creating a new serial.
                final varerObject vare = vareUtil.getVare(linje.getVareid());
                // Input must be at least three characters, so "AB" is rejected and "ABC" goes on
                // to the existence check.
                if (input.length() > 2) {
                    if (!SerienrUtil.doSerienrExist(linje.getVareid(), input)) {
                        new MessageBox();
                        final ZDialog q = MessageBox.createDetailsMessageBox("NB! Serienummer finnes ikke på varen", "Serienummer: " + input, "");
                        // The create option is added only when the POS setting allows registering
                        // new serials on a sale. Otherwise the user can only cancel.
                        if (POS.isRegNewSerialOnSale()) {
                            q.addButton(new AbstractAction("Opprett serienummer", ZiriusIcons.getIcon("images/32/preferences.png")) {

                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    // The line gets exactly this one serial and quantity 1. For
                                    // example, product name "Drill" with input "X123" becomes
                                    // "Drill S/N:X123". No warehouse is taken from the list and
                                    // nothing is reserved.
                                    List list = new ArrayList();
                                    list.add(input);
                                    linje.setSerienr(list);
                                    linje.setAntall(BigDecimal.ONE);
                                    linje.setVarenavn(vare.getVarenavn() + " S/N:" + input);

                                    BongFactory.lineFix(linje, linje.getAntall());
                                    BongModel.addLinjeObject(linje);
                                    csd.dispose();
                                    q.dispose();
                                }
                            });
                        }
                        q.addCancelButton(new AbstractAction("Avbryt") {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                csd.dispose();
                                q.dispose();
                            }
                        });
                        q.showDialog();
                    } else {
                        List list = new ArrayList();
                        list.add(input);
                        linje.setSerienr(list);
                        linje.setAntall(BigDecimal.ONE);

                        boolean finnerFifo = false;
                        for (varefifoObject fifo : serials) {
                            // Entries are compared by exact serial text. The finnerFifo flag makes
                            // sure that only the first matching entry adds the line, so later
                            // entries with the same serial are skipped.
                            if (fifo.getSerienrid().equals(input)) {
                                if (!finnerFifo) {
                                    linje.setLagerid(fifo.getLagerid());
                                    System.err.println("Finner lager fra fifo og legger på linje id:" + fifo.getLagerid() + "  lagerid hode: "+BongModel.getHode().getLagerid());
                                    BongFactory.lineFix(linje, linje.getAntall());
                                    BongModel.addLinjeObject(linje);
                                    List<varefifoObject> serialsX = new ArrayList<varefifoObject>();
                                    serialsX.add(fifo);
                                    // Only the matched entry is reserved for this order head and
                                    // line.
                                    SerienrUtil.reserverSerienr(BongModel.getHode(), linje, serialsX);
                                    finnerFifo = true;
                                }
                            }
                        }
                        // Reached when the serial exists for the product but is not among the
                        // given entries. The line was already given the serial and quantity 1 but
                        // is not added to the order.
                        if (!finnerFifo) {
                            MessageBox.createErrorMessageBox("Serienummer feil", "Finner ikke ledig serienummer").showDialog();
                        }

                        csd.dispose();
                    }


                    // Runs for every input longer than two characters, whichever branch was taken.
                    BongModel.saveCurrentOrder();
                } else {
                    MessageBox.createErrorMessageBox("SERIENUMMER", "Du må taste ett serinummer lenger enn 2 tegn").showDialog();
                }
            }
        });
        csd.addDefaultAbortButton();
        csd.showDialogInCenter();
    }
}
