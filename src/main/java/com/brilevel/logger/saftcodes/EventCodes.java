/*
 * Each event code carries its numeric id, the table its log target id refers to, and a display
 * name. Codes built without a table argument use hode, while the others name kasse, selger or
 * varer. find looks up a code by its id given as decimal text, through SaftCode.
 */
package com.brilevel.logger.saftcodes;

/**
 * Event codes of the SAF-T Cash Register code list (13xxx), with their Norwegian names.
 */
public enum EventCodes implements SaftCode {
    POSApplicationStart(13001, "kasse", "Kasseprogram startet"),
    POSApplicationShutDown(13002, "selger", "Kasseprogram avsluttet"),
    EmployeeLogIn(13003, "selger", "Ansatt logget inn"),
    EmployeeLogOut(13004, "selger", "Ansatt logget ut"),
    OpenCashDrawer(13005, "Kasseskuff åpnet"),
    CloseCashDrawer(13006, "Kasseskuff lukket"),
    XReport(13008, "selger", "X-rapport"),
    ZReport(13009, "selger", "Z-rapport"),
    SuspendTransaction(13010, "Salg parkert"),
    ResumeTransaction(13011, "Parkert salg hentet"),
    SalesReceipt(13012, "Salgskvittering"),
    ReturnReceipt(13013, "Returkvittering"),
    VoidTransaction(13014, "Annullert salg"),
    /**
     * The only code whose target is the varer table.
     */
    PriceLookup(13018, "varer", "Prisoppslag"),
    ProFormaReceipt(13021, "Foreløpig kvittering"),
    DeliveryReceipt(13022, "Utleveringskvittering"),
    CopyReceipt(13023, "Kopikvittering"),
    TrainingReceipt(13024, "Treningskvittering"),
    OtherReportOrReceipt(13025, "Andre rapporter eller kvitteringer"),
    UpdateOfPOSApplication(13026, "kasse", "Oppdatering av kasseprogram"),
    CashWithdrawl(13027, "Kontantuttak"),
    Other(13999, "Annet");

    private final int id;
    private final String targetTable;
    private final String translatedName;

    /**
     * The target id is an order head (hode).
     */
    EventCodes(int id, String translatedName) {
        this(id, "hode", translatedName);
    }

    /**
     * Every constant goes through this constructor in the end, so all three fields are always set.
     */
    EventCodes(int id, String targetTable, String translatedName) {
        this.id = id;
        this.targetTable = targetTable;
        this.translatedName = translatedName;
    }

    /**
     * Returns null for an unknown or null code: find("13014") gives VoidTransaction, while
     * find("13007") gives null.
     */
    public static EventCodes find(String code) {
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
        return targetTable;
    }
}
