/*
 * Empty class with no members, so it holds no sorting logic of its own.
 */
package com.brilevel.cashregister.ui.actiongrid.comparators;

public class Sorters {
}
