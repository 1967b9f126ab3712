/*
 * Feeds a leaderboard list: the constructor copies the given entries, and getView fills a rank_row
 * view, reusing convertView when given, with one entry's rank, name and score.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaravio.freekick.R;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter
{
	/**
	 * Holds a copy, so later changes to the caller's list are not shown.
	 */
	private ArrayList items = new ArrayList();
	private Context context;
	
	public RankAdapter(ArrayList items, Context context)
	{
		this.items.addAll(items);
		this.context = context;
		Log.d("rankadapter",items.size()+"");
	}
	
	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		TextView rank;
		TextView name;
		TextView score;
		
		Log.d("rankadapter",position+"");
		
		if (v == null)
		{
			LayoutInflater li = LayoutInflater.from(context);
			v = li.inflate(R.layout.rank_row, null);
		}
		
		rank = (TextView)v.findViewById(R.id.tv_rank_rank);
		name = (TextView)v.findViewById(R.id.tv_rank_name);
		score = (TextView)v.findViewById(R.id.tv_rank_score);
		
		// Every item must be a RankEntry, or this cast throws.
		RankEntry re = (RankEntry)items.get(position);
		// Appending "" passes a String, because TextView.setText(int) would read the number as a
		// resource id.
		rank.setText(re.getRank()+"");
		name.setText(re.getName());
		score.setText(re.getScore()+"");

		return v;
	}

}
