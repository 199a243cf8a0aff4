// Stand-in for the ERP framework's phone-directory answer: the number of hits and the page of records.
package com.zirius.olfi.modules.eniro;

import com.zirius.dataObjects.kundeObject;
import java.util.List;

public class ResultHeader {
	private final int hits;
	private final Result result;

	public static class Result {
		private final List<kundeObject> records;

		Result(List<kundeObject> records) { this.records = records; }

		public List<kundeObject> getRecords() { return records; }
	}

	public ResultHeader(int hits, List<kundeObject> records) {
		this.hits = hits;
		this.result = new Result(records);
	}

	public int getHits() { return hits; }
	public Result getResult() { return result; }
}
