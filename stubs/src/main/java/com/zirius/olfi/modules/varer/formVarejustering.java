// Stand-in for the ERP framework's stock adjustment form: a quantity of a product put into (or,
// negative, taken out of) a warehouse, saved as a varejustering and applied to the stock.
package com.zirius.olfi.modules.varer;

import com.zirius.dataObjects.varejusteringObject;
import com.zirius.gui.utilities.MessageBox;
import com.zirius.olfi.modules.lager.LagerJusteringUtil;
import com.zirius.olfi.modules.lager.LagerUtil;
import com.zirius.olfi.modules.varer.utils.vareUtil;
import com.zirius.olfi.tool.RecordForm;
import java.util.List;

public class formVarejustering extends RecordForm<varejusteringObject> {
	public formVarejustering() {
		super(varejusteringObject.class, "Varejustering", "vareid:Varenr", "lagerid:Lager", "antall:Antall", "bevegtxtnavn:Tekst");
		data.ny().setLagerid(LagerUtil.getDefaultLagerForVare(null));
	}

	/** Applies and saves the adjustment, then starts a new one for the same warehouse. */
	@Override
	public boolean lagre() {
		varejusteringObject j = data.getModel();
		if (vareUtil.getVare(j.getVareid()) == null) {
			MessageBox.createErrorMessageBox("Varejustering", "Varen finnes ikke: " + j.getVareid()).showDialog();
			return false;
		}
		j.setVarenavn(vareUtil.getVare(j.getVareid()).getVarenavn());
		LagerJusteringUtil.commitLagerJustering(List.of(j), false, false);
		if (!super.lagre())
			return false;
		data.ny().setLagerid(j.getLagerid());
		activate();
		return true;
	}
}
