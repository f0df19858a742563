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

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Lists either every video in Data.VIDEO or, for one genre, only the videos whose indices
 * Data.REL[genre] holds.
 */
public class BrowserVideos extends SherlockActivity{

	/**
	 * Index into Data.GENRE and Data.REL. It is only read when showAll is false.
	 */
	private int genre = 0;
	private boolean showAll = true;
	
	private class BrowserAdapter extends BaseAdapter{
		
		private Context context;
		
		public BrowserAdapter(Context context) {
			this.context = context;
		}
		
		@Override
		public int getCount() {
			// The count must follow the same mode as getView, or positions would run past the
			// array.
			return showAll ? Data.VIDEO.length : Data.REL[genre].length;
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
			
			String[] video = null;
			if (showAll) {
				video = Data.VIDEO[pos];
			} else {
				// Data.REL entries are indices into Data.VIDEO, not video records.
				video = Data.VIDEO[Data.REL[genre][pos]];
			}
			TextView title = (TextView)v.findViewById(R.id.title);
			// Fields used are [0] id (also the image name), [1] title and [2] time.
			title.setText(video[1]);

			TextView time = (TextView)v.findViewById(R.id.time);
			time.setText(video[2]);
		
			ImageView image = (ImageView)v.findViewById(R.id.image);
			image.setImageResource(getResources().getIdentifier("com.zenratec.flm:raw/"+VideoUtil.prepareImageId(video[0]), null, null));
		
			return v;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BrowserAdapter adapter = new BrowserAdapter(this);

		Bundle b = getIntent().getExtras(); 
		// Any extras bundle switches to genre mode. A missing "pos" reads as 0.
		if (b!=null) {
			showAll = false;
			genre = getIntent().getExtras().getInt("pos");
			setTitle(String.format(getString(R.string.category_title), Data.GENRE[genre]));
		}
		
		// Mode and genre are set above, before the adapter is attached and asked for its count.
		setContentView(R.layout.browse_list);
		
		ListView list = (ListView)findViewById(R.id.list);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent infoActivity = new Intent(getApplicationContext(), InfoActivity.class);
				// Passes the whole record, resolved the same way as in getView, so InfoActivity
				// gets every field.
				infoActivity.putExtra("data", showAll ? Data.VIDEO[position] : Data.VIDEO[Data.REL[genre][position]]);
                startActivity(infoActivity);
			}
		});

		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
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
        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            finish();
            break;
        case R.id.favourites:
            startActivity(new Intent(getApplicationContext(), Favourites.class));
            break;

        default:
            retval = super.onOptionsItemSelected(item);
            break;
        }

        return retval;
    }
}
