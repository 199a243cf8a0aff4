/*
 * Builds a CashSettlementModel for one workstation and session. It loads heads with ordretypeid
 * 901 and payment rows with updated=0, and returns null if either list is empty. If no payment has
 * id 1 and POS.isNoCashdrawer() is false, a zero-amount payment from PaymentUtil is put first.
 * initZitas then attaches a Transaction holding one SessionData per distinct payment id, which is
 * the data CashSettlementController edits.
 */
package com.brilevel.cashregister.cashsettlement;

import com.zirius.dataObjects.hodeObject;
import com.zirius.dataObjects.paymentObject;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.db.DBService;
import com.zirius.nixdorf.imp.SessionData;
import com.zirius.nixdorf.imp.Transaction;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.core.model.UserModel;
import com.brilevel.cashregister.menu.actions.Payin;
import com.brilevel.cashregister.menu.actions.Payout;
import com.brilevel.cashregister.payment.PaymentUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CashSettlementModelFactory {

	public static CashSettlementModel createCashSettlementModel(final String workstationId){
		// Uses session "0" when none is given.
		return createCashSettlementModel(workstationId,"0");
	}
	
	public static CashSettlementModel createCashSettlementModel(final String workstationId, final String sessionId){
		//Henter hodetrans
		final DBService<hodeObject> hodeService = new DBService<hodeObject>(hodeObject.class);
		hodeService.addPersistentWhere("hode.ordretypeid=901 and hode.workstationid='"+escapeSql(workstationId)+"' and hode.sessionid='"+escapeSql(sessionId)+"'");
		List<hodeObject> orders = hodeService.getResult();
		
		if(orders.isEmpty()){
			return null;
		}
		
		
		final DBService<paymenttransObject> paymentService = new DBService<paymenttransObject>(paymenttransObject.class);
		paymentService.addPersistentWhere("updated=0 and workstationid='"+escapeSql(workstationId)+"' and sessionid='"+escapeSql(sessionId)+"'");
		List<paymenttransObject> payments = paymentService.getResult();
		
		if(payments.isEmpty()){
			return null;
		}
		boolean hasCashPayments = false;
		
		for (paymenttransObject payment : payments) {
			if(payment.getPaymentid() == 1) {
				hasCashPayments = true;
			}
		}
		System.out.println(" Has cash payments ? : "+hasCashPayments);
		
		if(!hasCashPayments && !POS.isNoCashdrawer() ) {
			try {
					paymenttransObject pTrans = PaymentUtil.newPaymentTransCompleteHode(9999, "9999", 1, 1, 
							BigDecimal.ZERO,false, "CASH", "CASH", "", "", "");
					// Any exception from creation or insertion is printed, and the list keeps its
					// earlier rows.
					payments.add(0, pTrans);
			}catch(final Exception e) {
				//Cash not added
				e.printStackTrace();
			}
		}
		
		System.err.println("Orders: "+orders.size()+"    payments: "+payments.size()+" ..");
		
		final CashSettlementModel cashSettlementModel = new CashSettlementModel(orders, payments);
		initZitas(cashSettlementModel, sessionId,workstationId);
		return cashSettlementModel;
	}
	
	// Doubles single quotes so the value cannot break out of a quoted SQL literal
	private static String escapeSql(final String value) {
		// null stays null, which the callers' concatenation writes as the text null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private static void initZitas(final CashSettlementModel model, final String sessionId, final String workstationId) {
		final Date date = new Date();
		final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		final String dateNow = df.format(date);
		
		final Transaction t = new Transaction();
		t.setDate(dateNow);
		// Session time is stored as epoch milliseconds in text form.
		t.setTime(date.getTime()+"");
		t.setOperatorID(UserModel.getSelger().getSelgerid());
		t.setSessionID(sessionId);
		t.setStoreID(POS.getDepartmentID());
		t.setTaNmbr(sessionId);
		t.setWorkstationNmbr(POS.getWorkstationID());
		
		model.setTransaction(t);
		// Payment ids come from the model's list, including any row inserted above.
		Set<Integer> paymentList = PaymentUtil.getPaymentIdListForSession(model.getPaymentList());
		for (Iterator<Integer> iterator = paymentList.iterator(); iterator.hasNext();) {
			int paymentid = iterator.next().intValue();
            final paymentObject payment = PaymentUtil.getPaymentObject(paymentid);
            System.out.println("payment loop : "+paymentid +"   "+payment.getMediadescription());
			BigDecimal total = BigDecimal.ZERO;
			BigDecimal payInAmout = BigDecimal.ZERO;
			BigDecimal payOutAmout = BigDecimal.ZERO;
			
			// Rows are fetched again per payment id. Ordinary rows add paid minus any positive
			// return, so paid 500 with return 20 adds 480. Pay-in and pay-out rows go into their
			// own sums.
			for (paymenttransObject p : PaymentUtil.getPaymentListForSessionByPaymentID(workstationId, sessionId, paymentid)) {
				if(p.getHodeid() > 0 && !p.getDescription().equalsIgnoreCase(Payout.payOutVareid) && !p.getDescription().equalsIgnoreCase(Payin.payInVareid)){
					total = total.add(p.getPaid());
					if(p.getReturnamount().compareTo(BigDecimal.ZERO) > 0){
						total = total.subtract(p.getReturnamount());
					}						
				}
				if(p.getHodeid() > 0 && p.getDescription().equalsIgnoreCase(Payin.payInVareid)) {
					payInAmout = payInAmout.add(p.getPaid());
				}
				if(p.getHodeid() > 0 && p.getDescription().equalsIgnoreCase(Payout.payOutVareid)) {
					payOutAmout = payOutAmout.add(p.getPaid());
					
				}
			}
			String totalString = total.toString();
			final SessionData sessionData = new SessionData();
			sessionData.setOperatorID(UserModel.getSelger().getSelgerid());
			sessionData.setMediaMember(paymentid+"");
			sessionData.setMediaNmbr(paymentid+"");
			sessionData.setSessionDate(dateNow);
			sessionData.setSessionTime(date.getTime()+"");
			sessionData.setIsConfirmed("-1");
			sessionData.setConfirmedByOperatorID(UserModel.getSelger().getSelgerid());
			sessionData.setWorkstationID(POS.getWorkstationID());
			sessionData.setWorkstationGroupID("default");
			sessionData.setDateOfCreation(date.toString());
			sessionData.setTimeOfCreation(date.getTime()+"");
			sessionData.setExpectedAmount(totalString);
			String ZERO = BigDecimal.ZERO.toString();
			final BigDecimal countedValue = BigDecimal.ZERO;
			sessionData.setDeclaredAmount(countedValue.toString());

			// Declared starts at zero, while the original declared amount keeps the computed
			// total.
			sessionData.setOriginalDeclaredAmount(totalString);
			
			
			sessionData.setDifferenceAmount(ZERO);
			sessionData.setPayInAmout(payInAmout.toString());
			// Stored negated, so pay-out rows paid 150 become "-150". The controller's sales
			// formula subtracts this, which adds 150.
			sessionData.setPayOutAmount(payOutAmout.negate().toString());
			sessionData.setPickupAmount(ZERO);
			
		
			sessionData.setSessionID(sessionId);
			sessionData.setSettledAutomatically("-1");
			
			// Only payment id 1 gets a float start from POS.getCashAmountStartup(); all others get
			// "0".
			if(paymentid == 1) {
				sessionData.setFloatStartAmount(POS.getCashAmountStartup()+"");
				System.out.println("kassabeholdning for kontant betalingsmiddel : "+payment.getFixedfloatamount().toString() + " / fra rep  : "+POS.getCashAmountStartup());
			}else{
				sessionData.setFloatStartAmount("0");
			}
			t.getSessionData().add(sessionData);
		}
	}
	
	
}
