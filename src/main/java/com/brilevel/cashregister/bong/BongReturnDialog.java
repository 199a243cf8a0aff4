/*
 * Pairs a returns panel with a static helper, returnGoodsToLocation, that looks up a product by id
 * through vareUtil and reports whether it has stock control.
 */
package com.brilevel.cashregister.bong;

import com.jidesoft.swing.JideButton;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.varer.utils.vareUtil;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

public class BongReturnDialog extends JPanel {

    public BongReturnDialog() {

        new JideButton(new AbstractAction("Inn p\u00e5 lager", ZiriusIcons.getIcon("images/32/error.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });
        

        new JideButton(new AbstractAction("Ikke inn p\u00e5 lager", ZiriusIcons.getIcon("images/32/error.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
            }
        });

    }

    /**
     * @param lagerplassId Hvis vi angir 0 henter vi standardlokasjon
     * @return true hvis varen har lagerstyring
     */
    public static boolean returnGoodsToLocation(String vareId, BigDecimal antall, int lagerplassId) {
        // The return value comes only from the product's stock-control flag; a location id of 0 is
        // swapped for the product's own location id, in line with the javadoc's default-location
        // rule.
        varerObject vare = vareUtil.getVare(vareId);
        if (vare.getLagerstyring()) {
            if (lagerplassId == 0) {
                lagerplassId = vare.getLokasjonid();
            }
            return true;
        }
        return false;
    }
}
