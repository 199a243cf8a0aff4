// Stand-in for the card terminal SDK's login parameters; the terminal keeps the till id,
// software and receipt line length (capabilities, serial and language change nothing here).
package com.verifone.vim.api.parameters;

import com.verifone.vim.api.common.EcrCapabilitiesType;
import com.verifone.vim.api.common.LanguageType;

public class LoginParameters {
    String ecrId, software = "";
    int ecrPrinterLineLength;

    public int getEcrPrinterLineLength() {
        return ecrPrinterLineLength;
    }

    @Override
    public String toString() {
        return "LoginParameters[ecrId=" + ecrId + ", software=" + software.trim() + ", lineLength=" + ecrPrinterLineLength + "]";
    }

    public static class Builder extends LoginParameters {
        public Builder ecrId(String id) { ecrId = id; return this; }
        public Builder softwareManufacturer(String s) { software += s + " "; return this; }
        public Builder softwareName(String s) { software += s + " "; return this; }
        public Builder softwareVersion(String s) { software += s; return this; }
        public Builder ecrSerial(String s) { return this; }
        public Builder addEcrCapability(EcrCapabilitiesType c) { return this; }
        public Builder ecrLanguage(LanguageType l) { return this; }
        public Builder ecrPrinterLineLength(int n) { ecrPrinterLineLength = n; return this; }
        public Builder printMerchantInformationFlag(boolean b) { return this; }
        public LoginParameters build() { return this; }
    }
}
