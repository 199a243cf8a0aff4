/*
 * Releases the register's resources at shutdown. It logs the shutdown with the current seller,
 * closes the customer display, releases the current order, shuts down the device layer and, for
 * one card terminal type, uninitialises the terminal. The static onShutdown does the work, and
 * posShutdown lets the shutdown listener registry call it.
 */
package com.brilevel.cashregister.core;

import com.brilevel.cashregister.bong.model.BongModel;
import com.brilevel.cashregister.core.listeners.ShutdownListener;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.display.DisplayUtil;
import com.brilevel.logger.PosLogUtil;

public class POSShutdown implements ShutdownListener {
    
    static public void onShutdown(){
        PosLogUtil.POSApplicationShutDown(UserModel.getSelger());
        DisplayUtil.closeApplication();
        BongModel.releaseCurrentOrder();
        JPOSUtil.shutdown();

        // Runs last and only when the configured card terminal type matches this string, ignoring
        // case; exceptions from uninitialising are printed and not passed to the caller.
        if ("VIM".equalsIgnoreCase(POS.getCardTerminalType())) {
            try {
                System.out.println("POS.vim.unInitialise()");
                POS.vim.unInitialise();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void posShutdown() {
        onShutdown();
    }
}
