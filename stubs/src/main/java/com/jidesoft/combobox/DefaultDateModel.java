// Stand-in for the date range model of the date combo box (not in the open-source toolkit).
package com.jidesoft.combobox;

import java.util.Calendar;

public class DefaultDateModel {
    private Calendar minDate;
    private Calendar maxDate;

    public Calendar getMinDate() { return minDate; }
    /**
     * Only the range is kept and no listener hears of changes, unlike JIDE's model, so a
     * DateExComboBox picks up new bounds only when setDateModel is called again.
     */
    public void setMinDate(Calendar c) { minDate = (Calendar) c.clone(); }
    public Calendar getMaxDate() { return maxDate; }
    public void setMaxDate(Calendar c) { maxDate = (Calendar) c.clone(); }
}
