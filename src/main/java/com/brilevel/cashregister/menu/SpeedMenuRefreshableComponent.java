/*
 * Contract for speed-menu tab contents that can reload themselves on demand.
 */
package com.brilevel.cashregister.menu;

public interface SpeedMenuRefreshableComponent {
	void refresh();

	boolean isAutoRefresh();
}
