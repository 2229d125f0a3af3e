// Stand-in for the maker's native library: a Robolectric shadow of YTFaceLive3D.
package com.tencent.youtu;

import android.graphics.Rect;
import org.opencv.core.*;
import org.robolectric.annotation.*;

@Implements(YTFaceLive3D.class)
public class ShadowYTFaceLive3D {
	/** The least depth relief of a live face: a flat photo or screen has none. */
	private static float minRelief = 10;

	@Implementation
	protected static int setThresholds(float[] thresholds) {
		minRelief = thresholds[0];
		return 0;
	}

	@Implementation
	protected boolean detect(Rect rect, byte[] imageData, int width, int height) {
		Core.MinMaxLocResult range = range(imageData, width, height, rect);
		return range.maxVal - range.minVal >= minRelief;
	}

	@Implementation
	protected static int getFaceDistance(float[] distances, byte[] imageData, int width, int height) {
		Core.MinMaxLocResult range = range(imageData, width, height, new Rect(0, 0, width, height));
		if (range.maxVal == 0) return -1;
		distances[0] = (float) range.minVal;
		return 0;
	}

	/** The nearest and farthest non-zero depth inside rect, 0 and 0 when there is none. */
	private static Core.MinMaxLocResult range(byte[] imageData, int width, int height, Rect rect) {
		Rect r = new Rect(rect);
		r.intersect(0, 0, width, height);
		Mat depth = ShadowYTUtils.depth(imageData, width, height).submat(r.top, r.bottom, r.left, r.right), some = new Mat();
		depth.convertTo(some, CvType.CV_8U);
		return Core.minMaxLoc(depth, some);
	}
}
