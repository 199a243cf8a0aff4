/*
 * A virtual-keyboard dialog that lets the user pick a customer and hands it back as the dialog's
 * exit value. Choosing from any tab of the embedded CustomerSeachTabComponent sets the exit value
 * and disposes the dialog. The exit value starts as null, so closing through the abort button
 * leaves null. The "Ny kunde" button opens a nested form on a fresh kundeObject; confirming it
 * saves the object with DBService.lagre and makes it the exit value.
 */
package com.brilevel.cashregister.customer;

import com.zirius.dataObjects.kundeObject;
import com.zirius.db.DBService;
import com.zirius.gui.actions.AbstractOkAction;
import com.zirius.gui.dialog.StandardDialog;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.olfi.modules.dataForms.MalStore;
import com.zirius.olfi.modules.kunder.formKunde;
import com.brilevel.cashregister.keypads.StandardDialogWithVirtualKeyboard;
import com.brilevel.cashregister.ui.actiongrid.element.SetCustomerToOrderElement;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class CustomerChooserDialog extends StandardDialogWithVirtualKeyboard<kundeObject> {

    public CustomerChooserDialog(String title, String subtitle, ImageIcon icon) {
        super(title, subtitle, icon,false);
        
        
        setPreferredSize(new java.awt.Dimension(900,800));
        
        
        JPanel wrapper = new JPanel(new BorderLayout());
        // This dialog is passed as the window, and the listener is the single exit path for
        // customers picked from the tabs.
        CustomerSeachTabComponent customerMainComponent = new CustomerSeachTabComponent(this, new SetCustomerToOrderElement.CustomerSelectionListener() {
            @Override
            public void customerSelected(kundeObject k) {
                setExitValue(k);
                dispose();
            }     
        });
        wrapper.add(customerMainComponent);
        // Reset to null before the view is shown, so a caller that reads the exit value after an
        // abort gets null instead of a customer.
        setExitValue(null);
        setView(wrapper);
        addDefaultAbortButton();
        addHelpButton(new AbstractAction("Ny kunde", ZiriusIcons.getIcon("images/32/document_new.png")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                final kundeObject kundeObject = new kundeObject();
                // Default values from MalStore are filled in before the form is bound to the
                // object, so the user starts from those values.
                MalStore.setDefaultMalOnObject(kundeObject);
                final formKunde formKunde = new formKunde();
                // Removing the form's toolbar leaves the nested dialog's own OK and abort buttons
                // as the only ways to save or cancel.
                formKunde.getToolbarWrapper().removeAll();
                formKunde.data.setCurrentModel(kundeObject);
                
                // The chooser is the owner, so the nested dialog opens centred over it.
                final StandardDialog standardDialog = new StandardDialog(CustomerChooserDialog.this, "Ny kunde", null, ZiriusIcons.getIcon("images/32/businessmen.png"),true);
                standardDialog.addAffirmativeButton(new AbstractOkAction() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                       DBService dbs = new DBService(kundeObject.getClass());
                       // The customer is saved before it becomes the exit value, so the caller
                       // receives the stored object.
                       dbs.lagre(kundeObject);
                       setExitValue(kundeObject);
                       dispose();
                       dispose();
                    }
                });
                standardDialog.setPreferredSize(new Dimension(800, 600));
                standardDialog.setView(new JScrollPane(formKunde));
                standardDialog.addDefaultAbortButton();
                standardDialog.showDialogInCenter();
            }
        });
    }
}
