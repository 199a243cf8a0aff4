// Stand-in for the ERP framework's report selection: the from and to values per field, given to the
// report as its parameters "fra" and "til".
package com.zirius.olfi.modules.utvalg;

import java.util.Hashtable;

public class parameters {
	private Hashtable<String, String> fra = new Hashtable<>();
	private Hashtable<String, String> til = new Hashtable<>();

	public Hashtable<String, String> getFra() { return fra; }
	public void setFra(Hashtable<String, String> fra) { this.fra = fra; }
	public Hashtable<String, String> getTil() { return til; }
	public void setTil(Hashtable<String, String> til) { this.til = til; }
}
