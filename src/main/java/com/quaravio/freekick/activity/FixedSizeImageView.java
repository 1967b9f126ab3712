/*
 * Image view that reports a measured size of 130 by 70 whatever size its parent offers.
 */
package com.quaravio.freekick.activity;

import android.content.Context;
import android.widget.ImageView;

class FixedSizeImageView extends ImageView{
	
	final EditorMapAdapter owner;
	
	public FixedSizeImageView(EditorMapAdapter owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Replaces the size super.onMeasure computed, in raw pixels without density scaling.
		setMeasuredDimension(130, 70);
	}
	
}
