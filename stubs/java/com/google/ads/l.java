// Stand-in for the Google ad SDK's ad listener, with the calls the banner answers.
package com.google.ads;

public interface l {
	void a();

	void a(String keywords);

	void b();

	void c();

	void d();
}
