// Stand-in for the maker's native library: a Robolectric shadow of YTFaceQualityPro.
package com.tencent.youtu;

import org.opencv.core.*;
import org.opencv.imgcodecs.Imgcodecs;
import org.robolectric.annotation.*;

@Implements(YTFaceQualityPro.class)
public class ShadowYTFaceQualityPro {
	static {
		nu.pattern.OpenCV.loadLocally();
	}

	@Implementation
	protected float[] evaluate(float[] points, byte[] imgData, int rotation, int keyPointsLen) {
		Mat grey = Imgcodecs.imdecode(new MatOfByte(imgData), Imgcodecs.IMREAD_GRAYSCALE);
		return grey.empty() ? null : ShadowYTFaceQuality.score(ShadowYTUtils.rotate(grey, rotation), points, keyPointsLen);
	}
}
