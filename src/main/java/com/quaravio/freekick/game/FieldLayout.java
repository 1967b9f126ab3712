/*
 * Holds the goal, keeper, wall and ball geometry for one level as a lazily created singleton.
 * loadLevel reads the level index from GameSettings and fetches that entry from LevelManager's
 * loaded list. It picks one of three fixed goal layouts from the entry's kind and stores the kick,
 * keeper and wall points, multiplying every x by WallConfig.offsetX and leaving y as given. The
 * getters expose these values, which stay null until loadLevel has run, and GraphicsCache reads
 * the layout index to choose its background.
 */
package com.quaravio.freekick.game;

import android.content.Context;

import com.quaravio.freekick.util.LevelInfo;
import com.quaravio.freekick.util.Vec2;
import com.quaravio.freekick.util.WallConfig;

/**
 * Singleton holding the goal, keeper, wall and ball positions for the level currently loaded;
 * everything stays null until loadLevel() has run.
 */
public class FieldLayout {
    private static FieldLayout instance;

    // 记录各位置信息
    private Vec2 wallPosition;    //人墙位置
    private Vec2 keeperPosition;  //门将位置 
    private Vec2 ballStart;     //开球位置
    
    private Vec2[] goalAreaPoints;     //球门区
    private Vec2[] goalLinePoints;     //球门线

    private int wallCount;

    private int level;          //关卡

    private int layoutIndex; //布局下标, 0为中场，1为左场，2为右场
    
    private Context context;
    private FieldLayout(Context context) {
        this.context = context;
        // Both arrays are created once here, and every loadLayout call overwrites their four slots
        // in place, so an array a caller got earlier shows the new corners after a level change.
        goalAreaPoints = new Vec2[4];//4个角点
        goalLinePoints = new Vec2[4];
    }

    /**
     * Returns null until getInstance(Context) has built the instance, and again after
     * releaseInstance.
     */
    public static FieldLayout getInstance() {
        return instance;
    }

    public static FieldLayout getInstance(Context context) {
        if (instance == null)
            instance = new FieldLayout(context);
        return instance;
    }

    /**
     * Chooses the goal-area and goal-line rectangles from the level kind, with corners in the
     * order top-left, bottom-left, bottom-right, top-right. In every layout the goal line spans
     * the same x range as the goal area but sits 10 units higher. For example, kind 0 gives the
     * area y 35..85 and the line y 25..75, both over x 160..323 times offsetX. A kind other than
     * 0, 1 or 2 matches no case and leaves the previous corners and layoutIndex in place.
     */
    private void loadLayout(int layout) {
        switch (layout) {
        case 0://中场
            layoutIndex = 0;

            goalAreaPoints[0] = new Vec2(WallConfig.offsetX * 160, 35);//左上
            goalAreaPoints[1] = new Vec2(WallConfig.offsetX * 160, 85);//左下
            goalAreaPoints[2] = new Vec2(WallConfig.offsetX * 323, 85);//右下
            goalAreaPoints[3] = new Vec2(WallConfig.offsetX * 323, 35);//右上

            goalLinePoints[0] = new Vec2(WallConfig.offsetX * 160, 25);//左上
            goalLinePoints[1] = new Vec2(WallConfig.offsetX * 160, 75);//左下
            goalLinePoints[2] = new Vec2(WallConfig.offsetX * 323, 75);//右下
            goalLinePoints[3] = new Vec2(WallConfig.offsetX * 323, 25);//右上

            break;
        // All three layouts are 163 units wide before scaling by offsetX: the left one spans
        // 13..176, the centre one 160..323 and the right one 305..468.
        case 1://左场
            layoutIndex = 1;

            goalAreaPoints[0] = new Vec2(WallConfig.offsetX * 13, 35);//左
            goalAreaPoints[1] = new Vec2(WallConfig.offsetX * 13, 85);
            goalAreaPoints[2] = new Vec2(WallConfig.offsetX * 176, 85);
            goalAreaPoints[3] = new Vec2(WallConfig.offsetX * 176, 35);//右

            goalLinePoints[0] = new Vec2(WallConfig.offsetX * 13, 25);//左上
            goalLinePoints[1] = new Vec2(WallConfig.offsetX * 13, 75);//左下
            goalLinePoints[2] = new Vec2(WallConfig.offsetX * 176, 75);//右下
            goalLinePoints[3] = new Vec2(WallConfig.offsetX * 176, 25);//右上

            break;
        case 2://右场
            layoutIndex = 2;

            goalAreaPoints[0] = new Vec2(WallConfig.offsetX * 305, 35);
            goalAreaPoints[1] = new Vec2(WallConfig.offsetX * 305, 85);
            goalAreaPoints[2] = new Vec2(WallConfig.offsetX * 468, 85);
            goalAreaPoints[3] = new Vec2(WallConfig.offsetX * 468, 35);

            goalLinePoints[0] = new Vec2(WallConfig.offsetX * 305, 25);//左上
            goalLinePoints[1] = new Vec2(WallConfig.offsetX * 305, 75);//左下
            goalLinePoints[2] = new Vec2(WallConfig.offsetX * 468, 75);//右下
            goalLinePoints[3] = new Vec2(WallConfig.offsetX * 468, 25);//右上

            break;
        }
    }

    private void setKeeperPosition(float keeperX, float keeperY) {
        // Only x is multiplied by offsetX; y is used unscaled, the same way as the goal corners in
        // loadLayout.
        keeperPosition = new Vec2(WallConfig.offsetX * keeperX, keeperY);
    }

    private void setWallPosition(float wallX, float wallY, int count) {
        wallPosition = new Vec2(WallConfig.offsetX * wallX, wallY);
        wallCount = count;
    }

    private void setBallStart(float x, float y) {
        ballStart = new Vec2(WallConfig.offsetX * x, y);
    }

    /**
     * Only drops the reference. The next getInstance(Context) builds a fresh layout whose points
     * are null and whose layoutIndex is 0 until loadLevel runs.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Needs LevelManager to exist with its levels list already filled, and GameSettings' level to
     * be a valid index into that list, otherwise get() throws. The element must also be a
     * LevelInfo for the cast to succeed.
     */
    public void loadLevel() {//读入level对应的资源id,查表，给共需数据赋值
	level=GameSettings.getInstance(context).getLevel();
	LevelInfo levInfo=(LevelInfo) LevelManager.getInstance(context).getLevels().get(level);
	loadLayout(levInfo.getKind());
	// LevelInfo's kick point becomes the ball start, its keeper point the keeper, and its wall
	// point and count the wall.
	setBallStart(levInfo.getKickPoint().x,levInfo.getKickPoint().y);
	setKeeperPosition(levInfo.getKeeperPoint().x,levInfo.getKeeperPoint().y);
	setWallPosition(levInfo.getWallPoint().x,levInfo.getWallPoint().y,levInfo.getWallCount());
    }
//get
    public Vec2[] getGoalAreaPoints() {
        // Returns the live array, so a caller's writes to it change the layout every other reader
        // sees.
        return goalAreaPoints;
    }

    public Vec2 getBallStart() {
        return ballStart;
    }

    public Vec2 getWallPosition() {
        return wallPosition;
    }

    public int getWallCount() {
        return wallCount;
    }

    public Vec2 getKeeperPosition() {
        return keeperPosition;
    }

    public Vec2[] getGoalLinePoints() {
        return goalLinePoints;
    }

    public int getLevel() {
        return level;
    }

    public int getLayoutIndex() {
        return layoutIndex;
    }
}
