// Stand-in for the ERP framework's product form (table varer).
package com.zirius.olfi.modules.varer;

import com.zirius.gui.components.overlay.OverlayPanel;
import com.zirius.olfi.modules.ordre.utils.OrdreUtils;
import com.zirius.olfi.tool.RecordForm;
import com.zirius.dataObjects.varerObject;
import java.awt.Window;
import javax.swing.SwingUtilities;

public class formVarer extends RecordForm<varerObject> {
	public formVarer() {
		super(varerObject.class, "Vare", "vareid:Varenr", "varenavn:Navn", "sokenavn:Søkenavn", "enhetsalg:Salgsenhet", "salgspris:Pris eks. mva",
				"salgsprisinkmva:Pris ink. mva", "kostpris:Kostpris", "mvakodeid:Mva-kode", "varegruppeid:Varegruppe", "lagerstyring:Lagerstyrt",
				"passivkode:Passiv");
		addButton("Lagre og lukk", this::saveAndClose);
	}

	/** Saves the product with the VAT rate of its VAT code. */
	@Override
	public boolean lagre() {
		data.getModel().setMvaprosent(OrdreUtils.getMvaProsent(data.getModel().getMvakodeid()));
		return super.lagre();
	}

	/** Saves and closes the overlay or window showing the form. */
	public void saveAndClose() {
		if (!lagre())
			return;
		OverlayPanel o = (OverlayPanel) SwingUtilities.getAncestorOfClass(OverlayPanel.class, this);
		if (o != null)
			o.closeOverlay();
		else if (SwingUtilities.getWindowAncestor(this) != null)
			SwingUtilities.getWindowAncestor(this).dispose();
	}
}
