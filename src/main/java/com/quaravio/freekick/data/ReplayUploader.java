/*
 * Sends a finished run's replay to the game server as the "replay" form field. On HTTP 200 it
 * marks that replay in the local ScoreDatabase with markUploading. JsonCoder builds the payload:
 * mission runs from the replay ID, and other runs from the thumb string. First, the
 * LeaderboardCache entry keyed by replayId is removed, so the next leaderboard view fetches again.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.util.ScoreDatabase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

// this class is responsible for uploading replay data to the score server
public class ReplayUploader extends BaseCoder
{
	private JsonCoder requestBuilder;


	public ReplayUploader(Context context) 
	{
		requestBuilder = JsonCoder.getInstance(context);
		this.context = context;
	}


	/**
	 * Returns 0 when JsonCoder gives no payload and no request is sent, 1 on HTTP 200, and -1 on
	 * any other status or on a caught exception.
	 */
	public int uploadReplay(boolean missionMode, int replayId, String thumb)
	{
		// This runs before the payload check, so the leaderboard entry is removed even when the
		// result is 0.
		clearLeaderboard(replayId);

		String urlString;
		if (missionMode) 
		{
			urlString = requestBuilder.buildMissionJson(replayId);
		} else 
		{
			// Concatenating with "" turns a null thumb into the text "null" rather than passing
			// null.
			urlString = requestBuilder.buildScoreJson("" + thumb);
		}

		if (urlString == null) 
		{
			return 0;
		}
		Log.d("url", urlString );

		HttpPost request;
		try 
		{
			request = new HttpPost("http://game-server.example/");
			List<NameValuePair> list = new ArrayList<NameValuePair>();
 			// urlString holds the JSON payload, which is sent as the form value, not used as an
 			// address.
 			list .add(new BasicNameValuePair("replay", urlString));
			request.setEntity(new UrlEncodedFormEntity(list,"utf-8"));
			HttpClient client = new DefaultHttpClient();
			HttpResponse response ;
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				Log.i("uploading","response ok, uploading completed");
				ScoreDatabase trackDB = new ScoreDatabase(context);
				trackDB.open();
				// The replay is marked only after a 200 response. Failures leave the database
				// unchanged.
				trackDB.markUploading(replayId);
				trackDB.close();
				return 1;
			}
		} catch (ClientProtocolException e) 
		{
			Log.i("uploading","response cancle, uploading failed, exception 1");
		} catch (IOException e) 
		{
			Log.i("uploading","response cancle, uploading failed, exception 2");
		}
		Log.i("uploading","response cancle, uploading failed");
		return -1;
	}	


	/**
	 * With the entry removed, isExpired returns true for this ID until a new entry is put.
	 */
	public void clearLeaderboard(int mapID) 
	{
		Log.i("uploading","leaderboard clear");
		LeaderboardCache cache = LeaderboardCache.getInstance(context);
		cache.removeEntry(mapID);		
	}
}
