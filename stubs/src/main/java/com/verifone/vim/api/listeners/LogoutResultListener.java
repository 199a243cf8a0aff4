// Stand-in for the card terminal SDK's listener for a logout.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.results.LogoutFailureResult;
import com.verifone.vim.api.results.LogoutResult;

public interface LogoutResultListener {
    void onSuccess(LogoutResult result);
    void onFailure(LogoutFailureResult result);
    void onTimeout(TimeoutReason reason);
}
