/*
 * Edits the settlement of one payment medium held in a SessionData. Seven BigDecimal value holders
 * each back a text field. Listeners on the counted and end-amount holders keep the derived values
 * current: the difference against sales, the amount for the bank and the change in the register.
 * The constructor loads values in init, writes them back once with save, formats the fields and
 * only then attaches editListener to every holder. After that, every holder change saves counted,
 * pickup, difference and end amounts into the model and notifies each registered
 * CashSettlementEditorListener.
 */
package com.brilevel.cashregister.cashsettlement;

import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.gui.utilities.GroupUtil;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.nixdorf.imp.SessionData;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.POSGuiUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class CashSettlementController {

	private final ValueHolder startAmountHolder = new ValueHolder(BigDecimal.ZERO);

	private final ValueHolder countedAmountHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder calculatedDifferenceHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder amountForBankHolder = new ValueHolder(BigDecimal.ZERO);
	
	private final ValueHolder endAmountHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder salesHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder calculatedDifferenceRemainingHolder = new ValueHolder(BigDecimal.ZERO);

	private final SessionData model;
	
	private final JTextComponent countedAmount = CustomComponentFactory
			.createBigDecimalField(countedAmountHolder);
	
	private final JTextComponent endAmount = CustomComponentFactory
			.createBigDecimalField(endAmountHolder);
	
	private final JTextComponent startAmount = CustomComponentFactory
			.createBigDecimalField(startAmountHolder);
	
	private final JTextComponent calculatedDifference = CustomComponentFactory
			.createBigDecimalField(calculatedDifferenceHolder);
	
	private final JTextComponent amountForBank = CustomComponentFactory
			.createBigDecimalField(amountForBankHolder);
	
	private final JTextComponent sales = CustomComponentFactory
			.createBigDecimalField(salesHolder);
	
	private final JTextComponent calculatedDifferenceRemaining = CustomComponentFactory
			.createBigDecimalField(calculatedDifferenceRemainingHolder);
	
    /**
     * The order matters. init() sets the initial values before editListener is attached, so those
     * values do not notify; they are saved once right after. formatComponent runs after init, so
     * fields disabled in init are not treated as input fields.
     */
    public CashSettlementController(SessionData model, boolean allowCashRegisterAmount) {
		super();
		this.model = model;
		init();
		save();
		formatComponent(startAmount, sales, countedAmount, calculatedDifference, amountForBank, endAmount,
				calculatedDifferenceRemaining);
		// This runs after init, so it sets the final enabled state. With allowCashRegisterAmount
		// true, the field is enabled again even where init disabled it for media "20" or "2".
		endAmount.setEnabled(allowCashRegisterAmount);
				
		GroupUtil.replaceAllComponentsFromClassBasedOnFieldName(layout, this);
		
		// The listener is attached to all seven holders, so one edit of the counted amount can
		// fire it several times, once for each holder the recalculation changes.
		startAmountHolder.addPropertyChangeListener(editListener);
		countedAmountHolder.addPropertyChangeListener(editListener);
		calculatedDifferenceHolder.addPropertyChangeListener(editListener);
		amountForBankHolder.addPropertyChangeListener(editListener);
		endAmountHolder.addPropertyChangeListener(editListener);
		salesHolder.addPropertyChangeListener(editListener);
		calculatedDifferenceRemainingHolder.addPropertyChangeListener(editListener);
	}

	public SessionData getModel() {
		return model;
	}
	
	private final JScrollPane reconText = new JScrollPane();
	
	public JComponent getLayout() {
		return layout;
	}

    private void init() {
		startAmountHolder.setValue(new BigDecimal(model.getFloatStartAmount()));
		
		// calcCashAmountDifference may change the end amount, which fires the end-amount listener
		// and its calcToBank. The calcToBank here then runs again with the final values.
		countedAmountHolder.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				calcCashAmountDifference();
				calcToBank();
			}
		});
		
		endAmountHolder.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {		
				calcToBank();
				calcCashRegisterDifference();
			}
		});
		
		BigDecimal fullAmountExpected = new BigDecimal(model.getExpectedAmount());
		BigDecimal start = (BigDecimal) startAmountHolder.getValue();
		BigDecimal payIn = new BigDecimal(model.getPayInAmout());
		BigDecimal payOut = new BigDecimal(model.getPayOutAmount());
		// Sales is expected + start + pay-in − pay-out; for example, 1000 + 500 + 200 − 100 gives
		// 1600.
		salesHolder.setValue(fullAmountExpected.add(start).add(payIn).subtract(payOut));
		
		startAmount.setEditable(false);
		calculatedDifference.setEditable(false);
		amountForBank.setEditable(false);
		sales.setEditable(false);
		calculatedDifferenceRemaining.setEditable(false);
		
		startAmount.setFocusable(false);
		calculatedDifference.setFocusable(false);
		amountForBank.setFocusable(false);
		sales.setFocusable(false);
		calculatedDifferenceRemaining.setFocusable(false);
		
		// For media "40", "45" and "50", and for media "20" or "2" when
		// POS.getCardTerminalComPort() is not "X" in any case, the counted amount is filled in
		// from sales.
		if (model.getMediaNmbr().equals("40") || model.getMediaNmbr().equals("45") || model.getMediaNmbr().equals("50") || 
				((model.getMediaNmbr().equals("20") || model.getMediaNmbr().equals("2"))  && !POS.getCardTerminalComPort().equalsIgnoreCase("X"))) {
			
			BigDecimal cardAmount = BigDecimal.ZERO;
			
			try {
				System.out.println("sales.getText() :" + sales.getText());
				// Commas become dots and spaces are removed before parsing, so "1 600,00" parses
				// as 1600.00. If parsing fails, cardAmount stays zero.
				cardAmount = new BigDecimal(sales.getText().replaceAll(",", ".").trim().replaceAll(" ", ""));
				System.out.println("cardAmount :" + cardAmount);
				countedAmount.setText(cardAmount.toString());
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
				// This fires the counted-amount listener, so the differences are recalculated now.
				// editListener is not attached yet, so nothing is saved or announced.
				countedAmountHolder.setValue(cardAmount);
			}catch(Exception e) {
				e.printStackTrace();
			}
			
			reconText.setVisible(false);
			
			// Only media "20" with a port other than "X" shows the receipt text and locks the
			// counted field.
			if (model.getMediaNmbr().equals("20") && !POS.getCardTerminalComPort().equalsIgnoreCase("X") ) {
				JTextArea txt = new JTextArea(POS.cardTerminalReconsilliationReciept);
				reconText.setViewportView(txt);
				reconText.setVisible(true);
				countedAmount.setEnabled(false);
			}
			
			if (((model.getMediaNmbr().equals("20") || model.getMediaNmbr().equals("2")) && !POS.getCardTerminalComPort().equalsIgnoreCase("X") )) {
				endAmount.setEnabled(false);
			}
		}
		
		calcCashAmountDifference();
		calcToBank();
		calcCashRegisterDifference();
		
		
	}
	
	private void save() {
		model.setDeclaredAmount(countedAmountHolder.getValue().toString());
		// Media "20" and "2" always store a pickup of "0", whatever amountForBank shows.
		if (!model.getMediaNmbr().equals("20") && !model.getMediaNmbr().equals("2") ) {
			model.setPickupAmount(amountForBankHolder.getValue().toString());
		}else {
			model.setPickupAmount("0");
		}
		model.setDifferenceAmount(calculatedDifferenceHolder.getValue().toString());
		model.setFloatEndAmount(endAmountHolder.getValue().toString());
	}

	public JComponent getAmountForBank() {
		return amountForBank;
	}
	
	public JComponent getCountedAmount() {
		return countedAmount;
	}

	/**
	 * Returns null when the entry is acceptable and a message otherwise. Types "40" and "50"
	 * always pass. Type "1" passes when sales equals start by compareTo, so 500.00 equals 500. Any
	 * other case fails only when the counted amount compares equal to zero.
	 */
	public String validate(final String paymentType) {
		if(paymentType.equals("40") || paymentType.equals("50")) {
			return null;
		}else {
			BigDecimal salesValue = (BigDecimal) salesHolder.getValue();
			BigDecimal startValue = (BigDecimal) startAmountHolder.getValue();
			
			if(paymentType.equals("1")) {
				if(salesValue.compareTo(startValue) == 0) {
					System.out.println("Ikke omsetning på kontanter NOK");
					return null;
				}
			}
			
			BigDecimal value = (BigDecimal) countedAmountHolder.getValue();
			if(value.compareTo(BigDecimal.ZERO) == 0) {
				return "Ugyldig telt beløp! Summen av omsetning på betalingsmiddel = 0." ;
			}
			return null;
		}
	}

	/**
	 * setEditable(false) leaves isEnabled true, so the read-only fields also get treatInputField.
	 * Only fields disabled with setEnabled(false) are skipped.
	 */
	private void formatComponent(final JTextComponent... startAmount) {
		JLabel jLabel = new JLabel();
		for (JTextComponent t : startAmount) {
			t.setFont(jLabel.getFont());
			
			if(t.isEnabled()) {
				POSGuiUtil.treatInputField(t, true);
			}
		}	
	}

	private void calcToBank() {
		// Counted minus the end amount kept in the register: counted 1800 with end 500 gives 1300.
		BigDecimal calculatedAmountForBank = ((BigDecimal) countedAmountHolder.getValue()).subtract((BigDecimal) endAmountHolder.getValue());
		amountForBankHolder.setValue(calculatedAmountForBank);
	}
	
	private void calcCashRegisterDifference() {
		BigDecimal start = (BigDecimal) startAmountHolder.getValue();
		BigDecimal end = (BigDecimal) endAmountHolder.getValue();
		calculatedDifferenceRemainingHolder.setValue(end.subtract(start));
	}
	
	/**
	 * Does nothing when counted is zero or below. With start 500, counted 1800 sets the end amount
	 * to 500. Counted 300 gives 0, which is below 500, so a dialog opens and the end amount
	 * becomes 300. Because init sets counted, this dialog can appear during construction.
	 */
	private void calculateEndAmountBasedOnOldEndAmount() {
		
		BigDecimal counted = (BigDecimal) countedAmountHolder.getValue();
		BigDecimal lastEndAmount = (BigDecimal) startAmountHolder.getValue();
		BigDecimal subtract = counted.subtract(lastEndAmount);
		if(counted.compareTo(BigDecimal.ZERO) > 0){
			BigDecimal newEndAmount = (subtract.compareTo(BigDecimal.ZERO) >= 0) ? lastEndAmount : subtract.max(BigDecimal.ZERO);
			System.err.println("newEndAmount: "+newEndAmount);
			if(newEndAmount.compareTo(lastEndAmount)>= 0) {
				endAmountHolder.setValue(newEndAmount);
			}else {
				MessageBox.createMessageBox("Kassabeholdning", "Det er nå mindre kassabeholdning enn ved oppstart").showDialog();
				endAmount.requestFocusInWindow();
				endAmount.selectAll();
				endAmountHolder.setValue(counted);
			}
		}
	}

	private void calcCashAmountDifference() {
		calculateEndAmountBasedOnOldEndAmount();
		
		BigDecimal expected = (BigDecimal) salesHolder.getValue();
		BigDecimal newAmount = (BigDecimal) countedAmountHolder.getValue();
		
		// Counted minus sales at scale 2, half up: 1590 against 1600 gives -10.00.
		calculatedDifferenceHolder.setValue(newAmount.subtract(expected).setScale(2,BigDecimal.ROUND_HALF_UP));
		
		// For media "1" with floating startup, this overwrites whatever the end-amount adjustment
		// above set.
		if(model.getMediaNmbr().equals("1") && POS.isCashAmountStartupFloating()) {
			endAmountHolder.setValue(newAmount);
		}		
	}
	private final PropertyChangeListener editListener = new PropertyChangeListener() {
		
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			save();
			fireChangedEvent();
		}
	};
	
	private final CashSettlementLayout layout = new CashSettlementLayout();
	
	/**
	 * Listeners are notified in registration order; duplicates are notified twice, and there is no
	 * removal.
	 */
	private final List<CashSettlementEditorListener> cashSettlementEditorListener = new ArrayList<CashSettlementEditorListener>();
	
	
	public void addCashSettlementEditorListener(CashSettlementEditorListener c) {
		cashSettlementEditorListener.add(c);
	}
	
	private void fireChangedEvent() {
		for (CashSettlementEditorListener c : cashSettlementEditorListener) {
			c.dataChanged();
		}
	}

	public JTextComponent getStartAmount() {
		return startAmount;
	}
	
}
