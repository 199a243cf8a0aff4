/*
 * Edits the discount percent of one order line. A copy of the line is taken when focus is gained.
 * When focus is lost, the old and new texts are normalised and compared at two decimals. Only a
 * real change is written to the line, saved, and announced as a line change carrying both the old
 * copy and the edited line.
 */
package com.brilevel.cashregister.bong;

import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;

public class LineDiscountFoucsListener implements FocusListener{
    private final JTextField rab;
    private final linjeObject line;
    private linjeObject oldLine;
    public LineDiscountFoucsListener(JTextField rab,linjeObject line) {
		this.rab = rab;
		this.line = line;
	}

	String value = null;
	@Override
    public void focusGained(FocusEvent e) {
		
		// The snapshot must be taken before any edit, because the change event later compares it
		// with the edited line.
		oldLine = BongFactory.copyLineForLogging(line);
		
    	value=rab.getText();

    }

    @Override
    public void focusLost(FocusEvent e) {

    	// Commas become dots and spaces are removed, so "1 0,5" is read as 10.5.
    	String newValue= this.rab.getText().trim().replaceAll(",", ".").replaceAll(" ", "");

    	String oldValue= value.trim().replaceAll(",", ".").replaceAll(" ", "");

    	System.err.println("Rab n: "+newValue+"  o:"+oldValue);

    	BigDecimal rab = BigDecimal.ZERO;
   	try{
   		BigDecimal newRab = new BigDecimal(newValue);
   		// Both sides are rounded before comparing, so "10" and "10,001" both become 10.00 and
   		// nothing is saved.
   		newRab = newRab.setScale(2,RoundingMode.HALF_UP);
   		BigDecimal oldRab = new BigDecimal(oldValue);
   		oldRab = oldRab.setScale(2,RoundingMode.HALF_UP);
   		if(newRab.compareTo(oldRab)==0){
   			System.out.println("rab er lik  n: "+newRab+"  o:"+oldRab);
   			return;
   		}
   		// The steps run in a fixed order: set the value, save the order, then notify listeners, so
   		// listeners see the saved state.
   		line.setRabattprosent(newRab);
   		BongModel.saveCurrentOrder();
   		BongModelListenerHandler.fireLineChangedEvent(line,oldLine);
   		
   		System.err.println("LineDiscountFoucsListener kjører..SAVING");
   	}catch (Exception eee) {
			// This is also reached if the text remembered at focus gain does not parse; the
			// message still quotes the new text.
			MessageBox.createMessageBox("UGYLDIG RABATT VERDI!","Du må taste inn ett tall: "+newValue).showDialog();
		}

    }

}
