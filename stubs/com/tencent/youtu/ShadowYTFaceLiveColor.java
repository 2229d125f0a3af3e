// Stand-in for the maker's native library: a Robolectric shadow of YTFaceLiveColor.
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;
import org.robolectric.annotation.*;

@Implements(YTFaceLiveColor.class)
public class ShadowYTFaceLiveColor {
	private static float minScore = 0.05f;
	private float[] scores = new float[2];

	@Implementation
	protected static int globalInit(AssetManager mgr, String modelPath, String licensePath) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	@Implementation
	protected static int globalInit(String modelPath, String licensePath) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	@Implementation
	protected static int setThresholds(float[] thresholds) {
		minScore = thresholds[0];
		return 0;
	}

	/** Scores mean |U-128| and mean |V-128|, over 128, in the box of the points. */
	@Implementation
	protected boolean detect(float[] points, byte[] nv21, int width, int height) {
		Rect r = ShadowYTUtils.box(points, points.length / 2, width, height);
		scores = new float[2];
		if (r == null) return false;
		float area = 128f * r.width() * r.height();
		for (int y = r.top; y < r.bottom; y++) {
			for (int x = r.left; x < r.right; x++) {
				int vu = width * height + y / 2 * width + x / 2 * 2;
				scores[0] += Math.abs((nv21[vu + 1] & 0xff) - 128);
				scores[1] += Math.abs((nv21[vu] & 0xff) - 128);
			}
		}
		scores[0] /= area;
		scores[1] /= area;
		return getScore() >= minScore;
	}

	@Implementation
	protected float getScore() {
		return (scores[0] + scores[1]) / 2;
	}

	@Implementation
	protected float[] getScores() {
		return scores;
	}
}
