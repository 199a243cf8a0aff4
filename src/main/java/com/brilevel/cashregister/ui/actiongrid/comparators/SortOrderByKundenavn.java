/*
 * Sort option that orders grid elements holding hodeObject or stathodeObject values by getNavn,
 * ignoring case and ascending, so both kinds can be mixed. compare first reads both names
 * according to each side's runtime type. It then turns null names into empty ones and compares the
 * two names once.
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

public class SortOrderByKundenavn implements ActionComparator {

	@Override
	public String getName() {
		return "Kundenavn";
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
				// Both names default to empty, which is what remains when s1 is neither order
				// type. In that case "" is compared with "" and the result is 0, without s2 being
				// examined.
				String o1Navn = "";
				String o2Navn = "";

				if (s1 instanceof hodeObject) {
					if (s2 instanceof stathodeObject) {
						o1Navn = ((hodeObject) s1).getNavn();
						o2Navn = ((stathodeObject) s2).getNavn();
					} else if (s2 instanceof hodeObject) {
						o1Navn = ((hodeObject) s1).getNavn();
						o2Navn = ((hodeObject) s2).getNavn();
					} else {
						// An s2 that is neither order type returns -1 before any name is compared.
						return -1;
					}
				} else if (s1 instanceof stathodeObject) {
					if (s2 instanceof stathodeObject) {
						o1Navn = ((stathodeObject) s1).getNavn();
						o2Navn = ((stathodeObject) s2).getNavn();
					} else if (s2 instanceof hodeObject) {
						o1Navn = ((stathodeObject) s1).getNavn();
						o2Navn = ((hodeObject) s2).getNavn();
					} else {
						return -1;
					}
				}

				// Null names become empty so that compareToIgnoreCase cannot fail; a null name
				// therefore sorts before any non-empty name, for example before "Aas".
				if (o1Navn == null)
					o1Navn = "";
				if (o2Navn == null)
					o2Navn = "";
				return o1Navn.compareToIgnoreCase(o2Navn);
			}
		};
	}

}
