// Stand-in for the card terminal SDK's cashier input request; this stand-in terminal asks for none.
package com.verifone.vim.api.device_requests.input;

import com.verifone.vim.api.device_requests.display.DisplayOutput;

public interface InputRequestData {
    String getInputType();
    String getDeviceType();
    String getDefaultInputString();
    int getTimeoutInSeconds();
    int getMinLength();
    int getMaxLength();
    DisplayOutput getDisplayOutput();
}
