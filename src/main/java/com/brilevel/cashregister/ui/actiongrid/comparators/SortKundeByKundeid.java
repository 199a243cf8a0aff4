/*
 * Sort option that orders grid elements holding kundeObject values by ascending getKundeid, and
 * supplies a fixed name and icon alongside the comparator.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

import com.zirius.dataObjects.kundeObject;
import com.zirius.gui.icons.ZiriusIcons;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.ui.actiongrid.ActionComparator;
import com.brilevel.cashregister.ui.actiongrid.GridElement;

import java.util.Comparator;

import javax.swing.ImageIcon;

public class SortKundeByKundeid implements ActionComparator {

	@Override
	public String getName() {
		return "Kundeid";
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
				// Every element must hold a kundeObject; any other object throws
				// ClassCastException here.
				kundeObject s1 = (kundeObject) o1.getObject();
				kundeObject s2 = (kundeObject) o2.getObject();
				// The difference gives the sign: kundeid 5 against 12 gives -7, so 5 sorts first.
				return s1.getKundeid() - s2.getKundeid();
			}
		};
	}

}
