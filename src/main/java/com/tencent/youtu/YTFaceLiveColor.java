/*
 * Wraps a native library: static methods act on library-wide state, while each instance is paired
 * with a native object that the constructor creates and only destroy() releases, with nativePtr
 * holding its handle.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceLiveColor {
    public YTFaceLiveColor() {
        NativeConstructor();
    }

    public native static String getVersion();

    public native static int globalInit(AssetManager mgr, String modelPath, String licensePath);

    public native static int globalInit(String modelPath, String licensePath);

    public native static void globalRelease();

    public native static int setThresholds(float[] thresholds);

    /**
     * Takes a point array and an NV21 frame of the given width and height.
     */
    public native boolean detect(float[] points, byte[] nv21, int width, int height);

    public native float getScore();

    public native float[] getScores();

    /**
     * The class has no finalizer, so the native object is released only by an explicit call here.
     */
    public void destroy() {
        NativeDestructor();
    }

    private native void NativeConstructor();

    private native void NativeDestructor();


    // Handle to the native instance, set and read by the native library.
    private long nativePtr;
}
