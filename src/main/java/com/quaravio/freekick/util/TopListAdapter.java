/*
 * Feeds a list view with rated maps from the shared MapListCache: the list filled by copyTopInto
 * when choice is 0, or by copyJustInInto when it is 1. Any other value leaves it empty. Each row
 * shows a map's name, author and rating, and is tagged as installed when the local map table
 * already holds a row with that map's global id.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.data.MapListCache;

import java.util.ArrayList;

public class TopListAdapter extends BaseAdapter implements ListAdapter {

	private ArrayList entries;
	private  Context context;

	public TopListAdapter(Context context,int choice) {
		this.context=context;
		entries=new ArrayList();
		if(choice==0) {
			MapListCache.getInstance().copyTopInto(entries);	
		} else if (choice ==1 ) {
			MapListCache.getInstance().copyJustInInto(entries);
			
		}
	}

	public int getCount() {
		return entries.size();
	}

	public Object getItem(int position) {
		return position;
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public  View getView(int position, View view, ViewGroup parent) {
		// Rows are inflated only when the list offers no view to reuse.
		if (view == null) {
			view = LayoutInflater.from(context).
			inflate(R.layout.top_row, null);
		}	
		TextView titleView = (TextView) view
				.findViewById(R.id.tv_top_row_name);
		TextView authorView = (TextView) view
				.findViewById(R.id.tv_top_row_made_by);
       	TextView stateView=(TextView)view.findViewById(R.id.tv_top_row_status);
		RatingBar ratingBar = (RatingBar) view
				.findViewById(R.id.rb_top_row_rate);
		RatedInfoRecord record = (RatedInfoRecord) entries.get(position);
		String title = record.getGroup();
		String author = record.getNote();
		float rate = record.getRate();
    	
        // A database is opened and closed for every row drawn, to check whether the map's global
        // id (its title) is already stored locally.
        ScoreDatabase db=new ScoreDatabase(context);
        db.open();
        
        int missionIndex = db.findMissionByGlobalId(record.getTitle());
        db.close();
        if (missionIndex!=-1) {
        	stateView.setText(R.string.installed);
        } else {
        	stateView.setText("");
        }
		String madeBy = context.getString(R.string.made_by_head);
		titleView.setText(title);
		authorView.setText(madeBy + "  " + author);
		
		ratingBar.setRating(rate);
		return view;
	}
}
