/*
 * A plain data holder for one note row together with its order and seller details.
 * CustomerNotesUtil fills instances by reflection, copying each result column whose label equals a
 * declared field name, so renaming a field, or adding one, changes which column it receives. The
 * no-argument constructor is the one that reflective path uses.
 */
package com.brilevel.cashregister.customer;

import java.util.Date;

public class CustomerNote {
    
    private int meldingid;
    private String kundenavn;
    private Date regdato;
    private String tekst;
    private String selgerId;
    private String selgernavn;
    /**
     * createNotesGrid uses fakturanr in the note title when it is not 0, and falls back to ordrenr
     * when it is 0.
     */
    private long fakturanr;
    private long ordrenr;

    /**
     * Needed by the reflective loaders in CustomerNotesUtil, which create an empty note and then
     * set each field from the current row.
     */
    public CustomerNote() {

    }

    public CustomerNote(int meldingid, Date regdato, String tekst, String selgerId, String selgernavn, long fakturanr, long ordrenr, String kundenavn) {
        this.meldingid = meldingid;
        this.kundenavn = kundenavn;
        this.regdato = regdato;
        this.tekst = tekst;
        this.selgerId = selgerId;
        this.selgernavn = selgernavn;
        this.fakturanr = fakturanr;
        this.ordrenr = ordrenr;
    }

    public int getMeldingid() {
        return meldingid;
    }

    public void setMeldingid(int meldingid) {
        this.meldingid = meldingid;
    }

    public String getKundenavn() {
        return kundenavn;
    }

    public void setKundenavn(String kundenavn) {
        this.kundenavn = kundenavn;
    }

    public String getSelgernavn() {
        return selgernavn;
    }

    public void setSelgernavn(String selgernavn) {
        this.selgernavn = selgernavn;
    }

    public long getFakturanr() {
        return fakturanr;
    }

    public void setFakturanr(long fakturanr) {
        this.fakturanr = fakturanr;
    }

    public long getOrdrenr() {
        return ordrenr;
    }

    public void setOrdrenr(long ordrenr) {
        this.ordrenr = ordrenr;
    }

    public Date getRegdato() {
        return regdato;
    }

    public void setRegdato(Date regdato) {
        this.regdato = regdato;
    }

    public String getTekst() {
        return tekst;
    }

    public void setTekst(String tekst) {
        this.tekst = tekst;
    }

    public String getSelgerId() {
        return selgerId;
    }

    public void setSelgerId(String selgerId) {
        this.selgerId = selgerId;
    }
    
}
