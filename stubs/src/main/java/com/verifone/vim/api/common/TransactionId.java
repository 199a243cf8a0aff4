// Stand-in for the card terminal SDK's transaction id: an id with its time.
package com.verifone.vim.api.common;

import java.util.Date;

public class TransactionId {
    private final String id;
    private final Date time;

    public TransactionId(String id, Date time) {
        this.id = id;
        this.time = time;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return id + "@" + time;
    }
}
