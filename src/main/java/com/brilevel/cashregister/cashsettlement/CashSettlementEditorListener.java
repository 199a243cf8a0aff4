/*
 * Callback CashSettlementController fires after each saved value change.
 */
package com.brilevel.cashregister.cashsettlement;

public interface CashSettlementEditorListener {
	void dataChanged();
}
