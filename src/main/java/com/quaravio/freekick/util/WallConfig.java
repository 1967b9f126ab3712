/*
 * Shared static wall spacing; resetOffsets restores offsetX and stepShrink but leaves stepWidth.
 */
package com.quaravio.freekick.util;

public class WallConfig
{
	public static float offsetX = 0;
	
	public static float stepWidth = 40.0f;
	
	public static float stepShrink = 21.0f;
	
	public static void resetOffsets()
	{
		offsetX = 0;
		stepShrink = 21.0f;
	}
}
