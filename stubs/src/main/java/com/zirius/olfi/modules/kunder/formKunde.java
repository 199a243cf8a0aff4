// Stand-in for the ERP framework's customer form (table kunde).
package com.zirius.olfi.modules.kunder;

import com.zirius.dataObjects.kundeObject;
import com.zirius.olfi.tool.RecordForm;

public class formKunde extends RecordForm<kundeObject> {
	public formKunde() {
		super(kundeObject.class, "Kunde", "navn:Navn", "adresse1:Adresse", "adresse2:Adresse 2", "postnrid:Postnr", "poststed:Poststed",
				"telefon:Telefon", "mobil:Mobil", "email:E-post", "webadresse:Nettsted", "orgnr:Org.nr", "eannr:EAN-nr",
				"prisavtaleid:Prisavtale", "linjerabatt:Linjerabatt %", "kredittbelop:Kredittgrense", "notater:Notater");
	}
}
