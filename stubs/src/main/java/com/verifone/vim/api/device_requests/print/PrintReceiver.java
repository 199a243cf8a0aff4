// Stand-in for the card terminal SDK's print confirmation; the stand-in terminal does not wait for it.
package com.verifone.vim.api.device_requests.print;

public interface PrintReceiver {
    void printSuccess();
}
