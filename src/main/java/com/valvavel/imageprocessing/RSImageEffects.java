package com.valvavel.imageprocessing;

import android.graphics.Bitmap;

/**
 * Grey scale, invert and box blur, computed on the pixels in Java. Each returns a new ARGB_8888
 * bitmap the size of the source and leaves the source unchanged.
 */
public class RSImageEffects {

	/**
	 * Sets R, G and B to the luminance 0.299 R + 0.587 G + 0.114 B (integer weights out of 1000,
	 * truncated), so white stays 255. Alpha is kept.
	 */
	public Bitmap GreyScale(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			int p = px[i];
			int l = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
			px[i] = (p & 0xFF000000) | (l << 16) | (l << 8) | l;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, w, 0, 0, w, h);
		return result;
	}

	/** Sets each of R, G and B to 255 minus its value. Alpha is kept. */
	public Bitmap Invert(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++)
			px[i] ^= 0x00FFFFFF;
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, w, 0, 0, w, h);
		return result;
	}

	/**
	 * Replaces every channel, alpha included, by its rounded mean over the (2 radius + 1) square
	 * around the pixel, reading coordinates outside the image from the nearest edge pixel. This
	 * is repeated intensity times.
	 */
	public Bitmap Blur(Bitmap src, int radius, int intensity) {
		int w = src.getWidth(), h = src.getHeight();
		int n = (2 * radius + 1) * (2 * radius + 1);
		int[] px = new int[w * h];
		int[] rows = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		for (int pass = 0; pass < intensity; pass++) {
			int[] out = new int[w * h];
			for (int shift = 0; shift < 32; shift += 8) {
				// Sums along each row, then sums of those down each column: the whole square's sum.
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++) {
						int s = 0;
						for (int d = -radius; d <= radius; d++)
							s += (px[y * w + Math.min(Math.max(x + d, 0), w - 1)] >>> shift) & 0xFF;
						rows[y * w + x] = s;
					}
				for (int y = 0; y < h; y++)
					for (int x = 0; x < w; x++) {
						int s = 0;
						for (int d = -radius; d <= radius; d++)
							s += rows[Math.min(Math.max(y + d, 0), h - 1) * w + x];
						out[y * w + x] |= ((s + n / 2) / n) << shift;
					}
			}
			px = out;
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(px, 0, w, 0, 0, w, h);
		return result;
	}
}
