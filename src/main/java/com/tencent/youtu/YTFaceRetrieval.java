/*
 * Java binding that passes all feature storage, lookup and comparison work to native methods. The
 * Java object holds only nativePtr, which no Java code here reads or writes. The constructor calls
 * NativeConstructor, and only destroy calls NativeDestructor, so native teardown happens only
 * through an explicit destroy call.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceRetrieval {
    public static class RetrievedItem {
        public String featureId;
        public float score;
        public float sim;
    }

    // Handle to the native instance, managed by the native code
    private long nativePtr;

    private native void NativeConstructor(float[] cvtTable, int featureLength);

    public YTFaceRetrieval(float[] cvtTable, int featureLength) {
        NativeConstructor(cvtTable, featureLength);
    }

    public void destroy() {
        NativeDestructor();
    }

    private native void NativeDestructor();

    /**
     * The two overloads differ only in whether an AssetManager is passed. Both return a float
     * array, which matches the cvtTable parameter the constructor takes.
     */
    public static native float[] loadConvertTable(AssetManager manager, String cvtTablePath);

    public static native float[] loadConvertTable(String cvtTablePath);

    public static native String getVersion();

    public native RetrievedItem[] retrieve(float[] pFeature, int featureSize, float score);

    public native int insertFeatures(float[][] pFeatures, String[] pFeatureIds);

    public native int deleteFeatures(String[] featureIds);

    public native int updateFeature(float[] pFeature, String pFeatureId);

    public native float[] queryFeature(String pFeatureId);

    public native int queryFeatureNum();

    public native float compare(float[] featureA, float[] featureB, boolean isHalf);
}
