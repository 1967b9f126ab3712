/*
 * Shows favourite maps in one list: built-in levels from LevelManager come first, then maps read
 * from ScoreDatabase, all addressed by one position. The constructor takes a snapshot of both
 * lists and the total count, so later changes to the database or the level list appear only in a
 * new adapter. getView turns a position into its record and reads that map's score from the
 * database. It then picks the background and text colours by whether the row is local, downloaded,
 * or a downloaded map marked by_myself 1.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quaravio.freekick.R;
import com.quaravio.freekick.game.LevelManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 收藏地图列表的适配器. 
 */
public class FavouriteAdapter extends BaseAdapter {
	
	private LinkedList<ExtendedInfoRecord> downloaded;
	private ArrayList<InfoRecord> local;
	private Context context;
	private int count;
	
	public FavouriteAdapter(Context context) {
		this.downloaded = new LinkedList<ExtendedInfoRecord>();
		this.local = new ArrayList<InfoRecord>();
		this.context = context;
		
		//下载的地图，从数据库读取
		ScoreDatabase scoreDB = new ScoreDatabase(this.context);
		// The database is opened only for this one read and is closed right after getAllMaps
		// returns.
		scoreDB.open(); //打开数据库
		downloaded = scoreDB.getAllMaps();
		scoreDB.close();
		
		local.addAll(LevelManager.getInstance().getLevelList()); //本地地图
		// The count is fixed here, so getCount does not follow any later change to either list.
		count = local.size() + downloaded.size(); //总的数量
	}
	
	/**
	 * Turns a list position into a mission id by parsing the record title as an integer. With 5
	 * local maps, position 6 reads downloaded index 1. A title that is not a number throws
	 * NumberFormatException.
	 */
	public int getMissionIdAt(int pos) {
		int numLocal = local.size();
		if(pos < numLocal) {
			return Integer.parseInt(local.get(pos).getTitle());
		} else {
			return Integer.parseInt(downloaded.get(pos - numLocal).getTitle());
		}
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if(convertView != null) {
			row = convertView;
		} else {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.favourite_row, null);
		}
		
		TextView tvName = (TextView) row.findViewById(R.id.tv_fav_name);
		TextView tvLvCnt = (TextView) row.findViewById(R.id.tv_fav_lv_cnt);
		TextView score = (TextView) row.findViewById(R.id.tv_fav_score);
		RatingBar rate = (RatingBar) row.findViewById(R.id.rb_favourite_rate);
		LinearLayout bg = (LinearLayout) row.findViewById(R.id.liner_fav_row_bg);
		
		InfoRecord info;
		boolean ownMap;
		
		if(position < local.size()) {
			info = local.get(position); //本地的
			ownMap = false;
		} else {
			int p = local.size();
			info = downloaded.get(position - p); //下载下来的
			// Only maps from the database can be own maps, those with by_myself 1.
			ownMap = ((ExtendedInfoRecord) info).getByMyself() == 1;
		}
		
		String name = info.getGroup();
		String lvcnt = info.getTag(); //其实这里是关卡数量
		String id = info.getTitle(); //地图ID
		int missionId = Integer.parseInt(id);

		//从成绩资料库取得成绩
		String scoreText;
		// Each bound row opens and closes its own database connection to read one score.
		ScoreDatabase scoreDB = new ScoreDatabase(context);
		scoreDB.open(); //打开数据库
		int realScore = scoreDB.getScore(missionId);
		// A negative score means no result is stored and shows the not-played text; 0 and above
		// show as the number.
		if(realScore < 0) {
			scoreText = context.getString(R.string.not_played);
		} else {
			scoreText = String.valueOf(realScore);
		}
		scoreDB.close();
		
		float rating = info.getWeight();
		
		tvName.setText(name);
		tvLvCnt.setText(lvcnt + " " + context.getString(R.string.balls));
		score.setText(scoreText);
		
		//初始化
		tvName.setTextColor(0xffffffff);
		tvLvCnt.setTextColor(0xffffffff);
		score.setTextColor(0xffffffff);
		
		if(ownMap) {
			bg.setBackgroundResource(R.drawable.rank_top); //排名最高的
		} else {
			if(position < local.size()) { //本地的
				bg.setBackgroundResource(R.drawable.rank_me);
			} else {
				bg.setBackgroundResource(R.drawable.rank_download); //下载的
				
				//用黑色字样
				tvName.setTextColor(0xff000000);
				tvLvCnt.setTextColor(0xff000000);
				score.setTextColor(0xff000000);
			}
		}
		
		rate.setRating(rating); //地图的评级
		
		return row;
	}
}
