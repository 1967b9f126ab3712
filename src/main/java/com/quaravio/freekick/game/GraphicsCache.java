/*
 * Loads every bitmap and drawable the game screens draw, once, when the singleton is first built,
 * and hands them out through getters. Bitmaps are decoded from resources and immediately replaced
 * by copies scaled to fixed pixel sizes. Full-screen images use 480 × WallConfig.offsetX by 320,
 * and the wall image takes its width from WallConfig.stepWidth. Small and medium keeper and wall
 * icons are derived from the already-scaled bitmaps, so they must be made after them. The current
 * game background follows FieldLayout's layout index and changes only when updateBackground is
 * called.
 */
package com.quaravio.freekick.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.quaravio.freekick.R;
import com.quaravio.freekick.util.WallConfig;

public class GraphicsCache {
    private static GraphicsCache instance;
    private Context context;

    /**
     * Eleven ball frames, loaded in order from ball_1 to ball_11.
     */
    private Drawable[] ballDrawables;
    /**
     * Four rating icons from lowest to highest: index 0 is rate_c, then b, a and s, so an index of
     * 0..3 such as MatchScore.getRating returns maps straight onto them.
     */
    private Drawable[] rateDrawables;
    private Bitmap currentBackground;

    private Bitmap wallBitmap;
    /**
     * Index 0 is standing, 1 centre high, 2 left, 3 left down, 4 right and 5 right down. Each left
     * pose has the same size as its right counterpart, so swapping sides keeps the bounds.
     */
    private Bitmap[] keeperBitmaps;
    private Bitmap controllerBitmap;
    /**
     * Indices 0..3 hold the left-facing frames and 4..7 the right-facing ones.
     */
    private Bitmap[] playerBitmaps;
    /**
     * Indexed like FieldLayout's layoutIndex: 0 centre, 1 left, 2 right. editorBackBitmaps uses
     * the same order.
     */
    private Bitmap[] gameBackBitmaps;
    private Bitmap[] editorBackBitmaps;
    private Bitmap[] editorButtonBitmaps;
    private Bitmap goalBitmap;
    private Bitmap goalBackBitmap;
    private Bitmap replayFlashBitmap;
    private Bitmap lockedBitmap;

    private Bitmap tipsBitmap;
    private Bitmap tipsBackBitmap;

    private Drawable gateBar;
    private Drawable gateTopNet;
    private Drawable gateBackNet;

    private Bitmap smallWall;
    private Bitmap smallKeeper;

    private Bitmap mediumWall;
    private Bitmap mediumKeeper;

    /**
     * Because the constructor is public, new GraphicsCache(context) builds a separate cache that
     * getInstance does not return. The array sizes here must match the slots loadResources fills.
     */
    public GraphicsCache(Context context) {
	ballDrawables = new Drawable[11];
	rateDrawables = new Drawable[4];
	
	keeperBitmaps = new Bitmap[6];
	playerBitmaps = new Bitmap[8];
	gameBackBitmaps = new Bitmap[3];
	editorBackBitmaps = new Bitmap[3];
	editorButtonBitmaps = new Bitmap[2];

 	this.context=context;
        loadResources();
    }

    /**
     * Only drops the reference; the bitmaps are not recycled here and stay alive while other
     * objects hold them.
     */
    public static void releaseInstance() {
        if (instance != null) 
	    instance = null;
    }

    /**
     * Returns null until getInstance(Context) has run.
     */
    public static GraphicsCache getInstance() {
        return instance;
    }

    /**
     * The first call decodes every resource, so it is costly; later calls return the same instance
     * whatever context is passed.
     */
    public static GraphicsCache getInstance(Context context) {
	if(instance==null)
	    instance= new GraphicsCache(context);

	return instance;
    }

    private void loadResources()//初始化资源
    {
	Resources resource = context.getResources();//获取该应用资源
        ballDrawables[0] = resource.getDrawable(R.drawable.ball_1); 
        ballDrawables[1] = resource.getDrawable(R.drawable.ball_2); 
        ballDrawables[2] = resource.getDrawable(R.drawable.ball_3); 
        ballDrawables[3] = resource.getDrawable(R.drawable.ball_4); 
        ballDrawables[4] = resource.getDrawable(R.drawable.ball_5); 
        ballDrawables[5] = resource.getDrawable(R.drawable.ball_6); 
        ballDrawables[6] = resource.getDrawable(R.drawable.ball_7); 
        ballDrawables[7] = resource.getDrawable(R.drawable.ball_8); 
        ballDrawables[8] = resource.getDrawable(R.drawable.ball_9); 
        ballDrawables[9] = resource.getDrawable(R.drawable.ball_10); 
        ballDrawables[10] = resource.getDrawable(R.drawable.ball_11); 

        // 门将的6个位图
        keeperBitmaps[0] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.keeper_static);
	//缩放位图
        keeperBitmaps[0] = Bitmap.createScaledBitmap(keeperBitmaps[0], 47, 47, false);//按新宽高缩放
        keeperBitmaps[1] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.
                                                        keeper_center_high);
        keeperBitmaps[1] = Bitmap.createScaledBitmap(keeperBitmaps[1], 34, 65, false);
        keeperBitmaps[2] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.keeper_left);
        keeperBitmaps[2] = Bitmap.createScaledBitmap(keeperBitmaps[2], 57, 41, false);
        keeperBitmaps[3] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.
                                                        keeper_left_down);
        keeperBitmaps[3] = Bitmap.createScaledBitmap(keeperBitmaps[3], 56, 27, false);
        keeperBitmaps[4] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.keeper_right);
        keeperBitmaps[4] = Bitmap.createScaledBitmap(keeperBitmaps[4], 57, 41, false);
        keeperBitmaps[5] = BitmapFactory.decodeResource(resource,
                                                        R.drawable.
                                                        keeper_right_down);
        keeperBitmaps[5] = Bitmap.createScaledBitmap(keeperBitmaps[5], 56, 27, false);

        //队员的8个位图
        playerBitmaps[0] = BitmapFactory.decodeResource(resource,
                R.drawable.player_left_1);
        playerBitmaps[1] = BitmapFactory.decodeResource(resource,
                R.drawable.player_left_2);
        playerBitmaps[2] = BitmapFactory.decodeResource(resource,
                R.drawable.player_left_3);
        playerBitmaps[3] = BitmapFactory.decodeResource(resource,
                R.drawable.player_left_4);
        playerBitmaps[4] = BitmapFactory.decodeResource(resource,
                R.drawable.player_right_1);
        playerBitmaps[5] = BitmapFactory.decodeResource(resource,
                R.drawable.player_right_2);
        playerBitmaps[6] = BitmapFactory.decodeResource(resource,
                R.drawable.player_right_3);
        playerBitmaps[7] = BitmapFactory.decodeResource(resource,
                R.drawable.player_right_4);
        for (int i = 0; i < 8; i++) {
            // All eight player frames are scaled to 43×55, so stepping through frames keeps the
            // sprite's bounds fixed.
            playerBitmaps[i] = Bitmap.createScaledBitmap(playerBitmaps[i], 43, 55, false);
	}
        //场地3个背景位图：中、左、右
        gameBackBitmaps[0] = BitmapFactory.decodeResource(resource,
                R.drawable.game_back_center);
        gameBackBitmaps[1] = BitmapFactory.decodeResource(resource,
                R.drawable.game_back_left);
        gameBackBitmaps[2] = BitmapFactory.decodeResource(resource,
                R.drawable.game_back_right);
        for (int i = 0; i < 3; i++) {
            // Only the game backgrounds are scaled with filtering, the true last argument. For
            // example, offsetX 1.5 gives 720×320, and because the width cast truncates, offsetX
            // 1.2345 gives 592.
            gameBackBitmaps[i] = Bitmap.createScaledBitmap(gameBackBitmaps[i], (int) (480 * WallConfig.offsetX), 320, true);
	}
	//编辑器背景3个位图：中、左、右
        editorBackBitmaps[0] = BitmapFactory.decodeResource(resource,
                R.drawable.editor_back_center);
        editorBackBitmaps[1] = BitmapFactory.decodeResource(resource,
                R.drawable.editor_back_left);
        editorBackBitmaps[2] = BitmapFactory.decodeResource(resource,
                R.drawable.editor_back_right);
        for (int i = 0; i < 3; i++) {
            editorBackBitmaps[i] = Bitmap.createScaledBitmap(
                    editorBackBitmaps[i], (int) (480 * WallConfig.offsetX), 320, false);
        }
	//其他游戏场地貌
	wallBitmap = BitmapFactory.decodeResource(resource,
                                                  R.drawable.player_wall);
        // The wall's width is WallConfig.stepWidth truncated to an int, and its height is fixed at
        // 52.
        wallBitmap = Bitmap.createScaledBitmap(wallBitmap, (int)WallConfig.stepWidth, 52, false);
	controllerBitmap = BitmapFactory.decodeResource(resource,
                                                        R.drawable.game_controller);
        controllerBitmap = Bitmap.createScaledBitmap(controllerBitmap, 175, 175, false);

        goalBitmap = BitmapFactory.decodeResource(resource,
                                                  R.drawable.goal);
        goalBitmap = Bitmap.createScaledBitmap(goalBitmap, 300, 200, false);
	goalBackBitmap = BitmapFactory.decodeResource(resource,
                                                      R.drawable.goal_back);
        goalBackBitmap = Bitmap.createScaledBitmap(goalBackBitmap, 300, 200, false);
	replayFlashBitmap = BitmapFactory.decodeResource(resource,
                R.drawable.replay_flash);
        replayFlashBitmap = Bitmap.createScaledBitmap(replayFlashBitmap, 50, 30, false);
	lockedBitmap = BitmapFactory.decodeResource(resource,
                                                    R.drawable.locked);
        lockedBitmap = Bitmap.createScaledBitmap(lockedBitmap, 50, 50, false);

	gateBackNet = resource.getDrawable(R.drawable.gate_back_net);
	gateBar = resource.getDrawable(R.drawable.gate_bar);
	gateTopNet = resource.getDrawable(R.drawable.gate_top_net);

        tipsBackBitmap = BitmapFactory.decodeResource(resource, R.drawable.tips_back);
         tipsBackBitmap = Bitmap.createScaledBitmap(tipsBackBitmap, (int) (480 * WallConfig.offsetX), 320, false);
        tipsBitmap = BitmapFactory.decodeResource(resource, R.drawable.tips);
        tipsBitmap = Bitmap.createScaledBitmap(tipsBitmap, (int) (480 * WallConfig.offsetX), 320, false);

	 rateDrawables[0] = resource.getDrawable(R.drawable.rate_c);
	 rateDrawables[1] = resource.getDrawable(R.drawable.rate_b);
	 rateDrawables[2] = resource.getDrawable(R.drawable.rate_a);
	 rateDrawables[3] = resource.getDrawable(R.drawable.rate_s);

	//加减按钮
        editorButtonBitmaps[0] = BitmapFactory.decodeResource(resource,
                R.drawable.editor_add);
	// The add and minus buttons keep their decoded size.
	editorButtonBitmaps[1] = BitmapFactory.decodeResource(resource,
							      R.drawable.editor_minus);

	// These are built from the already-scaled keeper and wall bitmaps, so they must stay after
	// that scaling. The 47×47 keeper becomes 9×9 here and 18×18 below, about 0.2 and 0.4 of its
	// size, and the wall's height of 52 becomes 10 and 20.
	smallKeeper=Bitmap.createScaledBitmap(keeperBitmaps[0], 9, 9, false);
	smallWall=Bitmap.createScaledBitmap(wallBitmap, (int)(WallConfig.stepWidth*0.2f), 10, false);

	mediumKeeper=Bitmap.createScaledBitmap(keeperBitmaps[0], 18, 18, false);
	mediumWall=Bitmap.createScaledBitmap(wallBitmap, (int)(WallConfig.stepWidth*0.4f), 20, false);
	
       // Runs last in loading and reaches FieldLayout through getInstance(context). If no layout
       // exists yet, that call creates an empty one whose index 0 picks the centre background.
       updateBackground();
	   }
    
    public Bitmap getCurrentBackground(){return currentBackground;}
    
    /**
     * Must be called again after FieldLayout.loadLevel changes the layout, since nothing else
     * refreshes the background. An index outside 0..2 leaves the previous bitmap in place.
     */
    public void updateBackground() {
	//根据场地布局（0中场，1左场，2右场）选择背景
        switch (FieldLayout.getInstance(context).getLayoutIndex()) {
        case 0:
	    currentBackground = gameBackBitmaps[0];
            break;
        case 1:
	    currentBackground = gameBackBitmaps[1];
            break;
        case 2:
            currentBackground = gameBackBitmaps[2];
            break;
        }
    }
    //geters

    public Drawable[] getBallDrawables() {
        // Returns the internal array, so a caller's changes affect every user of the cache.
        return ballDrawables;
    }

    public Bitmap getWallBitmap() {
        return wallBitmap;
    }

    public Bitmap[] getKeeperBitmaps() {
        return keeperBitmaps;
    }

    public Bitmap getControllerBitmap() {
        return controllerBitmap;
    }

    public Bitmap[] getPlayerBitmaps() {
        return playerBitmaps;
    }

    public Bitmap getGoalBitmap() {
        return goalBitmap;
    }

    public Bitmap getGoalBackBitmap() {
        return goalBackBitmap;
    }

    public Bitmap getReplayFlashBitmap() {
        return replayFlashBitmap;
    }

    public Bitmap getLockedBitmap() {
        return lockedBitmap;
    }
    
    public Drawable getGateBar() {
        return gateBar;
    }
    
    public Drawable getGateTopNet() {
        return gateTopNet;
    }
    
    public Drawable getGateBackNet() {
        return gateBackNet;
    }

    public Drawable[] getRateDrawables() {
        return rateDrawables;
    }

    public Bitmap[] getEditorBackBitmaps() {
        return editorBackBitmaps;
    }

    public Bitmap[] getEditorButtonBitmaps() {
        return editorButtonBitmaps;
    }

    public Bitmap getSmallWall() {
        return smallWall;
    }

    public Bitmap getSmallKeeper() {
        return smallKeeper;
    }

    public Bitmap getMediumWall() {
        return mediumWall;
    }

    public Bitmap getMediumKeeper() {
        return mediumKeeper;
    }
    
}
