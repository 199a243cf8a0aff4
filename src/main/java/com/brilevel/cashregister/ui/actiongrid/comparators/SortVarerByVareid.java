/*
 * Sort option that orders grid elements holding varerObject values by getVareid compared as text,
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

public class SortVarerByVareid implements ActionComparator {

	@Override
	public String getName() {
		return "Vareid";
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
				varerObject s1 = (varerObject) o1.getObject();
				varerObject s2 = (varerObject) o2.getObject();
				// The comparison is textual, not numeric: "10" sorts before "9" because '1'
				// precedes '9'. A null vareid on s1 throws NullPointerException.
				return s1.getVareid().compareToIgnoreCase(s2.getVareid());
			}
		};
	}

}
