/*
 * Tracks goals, fouls and play time for a run, and turns them into a score and a rating from 0 to
 * 3. reset starts the clock, and addGoal, addFoul and updateElapsed add the time since the last
 * mark to the running total. computeScore then fixes the score parts that getRating and the
 * getters read.
 */
package com.quaravio.freekick.game;

public class MatchScore {
    private static MatchScore instance;

    private int goals;            //进球数
    private int fouls;            //犯规数

    private long elapsed;        //时间

    private int goalScore;        //进球得分
    private int foulPenalty;      //犯规扣分

    private int timeBonus;        //时间得分
    private int totalScore;       //总分

    private long startTime;

    private MatchScore() {
	}

    public static MatchScore getInstance() {
        if (instance == null)
            instance = new MatchScore();
	
        return instance;
    }

    public static void releaseInstance() {
        if (instance != null)
	    instance =null;
    }

    public void reset() {
        elapsed = 0;
        totalScore = 0;
        goals = 0;
        fouls = 0;
        startTime = System.currentTimeMillis();
    }

    /**
     * The score is 10 per goal, minus 10 per foul, plus one point per second left of 180, plus 1.
     * For example, 3 goals, 1 foul and 65,400 ms elapsed give 30 - 10 + (114 + 1) = 135. Past 180
     * seconds the bonus turns negative: 200,000 ms gives -20 + 1 = -19.
     */
    public int computeScore() {
        // 1.取总耗费时间
        {
            long nowTime = System.currentTimeMillis();
            elapsed += nowTime - startTime;
	}
        // 2.设置goalScore
        {
            goalScore = 10 * goals;
	}
        // 3.设置foulPenalty
        {
            foulPenalty = -10 * fouls;
	}
       // 4.setTimeBonus
        {
            //180秒内剩余时间每秒1分
            timeBonus =  (int) ((180000.0f - elapsed) / 1000.0f) + 1;
	}
        // 5.此句设置总分
        {
            totalScore = goalScore + foulPenalty + timeBonus;
	}

        return totalScore;
    }

    /**
     * Uses totalScore from the last computeScore call and the size of LevelManager's loaded list.
     * The division is between ints, so 135 over 5 levels gives 27 and rating 3, while 39 over 5
     * gives 7, below 8, and rating 1.
     */
    public int getRating() {
        int levelCount;
        float averageScore;
	// 按每关平均得分计算星级：0最低，3最高

        levelCount = LevelManager.getInstance().getLevelCount();

	averageScore = (totalScore / levelCount);

	if (totalScore <= 0) { return 0; }//lowest;

	if (averageScore < 8.0f) {
	    return 1; }

	if (averageScore < 15.0f) {
	    return 2; }

	return 3;
    }

    public void addGoal() {
        goals++;
        updateElapsed();
    }

    public void addFoul() {
        fouls++;
        updateElapsed();
    }

    public void updateElapsed() {//计时
        // 此句计时
        long now =System.currentTimeMillis();
        // Moving startTime to now means the next call counts only the time since this one.
        elapsed += now - startTime;
        startTime = now;
    }

    /**
     * Restarts the interval without touching elapsed, so time before this call is not counted.
     */
    public void markStart() {//start counting
	startTime = System.currentTimeMillis();//这里标记开始
    }

    //getters
    public long getElapsedTime() {
        return elapsed;
    }

    public int getGoals() {
        return goals;
    }

    public int getFouls() {
        return fouls;
    }

    public int getTimeBonus() {
        return timeBonus;
    }

    public int getGoalScore() {
        return goalScore;
    }

    public int getFoulPenalty() {
        return foulPenalty;
    }

    public int getTotalScore() {
        return totalScore;
    }
}
