/*
 * Totals one session's order heads and payment transactions in the constructor. Heads whose
 * annenref1 matches the pay-in or pay-out id count toward orderTotal and returnAmountTotal but
 * stay out of orderList. The model also holds notes, a bank bag id and a Transaction, and marshals
 * that Transaction with JAXB, alone or wrapped in a new ZITAS.
 */
package com.brilevel.cashregister.cashsettlement;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.nixdorf.imp.Transaction;
import com.zirius.nixdorf.imp.ZITAS;
import com.brilevel.cashregister.menu.actions.Payin;
import com.brilevel.cashregister.menu.actions.Payout;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class CashSettlementModel {
	private List<hodeObject> orderList = new ArrayList<hodeObject>();
	private List<paymenttransObject> paymentList = new ArrayList<paymenttransObject>();
    
	private BigDecimal orderTotal = BigDecimal.ZERO;
	private BigDecimal ordersAverageTotal = BigDecimal.ZERO;
	private BigDecimal paymentsTotal = BigDecimal.ZERO;
	private BigDecimal returnAmountTotal = BigDecimal.ZERO;  
	
	private Transaction transaction = null;
	
	private String notes = "";
	private String bankBagID = "";
	
	/**
	 * Static, so the value is shared by all instances.
	 */
	private static BigDecimal cashStartupValue = BigDecimal.ZERO;
	
	
	public CashSettlementModel(List<hodeObject> hodeList, List<paymenttransObject> payments){
		System.out.println("=============START new CashSettlementModel ================");
		// Keeps the caller's list itself, not a copy, and replaces the empty ArrayList above.
		paymentList = payments;
		
		for (int i = 0; i < hodeList.size(); i++) {
			hodeObject hode = hodeList.get(i);
			// Concatenating with "" turns a null reference into the text "null", so the comparison
			// below does not fail on null.
			String annenref = hode.getAnnenref1()+"";
			if(annenref.equalsIgnoreCase(Payout.payOutVareid) || annenref.equalsIgnoreCase(Payin.payInVareid)){
				BigDecimal amount = hode.getFakturabelop();
				orderTotal = orderTotal.add(amount);
				returnAmountTotal = returnAmountTotal.add(amount);
			}else{
				orderList.add(hode);
				orderTotal = orderTotal.add(hode.getFakturabelop());
			}
		}
		System.out.println("=============================");
		System.out.println("orderTotal: "+orderTotal);
		// For example, orders of 100 and 200 plus a pay-in head of 50 give orderTotal 350 and an
		// average of 300 / 2 = 150.00.
		if (!orderList.isEmpty()) {
			// The regular orders' sum (returnAmountTotal holds only the pay-in and pay-out rows
			// here) over their number. It stays zero when there are no regular orders.
			ordersAverageTotal = orderTotal.subtract(returnAmountTotal).divide(new BigDecimal(orderList.size()), 2, BigDecimal.ROUND_HALF_UP);
		}
		
		// Only rows with hodeid above zero count. Positive paid amounts are summed, and rows with
		// zero paid add their positive return amount to returnAmountTotal. Rows with negative paid
		// are ignored.
		for (paymenttransObject t : payments) {
			if(t.getHodeid() > 0 ){
				if(t.getPaid().compareTo(BigDecimal.ZERO) > 0){
					paymentsTotal = paymentsTotal.add(t.getPaid());
				}
				if(t.getPaid().compareTo(BigDecimal.ZERO) == 0 && t.getReturnamount().compareTo(BigDecimal.ZERO) > 0){
					returnAmountTotal = returnAmountTotal.add(t.getReturnamount());
				}
			}
		}
		System.out.println("paymentsTotal: "+paymentsTotal);
		// For example, paid 300 and 200, a zero-paid return of 20 and a pay-in head of 50 give 500
		// + 70 = 570.
		paymentsTotal = paymentsTotal.add(returnAmountTotal);
		
		System.out.println("paymentsSubTotal: "+paymentsTotal);
		System.out.println("returnAmountTotal: "+returnAmountTotal);
		System.out.println("=============================");
	}
	
	public String getBankBagID() {
		return bankBagID;
	}
	
	public void setBankBagID(String bankBagID) {
		this.bankBagID = bankBagID;
	}
	
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
	public String getNotes() {
		return notes;
	}
	
	public static BigDecimal getCashStartupValue() {
		return cashStartupValue;
	}
	
	public static void setCashStartupValue(BigDecimal cashStartupValue) {
		CashSettlementModel.cashStartupValue = cashStartupValue;
	}
	
	public List<hodeObject> getOrderList() {
		return orderList;
	}
	
	public List<paymenttransObject> getPaymentList() {
		return paymentList;
	}
	
	public BigDecimal getOrderTotal() {
		return orderTotal;
	}
	
	public BigDecimal getOrdersAverageTotal() {
		return ordersAverageTotal;
	}
	
	public BigDecimal getPaymentsTotal() {
		return paymentsTotal;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

    /**
     * t must be non-null, since its runtime class builds the context. On a JAXBException, the
     * empty result is returned.
     */
    public String getSessionTransactionXml(final Transaction t) {
		final String result = "";
		final StringWriter sw = new StringWriter();
		try {
          final javax.xml.bind.JAXBContext carContext = javax.xml.bind.JAXBContext.newInstance(((Object) t)
                   .getClass());
			final Marshaller carMarshaller = carContext.createMarshaller();
			carMarshaller.marshal(t, sw);
			return sw.toString();

		} catch (final JAXBException e) {

			System.out.println("Transaction error : " + e);
		}

		return result;
	}
    
	/**
	 * Returns null on a JAXBException.
	 */
	public byte[] getSessionZITASXml() {
    
		
		final ZITAS zitas = new ZITAS();
		zitas.getTransaction().add(transaction);
		final ByteArrayOutputStream sw = new ByteArrayOutputStream();
		try {
			final javax.xml.bind.JAXBContext carContext = javax.xml.bind.JAXBContext.newInstance(((Object) zitas)
					.getClass());
			final Marshaller carMarshaller = carContext.createMarshaller();
			carMarshaller.marshal(zitas, sw);
			return sw.toByteArray();

		} catch (final JAXBException e) {

			System.out.println("ZITAS error : " + e);
		}

		return null;
	}

	/**
	 * Builds a new ZITAS on each call, holding whatever setTransaction stored.
	 */
	public ZITAS getCurrentZITAS() {
		final ZITAS zitas = new ZITAS();
		zitas.getTransaction().add(transaction);
		
		return zitas;
	}
}
