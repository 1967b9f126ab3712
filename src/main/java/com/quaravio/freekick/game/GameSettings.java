/*
 * Keeps the player's persistent options in a singleton backed by the "free_kick" SharedPreferences
 * file. The current level, the number of unlocked levels, the sound flag and the user name are
 * read once at construction, changed in memory by the mutators and written back only by save().
 * Level bounds come from LevelManager's loaded level count, so LevelManager must exist before
 * advanceLevel, isLastLevel or unlockNextLevel run.
 */
package com.quaravio.freekick.game;

import android.content.Context;
import android.content.SharedPreferences;

// GameSettings采用单例模式
public class GameSettings {
    private static GameSettings instance;

    private boolean soundOn;             // 音乐开关
    private int level;
    private int unlocked;                // 解锁关卡
    private int selectedLevel;           // 选择的关卡
    private String userName;             // 姓名
    
    private SharedPreferences prefs;

    // 从持久化存储设备中读出设置
    private GameSettings(Context context) {
	prefs = context.getSharedPreferences("free_kick"/*name*/, Context.MODE_PRIVATE);
        loadSettings();
    }

    public static GameSettings getInstance(Context context) {
	if(instance==null)
	    instance=new GameSettings(context);

	return instance;
    }

    public static void releaseInstance() {
        if(instance!=null)
	    instance=null;
    }

    // 从持久化存储设备中读出设置
     private void loadSettings() {
	 // Missing keys give level 0, one unlocked level, sound on and an empty name. selectedLevel is
	 // not stored, so it starts at 0.
	 level=prefs.getInt("level",0);   //默认值为0
 	unlocked=prefs.getInt("unlocked",1);
	 soundOn=prefs.getBoolean("sound",true);
	 userName=prefs.getString("user_name","");
     }

     /**
      * Wraps from the last loaded level back to 0; with 5 levels, level 4 advances to 0.
      */
     public void advanceLevel() {
	 level++;
         int levelCount = LevelManager.getInstance().getLevelCount();
	 if(level>= levelCount)
	     level=0;//回到第一关
     }

     public void setLevel(int level) {
         this.level=level;
     }

     public void setUserName(String name) {
	userName=name;
    }

     // -1 表示未选择关卡
     public void setSelectedLevel(int selectedLevel) {
     if(selectedLevel==-1)
         this.selectedLevel=selectedLevel;
     else {
         this.selectedLevel=selectedLevel;
	 level=0;
     }
 }

     public boolean isLastLevel() {
	 int levelCount= LevelManager.getInstance().getLevelCount();
	 return level==(levelCount-1);
     }


    /**
     * Unlocks one more level only when the player is on or past the highest unlocked level and not
     * all levels are unlocked. For example, level 2 with unlocked 3 and a count of 5 gives
     * unlocked 4 and true, while level 0 with unlocked 3 returns false.
     */
    public boolean unlockNextLevel() {
	int levelCount= LevelManager.getInstance().getLevelCount();
	if(unlocked>(level+1))
	    return false;
	else {
	     if(unlocked==levelCount)//已全部解锁
		 return false;
	     else {
		 unlocked++;
		return true;
	    }
	}
    }

     public boolean toggleSound ()
     { 
	 return soundOn=!soundOn;
     }
    
    public void save() {//写入文件
	SharedPreferences.Editor prefsEditor = prefs.edit();
	 prefsEditor.putInt("level", level);
        prefsEditor.putInt("unlocked", unlocked);
        prefsEditor.putBoolean("sound", soundOn);
        prefsEditor.putString("user_name", userName);
        // commit writes all four values synchronously before returning.
        prefsEditor.commit();
    }
    

    public int getLevel() {
        return level;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    public int getSelectedLevel() {
        return selectedLevel;
    }

    public String getUserName() {
        return userName;
    }

    public boolean hasNoUserName() {
        return userName.equals("");
    }
}
