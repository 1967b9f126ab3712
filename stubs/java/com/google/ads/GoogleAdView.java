// Stand-in for the Google ad SDK's banner view, which can't be had here: a plain placeholder
// that shows, and answers each ad request through its listener that an ad arrived.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class GoogleAdView extends TextView {
	private l listener;

	public GoogleAdView(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(66, 133, 244));
		setTextColor(Color.WHITE);
		setText("Google ad");
	}

	/** Refresh interval in seconds; the stand-in refreshes only when asked. */
	public void a(int seconds) {
	}

	public void a(l listener) {
		this.listener = listener;
	}

	public void a(c request) {
		if (listener != null) {
			listener.a();
			listener.b();
		}
	}
}
