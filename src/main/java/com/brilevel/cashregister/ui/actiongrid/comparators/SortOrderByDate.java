/*
 * Sort option that orders grid elements holding hodeObject or stathodeObject values by
 * getOpprettetdato, ascending, so both kinds can be mixed in one list. compare casts each side
 * according to its own runtime type and compares the two dates with compareTo.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.stathodeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortOrderByDate implements ActionComparator {

	@Override
	public String getName() {
		return "Dato";
	}

	@Override
	public ImageIcon getIcon() {
		return ZiriusIcons.getIcon("images/new/nav_right.png");
	}

	@Override
	public Comparator<GridElement> getComparator() {
		return new Comparator<GridElement>() {
			@Override
			public int compare(GridElement o1, GridElement o2) {
				Object s1 = o1.getObject();
				Object s2 = o2.getObject();
				// s2 may be either order type, independent of the type of s1.
				if (s1 instanceof hodeObject) {
					if (s2 instanceof stathodeObject) {
						return ((hodeObject) s1).getOpprettetdato().compareTo(
								((stathodeObject) s2).getOpprettetdato());
					}
					// When s1 is a hodeObject, any s2 that is not a stathodeObject is cast to
					// hodeObject, so an element of a third type throws ClassCastException.
					return ((hodeObject) s1).getOpprettetdato().compareTo(
							((hodeObject) s2).getOpprettetdato());
				} else if (s1 instanceof stathodeObject) {
					if (s2 instanceof hodeObject) {
						return ((stathodeObject) s1).getOpprettetdato().compareTo(
								((hodeObject) s2).getOpprettetdato());
					}
					// The same fallback applies here: any s2 that is not a hodeObject is treated
					// as a stathodeObject.
					return ((stathodeObject) s1).getOpprettetdato().compareTo(
							((stathodeObject) s2).getOpprettetdato());
				} else {
					// If s1 is neither order type, the pair compares equal whatever s2 holds.
					return 0;
				}
			}
		};
	}

}
