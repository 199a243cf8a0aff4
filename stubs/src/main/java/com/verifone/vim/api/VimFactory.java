// Stand-in for the card terminal SDK's factory.
package com.verifone.vim.api;

import com.verifone.vim.api.configuration.VimConfig;
import com.verifone.vim.api.configuration.VimConfigException;

public final class VimFactory {
    private VimFactory() {
    }

    public static Vim createVim(VimConfig config) throws VimConfigException {
        if (config.getConnectMode() == null) {
            throw new VimConfigException("connectMode is not set");
        }
        return new Vim(config);
    }
}
