/*
 * Shows an input dialog asking for a project for a receipt line. On confirm, the entered text is
 * uppercased. If no project with that id exists, a project is saved whose id and name are both
 * that text. The line then gets that project id.
 */
package com.brilevel.cashregister.bong.util;

import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.prosjektObject;
import com.zirius.db.DBService;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.project.util.ProjectUtil;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Brukes til å legge til prosjekt på bonglinje.
 */
public class ProjectBongLine {

    public static void addProjectToLine(final linjeObject linje) {
        final CashRegisterInputDialog csd = new CashRegisterInputDialog("Anngi prosjekt på linje", "", null, "", true);
        csd.addAffirmativeButton(new AbstractAction("Prosjektnavn", ZiriusIcons.getIcon("images/32/check.png")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Uppercasing means the existence check, the saved project and the line all use
                // the same id, so "abc" is checked and stored as "ABC".
                String input = csd.getInputText().toUpperCase();
                if (!ProjectUtil.doProsjektExsist(input)) {
                    DBService dbs = new DBService(prosjektObject.class);
                    prosjektObject po = new prosjektObject();
                    po.setProsjektid(input);
                    po.setNavn(input);
                    dbs.lagre(po);
                }
                linje.setProsjektid(input);
                csd.dispose();
            }
        });
        csd.addDefaultAbortButton();
        csd.showDialogInCenter();
    }
}
