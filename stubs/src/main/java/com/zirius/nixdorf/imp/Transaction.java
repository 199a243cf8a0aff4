// Stand-in for the framework's ZI_TAS Transaction element (one cash settlement), JAXB-bound.
package com.zirius.nixdorf.imp;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "Transaction")
@XmlAccessorType(XmlAccessType.FIELD)
public class Transaction {
    private String WorkstationNmbr;
    private String StoreID;
    private String TaNmbr;
    private String SessionID;
    private String OperatorID;
    private String Date;
    private String Time;
    private List<SessionData> SessionData = new ArrayList<SessionData>();
    private List<ReasonCode> ReasonCode = new ArrayList<ReasonCode>();

    public String getWorkstationNmbr() { return WorkstationNmbr; }
    public void setWorkstationNmbr(String v) { WorkstationNmbr = v; }
    public void setStoreID(String v) { StoreID = v; }
    public void setTaNmbr(String v) { TaNmbr = v; }
    public void setSessionID(String v) { SessionID = v; }
    public void setOperatorID(String v) { OperatorID = v; }
    public void setDate(String v) { Date = v; }
    public void setTime(String v) { Time = v; }
    public List<SessionData> getSessionData() { return SessionData; }
    public List<ReasonCode> getReasonCode() { return ReasonCode; }
}
