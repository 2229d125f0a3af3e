// Stand-in for the maker's native library: a Robolectric shadow of YTFaceTracker.
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;
import com.tencent.youtu.YTFaceTracker.*;
import org.robolectric.annotation.*;

@Implements(YTFaceTracker.class)
public class ShadowYTFaceTracker {
	private Options options;
	private int frames, traces;
	private TrackedFace last;

	@Implementation
	protected static int globalInit(String model_path, String license_path) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	@Implementation
	protected static int globalInit(AssetManager am, String model_path, String license_path) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	@Implementation
	protected void NativeConstructor(Options options) {
		this.options = options;
	}

	/** Left eye, right eye, nose tip, left and right mouth corner. */
	private static float[] fivePoints(Rect r) {
		return ShadowYTUtils.place(r, .3f, .35f, .7f, .35f, .5f, .55f, .35f, .75f, .65f, .75f);
	}

	@Implementation
	protected TrackedFace[] detect(byte[] nv21Data, int imgWidth, int imgHeight, Options options) {
		Rect r = ShadowYTUtils.faceBox(nv21Data, imgWidth, imgHeight);
		if (r == null || options != null && (options.minFaceSize > 0 && r.width() < options.minFaceSize
				|| options.maxFaceSize > 0 && r.width() > options.maxFaceSize)) return new TrackedFace[0];
		TrackedFace face = new TrackedFace();
		face.faceRect = r;
		face.xy5Points = fivePoints(r);
		return new TrackedFace[] {face};
	}

	@Implementation
	protected TrackedFace[] track(byte[] nv21Data, int imgWidth, int imgHeight) {
		TrackedFace[] faces = detect(nv21Data, imgWidth, imgHeight, options);
		frames++;
		for (TrackedFace face : faces) {
			face.frameId = frames;
			face.consecutive = last != null && Rect.intersects(last.faceRect, face.faceRect);
			face.traceId = face.consecutive ? last.traceId : ++traces;
		}
		last = faces.length > 0 ? faces[0] : null;
		return faces;
	}

	@Implementation
	protected AlignedFace align(Rect bounds, byte[] nv21Data, int imgWidth, int imgHeight) {
		Rect face = ShadowYTUtils.faceBox(nv21Data, imgWidth, imgHeight);
		AlignedFace aligned = new AlignedFace();
		aligned.xy5Points = fivePoints(bounds);
		aligned.confidence = face != null && Rect.intersects(face, bounds) ? 1 : 0;
		return aligned;
	}
}
