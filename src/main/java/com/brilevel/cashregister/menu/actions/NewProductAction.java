/*
 * Opens the product registration form as an overlay, prefilled from the default template and
 * stamped with the current seller as creator. Only system users get the form; anyone else sees an
 * access-denied message.
 */
package com.brilevel.cashregister.menu.actions;

import com.zirius.dataObjects.varerObject;
import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.dataForms.MalStore;
import com.zirius.olfi.modules.varer.formVarer;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class NewProductAction extends AbstractAction {

    OverlayPanel parent;
    public NewProductAction(OverlayPanel parent) {
        super("Ny vare", POS.getIcons().iconSystem);
        this.parent=parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        
        // The access check happens before any object is created, so denied users cause no template
        // lookup.
        if(UserModel.getSelger().getSystembruker())
        {
            varerObject vare = new varerObject();
            try
            {
                // If applying the default template fails, the error is printed and the form still
                // opens with the unfilled product object.
                MalStore.setDefaultMalOnObject(vare);
                System.out.println("Varereg malnavn : " + vare.getVarenavn());
            }
            catch(Exception ee)
            {
                System.out.println("Error i henting av default MAL varerObject .. : " + ee );
            }

            vare.setOpprettetav(UserModel.getSelger().getSelgerid());

            // An anonymous subclass replaces saveAndClose with an empty body, so that method does
            // nothing on this form.
            final formVarer vareForm=new formVarer(){
            @Override
            public void saveAndClose() {}
            };
            vareForm.data.setCurrentModel(vare);
            // invokeLater runs after this handler returns, which is after showOverlay below has
            // put the form on screen, so the first tab is selected on the displayed form.
            SwingUtilities.invokeLater(new Runnable(){@Override public void run() {
                vareForm.getTab().setSelectedIndex(0);}});
            parent.showOverlay(vareForm,"Varer");
        }
        else
        {
            MessageBox.showMessageBox("Ikke tillgang", "Må være systembruker i Zirius ERP");
        }



    }
    
    
}
