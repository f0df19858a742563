/*
 * Shows the stored favourites as a list and opens InfoActivity for the tapped record. The activity
 * keeps the loaded list in its own field and gives that same list to the adapter. onResume reloads
 * the list from FavouriteUtil and puts it into both places, so changes made on the info screen
 * show up on return. Clicks read the activity field, which always holds the same list the adapter
 * shows.
 */
package com.zenratec.flm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class Favourites extends SherlockListActivity {
	
	private ArrayList<String[]> data;
	private FavouriteUtil fu;

	private class FavouritesAdapter extends BaseAdapter {
		
		Context context;
		ArrayList<String[]> data;
		
		public FavouritesAdapter(Context context, ArrayList<String[]> data) {
			this.context = context;
			this.data = data;
		}
		
		/**
		 * Replaces the list and notifies the ListView so the rows are rebuilt. Positions then
		 * index the new list.
		 */
		public void setData(ArrayList<String[]> data) {
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int pos, View view, ViewGroup parent) {
			
			View v = view;
			
			if (view==null) {
				v = LayoutInflater.from(context).inflate(R.layout.browse_list_item, parent, false);
			}
			
			// Field 1 is the title, field 2 is the time text, and field 0 is the key for the raw
			// image resource.
			String[] video = data.get(pos);
 
			TextView title = (TextView)v.findViewById(R.id.title);
			title.setText(video[1]);

			TextView time = (TextView)v.findViewById(R.id.time);
			time.setText(video[2]);
		
			ImageView image = (ImageView)v.findViewById(R.id.image);
			image.setImageResource(getResources().getIdentifier(getPackageName()+":raw/"+
					VideoUtil.prepareImageId(video[0]), null, null));
		
			return v;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Uses the same preferences name as InfoActivity, so both read one list. The record length
		// comes from Data.VIDEO rows, which are what InfoActivity stores.
		fu = new FavouriteUtil(getApplicationContext(), "TopGear", Data.VIDEO[0].length);
		data = fu.loadData();
		
		setContentView(R.layout.browse);
				
		ListView list = getListView();
		
		setListAdapter(new FavouritesAdapter(this, data));

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				Intent infoActivity = new Intent(getApplicationContext(), InfoActivity.class);
				infoActivity.putExtra("data", data.get(position));
                startActivity(infoActivity);
			}
		});
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            finish();
            break;

        default:
            retval = super.onOptionsItemSelected(item);
            break;
        }

        return retval;
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume also runs right after onCreate, so on first start the list is loaded twice.
		data = fu.loadData();
		((FavouritesAdapter)getListAdapter()).setData(data);
	}
	
}
