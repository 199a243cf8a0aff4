// Stand-in for the ERP framework's licence check. No licence is installed and none can be: every
// product counts as not bought, whatever the settings.
package com.zirius.core.license;

public class LicenseManager {
	private static final LicenseManager INSTANCE = new LicenseManager();

	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	/** The installed licence: none. */
	public License getCurrentLicense() {
		return null;
	}

	public boolean isProductBought(String productId) {
		return isProductBought(getCurrentLicense(), productId);
	}

	public static boolean isProductBought(License license, String productId) {
		return false;
	}

	public static class License {
	}
}
