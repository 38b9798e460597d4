package com.valvavel.imageprocessing;

import android.graphics.Bitmap;

/**
 * A square kernel with a divisor (Factor) and an offset, applied by computeConvolution3x3.
 */
public class ConvolutionMatrix {
	/** Each channel sum is divided by Factor, then Offset is added. */
	public double Factor = 1;
	public double Offset = 0;
	private final double[][] Matrix;

	public ConvolutionMatrix(int size) {
		Matrix = new double[size][size];
	}

	/** Copies the weights of config, row by row, into the kernel. */
	public void applyConfig(double[][] config) {
		for (int y = 0; y < Matrix.length; y++)
			System.arraycopy(config[y], 0, Matrix[y], 0, Matrix.length);
	}

	/**
	 * Returns a new ARGB_8888 bitmap where each of R, G and B is the kernel-weighted sum of the
	 * 3x3 neighbourhood, divided by Factor, plus Offset, truncated and clamped to 0..255. Each
	 * pixel keeps its own alpha. src is not changed.
	 */
	public static Bitmap computeConvolution3x3(Bitmap src, ConvolutionMatrix matrix) {
		int width = src.getWidth();
		int height = src.getHeight();
		int[] in = new int[width * height];
		int[] out = new int[width * height];
		src.getPixels(in, 0, width, 0, 0, width, height);

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				double r = 0, g = 0, b = 0;
				for (int ky = 0; ky < 3; ky++) {
					for (int kx = 0; kx < 3; kx++) {
						// Borders: neighbours outside the image are read from the nearest edge pixel,
						// so a flat image stays flat.
						int nx = Math.min(Math.max(x + kx - 1, 0), width - 1);
						int ny = Math.min(Math.max(y + ky - 1, 0), height - 1);
						int p = in[ny * width + nx];
						double w = matrix.Matrix[ky][kx];
						r += w * ((p >> 16) & 0xFF);
						g += w * ((p >> 8) & 0xFF);
						b += w * (p & 0xFF);
					}
				}
				double f = matrix.Factor, o = matrix.Offset;
				int cr = (int) Math.min(255, Math.max(0, r / f + o));
				int cg = (int) Math.min(255, Math.max(0, g / f + o));
				int cb = (int) Math.min(255, Math.max(0, b / f + o));
				out[y * width + x] = (in[y * width + x] & 0xFF000000) | (cr << 16) | (cg << 8) | cb;
			}
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(out, 0, width, 0, 0, width, height);
		return result;
	}
}
