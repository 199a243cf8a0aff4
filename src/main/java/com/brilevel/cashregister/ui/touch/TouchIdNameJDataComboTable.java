/*
 * Extends the id/name combo over a table and changes only its font, to POS.fontLarge, after
 * construction.
 */
package com.brilevel.cashregister.ui.touch;

import com.zirius.olfi.tool.components.IdNameJDataComboTable;
import com.brilevel.cashregister.core.POS;

import javax.swing.Icon;

/**
 * Id/name combo over a database table, with the large font of the touch screen.
 */
public class TouchIdNameJDataComboTable extends IdNameJDataComboTable {

    /**
     * Short form: no where clause and the id hidden.
     */
    public TouchIdNameJDataComboTable(String idColumn, String nameColumn, String table, boolean emptyRow, Icon icon, String selectedId) {
        this(idColumn, nameColumn, table, null, emptyRow, icon, selectedId, false);
    }

    public TouchIdNameJDataComboTable(String idColumn, String nameColumn, String table, String where, boolean emptyRow, Icon icon, String selectedId, boolean showId) {
        // The last argument of the parent constructor is always passed as null from here.
        super(idColumn, nameColumn, table, where, emptyRow, icon, selectedId, showId, null);
        // Set only after the parent constructor has built the component.
        setFont(POS.fontLarge);
    }
}
