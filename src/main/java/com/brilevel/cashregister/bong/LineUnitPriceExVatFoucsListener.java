/*
 * Edits one line's unit price excluding VAT. A copy of the line is taken on focus gain. On focus
 * loss, if the price changed at two decimals, it is stored on the line. The price including VAT is
 * then derived from the product's VAT percent and the order is saved. That price is pushed into a
 * ValueHolder shared with the including-VAT display, and a line change event is fired with the old
 * copy.
 */
package com.brilevel.cashregister.bong;

import com.jgoodies.binding.value.ValueHolder;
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

public class LineUnitPriceExVatFoucsListener implements FocusListener{
    private final JTextField unitPriceExVat;
    /**
     * This holder receives the computed including-VAT price, so whatever is bound to it is updated
     * from this field's edits.
     */
    ValueHolder valueHolderUnitPriceIncVat;
    private final linjeObject line;
    private linjeObject oldLine;
    private final varerObject vare;
    public LineUnitPriceExVatFoucsListener(varerObject vare,JTextField unitPriceExVat,linjeObject line,ValueHolder valueHolderUnitPriceIncVat) {
		this.unitPriceExVat = unitPriceExVat;
		this.line = line;
		this.vare = vare;

		this.valueHolderUnitPriceIncVat=valueHolderUnitPriceIncVat;
	}

	String value = null;
	@Override
    public void focusGained(FocusEvent e) {
		
		oldLine = BongFactory.copyLineForLogging(line);
		
    	value=unitPriceExVat.getText();

    }

    @Override
    public void focusLost(FocusEvent e) {

    	String newValue= this.unitPriceExVat.getText().trim().replaceAll(",", ".").replaceAll(" ", "");

    	String oldValue= value.trim().replaceAll(",", ".").replaceAll(" ", "");

   	try{
   		BigDecimal newPriceExVat = new BigDecimal(newValue);
   		newPriceExVat = newPriceExVat.setScale(2,RoundingMode.HALF_UP);
   		BigDecimal oldPriceExVat = new BigDecimal(oldValue);
   		oldPriceExVat = oldPriceExVat.setScale(2,RoundingMode.HALF_UP);
   		if(newPriceExVat.compareTo(oldPriceExVat)==0){
   			System.out.println("pris er lik  n: "+newPriceExVat+"  o:"+oldPriceExVat);
   			return;
   		}
   		line.setEnhetspris(newPriceExVat);
   		BigDecimal vatPercentage = vare.getMvaprosent();
   		// The factor is 1 plus the rate divided by 100, rounded to two decimals. A rate of 25
   		// gives 1.25, while 11.11 gives 0.11 and so 1.11.
   		BigDecimal factor = vatPercentage.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).add(BigDecimal.ONE);
   		// The product is not rounded: 80.00 times 1.25 gives 100.0000 at scale 4.
   		BigDecimal incPrice = newPriceExVat.multiply(factor);
   		System.err.println("newUnitpriceExVat : "+newPriceExVat+" old: "+oldLine.getEnhetspris()+" new incMva: "+incPrice);
   		BongModel.saveCurrentOrder();
   		// The holder is updated only after the save succeeds; if the save throws, the error dialog
   		// shows and the holder keeps its old value.
   		valueHolderUnitPriceIncVat.setValue(incPrice);
   		BongModelListenerHandler.fireLineChangedEvent(line,oldLine);
   		System.err.println("LineUnitPriceExVatFoucsListener kjører..SAVING");
   	}catch (Exception eee) {
   		eee.printStackTrace();
			MessageBox.createMessageBox("UGYLDIG VERDI!","Du må taste inn ett tall: "+newValue).showDialog();
		}

    }
    
}
