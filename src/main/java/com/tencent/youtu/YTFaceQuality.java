/*
 * Wraps a native evaluator: static globalInit loads models from a directory or Android assets,
 * each instance builds its native object when constructed, and evaluate passes float and byte
 * arrays to it and returns floats.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceQuality {
    // Handle to the native instance, set and read by the native code
    private long nativePtr;

    public YTFaceQuality() {
        NativeConstructor();
    }

    private native void NativeConstructor();

    private native void NativeDestructor();

    /**
     * Only this method calls NativeDestructor, so each instance needs one explicit destroy call
     * when done.
     */
    public void destroy() {
        NativeDestructor();
    }

    public static native String getVersion();

    public static native int globalInit(String modelDir, String configFile);

    public static native int globalInit(AssetManager assetManager, String modelDir, String configFile);

    public static native void globalRelease();

    public native float[] evaluate(float[] faceShape, byte[] imageData, int width, int height);
}
