/*
 * Returns the open-items-per-customer report, reusing a stored copy keyed by year and term unless
 * a customer is given, otherwise building one through a report queue filtered by posting value and
 * optional customer.
 */
package com.brilevel.cashregister.customer;

import com.zirius.cms.CmsReportUtil;
import com.zirius.olfi.modules.report.printer.reportQue;
import com.zirius.olfi.modules.utvalg.parameters;

import java.util.Hashtable;

import net.sf.jasperreports.engine.JasperPrint;

public class CustomerUtils {

	public static JasperPrint getAApenPostKunde(final int year, final int termin,final  String foringFra,final  String foringTil,int kundeid) {
		// The key joins year and term with a dash, so year 2023 and term 4 give "2023-4".
		JasperPrint report=CmsReportUtil.getReportByProperty("AAPENPOSTKUNDER", year+"-"+termin);
		String kundeWhere="";
		if (kundeid>0) {
			kundeWhere=" and reskontroposter.reskontronr="+kundeid+" ";
		}
		// A positive customer id always skips the stored report so the customer filter is applied.
		if (report!=null && kundeid<=0){
			return report; 
		}
		try{
			reportQue queue=new reportQue();
			parameters params=new parameters();
			Hashtable<String, String> fra=new Hashtable<String,String>();
			Hashtable<String, String> til=new Hashtable<String,String>();
			
			til.put("foring", foringTil);
			
			params.setFra(fra);
			params.setTil(til);
			report = queue.addReport2("Aapne poster kunder_pr_dato", 
					"where "
					+ " reskontroposter.foring <="+Integer.parseInt(foringTil)+kundeWhere,3,params);
			return report;
		}catch(Exception e){
			return null;
		}
	}	
}
