// Stand-in for the card terminal SDK's listener for a login.
package com.verifone.vim.api.listeners;

import com.verifone.vim.api.common.TimeoutReason;
import com.verifone.vim.api.results.LoginFailureResult;
import com.verifone.vim.api.results.LoginResult;

public interface LoginResultListener {
    void onSuccess(LoginResult result);
    void onFailure(LoginFailureResult result);
    void onTimeout(TimeoutReason reason);
}
