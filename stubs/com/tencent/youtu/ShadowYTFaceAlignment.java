// Stand-in for the maker's native library: a Robolectric shadow of YTFaceAlignment.
package com.tencent.youtu;

import android.content.res.AssetManager;
import android.graphics.Rect;
import com.tencent.youtu.YTFaceAlignment.*;
import org.opencv.core.Core;
import org.robolectric.annotation.*;

@Implements(YTFaceAlignment.class)
public class ShadowYTFaceAlignment {
	/** Each part's points as fractions (x,y pairs) of the face box; the profile's are left, chin and right. */
	private static final String[] NAMES = {"faceProfile", "leftEyebrow", "rightEyebrow", "leftEye", "rightEye", "nose", "mouth", "pupil"};
	private static final float[][] PARTS = {
		{.05f, .5f, .5f, .95f, .95f, .5f},
		{.2f, .25f, .4f, .25f},
		{.6f, .25f, .8f, .25f},
		{.2f, .35f, .3f, .32f, .4f, .35f, .3f, .38f},
		{.8f, .35f, .7f, .32f, .6f, .35f, .7f, .38f},
		{.5f, .45f, .5f, .55f},
		{.35f, .75f, .5f, .7f, .65f, .75f, .5f, .8f},
		{.3f, .35f, .7f, .35f}};

	@Implementation
	protected static int globalInit(String model_dir, String key_licence) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	@Implementation
	protected static int globalInit(AssetManager mgr, String model_dir, String key_licence) {
		return ShadowYTUtils.LICENCE_REFUSED;
	}

	/** Sets each part and its Vis by name: 1 where the pixel under a point is brighter than the frame's mean. */
	@Implementation
	protected FaceShape align(byte[] nv21Data, int imgWidth, int imgHeight, Rect faceRect) throws ReflectiveOperationException {
		double mean = Core.mean(ShadowYTUtils.luma(nv21Data, imgWidth, imgHeight)).val[0];
		FaceShape shape = new FaceShape();
		float visible = 0, count = 0;
		for (int part = 0; part < NAMES.length; part++) {
			float[] xy = ShadowYTUtils.place(faceRect, PARTS[part]), vis = new float[xy.length / 2];
			for (int i = 0; i < vis.length; i++, count++) {
				int x = (int) xy[2 * i], y = (int) xy[2 * i + 1];
				vis[i] = x >= 0 && y >= 0 && x < imgWidth && y < imgHeight && (nv21Data[y * imgWidth + x] & 0xff) > mean ? 1 : 0;
				visible += vis[i];
			}
			FaceShape.class.getField(NAMES[part]).set(shape, xy);
			FaceShape.class.getField(NAMES[part] + "Vis").set(shape, vis);
		}
		shape.confidence = visible / count;
		shape.faceRect = faceRect;
		return shape;
	}

	@Implementation
	protected FaceShape track(byte[] nv21Data, int imgWidth, int imgHeight, FaceShape lastFace) throws ReflectiveOperationException {
		Rect face = ShadowYTUtils.faceBox(nv21Data, imgWidth, imgHeight);
		return face != null && Rect.intersects(face, lastFace.faceRect) ? align(nv21Data, imgWidth, imgHeight, face) : null;
	}

	@Implementation
	protected FaceStatus getStatus(FaceShape faceShape) throws ReflectiveOperationException {
		FaceStatus status = new FaceStatus();
		status.leftEyeOpen = open(faceShape.leftEye);
		status.rightEyeOpen = open(faceShape.rightEye);
		status.mouthOpen = open(faceShape.mouth);
		status.pupilDist = Math.round(distance(faceShape.pupil, 0, 1));
		for (int part = 1; part <= 6; part++) { // the eyebrows, eyes, nose and mouth
			float[] vis = (float[]) FaceShape.class.getField(NAMES[part] + "Vis").get(faceShape);
			FaceStatus.class.getField(NAMES[part] + "Block").setFloat(status, block(vis));
		}
		status.leftProfileBlock = 1 - faceShape.faceProfileVis[0];
		status.chinBlock = 1 - faceShape.faceProfileVis[1];
		status.rightProfileBlock = 1 - faceShape.faceProfileVis[2];
		return status;
	}

	private static float distance(float[] xy, int a, int b) {
		return (float) Math.hypot(xy[2 * b] - xy[2 * a], xy[2 * b + 1] - xy[2 * a + 1]);
	}

	/** Height over width of four points: corner, top, other corner, bottom. */
	private static float open(float[] xy) {
		return distance(xy, 1, 3) / distance(xy, 0, 2);
	}

	private static float block(float[] vis) {
		float visible = 0;
		for (float v : vis) visible += v;
		return 1 - visible / vis.length;
	}
}
