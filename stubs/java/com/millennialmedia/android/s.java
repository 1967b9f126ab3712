// Stand-in for the Millennial Media SDK's ad listener, with the calls the banner answers.
package com.millennialmedia.android;

public interface s {
	void a(MMAdView view);

	void a(String keywords);

	void b(MMAdView view);

	void c(MMAdView view);
}
