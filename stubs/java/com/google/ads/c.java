// Stand-in for the Google ad SDK's ad request: it keeps what the banner sets on it.
package com.google.ads;

public class c {
	String publisherId, company, packageName, channel, keywords;
	boolean test;
	e type;

	public c(String publisherId) {
		this.publisherId = publisherId;
	}

	public void c(String company) {
		this.company = company;
	}

	public void a(String packageName) {
		this.packageName = packageName;
	}

	public void a(boolean test) {
		this.test = test;
	}

	public void b(String channel) {
		this.channel = channel;
	}

	public void a(e type) {
		this.type = type;
	}

	public void d(String keywords) {
		this.keywords = keywords;
	}
}
