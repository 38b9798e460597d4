package com.valvavel.imageprocessing;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessingTest {
	private final RSImageFilters filters = new RSImageFilters();

	private static Bitmap flat(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	@Test
	public void blends() {
		RSImageBlend blend = new RSImageBlend();
		Bitmap base = flat(2, 2, Color.rgb(100, 200, 255));
		// Asymmetric: layer 50 on base 100 is 82, the other way round would be 124.
		Bitmap dodge = blend.ColorDodgeBlend(base, flat(2, 2, Color.rgb(50, 100, 10)));
		assertEquals(Color.rgb(82, 255, 255), dodge.getPixel(1, 1));
		assertEquals(Color.rgb(100, 200, 255), base.getPixel(1, 1));
		assertEquals(Color.rgb(78, 0, 255), blend.MultiplyBlend(flat(1, 1, Color.rgb(100, 200, 255)),
				flat(1, 1, Color.rgb(200, 0, 255))).getPixel(0, 0));

		Bitmap over = blend.Blend(flat(4, 4, Color.BLUE), flat(2, 2, Color.RED), 1, 2);
		assertEquals(Color.RED, over.getPixel(1, 2));
		assertEquals(Color.RED, over.getPixel(2, 3));
		assertEquals(0, over.getPixel(0, 0));
		assertEquals(0, over.getPixel(3, 3));
	}

	@Test
	public void convolutionAveragesNeighboursKeepsAlphaAndSource() {
		Bitmap src = flat(3, 3, Color.argb(0x80, 0, 0, 0));
		src.setPixel(1, 1, Color.rgb(255, 90, 0));
		Bitmap out = filters.GaussianFilter2(src, 9, 0);
		// Every pixel of a 3x3 image sees the centre exactly once, edges included: 255 / 9 = 28.
		assertEquals(Color.rgb(28, 10, 0), out.getPixel(1, 1));
		assertEquals(0x80, Color.alpha(out.getPixel(0, 0)));
		assertEquals(Color.rgb(255, 90, 0), src.getPixel(1, 1));
		assertEquals(Color.argb(0x80, 0, 0, 0), src.getPixel(0, 0));

		// The kernel sums to 0, so a flat image (borders included) gives just the offset.
		Bitmap edge = filters.FindEdge(flat(3, 2, Color.rgb(100, 100, 100)), 1, 50);
		assertEquals(Color.rgb(50, 50, 50), edge.getPixel(0, 0));
		assertEquals(Color.rgb(50, 50, 50), edge.getPixel(1, 1));
	}

	@Test
	public void effects() {
		RSImageEffects fx = new RSImageEffects();
		Bitmap src = flat(2, 1, Color.rgb(100, 200, 50));
		src.setPixel(1, 0, Color.argb(0x80, 255, 255, 255));
		// 0.299 * 100 + 0.587 * 200 + 0.114 * 50 = 153
		Bitmap grey = fx.GreyScale(src);
		assertEquals(Color.rgb(153, 153, 153), grey.getPixel(0, 0));
		assertEquals(Color.argb(0x80, 255, 255, 255), grey.getPixel(1, 0));
		Bitmap inv = fx.Invert(src);
		assertEquals(Color.rgb(155, 55, 205), inv.getPixel(0, 0));
		assertEquals(Color.argb(0x80, 0, 0, 0), inv.getPixel(1, 0));

		// Radius 1 twice over one spike, edges clamped: [0 0 s 0 0] -> [0 s/3 s/3 s/3 0] -> [s/9 2s/9 3s/9 ...]
		Bitmap line = flat(5, 1, Color.BLACK);
		line.setPixel(2, 0, Color.rgb(90, 180, 9));
		Bitmap blur = fx.Blur(line, 1, 2);
		assertEquals(Color.rgb(10, 20, 1), blur.getPixel(0, 0));
		assertEquals(Color.rgb(20, 40, 2), blur.getPixel(1, 0));
		assertEquals(Color.rgb(30, 60, 3), blur.getPixel(2, 0));
		assertEquals(Color.rgb(10, 20, 1), blur.getPixel(4, 0));
	}

	@Test
	public void weddingDrawsEdgesDarkOnWhite() {
		// Black, black, white: grey 0 0 255, inverted and blurred 255 170 85. The grey dodged by it
		// is white where the image is flat and black beside the edge.
		Bitmap src = flat(3, 1, Color.BLACK);
		src.setPixel(2, 0, Color.WHITE);
		Bitmap out = filters.Wedding(src, 1, 1);
		assertEquals(Color.WHITE, out.getPixel(0, 0));
		assertEquals(Color.BLACK, out.getPixel(1, 0));
		assertEquals(Color.WHITE, out.getPixel(2, 0));
	}

	@Test
	public void pixelFilters() {
		Bitmap src = flat(1, 1, Color.rgb(200, 100, 50));
		assertEquals(Color.rgb(100, 100, 5), filters.ColorFilter(src, 0.5, 1.0, 0.1).getPixel(0, 0));
		assertEquals(Color.rgb(255, 100, 50), filters.ColorFilter(src, 2.0, 1.0, 1.0).getPixel(0, 0));
		assertEquals(Color.rgb(0, 100, 0), filters.ShadingFilter(src, 0xFF00FF00).getPixel(0, 0));
		// Saturation 0 leaves the value: grey 200. Hue 120 (green) times 2 is 240 (blue); alpha kept.
		assertEquals(Color.rgb(200, 200, 200), filters.SaturationFilter(src, 0).getPixel(0, 0));
		assertEquals(Color.argb(0x80, 0, 0, 255), filters.HueFilter(flat(1, 1, Color.argb(0x80, 0, 255, 0)), 2).getPixel(0, 0));
	}
}
