// Stand-in for the card terminal SDK's logout parameters.
package com.verifone.vim.api.parameters;

public class LogoutParameters {
    String ecrId;

    @Override
    public String toString() {
        return "LogoutParameters[ecrId=" + ecrId + "]";
    }

    public static class Builder extends LogoutParameters {
        public Builder ecrId(String id) {
            ecrId = id;
            return this;
        }

        public LogoutParameters build() {
            return this;
        }
    }
}
