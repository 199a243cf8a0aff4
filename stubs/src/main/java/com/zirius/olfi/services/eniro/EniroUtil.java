// Stand-in for the ERP framework's phone-directory look-up: searches the local customers (table
// kunde) instead; every word of the search must be in the name, phone or mobile number.
package com.zirius.olfi.services.eniro;

import com.zirius.dataObjects.kundeObject;
import com.zirius.db.DBService;
import com.zirius.db.SqlUtil;
import com.zirius.olfi.modules.eniro.ResultHeader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class EniroUtil {
	private static final String FIELDS = "concat_ws(' ', navn, telefon, mobil)";

	/** The query: search_word, from_list and to_list (records from..to-1, by name). */
	public static String getQueryString(String search, int from, int to) {
		return "search_word=" + URLEncoder.encode(search, StandardCharsets.UTF_8) + "&from_list=" + from + "&to_list=" + to;
	}

	public static ResultHeader getSearchResult(String query) {
		String[] q = query.split("&");
		String search = URLDecoder.decode(q[0].substring(q[0].indexOf('=') + 1), StandardCharsets.UTF_8);
		int from = Integer.parseInt(q[1].substring(q[1].indexOf('=') + 1));
		int to = Integer.parseInt(q[2].substring(q[2].indexOf('=') + 1));
		DBService<kundeObject> d = new DBService<>(kundeObject.class);
		StringBuilder count = new StringBuilder("select count(*) from kunde where 1=1");
		List<Object> words = new ArrayList<>();
		for (String w : search.trim().split("\\s+")) {
			if (!w.isEmpty()) {
				d.addWhere(FIELDS, "%" + w + "%", "like");
				count.append(" and ").append(FIELDS).append(" like ?");
				words.add("%" + w + "%");
			}
		}
		d.setOrderBy("navn");
		List<kundeObject> rows = d.getAll(false, to).getLinjer();
		return new ResultHeader(SqlUtil.getIntFromFirstColumn(count.toString(), words.toArray()),
				new ArrayList<>(rows.subList(Math.min(from, rows.size()), rows.size())));
	}
}
