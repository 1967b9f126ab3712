/*
 * Singleton that reads level and info data from the app's assets and from ScoreDatabase. The
 * constructor reads the first line of index.txt as a colon-separated list of asset file names.
 * loadLevelFile then reads one of those files line by line into LevelInfo entries. The other
 * methods turn '!'-separated level strings, info.txt and Practice.txt into entries appended to the
 * caller's lists.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LevelLoader {
	private Context context;
	private ArrayList<String> fileNames; //  index.txt中的文件名列表
	private static LevelLoader instance=null;
	private LevelLoader(Context context){
		// 初始化
		BufferedReader rd=null;
		try{
			this.context=context;
			rd = new BufferedReader(new InputStreamReader(
				this.context.getAssets().open("index.txt")));
			fileNames=new ArrayList<String>();
			String line=rd.readLine();
			
			// Only the first line is read, and its entries keep their order, so fileIndex in
			// loadLevelFile counts from 0 along this list.
			String[] fs=line.split(":");
			for (int i=0;i<fs.length;i++)
				fileNames.add(fs[i]);		
			
		}
		catch(IOException ex){
			ex.printStackTrace();
		}		
        finally{
			try{
				if (rd!=null)
					rd.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
	/**
	 * The context from the first call is kept; later calls return that instance whatever context
	 * they pass.
	 */
	public static LevelLoader getInstance(Context context){
		if (instance==null)
			instance=new LevelLoader(context);
		return instance;
	}
	
	/**
	 * Appends one LevelInfo per line of the named asset and keeps level's existing entries. A
	 * fileIndex outside fileNames throws IndexOutOfBoundsException.
	 */
	public void loadLevelFile(int fileIndex,ArrayList level){
		// 读入map文件
		BufferedReader rd=null;
		try{
			rd = new BufferedReader(new InputStreamReader(
				this.context.getAssets().open(fileNames.get(fileIndex))));
			String line=null;
			while((line=rd.readLine())!=null){
				level.add(new LevelInfo(line));
			}			
		}
		catch(IOException ex){
			ex.printStackTrace();
		}		
        finally{
			try{
				if (rd!=null)
					rd.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
	// 根据InfoRecord从数据库中提取关卡数据，保存到level列表中
	public void loadLevelFromDb(int fileIndex,ArrayList level,InfoRecord cur){
		// The database stays open only for the loadMap call and is closed before the returned
		// string is parsed.
		ScoreDatabase db=new ScoreDatabase(this.context);
		db.open();
		String line=db.loadMap(fileIndex, cur);
		if (cur==null){
			Log.d("loadlevelfromdb","cur == null");
		}
		db.close();
		//复合关卡数据间用“!”分隔。
		String[] data=line.split("!");
		int size=data.length;
		for (int i=0;i<size;i++){
			level.add(new LevelInfo(data[i]));
		}
	}
	// 解析数据group。
	public void parseLevelData(String data,ArrayList level){
		//复合关卡数据间用“!”分隔。
		String[] lines=data.split("!");
		// Works from a string the caller supplies; "a!b" adds two entries, and text without '!'
		// adds one.
		int size=lines.length;
		for (int i=0;i<size;i++){
			level.add(new LevelInfo(lines[i]));
		}
	}
	// 加载info.txt
	public void loadInfoRecords(ArrayList list){
		// Appends one InfoRecord per line of info.txt, in the colon format InfoRecord parses.
		BufferedReader rd=null;
		try{
			
			rd = new BufferedReader(new InputStreamReader(
				this.context.getAssets().open("info.txt")));
			
			String line=null;
			while((line=rd.readLine())!=null){
				list.add(new InfoRecord(line));
			}			
		}
		catch(IOException ex){
			ex.printStackTrace();
		}		
        finally{
			try{
				if (rd!=null)
					rd.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
	public void loadPractice(ArrayList list,InfoRecord emptyRecord) {
		BufferedReader rd=null;
		try{
			rd = new BufferedReader(new InputStreamReader(
				this.context.getAssets().open("Practice.txt")));
			
			String line=null;
			while((line=rd.readLine())!=null){
				list.add(new LevelInfo(line));
			}	
			// These values are set only after the whole file is read; if Practice.txt fails to
			// open, emptyRecord is left unchanged.
			emptyRecord.setGroup("practice");
			emptyRecord.setTag("10");
			emptyRecord.setTitle("-1");
			emptyRecord.setWeight(0);
		}
		catch(IOException ex){
			ex.printStackTrace();
		}		
        finally{
			try{
				if (rd!=null)
					rd.close();
			}catch(IOException ex){
				ex.printStackTrace();
			}
		}
	}
}
