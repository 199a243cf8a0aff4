// Stand-in for the card terminal SDK's display request; this stand-in terminal sends none.
package com.verifone.vim.api.device_requests.display;

import java.util.List;

public interface DisplayRequestData {
    List<DisplayOutput> getDisplayOutput();
}
