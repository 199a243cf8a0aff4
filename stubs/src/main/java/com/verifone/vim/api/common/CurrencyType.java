// Stand-in for the card terminal SDK's currencies (those the program uses).
package com.verifone.vim.api.common;

public enum CurrencyType {
    NOK
}
