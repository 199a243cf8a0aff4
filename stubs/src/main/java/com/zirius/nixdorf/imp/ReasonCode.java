// Stand-in for the framework's ZI_TAS ReasonCode element (a note on a transaction), JAXB-bound.
package com.zirius.nixdorf.imp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class ReasonCode {
    private String TaCreateNmbr;
    private String RefToCreateNmbr;
    private String Description;

    public void setTaCreateNmbr(String v) { TaCreateNmbr = v; }
    public void setRefToCreateNmbr(String v) { RefToCreateNmbr = v; }
    public void setDescription(String v) { Description = v; }
}
