/*
 * Posts a level's map JSON and map grades to the game server as URL-encoded form fields. For an
 * uploaded map, it records the ID the server returns in the local ScoreDatabase. uploadMap takes
 * the current level from LevelManager and sends JsonCoder's map JSON under the "map" field. On
 * HTTP 200 it parses the body as a number and saves it with saveMapId. Both upload methods discard
 * the MapListCache singleton before sending, so the next list request downloads again.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.util.ScoreDatabase;

import java.io.BufferedInputStream;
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

public class MapUploader extends BaseCoder
{
	private JsonCoder requestBuilder;


	public MapUploader(Context context) 
	{
		requestBuilder = JsonCoder.getInstance(context);		
		this.context = context;
	}

	/**
	 * The body is read one byte at a time into a list, copied to an array and decoded as UTF-8. A
	 * body of "42" yields 42. Any other text, including surrounding whitespace, makes
	 * Long.parseLong throw NumberFormatException, which uploadMap's catch blocks do not handle.
	 */
	private long readMapId(HttpResponse response) throws IOException
	{
			BufferedInputStream stream = new BufferedInputStream(response.getEntity().getContent());
			ArrayList bytelist =new ArrayList();
			int bi = -1;
			while(true) 
			{	
				bi = stream.read();
				if(bi==-1) 
				{
					break;
				}
				bytelist.add(new Byte((byte)bi));
			}
			stream.close();
			
			byte[] ba = new byte[bytelist.size()];
			for(int i =0; i < ba.length; i++ ) 
			{
				ba[i]=((Byte)bytelist.get(i)).byteValue();
			}
    
			String str = new String(ba,"utf-8");
			long mapId = Long.parseLong(str);
			Log.d("uploadmap","mapId "+mapId);
		return mapId;		
	}	
		
	
	public int uploadMap()
	{
		String urlString = "http://game-server.example/";
		// The level is read before the request, so the returned ID is stored against the level
		// that was current when the upload started.
		int level = LevelManager.getInstance().getCurrentLevel();
		String mapJson = requestBuilder.buildMapJson();
		Log.d("mapUpload",urlString);
		Log.d("mapUpload",mapJson);
				
		HttpPost request;
		// The cache is cleared before the request, so it is dropped even when the upload fails.
		MapListCache.clearInstance();
		try 
		{
			request = new HttpPost(urlString );
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list .add(new BasicNameValuePair("map", mapJson));
			request.setEntity(new UrlEncodedFormEntity(list,"utf-8"));
			HttpClient client = new DefaultHttpClient();
			HttpResponse response ;
			response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
			{
				Log.i("uploadingMap","response ok, uploading completed");
				// An IOException while reading the body is caught below and gives -1, and in that
				// case saveMapId is not reached.
				saveMapId(level, readMapId(response));
				return 1;
			}
		} 
		catch (ClientProtocolException e)
		{
			Log.i("uploadingMap","response cancle, uploading failed, exception 1");
		} 
		catch (IOException e) 
		{
			Log.i("uploading","response cancle, uploading failed, exception 2");
		}
			Log.i("uploadingMap","response cancle, uploading failed");
			return -1;
		}	


	
	/**
	 * Each call opens its own ScoreDatabase, writes the ID for the level, and closes the database
	 * again.
	 */
	public void saveMapId(int level, long globalId)
	{
			ScoreDatabase trackDB = new ScoreDatabase(context);
			trackDB.open();
			trackDB.setGlobalId(level, globalId);
			Log.d("mapuploading",""+globalId+"    "+level );
			trackDB.close();
	}
	
	
		
		/**
		 * This returns false without contacting the server or clearing the cache when JsonCoder
		 * yields no grade JSON. It returns true only on HTTP 200.
		 */
		public boolean uploadGrade(String globalId, float grade,float oldGrade)
		{
			String urlString = "http://game-server.example/";
			String gradeJson = requestBuilder.buildGradeJson(globalId, grade,oldGrade);
			if(gradeJson==null)
			{
				return false;
			}			
			Log.d("uploadgrade",gradeJson);	
			HttpPost request;
			MapListCache.clearInstance();
			try 
			{
				request = new HttpPost(urlString );
				List<NameValuePair> list = new ArrayList<NameValuePair>();
				list .add(new BasicNameValuePair("map_grade", gradeJson));
				request.setEntity(new UrlEncodedFormEntity(list,"utf-8"));
				HttpClient client = new DefaultHttpClient();
				HttpResponse response ;
				response = client.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
				{
					Log.i("uploadingGrade","response ok, uploading completed");
					return true;
				} 
			}
			catch (ClientProtocolException e) 
			{
				e.printStackTrace();
			}
			 catch (IOException e)
			 {
				e.printStackTrace();
			 }

		 // A non-200 status and both exception types all end here.
		 return false;
		}	

}
