/*
 * Bitmap filters exposed to B4A under the short name RSImageFilters. The kernel filters build a
 * 3x3 weight grid, load it into a new ConvolutionMatrix along with the caller's Factor and Offset,
 * and hand both to the static computeConvolution3x3. Most per-pixel filters read every pixel into
 * an ARGB int array row by row (index = row*width + column), change the array in place, and copy
 * it into a fresh ARGB_8888 bitmap. ColorFilter instead reads and writes one pixel at a time, and
 * Wedding chains RSImageEffects and RSImageBlend calls. No mutable state is kept between calls.
 */
package com.valvavel.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Color;

import anywheresoftware.b4a.BA;

import java.util.Random;

@BA.ShortName("RSImageFilters")
public class RSImageFilters {
	/**
	 * Upper channel bound: ColorFilter caps scaled channels at it, and BlackFilter uses it as the
	 * exclusive bound of its random threshold.
	 */
	private static final int COLOR_MAX = 255;
	private static final int COLOR_MIN = 0;

	/**
	 * Its weights sum to 17 and are not symmetric top to bottom, since the top row is 1,2,2 and
	 * the bottom row is 1,2,1.
	 */
	public Bitmap GaussianFilter(Bitmap bmpOriginal, int factor, int offset){
		 // Creating the convolution matrix
		double[][] GaussianBlurConfig = new double[][] {
		         {1, 2, 2},
		         {2, 4, 2},
		         {1, 2, 1}
		  };
		  ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		  convMatrix.applyConfig(GaussianBlurConfig);
		  convMatrix.Factor = 	 factor;
		  convMatrix.Offset = 	 offset;
		  
		  return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * All nine weights are 1, so they sum to 9.
	 */
	public Bitmap GaussianFilter2(Bitmap bmpOriginal, int factor, int offset){
		 // Creating the convolution matrix
		double[][] GaussianBlurConfig = new double[][] { 
		         {1, 1, 1},
		         {1, 1, 1},
		         {1, 1, 1}
		  };
		  ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		  convMatrix.applyConfig(GaussianBlurConfig);
		  convMatrix.Factor = 	 factor;
		  convMatrix.Offset = 	 offset;
		  
		  return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * Only two cells are non-zero: the centre (+1) and its left neighbour (-1). The weights sum to
	 * 0.
	 */
	public Bitmap EdgeEnhancement(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ 0, 0, 	0}, 
		    		{-1, 1, 	0}, 
		    		{ 0, 0, 	0} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * Same shape as EdgeEnhancement, but the -1 sits above the centre instead of to its left.
	 */
	public Bitmap EdgeEnhancement2(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ 0, -1, 	0}, 
		    		{ 0, 1, 	0}, 
		    		{ 0, 0, 	0} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * Here the -1 is the top-left diagonal neighbour.
	 */
	public Bitmap EdgeEnhancement3(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ -1, 0, 	0}, 
		    		{ 0, 1, 	0}, 
		    		{ 0, 0, 	0} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * A cross-shaped kernel of four +1 neighbours around a -4 centre. The weights sum to 0.
	 */
	public Bitmap FindEdge(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ 0, 1, 	0}, 
		    		{ 1, -4, 	1}, 
		    		{ 0, 1, 	0} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * All eight neighbours are -1 around an 8 centre, so the weights sum to 0.
	 */
	public Bitmap FindEdge2(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ -1, -1, 	-1}, 
		    		{ -1, 8, 	-1}, 
		    		{ -1, -1, 	-1} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * Corners are +1, edge cells -2 and the centre 4, so the weights sum to 0.
	 */
	public Bitmap FindEdge3(Bitmap bmpOriginal, int factor, int offset){
		double[][] EmbossConfig = new double[][] { 
		    		{ 1, -2, 	1}, 
		    		{ -2, 4, 	-2}, 
		    		{ 1, -2, 	1} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     factor;
		convMatrix.Offset = 	offset;
		return ConvolutionMatrix.computeConvolution3x3(bmpOriginal, convMatrix);
	}
	
	/**
	 * The order matters: b1 feeds both the Invert step and the final blend, so no intermediate may
	 * be recycled until ColorDodgeBlend has returned b4.
	 */
	public Bitmap Wedding(Bitmap bmpOriginal,  int radius, int intensity){
		RSImageEffects effect = new RSImageEffects();
		RSImageBlend blend = new RSImageBlend();
		
		Bitmap b1 = effect.GreyScale(bmpOriginal);
		Bitmap b2 = effect.Invert(b1);
		Bitmap b3 = effect.Blur(b2, radius, intensity);
		Bitmap b4 = blend.ColorDodgeBlend(b3, b1);
		
		// Recycling frees the three intermediates' pixel memory right away. After this point they
		// must not be drawn or passed anywhere.
		b1.recycle();
		b2.recycle();
		b3.recycle();
		return b4;
	}
	
	public Bitmap HueFilter(Bitmap source, int value){
		final int sWidth = source.getWidth();
		final int sHeight = source.getHeight();
		
        int[] pixels = new int[sWidth*sHeight];
        float[] hsv = new float[3];
        source.getPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        
        for (int i = 0; i < sHeight; i++){
            for (int k = 0; k < sWidth; k++){
                int idx = i*sWidth + k;
                Color.colorToHSV(pixels[idx], hsv);
                // The hue is scaled by an integer and clamped to 0..360. For example, hue 120 with
                // value 2 gives 240, value 4 gives 480 clamped to 360, and value 0 gives 0 for
                // every pixel.
                hsv[0] *= value;
                hsv[0] = (float) Math.max(0.0, Math.min(hsv[0], 360.0));
                // The original alpha is passed back in, so only hue changes and transparency is
                // kept.
                pixels[idx] = Color.HSVToColor(Color.alpha(pixels[idx]), hsv);
            }
        }
        Bitmap result = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        
        return result;
	}
	
	public Bitmap SaturationFilter(Bitmap source, int value){
		final int sWidth = source.getWidth();
		final int sHeight = source.getHeight();
		
        int[] pixels = new int[sWidth*sHeight];
        float[] hsv = new float[3];
        source.getPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);

        for (int i = 0; i < sHeight; i++){
            for (int k = 0; k < sWidth; k++){
                int idx = i*sWidth + k;
                Color.colorToHSV(pixels[idx], hsv);
                // Saturation is 0..1, so value 0 turns the image grey and 1 leaves it unchanged.
                // For example, saturation 0.3 with value 2 becomes 0.6, while with value 4 it
                // becomes 1.2 and is clamped to 1.
                hsv[1] *= value;
                hsv[1] = (float) Math.max(0.0, Math.min(hsv[1], 1.0));
                pixels[idx] = Color.HSVToColor(Color.alpha(pixels[idx]), hsv);
            }
        }
        Bitmap result = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        
        return result;
	}
	
	public Bitmap ShadingFilter(Bitmap source, int value){
		final int sWidth = source.getWidth();
		final int sHeight = source.getHeight();
		
        int[] pixels = new int[sWidth*sHeight];
        source.getPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);

        for (int i = 0; i < sHeight; i++){
            for (int k = 0; k < sWidth; k++){
                int idx = i*sWidth + k;
                // A bitwise AND over the whole ARGB word, alpha included. For example, value
                // 0xFF00FF00 keeps full alpha and green and zeroes red and blue. A value whose top
                // byte is 0 makes every pixel transparent.
                pixels[idx] = pixels[idx] & value;
            }
        }
        Bitmap result = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        
        return result;
	}
	
	/**
	 * The weights sum to 1 (9 minus 8), with factor and offset fixed at 1 and 0.
	 */
	public Bitmap MeanRemoval(Bitmap source){
		double[][] EmbossConfig = new double[][] { 
		    		{ -1, -1, 	-1}, 
		    		{ -1, 9, 	-1}, 
		    		{ -1, -1, 	-1} 
		};
		ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
		convMatrix.applyConfig(EmbossConfig);
		convMatrix.Factor =     1;
		convMatrix.Offset = 	0;
		return ConvolutionMatrix.computeConvolution3x3(source, convMatrix);
	}
	
	public Bitmap ColorFilter(Bitmap sourceBitmap, double r, double g, double b){
		int width = sourceBitmap.getWidth();
		int height = sourceBitmap.getHeight();
		// Alpha is copied as is. Each channel is scaled, truncated and capped at 255; for example,
		// red 200 with r 0.5 gives 100.
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
		
		// The outer loop runs over columns, which does not change the result. Each pixel is
		// fetched and set individually.
		for (int x = 0; x < width; x++) {
	        for (int y = 0; y < height; y++) {
	            int pixel = sourceBitmap.getPixel(x, y);
	            int alpha = Color.alpha(pixel);
	            int red = Math.min(COLOR_MAX, (int)(Color.red(pixel) * r));
	            int green = Math.min(COLOR_MAX, (int)(Color.green(pixel) * g));
	            int blue = Math.min(COLOR_MAX, (int)(Color.blue(pixel) * b));
	            
	            resultBitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
	        }
	    }
	    return resultBitmap;
	}
	
	public Bitmap BlackFilter(Bitmap source){
		final int sWidth = source.getWidth();
		final int sHeight = source.getHeight();
		
        int[] pixels = new int[sWidth*sHeight];
        source.getPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        // The generator is unseeded, so the same source can give a different result on each call.
        Random generator = new Random();
        for (int i = 0; i < sHeight; i++){
            for (int k = 0; k < sWidth; k++){
                int idx = i*sWidth + k;
                int r = Color.red(pixels[idx]);
                int g = Color.green(pixels[idx]);
                int b = Color.blue(pixels[idx]);

                // Each pixel draws its own threshold from 0 to 254.
                int value = generator.nextInt(COLOR_MAX);

                // A pixel becomes opaque black only when all three channels are below the draw.
                // For example, (30,40,50) turns black with a draw of 100 but stays unchanged with
                // 45, because blue 50 is not below 45. A channel at 255 can never pass, so pixels
                // containing one are never blackened.
                if (r < value && g < value && b < value) {
                        // Color.rgb sets alpha to 255, so a blackened pixel also loses any
                        // transparency.
                        pixels[idx] = Color.rgb(COLOR_MIN, COLOR_MIN, COLOR_MIN);
                }
                
            }
        }
        Bitmap result = Bitmap.createBitmap(sWidth, sHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, sWidth, 0, 0, sWidth, sHeight);
        
        return result;
	}
}
