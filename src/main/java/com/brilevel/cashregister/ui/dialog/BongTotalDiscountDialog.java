/*
 * Shows the bill total from the BongModel header, alongside two linked inputs for a total
 * discount, one in amount and one in percent of that total. A property listener on each input
 * holder recomputes the other field whenever the user edits one. The pauseListener flag stops the
 * recomputed value from firing the opposite listener and bouncing back. An existing discount line,
 * found by the POS discount product id, pre-fills both fields, and the caller reads the amount
 * through getInputDiscountAmount().
 */
package com.brilevel.cashregister.ui.dialog;

import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Dialog for viewing, updating and adding total discount to the bong/bill
 */
public class BongTotalDiscountDialog extends CashRegisterDialog { 
	BigDecimal defaultValue = BigDecimal.ZERO;   
	private final ValueHolder totalAmountHolder = new ValueHolder( BigDecimal.ZERO); 
	private final ValueHolder inputDiscountAmountHolder = new ValueHolder( BigDecimal.ZERO); 
	private final ValueHolder inputDiscountPercentHolder = new ValueHolder( BigDecimal.ZERO);
	private JFormattedTextField totalAmount = CustomComponentFactory.createBigDecimalField(totalAmountHolder,false,10,"###,##0.00"); 
	private JFormattedTextField inputDiscountAmount = CustomComponentFactory.createBigDecimalField(inputDiscountAmountHolder,false,10,"###,##0.00");
	private JFormattedTextField inputDiscountPercent = CustomComponentFactory.createBigDecimalField(inputDiscountPercentHolder,false,10,POS.percentFormat);  
	/**
	 * True only while calcAmount or calcPercent is writing the opposite field, so that write does
	 * not trigger another recalculation.
	 */
	private boolean pauseListener=false; 
	
	/**
	 * Constructor
	 */
	public BongTotalDiscountDialog( ) {
		super("Bong totalrabatt","Fyll inn rabatt i NOK eller % av beløp",ZiriusIcons.getIcon("images/32/question.png"),true, true);
		ZPanel panel = new ZPanel(new GridLayout(3, 2, 10, 10));
		
		JLabel jLabelTotal    = new JLabel("Totalbeløp");
		jLabelTotal.setPreferredSize(new Dimension(150, 30));
		panel.add(jLabelTotal);
		
		/**
		 * Get header info
		 */
		this.totalAmountHolder.setValue(BongModel.getHode().getFakturabelop());  
		this.totalAmount.setPreferredSize(new Dimension(150, 30));
		panel.add(this.totalAmount); 
		this.totalAmount.setEditable(false);
	 
		 
		/**
		 * Load an existing discount line, if any
		 */
		for (linjeObject l: BongModel.getLinjer())
		{
			// If several lines carry the discount product id, the last one found sets the values.
			if (l.getVareid().equals(POS.getDiscountProductId()  )) 
			{
				// The discount line is negated to a positive amount, e.g. -50.00 becomes 50.00.
				// The listeners are not attached yet, so calcPercent must be called explicitly
				// here.
				inputDiscountAmountHolder.setValue(l.getBelopinkmva().negate());   
				calcPercent(); 
			}
		}
		
		this.inputDiscountAmount.setPreferredSize(new Dimension(150, 30));
		JLabel jLabel1 = new JLabel("Rabatt NOK");
		jLabel1.setPreferredSize(new Dimension(150, 30));
		panel.add(jLabel1); 
		panel.add(this.inputDiscountAmount);  
		
		
		this.inputDiscountPercent.setPreferredSize(new Dimension(150, 30));
		JLabel jLabel2 = new JLabel("Prosent %");
		jLabel2.setPreferredSize(new Dimension(150, 30));
		panel.add(jLabel2); 
		panel.add(this.inputDiscountPercent); 
		 
	  
		/**
		 * Add listener for amount
		 */
		this.inputDiscountAmountHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {  
				// Skips the change while calcAmount is writing the amount field.
				if(! pauseListener)
				{ 
					calcPercent(); 
				}
			}
		}); 
		 
		/**
		 * Add listener for percent
		 */
		this.inputDiscountPercentHolder.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {  
				// Skips the change while calcPercent is writing the percent field.
				if(! pauseListener)
				{ 
					calcAmount(); 
				}
			}
		}); 
		
		
		POSGuiUtil.treatInputField( this.inputDiscountAmount, this, false); 
		POSGuiUtil.treatInputField( this.inputDiscountPercent, this, false);   
		// Container empty border
		panel.setBorder(new EmptyBorder(30, 30, 30, 30));
		// Set the view
		setView(panel);
		 // As soon as the view is ready, set the focus to the input field
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() { 
				BongTotalDiscountDialog.this.setFocus(); 
			} 
		}); 
	}
	
	/**
	 * Get the discount amount
	 * @return the entered discount amount 
	 */
	public BigDecimal getInputDiscountAmount() {
		return (BigDecimal) this.inputDiscountAmountHolder.getValue();
	}	
	public void setInputDiscountAmount(JFormattedTextField inputDiscountAmount) {
		this.inputDiscountAmount = inputDiscountAmount;
	}
	
	// Set the focus to the text field
	public void setFocus() { 
		// The amount field gets the initial focus, with its text selected so typing replaces it.
		this.inputDiscountAmount.requestFocusInWindow(); 
		inputDiscountAmount.selectAll();
	}
	 
	private  void  calcAmount(){
		BigDecimal HUNDRED= new BigDecimal("100");
		BigDecimal total=(BigDecimal) this.totalAmountHolder.getValue();    
		BigDecimal percent=(BigDecimal)this.inputDiscountPercentHolder.getValue(); 
		// The flag is set before the field is written and cleared afterwards, so this one write
		// does not call calcPercent back.
		this.pauseListener=true;
		// The two-argument divide keeps the scale of the product, e.g. 500.00 × 10.00 = 5000.0000
		// divided by 100 gives 50.0000.
		BigDecimal newDiscountAmount = total.multiply( percent).divide( HUNDRED,2);  
		this.inputDiscountAmount.setValue(newDiscountAmount);
		this.pauseListener=false;
	} 
	private  void calcPercent(){ 
		BigDecimal HUNDRED= new BigDecimal("100");
		BigDecimal total=(BigDecimal) this.totalAmountHolder.getValue();    
		BigDecimal discount=(BigDecimal)this.inputDiscountAmountHolder.getValue(); 
		// With a zero total there is nothing to take a percent of, so the method returns before
		// dividing.
		if (total.signum() == 0) {
			return;
		}
		this.pauseListener=true;
		// The division uses 8 decimals before scaling to percent, e.g. 50.00 / 500.00 =
		// 0.10000000, times 100 gives 10.00000000. With a zero total the percent is left as is.
		BigDecimal newDiscountPercent = discount.divide( total, 8,BigDecimal.ROUND_HALF_UP ).multiply( HUNDRED);  
		this.inputDiscountPercent.setValue(newDiscountPercent);
		this.pauseListener=false;
	} 
	
}
