// Stand-in for the Google ad SDK's ad type.
package com.google.ads;

public enum e {
	TEXT_IMAGE
}
