/*
 * Each transaction code holds its numeric id and display name; the target table is the same for
 * all codes, so it is returned as a constant instead of being stored.
 */
package com.brilevel.logger.saftcodes;

/**
 * Transaction codes of the SAF-T Cash Register code list (11xxx), with their Norwegian names. The
 * target id is an order head (hode).
 */
public enum TransactionCodes implements SaftCode {
    CashSale(11001, "Kontantsalg"),
    ReturnPayment(11002, "Retur"),
    InPayment(11006, "Innskudd"),
    OutPayment(11007, "Uttak"),
    ReceivingPayment(11008, "Mottatt betaling"),
    /**
     * PosBongLogger logs line amount corrections under this code.
     */
    Correction(11009, "Korreksjon"),
    InventoryStock(11010, "Lagerjustering"),
    Other(11999, "Annet");

    private final int id;
    private final String translatedName;

    TransactionCodes(int id, String translatedName) {
        this.id = id;
        this.translatedName = translatedName;
    }

    /**
     * find("11009") gives Correction; an unknown id or null gives null.
     */
    public static TransactionCodes find(String code) {
        return SaftCode.find(values(), code);
    }

    @Override
    public int getId() {
        return id;
    }

    public String getTranslatedName() {
        return translatedName;
    }

    @Override
    public String getTargetTable() {
        return "hode";
    }
}
