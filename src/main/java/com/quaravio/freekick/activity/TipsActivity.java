package com.quaravio.freekick.activity;

import android.os.Bundle;

import com.quaravio.freekick.R;

/**
 * Shows the tips layout and nothing else. The main menu's help button opens it.
 */
public class TipsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tips);
	}

}
