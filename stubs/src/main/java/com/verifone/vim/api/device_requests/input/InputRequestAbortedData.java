// Stand-in for the card terminal SDK's aborted input request; this stand-in terminal asks for no input.
package com.verifone.vim.api.device_requests.input;

public interface InputRequestAbortedData {
}
