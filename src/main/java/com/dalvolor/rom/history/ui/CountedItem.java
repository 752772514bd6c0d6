/*
 * Pairs a Category with a count that increment raises by one; describe gives the count, a space
 * and the item's length text, or the bare count if that call throws.
 */
package com.dalvolor.rom.history.ui;

import com.dalvolor.rom.ui.feature.dialog.Category;

public class CountedItem {
	
	private Category item;
	private int count;
	
	public CountedItem(Category item, int count) {
		this.item = item;
		this.count = count;
	}

	public String describe() {
		try {
			return count + " " + item.getLengthText();
		} catch (Exception e) {
			return count + "";
		}
	}
	
	public Category getItem() { return item; }
	public void increment() { count++; }
	
}
