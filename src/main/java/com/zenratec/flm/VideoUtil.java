package com.zenratec.flm;

public class VideoUtil {
	
	//return youtube video id
	public static String getId(String str) {
		String id = "";
		// Swaps the first two characters, so "baXYZ" becomes "abXYZ". Needs at least two
		// characters.
		id = id + str.charAt(1);
		id = id + str.charAt(0);
		id = id + str.substring(2);
		return id;
	}
	
	//return id pattern for R.java
	public static String getImageId(String str) {
		return "i"+getId(str.toLowerCase()).replaceAll("-", "_");
	}
	
	//return id pattern for R.java
	public static String prepareImageId(String str) {
		// Resource names take lowercase and underscores, so "Ab-C" becomes "iab_c".
		return "i"+str.toLowerCase().replaceAll("-", "_");
	}

}
