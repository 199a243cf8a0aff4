/*
 * Named sort option with an icon, supplying the comparator the grid sorts elements with.
 */
package com.brilevel.cashregister.ui.actiongrid;

import java.util.Comparator;

import javax.swing.ImageIcon;

public interface ActionComparator
{
	public String getName();

	public ImageIcon getIcon();

	public Comparator<GridElement> getComparator();
}
