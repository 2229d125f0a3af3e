// Stand-in for the maker's native library: a Robolectric shadow of YTFaceRetrieval.
package com.tencent.youtu;

import android.content.res.AssetManager;
import com.tencent.youtu.YTFaceRetrieval.RetrievedItem;
import java.io.*;
import java.util.*;
import org.robolectric.annotation.*;

@Implements(YTFaceRetrieval.class)
public class ShadowYTFaceRetrieval {
	private float[] cvtTable;
	private int featureLength;
	private final Map<String, float[]> features = new LinkedHashMap<>();

	@Implementation
	protected void NativeConstructor(float[] cvtTable, int featureLength) {
		this.cvtTable = cvtTable;
		this.featureLength = featureLength;
	}

	/** Whitespace-separated floats, read from a file where manager is null. */
	@Implementation
	protected static float[] loadConvertTable(AssetManager manager, String cvtTablePath) {
		try (InputStream in = manager == null ? new FileInputStream(cvtTablePath) : manager.open(cvtTablePath)) {
			String[] values = new String(in.readAllBytes()).trim().split("\\s+");
			float[] table = new float[values.length];
			for (int i = 0; i < values.length; i++) table[i] = Float.parseFloat(values[i]);
			return table;
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected static float[] loadConvertTable(String cvtTablePath) {
		return loadConvertTable(null, cvtTablePath);
	}

	@Implementation
	protected RetrievedItem[] retrieve(float[] pFeature, int featureSize, float score) {
		List<RetrievedItem> found = new ArrayList<>();
		features.forEach((id, feature) -> {
			RetrievedItem item = new RetrievedItem();
			item.featureId = id;
			item.score = item.sim = cosine(pFeature, feature, featureSize);
			if (cvtTable != null) item.sim = cvtTable[Math.max(0, Math.min(cvtTable.length - 1, Math.round(item.score * (cvtTable.length - 1))))];
			if (item.score >= score) found.add(item);
		});
		found.sort((a, b) -> Float.compare(b.score, a.score));
		return found.toArray(new RetrievedItem[0]);
	}

	@Implementation
	protected int insertFeatures(float[][] pFeatures, String[] pFeatureIds) {
		if (pFeatures.length != pFeatureIds.length || Arrays.stream(pFeatures).anyMatch(f -> f.length != featureLength)) return -1;
		for (int i = 0; i < pFeatures.length; i++) features.put(pFeatureIds[i], pFeatures[i]);
		return 0;
	}

	@Implementation
	protected int deleteFeatures(String[] featureIds) {
		int result = 0;
		for (String id : featureIds) {
			if (features.remove(id) == null) result = -1;
		}
		return result;
	}

	@Implementation
	protected int updateFeature(float[] pFeature, String pFeatureId) {
		return features.replace(pFeatureId, pFeature) == null ? -1 : 0;
	}

	@Implementation
	protected float[] queryFeature(String pFeatureId) {
		return features.get(pFeatureId);
	}

	@Implementation
	protected int queryFeatureNum() {
		return features.size();
	}

	@Implementation
	protected float compare(float[] featureA, float[] featureB, boolean isHalf) {
		return cosine(featureA, featureB, isHalf ? featureA.length / 2 : featureA.length);
	}

	/** The cosine similarity of the first length values of a and b. */
	private static float cosine(float[] a, float[] b, int length) {
		double ab = 0, aa = 0, bb = 0;
		for (int i = 0; i < length; i++) {
			ab += a[i] * b[i];
			aa += a[i] * a[i];
			bb += b[i] * b[i];
		}
		return (float) (ab / Math.sqrt(aa * bb));
	}
}
