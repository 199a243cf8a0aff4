// Stand-in for the card terminal SDK's receiver of cashier input; this stand-in terminal asks for none.
package com.verifone.vim.api.device_requests.input;

public interface InputReceiver {
}
