/*
 * Blends two Android bitmaps channel by channel with a family of blend formulas, for use from B4A
 * code. Each public ...Blend method copies base into a mutable ARGB_8888 bitmap and layer into an
 * ARGB_8888 copy, then reads both into IntBuffers. It walks the two buffers in step, one pixel at
 * a time, and hands each red, green and blue pair to its private formula, layer value first and
 * base value second. It writes the opaque result back into the base copy and returns that copy.
 * Some formulas build on simpler ones (linearlight, vividlight, pinlight, hardmix, glow), the
 * class keeps no fields, and the caller's bitmaps are never written to; Blend works apart from the
 * rest and draws one bitmap onto a fresh canvas at an offset.
 */
package com.valvavel.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import anywheresoftware.b4a.BA;

import java.nio.IntBuffer;

/**
 * B4A code refers to the class by this short name; it has no fields, so one instance can serve any
 * number of calls.
 */
@BA.ShortName("RSImageBlend")
public class RSImageBlend {
	  
	/**
	 * Makes a new bitmap with src's width, height and config and draws blend onto it with its
	 * top-left corner at (left, top); only blend's pixels are drawn, so src supplies the size and
	 * format.
	 */
	public Bitmap Blend(Bitmap src, Bitmap blend, float left, float top) {
		Bitmap bmOverlay = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    
	    // A null Paint draws with default settings; parts of blend that fall outside the new
	    // bitmap, including those pushed off by negative offsets, are clipped.
	    canvas.drawBitmap(blend, left, top, null);
	    
	    // The bitmap returned is new, and neither argument is changed.
	    return bmOverlay;
	}    
	
	// Color Dodge
    private int colordodge(int in1, int in2) {
        // in1 receives the layer channel and in2 the base channel (or a value derived from it when
        // vividlight calls in); both lie in 0 to 255.
        float image = (float)in2;
        float mask = (float)in1;
        // Divides the layer value times 256 by in2's distance from 255 and caps at 255: layer 50
        // over base 55 gives 12800 / 200 = 64, while layer 100 over base 155 gives 25600 / 100 =
        // 256, capped to 255. When in2 is 255 it is returned as is, which also keeps the divisor
        // from reaching zero.
        return (int) ((image == 255) ? image:Math.min(255, (((long)mask << 8 ) / (255 - image))));
    }
     
    /**
     * Colour-dodges layer onto base and returns a new opaque bitmap of base's size. Every other
     * ...Blend method below repeats this same copy, buffer, per-pixel loop and write-back sequence
     * and differs only in the channel function it calls.
     */
    public Bitmap ColorDodgeBlend(Bitmap base,Bitmap layer){
    	 // A mutable copy is needed because the result is written back into it, and ARGB_8888
    	 // stores one 32-bit value per pixel, so the IntBuffer sizes below match the bitmap
    	 // exactly.
    	 Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
         // Reassigning the parameter to a converted copy means the recycle call near the end frees
         // only this copy, not the caller's bitmap.
         layer = layer.copy(Bitmap.Config.ARGB_8888,false);

         // Holds exactly width times height ints; copyPixelsToBuffer throws if the buffer is too
         // small for the pixel data, and it advances the position past what it copied.
         IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
         base2.copyPixelsToBuffer(buffBase);
         // Resets the position to zero so the loop's get calls start at the first pixel.
         buffBase.rewind();

         // Sized from the layer's own dimensions, but the loop reads one layer int per base pixel,
         // so a layer with fewer pixels than base makes get throw BufferUnderflowException, and
         // extra layer pixels are never read.
         IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
         layer.copyPixelsToBuffer(buffLayer);
         buffLayer.rewind();

         // Same length as the base buffer, so the write-back below fills base2 completely.
         IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
         buffOut.rewind();

         
         // One pass per base pixel, in row order; base and layer pixels are paired by buffer
         // index, so they line up by position only when both bitmaps share a width. A 4 by 3 base
         // runs 12 passes.
         while(buffOut.position() < buffOut.limit()){

             int filterInt = buffLayer.get();
             int srcInt = buffBase.get();

             // Only the three colour channels are taken; the alpha of either input is dropped.
             int redValueFilter = Color.red(filterInt);
             int greenValueFilter = Color.green(filterInt);
             int blueValueFilter = Color.blue(filterInt);

             int redValueSrc = Color.red(srcInt);
             int greenValueSrc = Color.green(srcInt);
             int blueValueSrc = Color.blue(srcInt);

             // Each channel is blended on its own, layer value first, so red never influences
             // green or blue.
             int redValueFinal = colordodge(redValueFilter, redValueSrc);
             int greenValueFinal = colordodge(greenValueFilter, greenValueSrc);
             int blueValueFinal = colordodge(blueValueFilter, blueValueSrc);

             // Alpha is forced to 255, so the result is fully opaque; Color.argb packs the values
             // without clamping, so the channel function has to return 0 to 255 already.
             int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

             buffOut.put(pixel);
         }

         // copyPixelsFromBuffer reads from the current position, which the loop left at the limit,
         // so this rewind is what lets it see the computed pixels.
         buffOut.rewind();

         // Replaces every pixel of the base copy with the blended values.
         base2.copyPixelsFromBuffer(buffOut);
         // Frees the layer copy's pixel memory; nothing reads it after this point.
         layer.recycle();

         // The caller receives a new bitmap and owns it; base itself is unchanged.
         return base2;
    }
    
    // Lighten
    private int lighten(int in1 , int in2){
        float image = (float)in2;
        float mask = (float)in1;
        // Keeps the larger of the two values: layer 200 over base 100 gives 200. On a tie both
        // branches yield the same number.
        return (int) ((image > mask) ? image:mask);
    }

    /**
     * Per-channel maximum of layer and base through the shared pipeline, so no channel of the
     * result is darker than the base's.
     */
    public Bitmap LightenBlend(Bitmap base,Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            // The argument order does not matter for this formula, because the maximum is
            // symmetric.
            int redValueFinal = lighten(redValueFilter,redValueSrc);
            int greenValueFinal = lighten(greenValueFilter,greenValueSrc);
            int blueValueFinal = lighten(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Darken
    private  int darken(int in1 , int in2){
        float image = (float)in2;
        float mask = (float)in1;
        // Keeps the smaller value: layer 200 over base 100 gives 100. pinlight reuses this with a
        // doubled base value as in2.
        return (int) ((image > mask) ? mask:image);
    }

    /**
     * Per-channel minimum through the shared pipeline; the output is never brighter than base in
     * any channel.
     */
    public Bitmap DarkenBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = darken(redValueFilter,redValueSrc);
            int greenValueFinal = darken(greenValueFilter,greenValueSrc);
            int blueValueFinal = darken(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Multiply
    private  int multiply(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Product scaled back into range by 255 and truncated: layer 128 over base 200 gives 25600
        // / 255 = 100.39, stored as 100. A 255 channel leaves the other unchanged and a 0 channel
        // gives 0.
        return (int) (mask * image / 255);
    }

    /**
     * Multiplies channels through the shared pipeline, so the result is never brighter than either
     * input.
     */
    public Bitmap MultiplyBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = multiply(redValueFilter,redValueSrc);
            int greenValueFinal = multiply(greenValueFilter,greenValueSrc);
            int blueValueFinal = multiply(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Average
    private  int average(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Mean of the two with the half dropped by the cast: 100 and 51 give 75.5, stored as 75.
        return (int) ((mask + image)/2);
    }

    /**
     * Averages layer and base channel by channel; alpha is still forced to 255 as in every blend
     * here.
     */
    public Bitmap AverageBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = average(redValueFilter,redValueSrc);
            int greenValueFinal = average(greenValueFilter,greenValueSrc);
            int blueValueFinal = average(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Add
    private int add(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;

        // Sum capped at 255: 200 plus 100 gives 300, stored as 255. The cap keeps Color.argb from
        // receiving a value wider than 8 bits.
        return (int) (Math.min(255, mask + image));
    }

    /**
     * Adds channels with saturation; its helper has the same body as lineardodge, so it gives the
     * same pixels as LinearDodgeBlend.
     */
    public Bitmap AddBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = add(redValueFilter,redValueSrc);
            int greenValueFinal = add(greenValueFilter,greenValueSrc);
            int blueValueFinal = add(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Substract
    private  int substract(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Sum minus 255, floored at 0: 100 and 200 give 300 - 255 = 45, while 50 and 100 sum to
        // 150 and give 0. The result is the same for either argument order.
        return (int) ((mask+image) < 255? 0:(mask+image)-255);
    }

    /**
     * Runs this formula through the shared pipeline; its helper has the same body as linearburn,
     * so the output matches LinearBurnBlend.
     */
    public Bitmap SubstractBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = substract(redValueFilter,redValueSrc);
            int greenValueFinal = substract(greenValueFilter,greenValueSrc);
            int blueValueFinal = substract(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Difference
    private  int difference(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Absolute gap between the channels: 100 and 200 give 100, and equal channels give 0.
        return (int) (Math.abs(mask - image));
    }

    /**
     * Per-channel absolute difference; blending a bitmap with itself yields an all-black opaque
     * result.
     */
    public Bitmap DifferenceBlend(Bitmap base,Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = difference(redValueFilter,redValueSrc);
            int greenValueFinal = difference(greenValueFilter,greenValueSrc);
            int blueValueFinal = difference(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Negation
    private int negation(int in1 , int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // 255 minus the distance of the sum from 255: 200 and 150 sum to 350, 95 away, giving 160;
        // 50 and 60 sum to 110, 145 away, giving 110. Sums up to 255 pass through unchanged and
        // larger sums fold back down, so the result stays in 0 to 255.
        return (int) (255 - Math.abs(255-mask-image));
    }

    /**
     * Negation per channel; the formula is symmetric, so swapping layer and base gives the same
     * values.
     */
    public Bitmap NegationBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = negation(redValueFilter,redValueSrc);
            int greenValueFinal = negation(greenValueFilter,greenValueSrc);
            int blueValueFinal = negation(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Screen
    private int screen(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Multiplies the two inverted channels, shifts right by 8 (dividing by 256, not 255) and
        // inverts again: 128 and 128 give 127 times 127 = 16129, shifted to 63, so 255 - 63 = 192.
        // The product is at most 65025, which shifts to 254, so the result stays between 1 and
        // 255.
        return (int) (255 - ((long)((255-mask)*(255-image)) >> 8));
    }

    /**
     * Screen per channel through the shared pipeline; because of the divide by 256, two black
     * channels give 1 rather than 0.
     */
    public Bitmap ScreenBlend(Bitmap base,Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = screen(redValueFilter,redValueSrc);
            int greenValueFinal = screen(greenValueFilter,greenValueSrc);
            int blueValueFinal = screen(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // Exlusion
    private int exclusion(int in1 , int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // Sum minus twice the product over 255: 200 and 100 give 300 - 40000 / 255 = 143.14,
        // stored as 143. Two 255 values give 0, and a 0 channel returns the other unchanged.
        return (int)((mask+image)-((2*mask*image)/255));
    }

    /**
     * Exclusion per channel through the same copy, loop and write-back steps; the formula is
     * symmetric in layer and base.
     */
    public Bitmap ExclusionBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = exclusion(redValueFilter,redValueSrc);
            int greenValueFinal = exclusion(greenValueFilter,greenValueSrc);
            int blueValueFinal = exclusion(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Overlay
    private int overlay(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;
        // The base value (in2) picks the branch: below 128 the product is scaled by 2/255,
        // otherwise the inverted values are used. Layer 200 over base 100 gives 2*200*100/255 =
        // 156.86, stored as 156; layer 100 over base 200 gives 255 - 2*155*55/255 = 188.14, stored
        // as 188.
        return (int) (image < 128? (2*mask*image/255) : (255-2*(255-mask)*(255-image)/255));
    }

    /**
     * Overlay per channel; HardlightBlend uses the same two formulas, but here the base channel
     * decides between them.
     */
    public Bitmap OverlayBlend(Bitmap base,Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = overlay(redValueFilter,redValueSrc);
            int greenValueFinal = overlay(greenValueFilter,greenValueSrc);
            int blueValueFinal = overlay(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // SoftLight
    private int softlight(int in1,int in2){
        float mask = (float)in1;
        float image= (float)in2;
        // The layer value is first mapped into 64 to 191 by halving with a shift and adding 64,
        // then used in overlay's two formulas with the base picking the branch. Layer 100 becomes
        // 50 + 64 = 114; over base 100 this gives 2*114*100/255 = 89.41, stored as 89. A base of 0
        // gives 0 and a base of 255 gives 255.
        return (int) (image<128?(2*(((long)mask>>1)+64))*((float)image/255):(255-(2*(255-(((long)mask>>1)+64))*(float)(255-image)/255)));
    }

    /**
     * Soft light per channel through the shared steps; the layer remapping in the helper is done
     * separately for each channel.
     */
    public Bitmap SoftlightBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = softlight(redValueFilter,redValueSrc);
            int greenValueFinal = softlight(greenValueFilter,greenValueSrc);
            int blueValueFinal = softlight(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
	// HardLight
    private int hardlight(int in1, int in2){
        float mask = (float)in1;
        float image= (float)in2;
        // Same two formulas as overlay, but the layer value (in1) picks the branch: layer 100,
        // below 128, over base 200 gives 2*100*200/255 = 156.86, stored as 156.
        return (int) (mask<128? (2*mask*image/255):(255-2*(255 - mask)*(255 - image)/255));
    }

    /**
     * Hard light per channel; for two bitmaps of the same size, OverlayBlend with base and layer
     * swapped gives the same pixels, since the two helpers differ only in which argument picks the
     * branch.
     */
    public Bitmap HardlightBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = hardlight(redValueFilter,redValueSrc);
            int greenValueFinal = hardlight(greenValueFilter,greenValueSrc);
            int blueValueFinal = hardlight(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // ColorBurn
    private int colorburn(int in1 , int in2){
        float mask = (float)in1;
        float image=(float)in2;
        // The layer's distance from 255, times 256, is divided by the base value and taken from
        // 255, floored at 0. Layer 200 over base 100 gives 55*256/100 = 140.8, so 255 - 140.8 =
        // 114.2, stored as 114; layer 0 over base 100 gives 255 - 652.8, floored to 0. A base of 0
        // returns 0, which also avoids a zero divisor.
        return (int) ((image == 0) ? image : Math.max(0, (255 - (((long)(255 - mask) << 8) / image))));
    }

    /**
     * Colour burn per channel through the same pipeline; vividlight and hardmix also reach
     * colorburn for base values below 128.
     */
    public Bitmap ColorBurnBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position() < buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = colorburn(redValueFilter,redValueSrc);
            int greenValueFinal = colorburn(greenValueFilter,greenValueSrc);
            int blueValueFinal = colorburn(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
    // LinearDodge
    private int lineardodge(int in1, int in2){
        float mask = (float)in1;
        float image= (float)in2;

        // Sum capped at 255, the same result as add; linearlight calls this for base values of 128
        // and above.
        return (int) (Math.min(255,mask+image));
    }

    /**
     * Linear dodge per channel; pixel for pixel it matches AddBlend.
     */
    public Bitmap LinearDodgeBlend(Bitmap base, Bitmap layer){
        Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);

            int redValueFinal = lineardodge(redValueFilter,redValueSrc);
            int greenValueFinal = lineardodge(greenValueFilter,greenValueSrc);
            int blueValueFinal = lineardodge(blueValueFilter,blueValueSrc);

            int pixel = Color.argb(255, redValueFinal ,greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // LinearBurn
    private int linearburn(int in1, int in2){
        float mask = (float)in1;
        float image = (float)in2;

        // Sum less 255, with any sum under 255 giving 0: 200 and 100 give 45. linearlight calls
        // this with a doubled base value of at most 254.
        return (int) ((mask+image) < 255? 0:((mask+image)-255));
    }

    /**
     * Linear burn per channel; its output equals SubstractBlend's.
     */
    public Bitmap LinearBurnBlend(Bitmap base, Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = linearburn(redValueFilter, redValueSrc);
            int greenValueFinal = linearburn(greenValueFilter, greenValueSrc);
            int blueValueFinal = linearburn(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // LinearLight
    private int linearlight(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Splits on the base value: below 128 the base is doubled and passed to linearburn,
    	// otherwise 128 is taken off, the rest doubled and passed to lineardodge. Base 64 with
    	// layer 200 gives linearburn(200, 128) = 73; base 192 with layer 100 gives
    	// lineardodge(100, 128) = 228. The int cast binds before the multiply, and both second
    	// arguments stay within 0 to 254.
    	return (int)(image < 128 ? linearburn((int)mask, (int)image*2) : lineardodge((int)mask, (int)(image-128)*2)); 
    }

    /**
     * Linear light per channel; the choice between burn and dodge is made separately for each of
     * the three channels.
     */
    public Bitmap LinearLightBlend(Bitmap base, Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = linearlight(redValueFilter, redValueSrc);
            int greenValueFinal = linearlight(greenValueFilter, greenValueSrc);
            int blueValueFinal = linearlight(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // VividLight
    private int vividlight(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Same split as linearlight, with colorburn and colordodge: base 64 with layer 200 gives
    	// colorburn(200, 128) = 255 - 14080/128 = 145; base 192 with layer 100 gives
    	// colordodge(100, 128) = 25600/127 = 201.57, stored as 201. The value passed to colordodge
    	// is at most 254, so its divisor is at least 1, and a base of 0 hits colorburn's zero case
    	// and returns 0.
    	return (int)(image < 128 ? colorburn((int)mask, (int)image*2) : colordodge((int)mask, (int)(image-128)*2)); 
    }

    /**
     * Vivid light per channel; HardMixBlend applies a threshold to this same formula.
     */
    public Bitmap VividLightBlend(Bitmap base ,Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = vividlight(redValueFilter, redValueSrc);
            int greenValueFinal = vividlight(greenValueFilter, greenValueSrc);
            int blueValueFinal = vividlight(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // PinLight
    private int pinlight(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Below 128 the result is the smaller of the layer and twice the base, otherwise the
    	// larger of the layer and twice the base's excess over 128. Base 64 with layer 200 gives
    	// min(200, 128) = 128; base 192 with layer 100 gives max(100, 128) = 128.
    	return (int)(image < 128 ? darken((int)mask, (int)image*2) : lighten((int)mask, (int)(image-128)*2)); 
    }

    /**
     * Pin light per channel through the shared pipeline, reusing darken and lighten inside the
     * helper.
     */
    public Bitmap PinLightBlend(Bitmap base,Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = pinlight(redValueFilter, redValueSrc);
            int greenValueFinal = pinlight(greenValueFilter, greenValueSrc);
            int blueValueFinal = pinlight(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // HardMix
    private int hardmix(int in1, int in2){
    	// The cast applies to vividlight's result before the comparison, so each channel becomes 0
    	// when vivid light gives under 128 and 255 otherwise: base 64 with layer 200 gives 145,
    	// hence 255.
    	return (int) vividlight(in1,in2) < 128 ? 0 : 255; 
    }

    /**
     * Hard mix per channel; every output channel is either 0 or 255, so each pixel is one of eight
     * opaque colours.
     */
    public Bitmap HardMixBlend(Bitmap base , Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = hardmix(redValueFilter, redValueSrc);
            int greenValueFinal = hardmix(greenValueFilter, greenValueSrc);
            int blueValueFinal = hardmix(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Reflect
    private int reflect(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Squares the layer value and divides by the base's distance from 255, capped at 255:
    	// layer 100 over base 155 gives 10000 / 100 = 100; layer 200 over base 100 gives 40000 /
    	// 155 = 258.06, capped to 255. A base of 255 returns 255 and avoids a zero divisor.
    	return (int) ((image == 255) ? image : Math.min(255, (mask * mask / (255 - image)))); 
    }

    /**
     * Reflect per channel; a layer channel of 0 gives 0 unless the base channel is 255.
     */
    public Bitmap ReflectBlend(Bitmap base , Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = reflect(redValueFilter, redValueSrc);
            int greenValueFinal = reflect(greenValueFilter, greenValueSrc);
            int blueValueFinal = reflect(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Glow
    private int glow(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Calls reflect with the arguments swapped, so the base value is squared and the layer's
    	// distance from 255 is the divisor: layer 100 over base 200 becomes reflect(200, 100) =
    	// 255 after the cap, and a layer of 255 returns 255.
    	return (int) reflect((int)image, (int)mask); 
    }

    /**
     * Glow per channel; it is ReflectBlend with the roles of base and layer exchanged inside the
     * formula, while the output still takes base's size.
     */
    public Bitmap GlowBlend(Bitmap base , Bitmap layer){
    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = glow(redValueFilter, redValueSrc);
            int greenValueFinal = glow(greenValueFilter, greenValueSrc);
            int blueValueFinal = glow(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
 // Phoenix
    private int phoenix(int in1, int in2){
    	float mask = (float)in1, image = (float)in2; 
    	// Smaller minus larger plus 255, which equals 255 minus the absolute difference: 100 and
    	// 200 give 155, and equal values give 255, so each channel is 255 minus what difference
    	// returns.
    	return (int) (Math.min(mask, image) - Math.max(mask, image) + 255); 
    }

    /**
     * Phoenix per channel through the shared pipeline; blending a bitmap with itself yields an
     * all-white opaque result.
     */
    public Bitmap PhoenixBlend(Bitmap base , Bitmap layer){

    	Bitmap base2 = base.copy(Bitmap.Config.ARGB_8888, true);
        layer = layer.copy(Bitmap.Config.ARGB_8888,false);

        IntBuffer buffBase = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        base2.copyPixelsToBuffer(buffBase);
        buffBase.rewind();

        IntBuffer buffLayer = IntBuffer.allocate(layer.getWidth() * layer.getHeight());
        layer.copyPixelsToBuffer(buffLayer);
        buffLayer.rewind();

        IntBuffer buffOut = IntBuffer.allocate(base2.getWidth() * base2.getHeight());
        buffOut.rewind();

        while(buffOut.position()<buffOut.limit()){

            int filterInt = buffLayer.get();
            int srcInt = buffBase.get();

            int redValueFilter = Color.red(filterInt);
            int greenValueFilter = Color.green(filterInt);
            int blueValueFilter = Color.blue(filterInt);

            int redValueSrc = Color.red(srcInt);
            int greenValueSrc = Color.green(srcInt);
            int blueValueSrc = Color.blue(srcInt);


            int redValueFinal = phoenix(redValueFilter, redValueSrc);
            int greenValueFinal = phoenix(greenValueFilter, greenValueSrc);
            int blueValueFinal = phoenix(blueValueFilter, blueValueSrc);

            int pixel = Color.argb(255, redValueFinal , greenValueFinal ,blueValueFinal);

            buffOut.put(pixel);
        }

        buffOut.rewind();

        base2.copyPixelsFromBuffer(buffOut);
        layer.recycle();

        return base2;
    }
    
	
}
