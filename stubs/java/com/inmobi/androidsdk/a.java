// Stand-in for an InMobi SDK type that the banner only names.
package com.inmobi.androidsdk;

public class a {
}
