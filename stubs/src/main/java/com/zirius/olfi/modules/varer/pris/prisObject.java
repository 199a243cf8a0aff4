// Stand-in for the ERP framework's price look-up result: unit price ex VAT, line discount and
// the price group (agreement) it came from (0: the product's own price).
package com.zirius.olfi.modules.varer.pris;

import java.math.BigDecimal;

public class prisObject {
	private final BigDecimal pris;
	private final BigDecimal linjerabatt;
	private final int prisGruppeId;

	public prisObject(BigDecimal pris, BigDecimal linjerabatt, int prisGruppeId) {
		this.pris = pris;
		this.linjerabatt = linjerabatt;
		this.prisGruppeId = prisGruppeId;
	}

	public BigDecimal getPris() {
		return pris;
	}

	public BigDecimal getLinjerabatt() {
		return linjerabatt;
	}

	public int getPrisGruppeId() {
		return prisGruppeId;
	}
}
