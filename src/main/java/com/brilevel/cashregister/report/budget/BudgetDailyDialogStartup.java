/*
 * Dialog that asks for a budget amount and, on confirmation, stores it as today's daily budget and
 * as the workstation's current budget. Only text that Integer.parseInt accepts is taken. Any other
 * input leaves the dialog open, and nothing is stored.
 */
package com.brilevel.cashregister.report.budget;

import com.zirius.core.config.ConfigManager;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.dialog.CashRegisterInputDialog;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

public class BudgetDailyDialogStartup extends CashRegisterInputDialog {

    public BudgetDailyDialogStartup(final Component parent, String field, String defaultValue, String defaultValue2, String info) {
        super(parent, field, defaultValue, defaultValue2, "??????????", info, true);

        addAffirmativeButton(new AbstractAction("Legg til", ZiriusIcons.getIcon("images/32/money_envelope.png")) {
    		@Override
    		public void actionPerformed( ActionEvent e ) {
                        String amount = getInputField().getText();
                    
    		 	// For example, "2500" passes and "-5" passes, while "12.5" or an empty field fails
    		 	// and the button then does nothing.
    		 	if (validateAmount(amount)) {
    		 	    System.out.println("amount : " + amount);
                            // Uses the same yyyyMMdd key and category as the admin table, so a
                            // budget for today that already exists is overwritten.
                            ConfigManager.getPropertyStore().putValue(false, false, BudgetUtil.toKey(new Date()), amount, BudgetDailyModel.KEY_PROPERTY_STORE);
                            // Cannot throw here because validateAmount has just parsed the same
                            // text.
                            POS.setWorkstationCurrentBudget(Integer.parseInt(amount));
                            dispose();
    		 	} 
    		}

                private boolean validateAmount(String amount) {
                    try{
                        Integer.parseInt(amount);
                            return true;
                    } catch (Exception e) {
                        return false;
                    }
                }		
    	});
        addDefaultAbortButton();
    }
}
