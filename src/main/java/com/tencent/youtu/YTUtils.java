/*
 * Only static native methods and int constants are declared, so each result is computed by a
 * native library that must be loaded before any call. Otherwise Java throws UnsatisfiedLinkError.
 * The class keeps no state. Pixel buffers go in as plain byte arrays with their width and height
 * passed separately. Results come back as a YTImage, a byte array, a String or a boolean.
 */
package com.tencent.youtu;

import android.graphics.Rect;

/**
 * YouTu SDK图片工具库
 * 提供JPG,PNG等格式编码图片的字节流 和解码后raw数据的相互转换
 * 提供对于深度图等双通道图片的编解码
 * 提供 YUV转RGB rgb频道旋转或者裁剪
 */

public class YTUtils {

    public static native YTImage readImage(String path, int rawType);
    /**
     * Six flag values from -1 to 4 are declared, but the shown code never passes them.
     */
    public static final int  READ_IMAGE_FLAG_UNCHANGED	      = -1;
    public static final int  READ_IMAGE_FLAG_GRAYSCALE	      = 0;
    public static final int  READ_IMAGE_FLAG_COLOR		      = 1;
    public static final int  READ_IMAGE_FLAG_ANYDEPTH 	      = 2;
    public static final int  READ_IMAGE_FLAG_COLOR_RGB        = 3;
    public static final int  READ_IMAGE_FLAG_ANYCOLOR 	      = 4;

    /***
     * 获取版本号
     */
    public static native String getVersion();


    public static native YTImage yuv420spToRGB888(byte[] yuv,int width,int height);

    public static native YTImage rotateRGB888(byte[] img,int width,int height,int rotate);

    public static native YTImage cropRGB888(byte[] img,int width,int height,Rect frame);

    public static native YTImage readDepthImage(String filename);

    /**
     * These writers declare no checked exception, so the returned boolean is the only outcome the
     * signature reports.
     */
    public static native boolean writeRGB888toJPGFile(byte[] rgbByteArray, int width, int height, int quality, String filename);

    public static native boolean writeRGB888toPNGFile(byte[] rgbByteArray, int width, int height, int quality, String filename);

    public static native boolean write16BitsDatatoPNGFile(byte[] data, int width, int height, int quality, String filename);

    public static native byte[] getJpgByteArrayRGB888(byte[] rgbByteArray, int width, int height, int quality);

    public static native byte[] convert16bit2RGB888(byte[] data, int width, int height, float minDep);







}
