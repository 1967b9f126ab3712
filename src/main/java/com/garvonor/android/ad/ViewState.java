/*
 * Rotation states: STOPPED ends the loop, RUNNING rotates on a timer, PASUED waits for notify.
 */
package com.garvonor.android.ad;

enum ViewState {
	STOPPED, RUNNING, PASUED,
}
