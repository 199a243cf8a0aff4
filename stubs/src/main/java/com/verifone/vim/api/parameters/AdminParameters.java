// Stand-in for the card terminal SDK's admin parameters.
package com.verifone.vim.api.parameters;

import com.verifone.vim.api.common.ServiceIdentificationType;

public class AdminParameters {
    String ecrId;
    ServiceIdentificationType service;

    public ServiceIdentificationType getServiceIdentification() {
        return service;
    }

    public static class Builder extends AdminParameters {
        public Builder ecrId(String id) { ecrId = id; return this; }
        public Builder serviceIdentification(ServiceIdentificationType s) { service = s; return this; }
        public AdminParameters build() { return this; }
    }
}
