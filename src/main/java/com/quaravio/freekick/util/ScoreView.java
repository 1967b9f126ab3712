/*
 * Shows the end-of-match score panel. show() makes the view visible, plays the display animation,
 * turns the current MatchScore into display strings and picks the rating badge. It then checks
 * ScoreDatabase for a new high score and starts ScoreAnimThread, whose messages reach
 * ScoreViewHandler and invalidate this view. onDraw draws the strings set by show() at fixed
 * positions, so show() must run before the view is drawn.
 */
package com.quaravio.freekick.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quaravio.freekick.R;
import com.quaravio.freekick.game.GraphicsCache;
import com.quaravio.freekick.game.LevelManager;
import com.quaravio.freekick.game.MatchScore;
import com.garvonor.android.time.TimeFormat;

public class ScoreView extends View
{
	/**
	 * Receives message 3 from ScoreAnimThread when the badge animation ends; set it through
	 * setAnimHandler before calling show().
	 */
	Handler animHandler;
	
	/**
	 * ScoreAnimThread sets showBadge and the bounds of badge; onDraw reads them.
	 */
	boolean showBadge;
	Drawable badge;
	private Paint largePaint;
	private Paint smallPaint;
	
	private int missionIndex;
	private boolean newRecord;
	private String scoreText;
	private String timeText;
	private String goalsText;
	private String missText;
	private String goalBonusText;
	private String missBonusText;
	private String timeBonusText;
	
	private Context context;
	

	public ScoreView(Context context, AttributeSet attr)
	{
		super(context,attr);
		this.context = context;
		showBadge = false;
		newRecord = false;
		// The mission index is read once at construction, so the high-score check in show() uses
		// the level current when the view was built.
		missionIndex = LevelManager.getInstance().getCurrentLevel();
		initPaints();
	}

	
	/**
	 * Centre-aligned paints, so each drawText x is the centre of its text.
	 */
	private void initPaints()
	{
		largePaint = new Paint();
		largePaint.setAntiAlias(true);
		largePaint.setTextSize(30.0f);
		largePaint.setTextAlign(Paint.Align.CENTER);
		largePaint.setColor(Color.WHITE);
		
		smallPaint = new Paint();
		smallPaint.setAntiAlias(true);
		smallPaint.setTextSize(20.0f);
		smallPaint.setTextAlign(Paint.Align.CENTER);
		smallPaint.setColor(Color.WHITE);
	}

	public void show()
	{
		this.setVisibility(View.VISIBLE);
		
		Animation ani = AnimationUtils.loadAnimation(this.context,R.anim.anim_score_display);
		this.startAnimation(ani);
		
		MatchScore data = MatchScore.getInstance();
		scoreText = Integer.toString(data.computeScore());
		timeText = TimeFormat.formatTime(data.getElapsedTime());
		goalsText = Integer.toString(data.getGoals());
		missText = Integer.toString(data.getFouls());
		goalBonusText = Integer.toString(data.getGoalScore());
		missBonusText = Integer.toString(data.getFoulPenalty());
		timeBonusText = Integer.toString(data.getTimeBonus());
		// Rating is an index into the cached badge drawables.
		badge = GraphicsCache.getInstance().getRateDrawables()[data.getRating()];
		
		ScoreDatabase db = new ScoreDatabase(context);
		db.open();
		// The score is compared as an int against the record for the level read at construction.
		newRecord = db.isNewHighScore(missionIndex, Integer.parseInt(scoreText));
		db.close();
		
		this.invalidate();
		
		ScoreViewHandler handler = new ScoreViewHandler(this);
		// Each call starts a new animation thread with its own handler.
		ScoreAnimThread thd = new ScoreAnimThread(this,handler);
		thd.start();
	}
	
	public void setAnimHandler(Handler handler)
	{
		animHandler = handler;
	}
	
	public boolean isNewRecord()
	{
		return newRecord;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// The total sits on its own line at y 170; each detail row has a label at x 60, a value at
		// 130 and a bonus at 200.
		canvas.drawText(context.getString(R.string.score_view), 100, 170, largePaint);
		canvas.drawText(scoreText, 180, 170, largePaint);

		canvas.drawText(context.getString(R.string.time),60,40,smallPaint);
		canvas.drawText(timeText,130,40,smallPaint);
		canvas.drawText(timeBonusText,200,40,smallPaint);
		
		canvas.drawText(context.getString(R.string.goal),60,80,smallPaint);
		canvas.drawText(goalsText,130,80,smallPaint);
		canvas.drawText(goalBonusText,200,80,smallPaint);
		
		canvas.drawText(context.getString(R.string.miss),60,120,smallPaint);
		canvas.drawText(missText,130,120,smallPaint);
		canvas.drawText(missBonusText,200,120,smallPaint);
		
		if (showBadge)
			badge.draw(canvas);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Always reports 480x200, whatever the parent offers.
		setMeasuredDimension(480, 200);
	}
}
