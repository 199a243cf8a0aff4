// Stand-in for the card terminal SDK's admin result; the report itself came as a print request.
package com.verifone.vim.api.results;

import com.verifone.vim.api.common.ServiceIdentificationType;

public class AdminResult {
    private final ServiceIdentificationType type;

    public AdminResult(ServiceIdentificationType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "AdminResult[" + type + " OK]";
    }
}
