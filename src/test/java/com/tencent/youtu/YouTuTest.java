/*
 * Robolectric tests of the YouTu API: image conversion and image files, tracking, alignment,
 * liveness, quality and retrieval. Most tests build NV21 frames with Example.nv21, which draws a
 * bright box on a dark ground, so each expected value follows from the box geometry and the pixel
 * values. TemporaryFolder gives each test its own directory.
 */
package com.tencent.youtu;

import static com.tencent.youtu.YTUtils.*;
import static org.junit.Assert.*;

import android.content.res.AssetManager;
import android.graphics.Rect;
import java.io.*;
import java.nio.file.Files;
import java.util.zip.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YouTuTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	private final Rect face = new Rect(50, 20, 110, 100), away = new Rect(0, 0, 40, 40);
	/**
	 * The first and last pixel of face, so the box around these two points is face again.
	 */
	private final float[] points = {50, 20, 109, 99};
	/**
	 * The left 2x2 block has V 200 against U 60, so it comes out red.
	 */
	private final YTImage image = yuv420spToRGB888(Example.nv21(4, 2, new Rect(0, 0, 2, 2), 60, 200), 4, 2);

	private static byte[] frame(Rect face) {
		return Example.nv21(160, 120, face, 128, 128);
	}

	@Test
	public void imageFiles() {
		String png = dir.getRoot() + "/a.png";
		assertTrue(writeRGB888toPNGFile(image.data, 4, 2, 0, png));
		assertArrayEquals(image.data, readImage(png, READ_IMAGE_FLAG_COLOR_RGB).data);
		// JPEG data opens with the bytes FF D8.
		assertEquals((byte) 0xd8, getJpgByteArrayRGB888(image.data, 4, 2, 90)[1]);
		assertNull(readImage(png + "x", READ_IMAGE_FLAG_COLOR));
		// a.png is a file, so no path can run through it.
		assertFalse(writeRGB888toJPGFile(image.data, 4, 2, 90, png + "/a.jpg"));
	}

	@Test
	public void cameraFrames() {
		assertTrue((image.data[0] & 0xff) > (image.data[2] & 0xff) + 100);
		// Turned clockwise, the image is 2x4 and its top-left pixel becomes the top-right one,
		// whose R byte is index 3.
		assertEquals(image.data[0], rotateRGB888(image.data, 4, 2, 90).data[3]);
		assertEquals(3, cropRGB888(image.data, 4, 2, new Rect(1, -5, 9, 1)).width);
		assertNull(cropRGB888(image.data, 4, 2, new Rect(5, 0, 9, 2)));
	}

	@Test
	public void depthImages() {
		byte[] depth = {0, 0, 100, 0, 0, 1, 44, 1}; // 0, 100, 256, 300
		String png = dir.getRoot() + "/depth.png";
		assertTrue(write16BitsDatatoPNGFile(depth, 2, 2, 0, png));
		assertArrayEquals(depth, readDepthImage(png).data);
		// With minDep 256, depth 256 shades to 255 (byte -1) and the farthest depth, 300, shades
		// to 0; depths 0 and 100 are below minDep and stay black.
		assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 0, -1, -1, -1, 0, 0, 0}, convert16bit2RGB888(depth, 2, 2, 256));
	}

	@Test
	public void tracking() {
		assertNotEquals(0, YTFaceTracker.globalInit(null, "models", "licence"));
		YTFaceTracker tracker = new YTFaceTracker();
		YTFaceTracker.TrackedFace first = tracker.track(frame(face), 160, 120)[0];
		assertEquals(face, first.faceRect);
		// Moved by 10,5, the box still overlaps the last one, so the trace goes on; away, on the
		// next line, shares no pixel with it.
		assertEquals(first.traceId, tracker.track(frame(new Rect(60, 25, 120, 105)), 160, 120)[0].traceId);
		assertNotEquals(first.traceId, tracker.track(frame(away), 160, 120)[0].traceId);
		assertEquals(0, tracker.track(frame(new Rect()), 160, 120).length);
		assertEquals(0, tracker.align(face, frame(away), 160, 120).confidence, 0);
		YTFaceTracker.Options options = new YTFaceTracker.Options();
		options.maxFaceSize = 59;
		assertEquals(0, tracker.detect(frame(face), 160, 120, options).length);
	}

	@Test
	public void alignment() {
		assertNotEquals(0, YTFaceAlignment.globalInit(null, "models", "licence"));
		YTFaceAlignment alignment = new YTFaceAlignment();
		YTFaceAlignment.FaceShape shape = alignment.align(frame(face), 160, 120, face);
		// The left eye spans x 62..74 and y 45.6..50.4 in the 60x80 box, so height over width is
		// 4.8/12 = 0.4.
		assertEquals(0.4, alignment.getStatus(shape).leftEyeOpen, 1e-6);
		// Only 30 columns are bright, so the right eye's points, at x 86..98, all fall on the dark
		// ground.
		assertEquals(1, alignment.getStatus(alignment.align(frame(new Rect(50, 20, 80, 100)), 160, 120, face)).rightEyeBlock, 0);
		assertNull(alignment.track(frame(away), 160, 120, shape));
	}

	@Test
	public void liveness() {
		YTFaceLive3D.setThresholds(new float[] {10});
		byte[] relief = {0, 0, -12, 1, -22, 1, 0, 0}; // 0, 500, 490, 0
		// The non-zero depths 500 and 490 give a relief of 10, which meets the threshold; with 495
		// on the next line the relief is only 5.
		assertTrue(new YTFaceLive3D().detect(away, relief, 2, 2));
		assertFalse(new YTFaceLive3D().detect(away, new byte[] {0, 0, -12, 1, -17, 1, 0, 0}, 2, 2));
		float[] distance = new float[1];
		assertEquals(0, YTFaceLive3D.getFaceDistance(distance, relief, 2, 2));
		assertEquals(490, distance[0], 0);
		assertNotEquals(0, YTFaceLive3D.getFaceDistance(distance, new byte[8], 2, 2));
		assertNotEquals(0, YTFaceLiveColor.globalInit(null, "models", "licence"));
		YTFaceLiveColor live = new YTFaceLiveColor();
		assertTrue(live.detect(points, Example.nv21(160, 120, face, 112, 160), 160, 120));
		// (|112-128| + |160-128|) / 128 / 2 = (.125 + .25) / 2.
		assertEquals(.1875f, live.getScore(), 1e-6f);
		assertFalse(live.detect(points, frame(face), 160, 120));
	}

	@Test
	public void quality() {
		float[] edge = {49, 20, 109, 99};
		// The box spans x 49..109 and y 20..99: one dark column and 60 bright ones, and each row
		// has a single 160 step among its 60 steps.
		assertArrayEquals(new float[] {(40 + 60 * 200) / 61f / 255, 160 / 60f / 255}, new YTFaceQuality().evaluate(edge, frame(face), 160, 120), 1e-6f);
		assertNull(new YTFaceQuality().evaluate(new float[] {200, 20, 209, 99}, frame(face), 160, 120));
		byte[] jpg = getJpgByteArrayRGB888(yuv420spToRGB888(frame(face), 160, 120).data, 160, 120, 100);
		// The face box in the frame turned 90 degrees: x becomes 119 - y, and y becomes x.
		float[] turned = {20, 50, 99, 109};
		YTFaceQualityPro pro = new YTFaceQualityPro();
		assertTrue(pro.evaluate(turned, jpg, 90, 2)[0] > 0.8f);
		assertNull(pro.evaluate(turned, new byte[3], 90, 2));
	}

	@Test
	public void retrieval() throws IOException {
		File table = dir.newFile();
		Files.writeString(table.toPath(), "0 0.2\n0.5 1\n");
		YTFaceRetrieval retrieval = new YTFaceRetrieval(YTFaceRetrieval.loadConvertTable(table.getPath()), 2);
		assertNotEquals(0, retrieval.insertFeatures(new float[][] {{1, 0}}, new String[] {"a", "b"}));
		assertEquals(0, retrieval.insertFeatures(new float[][] {{1, 0}, {0, 1}, {1, 1}}, new String[] {"a", "b", "c"}));
		// Only the first 2 values count. The cosines are about .98 for a, .83 for c and .20 for b,
		// so b falls under .5. The sim of c is table[round(.83*3)] = .5.
		YTFaceRetrieval.RetrievedItem[] found = retrieval.retrieve(new float[] {1, .2f, 9}, 2, .5f);
		assertEquals(2, found.length);
		assertEquals("a", found[0].featureId);
		assertEquals(.5f, found[1].sim, 0);
		assertEquals(0, retrieval.updateFeature(new float[] {0, 2}, "a"));
		assertEquals(2, retrieval.queryFeature("a")[1], 0);
		// d is unknown, so the result is non-zero, yet b is still removed, leaving 2.
		assertNotEquals(0, retrieval.deleteFeatures(new String[] {"b", "d"}));
		assertEquals(2, retrieval.queryFeatureNum());
		assertEquals(1, retrieval.compare(new float[] {1, 0, 0, 1}, new float[] {1, 0, 1, 0}, true), 1e-6f);
		assertNull(YTFaceRetrieval.loadConvertTable(table + "x"));
		// Rewritten as a zip holding assets/table.txt, the file serves as an asset path.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(table))) {
			zip.putNextEntry(new ZipEntry("assets/table.txt"));
			zip.write("0.1 0.9".getBytes());
		}
		AssetManager assets = new AssetManager();
		assets.addAssetPath(table.getPath());
		assertArrayEquals(new float[] {.1f, .9f}, YTFaceRetrieval.loadConvertTable(assets, "table.txt"), 0);
	}
}
