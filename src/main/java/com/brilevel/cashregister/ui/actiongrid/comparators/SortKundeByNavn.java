/*
 * Sort option that orders grid elements holding kundeObject values by getNavn, ignoring case and
 * in descending order, and supplies a fixed name and icon.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.dataObjects.kundeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortKundeByNavn implements ActionComparator {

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
				try {
					kundeObject s1 = (kundeObject) o1.getObject();
					kundeObject s2 = (kundeObject) o2.getObject();
					// s2 is compared to s1, which reverses the order: with s1 "Berg" and s2
					// "anker" the result is negative, so "Berg" comes first.
					return s2.getNavn().compareToIgnoreCase(s1.getNavn());
				} catch (Exception e) {
					// Any exception, such as a null name or an element of another type, makes the
					// pair compare equal.
					return 0;
				} 
			}
		};
	}

}
