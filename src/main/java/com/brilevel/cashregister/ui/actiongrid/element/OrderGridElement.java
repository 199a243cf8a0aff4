/*
 * Shows an order on a grid button and opens a dialog of actions for it, working from either a
 * hodeObject or a stathodeObject. getComponent reads the type id, head id, invoice number and
 * order number from whichever head is set. A type id below 900 gives a proforma preview with
 * actions to load the order into BongModel, print a proforma and, in production mode, print a
 * production slip. A type id of 900 or more gives a stored receipt copy with sales, copy, return
 * and production print actions. The static buildName helpers format the HTML button label, and for
 * hodeObject they choose a service layout when ServiceUtil reports a service order.
 */
package com.brilevel.cashregister.ui.actiongrid.element;

import com.jidesoft.swing.MultilineLabel;
import com.zirius.core.Workbench;
import com.zirius.core.exceptions.NotFoundException;
import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.dialog.utilities.QuestionDialogHelper;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.tool.RecordNameUtil;
import com.brilevel.cashregister.bong.BongFactory;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.ui.OverlayController;
import com.brilevel.cashregister.print.PrintBongFactory;
import com.brilevel.cashregister.print.PrintBongService;
import com.brilevel.cashregister.service.ServiceUtil;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.AbstractGridElement;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.DataFormatException;

import javax.print.PrintException;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

import jpos.JposException;

public class OrderGridElement extends AbstractGridElement {

    /**
     * Exactly one of hode and statHode is non-null, depending on which constructor ran; every
     * branch below tests hode to pick its source.
     */
    private final hodeObject hode;
    private final stathodeObject statHode;

    public OrderGridElement(stathodeObject head) {

        this.statHode = head;
        this.hode = null;
    }

    public OrderGridElement(hodeObject head) {

        this.hode = head;
        this.statHode = null;
    }

    /**
     * Returns the stathodeObject when built from one.
     */
    @Override
    public Object getObject() {
        // Because the unused field is null, this returns whichever head was given to the
        // constructor.
        return hode != null ? hode : statHode;
    }

    @Override
    public JComponent getComponent(int componentnumber, int columncount) {
        // These values are captured as finals before the action is built so the anonymous classes
        // can read them. hodeid comes from getStathodeid for a stathodeObject and from getHodeid
        // otherwise.
        final int ordretypeid = hode == null ? statHode.getOrdretypeid() : hode.getOrdretypeid();
        final int hodeid = hode == null ? statHode.getStathodeid() : hode.getHodeid();
        final int fakturanr = hode == null ? statHode.getFakturanr() : hode.getFakturanr();
        final int ordrenr = hode == null ? statHode.getOrdrenr() : hode.getOrdrenr();
        return POSGuiUtil.buildGridButton(new AbstractAction(hode == null ? buildName(statHode) : buildName(hode)) {

            @Override
            public void actionPerformed(ActionEvent e) {
                Dimension buttonSize = new Dimension(300, 60);

                final StandardDialog dialog = new StandardDialog("Bong valg", "Valg for fakturanr/ordrenr:  " + fakturanr + " / " + ordrenr, POS.getIcons().iconEarth);

                // This uses the same 900 threshold as buildName, which labels heads at 900 or
                // above with Bongnr instead of Ordrenr.
                if (ordretypeid < 900) {

                    // The first element of the proforma result is cast to String and shown in a
                    // monospaced font, so column-aligned receipt text keeps its alignment.
                    MultilineLabel txt = new MultilineLabel((String) PrintBongFactory.getProformaReceipt(hodeid).getFirst());
                    txt.setFont(new Font("Monospaced", Font.PLAIN, 12));
                    JScrollPane jScrollPaneBong = new JScrollPane(txt);
                    dialog.setView(jScrollPaneBong);

                    // This action acts only on a hodeObject; for an element built from a
                    // stathodeObject the button does nothing.
                    dialog.addAffirmativeButton(new AbstractAction("Hent opp bong",
                            ZiriusIcons.getIcon("images/32/edit.png")) {
                        public void actionPerformed(ActionEvent e) {
                            if (hode != null) {
                                // Fixed-price orders are refused before any state changes, so the
                                // current order is not parked.
                                if (hode.getFastprisstatus()) {
                                    // Fastprisordre kan ikke betales i kassen
                                    MessageBox.createMessageBox(Workbench.getMainFrame(), "Ulovlig handling", "Kan ikke betale fastprisordre i kassen").showDialog();
                                    return;
                                }
                                // A kundeid of 0 counts as having no customer. Approving sets the
                                // POS default customer on hode itself before it is loaded, and
                                // declining returns with nothing changed.
                                if (hode.getKundeid() == 0) {
                                    final boolean approved = QuestionDialogHelper.showQuestionMessageBox("Ordren har ikke satt kundeid", "\u00d8nsker du \u00e5 sett standard kassekunde p\u00e5 ordren eller avbryte?");
                                    if (!approved) {
                                        return;
                                    } else {
                                        hode.setKundeid(POS.getDefaultKundeid());
                                    }
                                }
                                try {
                                    // If the current order has type id 205 and has lines, it is
                                    // parked before the new order is loaded; with type 205 but no
                                    // lines, nothing is parked. The dialog and overlays close only
                                    // when loading succeeds; on an exception the stack trace is
                                    // printed and the dialog stays open.
                                    hodeObject oldHode = BongModel.getHode();
                                    if (oldHode.getOrdretypeid() == 205) {
                                        if (!BongModel.getLinjer().isEmpty()) {
                                            BongFactory.parkCurrentOrder();
                                        }
                                    }
                                    BongModel.loadOrderFromDb(hode, oldHode);
                                    dialog.dispose();
                                    OverlayController.closeAllOverlay();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });

                    dialog.addAffirmativeButton(new AbstractAction("Print proforma",
                            ZiriusIcons.getIcon("images/32/printer.png")) {
                        public void actionPerformed(ActionEvent e) {
                            // Proforma printing is also limited to hodeObject elements, and uses
                            // the head id captured above. A printer failure is shown to the user
                            // together with the configured bong printer.
                            if (hode != null) {
                                try {
                                    PrintBongService.printProforma(hodeid);
                                } catch (Exception ex) {
                                    MessageBox.createErrorMessageBox("F\u00e5r ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
                                }
                            }
                        }
                    });
                    // The production slip is offered only in printer production mode. It passes
                    // hode with the lines fetched for hodeid, and any failure is only logged, with
                    // no message box.
                    if (POS.isPrinterProductionMode()) {
                        dialog.addAffirmativeButton(new AbstractAction("Print produksjon",
                                ZiriusIcons.getIcon("images/32/check.png")) {
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    PrintBongService.printProductionBong(hode, OrdreUtils.getlinjerForHode(hodeid), false);
                                } catch (NotFoundException | PrintException | IOException ex) {
                                    Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        });
                    }
                } else {

                    // The sales receipt is looked up by the invoice number of whichever head is
                    // set. A JposException gets a printer-contact message and a
                    // DataFormatException gets a generic error message.
                    dialog.addAffirmativeButton(new AbstractAction("Print salgskvittering",
                            ZiriusIcons.getIcon("images/32/printer.png")) {
                        public void actionPerformed(ActionEvent e) {
                            try {
                                if (hode != null) {
                                    PrintBongService.printSalesReceipt(hode.getFakturanr());
                                } else {
                                    PrintBongService.printSalesReceipt(statHode.getFakturanr());
                                }
                            } catch (JposException ex) {
                                MessageBox.createErrorMessageBox("F\u00e5r ikke kontakt med printer: " + POS.getPrinterBong(), "Feilmelding: " + ex, ex).showDialog();
                            } catch (DataFormatException ex) {
                                MessageBox.createErrorMessageBox("Feil: ", "Feilmelding: " + ex, ex).showDialog();
                            }
                        }
                    });

                    dialog.addAffirmativeButton(new AbstractAction("Print kopi",
                            ZiriusIcons.getIcon("images/32/printer.png")) {
                        public void actionPerformed(ActionEvent e) {
                            if (hode != null) {
                                // Copy printing uses the overload that matches the head type.
                                PrintBongService.printCopyReceipt(hode);
                            } else {
                                PrintBongService.printCopyReceipt(statHode);
                            }
                        }
                    });
                    dialog.addAffirmativeButton(new AbstractAction("Print retur",
                            ZiriusIcons.getIcon("images/32/printer.png")) {
                        public void actionPerformed(ActionEvent e) {
                            if (hode != null) {
                                // Return receipts use PrintReturnReceipt for a hodeObject and
                                // PrintReturnReceiptFromRep for a stathodeObject.
                                PrintBongService.PrintReturnReceipt(hode);
                            } else {
                                PrintBongService.PrintReturnReceiptFromRep(statHode);
                            }
                        }
                    });
                    if (POS.isPrinterProductionMode()) {
                        dialog.addAffirmativeButton(new AbstractAction("Print produksjon",
                                ZiriusIcons.getIcon("images/32/check.png")) {
                            public void actionPerformed(ActionEvent e) {
                                try {
                                    // For these heads the production slip is fetched by fakturanr.
                                    // Each of the four checked failures is only logged.
                                    PrintBongService.printProductionBongByBongID(fakturanr);
                                } catch (NotFoundException ex) {
                                    Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (PrintException ex) {
                                    Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (DataFormatException ex) {
                                    Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
                                } catch (IOException ex) {
                                    Logger.getLogger(OrderGridElement.class.getName()).log(Level.SEVERE, null, ex);
                                }
                            }
                        });
                    }

                    // The placeholder text stays if nothing replaces it. A RuntimeException from
                    // the lookup puts its message in the preview, so the dialog still opens.
                    MultilineLabel txt = new MultilineLabel("Ingen kvittering tilgjengelig!");
                    txt.setFont(new Font("Monospaced", Font.PLAIN, 12));
                    JScrollPane jScrollPaneBong = new JScrollPane(txt);
                    txt.setFont(new Font("Monospaced", Font.PLAIN, 12));
                    try {
                        if (hode != null) {
                            txt.setText(PrintBongService.getCopyReceiptFromRep(hode));
                        } else {

                            txt.setText(PrintBongService.getCopyReceiptFromRep(statHode));
                        }
                    } catch (RuntimeException ex) {
                        txt.setText(ex.getMessage());
                    }
                    dialog.setView(jScrollPaneBong);

                }

                // The size, abort button and centring apply to both branches.
                dialog.setPreferredSize(new Dimension(400, 500));
                dialog.addDefaultAbortButton();
                dialog.showDialogInCenter();
            }
        }, componentnumber, columncount);
    }

    /**
     * Below type id 900 the heading shows Ordrenr with ordrenr; from 900 it shows Bongnr with
     * fakturanr. The total uses setScale(2) without a rounding mode, so 199.5 becomes "199.50",
     * while a value such as 10.005 throws ArithmeticException.
     */
    public static String buildName(stathodeObject head) {
        String ordreinfo = "<h3 style='margin:0;padding:0'>Ordrenr\t:" + head.getOrdrenr() + " - " + head.getNavn() + "</h3>";
        if (head.getOrdretypeid() >= 900) {
            ordreinfo = "<h3 style='margin:0;padding:0'>Bongnr\t:" + head.getFakturanr() + " - " + head.getNavn() + "</h3>";
        }
        String buttonTxt = "<html>"
                + ordreinfo
                + "<h5 style='margin:0;padding:0'>Ref: " + head.getKundensref() + " / " + head.getVaaresref() + "</h5>"
                + "<h5 style='margin:0;padding:0'>Selger\t:" + RecordNameUtil.getSelgerNavn(head.getSelgerid()) + "</h5>"
                + "<h3 style='margin:0;padding:0'>Tot\t: " + head.getFakturabelop().setScale(2).toString() + "</h3>"
                + "</html>";
        return buttonTxt;
    }

    /**
     *
     * @param hode
     * @return hvis serviceordre, eller vanlig Stringformattering for salgsordre
     */
    public static String buildName(hodeObject hode) {
        // Any exception from the service check is printed, and the plain order layout is used
        // instead.
        try {
            boolean serviceOrder = ServiceUtil.isServiceOrder(hode);
            if (serviceOrder) {
                return buildServiceName(hode);
            } else {
                return buildOrderName(hode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return buildOrderName(hode);

    }

    /**
     * Method Formats a hodeObject as an order.
     *
     * @param head
     * @return formated order Stirng
     */
    public static String buildOrderName(hodeObject head) {
        // The layout matches the stathodeObject version, including the switch at 900 and the
        // two-decimal total.
        String ordreinfo = "<h3 style='margin:0;padding:0'>Ordrenr\t:" + head.getOrdrenr() + " - " + head.getNavn() + "</h3>";
        if (head.getOrdretypeid() >= 900) {
            ordreinfo = "<h3 style='margin:0;padding:0'>Bongnr\t:" + head.getFakturanr() + " - " + head.getNavn() + "</h3>";
        }
        String buttonTxt = "<html>"
                + ordreinfo
                + "<h5 style='margin:0;padding:0'>Ref: " + head.getKundensref() + " / " + head.getVaaresref() + "</h5>"
                + "<h5 style='margin:0;padding:0'>Selger\t:" + RecordNameUtil.getSelgerNavn(head.getSelgerid()) + "</h5>"
                + "<h3 style='margin:0;padding:0'>Tot\t: " + head.getFakturabelop().setScale(2).toString() + "</h3>"
                + "</html>";
        return buttonTxt;
    }

    public static String buildServiceName(hodeObject head) {
        // The service layout shows prosjektid under Servicenr and, unlike the order layout, never
        // switches to Bongnr whatever the type id.
        String ordreinfo = "<h3 style='margin:0;padding:0'>Servicenr\t:" + head.getProsjektid() + " - " + head.getNavn() + "</h3>";
        String buttonTxt = "<html>"
                + ordreinfo
                + "<h5 style='margin:0;padding:0'>Ref: " + head.getKundensref() + " / " + head.getVaaresref() + "</h5>"
                + "<h5 style='margin:0;padding:0'>Selger\t:" + RecordNameUtil.getSelgerNavn(head.getSelgerid()) + "</h5>"
                + "<h3 style='margin:0;padding:0'>Tot\t: " + head.getFakturabelop().setScale(2).toString() + "</h3>"
                + "</html>";
        return buttonTxt;
    }

}
