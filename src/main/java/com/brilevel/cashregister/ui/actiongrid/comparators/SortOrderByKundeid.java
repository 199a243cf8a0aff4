/*
 * Sort option that orders grid elements holding hodeObject or stathodeObject values by getKundeid,
 * ascending, so both kinds can be mixed in one list. compare chooses the cast for each side from
 * its runtime type and subtracts the two ids.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortOrderByKundeid implements ActionComparator {

	@Override
	public String getName() {
		return "Kundeid";
	}

	@Override
	public ImageIcon getIcon() {
		return ZiriusIcons.getIcon(POS.ICON_PATH + "new/nav_right.png");
	}

	@Override
	public Comparator<GridElement> getComparator() {
		return new Comparator<GridElement>() {
			@Override
			public int compare(GridElement o1, GridElement o2) {
				Object s1 = o1.getObject();
				Object s2 = o2.getObject();
				if (s1 instanceof hodeObject) {
					if (s2 instanceof stathodeObject) {
						// The difference gives the sign: kundeid 7 against 3 gives 4, so the
						// element with 3 comes first.
						return ((hodeObject) s1).getKundeid()
								- ((stathodeObject) s2).getKundeid();
					} else if (s2 instanceof hodeObject) {
						return ((hodeObject) s1).getKundeid()
								- ((hodeObject) s2).getKundeid();
					} else {
						// An s2 that is neither order type returns -1, which places s1 before it.
						return -1;
					}
				} else if (s1 instanceof stathodeObject) {
					if (s2 instanceof stathodeObject) {
						return ((stathodeObject) s1).getKundeid()
								- ((stathodeObject) s2).getKundeid();
					} else if (s2 instanceof hodeObject) {
						return ((stathodeObject) s1).getKundeid()
								- ((hodeObject) s2).getKundeid();
					} else {
						return -1;
					}
				} else {
					// When s1 is neither order type, the result is 0 whatever s2 holds.
					return 0;
				}
			}
		};
	}

}
