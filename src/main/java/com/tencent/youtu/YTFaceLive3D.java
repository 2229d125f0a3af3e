/*
 * Wraps a native face-analysis library. Static native calls cover global setup and release,
 * thresholds, version and face distance, while each instance holds native state reached through a
 * long handle.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

public class YTFaceLive3D {
    // Handle to the native instance, managed by the native side
    private long nativePtr;

    private native void NativeConstructor();

    private native void NativeDestructor();

    public YTFaceLive3D() {
        NativeConstructor();
    }

    /**
     * Nothing else in the class frees the native state, so callers must call this once they are
     * done with an instance.
     */
    public void destroy() {
        NativeDestructor();
    }

    public native boolean detect(Rect rect, byte[] imageData, int width, int height);

    public static native int getFaceDistance(float[] distances, byte[] imageData, int width, int height);

    public static native String getVersion();

    public static native int globalInit(String modelPath, String configPath);

    public static native int globalInit(AssetManager assetManager, String modelPath, String configPath);

    public static native void globalRelease();

    public static native int setThresholds(float[] thresholds);
}
