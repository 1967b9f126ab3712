// Stand-in for the InMobi SDK's ad listener, with the calls the banner answers.
package com.inmobi.androidsdk;

import android.location.Location;

import com.inmobi.androidsdk.impl.InMobiAdView;

import java.util.Date;

public interface d {
	String a();

	void a(InMobiAdView view);

	void b(InMobiAdView view);

	boolean b();

	Location c();

	boolean d();

	boolean e();

	String f();

	String g();

	Date h();

	c i();

	String j();

	String k();

	int l();

	a m();

	b n();

	int o();

	String p();
}
