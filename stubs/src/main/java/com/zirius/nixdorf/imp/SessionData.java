// Stand-in for the framework's ZI_TAS SessionData element (one payment medium's settlement), JAXB-bound.
// Amounts are decimal strings.
package com.zirius.nixdorf.imp;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

@XmlAccessorType(XmlAccessType.FIELD)
public class SessionData {
    private String SessionID;
    private String SessionDate;
    private String SessionTime;
    private String WorkstationID;
    private String WorkstationGroupID;
    private String OperatorID;
    private String ConfirmedByOperatorID;
    private String IsConfirmed;
    private String SettledAutomatically;
    private String MediaNmbr;
    private String MediaMember;
    private String DateOfCreation;
    private String TimeOfCreation;
    private String FloatStartAmount;
    private String FloatEndAmount;
    private String ExpectedAmount;
    private String DeclaredAmount;
    private String OriginalDeclaredAmount;
    private String DifferenceAmount;
    private String PayInAmout;
    private String PayOutAmount;
    private String PickupAmount;

    public void setSessionID(String v) { SessionID = v; }
    public void setSessionDate(String v) { SessionDate = v; }
    public void setSessionTime(String v) { SessionTime = v; }
    public void setWorkstationID(String v) { WorkstationID = v; }
    public void setWorkstationGroupID(String v) { WorkstationGroupID = v; }
    public void setOperatorID(String v) { OperatorID = v; }
    public void setConfirmedByOperatorID(String v) { ConfirmedByOperatorID = v; }
    public void setIsConfirmed(String v) { IsConfirmed = v; }
    public void setSettledAutomatically(String v) { SettledAutomatically = v; }
    public String getMediaNmbr() { return MediaNmbr; }
    public void setMediaNmbr(String v) { MediaNmbr = v; }
    public void setMediaMember(String v) { MediaMember = v; }
    public void setDateOfCreation(String v) { DateOfCreation = v; }
    public void setTimeOfCreation(String v) { TimeOfCreation = v; }
    public String getFloatStartAmount() { return FloatStartAmount; }
    public void setFloatStartAmount(String v) { FloatStartAmount = v; }
    public String getFloatEndAmount() { return FloatEndAmount; }
    public void setFloatEndAmount(String v) { FloatEndAmount = v; }
    public String getExpectedAmount() { return ExpectedAmount; }
    public void setExpectedAmount(String v) { ExpectedAmount = v; }
    public String getDeclaredAmount() { return DeclaredAmount; }
    public void setDeclaredAmount(String v) { DeclaredAmount = v; }
    public void setOriginalDeclaredAmount(String v) { OriginalDeclaredAmount = v; }
    public String getDifferenceAmount() { return DifferenceAmount; }
    public void setDifferenceAmount(String v) { DifferenceAmount = v; }
    public String getPayInAmout() { return PayInAmout; }
    public void setPayInAmout(String v) { PayInAmout = v; }
    public String getPayOutAmount() { return PayOutAmount; }
    public void setPayOutAmount(String v) { PayOutAmount = v; }
    public String getPickupAmount() { return PickupAmount; }
    public void setPickupAmount(String v) { PickupAmount = v; }
}
