package com.zenratec.flm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Top-level list of genres. Each row shows a genre name and how many videos that genre lists.
 */
public class Browser extends SherlockActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.browse_list);
		ListView list = (ListView)findViewById(R.id.list);
		ArrayList<Map<String, String>> data = buildData();
		// These keys map in order onto text1 and text2 of the two-line row layout.
		String[] from = { "title", "count"};
		SimpleAdapter adapter = new SimpleAdapter(this, data, android.R.layout.simple_list_item_2, from, 
			new int[] { android.R.id.text1, android.R.id.text2 });

		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent browseVideos = new Intent(getApplicationContext(), BrowserVideos.class);
				// The row position is passed as "pos", and BrowserVideos uses it to index both
				// Data.GENRE and Data.REL, so rows must stay in buildData order.
				browseVideos.putExtra("pos", position);
		    	startActivity(browseVideos);
				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.menufav, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {

        case R.id.favourites:
            startActivity(new Intent(getApplicationContext(), Favourites.class));
            break;

        default:
            retval = super.onOptionsItemSelected(item);
            break;
        }

        return retval;
    }
	
	/**
	 * Builds one row per Data.GENRE entry, in array order. Data.REL needs at least as many entries
	 * as Data.GENRE. For example, a REL entry holding 3 indices shows "3 videos".
	 */
	private ArrayList<Map<String, String>> buildData() {
		ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
		for (int i=0; i<Data.GENRE.length; i++) {
			Map<String, String> data_item = new HashMap<String, String>();
		    data_item.put("title", Data.GENRE[i]);
		    data_item.put("count", String.format("%d videos", Data.REL[i].length));
		    data.add(data_item);
		}
	  
	  return data;
	}
}
