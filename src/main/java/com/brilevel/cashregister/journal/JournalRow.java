/*
 * Wraps a ziriuslog entry as a table row with an extra codeName column. The constructor copies
 * every matching bean property from the source, then resolves the code to a translated name,
 * trying EventCodes first and TransactionCodes second, and keeps the raw code when neither
 * matches.
 */
package com.brilevel.cashregister.journal;

import com.zirius.dataObjects.ziriuslogObject;
import com.brilevel.logger.saftcodes.EventCodes;
import com.brilevel.logger.saftcodes.TransactionCodes;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.beanutils.PropertyUtils;

public class JournalRow extends ziriuslogObject {
	
	private String codeName;
	
	static List<JournalRow> fromList(List<ziriuslogObject> list) {
		List<JournalRow> elements = new ArrayList<JournalRow>();
		for(ziriuslogObject l : list)
			elements.add(new JournalRow(l));
		return elements;
	}
	
	public JournalRow(){}
	
	public JournalRow(ziriuslogObject src) {
		try {
			// A failed copy is logged and construction continues, leaving uncopied properties at
			// their defaults.
			PropertyUtils.copyProperties(this, src);
		} catch (IllegalAccessException ex) {
			Logger.getLogger(JournalRow.class.getName()).log(Level.SEVERE, null, ex);
		} catch (InvocationTargetException ex) {
			Logger.getLogger(JournalRow.class.getName()).log(Level.SEVERE, null, ex);
		} catch (NoSuchMethodException ex) {
			Logger.getLogger(JournalRow.class.getName()).log(Level.SEVERE, null, ex);
		}
		
		EventCodes find;
		// Default when no lookup matches; for example, a code found in neither enum is shown as
		// the raw code string.
		codeName = src.getCode();
		if((find = EventCodes.find(src.getCode())) != null)
			codeName = find.getTranslatedName();
		else
		{
			TransactionCodes find1;
			if((find1 = TransactionCodes.find(src.getCode())) != null)
				codeName = find1.getTranslatedName();
		}
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
}
