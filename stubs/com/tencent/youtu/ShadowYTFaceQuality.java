// Stand-in for the maker's native library: a Robolectric shadow of YTFaceQuality.
package com.tencent.youtu;

import android.graphics.Rect;
import org.opencv.core.*;
import org.robolectric.annotation.*;

@Implements(YTFaceQuality.class)
public class ShadowYTFaceQuality {
	@Implementation
	protected float[] evaluate(float[] faceShape, byte[] imageData, int width, int height) {
		return score(ShadowYTUtils.luma(imageData, width, height), faceShape, faceShape.length / 2);
	}

	/** {brightness, sharpness} of grey over the box of the first count points; null when it misses grey. */
	static float[] score(Mat grey, float[] points, int count) {
		Rect r = ShadowYTUtils.box(points, count, grey.cols(), grey.rows());
		if (r == null) return null;
		Mat face = grey.submat(r.top, r.bottom, r.left, r.right), steps = new Mat();
		Core.absdiff(face.colRange(1, face.cols()), face.colRange(0, face.cols() - 1), steps);
		return new float[] {(float) Core.mean(face).val[0] / 255, (float) Core.mean(steps).val[0] / 255};
	}
}
