/*
 * Turns colour components into packed Android colour ints.
 */
package com.alsavio.fitnessfamily.Helpers;

import android.graphics.Color;

/**
 * Colour ints from components: rgb in 0-255, rgba in 0-1.
 */
public class CSColor
{
	public static int rgb(int red, int green, int blue)
	{
		return Color.rgb(red, green, blue);
	}

	public static int rgba(float red, float green, float blue, float alpha)
	{
		// Fractions are scaled to 0-255 and rounded, e.g. rgba(1, 0.5, 0, 0.5) gives alpha 128,
		// red 255, green 128, blue 0.
		return Color.argb(Math.round(alpha * 255), Math.round(red * 255), Math.round(green * 255), Math.round(blue * 255));
	}
}
