/*
 * Fetches the top and just-in map lists from the game server with HTTP GET, but only when
 * MapListCache reports that list stale. The response body is parsed by JsonParser into a held
 * list, and that list is stored in the cache. Each download method returns 1 when a list was
 * fetched and cached, 0 when the cached copy is still fresh, and -1 on a non-200 status or an I/O
 * or protocol error.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MapListDownloader extends BaseCoder
{
	 private MapListCache cache;
	 /**
	  * These lists are reused across calls. setTopList and setJustInList copy their contents into
	  * the cache rather than keeping the list itself.
	  */
	 private ArrayList topMaps;
	 private ArrayList justInMaps;
	 private JsonParser parser = null;

	 public MapListDownloader(Context context)
	 {
		 this.context = context;
		 topMaps = new ArrayList();
		 justInMaps = new ArrayList();
		 parser = JsonParser.getInstance(context);
		 // The cache reference is taken once here. After MapListCache.clearInstance, getInstance
		 // returns a new singleton, while this object keeps reading and writing the earlier one.
		 cache =  MapListCache.getInstance();	
	 }
	 
	 /**
	  * The entity stream is read in 1024-byte chunks until read returns -1, and then the whole
	  * buffer is decoded as UTF-8.
	  */
	 private String readBody(HttpResponse response) throws IOException
	 {
			BufferedInputStream stream = new BufferedInputStream(response.getEntity().getContent());
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int bytecount = 0;
			while(true) 
			{
				//布局buffer大小和数据大小完全一致可能花费额外空间的问题
				byte[] bt = new byte[1024];
				bytecount = stream.read(bt);
				// Only the bytes read are kept, and the whole body is decoded at once, so spaces
				// and multi-byte characters at chunk edges stay whole.
				if(bytecount > 0) buffer.write(bt, 0, bytecount);
				if(bytecount == -1) 
				{
					break;
				}
			}
			stream.close();
			Log.d("map_downloading_top",buffer.toString("utf-8"));
			return buffer.toString("utf-8");
		}

	 public int downloadJustIn() 
	 {	
		if (cache.isStale("just_in")) 
		{
			String urlString = "http://game-server.example/?map_download=just_in";
			Log.i("downloading",urlString);
			HttpGet request;
			try 
			{
				request = new HttpGet(urlString);
				HttpClient client = new DefaultHttpClient(); 
				HttpResponse response = client.execute(request);

				// A non-200 status skips the body and falls through to the -1 result after the
				// catch blocks.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
				{
					String body = readBody(response);
					// The parsed list must be complete before setJustInList, which timestamps the
					// cache and makes it fresh for ten minutes.
					parser.parseMapList(justInMaps,body);
					cache.setJustInList(justInMaps);
					Log.i("downloading","response ok, downloading completed");
					return 1;
				}
				} catch (ClientProtocolException e) 
				{
					Log.i("downloading","response cancle, downloading failed");
					e.printStackTrace();
				} catch (IOException e) 
				{
					Log.i("downloading","response cancle, downloading failed");
					e.printStackTrace();
				}
				Log.i("downloading","response cancle, downloading failed");
				// This is reached after a non-200 status or after either caught exception.
				return -1;				
		} else
		{
			return 0;
		}	
    }

	/**
	 * This mirrors downloadJustIn for the "top" category, topMaps and setTopList.
	 */
	public int downloadTop() 
	{
		if (cache.isStale("top")) 
		{
			String urlString = "http://game-server.example/?map_download=top";
			Log.i("downloading",urlString);
			HttpGet request;
			try 
			{
				request = new HttpGet(urlString);
				HttpClient client = new DefaultHttpClient(); 
				HttpResponse response = client.execute(request);

				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) 
				{
					String body = readBody(response);
					parser.parseMapList(topMaps,body);
					cache.setTopList(topMaps);
					Log.i("downloading","response ok, downloading completed");
					return 1;
				}
			} 
			catch (ClientProtocolException e) 
			{
				Log.i("downloading","response cancle, downloading failed");
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				Log.i("downloading","response cancle, downloading failed");
				e.printStackTrace();
			}
			Log.i("downloading","response cancle, downloading failed");
			return -1;
		} else 
		{
			return 0;
		}
    }

}
