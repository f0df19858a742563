/*
 * Shows one video record passed in the "data" extra and offers play, movie-page, store-page and
 * favourite actions on it. onCreate reads the record, fills the views and wires the click
 * handlers, then creates the FavouriteUtil last. The options menu uses that FavouriteUtil to pick
 * the favourite icon and to add or remove the record. A favourite change calls
 * invalidateOptionsMenu, so onPrepareOptionsMenu runs again and the icon matches what is stored.
 */
package com.zenratec.flm;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.StringTokenizer;

public class InfoActivity extends SherlockActivity {

	private static final String IMDB_URL = "http://www.imdb.com/title/%s/";
	/**
	 * %1$s appears twice, so the path and the creativeASIN parameter both get the same product id.
	 */
	private static final String AMAZON_URL = "http://www.amazon.com/gp/product/%1$s/ref=as_li_ss_tl?ie=UTF8&tag=AMAZON_ASSOCIATE_TAG&linkCode=as2&camp=217145&creative=399349&creativeASIN=%1$s";
	private static final String AMAZON_SEARCH_URL = "http://www.amazon.com/mn/search/?_encoding=UTF8&keywords=%1$s&tag=AMAZON_SEARCH_ASSOCIATE_TAG&linkCode=ur2&qid=1343665337&camp=1789&creative=390957";
	
	/**
	 * Play id from VideoUtil.getId, which swaps the first two characters of field 0.
	 */
	private String videoId;
	/**
	 * Raw field 0, the key that favourites are stored and matched by.
	 */
	private String id;
	private String[] videodata;
	private FavouriteUtil fu = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		
		Bundle data = getIntent().getExtras();
		// The caller must put a String array under "data". BrowserVideos and Favourites pass
		// Data.VIDEO rows. Field 0 is the key, 1 the title, 2 comma-separated info, 3 the
		// movie-page id and 4 a product id or "na".
		videodata = data.getStringArray("data");
		setTitle(videodata[1]);
		
		videoId = VideoUtil.getId(videodata[0]);
		id = videodata[0];
		
		TextView infoText = (TextView) this.findViewById(R.id.infoText);
		StringTokenizer st = new StringTokenizer(videodata[2], ",");
		final String title = videodata[1];
		TextView movieTitle = (TextView) this.findViewById(R.id.movie_title);
		movieTitle.setText(title);
		// Field 2 needs at least two comma-separated tokens, or nextToken throws. Only the first
		// two are shown, trimmed, so "2010, 5 min" gives "2010" and "5 min".
		infoText.setText(String.format(getString(R.string.movieInfo), st.nextToken().trim(), st.nextToken().trim()));
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		ImageView thumb = (ImageView)findViewById(R.id.movieImage);
		thumb.setImageResource(getResources().getIdentifier(getPackageName()+":raw/"+
				VideoUtil.prepareImageId(videodata[0]), null, null));
	
		thumb.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// play video on youtube
				
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+VideoUtil.getId(videodata[0]))));
			}
		});
		
		TextView imdbBtn = (TextView)findViewById(R.id.imdbButton);
		imdbBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// start imdb app/website
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(IMDB_URL, videodata[3]))));
			}
		});
		
		TextView amazonBtn = (TextView)findViewById(R.id.amazonButton);
		amazonBtn.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
			// open the product page, or a title search when no product id is known
				String amazonUrl = "";
				// With "na", this builds a search for the URL-encoded title instead, so "A B"
				// becomes keywords=A+B.
				if(!videodata[4].equals("na")) {
					amazonUrl = String.format(AMAZON_URL, videodata[4]);
				} else {
					try {
						amazonUrl = String.format(AMAZON_SEARCH_URL, URLEncoder.encode(title, "UTF-8"));
					} catch (UnsupportedEncodingException e) {}
				}
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(amazonUrl)));
			}
		});
		
		// Created last, but onPrepareOptionsMenu runs only after onCreate, so fu is set when the
		// menu uses it.
		fu = new FavouriteUtil(getApplicationContext(), "TopGear", Data.VIDEO[0].length);
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.menu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

	    MenuItem item = menu.findItem(R.id.favourite_action);
	    if(fu.isFavourite(id)) {
	    	item.setIcon(R.drawable.ic_action_down);
	    } else {
	    	item.setIcon(R.drawable.ic_action_up);
	    }
	    return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retval = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            finish();
            break;
        case R.id.play:
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v="+videoId)));
            break;
        case R.id.favourite_action:
            if(fu.isFavourite(id)) {
            	// Removes every stored record whose field 0 equals id, so any duplicates added
            	// earlier are removed too.
            	fu.removeFromFavourites(id);
            	Toast.makeText(getApplicationContext(), String.format(getString(R.string.favremoved), videodata[1]), Toast.LENGTH_SHORT).show();
            } else {
            	// Appends the whole record. To be read back, it needs at least
            	// Data.VIDEO[0].length non-empty fields.
            	fu.addToFavourites(videodata);
            	Toast.makeText(getApplicationContext(), String.format(getString(R.string.favadded), videodata[1]), Toast.LENGTH_SHORT).show();
            }
        	// Makes the system call onPrepareOptionsMenu again so the icon shows the new state.
        	invalidateOptionsMenu();
            // falls through to the default handler

        default:
            retval = super.onOptionsItemSelected(item);
            break;
        }

        return retval;
    }
}
