/*
 * Supplies the editor's field-kind list. The row count and each row's image come from
 * GraphicsCache's editor back bitmaps, and getItem and getItemId return the position itself, so a
 * clicked row's position is the kind.
 */
package com.quaravio.freekick.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quaravio.freekick.game.GraphicsCache;

/**
 * The editor's list of the three field kinds, centre, left and right; a row's position is the kind.
 */
class EditorMapAdapter extends BaseAdapter {

	private final Context context;

	EditorMapAdapter(Context context) {
		this.context = context;
	}

	public int getCount() {
		return GraphicsCache.getInstance().getEditorBackBitmaps().length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call and convertView is ignored. Position is always below
		// the array length because getCount returns that length.
		ImageView view = new FixedSizeImageView(this, context);
		view.setScaleType(ImageView.ScaleType.FIT_XY);
		view.setImageBitmap(GraphicsCache.getInstance().getEditorBackBitmaps()[position]);
		return view;
	}
}
