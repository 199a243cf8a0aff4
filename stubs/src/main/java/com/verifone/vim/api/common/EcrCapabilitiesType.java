// Stand-in for the card terminal SDK's till capabilities declared at login.
package com.verifone.vim.api.common;

public enum EcrCapabilitiesType {
    CashierInput, CashierDisplay, CashierStatus, CashierError, PrinterReceipt, SignatureCapture
}
