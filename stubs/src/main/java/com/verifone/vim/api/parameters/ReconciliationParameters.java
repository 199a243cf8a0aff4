// Stand-in for the card terminal SDK's reconciliation parameters.
package com.verifone.vim.api.parameters;

import com.verifone.vim.api.common.ReconciliationType;

public class ReconciliationParameters {
    String ecrId;
    ReconciliationType type;

    public ReconciliationType getReconciliationType() {
        return type;
    }

    @Override
    public String toString() {
        return "ReconciliationParameters[ecrId=" + ecrId + ", type=" + type + "]";
    }

    public static class Builder extends ReconciliationParameters {
        public Builder ecrId(String id) { ecrId = id; return this; }
        public Builder reconciliationType(ReconciliationType t) { type = t; return this; }
        public ReconciliationParameters build() { return this; }
    }
}
