// Stand-in for the card terminal SDK's display content; this stand-in terminal sends no display requests.
package com.verifone.vim.api.device_requests.display;

import com.verifone.vim.api.common.content.ContentText;

public interface DisplayContent {
    DisplayFormatType getFormat();
    ContentText getText();
}
