/*
 * Gives subclasses a shared Context field, which they must set before getAndroidId reads the
 * device's ANDROID_ID setting through it.
 */
package com.quaravio.freekick.data;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class BaseCoder {
	
	protected Context context;
	
	protected String getAndroidId() {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		Log.d("JSONCoder", "android_id:   " + id);
		return id;
	}

}
