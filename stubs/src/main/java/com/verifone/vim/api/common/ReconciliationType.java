// Stand-in for the card terminal SDK's reconciliation types.
package com.verifone.vim.api.common;

public enum ReconciliationType {
    AcquirerReconciliation
}
