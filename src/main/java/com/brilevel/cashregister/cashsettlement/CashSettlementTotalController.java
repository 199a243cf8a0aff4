/*
 * Builds a totals panel from four value holders and two fields bound to model properties. The
 * constructor creates the fields and lays them out in an anonymous FormView. It then calls
 * dataChanged once, so the totals show before any edit. Each later dataChanged call re-sums every
 * SessionData of the model's transaction and pushes the four sums into the holders, which update
 * the fields bound to them.
 */
package com.brilevel.cashregister.cashsettlement;

import com.jgoodies.binding.adapter.BasicComponentFactory;
import com.jgoodies.binding.beans.PropertyAdapter;
import com.jgoodies.binding.value.ValueHolder;
import com.zirius.dataObjects.utils.CustomComponentFactory;
import com.zirius.nixdorf.imp.SessionData;
import com.brilevel.cashregister.core.ui.view.FormView;

import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * Totals over every payment medium of the settlement, refreshed whenever a medium is edited, and
 * the settlement's notes and bank bag id, written straight into the model as they are typed.
 */
public class CashSettlementTotalController implements CashSettlementEditorListener {

	private final CashSettlementModel model;

	/**
	 * The holders start at zero, so the fields have a value before the first sum; each field shows
	 * whatever BigDecimal is set on its holder.
	 */
	private final ValueHolder salesHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder countedAmountHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder calculatedDifferenceHolder = new ValueHolder(BigDecimal.ZERO);
	private final ValueHolder amountForBankHolder = new ValueHolder(BigDecimal.ZERO);

	private final JComponent layout;

	public CashSettlementTotalController(CashSettlementModel model) {
		this.model = model;
		final JTextComponent sales = readOnly(salesHolder);
		final JTextComponent countedAmount = readOnly(countedAmountHolder);
		final JTextComponent calculatedDifference = readOnly(calculatedDifferenceHolder);
		final JTextComponent amountForBank = readOnly(amountForBankHolder);
		// The false flag is commitOnFocusLost; with it off, each edit reaches the model's notes
		// property at once instead of waiting for the field to lose focus.
		final JTextArea notes = BasicComponentFactory.createTextArea(new PropertyAdapter<>(model, "notes"), false);
		notes.setRows(5);
		final JTextComponent bankBagID = BasicComponentFactory.createTextField(new PropertyAdapter<>(model, "bankBagID"), false);
		layout = new FormView() {
			{
				row("Omsetning totalt:", sales);
				row("Telt totalt:", countedAmount);
				row("Differanse totalt:", calculatedDifference);
				row("Til bank totalt:", amountForBank);
				row("Bankpose ID:", bankBagID);
				row("Notater:");
				wide(new JScrollPane(notes), 1);
			}
		};
		dataChanged();
	}

	/**
	 * The field is neither editable nor focusable, so moving through the panel with the keyboard
	 * skips the totals and reaches only the bank bag id and notes.
	 */
	private static JTextComponent readOnly(ValueHolder holder) {
		JTextComponent field = CustomComponentFactory.createBigDecimalField(holder);
		field.setEditable(false);
		field.setFocusable(false);
		return field;
	}

	public JComponent getLayout() {
		return layout;
	}

	/**
	 * Sales per medium are counted as CashSettlementController shows them: expected + start +
	 * pay-in - pay-out.
	 */
	@Override
	public void dataChanged() {
		BigDecimal sales = BigDecimal.ZERO;
		BigDecimal counted = BigDecimal.ZERO;
		BigDecimal difference = BigDecimal.ZERO;
		BigDecimal toBank = BigDecimal.ZERO;
		// Every sum starts at zero on each call, so the totals are rebuilt from scratch, and a
		// transaction with no session data shows zeros.
		for (SessionData s : model.getTransaction().getSessionData()) {
			// For example, expected 1000, start 500, pay-in 100 and pay-out 200 add 1000 + 500 +
			// 100 - 200 = 1400 to the sales total.
			sales = sales.add(new BigDecimal(s.getExpectedAmount())).add(new BigDecimal(s.getFloatStartAmount()))
					.add(new BigDecimal(s.getPayInAmout())).subtract(new BigDecimal(s.getPayOutAmount()));
			counted = counted.add(new BigDecimal(s.getDeclaredAmount()));
			difference = difference.add(new BigDecimal(s.getDifferenceAmount()));
			toBank = toBank.add(new BigDecimal(s.getPickupAmount()));
		}
		salesHolder.setValue(sales);
		countedAmountHolder.setValue(counted);
		calculatedDifferenceHolder.setValue(difference);
		amountForBankHolder.setValue(toBank);
	}
}
