/*
 * Holds one day's budget entry: a fixed date, plus an amount string that can be replaced later.
 */
package com.brilevel.cashregister.report.budget;

import java.util.Date;

/**
 * One day's budget amount, kept as the text typed. Stored in the property store under the category
 * KEY_PROPERTY_STORE, keyed by BudgetUtil.toKey(date).
 */
public class BudgetDailyModel {

    public static final String KEY_PROPERTY_STORE = "BudgetDaily";

    private final Date date;
    /**
     * The amount is neither parsed nor checked here, so any text, null included, is kept exactly
     * as set.
     */
    private String amount;

    public BudgetDailyModel(Date date, String amount) {
        this.date = date;
        this.amount = amount;
    }

    public Date getDate() {
        return date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
