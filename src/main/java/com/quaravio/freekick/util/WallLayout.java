/*
 * Lays out the wall: rebuild places field.getWallCount() points at the field's wall position. Each
 * point is stepWidth - stepShrink further right (19 by default) at the same y. It then sets bounds
 * inset by stepWidth/4 on both sides. For three points that is x, x+19 and x+38, width 78 and
 * bounds x+10..x+68. getBounds is null before the first rebuild.
 */
package com.quaravio.freekick.util;

import android.graphics.RectF;

import com.quaravio.freekick.game.FieldLayout;

import java.util.ArrayList;
import java.util.List;

public class WallLayout
{
	private List<Vec2> points;
	private int count;
	private RectF bounds;
	
	FieldLayout field;
	
	public WallLayout()
	{
		field = FieldLayout.getInstance();
		points = new ArrayList<Vec2>();
	}
	
	public Vec2 getPoint(int index)
	{
		// Indexes outside 0..count-1 return null.
		if (index < count && index >= 0)
			return points.get(index);
		else
			return null;
	}
	
	public void rebuild()
	{
		if (field != null)
		{
			points.clear();
			count = field.getWallCount();
			Vec2 pos = field.getWallPosition();
			float offset = WallConfig.stepWidth;
			float shrinkOffset = WallConfig.stepShrink;
			float x,y;
			for (int i=0; i<count; i++)
			{
				x = pos.x + i * offset - i * shrinkOffset;
				y = pos.y;
				points.add(new Vec2(x, y));
			}
			if (count != 0)
			{
				float width = getPoint(count-1).x - getPoint(0).x + offset;
				float off = offset / 4; 
				bounds = new RectF(pos.x + off, 47.0f, pos.x + width - off, 0.0f);
			}
			else
			{
				bounds = new RectF(0, 0, 0, 0);
			}
		}

	}
	public int getCount()
	{
		return count;
	}
	public RectF getBounds()
	{
		return bounds;
	}
}
