/*
 * Keeps, as a singleton, the list of level records and the levels of the currently chosen set. On
 * creation it asks LevelLoader for all level records. loadCurrentLevel then fills the levels list
 * from a bundled file, a database entry or the practice set, depending on GameSettings' selected
 * level, and applySelection fills it from a given rated record instead. FieldLayout, GameSettings
 * and MatchScore read this list or its size.
 */
package com.quaravio.freekick.game;

import android.content.Context;

import com.quaravio.freekick.util.InfoRecord;
import com.quaravio.freekick.util.LevelLoader;
import com.quaravio.freekick.util.RatedInfoRecord;

import java.util.ArrayList;

public class LevelManager {
    private InfoRecord selection;
    private static LevelManager instance;
    private int currentLevel;
    /**
     * Cleared before every load, so it holds only the most recently loaded set.
     */
    private ArrayList levels;
    private ArrayList levelList;
    private Context context;

    private LevelLoader levelLoader;

    private LevelManager(Context context) {
        this.context =context;
	selection= new InfoRecord();
	levels= new ArrayList();
	levelList= new ArrayList();
	levelLoader = LevelLoader.getInstance(context);

	levelLoader.loadInfoRecords(levelList);
    }

    public static LevelManager getInstance() {
        return instance;
    }

    public static LevelManager getInstance(Context context) {
	if(instance==null)
	    instance= new LevelManager(context);
	
	return instance;
    }

    public static void releaseInstance() {
        if (instance != null) {
	    instance=null;
	}
    }

    /**
     * selection becomes a fresh copy of info, so later changes to the caller's record don't reach
     * it; currentLevel is left unchanged.
     */
    public void applySelection(RatedInfoRecord info) {
	levels.clear();
	RatedInfoRecord record=new RatedInfoRecord();
	record.copyFrom(info);
	selection=record;
	levelLoader.parseLevelData(info.getLabel(), levels);
    }

    public void loadCurrentLevel() {
	currentLevel=GameSettings.getInstance(context).getSelectedLevel();
	// -1 表示未选择关卡
	if(currentLevel!=-1)
	    loadLevels(0);
	else
	    loadLevels(-1);
    }

    /**
     * The argument is only compared with -1. A selected number of 100 or more loads from the
     * database and fills selection there, while smaller numbers load a file and copy selection
     * from levelList at that index.
     */
    private void loadLevels(int levelIndex) {
        levels.clear();

        if (levelIndex != -1) {
            if (currentLevel >= 100) 
		levelLoader.loadLevelFromDb(currentLevel,levels,selection);
	    else {
		levelLoader.loadLevelFile(currentLevel,levels);
		selection.copyFrom((InfoRecord)levelList.get(currentLevel));
	    }
	}else 
	    levelLoader.loadPractice(levels,selection);
    }

    public ArrayList getLevels() {
        return levels;
    }

    public int getLevelCount() {
        return levels.size();
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public ArrayList getLevelList() {
        return levelList;
    }

    public InfoRecord getSelection() {
        return selection;
    }
}
