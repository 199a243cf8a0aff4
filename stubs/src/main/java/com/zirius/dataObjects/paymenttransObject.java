// Stand-in for the ERP framework's data object of table paymenttrans: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import java.sql.Timestamp;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class paymenttransObject extends ObjectDataKey {
	private int paymenttransid;
	private int hodeid;
	private int paymentid;
	private BigDecimal quantity = BigDecimal.ZERO;
	private BigDecimal paid = BigDecimal.ZERO;
	private BigDecimal paidforeigncurr = BigDecimal.ZERO;
	private BigDecimal paidtotal = BigDecimal.ZERO;
	private BigDecimal returnamount = BigDecimal.ZERO;
	private String description;
	private String accountnbr;
	private String cardnmbr;
	private String banknbr;
	private String chequenmbr;
	private String currencysymbol;
	private int mediamember;
	private int medianmbr;
	private Timestamp date_time;
	private String avdelingid;
	private String selgerid;
	private String workstationid;
	private String sessionid;
	private String lock_id;
	private boolean updated;
	public int getPaymenttransid() { return paymenttransid; }
	public void setPaymenttransid(int v) { firePropertyChange("paymenttransid", paymenttransid, paymenttransid = v); }
	public int getHodeid() { return hodeid; }
	public void setHodeid(int v) { firePropertyChange("hodeid", hodeid, hodeid = v); }
	public int getPaymentid() { return paymentid; }
	public void setPaymentid(int v) { firePropertyChange("paymentid", paymentid, paymentid = v); }
	public BigDecimal getQuantity() { return quantity; }
	public void setQuantity(BigDecimal v) { firePropertyChange("quantity", quantity, quantity = v); }
	public BigDecimal getPaid() { return paid; }
	public void setPaid(BigDecimal v) { firePropertyChange("paid", paid, paid = v); }
	public BigDecimal getPaidforeigncurr() { return paidforeigncurr; }
	public void setPaidforeigncurr(BigDecimal v) { firePropertyChange("paidforeigncurr", paidforeigncurr, paidforeigncurr = v); }
	public BigDecimal getPaidtotal() { return paidtotal; }
	public void setPaidtotal(BigDecimal v) { firePropertyChange("paidtotal", paidtotal, paidtotal = v); }
	public BigDecimal getReturnamount() { return returnamount; }
	public void setReturnamount(BigDecimal v) { firePropertyChange("returnamount", returnamount, returnamount = v); }
	public String getDescription() { return description; }
	public void setDescription(String v) { firePropertyChange("description", description, description = v); }
	public String getAccountnbr() { return accountnbr; }
	public void setAccountnbr(String v) { firePropertyChange("accountnbr", accountnbr, accountnbr = v); }
	public String getCardnmbr() { return cardnmbr; }
	public void setCardnmbr(String v) { firePropertyChange("cardnmbr", cardnmbr, cardnmbr = v); }
	public String getBanknbr() { return banknbr; }
	public void setBanknbr(String v) { firePropertyChange("banknbr", banknbr, banknbr = v); }
	public String getChequenmbr() { return chequenmbr; }
	public void setChequenmbr(String v) { firePropertyChange("chequenmbr", chequenmbr, chequenmbr = v); }
	public String getCurrencysymbol() { return currencysymbol; }
	public void setCurrencysymbol(String v) { firePropertyChange("currencysymbol", currencysymbol, currencysymbol = v); }
	public int getMediamember() { return mediamember; }
	public void setMediamember(int v) { firePropertyChange("mediamember", mediamember, mediamember = v); }
	public int getMedianmbr() { return medianmbr; }
	public void setMedianmbr(int v) { firePropertyChange("medianmbr", medianmbr, medianmbr = v); }
	public Timestamp getDate_time() { return date_time; }
	public void setDate_time(Timestamp v) { firePropertyChange("date_time", date_time, date_time = v); }
	public String getAvdelingid() { return avdelingid; }
	public void setAvdelingid(String v) { firePropertyChange("avdelingid", avdelingid, avdelingid = v); }
	public String getSelgerid() { return selgerid; }
	public void setSelgerid(String v) { firePropertyChange("selgerid", selgerid, selgerid = v); }
	public String getWorkstationid() { return workstationid; }
	public void setWorkstationid(String v) { firePropertyChange("workstationid", workstationid, workstationid = v); }
	public String getSessionid() { return sessionid; }
	public void setSessionid(String v) { firePropertyChange("sessionid", sessionid, sessionid = v); }
	public String getLock_id() { return lock_id; }
	public void setLock_id(String v) { firePropertyChange("lock_id", lock_id, lock_id = v); }
	public boolean getUpdated() { return updated; }
	public void setUpdated(boolean v) { firePropertyChange("updated", updated, updated = v); }
}
