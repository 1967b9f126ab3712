/*
 * A RelativeLayout that cycles through a list of ad items. start launches a background thread
 * running runRotation. While the state is RUNNING, that thread posts a rotate message and waits on
 * lock; the handler, created on the thread that built the view, then shows the next ready ad.
 * pause, resume and stop change the state and notify lock so the waiting thread reacts at once.
 */
package com.garvonor.android.ad;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Random;

public class AdvertisementRotatingView extends RelativeLayout {
	static final String TAG = AdvertisementRotatingView.class
			.getCanonicalName();
	ArrayList<AdvertisementItem> ads = new ArrayList<AdvertisementItem>();

	private ViewState state = ViewState.STOPPED;
	private Object lock = new Object();

	private int rotateDelay = 30000;
	private int currentDelay = 8000;

	final static int ACTION_ROTATE = 1001;
	final static int ACTION_TIMEOUT = 1002;

	int currentIndex = 0;
	boolean started = false;

	RotationListener listener = null;

	private Handler handler = new RotationHandler(this);

	public AdvertisementRotatingView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public AdvertisementRotatingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertisementRotatingView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Tries items from index to the end, then wraps from 0 to index-1. Returns the first position
	 * whose showIn succeeds, or -1 if none is ready. Each item it passes over may start loading.
	 */
	final int findNextAd(int index) {
		int result = -1;
		for (int i = index; i < ads.size(); i++) {
			if (ads.get(i).showIn(this)) {
				result = i;
				break;
			}
		}
		if (result < 0) {
			for (int i = 0; i < index; i++) {
				if (ads.get(i).showIn(this)) {
					result = i;
					break;
				}
			}
		}
		return result;
	}

	private void postRotateMessage() {
		handler.sendEmptyMessage(ACTION_ROTATE);
	}

	final void runRotation() {
		while (true) {
			synchronized (lock) {
				if (state == ViewState.RUNNING) {
					postRotateMessage();
					try {
						lock.wait(currentDelay);
						// The wait doubles after each rotation and is capped at rotateDelay: 8000,
						// then 16000, then 30000 ms from then on.
						if (currentDelay < rotateDelay) {
							currentDelay = currentDelay + currentDelay;
							if (currentDelay > rotateDelay)
								currentDelay = rotateDelay;
						}
					} catch (InterruptedException ex) {

					}
				} else if (state == ViewState.PASUED) {
					try {
						// While paused, the thread waits with no timeout until resume or stop
						// calls notify.
						lock.wait();
					} catch (InterruptedException ex) {

					}
				} else {
					// A STOPPED state ends the thread; a later start creates a new one.
					return;
				}
			}
		}
	}

	public void start() {
		if (state == ViewState.STOPPED) {
			state = ViewState.RUNNING;
			new Thread(new RotationRunnable(this)).start();
		}
	}

	/**
	 * Inserts the same item count times at random positions, so one item can fill several slots
	 * and show more often. A count of zero adds nothing.
	 */
	public void addAds(AdvertisementItem item, int count) {
		synchronized (lock) {
			Random rand = new Random();
			for (int i = 0; i < count; i++) {
				// Add an adview to random-index in added-ads.
				int index = rand.nextInt(ads.size() + 1);
				ads.add(index, item);
			}
		}
	}

	public void pause() {
		Log.d(TAG, "pause");
		synchronized (lock) {
			if (state == ViewState.RUNNING) {
				state = ViewState.PASUED;
				lock.notify();
			}
		}
		// Schedules a stop one hour after pausing; resume cancels it by removing ACTION_TIMEOUT.
		handler.sendEmptyMessageDelayed(ACTION_TIMEOUT, 60 * 60 * 1000);
	}

	public void resume() {
		Log.d(TAG, "resume");
		handler.removeMessages(ACTION_TIMEOUT);
		synchronized (lock) {
			if (state == ViewState.PASUED) {
				state = ViewState.RUNNING;
				lock.notify();
			}
		}
	}

	public void stop() {
		// Setting STOPPED before notify makes the woken rotation thread return on its next check.
		// Each item is released before the list and the child views are cleared.
		state = ViewState.STOPPED;
		synchronized (lock) {
			lock.notify();
			for (int i = 0; i < ads.size(); i++) {
				ads.get(i).release();
			}
			ads.clear();
			removeAllViews();
		}
	}

}
