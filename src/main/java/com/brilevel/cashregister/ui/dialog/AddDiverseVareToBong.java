/*
 * Builds a modal form, pre-filled from a bill line and its product, where the user edits the item
 * name, quantity and sales price including VAT, plus a cost price and a discount percent when the
 * product allows them. Each numeric field is bound to its own ValueHolder, and the caller reads
 * the values back through the getters after the dialog closes. The cost price row appears only
 * when getLaasfaktor() is false, and the discount row only when getRabattvare() is true. Every row
 * adds exactly one label and one field, so the grid height is the component count divided by two.
 */
package com.brilevel.cashregister.ui.dialog;

import com.jgoodies.binding.value.ValueHolder;
import com.jgoodies.binding.value.ValueModel;
import com.zirius.dataObjects.linjeObject;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.dataObjects.varerObject;
import com.zirius.gui.components.ZPanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.SpringUtilities;
import com.zirius.gui.utilities.UiUtils;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

/**
 * Dialog for adding diverse varer to the bong
 */
public class AddDiverseVareToBong extends CashRegisterDialog { 
	private final ValueModel countHolder = new ValueHolder( BigDecimal.ONE);
	private final ValueModel priceHolder = new ValueHolder( BigDecimal.ONE);
	private final ValueModel discountHolder = new ValueHolder( BigDecimal.ZERO);
	private final ValueModel costPriceHolder = new ValueHolder( BigDecimal.ZERO);
	private JTextField vareNavn = new JTextField(""); 	
	private JFormattedTextField count = CustomComponentFactory.createBigDecimalField(countHolder); 
	private JFormattedTextField price = CustomComponentFactory.createBigDecimalField(priceHolder); 	 
	private JFormattedTextField discount = CustomComponentFactory.createBigDecimalField(discountHolder); 
	private JFormattedTextField costPrice = CustomComponentFactory.createBigDecimalField(costPriceHolder); 
	
	public AddDiverseVareToBong(linjeObject l ,varerObject vareObject ){
		super("Diverse vare","Fyll inn vareinfo",ZiriusIcons.getIcon("images/32/package_add.png"),true,false);
		ZPanel panel = new ZPanel(new SpringLayout());  
		
		JLabel jLabelTotal    = new JLabel("Varenavn");
		jLabelTotal.setPreferredSize(new Dimension(150, 20));
		panel.add(jLabelTotal); 
		
		this.vareNavn.setText(l.getVarenavn());
		this.vareNavn.setPreferredSize(new Dimension(150, 20));
		panel.add(this.vareNavn); 
		
		JLabel jLabel1 = new JLabel("Antall");
		panel.add(jLabel1);  
		panel.add(this.count);  
		
		
		BigDecimal unitPrice =l.getEnhetspris();   
		// Turns the VAT percent into a multiplier, e.g. 25 becomes 25 / 100 = 0.25, plus 1 gives
		// 1.25; dividing by 100 always terminates, so the unscaled divide cannot throw.
		BigDecimal mvaProsent =l.getMvaprosent().divide(new BigDecimal("100")).add( BigDecimal.ONE);
		// The price including VAT is rounded to whole units, e.g. 79.90 × 1.25 = 99.875, which
		// rounds half up to 100.
		BigDecimal priceInkMva = unitPrice.multiply(mvaProsent).setScale( 0, RoundingMode.HALF_UP); 
		this.price.setValue(priceInkMva);
		
		JLabel jLabel2 = new JLabel("Salgspris");
		panel.add(jLabel2); 
		panel.add(this.price); 
		 
		 
		// The cost price row is shown only when getLaasfaktor() is false; otherwise the field
		// keeps its bound default of zero.
		if(!vareObject.getLaasfaktor())
		{
			this.costPrice.setValue(vareObject.getKostpris() );
			JLabel costLabel = new JLabel("Kostpris");
			panel.add(costLabel);  
			panel.add(this.costPrice); 
			POSGuiUtil.treatInputField(this.costPrice, this , false); 
		}
		
		
		// When this row is hidden, getDiscount() returns the holder's initial zero.
		if(vareObject.getRabattvare()){ 
			this.discount.setText("0");
			JLabel discountLabel = new JLabel("%");
			panel.add(discountLabel);  
			panel.add(this.discount); 
		}
		
		// Enter moves focus only through name, quantity and price; the optional cost price and
		// discount fields are outside this chain.
		UiUtils.enterNextFocus(new Component[] { this.vareNavn, this.count, this.price });
		// The row count follows the optional rows, e.g. 5 rows when both are shown and 3 when
		// neither is.
		SpringUtilities.makeCompactGrid(panel, panel.getComponentCount() / 2, 2, 0, 0, 5, 5);
		setView(panel); 
		 // As soon as the view is ready, set the focus to the input field
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() { 
				AddDiverseVareToBong.this.setVarenavnFocus(); 
			} 
		}); 
	}
	
	/**
	 * Set the focus to the text field 
	 */
	public void setVarenavnFocus() { 
		vareNavn.requestFocusInWindow(); 
		vareNavn.selectAll();
	}
	
	/**
	 * Set the focus to the text field
	 */
	public void setPrisFocus() { 
		price.requestFocusInWindow(); 
		price.selectAll();
	}
	

	public JTextField getVareNavn() {
		return vareNavn;
	}
	public void setVareNavn(JTextField vareNavn) {
		this.vareNavn = vareNavn;
	}
	public BigDecimal getCount() {
		return (BigDecimal)this.count.getValue();
	}
	public void setCount(JFormattedTextField count) {
		this.count = count;
	}
	
	
	public BigDecimal getPrice() {
		return  (BigDecimal)this.price.getValue();
	}
	public void setPrice(JFormattedTextField price) {
		this.price = price;
	}
	public BigDecimal getDiscount() {
		return  (BigDecimal)this.discount.getValue();
	}
	
	
	public BigDecimal getCostPrice() {
		return  (BigDecimal)this.costPrice.getValue();
	}
	
}
