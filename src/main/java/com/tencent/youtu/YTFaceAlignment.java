package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;

/**
 * Java wrapper over a native face alignment engine; each instance owns native state reached
 * through nativePtr, which is never touched from Java code.
 */
public class YTFaceAlignment {
    /**
     * Holds the address of the native object; set by NativeConstructor and used by the native
     * methods, so it must not be renamed or removed.
     */
    private long nativePtr;
    public YTFaceAlignment() {
        NativeConstructor();
    }

    public void destroy()
    {
        // Native memory is not freed by garbage collection, so callers must call destroy once when
        // done; later calls on this instance then use released state.
        NativeDestructor();
    }

    private native void NativeConstructor();
    private native void NativeDestructor();

    // get SDK version
    public static native String getVersion();

    // detector global settings
    public static native int globalInit(String model_dir, String key_licence);
    /**
     * Overload that reads model files through the given AssetManager, so models can ship inside
     * the APK instead of on the file system.
     */
    public static native int globalInit(AssetManager mgr, String model_dir, String key_licence);
    public static native void globalRelease();


    // reset to initial state
    native public int reset();

    /**
     * 人脸关键点（face shape）数据结构
     *
     **/
    public static class FaceShape {
        public float[] faceProfile; ///< 脸轮廓关键点坐标
        public float[] leftEyebrow; ///< 左眉毛关键点坐标
        public float[] rightEyebrow; ///< 右眉毛关键点坐标
        public float[] leftEye; ///< 左眼睛关键点坐标
        public float[] rightEye; ///< 右眼睛关键点坐标
        public float[] nose; ///< 鼻子关键点坐标
        public float[] mouth; ///< 嘴巴关键点坐标
        public float[] pupil; ///< 瞳孔关键点坐标
        /**
         * Each Vis array pairs with the coordinate array of the same part above it.
         */
        public float[] faceProfileVis; ///< 脸轮廓关键点遮挡程度
        public float[] leftEyebrowVis; ///< 左眉毛关键点遮挡程度
        public float[] rightEyebrowVis; ///< 右眉毛关键点遮挡程度
        public float[] leftEyeVis; ///< 左眼睛关键点遮挡程度
        public float[] rightEyeVis; ///< 右眼睛关键点遮挡程度
        public float[] noseVis; ///< 鼻子关键点遮挡程度
        public float[] mouthVis; ///< 嘴巴关键点遮挡程度
        public float[] pupilVis; ///< 瞳孔关键点遮挡程度
        public float pitch; ///< 头部姿态角pitch
        public float yaw; ///< 头部姿态角yaw
        public float roll; ///< 头部姿态角roll
        public float confidence; ///< 置信度
        public Rect faceRect; ///< 人脸框
    };


    /**
     * Derived from a FaceShape by getStatus rather than computed from an image.
     */
    public static class FaceStatus {
        public float leftEyeOpen; ///< 左眼睑开合程度
        public float rightEyeOpen; ///< 右眼睑开合程度
        public float mouthOpen; ///< 嘴巴开合程度
        public int pupilDist; ///< 两个瞳孔点之间的距离
        public float leftEyebrowBlock; ///< 左眉毛区域被其它物体遮挡的程度
        public float rightEyebrowBlock; ///< 右眉毛区域被其它物体遮挡的程度
        public float leftEyeBlock; ///< 左眼睛区域被其它物体遮挡的程度
        public float rightEyeBlock; ///< 右眼睛区域被其它物体遮挡的程度
        public float noseBlock; ///< 鼻子区域被其它物体遮挡的程度
        public float mouthBlock; ///< 嘴巴区域被其它物体遮挡的程度
        public float leftProfileBlock; ///< 左侧脸颊被其它物体遮挡的程度
        public float chinBlock; ///< 下巴被其它物体遮挡的程度
        public float rightProfileBlock; ///< 右侧脸颊被其它物体遮挡的程度
    };

    /**
     * align函数，以指定的人脸框作为输入，计算关键点
     * @param nv21Data input image data
     * @param imgWidth width of input image
     * @param imgHeight height of input image
     * @param faceRect face bounding box in input image
     * @return facial keypoint
     */
    native public FaceShape align(byte[] nv21Data, int imgWidth, int imgHeight, Rect faceRect);

    /**
     * track函数，以前一帧的结果作为输入，计算关键点
     * @param nv21Data input image data
     * @param imgWidth width of input image
     * @param imgHeight height of input image
     * @param lastFace previous facial keypoint
     * @return facial keypoint
     */
    native public FaceShape track(byte[] nv21Data, int imgWidth, int imgHeight, FaceShape lastFace);

    /**
     * 获取对FaceShapes的分析
     * @param faceShape face shape
     * @return status of face
     */
    native public FaceStatus getStatus(FaceShape faceShape);
}
