// Stands in for the ERP framework's id/name row.
package com.zirius.gui.components.idnamecombotable;

public interface IdNameRow {

	String getId();

	String getName();
}
