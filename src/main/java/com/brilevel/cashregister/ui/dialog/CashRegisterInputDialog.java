package com.brilevel.cashregister.ui.dialog;

import com.zirius.dataObjects.varefifoObject;
import com.zirius.gui.components.white.WhitePanel;
import com.zirius.gui.icons.ZiriusIcons;
import com.zirius.gui.utilities.SpringUtilities;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 *  Dialog with various inputs 
 */
public class CashRegisterInputDialog extends CashRegisterDialog { 
	private final JTextField inputField = new JTextField();
	private final JComboBox comboBox = new JComboBox();
	private final JTextField inputField2 = new JTextField();
	
	 /**
	 * Dialog with one or two text input fields
	 * @param field
	 * @param defaultValue
	 * @param defaultValue2
	 * @param info
	 * @param numPad
	 */ 
	public CashRegisterInputDialog( String field, String defaultValue , String defaultValue2 , String info , boolean numPad) { 
		// Uses no parent and the fixed second label "Annen ref.". Passing a null defaultValue2
		// gives a single field.
		this(null, field, defaultValue,defaultValue2,"Annen ref.",info,   numPad); 
	}

	/**
	 * Dialog for inputing data 
	 * @param parent
	 * @param labelField1
	 * @param defaultValueField1
	 * @param defaultValueField2
	 * @param labelField2
	 * @param info
	 * @param numPad
	 */
	public CashRegisterInputDialog(Component parent, String labelField1, String defaultValueField1 , String defaultValueField2  , String labelField2 ,  String info , boolean numPad) { 
		super(parent, "Zirius Kasse dialog",info,ZiriusIcons.getIcon("images/32/question.png"),true, numPad);
		// The first field is always treated; the second field is treated only when it is shown.
		POSGuiUtil.treatInputField(this.inputField, this, false);   
		final int rows;
		
		if(defaultValueField2 != null) 
			 rows = 2;
		else
			rows = 1;
		 
		
		WhitePanel whitePanel = new WhitePanel(new SpringLayout());   
		
		JLabel jLabel1 = new JLabel(labelField1);
		jLabel1.setPreferredSize(new Dimension(150, 20));
		whitePanel.add(jLabel1);   
		
		this.inputField.setText(defaultValueField1);
		this.inputField.setPreferredSize(new Dimension(150, 20));
		whitePanel.add(this.inputField); 
		 
		// Set second input field, if argument is not null
		if(defaultValueField2 != null){ 
			// The literal text "null", in any letter case, is shown as an empty field instead.
			if(defaultValueField2.equalsIgnoreCase("null")) 
				defaultValueField2 = "";  
			
			this.inputField2.setText(defaultValueField2);  
			this.inputField2.setPreferredSize(new Dimension(150, 20));
			
			JLabel jLabel = new JLabel(labelField2);
			jLabel.setPreferredSize(new Dimension(150, 20));  
			
			whitePanel.add(jLabel);   
			whitePanel.add(this.inputField2);   
			POSGuiUtil.treatInputField(this.inputField2,this, false);
		}   
		
		setView(whitePanel);
		 // Container empty border
		whitePanel.setBorder(new EmptyBorder(30, 30, 30, 30));
		
		
		// Rows are derived from the component count, one label and one field per row. That gives 1
		// or 2 rows.
		SpringUtilities.makeCompactGrid(whitePanel,
				whitePanel.getComponentCount() / 2, 2, //rows, cols
				15, 15, //initX, initY
				15, 15); //xPad, yPad
		 // As soon as the view is ready, set the focus to the input field
		SwingUtilities.invokeLater(new Runnable() { 
			public void run() { 
				CashRegisterInputDialog.this.setFocus(); 
			} 
		}); 
	}
  
	/**
	 * Dialog for choosing a serial number from a list
	 * @param serials
	 * @param info
	 */
	public CashRegisterInputDialog(  List<varefifoObject> serials, String info) { 
		super(info, "Velg fra liste ",ZiriusIcons.getIcon("images/32/funnel.png"), true , false ); 
		int  rows = 2;
		int  cols = 1;
		// Two rows and one column put the combo box above the text field.
		WhitePanel whitePanel = new WhitePanel(new GridLayout(rows, cols));
		int i=0; 
		
		// After the loop, i equals the number of serials. It only decides whether a selection
		// exists.
		for (varefifoObject s : serials )
		{
			this.comboBox.addItem(s);
			i++;
		}
		 
		// If found any serialnr   
		if(  i > 0) {  
			// The renderer casts every item to varefifoObject, so only such objects may be added
			// to the combo box.
			this.comboBox.setRenderer( new DefaultListCellRenderer() { 
	
	            @Override
	            public Component getListCellRendererComponent(
	                    JList<?> list, Object value, int index,
	                    boolean isSelected,   boolean cellHasFocus) {
	            	
	            	 Component listCellRendererComponent =super.getListCellRendererComponent(
	                        list, value, index, isSelected, cellHasFocus);
	            	 // The serial id replaces the item's toString as the visible text.
	            	 setText(((varefifoObject) value).getSerienrid() );  
	                return listCellRendererComponent;
	            }
	        });
			// Adding the first item to an empty default combo model selects it, so getSelectedItem
			// is not null here.
			inputField.setText( ((varefifoObject)this.comboBox.getSelectedItem()).getSerienrid() );
		}
		else
		{
			// This placeholder is selected on focus, so typed input replaces it.
			inputField.setText( "TAST INN SERIENR" );
		} 
			
		this.comboBox.addItemListener(new ItemListener(){ 
			public void itemStateChanged(ItemEvent ie) { 
				// Fires for both the deselected and the newly selected item. Both calls read the
				// current selection, so the field ends with the same text.
				inputField.setText( ((varefifoObject)CashRegisterInputDialog.this.comboBox.getSelectedItem()).getSerienrid() );
			}
		});
		
		 
		this.comboBox.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
            	System.out.println( "Klikker med musa på serienummer..");
            	// The list may be empty, then nothing is selected
            	if (CashRegisterInputDialog.this.comboBox.getSelectedItem() != null) {
            		inputField.setText( ((varefifoObject)CashRegisterInputDialog.this.comboBox.getSelectedItem()).getSerienrid() );
            	}
            } 
          }); 
		whitePanel.add(this.comboBox);  
		
		whitePanel.add(this.inputField); 
		// Treated after being added to the panel; this constructor has no second field.
		POSGuiUtil.treatInputField(this.inputField, this, false); 
		
		 
		setView(whitePanel);
    	whitePanel.setBorder(new EmptyBorder(40,40,40,40)); 
    	SwingUtilities.invokeLater(new Runnable() { 
			public void run() { 
				setFocus(); 
			} 
		});
	}
	/**
	 * Get reference to inputfield
	 * @return the input field
	 */
	public JTextField getInputField() {
		return inputField;
	}
	public String getInputText() {
		return inputField.getText();
	}
    
	public JTextField getInputField2() {
		return inputField2;
	}
	public String getInputText2() {
		return inputField2.getText();
	}
	 
	
	/**
	 * Set the focus to the text field 
	 */
	public void setFocus() { 
		this.inputField.requestFocusInWindow(); 
		this.inputField.selectAll();
	} 
	
}
