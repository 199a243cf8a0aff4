// Stand-in for the card terminal SDK's abort parameters.
package com.verifone.vim.api.parameters;

public class AbortParameters {
    String ecrId;

    @Override
    public String toString() {
        return "AbortParameters[ecrId=" + ecrId + "]";
    }

    public static class Builder extends AbortParameters {
        public Builder ecrId(String id) {
            ecrId = id;
            return this;
        }

        public AbortParameters build() {
            return this;
        }
    }
}
