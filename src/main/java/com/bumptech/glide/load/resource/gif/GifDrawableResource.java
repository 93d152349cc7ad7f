/*
 * Wraps a GifDrawable as a cache resource that reports its memory size, prepares its first frame
 * for drawing, and on recycle stops the animation and tears down its frame loader and decoder.
 * Recycling returns the first frame and the decoder's previous image to bitmap pools and the
 * decoder's arrays to the array pool, then clears the frame loader's requests and buffers.
 */
package com.bumptech.glide.load.resource.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

public class GifDrawableResource extends DrawableResource<GifDrawable> implements Initializable {
    public GifDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    @NonNull
    public final Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public final int getSize() {
        // The cast assumes the wrapped drawable is a GifDrawable; the size is read from the live
        // frame loader and decoder rather than from the drawable.
        GifFrameLoader gifFrameLoader = ((GifDrawable) this.drawable).state.frameLoader;
        StandardGifDecoder gifDecoder = gifFrameLoader.gifDecoder;
        int bufferSize = gifDecoder.rawData.limit() + gifDecoder.mainPixels.length;
        // Each scratch entry is counted as four bytes, and the other buffers are counted by their
        // length. For example, a raw data limit of 1000 with 400 pixels and 400 scratch entries
        // gives 1600 + 1400 plus the first frame size.
        return gifDecoder.mainScratch.length * 4 + bufferSize + gifFrameLoader.firstFrameSize;
    }

    @Override
    public final void initialize() {
        ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }

    @Override
    public final void recycle() {
        GifDrawable gifDrawable = (GifDrawable) this.drawable;
        // Stopping comes first, and the drawable is marked recycled, before the loader state it
        // draws from is released.
        gifDrawable.stop();
        gifDrawable.isRecycled = true;
        GifFrameLoader gifFrameLoader = gifDrawable.state.frameLoader;
        // Callbacks are dropped so the loader no longer notifies any listener once it is cleared.
        gifFrameLoader.callbacks.clear();
        Bitmap firstFrame = gifFrameLoader.firstFrame;
        if (firstFrame != null) {
            // The first frame is handed back to the pool and then nulled, so a later recycle does
            // not put the same bitmap twice.
            gifFrameLoader.bitmapPool.put(firstFrame);
            gifFrameLoader.firstFrame = null;
        }
        gifFrameLoader.isRunning = false;
        RequestManager requestManager = gifFrameLoader.requestManager;
        // The current, next and pending targets are each cleared through the request manager and
        // then nulled, so none of them is cleared twice.
        if (gifFrameLoader.current != null) {
            requestManager.clear(gifFrameLoader.current);
            gifFrameLoader.current = null;
        }
        if (gifFrameLoader.next != null) {
            requestManager.clear(gifFrameLoader.next);
            gifFrameLoader.next = null;
        }
        if (gifFrameLoader.pendingTarget != null) {
            requestManager.clear(gifFrameLoader.pendingTarget);
            gifFrameLoader.pendingTarget = null;
        }
        StandardGifDecoder gifDecoder = gifFrameLoader.gifDecoder;
        gifDecoder.header = null;
        GifDecoder.BitmapProvider bitmapProvider = gifDecoder.bitmapProvider;
        // Hand the decoder's buffers back to the pools they came from.
        if (gifDecoder.mainPixels != null) {
            // The cast assumes the decoder's provider is a GifBitmapProvider, and arrays are only
            // returned when that provider has an array pool.
            LruArrayPool arrayPool = ((GifBitmapProvider) bitmapProvider).arrayPool;
            if (arrayPool != null) {
                arrayPool.put(gifDecoder.mainPixels);
            }
        }
        if (gifDecoder.mainScratch != null) {
            LruArrayPool arrayPool = ((GifBitmapProvider) bitmapProvider).arrayPool;
            if (arrayPool != null) {
                arrayPool.put(gifDecoder.mainScratch);
            }
        }
        if (gifDecoder.previousImage != null) {
            ((GifBitmapProvider) bitmapProvider).bitmapPool.put(gifDecoder.previousImage);
        }
        gifDecoder.previousImage = null;
        gifDecoder.rawData = null;
        gifDecoder.isFirstFrameTransparent = null;
        if (gifDecoder.block != null) {
            LruArrayPool arrayPool = ((GifBitmapProvider) bitmapProvider).arrayPool;
            if (arrayPool != null) {
                arrayPool.put(gifDecoder.block);
            }
        }
        // The loader is flagged as cleared only after all of its bitmaps and buffers have been
        // released.
        gifFrameLoader.isCleared = true;
    }
}
