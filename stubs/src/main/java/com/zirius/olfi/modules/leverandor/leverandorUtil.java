// Stand-in for the ERP framework's supplier helpers (table leverandor).
package com.zirius.olfi.modules.leverandor;

import com.zirius.dataObjects.leverandorObject;
import com.zirius.db.EntityService;

public class leverandorUtil {
	public static leverandorObject getLeverandor(int leverandorid) {
		return EntityService.get(leverandorObject.class, leverandorid);
	}
}
