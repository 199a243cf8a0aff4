/*
 * Sort option that orders grid elements holding hodeObject or stathodeObject values by
 * getFakturanr, ascending, so both kinds can be mixed in one list. compare chooses the cast for
 * each side from its runtime type and subtracts the two numbers.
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

public class SortOrderByInvoiceNumber implements ActionComparator {

	@Override
	public String getName() {
		return "BongNr.";
	}

	@Override
	public ImageIcon getIcon() {
		return ZiriusIcons.getIcon(POS.ICON_PATH + "new/sort_up_down2.png");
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
						// The difference gives the sign: 1040 against 1002 gives 38, so the second
						// element sorts first.
						return ((hodeObject) s1).getFakturanr()
								- ((stathodeObject) s2).getFakturanr();
					} else if (s2 instanceof hodeObject) {
						return ((hodeObject) s1).getFakturanr()
								- ((hodeObject) s2).getFakturanr();
					} else {
						// An s2 that is neither order type returns -1, which places s1 before it.
						return -1;
					}
				} else if (s1 instanceof stathodeObject) {
					if (s2 instanceof stathodeObject) {
						return ((stathodeObject) s1).getFakturanr()
								- ((stathodeObject) s2).getFakturanr();
					} else if (s2 instanceof hodeObject) {
						return ((stathodeObject) s1).getFakturanr()
								- ((hodeObject) s2).getFakturanr();
					} else {
						return -1;
					}
				} else {
					// When s1 is neither order type, the result is 0, so such an element compares
					// equal to every other element.
					return 0;
				}
			}
		};
	}

}
