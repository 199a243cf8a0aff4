/*
 * Shows an existing customer as a grid button whose click runs a progress action instead of
 * calling the listener directly. The single runnable sets progress text naming the customer id and
 * name, then hands the customer to the CustomerSelectionListener. The same listener interface is
 * also used by the other customer element in this package.
 */
package com.brilevel.cashregister.ui.actiongrid.element;

import com.zirius.core.progress.ProgressRunnable;
import com.zirius.core.progress.ProgressWorker;
import com.zirius.dataObjects.kundeObject;
import com.zirius.gui.components.progress.AbstractProgressAction;
import com.zirius.gui.dialog.ZProgressDialog;
import com.brilevel.cashregister.ui.POSGuiUtil;
import com.brilevel.cashregister.ui.actiongrid.AbstractGridElement;

import javax.swing.Action;
import javax.swing.JComponent;

public class SetCustomerToOrderElement extends AbstractGridElement {

    private final kundeObject kunde;
    private final CustomerSelectionListener listener;

    public SetCustomerToOrderElement(kundeObject kunde, CustomerSelectionListener listener) {
        this.kunde = kunde;
        this.listener = listener;
    }

    @Override
    public Object getObject() {
        return kunde;
    }

    @Override
    public JComponent getComponent(int componentnumber, int columncount) {
        return POSGuiUtil.buildGridButton(getGridAction(buildCustomerButton(kunde, "Kunde"), kunde, componentnumber, columncount, listener), componentnumber, columncount);
    }

    public static Action getGridAction(final String name, final kundeObject kunde, int componentNumber, int columnCount, final CustomerSelectionListener listener) {
        return new AbstractProgressAction(name) {

            // The listener is called from the runnable handed to the progress dialog, not from the
            // click handler itself, so setProgressText is updated before the selection work
            // starts.
            public Runnable[] getRunnables(ZProgressDialog zpd) {
                return new Runnable[]{
                            new ProgressRunnable(new ProgressWorker[]{zpd}) {
                                @Override
                                public void run() {
                                    setProgressText("Henter kunde " + kunde.getKundeid() + "-" + kunde.getNavn() + "!");
                                    listener.customerSelected(kunde);
                                }
                            }
                        };
            }
        };
    }

    public static String buildCustomerButton(kundeObject kunde, String title) {

        // Unlike the org-number layout in the other customer element, adresse2 follows adresse1 on
        // the same line after a comma. Example: "Storgata 1", "Bakgården", "0150", "Oslo" gives
        // "Storgata 1, Bakgården" and then "0150 Oslo". A null kundeid or name is not skipped.
        String buttonTxt = "<html><div text-align=left>"
                + "<font size=12px><b>" + kunde.getKundeid() + " - " + kunde.getNavn() + "</b></font>"
                + (kunde.getAdresse1() != null ? "<br>" + kunde.getAdresse1() : "")
                + (kunde.getAdresse2() != null ? ", " + kunde.getAdresse2() : "")
                + (kunde.getPostnrid() != null ? "<br>" + kunde.getPostnrid() : "")
                + (kunde.getPoststed() != null ? " " + kunde.getPoststed() : "")
                + "</div></html>";

        return buttonTxt;
    }

    /**
     * The callback receives the chosen kundeObject; both customer elements call it once per user
     * choice.
     */
    public interface CustomerSelectionListener {

        public void customerSelected(kundeObject customer);
    }

}
