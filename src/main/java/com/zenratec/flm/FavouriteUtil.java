/*
 * Stores a list of string-array records in one preferences string and reads it back. Each record
 * is saved as its fields joined by "|" and ended by "#", so loadData splits first on "#" and then
 * on "|". isFavourite searches the raw string. removeFromFavourites loads the list, filters it and
 * rewrites all of it through updateData. Instances built with the same preferences name share one
 * stored list.
 */
package com.zenratec.flm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;

public class FavouriteUtil {
	
	private static final String FAVOURITES_KEY = "favourites";
	
	private SharedPreferences settings;
	/**
	 * Number of fields read back for each record. It must not be larger than the field count of
	 * the stored records.
	 */
	private int arraySize;
	
	public FavouriteUtil(Context context, String preferencesName, int arraySize) {
		settings = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
		this.arraySize = arraySize;
	}
	
	/**
	 * Returns the records sorted by field 1 with String.compareTo, so the order is case-sensitive.
	 * When nothing is stored it returns an empty list.
	 */
	public ArrayList<String[]> loadData() {
		 
		ArrayList<String[]> data = new ArrayList<String[]>();
		
		if (settings!=null) {
			String favourites = settings.getString(FAVOURITES_KEY, null);
			
			if (favourites!=null) {
				StringTokenizer st = new StringTokenizer(favourites, "#");
				while (st.hasMoreTokens()) { 
				//for each video
					
				    String[] video = new String[arraySize];
				    StringTokenizer st1 = new StringTokenizer(st.nextToken(), "|");
					// StringTokenizer skips empty tokens, so each record needs arraySize non-empty
					// fields. With fewer, nextToken throws NoSuchElementException.
					for (int i=0; i<video.length; i++) {
				        video[i] = st1.nextToken();
				    }
					data.add(video);
				}
	        }
		}
		
		if(data.size()>0) {
	        Collections.sort(data, new Comparator <String[]>() {
				@Override
				public int compare(String[] object1, String[] object2) {
					return object1[1].compareTo(object2[1]);
				}
			});
		}
		
		return data;
	}
	
	public boolean isFavourite(String id) {
		boolean result = false;
		
		String favourites = "#"+settings.getString(FAVOURITES_KEY, "");
		// True when the id is field 0 of a stored record, as removeFromFavourites matches it.
		if(favourites.indexOf("#"+id+"|")!=-1) {
			result = true;
		}
		
		return result;
	}
	
	public void addToFavourites(String[] data) {
		// Appends without checking for an existing record. For example, {"ab","T","3:20"} adds
		// "ab|T|3:20#".
		String favourites = settings.getString(FAVOURITES_KEY, "");
		boolean first = true;
		for (String text : data) {
			favourites += (first?"":"|")+text;
			first = false;
        }
		favourites += "#";
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(FAVOURITES_KEY, favourites);
		editor.commit();
	}
	
	public void removeFromFavourites(String[] data) {
		if(data!=null) {
			removeFromFavourites(data[0]);
		}
	}
	
	public void removeFromFavourites(String id) {
		ArrayList<String[]> data = loadData();
		ArrayList<String[]> result = new ArrayList<String[]>();
		
		for (String[] row : data) {
			if(!row[0].equals(id)) {
				result.add(row);
			}
		}
		
		updateData(result);
	}
	
	//dodawane jest wszystkie od nowa
	public void updateData(ArrayList<String[]> data) {
		SharedPreferences.Editor editor = settings.edit();
		if(data!=null && data.size()>0) {
			String favourites = "";
			for(String[] video : data) {
				boolean first = true;
				for (String text : video) {
					favourites += (first?"":"|")+text;
					first = false;
		        }
				favourites += "#";
			}
			editor.putString(FAVOURITES_KEY, favourites);
		} else {
			// clear removes every key in this preferences file, not only the favourites key.
			editor.clear();
		}
		editor.commit();
	}
	
	//for debugging
	private String printFavourites(ArrayList<String[]> data) {
		String result = "";
		for (String[] row : data) {
			for(int i=0; i<row.length; i++) {
				result += row[i]+"|";
			}
			result += " ---- ";
		}
		return result;
	}
}
