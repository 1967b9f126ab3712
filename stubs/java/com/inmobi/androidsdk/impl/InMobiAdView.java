// Stand-in for the InMobi SDK's banner view, which can't be had here: a plain placeholder that
// shows, and answers each ad request through its listener that an ad arrived.
package com.inmobi.androidsdk.impl;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

import com.inmobi.androidsdk.d;

public class InMobiAdView extends TextView {
	private final d listener;

	private InMobiAdView(Activity activity, d listener) {
		super(activity);
		this.listener = listener;
		setBackgroundColor(Color.rgb(255, 112, 67));
		setTextColor(Color.BLACK);
		setText("InMobi ad");
	}

	public static InMobiAdView a(Activity activity, d listener, Activity owner, int adSize) {
		return new InMobiAdView(activity, listener);
	}

	public void a() {
		listener.b(this);
	}
}
