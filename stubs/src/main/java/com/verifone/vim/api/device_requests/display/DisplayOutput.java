// Stand-in for the card terminal SDK's display output; this stand-in terminal sends no display requests.
package com.verifone.vim.api.device_requests.display;

public interface DisplayOutput {
    String getDeviceType();
    DisplayContent getContent();
}
