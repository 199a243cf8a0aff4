// Stand-in for the ERP framework's stock settings (a client configuration bean): whether stock
// changes are posted to the accounts.
package com.zirius.olfi.modules.varer.options;

public class InventorySettings {
	private boolean inventoryChange;

	public boolean isInventoryChange() {
		return inventoryChange;
	}

}
