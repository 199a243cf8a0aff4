/*
 * Creates and lists cash-register records in the anleggsregisterObject table through DBService;
 * the department text "KASSEPUNKTER" links the two, since one writes it and the other filters on
 * it.
 */
package com.brilevel.cashregister.core.ui.system;

import com.zirius.dataObjects.anleggsregisterObject;
import com.zirius.db.DBService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemUtil {

	public static void newCashRegister(String name){
		Date now = new Date();
		DBService data = new DBService(anleggsregisterObject.class);
		data.ny();

			anleggsregisterObject anl = new anleggsregisterObject();
			anl.setDbkey(null);
			anl.setNavn(name);
			anl.setAvdelingnavn("KASSEPUNKTER");
			// The note and the acquisition date use the same Date instance, so both carry one
			// timestamp.
			anl.setNotat("Nytt kasse punkt med navn "+name+" opprettet : "+now.toString());
			anl.setAnskaffelsesdato(now);
			anl.setPassiv(false);
			data.lagre(anl);
	}

	public static List<anleggsregisterObject> getCashRegisterList(){
		List<anleggsregisterObject> list = new ArrayList<anleggsregisterObject>();
		DBService data = new DBService(anleggsregisterObject.class);
		// The list from getAll().getLinjer() replaces the empty ArrayList made above.
		data.addPersistentWhere(" avdelingsnavn='KASSEPUNKTER'");
		data.useLimit(false);
		list = data.getAll().getLinjer();
		return list;
	}

}
