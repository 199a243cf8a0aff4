/*
 * Edits one line's unit price including VAT. The typed value is converted to the ex-VAT unit price
 * stored on the line, using the product's VAT percent. The order is then saved and a line change
 * event is fired with the copy taken on focus gain.
 */
package com.brilevel.cashregister.bong;

import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.bong.model.listener.BongModelListenerHandler;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JTextField;

public class LineUnitPriceIncVatFoucsListener implements FocusListener{
    private final JTextField unitPriceIncVat;
    private final linjeObject line;
    private linjeObject oldLine;
    private final varerObject vare;
    public LineUnitPriceIncVatFoucsListener(varerObject vare,JTextField unitPriceIncVat,linjeObject line) {
		this.unitPriceIncVat = unitPriceIncVat;
		this.line = line;
		this.vare = vare;
	}

	String value = null;
	@Override
    public void focusGained(FocusEvent e) {
		
		oldLine = BongFactory.copyLineForLogging(line);
		
    	value=unitPriceIncVat.getText();

    }

    @Override
    public void focusLost(FocusEvent e) {

    	String newValue= this.unitPriceIncVat.getText().trim().replaceAll(",", ".").replaceAll(" ", "");

    	String oldValue= value.trim().replaceAll(",", ".").replaceAll(" ", "");

   	try{
   		// Both values here are the including-VAT text from the field, rounded to two decimals for
   		// the change check.
   		BigDecimal newPriceExVat = new BigDecimal(newValue);
   		newPriceExVat = newPriceExVat.setScale(2,RoundingMode.HALF_UP);
   		BigDecimal oldPriceExVat = new BigDecimal(oldValue);
   		oldPriceExVat = oldPriceExVat.setScale(2,RoundingMode.HALF_UP);
   		if(newPriceExVat.compareTo(oldPriceExVat)==0){
   			return;
   		}
   		
   		BigDecimal vatPercentage = vare.getMvaprosent();
        // This uses the same rounded factor as the ex-VAT listener, so a rate of 25 gives 1.25.
        BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);
        // The result is rounded to two decimals: 100.00 / 1.25 gives 80.00, and 99.99 / 1.15 gives
        // 86.9478, which rounds to 86.95.
        BigDecimal newUnitPriceExVat = newPriceExVat.divide(factor, 2, RoundingMode.HALF_UP);
   		line.setEnhetspris(newUnitPriceExVat);
   		BongModel.saveCurrentOrder();
   		BongModelListenerHandler.fireLineChangedEvent(line,oldLine);
   	}catch (Exception eee) {
   		eee.printStackTrace();
			MessageBox.createMessageBox("UGYLDIG VERDI!","Du må taste inn ett tall: "+newValue).showDialog();
		}

    }
    
}
