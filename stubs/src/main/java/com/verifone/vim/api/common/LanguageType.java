// Stand-in for the card terminal SDK's till languages.
package com.verifone.vim.api.common;

public enum LanguageType {
    Norwegian
}
