/*
 * Holds one image as a byte array, a width, a height and an integer type, all set by the
 * constructor and left public.
 */
package com.tencent.youtu;

/**
 * YouTu SDK图片基础类
 */

public class YTImage {
    public byte[] data;
    public int width;
    public int height;
    public int type;

    public YTImage(byte[] data, int width, int height, int type){
        this.data = data;
        this.width = width;
        this.height = height;
        this.type = type;
    }
}
