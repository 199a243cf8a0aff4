// Stand-in for the ERP framework's data object of table payment: a JavaBean whose properties are its columns.
package com.zirius.dataObjects;

import java.math.BigDecimal;
import com.zirius.dataObjects.utils.ObjectDataKey;

public class paymentObject extends ObjectDataKey {
	private int paymentid;
	private String mediadescription;
	private String currsymbol;
	private BigDecimal fixedfloatamount = BigDecimal.ZERO;
	private boolean sellingallowed;
	private boolean allowedforreturn;
	private boolean allowoverpayment;
	private String printerdevice;
	public int getPaymentid() { return paymentid; }
	public void setPaymentid(int v) { firePropertyChange("paymentid", paymentid, paymentid = v); }
	public String getMediadescription() { return mediadescription; }
	public void setMediadescription(String v) { firePropertyChange("mediadescription", mediadescription, mediadescription = v); }
	public String getCurrsymbol() { return currsymbol; }
	public void setCurrsymbol(String v) { firePropertyChange("currsymbol", currsymbol, currsymbol = v); }
	public BigDecimal getFixedfloatamount() { return fixedfloatamount; }
	public void setFixedfloatamount(BigDecimal v) { firePropertyChange("fixedfloatamount", fixedfloatamount, fixedfloatamount = v); }
	public boolean getSellingallowed() { return sellingallowed; }
	public void setSellingallowed(boolean v) { firePropertyChange("sellingallowed", sellingallowed, sellingallowed = v); }
	public boolean getAllowedforreturn() { return allowedforreturn; }
	public void setAllowedforreturn(boolean v) { firePropertyChange("allowedforreturn", allowedforreturn, allowedforreturn = v); }
	public boolean getAllowoverpayment() { return allowoverpayment; }
	public void setAllowoverpayment(boolean v) { firePropertyChange("allowoverpayment", allowoverpayment, allowoverpayment = v); }
	public String getPrinterdevice() { return printerdevice; }
	public void setPrinterdevice(String v) { firePropertyChange("printerdevice", printerdevice, printerdevice = v); }
}
