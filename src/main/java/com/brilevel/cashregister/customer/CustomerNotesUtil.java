/*
 * Reads notes stored in melding rows, turns each into a clickable NoteView, and lets the user
 * print, delete or add notes. getCustomerNotesList unions notes linked to hode and to stathode
 * rows for one customer, getBongNotesList reads those for one hode row, and both return the newest
 * note first. createNotesGrid builds the view and opens an options dialog when the mouse is
 * released over it. newNote saves a new note against the current BongModel head and the logged-in
 * seller.
 */
package com.brilevel.cashregister.customer;

import com.jidesoft.swing.JideSwingUtilities;
import com.zirius.dataObjects.meldingObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.layout.VerticalFlowLayout;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.JPOSUtil;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.core.ui.view.NoteView;
import com.brilevel.cashregister.print.PrintBongFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

import jpos.JposException;

public class CustomerNotesUtil {
    public static List<CustomerNote> getCustomerNotesList(int kundeid) {
        List<CustomerNote> notes = new ArrayList<CustomerNote>();
        jData sql = new jData();
        try {
            // Column aliases such as kundenavn and selgernavn match CustomerNote field names,
            // which is what the reflective copy below relies on. UNION also drops rows that are
            // identical in every column.
            sql.query("select melding.meldingid,hode.navn kundenavn, melding.REGDATO, melding.TEKST, melding.SELGERID, hode.FAKTURANR, hode.ORDRENR,selger.NAVN as selgernavn, 'ORDRE' TYPE from melding,hode, selger "
                    + "where  melding.HODEID=hode.HODEID and SELGER.SELGERID=melding.SELGERID and hode.KUNDEID=" + kundeid
                    + " UNION "
                    + "select melding.meldingid,stathode.navn kundenavn, melding.REGDATO, melding.TEKST, melding.SELGERID, stathode.FAKTURANR, stathode.ORDRENR,selger.NAVN as selgernavn, 'STAT' TYPE from melding,stathode, selger "
                    + "where  melding.HODEID=stathode.STATHODEID and SELGER.SELGERID=melding.SELGERID and stathode.KUNDEID=" + kundeid + " order by regdato desc"
            );
            if (sql.gotoFirst()) {
                do {
                    CustomerNote customerNote = new CustomerNote();

                    // For each declared field, the value of the column with the same name is
                    // assigned. A type mismatch is logged and that field keeps its default, and
                    // the note is still added. The TYPE column has no matching field and is not
                    // copied.
                    Field[] declaredFields = CustomerNote.class.getDeclaredFields();
                    for (Field f : declaredFields) {
                        f.setAccessible(true);
                        String name = f.getName();
                        try {
                            f.set(customerNote, sql.getProperty(name));
                        } catch (IllegalArgumentException ex) {
                            Logger.getLogger(CustomerNotesUtil.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IllegalAccessException ex) {
                            Logger.getLogger(CustomerNotesUtil.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    notes.add(customerNote);
                } while (sql.gotoNext());
            }
        } finally {
            // Closing in finally frees the cursor even if the query or a row copy throws.
            sql.close();
        }
        return notes;
    }

    /**
     * The same query and reflective copy as getCustomerNotesList, limited to the hode row with
     * this hodeid and with no stathode half.
     */
    public static List<CustomerNote> getBongNotesList(int hodeid) {
        List<CustomerNote> notes = new ArrayList<CustomerNote>();

        jData sql = new jData();
        try {
            sql.query("select melding.meldingid,hode.navn kundenavn, melding.REGDATO, melding.TEKST, melding.SELGERID, hode.FAKTURANR, hode.ORDRENR,selger.NAVN as selgernavn, 'ORDRE' TYPE from melding,hode, selger "+
                    "where  melding.HODEID=hode.HODEID and SELGER.SELGERID=melding.SELGERID and hode.hodeid="+hodeid+" order by regdato desc"
            );
            if (sql.gotoFirst()) {
                do {
                    CustomerNote customerNote = new CustomerNote();

                    Field[] declaredFields = CustomerNote.class.getDeclaredFields();
                    for (Field f : declaredFields) {
                        f.setAccessible(true);
                        String name = f.getName();
                        try {
                            f.set(customerNote, sql.getProperty(name));
                        } catch (IllegalArgumentException ex) {
                            Logger.getLogger(CustomerNotesUtil.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (IllegalAccessException ex) {
                            Logger.getLogger(CustomerNotesUtil.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                    notes.add(customerNote);
                } while (sql.gotoNext());
            }

        } finally {
            sql.close();
        }
        return notes;
    }

    public static JComponent createNotesGrid(final CustomerNote note) {
        // Example: kundenavn "N" with fakturanr 1042 gives "N 1042(F)". With fakturanr 0 and
        // ordrenr 77 it gives "N  77(O)", with two spaces.
        final String title = note.getFakturanr()!=0 ? note.getKundenavn()+" "+(note.getFakturanr()+"(F)") : note.getKundenavn()+"  "+(note.getOrdrenr()+"(O)");
        final Date date = note.getRegdato();
        final String message = note.getTekst();
        final NoteView noteView = new NoteView(title, message, date);

        final MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                Dimension buttonSize = new Dimension(300, 50);
                final StandardDialog dialog = new StandardDialog("Notat valg","Notatid: "+note.getMeldingid(),POS.getIcons().iconEarth);
              
                ZPanel buttonWrapper = new ZPanel(new VerticalFlowLayout(0,20,20));

                Component printComponent = buttonWrapper.add(new JButton(new AbstractAction("Print", POS.getIcons().iconEarth) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        try {
                            // The printed text starts with a "SELGER: " line naming the seller,
                            // followed by the message. Print errors are logged and the dialog
                            // stays open.
                            JPOSUtil.print(PrintBongFactory.printNote(title, note.getRegdato(), "SELGER: "+note.getSelgernavn()+"\n"+message), null, null);
                        } catch (JposException ex) {
                            Logger.getLogger(CustomerNotesUtil.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                }));

                printComponent.setPreferredSize(new Dimension(300, 50));

                Component deleteComponent = buttonWrapper.add(new JButton(new AbstractAction("Slett", POS.getIcons().iconExitRed) {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // The dialog closes only when the delete reports at least one removed row;
                        // otherwise it stays open.
                        if(deleteCustomerNote(note.getMeldingid())) {
                            dialog.dispose();
                        }
                    }
                }));
                deleteComponent.setPreferredSize(buttonSize);

                dialog.setView(UiUtils.wrapInBorderLayoutPanels(buttonWrapper));
                dialog.setPreferredSize(new Dimension(350,380));
                dialog.addDefaultAbortButton();
                dialog.showDialogInCenter();

            }
        };
        noteView.addMouseListener(mouseAdapter);
        // The listener is added to every descendant except noteView itself, which already received
        // it above. This way a release over the header or body labels also opens the dialog.
        JideSwingUtilities.setRecursively(noteView, new JideSwingUtilities.Handler() {
            @Override
            public boolean condition(Component cmpnt) {
                return cmpnt != noteView;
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

    
    public static boolean deleteCustomerNote(int noteId) {
        DBService<meldingObject> dbs = new DBService(meldingObject.class);
        // Loads the note by noteId through hente, then deletes the loaded model. The result is
        // true only when delete reports more than zero rows.
        dbs.hente(4, noteId);
        if(dbs.delete(dbs.getModel())>0) {
            return true;
        }
        return false;
    }

    public static void newNote() {
        // A note can only be added while the current head has an order number above 0; otherwise a
        // message box explains that no order is active.
        if(BongModel.getHode().getOrdrenr()>0) {
            final StandardDialog standardDialog = new StandardDialog("Nytt notat", "Skriv inn ønsket tekst", ZiriusIcons.getIcon("images/32/question.png"));
            final JTextArea notat = new JTextArea();
            notat.setLineWrap(true);
            notat.setWrapStyleWord(true);
            // A fixed preferred size inside the scroll pane keeps the text area at 300 by 200 no
            // matter how long the text is.
            notat.setPreferredSize(new Dimension(300,200));
            
            ZPanel wrapper = new ZPanel();
            wrapper.setBorder(new EmptyBorder(25,25,25,25));
            wrapper.add(new JScrollPane(notat));
         
            standardDialog.addAffirmativeButton(new AbstractOkAction() {
                
                @Override
                public void actionPerformed(ActionEvent e) {
                    meldingObject meldingObject = new meldingObject();
                    // The note is linked to the current head and seller when OK is pressed, not
                    // when the dialog opens, and regdato is not set here.
                    meldingObject.setHodeid(BongModel.getHode().getHodeid());
                    meldingObject.setSelgerid(UserModel.getSelger().getSelgerid());
                    meldingObject.setTekst(notat.getText());
                    new DBService(meldingObject.class).lagre(meldingObject);
                    standardDialog.dispose();
                }
            });
            
            standardDialog.setView(wrapper);
            standardDialog.addDefaultAbortButton();
            standardDialog.showDialogInCenter();
        } else {
            MessageBox.createMessageBox("Ingen aktiv ordre", "Du må ha en ordre aktiv for å legge til notat").showDialog();
        }
    }
}
