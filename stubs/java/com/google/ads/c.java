// Stand-in for the Google ad SDK's ad request: it takes what the banner sets on it; the stand-in
// view answers every request alike, so nothing here is kept.
package com.google.ads;

public class c {

	public c(String publisherId) {
	}

	public void c(String company) {
	}

	public void a(String packageName) {
	}

	public void a(boolean test) {
	}

	public void b(String channel) {
	}

	public void a(e type) {
	}

	public void d(String keywords) {
	}
}
