// Stand-in for the Millennial Media SDK's banner view, which can't be had here: a plain
// placeholder that shows; it asks for its first ad once a listener is set, as a view with a
// refresh interval does, and answers each request through the listener that an ad arrived.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class MMAdView extends TextView {
	private s listener;

	public MMAdView(Activity activity, String appId, String adType, int refreshInterval) {
		super(activity);
		setBackgroundColor(Color.rgb(46, 125, 50));
		setTextColor(Color.WHITE);
		setText("Millennial ad");
	}

	public void a(s listener) {
		this.listener = listener;
		b();
	}

	public void b() {
		if (listener != null) {
			listener.a(this);
		}
	}
}
