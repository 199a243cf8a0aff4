/*
 * Sort option that orders grid elements holding varerObject values by getVarenavn, ascending and
 * ignoring case.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.dataObjects.varerObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortVarerByName implements ActionComparator {

	@Override
	public String getName() {
		return "Navn";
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
				// Elements must hold varerObject; any other type throws ClassCastException.
				varerObject s1 = (varerObject) o1.getObject();
				varerObject s2 = (varerObject) o2.getObject();
				// Appending "" turns a null name into the text "null", which then sorts as that
				// word, for example between "Nudler" and "Ost".
				return (s1.getVarenavn() + "").compareToIgnoreCase(s2
						.getVarenavn() + "");
			}
		};
	}

}
