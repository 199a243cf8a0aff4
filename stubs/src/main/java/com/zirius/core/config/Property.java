// Stand-in for the ERP framework's stored property: a key and its value.
package com.zirius.core.config;

public class Property {
	private final String key;
	private final String value;

	public Property(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() { return key; }
	public String getValue() { return value; }
}
