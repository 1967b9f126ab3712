/*
 * Plays the game's five sound effects through one MediaPlayer each, held by a singleton. The
 * sound-on flag is copied from GameSettings when the player is built and again by
 * loadSoundSetting, so a change made with GameSettings.toggleSound takes effect only after that
 * call. Each play method starts its clip only when it is not already playing, so repeated triggers
 * never restart a clip midway. releaseInstance frees the players.
 */
package com.quaravio.freekick.game;

import android.content.Context;
import android.media.MediaPlayer;

import com.quaravio.freekick.R;

public class SoundPlayer {
    private static SoundPlayer instance;
    private Context context;
    private MediaPlayer goalSound;   // 进球
    private MediaPlayer shootSound;  // 射球
    private MediaPlayer whistleSound;    // 口哨
    private MediaPlayer groundSound;     // 触地
    private MediaPlayer barSound;   // 横梁
    private boolean soundOn;     // 标记声音是否打开

    public static SoundPlayer getInstance() {
        return instance;
    }

    public static SoundPlayer getInstance(Context context) {
	if(instance==null)
	    instance=new SoundPlayer(context);
	return instance;
    }

    /**
     * The setting is read before the players are created, so GameSettings must be obtainable from
     * this context.
     */
    private SoundPlayer(Context context) {
	this.context=context;
	loadSoundSetting();

	goalSound=MediaPlayer.create(context, R.raw.goal);
	shootSound=MediaPlayer.create(context, R.raw.shoot);
	whistleSound=MediaPlayer.create(context, R.raw.whistling);
	groundSound=MediaPlayer.create(context, R.raw.ground);
	barSound=MediaPlayer.create(context, R.raw.bar);
	
	goalSound.setLooping(false);
	goalSound.setVolume(1.0f, 1.0f);
	shootSound.setLooping(false);
	shootSound.setVolume(10.0f, 10.0f);
	whistleSound.setLooping(false);
	whistleSound.setVolume(1.0f, 1.0f);
	groundSound.setLooping(false);
	groundSound.setVolume(10.0f, 10.0f);
	barSound.setLooping(false);
    }

    /**
     * Afterwards getInstance() returns null, and the released players can't be reused;
     * getInstance(Context) builds new ones.
     */
    public static void releaseInstance() {
        if (instance != null){
	    instance.goalSound.release();
	    instance.shootSound.release();
	    instance.whistleSound.release();
	    instance.groundSound.release();
	    instance.barSound.release();

   	    instance =null;
	}
    }

    public void loadSoundSetting() {
        soundOn=GameSettings.getInstance(context).isSoundOn();
    }

    /**
     * Paused clips keep their position; rewindAll sets every clip back to its start, so the next
     * start plays from the beginning.
     */
    public void pauseAll() {
	if (goalSound.isPlaying()) {
	    goalSound.pause();
	}
	if (shootSound.isPlaying()) {
	    shootSound.pause();
	}
	if (whistleSound.isPlaying()) {
	    whistleSound.pause();
	}
	if (groundSound.isPlaying()) {
	    groundSound.pause();
	}
	if (barSound.isPlaying()) {
	    barSound.pause();
	}
    }

    public void rewindAll() {
        goalSound.seekTo(0);
        shootSound.seekTo(0);
        whistleSound.seekTo(0);
        groundSound.seekTo(0);
        barSound.seekTo(0);
    }

    /**
     * Unlike the other sounds, the goal clip plays even when sound is off, only at zero volume, so
     * isGoalPlaying reports the clip's length either way.
     */
    public void playGoal() {
	if(!goalSound.isPlaying()) {
	    if(!soundOn)//声音关闭时静音播放
		goalSound.setVolume(0f,0f);
	    else
		goalSound.setVolume(10f,10f);
	    goalSound.start();
	}
    }

    public void playShoot() {
	if( !shootSound.isPlaying()&&soundOn ) {
            shootSound.start();
        }
    }

    public void playWhistle() {
	if( !whistleSound.isPlaying()&&soundOn ) {
            whistleSound.start();
        }
       
    }

    public void playGround() {
	if(!groundSound.isPlaying()&&soundOn) {
            groundSound.start();
        }
    }

    /**
     * Direction 0 plays at full volume and any other value at 0.4.
     */
    public void playBar(int direction) {
         if(!barSound.isPlaying()&&soundOn ) {

	         if (direction == 0)
                     barSound.setVolume(1f, 1f);
                 else
                     barSound.setVolume(0.4f, 0.4f);//medium
	         barSound.start();
        }
    }

    public boolean isGoalPlaying() {
        return goalSound.isPlaying();
    }
}
