/*
 * Wraps a native face tracker: static calls set up global state from model and license paths, each
 * instance is built natively with optional Options, and track, detect or align read NV21 frame
 * bytes with their width and height and return results in plain field classes.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceTracker {
    public native static String getVersion();
    public native static int globalInit(String model_path, String license_path);
    public native static int globalInit(AssetManager am, String model_path, String license_path);
    public native static void globalRelease();

    // ---- nativePtr ----
    private long nativePtr;
    private native void NativeConstructor(Options options);
    private native void NativeDestructor();

    public native TrackedFace[] track(byte[] nv21Data, int imgWidth, int imgHeight);

    /**
     * Unlike track, takes Options on each call.
     */
    public native TrackedFace[] detect (byte[] nv21Data, int imgWidth, int imgHeight, Options options);
    public native AlignedFace align(Rect bounds, byte[] nv21Data, int imgWidth, int imgHeight);

    // ---- java ----
    public YTFaceTracker() {
        // Passes null, so the native constructor gets no Options.
        NativeConstructor(null);
    }

    public YTFaceTracker(Options options) {
        NativeConstructor(options);
    }


    /**
     * No finalizer here calls this, so the native destructor runs only through an explicit call.
     */
    public void destroy() {
        NativeDestructor();
    }

    public static class Options {
        public int minFaceSize;
        public int maxFaceSize;
        public float threshold;
        public boolean biggerFaceMode;
    }

    public static class AlignedFace {
        public float[] xy5Points;
        public float yaw, roll;
        public float pitch;
        public float confidence;
    }

    public static class TrackedFace {
        public float[] xy5Points;
        public float yaw, roll;
        public float pitch;

        public int frameId;
        public int traceId;
        public Rect faceRect;
        public boolean consecutive;
    }

}
