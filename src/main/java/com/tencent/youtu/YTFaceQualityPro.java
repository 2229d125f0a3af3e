/*
 * Wraps a native face quality evaluator: models load through a static globalInit, each instance
 * builds native state in its constructor and frees it in destroy, and evaluate scores image bytes
 * with key points.
 */
package com.tencent.youtu;

import android.content.res.AssetManager;

public class YTFaceQualityPro {
	/**
	 * Never read or written by the Java code shown here.
	 */
	private long nativePtr;
	
	 public static native int globalInit(AssetManager assetManager, String modelPath, String sdkModelPath);
	
	 public static native int globalInit(String modelPath, String sdkModelPath);
	
	public static native void globalRelease();

	public native float[] evaluate(float[] points, byte[] imgData, int rotation, int keyPointsLen);
	
	private native void NativeConstructor();
    private native void NativeDestructor();
	
	public YTFaceQualityPro(){
		NativeConstructor();
	}
	
	/**
	 * Releases native state; the instance should not be used afterwards.
	 */
	public void destroy(){
		NativeDestructor();
	}

    public static native String getVersion();
	
}
