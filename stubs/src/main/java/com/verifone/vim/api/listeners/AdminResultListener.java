// Stand-in for the card terminal SDK's listener for a admin: its device requests, then its result.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.device_requests.display.DisplayRequestData;
import com.verifone.vim.api.device_requests.input.InputReceiver;
import com.verifone.vim.api.device_requests.input.InputRequestAbortedData;
import com.verifone.vim.api.device_requests.input.InputRequestData;
import com.verifone.vim.api.device_requests.print.PrintReceiver;
import com.verifone.vim.api.device_requests.print.PrintRequestData;
import com.verifone.vim.api.results.AdminFailureResult;
import com.verifone.vim.api.results.AdminResult;

public interface AdminResultListener {
    void onSuccess(AdminResult result);
    void onFailure(AdminFailureResult result);
    void onDisplayRequest(DisplayRequestData data);
    void onInputRequest(InputRequestData data, InputReceiver receiver);
    void onInputRequestAborted(InputRequestAbortedData data);
    void onPrintRequest(PrintRequestData data, PrintReceiver receiver);
    void onTimeout(TimeoutReason reason);
}
