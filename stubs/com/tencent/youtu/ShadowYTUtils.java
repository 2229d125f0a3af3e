// Stand-in for the maker's native library: a Robolectric shadow of YTUtils that hands the
// image work on to OpenCV, with the helpers that the other shadows share.
package com.tencent.youtu;

import static com.tencent.youtu.YTUtils.*;
import static org.opencv.core.CvType.*;

import android.graphics.Rect;
import java.nio.*;
import org.opencv.core.*;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.annotation.*;

@Implements(YTUtils.class)
public class ShadowYTUtils {
	static final int LICENCE_REFUSED = -1;

	static {
		nu.pattern.OpenCV.loadLocally();
	}

	static Mat mat(byte[] data, int width, int height, int type) {
		Mat m = new Mat(height, width, type);
		m.put(0, 0, data);
		return m;
	}

	static short[] shorts(byte[] data, int count) {
		short[] s = new short[count];
		ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(s);
		return s;
	}

	static Mat depth(byte[] data, int width, int height) {
		Mat m = new Mat(height, width, CV_16UC1);
		m.put(0, 0, shorts(data, width * height));
		return m;
	}

	static Mat bgr(byte[] rgb, int width, int height) {
		Mat m = mat(rgb, width, height, CV_8UC3);
		Imgproc.cvtColor(m, m, Imgproc.COLOR_RGB2BGR);
		return m;
	}

	/** m turned clockwise by 0, 90, 180 or 270 degrees. */
	static Mat rotate(Mat m, int degrees) {
		if (degrees % 360 == 0) return m;
		Mat turned = new Mat();
		Core.rotate(m, turned, degrees / 90 - 1); // Core.ROTATE_90_CLOCKWISE is 0
		return turned;
	}

	/** m as a YTImage, its type naming its layout; null when m is empty. */
	static YTImage image(Mat m, boolean rgb) {
		if (m.empty()) return null;
		int count = (int) (m.total() * m.channels());
		byte[] data = new byte[count * (int) m.elemSize1()];
		if (m.depth() == CV_8U) {
			m.get(0, 0, data);
		} else {
			short[] s = new short[count];
			m.get(0, 0, s);
			ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(s);
		}
		int type = m.type() == CV_8UC1 ? READ_IMAGE_FLAG_GRAYSCALE : m.type() == CV_16UC1 ? READ_IMAGE_FLAG_ANYDEPTH
				: m.type() != CV_8UC3 ? READ_IMAGE_FLAG_UNCHANGED : rgb ? READ_IMAGE_FLAG_COLOR_RGB : READ_IMAGE_FLAG_COLOR;
		return new YTImage(data, m.cols(), m.rows(), type);
	}

	static boolean write(Mat m, int quality, String filename) {
		return Imgcodecs.imwrite(filename, m, new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality));
	}

	@Implementation
	protected static YTImage readImage(String path, int rawType) {
		boolean rgb = rawType == READ_IMAGE_FLAG_COLOR_RGB;
		Mat m = Imgcodecs.imread(path, rgb ? READ_IMAGE_FLAG_COLOR : rawType);
		if (rgb && !m.empty()) Imgproc.cvtColor(m, m, Imgproc.COLOR_BGR2RGB);
		return image(m, rgb);
	}

	@Implementation
	protected static YTImage yuv420spToRGB888(byte[] yuv, int width, int height) {
		Mat rgb = new Mat();
		Imgproc.cvtColor(mat(yuv, width, height * 3 / 2, CV_8UC1), rgb, Imgproc.COLOR_YUV2RGB_NV21);
		return image(rgb, true);
	}

	@Implementation
	protected static YTImage rotateRGB888(byte[] img, int width, int height, int rotate) {
		return image(rotate(mat(img, width, height, CV_8UC3), rotate), true);
	}

	@Implementation
	protected static YTImage cropRGB888(byte[] img, int width, int height, Rect frame) {
		Rect r = new Rect(frame);
		return r.intersect(0, 0, width, height) ? image(mat(img, width, height, CV_8UC3).submat(r.top, r.bottom, r.left, r.right).clone(), true) : null;
	}

	@Implementation
	protected static YTImage readDepthImage(String filename) {
		return image(Imgcodecs.imread(filename, Imgcodecs.IMREAD_ANYDEPTH), false);
	}

	@Implementation
	protected static boolean writeRGB888toJPGFile(byte[] rgbByteArray, int width, int height, int quality, String filename) {
		return write(bgr(rgbByteArray, width, height), quality, filename);
	}

	@Implementation
	protected static boolean writeRGB888toPNGFile(byte[] rgbByteArray, int width, int height, int quality, String filename) {
		return write(bgr(rgbByteArray, width, height), quality, filename);
	}

	@Implementation
	protected static boolean write16BitsDatatoPNGFile(byte[] data, int width, int height, int quality, String filename) {
		return write(depth(data, width, height), quality, filename);
	}

	@Implementation
	protected static byte[] getJpgByteArrayRGB888(byte[] rgbByteArray, int width, int height, int quality) {
		MatOfByte jpg = new MatOfByte();
		Imgcodecs.imencode(".jpg", bgr(rgbByteArray, width, height), jpg, new MatOfInt(Imgcodecs.IMWRITE_JPEG_QUALITY, quality));
		return jpg.toArray();
	}

	@Implementation
	protected static byte[] convert16bit2RGB888(byte[] data, int width, int height, float minDep) {
		short[] depth = shorts(data, width * height);
		int far = 0;
		for (short d : depth) far = Math.max(far, d & 0xffff);
		byte[] rgb = new byte[3 * depth.length];
		for (int i = 0; i < depth.length; i++) {
			int d = depth[i] & 0xffff;
			if (d > 0 && d >= minDep) rgb[3 * i] = rgb[3 * i + 1] = rgb[3 * i + 2] = (byte) (255 * (far - d) / Math.max(far - minDep, 1));
		}
		return rgb;
	}

	// The face helpers. A frame's face is the box of its NV21 luma brighter than the frame's mean luma.

	static Mat luma(byte[] nv21, int width, int height) {
		return mat(nv21, width, height, CV_8UC1);
	}

	/** The frame's face box, null when it holds none. */
	static Rect faceBox(byte[] nv21, int width, int height) {
		Mat luma = luma(nv21, width, height), bright = new Mat();
		Imgproc.threshold(luma, bright, Core.mean(luma).val[0], 255, Imgproc.THRESH_BINARY);
		org.opencv.core.Rect r = Imgproc.boundingRect(bright);
		return r.area() == 0 ? null : new Rect(r.x, r.y, r.x + r.width, r.y + r.height);
	}

	/** The box around the first count points (x,y pairs), clipped to the frame; null when they miss it. */
	static Rect box(float[] xy, int count, int width, int height) {
		Rect r = new Rect();
		for (int i = 0; i < 2 * count; i += 2) r.union((int) xy[i], (int) xy[i + 1], (int) xy[i] + 1, (int) xy[i + 1] + 1);
		return r.intersect(0, 0, width, height) ? r : null;
	}

	/** Points at the given fractions (x,y pairs) of r. */
	static float[] place(Rect r, float... fractions) {
		float[] xy = new float[fractions.length];
		for (int i = 0; i < xy.length; i += 2) {
			xy[i] = r.left + fractions[i] * r.width();
			xy[i + 1] = r.top + fractions[i + 1] * r.height();
		}
		return xy;
	}
}
