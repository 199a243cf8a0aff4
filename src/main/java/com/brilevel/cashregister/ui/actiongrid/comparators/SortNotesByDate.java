/*
 * Sort option that orders grid elements holding CustomerNote values by getRegdato in ascending
 * natural order, and supplies a fixed name and icon.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.customer.CustomerNote;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortNotesByDate implements ActionComparator {

	@Override
	public String getName() {
		return "Dato";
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
				// Elements must hold CustomerNote objects; any other type throws
				// ClassCastException.
				CustomerNote s1 = (CustomerNote) o1.getObject();
				CustomerNote s2 = (CustomerNote) o2.getObject();
				// compareTo is called on the first note's value, so a null getRegdato on s1 throws
				// NullPointerException.
				return s1.getRegdato().compareTo(s2.getRegdato());
			}
		};
	}

}
