// What an app does with this library, run under Robolectric: mvn -B test -Dtest=Example
package com.tencent.youtu;

import android.graphics.Rect;
import java.io.File;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
	/** An NV21 frame: a bright face of chroma u,v on a dark grey ground. */
	static byte[] nv21(int width, int height, Rect face, int u, int v) {
		// A Y plane of width*height bytes, then one V,U pair for each 2x2 block: 160x120 takes
		// 19200 + 9600 bytes.
		byte[] frame = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				boolean in = face.contains(x, y);
				// The V byte of the pixel's 2x2 block, with U after it: (51,21) in 160x120 gives
				// 19200 + 10*160 + 25*2 = 20850. Four pixels write each pair and the last write
				// wins, so a box with even edges never splits a block.
				int vu = width * height + y / 2 * width + x / 2 * 2;
				frame[y * width + x] = (byte) (in ? 200 : 40);
				frame[vu] = (byte) (in ? v : 128);
				frame[vu + 1] = (byte) (in ? u : 128);
			}
		}
		return frame;
	}

	@Test
	public void run() throws Exception {
		// The result is only printed; the run goes on whatever globalInit returns.
		System.out.println("licence: " + YTFaceTracker.globalInit("models", "licence.lic"));
		byte[] frame = nv21(160, 120, new Rect(50, 20, 110, 100), 110, 150);
		YTImage rgb = YTUtils.yuv420spToRGB888(frame, 160, 120);
		String jpg = File.createTempFile("frame", ".jpg").getPath();
		System.out.println(jpg + " written: " + YTUtils.writeRGB888toJPGFile(rgb.data, 160, 120, 90, jpg));
		YTFaceTracker tracker = new YTFaceTracker();
		// [0] throws when no face is found.
		YTFaceTracker.TrackedFace face = tracker.track(frame, 160, 120)[0];
		System.out.println("face " + face.faceRect + " traceId " + face.traceId);
		// Shifted by 6,4, the box overlaps the last one; YouTuTest checks that such a move keeps
		// the traceId.
		frame = nv21(160, 120, new Rect(56, 24, 116, 104), 110, 150);
		face = tracker.track(frame, 160, 120)[0];
		System.out.println("face " + face.faceRect + " traceId " + face.traceId);
		YTFaceAlignment alignment = new YTFaceAlignment();
		YTFaceAlignment.FaceStatus status = alignment.getStatus(alignment.align(frame, 160, 120, face.faceRect));
		for (Field field : status.getClass().getFields()) System.out.println(field.getName() + " " + field.get(status));
		tracker.destroy();
		alignment.destroy();
	}
}
