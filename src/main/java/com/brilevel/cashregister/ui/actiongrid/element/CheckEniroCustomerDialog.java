/*
 * Builds a grid button for a customer record that shows its organisation number, name and address,
 * and on click opens a dialog with a single choice. The choice offered depends on
 * KundeUtils.isKundeExist: an existing customer is passed straight to the
 * CustomerSelectionListener, while a new one is first stored through DBService and then passed on.
 * Both the button text and the dialog actions work on the kunde and listener captured by the
 * constructor, and each action closes the dialog after notifying the listener.
 */
package com.brilevel.cashregister.ui.actiongrid.element;

import com.zirius.dataObjects.kundeObject;
import com.zirius.db.DBService;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.layout.VerticalFlowLayout;
import com.zirius.gui.utilities.UiUtils;
import com.zirius.olfi.modules.kunder.util.KundeUtils;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.AbstractGridElement;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

public class CheckEniroCustomerDialog extends AbstractGridElement {

    private final kundeObject kunde;
    private final SetCustomerToOrderElement.CustomerSelectionListener listener;

    public CheckEniroCustomerDialog(kundeObject kunde, SetCustomerToOrderElement.CustomerSelectionListener listener) {
        this.kunde = kunde;
        this.listener = listener;
    }

    @Override
    public Object getObject() {
        return kunde;
    }

    @Override
    public JComponent getComponent(int componentnumber, int columncount) {
        return POSGuiUtil.buildGridButton(getGridAction(buildCustomerButton(kunde), kunde, componentnumber, columncount), componentnumber, columncount);
    }

    public Action getGridAction(final String name, final kundeObject kunde, int componentNumber, int columnCount) {
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // One size object is shared by whichever button is added, so both branches render
                // the same.
                final Dimension buttonSize = new Dimension(300, 50);
                final StandardDialog dialog = new StandardDialog("Eniros\u00f8k", "  Valg for kunde :  " + kunde.getNavn(), POS.getIcons().iconEarth);

                ZPanel buttonWrapper = new ZPanel(new VerticalFlowLayout(0, 20, 20));
                // Only one of the two buttons is ever added, and the existence check runs again
                // each time the dialog is opened rather than once at construction.
                if (KundeUtils.isKundeExist(kunde)) {
                    Component add2 = buttonWrapper.add(new JButton(new AbstractAction("Bruk eksisterende kunde", POS.getIcons().iconEarth) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The listener is notified before the dialog is disposed, so it still
                            // runs if disposing the window has side effects.
                            listener.customerSelected(kunde);
                            dialog.dispose();

                        }
                    }));
                    add2.setPreferredSize(buttonSize);
                } else {
                    Component add = buttonWrapper.add(new JButton(new AbstractAction("Opprett kunde", POS.getIcons().iconShop) {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The DBService is built for the runtime class of kunde, and the save
                            // call comes before the listener, so the receiver gets the customer
                            // only after it has been stored.
                            DBService dbs = new DBService(kunde.getClass());
                            dbs.lagre(kunde);
                            listener.customerSelected(kunde);
                            dialog.dispose();

                        }
                    }));
                    add.setPreferredSize(buttonSize);
                }

                dialog.setView(UiUtils.wrapInBorderLayoutPanels(buttonWrapper));
                dialog.setPreferredSize(new Dimension(350, 380));
                // The abort button closes the dialog without calling the listener, which leaves
                // the order untouched.
                dialog.addDefaultAbortButton();
                dialog.showDialogInCenter();
            }
        };
    }

    public static String buildCustomerButton(kundeObject kunde) {
        // Null address parts are skipped, but the org number and name are concatenated as they
        // are, so a null there shows as the text "null". Example: adresse1 "Storgata 1", adresse2
        // null, postnr "0150", poststed "Oslo" gives the lines Orgnr, the name, "Storgata 1" and
        // "0150 Oslo". Poststed is joined with a space, so it lands on the previous line when
        // postnr is null.
        String buttonTxt = "<html><div align=left>"
                + "<strong>"
                + "Orgnr: " + kunde.getOrgnr()
                + ""
                + "<br>" + kunde.getNavn()
                + (kunde.getAdresse1() != null ? "<br>" + kunde.getAdresse1() : "")
                + (kunde.getAdresse2() != null ? "<br>" + kunde.getAdresse2() : "")
                + (kunde.getPostnrid() != null ? "<br>" + kunde.getPostnrid() : "")
                + (kunde.getPoststed() != null ? " " + kunde.getPoststed() : "")
                + "</strong></div></html>";
        return buttonTxt;
    }

}
