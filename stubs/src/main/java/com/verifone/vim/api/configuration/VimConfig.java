// Stand-in for the card terminal SDK's configuration: connect mode and default currency (this
// stand-in writes no log, so the log settings are not kept).
package com.verifone.vim.api.configuration;

import com.verifone.vim.api.common.CurrencyType;

public class VimConfig {
    VimConnectMode connectMode;
    CurrencyType defaultCurrency;

    public VimConnectMode getConnectMode() {
        return connectMode;
    }

    public CurrencyType getDefaultCurrency() {
        return defaultCurrency;
    }

    public static class Builder extends VimConfig {
        public Builder connectMode(VimConnectMode mode) {
            connectMode = mode;
            return this;
        }

        public Builder logLocation(String folder) {
            return this;
        }

        public Builder logLevel(VimLogLevel level) {
            return this;
        }

        public Builder defaultCurrency(CurrencyType currency) {
            defaultCurrency = currency;
            return this;
        }

        public VimConfig build() {
            return this;
        }
    }
}
