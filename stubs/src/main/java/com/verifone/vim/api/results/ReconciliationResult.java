// Stand-in for the card terminal SDK's reconciliation result; the report itself came as a print request.
package com.verifone.vim.api.results;

import com.verifone.vim.api.common.ReconciliationType;

public class ReconciliationResult {
    private final ReconciliationType type;

    public ReconciliationResult(ReconciliationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ReconciliationResult[" + type + " OK]";
    }
}
