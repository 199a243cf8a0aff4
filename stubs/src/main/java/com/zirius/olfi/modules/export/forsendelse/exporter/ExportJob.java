// Stand-in for the ERP framework's export job (a delivery of documents, e.g. "faktura.job"), known by its id.
package com.zirius.olfi.modules.export.forsendelse.exporter;

public class ExportJob {
	private final String id;

	public ExportJob(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
