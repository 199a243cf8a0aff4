/*
 * Builds a cash-register event report for one session and workstation by running aggregate SQL
 * queries over order head, order line, payment and log tables, and can serialize a finished report
 * to XML. getReport is the entry point: it fills the header from POS and Workbench static state,
 * then calls each helper in turn. Each list helper appends rows to the live list of a container
 * that getReport created and then attaches. The helpers share no fields; each opens and closes its
 * own jData connection in try-with-resources. The result is usually passed to ReportToXml, which
 * marshals it into UTF-8 bytes.
 */
package com.brilevel.cashregister.report;

import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportCorrLines;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportCorrLines.ReportCorrLine;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportPayIns;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportPayIns.ReportPayIn;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportPayOuts;
import cashregister.taxation.standardauditfile.no.Auditfile.Company.Location.Cashregister.Event.EventReport.ReportPayOuts.ReportPayOut;
import cashregister.taxation.standardauditfile.no.Debitcredittype;

import com.zirius.client.util.XmlUtils;
import com.zirius.core.Workbench;
import com.zirius.dataObjects.paymenttransObject;
import com.zirius.db.DBService;
import com.zirius.db.jData;
import com.brilevel.cashregister.core.POS;
import com.brilevel.cashregister.menu.actions.Payin;
import com.brilevel.cashregister.menu.actions.Payout;
import com.brilevel.logger.PosLogUtil;
import com.brilevel.logger.saftcodes.EventCodes;
import com.brilevel.logger.saftcodes.TransactionCodes;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Holds only static helpers. The public constructor does nothing, so an instance carries no state.
 */
public class POSReportHelper {

    public POSReportHelper() {
        
    }
    
    /**
     * Returns the report as pretty-printed UTF-8 XML bytes. The report is wrapped in a JAXBElement
     * whose QName supplies the root element name and namespace in the output.
     */
    public static byte[] ReportToXml(EventReport r) throws JAXBException {
    	ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
    	// A new JAXBContext is built on every call, so each serialization pays the context setup
    	// cost again.
    	JAXBContext jaxbContext = JAXBContext.newInstance(EventReport.class);
        Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
        // output pretty printed
        jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,
           true);
        jaxbMarshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        QName _EventReport_QNAME = new QName("urn:StandardAuditFile-Taxation-CashRegister:NO", "EventReport");

        // The null scope marks the element as global, so the root is written with the namespace
        // given in the QName above.
        jaxbMarshaller.marshal(new JAXBElement(_EventReport_QNAME, EventReport.class, null, r), byteArrayOutputStream);

        // The stream is in memory and never throws on write, so the bytes are complete once
        // marshal returns.
        byte[] rawReport =  byteArrayOutputStream.toByteArray();
        return rawReport;
    }

    /**
     * this is where all numbers are tallied and the Event receport generated
     * @param sessionID
     * @param workStationID
     * @param text
     * @return
     * @throws DatatypeConfigurationException
     */
    public static EventReport getReport(String sessionID, String workStationID, String text) throws DatatypeConfigurationException    {
		
		// The last settlement time goes to stderr only. The same value is used below to count cash
		// drawer openings and in the correction-line lookup.
		System.err.println(POS.getLastSettlementTime());
    	// One timestamp feeds both the report date and the report time, so the two fields always
    	// agree.
    	XMLGregorianCalendar now = XmlUtils.getXMLGregorianCalendarFromDate(new Date());

    	EventReport r = new EventReport();
		// The report ID is the constant "1" for every report. The caller's text becomes the report
		// type.
		r.setReportID("1");
		r.setReportType(text);
		r.setCompanyIdent(Workbench.getFirma().getOrgnr());
		r.setCompanyName(Workbench.getFirma().getNavn());
		r.setReportDate(now);
		r.setReportTime(now);
		r.setRegisterID(POS.getWorkstationID());
		EventReport.ReportTotalCashSales totalCashSales=new EventReport.ReportTotalCashSales();
		// The cash sales total is taken from the order heads of the given session and workstation
		// only.
		totalCashSales.setTotalCashSaleAmnt(getTotalCashSales(sessionID, workStationID));
		r.setReportTotalCashSales(totalCashSales);

		EventReport.ReportArtGroups reportArtGroups = new EventReport.ReportArtGroups();
		// The JAXB getter returns the container's own list, so rows the helper adds are already in
		// reportArtGroups before it is set on the report. The same pattern repeats for the next
		// four sections.
		List<EventReport.ReportArtGroups.ReportArtGroup> reportArtGroupList = reportArtGroups.getReportArtGroup();
		getReportArtGroupList(reportArtGroupList, sessionID, workStationID);
		r.setReportArtGroups(reportArtGroups);

		EventReport.ReportEmpArtGroups reportEmpArtGroups = new EventReport.ReportEmpArtGroups();
		List<EventReport.ReportEmpArtGroups.ReportEmpArtGroup> reportEmpArtGroupList = reportEmpArtGroups.getReportEmpArtGroup();
		getReportEmpGroupList(reportEmpArtGroupList, sessionID, workStationID);
		r.setReportEmpArtGroups(reportEmpArtGroups);

		EventReport.ReportPayments reportPayments = new EventReport.ReportPayments();
		List<EventReport.ReportPayments.ReportPayment> reportPaymentList = reportPayments.getReportPayment();
		getReportPaymentList(reportPaymentList, sessionID, workStationID);
		r.setReportPayments(reportPayments);

		EventReport.ReportEmpPayments reportEmpPayments = new EventReport.ReportEmpPayments();
		List<EventReport.ReportEmpPayments.ReportEmpPayment> reportEmpPaymentList = reportEmpPayments.getReportEmpPayment();
		getReportEmpPaymentList(reportEmpPaymentList, sessionID, workStationID);
		r.setReportEmpPayments(reportEmpPayments);

		EventReport.ReportCashSalesVat reportCashSalesVat= new EventReport.ReportCashSalesVat();
		List<EventReport.ReportCashSalesVat.ReportCashSaleVat> reportCashSaleVatList = reportCashSalesVat.getReportCashSaleVat();
		getReportCashSalesVat(reportCashSaleVatList, sessionID, workStationID);
		r.setReportCashSalesVat(reportCashSalesVat);

		r.setReportOpeningChangeFloat(new BigDecimal(POS.getCashAmountStartup()));	//Amount of deposit at opening.
		// Drawer openings are counted since the last settlement time rather than by session. The
		// int count goes through string concatenation to become a BigInteger.
		r.setReportOpenCashBoxNum(new BigInteger(PosLogUtil.getOpenCashBoxNum(workStationID,EventCodes.OpenCashDrawer,POS.getLastSettlementTime()) + ""));	//Count.
		// Receipt counts come from the log by event code for this session and workstation. Each
		// amount beside them comes from getReceiptAmnt with the same code.
		r.setReportReceiptNum(new BigInteger(PosLogUtil.getReceiptNum(sessionID,workStationID,EventCodes.SalesReceipt) + ""));	//Count.
		r.setReportReceiptCopyNum(new BigInteger(PosLogUtil.getReceiptNum(sessionID,workStationID,EventCodes.CopyReceipt) + ""));	//Count of copy receipts handled during performing event.
		r.setReportReceiptCopyAmnt(getReceiptAmnt(sessionID,workStationID,EventCodes.CopyReceipt));	//Summ of all copy receipts for the performing event.
		r.setReportReceiptProformaNum(new BigInteger(PosLogUtil.getReceiptNum(sessionID,workStationID,EventCodes.ProFormaReceipt) + ""));	//Count of proforma receipts handled during performing event.
		r.setReportReceiptProformaAmnt(getReceiptAmnt(sessionID,workStationID,EventCodes.ProFormaReceipt));	//Summ of all proforma receipts for the performing event.
		r.setReportTrainingNum(new BigInteger(PosLogUtil.getReceiptNum(sessionID,workStationID,EventCodes.TrainingReceipt) + ""));	//Count of training receipts handled during performing event.
		r.setReportTrainingAmnt(getReceiptAmnt(sessionID,workStationID,EventCodes.TrainingReceipt));	//Summ of all training receipts for the performing event.
		r.setReportReceiptDeliveryNum(new BigInteger(PosLogUtil.getReceiptNum(sessionID,workStationID,EventCodes.DeliveryReceipt) + ""));	//Count of delivery receipts handled during performing event.
		r.setReportReceiptDeliveryAmnt(getReceiptAmnt(sessionID,workStationID,EventCodes.DeliveryReceipt));	//Summ of all delivery receipts for the performing event.
		
		// Discount and void figures are always reported as zero, whatever happened in the session.
		r.setReportDiscountNum(BigInteger.ZERO);	//Count of discounts performed.
		r.setReportDiscountAmnt(BigDecimal.ZERO);	//Sum of discounts performed.
		r.setReportVoidTransNum(BigInteger.ZERO);	//Count of voided transactions.
		r.setReportVoidTransAmnt(BigDecimal.ZERO);	//Summ of voided transactions.

		r.setReportPayOuts(getReportPayOut(sessionID, workStationID));	//Summ of pay outs.
		r.setReportPayIns(getReportPayIn(sessionID, workStationID));	//Summ of pay ins.
		// Correction lines are read with a prepared statement. Any failure there is swallowed, and
		// an empty container is still set.
		r.setReportCorrLines(getCorrectionLines(sessionID, workStationID,POS.getLastSettlementTime()));
		
		// A single placeholder row with type "None" and zero count and amount is always added. The
		// report therefore never carries an empty other-corrections section.
		EventReport.ReportOtherCorrs reportOtherCorrs = new EventReport.ReportOtherCorrs();
		// not implemented in pos system
		EventReport.ReportOtherCorrs.ReportOtherCorr  reportOtherCorr=new EventReport.ReportOtherCorrs.ReportOtherCorr();
		reportOtherCorr.setOtherCorrAmnt(BigDecimal.ZERO);
		reportOtherCorr.setOtherCorrNum(BigInteger.ZERO);
		reportOtherCorr.setOtherCorrType("None");
		reportOtherCorrs.getReportOtherCorr().add(reportOtherCorr);
		r.setReportOtherCorrs(reportOtherCorrs);
		
		// All three grand totals start at zero, so a query with no row leaves its total at zero.
		BigDecimal grandTotal=BigDecimal.ZERO;
		BigDecimal grandTotalNetto=BigDecimal.ZERO;
		BigDecimal grandTotalReturn=BigDecimal.ZERO;
		try (jData sql=new jData()){
			// The grand total covers every STATHODE row of the workstation with SESSIONID above 0,
			// across all sessions and not just the current one.
			sql.query("select SUM(fakturabelop) GT from STATHODE where WORKSTATIONID='"+workStationID+"' and STATHODE.SESSIONID>0");
			if(sql.gotoFirst()) {
				grandTotal=sql.getPropertyBigDecimalNotNull("GT");
			}
		}
		r.setReportGrandTotalSales(grandTotal);
		try(jData sql=new jData()) {
			// Lines with negative quantity are returns, and their amounts including VAT are
			// negative. For example, lines of -200 and -100 sum to -300, and negate() turns that
			// into 300.
			String qry="SELECT sum(statlinje.BELOPINKMVA) AS GTRETURN FROM STATHODE, STATLINJE  where WORKSTATIONID='"+workStationID+"' "+
			" and stathode.stathodeid = statlinje.STATHODEID "+
			" and statlinje.ANTALL<0 and STATHODE.SESSIONID>0";
			sql.query(qry);
			if(sql.gotoFirst()) {
				grandTotalReturn=sql.getPropertyBigDecimalNotNull("GTRETURN").negate();
			}
		}
		r.setReportGrandTotalReturn(grandTotalReturn);
		
		// Net is gross minus returns. With a grand total of 5000 and returns of 300, the net sales
		// come to 4700.
		r.setReportGrandTotalSalesNet(grandTotal.subtract(grandTotalReturn));

		return r;

    }

	/**
	 * returns the total amount of cash sales
	 * @param sessionID
	 * @param workstationID
	 * @return
	 */
	static BigDecimal getTotalCashSales(String sessionID, String workstationID) {
		// Sums invoice amounts of order heads with ORDRETYPEID 901 for the given session and
		// workstation. Both IDs are compared as quoted strings.
		String qry="select SUM(fakturabelop) AS totalCashSales from hode where hode.ORDRETYPEID="+
				901+
				" and sessionid='"+sessionID+"'"+
				" and workstationid='"+workstationID+"'";

		try(jData sql=new jData()) {
			sql.query(qry);
			if(sql.gotoFirst()) {
				return sql.getPropertyBigDecimalNotNull("totalCashSales");
			}
		}
		// Reached only when the query yields no first row.
		return BigDecimal.ZERO;
	}

	/**
	 * Gets the report of cash sales for each article group in the session
	 * @param reportArtGroupList
	 * @param sessionID
	 * @param workStationID
	 * @return
	 */
	public static List<EventReport.ReportArtGroups.ReportArtGroup> getReportArtGroupList(List<EventReport.ReportArtGroups.ReportArtGroup> reportArtGroupList, String sessionID, String workStationID) {
    	// Groups the lines of matching order heads by the item's KONTOKODEID. AMOUNT is the sum
    	// including VAT, and COUNT counts lines, not units sold: two lines of quantity 3 give a
    	// COUNT of 2.
    	try (jData sql=new jData()){
			String qry="SELECT " +
					"varer.KONTOKODEID AS ID, " +
					"sum(linje.BELOPINKMVA) AS AMOUNT, " +
					"COUNT(LINJEID) AS COUNT " +
					" FROM linje " +
					"inner JOIN varer ON linje.VAREID=varer.VAREID\n" +
					"INNER JOIN hode ON hode.ORDRETYPEID="+
					901+
					" and hode.SESSIONID='"+sessionID+"' " +
					"and hode.HODEID=linje.HODEID " +
					"AND hode.WORKSTATIONID='"+ workStationID +"' " +
					"GROUP BY varer.KONTOKODEID";
			sql.query(qry);
			System.out.println(sql);
			// gotoFirst returning false means no rows, and the list is then left unchanged.
			if(sql.gotoFirst()){
				do {
					EventReport.ReportArtGroups.ReportArtGroup  reportArtGroup=new EventReport.ReportArtGroups.ReportArtGroup();
					reportArtGroup.setAccDesc(sql.getPropertyString("ID"));//TODO get Description
					// The same KONTOKODEID value is used as the description, the account ID and
					// the group ID.
					String id= sql.getPropertyString("ID");
					BigDecimal amount=sql.getPropertyBigDecimal("AMOUNT");
					BigDecimal count=sql.getPropertyBigDecimal("COUNT");
					reportArtGroup.setAccID(id);//TODO fix
					reportArtGroup.setArtGroupAmnt(amount);
					reportArtGroup.setArtGroupID(id);//TODO fix
					reportArtGroup.setArtGroupNum(count);
					reportArtGroupList.add(reportArtGroup);
					System.out.println("Adding to reportArtGroupList id: "+id+" COUNT: "+count+" sum: "+amount);
				}while (sql.gotoNext());
			}

		}
		// Returns the list it was given, so callers that pass a container's list can ignore the
		// result.
		return reportArtGroupList;
	}

	/**
	 * Gets the Report of employees in regards to cash sales.
	 * @param reportEmpArtGroupList
	 * @param sessionID
	 * @param workstationID
	 * @return
	 */
	public static List<EventReport.ReportEmpArtGroups.ReportEmpArtGroup> getReportEmpGroupList(List<EventReport.ReportEmpArtGroups.ReportEmpArtGroup> reportEmpArtGroupList, String sessionID, String workstationID) {
		// Groups lines by article group and line seller. The seller name comes from the join on
		// the head's seller, so it matches the grouping only where head and line share a seller.
		try (jData sql=new jData()){
			String qry="SELECT " +
					"linje.SELGERID AS SELGERID," +
					"selger.NAVN AS SELGERNAVN, " +
					"varer.KONTOKODEID AS ID, " +
					"selger.NAVN AS SELGERNAVN,  " +
					"sum(linje.BELOPINKMVA) AS AMOUNT, " +
					"COUNT(LINJEID) AS COUNT " +
					" FROM linje\n" +
					"inner JOIN varer ON linje.VAREID=varer.VAREID\n" +
					"INNER JOIN hode ON hode.ORDRETYPEID="+
					901+
					" and hode.SESSIONID='"+sessionID+"' " +
					"and hode.HODEID=linje.HODEID " +
					"AND hode.WORKSTATIONID='"+ workstationID+"' " +
					" INNER JOIN selger ON hode.SELGERID=selger.SELGERID "+

					"GROUP BY varer.KONTOKODEID, linje.SELGERID";
			sql.query(qry);
			System.out.println(sql);
			if(sql.gotoFirst()){
				do {
					EventReport.ReportEmpArtGroups.ReportEmpArtGroup  reportEmpGroup=new EventReport.ReportEmpArtGroups.ReportEmpArtGroup();

					// The description joins group ID and seller name, e.g. group 12 and seller
					// NAME give "12:NAME".
					reportEmpGroup.setAccDesc(sql.getPropertyint("ID")+":"+sql.getPropertyNotNull("SELGERNAVN"));
					String id= sql.getPropertyNotNull("ID");
					BigDecimal amount=sql.getPropertyBigDecimal("AMOUNT");
					BigDecimal count=sql.getPropertyBigDecimal("COUNT");
					// The seller ID fills AccID and the article group fills ArtGroupID. AMOUNT and
					// COUNT mean the same as in getReportArtGroupList.
					reportEmpGroup.setAccID(sql.getPropertyString("SELGERID"));
					reportEmpGroup.setArtGroupAmnt(amount);
					reportEmpGroup.setArtGroupID(sql.getPropertyNotNull("ID")+"");
					reportEmpGroup.setArtGroupNum(count);
					reportEmpArtGroupList.add(reportEmpGroup);
				}while (sql.gotoNext());
			}

		}
		return reportEmpArtGroupList;
	}

	private static List<EventReport.ReportPayments.ReportPayment> getReportPaymentList(List<EventReport.ReportPayments.ReportPayment> reportPaymentList, String sessionID, String workstationID) {
		try (jData sql=new jData()){
			// Sums paid totals of payment transactions on matching order heads, one row per means
			// number and description pair.
			String qry="SELECT paymenttrans.MEDIANMBR AS ID," +
					"paymenttrans.DESCRIPTION AS DESCRIPTION, " +
					"sum(paymenttrans.PAIDTOTAL) AS AMOUNT, " +
					"COUNT(PAYMENTTRANSID) AS COUNT " +
					" FROM paymenttrans " +
					"INNER JOIN hode ON hode.ORDRETYPEID="+ 901+
					" and hode.SESSIONID='"+sessionID+"' " +
					" and hode.HODEID=paymenttrans.HODEID " +
					"AND hode.WORKSTATIONID='"+ workstationID+"' " +

					"GROUP BY paymenttrans.MEDIANMBR, paymenttrans.DESCRIPTION";
			sql.query(qry);
			System.out.println(sql);
			if(sql.gotoFirst()){
				do {
					EventReport.ReportPayments.ReportPayment reportPayment=new EventReport.ReportPayments.ReportPayment();
					reportPayment.setAccDesc(sql.getPropertyString("DESCRIPTION"));//TODO get Description
					String id= sql.getPropertyString("ID");
					String desc= sql.getPropertyString("DESCRIPTION");
					BigDecimal amount=sql.getPropertyBigDecimal("AMOUNT");
					BigDecimal count=sql.getPropertyBigDecimal("COUNT");
					reportPayment.setAccID(id);//TODO fix
					reportPayment.setPaymentAmnt(amount);
					// COUNT is whole, so toBigInteger drops nothing.
					reportPayment.setPaymentNum(count.toBigInteger());
					reportPayment.setPaymentType(desc);

					reportPaymentList.add(reportPayment);
					// The description doubles as both AccDesc and PaymentType, and the means
					// number becomes AccID.
					System.out.println("Adding to payemtslist id: "+id+" COUNT: "+count+" sum: "+amount);
				}while (sql.gotoNext());
			}

		}
		return reportPaymentList;

	}

	public static List<EventReport.ReportEmpPayments.ReportEmpPayment> getReportEmpPaymentList(List<EventReport.ReportEmpPayments.ReportEmpPayment> reportEmpPaymentList, String sessionID, String workstationID) {
		try (jData sql=new jData()){
			// Groups payment transactions by the transaction's seller and means number. The name
			// comes from the seller joined through the order head.
			String qry="SELECT paymenttrans.SELGERID AS SELGERID,"+
					"selger.NAVN AS SELGERNAVN,"+
					"paymenttrans.MEDIANMBR AS PAYMENTID,"+
					"paymenttrans.DESCRIPTION AS DESCRIPTION, " +
					"sum(paymenttrans.PAIDTOTAL) AS AMOUNT, " +
					"COUNT(PAYMENTTRANSID) AS COUNT " +
					" FROM paymenttrans " +
					" INNER JOIN hode ON hode.ORDRETYPEID="+
					901+
					" and hode.SESSIONID='"+sessionID+"' " +
					" and hode.HODEID=paymenttrans.HODEID " +
					"AND hode.WORKSTATIONID='"+ workstationID+"' "+
					" INNER JOIN selger ON hode.SELGERID=selger.SELGERID "+
					" GROUP BY paymenttrans.SELGERID, paymenttrans.MEDIANMBR";
			sql.query(qry);
			System.out.println(sql);
			if(sql.gotoFirst()){
				do {
					EventReport.ReportEmpPayments.ReportEmpPayment reportEmpPayment= new EventReport.ReportEmpPayments.ReportEmpPayment();
					// The description is the payment description, a colon, then the seller name,
					// e.g. "Cash:NAME".
					reportEmpPayment.setAccDesc(sql.getPropertyString("DESCRIPTION")+":"+sql.getPropertyNotNull("SELGERNAVN"));
					String desc= sql.getPropertyString("DESCRIPTION");
					BigDecimal amount=sql.getPropertyBigDecimal("AMOUNT");
					BigDecimal count=sql.getPropertyBigDecimal("COUNT");
					reportEmpPayment.setAccID(sql.getPropertyString("PAYMENTID"));//TODO fix
					reportEmpPayment.setPaymentAmnt(amount);
					reportEmpPayment.setPaymentNum(count.toBigInteger());
					reportEmpPayment.setPaymentType(desc);
					// EmpID takes the seller ID stored on the payment transaction, not the one on
					// the head.
					reportEmpPayment.setEmpID(sql.getPropertyNotNull("SELGERID"));
					reportEmpPaymentList.add(reportEmpPayment);
				}while (sql.gotoNext());
			}

		}
		return reportEmpPaymentList;
	}

	/*
	 * Cash sale amount and vat amount, grouped by vat code.
	 */
	public static List<EventReport.ReportCashSalesVat.ReportCashSaleVat> getReportCashSalesVat(List<EventReport.ReportCashSalesVat.ReportCashSaleVat> reportCashSaleVatList, String sessionID, String workstationID) {
		try (jData sql=new jData()){
			// Sums VAT and gross line amounts per VAT code for matching order heads. MVAPROSENT is
			// read per group, so the code assumes one percentage per VAT code.
			String qry="SELECT " +
					"linje.MVAKODEID," +
					"linje.MVAPROSENT," +
					"SUM(linje.BELOPMVA) AS MVABELOP, " +
					"sum(linje.BELOPINKMVA) AS AMOUNT ," +
					" COUNT(LINJEID) AS COUNT" +
					" FROM linje "+
					" INNER JOIN hode ON hode.ORDRETYPEID="+901+
					" and hode.SESSIONID='"+sessionID+"' " +
					"and hode.HODEID=linje.HODEID " +
					"AND hode.WORKSTATIONID='"+ workstationID+"' "+

					" GROUP BY linje.MVAKODEID";
			sql.query(qry);
			System.out.println(sql);
			if(sql.gotoFirst()){
				do {
					EventReport.ReportCashSalesVat.ReportCashSaleVat reportCashSaleVat=new EventReport.ReportCashSalesVat.ReportCashSaleVat();
					String    id= sql.getPropertyString("MVAKODEID");

					// With a percentage string of "25" and code "3", the description reads "25 %
					// Mvakode : 3".
					reportCashSaleVat.setAccDesc((sql.getPropertyString("MVAPROSENT"))+" %"  +" Mvakode : " +id);
					BigDecimal prosent= sql.getPropertyBigDecimal("MVAPROSENT");
					BigDecimal amount=sql.getPropertyBigDecimal("AMOUNT");
					BigDecimal MVAAmount =sql.getPropertyBigDecimal("MVABELOP");
					BigDecimal count=sql.getPropertyBigDecimal("COUNT");
					reportCashSaleVat.setAccID(id);//TODO fix
					reportCashSaleVat.setCashSaleAmnt(amount);
					reportCashSaleVat.setVatAmnt(MVAAmount);
					reportCashSaleVat.setVatPerc(prosent);
					reportCashSaleVat.setVatCode(id);//Vat Code is the id for vat
					// The VAT amount is always marked as credit (C).
					reportCashSaleVat.setVatAmntTp(Debitcredittype.C);//If tax amount is credit or debit amount C or D
					reportCashSaleVatList.add(reportCashSaleVat);

				}while (sql.gotoNext());
			}

		}
		return reportCashSaleVatList;
	}

	/*
	Gets the total sum of receipts based on the EventCode.
	 */
	public static BigDecimal getReceiptAmnt(String SessionID, String WorkstationID, EventCodes code) {

		try (jData sql=new jData()){
			// Joins log rows of type POS and the given code to order heads via TARGETID. A head
			// logged twice under the same code is summed twice: a receipt of 300 copied twice adds
			// 600.
			String qry="SELECT " +
					"SUM(hode.FAKTURABELOP) AS AMOUNT " +
					"from ziriuslog, hode  " +
					"WHERE TYPE='POS' AND CODE='"+code.getId()+"' "+

					" AND hode.HODEID = ziriuslog.TARGETID "+
					"AND hode.SESSIONID='"+ SessionID +"' " +
					"AND hode.WORKSTATIONID='"+ WorkstationID +"'";

			sql.query(qry);

			if(sql.gotoFirst()){//Only one row is returned.
				return sql.getPropertyBigDecimalNotNull("AMOUNT");
			}
		}
		// Reached only when the query yields no row.
		return BigDecimal.ZERO;
	}
	
	/**
	 * amount of pay outs for the drawer
	 * @param sessionID
	 * @param workstationID
	 * @return
	 */
	public static ReportPayOuts getReportPayOut(String sessionID, String workstationID) {
		// Lists pay-outs as one line per payment transaction whose description equals
		// Payout.payOutVareid, each with count 1. Nothing is aggregated, and no match gives an
		// empty container.
		ReportPayOuts p=new ReportPayOuts();
		List<ReportPayOut> pList = p.getReportPayOut();
		
		DBService<paymenttransObject> data=new DBService<>(paymenttransObject.class);
		// The filter matches workstation, session and description as quoted strings inside a where
		// clause.
		data.addPersistentWhere("workstationid='"+workstationID+"' and sessionid='"+sessionID+
				"' AND DESCRIPTION='"+Payout.payOutVareid+"'");
		List<paymenttransObject> result = data.getResult();
		for (paymenttransObject o : result) {
			ReportPayOut r=new ReportPayOut();
			r.setAccDesc(Payout.payOutVareid);
			// The line amount is the transaction's paid value as returned by getPaid.
			r.setPayOutAmnt(o.getPaid());
			r.setPayOutNum(BigInteger.ONE);
			// The type is the OutPayment transaction code ID turned into a string.
			r.setPayOutType(TransactionCodes.OutPayment.getId()+"");
			pList.add(r);
		}

		return p;
	}

	/**
	 * Get pay in amounts for the session and workstationand adds to list in report
	 * @param sessionID
	 * @param workstationID
	 * @return
	 */
	public static ReportPayIns getReportPayIn(String sessionID, String workstationID) {
		// Mirrors getReportPayOut for pay-ins, keyed on Payin.payInVareid and tagged with the
		// InPayment code.
		ReportPayIns p=new ReportPayIns();
		List<ReportPayIn> pList = p.getReportPayIn();
		
		DBService<paymenttransObject> data=new DBService<>(paymenttransObject.class);
		data.addPersistentWhere("workstationid='"+workstationID+"' and sessionid='"+sessionID+
				"' AND DESCRIPTION='"+Payin.payInVareid+"'");
		List<paymenttransObject> result = data.getResult();
		for (paymenttransObject o : result) {
			ReportPayIn r=new ReportPayIn();
			r.setAccDesc(Payin.payInVareid);
			r.setPayInAmnt(o.getPaid());
			r.setPayInNum(BigInteger.ONE);
			r.setPayInType(TransactionCodes.InPayment.getId()+"");
			pList.add(r);
		}

		return p;
	}

	/**
	 * get correction lines from Zirius logs
	 * @param sessionID
	 * @param workstationID
	 * @param lastSettlementTime
	 * @return
	 */
	private static ReportCorrLines getCorrectionLines(String sessionID,String workstationID, Date lastSettlementTime) {
		ReportCorrLines r=new ReportCorrLines();
		List<ReportCorrLine> rList = r.getReportCorrLine();
		
		System.err.println("lastSettlementTime : "+lastSettlementTime);
		try (jData sql=new jData()){
			// One aggregate row without GROUP BY: the number of POS correction log entries and the
			// numeric sum of their MESSAGE values. TARGETID holds "head:line", and the part before
			// the colon must be a head of this session, e.g. "1001:5" matches head 1001. IFNULL
			// turns an empty sum into 0.
			String query = "SELECT " +
					"COUNT(LOGID) AS COUNT, " +
					" IFNULL(SUM(MESSAGE),0) AS AMOUNT " +
					"   from ziriuslog\n" +
					" WHERE SUBSTR(TARGETID,1,(LOCATE(':', TARGETID)-1)) in (select hodeid from hode where hode.ORDRETYPEID="+
					901+
					" AND  hode.SESSIONID=?" +
					" AND  hode.WORKSTATIONID=?" +
					" ) AND TYPE=?" +
					" AND CODE=?" +
					" AND ziriuslog.REFID=? ";
			String query_old = "SELECT " +
					"SUBSTR(TARGETID,1,(LOCATE(':', TARGETID)-1)) AS HODEID," +
					"SUBSTR(TARGETID,(LOCATE(':', TARGETID)+1)) AS LINJEID," +
					"COUNT(LOGID) AS COUNT, " +
					" IFNULL(SUM(MESSAGE),0) AS AMOUNT " +
					"   from ziriuslog, hode  " +
					" WHERE  hode.ORDRETYPEID="+
					901+
					" AND hode.SESSIONID=?" +
					" AND  hode.WORKSTATIONID=?" +
					" AND TYPE=?" +
					" AND CODE=?" +
					" AND ziriuslog.REFID=?";

			System.out.println(query);

			// The order must follow the placeholders: session, workstation, log type, correction
			// code, then the workstation again for REFID.
			Object[] params= new Object[]{
					sessionID,
					workstationID,
					"POS",
					TransactionCodes.Correction.getId()+"",
					workstationID
			};

			ResultSet rs = sql.queryPreparedStatment(query,params);
			// Since the aggregate always yields one row, one correction line is added even when
			// the count is 0.
			if(rs.first()){
				do {

					ReportCorrLine line=new ReportCorrLine();
					line.setCorrLineType("None");//todo connect to corrtype
					// The int count goes through a string to become a BigInteger, and the line
					// type is always "None".
					BigInteger count=new BigInteger(rs.getInt("COUNT")+"");
					line.setCorrLineNum(count);
					BigDecimal amount =rs.getBigDecimal("AMOUNT");
					System.err.println("Amount : "+amount+"  count: "+count);
					line.setCorrLineAmnt(amount);
					rList.add(line);

				}while (rs.next());
			}

		}catch (Exception ex) {
			// Any exception is printed and swallowed. The container is returned with whatever
			// lines were added before the failure, possibly none.
			ex.printStackTrace();
		}
		return r;

	}
	
}
