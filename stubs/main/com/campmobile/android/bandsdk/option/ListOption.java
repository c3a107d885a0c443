/* Stand-in for the BAND SDK: filters and paging of a member list, applied by the stand-in server. */
package com.campmobile.android.bandsdk.option;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListOption {
	private final Map<String, Object> filters = new HashMap<String, Object>();
	private final int size;
	private int page = 0;

	public ListOption() {
		this(100);
	}

	public ListOption(int size) {
		this.size = size;
	}

	public void addFilter(Domain domain, String key, Object value) {
		filters.put(key, value);
	}

	public void setNextPage() {
		page++;
	}

	/** The members that pass every filter. */
	public List<JSONObject> filter(List<JSONObject> members) {
		List<JSONObject> passed = new ArrayList<JSONObject>();
		for (JSONObject member : members) {
			boolean pass = true;
			for (Map.Entry<String, Object> filter : filters.entrySet())
				pass &= filter.getValue().equals(member.opt(filter.getKey()));
			if (pass)
				passed.add(member);
		}
		return passed;
	}

	/** The current page of the members that pass every filter. */
	public List<JSONObject> page(List<JSONObject> members) {
		List<JSONObject> passed = filter(members);
		int from = Math.min(page * size, passed.size());
		return passed.subList(from, Math.min(from + size, passed.size()));
	}
}
