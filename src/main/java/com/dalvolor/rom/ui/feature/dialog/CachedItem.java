/*
 * Holds a key, a name and a "#"-joined links string, which parse builds from one "__"-delimited
 * record.
 */
package com.dalvolor.rom.ui.feature.dialog;

import java.util.ArrayList;

public class CachedItem {

	private String key;
	private String rawLinks;
	private String name;

	public CachedItem(String key, String name, String rawLinks) {
		this.key = key;
		this.name = name;
		this.rawLinks = rawLinks;
	}

	public String getKey() {
		return key;
	}

	public String getRawLinks() {
		return rawLinks;
	}

	public ArrayList<String> getLinks() {
		ArrayList<String> arrayList = new ArrayList<String>();
		try {
			// The -1 limit keeps empty segments, but the dot check drops them, so "a.b##c" yields
			// only "a.b"; a null rawLinks ends in the catch and returns an empty list.
			String[] arr = rawLinks.split("#", -1);
			for (String link : arr) {
				if (link.contains(".")) {
					arrayList.add(link);
				}
			}
		} catch (Exception e) {

		}
		return arrayList;
	}

	public String getName() {
		return name;
	}

	public static CachedItem parse(String raw) {
		try {
			// Fewer than three parts, as in "k__n", or a null raw lands in the catch and returns
			// null; parts after the third are ignored.
			String[] keyVal = raw.split("__");
			String key = keyVal[0];
			String name = keyVal[1];
			String value = keyVal[2];
			return new CachedItem(key, name, value);
		} catch (Exception ex) {

		}
		return null;
	}
}
