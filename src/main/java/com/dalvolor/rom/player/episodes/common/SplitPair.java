/*
 * Holds the two parts of a string split at '@'.
 */
package com.dalvolor.rom.player.episodes.common;

public class SplitPair 
{
	private String first;
	private String second;
	
	public SplitPair(String first,String second)
	{
		this.first = first;
		this.second= second;
	}
	
	public String getFirst() {
		return first;
	}

	public String getSecond() {
		return second;
	}
	
	/**
	 * Trims the text and returns null if it has no '@'. Example: "a@b" gives a and b, and "a@b@c"
	 * drops c. "a@" splits to one part, so parts[1] throws and null is returned.
	 */
	public static SplitPair parse(String value)
	{
		value = value.trim();
		if(!value.contains("@"))
			return null;
		
		try
		{
			String[] parts = value.split("@");
			
			return new SplitPair(parts[0],parts[1]);
		}
		catch(Exception ex){}
		
		return null;
	}
}
