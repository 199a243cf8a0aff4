/*
 * Declares a dialog, built on IntegerStandardDialog, that registers as both VimListener and
 * VimApiListener for the payment terminal library's events. Every callback here throws
 * UnsupportedOperationException, so any terminal-ready, error, connection, communication, card,
 * maintenance, barcode or account search event delivered to an instance ends in that exception on
 * the thread that delivered it.
 */
package com.brilevel.cashregister.payment.verifone.vim;

import com.verifone.vim.api.events.AccountSearchEvent;
import com.verifone.vim.api.events.BarcodeScanEvent;
import com.verifone.vim.api.events.CardEvent;
import com.verifone.vim.api.events.CommunicationErrorEvent;
import com.verifone.vim.api.events.ConnectionChangedEvent;
import com.verifone.vim.api.events.MaintenanceEvent;
import com.verifone.vim.api.events.TerminalReadyEvent;
import com.verifone.vim.api.events.VimErrorEvent;
import com.verifone.vim.api.listeners.VimApiListener;
import com.verifone.vim.api.listeners.VimListener;
import com.zirius.gui.dialog.IntegerStandardDialog;

public class VimDialog extends IntegerStandardDialog implements VimListener, VimApiListener {

	/**
	 * Each handler below has the same body, and none reads its event argument or touches dialog
	 * state.
	 */
	public void onTerminalReady(TerminalReadyEvent tre) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onVimError(VimErrorEvent vee) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onConnectionChangedEvent(ConnectionChangedEvent cce) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onCommunicationErrorEvent(CommunicationErrorEvent cee) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onCardEvent(CardEvent ce) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onTerminalMaintenanceEvent(MaintenanceEvent me) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onBarcodeScanEvent(BarcodeScanEvent bse) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void onAccountSearchEvent(AccountSearchEvent ase) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
