// Stand-in for the card terminal SDK's admin services.
package com.verifone.vim.api.common;

public enum ServiceIdentificationType {
    PrintXReport, PrintZReport, SendOfflineTransactions, PrintLastReceipt, GatewayConnectionTest, AcquirerReconciliation
}
