// Stand-in for the ERP framework's templates of default values for new records. This program defines
// no templates, so a new record keeps the values it has.
package com.zirius.olfi.modules.dataForms;

public class MalStore {

	public static void setMalOnObject(Object record) {
	}

	public static void setDefaultMalOnObject(Object record) {
	}
}
