/*
 * Lays out twelve single-field rows in a fixed order on a transparent panel, each field a
 * placeholder that is swapped by name.
 */
package com.brilevel.cashregister.orders.orderhead;

import com.brilevel.cashregister.core.ui.view.FormView;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The order head: references, contact fields, dimensions, and the chosen delivery address and
 * contact person. The fields are placeholders for the components of OrderHeadViewComponent with
 * the same names.
 */
class OrderHeadView extends FormView {

    /**
     * These names are what the replacement matches, so they must stay spelled exactly as on the
     * component side.
     */
    private JComponent kundensref = new JLabel();
    private JComponent annenref1 = new JLabel();
    private JComponent po = new JLabel();
    private JComponent mobile = new JLabel();
    private JComponent telefon = new JLabel();
    private JComponent epost = new JLabel();
    private JComponent dim1 = new JLabel();
    private JComponent dim2 = new JLabel();
    private JComponent prosjekt = new JLabel();
    private JComponent avdeling = new JLabel();
    /**
     * Delivery and contact are each shown as one component, on the last two rows.
     */
    private JComponent deliveryLabel = new JLabel();
    private JComponent kontaktLabel = new JLabel();

    OrderHeadView() {
        // Not opaque, so the parent's background shows between the rows.
        setOpaque(false);
        row("Deres ref:", kundensref);
        row("Annen ref:", annenref1);
        row("PO-nummer:", po);
        row("Mobil:", mobile);
        row("Telefon:", telefon);
        row("E-post:", epost);
        row("Dimensjon 1:", dim1);
        row("Dimensjon 2:", dim2);
        row("Prosjekt:", prosjekt);
        row("Avdeling:", avdeling);
        row("Levering:", deliveryLabel);
        row("Kontakt:", kontaktLabel);
    }
}
