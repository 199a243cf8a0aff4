/*
 * Edits the quantity of one order line. The field text is remembered when focus is gained. When
 * focus is lost, changed text is parsed, with a comma accepted as the decimal separator, and
 * passed to BongFactory.updateCount.
 */
package com.brilevel.cashregister.bong;

import com.zirius.dataObjects.linjeObject;
import com.zirius.gui.utilities.MessageBox;
import com.brilevel.cashregister.core.POS;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.JTextField;

public class LineCountFoucsListener implements FocusListener{
    private final JTextField count;
    private final linjeObject line;
    
    public LineCountFoucsListener(JTextField count,linjeObject line) {
		this.count = count;
		this.line = line;
	}

	String value = null;
	@Override
    public void focusGained(FocusEvent e) {
		
    	value=count.getText();

    }

    @Override
    public void focusLost(FocusEvent e) {
    	String text = count.getText();
    	String oldValue = value;
    	// The comparison is on raw text, so "2" changed to "2.0" still counts as a change and is
    	// sent on.
    	if(!text.equals(oldValue)){
    		try{
    			BigDecimal c = new BigDecimal(text.replaceAll(",", "."));
    			// A negative count is accepted only in return mode; otherwise the previous text is
    			// put back and nothing is updated.
    			if(c.compareTo(BigDecimal.ZERO)<0&&!POS.isBongReturnMode()){
    				MessageBox.createMessageBox("UGYLDIG VERDI!","Du må i returmodus for å taste negativ antall.").showDialog();
    				count.setText(oldValue);
    				return;
    			}
    			BongFactory.updateCount(line, new BigDecimal(text.replace(',', '.')));
    		}catch (Exception eee) {
    			MessageBox.createMessageBox("UGYLDIG VERDI!","Du må taste inn ett tall: "+text).showDialog();
    		}

    	}
    }
}
