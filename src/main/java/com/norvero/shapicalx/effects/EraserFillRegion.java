/*
 * Decides, pixel by pixel, which pixels a flood fill around the eraser center may take. A pixel
 * counts if it lies within the radius, has not been visited yet and has a color close to an
 * average sampled at the center. The pixel array and the visited array are both indexed row-major
 * by y * width + x, and markFilled writes into the caller's visited array.
 */
package com.norvero.shapicalx.effects;

import android.graphics.Color;

import com.norvero.shapicalx.data.RGB;
import com.norvero.shapicalx.data.RGBA;

import static java.lang.Math.abs;
import static java.lang.Math.max;

//
// Fill visitor that accepts pixels whose color is close to the
// reference color sampled at the eraser center.
//
class EraserFillRegion implements EraserEffect.FillVisitor
{
	final EraserEffect          effect;
	final int                   size;
	final int                   centerX;
	final int                   centerY;
	final float                 radius;
	final int[]                 pixels;
	final int                   width;
	final boolean[]             visited;
	final float                 tolerance;

	private RGB                 averageColor;
	private RGBA                scratchColor;

	EraserFillRegion(EraserEffect effect, int size, int centerX, int centerY, float radius,
					 int[] pixels, int width, boolean[] visited, float tolerance)
	{
		this.effect = effect;
		this.size = size;
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.pixels = pixels;
		this.width = width;
		this.visited = visited;
		this.tolerance = tolerance;

		/**
		 * Build average color.
		 */

		averageColor = new RGB() {
			{
				for (int fy = 0; fy < size; ++fy) {
					for (int fx = 0; fx < size; ++fx) {
						// Clamps each sample to the image edges, with height taken as
						// pixels.length / width. For size 4, the offsets run from -2 to 1.
						int color = pixelAt(Math.min(Math.max(centerX + fx - size / 2, 0), width - 1),
								Math.min(Math.max(centerY + fy - size / 2, 0), pixels.length / width - 1));

						r     += (float) Color.red(color);
						g     += (float) Color.green(color);
						blue  += (float) Color.blue(color);
					}
				}

				// Dividing by size * size * 255 turns the channel sums into averages in 0..1. For
				// size 3, nine white samples sum to 9 * 255 per channel, which gives 1.0. Alpha is
				// not used here.
				r /= (float) (size * size * 255);
				g /= (float) (size * size * 255);
				blue /= (float) (size * size * 255);
			}
		};

		scratchColor = new RGBA();
	}

	@Override
	public boolean isInside(int x, int y)
	{
		// Euclidean distance; the border is included, so a pixel exactly radius away counts as
		// inside.
		double d = Math.sqrt(
				Math.pow(x - centerX, 2) +
						Math.pow(y - centerY, 2));

		return d <= radius;
	}

	@Override
	public boolean canFill(int x, int y)
	{
		scratchColor.set(pixelAt(x, y));

		float a = scratchColor.a;

		// Dividing by alpha undoes premultiplication, so a pixel with a = 0.5 and r = 0.25
		// compares as r = 0.5. The case a = 0 is skipped, which avoids dividing by zero.
		if (a > 0.f && a < 1.f) {
			scratchColor.r /= a;
			scratchColor.g /= a;
			scratchColor.blue /= a;
		}

		// Takes the largest difference over the three channels. For an average of (0.5, 0.5, 0.5)
		// and a pixel of (0.6, 0.45, 0.5), the result is 0.1.
		float colorDelta =
				max( max(
					abs(averageColor.r - scratchColor.r),
					abs(averageColor.g - scratchColor.g)),
					abs(averageColor.blue - scratchColor.blue)
				);

		// The comparison is strict, so with a tolerance of 0 no pixel passes.
		return colorDelta < tolerance &&
				!visited[y * width + x];
	}

	@Override
	public void markFilled(int x, int y) {
		visited[y * width + x] = true;
	}

	int pixelAt(int x, int y)
	{
		return pixels[y * width + x];
	}
}
