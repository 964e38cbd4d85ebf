/*
 * Computes face feature vectors and compares them, using a single shared instance that holds one
 * native handle from UtilFaceRecog. The private init copies the model files, creates the handle
 * and loads the models into it. The two public Init methods share it through the inited flag, and
 * the two public Destory methods share destory. A feature is taken from gray pixels plus a face
 * rect; the Bitmap and path overloads convert the image and find the rect with AEFaceDetect. Pairs
 * of features are scored on a rescaled scale, and the 1:N methods run that pairwise score over a
 * list to find the best match or a sorted top-N.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.face.UtilFaceRecog;
import com.syrirex.android.uitls.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AEFaceRecog {
	/**
	 * Set only by init and cleared only by destory, so repeated Init or Destory calls do nothing.
	 */
	private boolean inited = false;
	/**
	 * Native recognizer handle; 0 means none is held.
	 */
	private long hFaceRec = 0;

	private static AEFaceRecog mInstance = null;

	public static AEFaceRecog getInstance() {
		if (mInstance == null) {
			mInstance = new AEFaceRecog();
		}
		return mInstance;
	}

	public String AEYE_FaceExtract_GetVersion() {
		return UtilFaceRecog.getInstance().getVersion();
	}

	public String AEYE_FACEON_GetVersion() {
		return UtilFaceRecog.getInstance().getVersion();
	}

	/**
	 * Copies all the model files into the destination directory first, because the XML model is
	 * later loaded by file name from ConfigData.getDestDir(). Only the cmp model's path is kept
	 * for direct use.
	 */
	private int init(Context context, Bundle bun) {
		String cmpModelPath = ConfigData.copyRawFileToDest(context,
				"cmp_modelvis", "dat");

		ConfigData.copyRawFileToDest(context,
				"face_represent_vlight_model_v21", "xml");
		ConfigData
				.copyRawFileToDest(context, "landmark_model", "dat");
		ConfigData.copyRawFileToDest(context,
				"post_modelvis", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_0", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_1", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_2", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_3", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_4", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_5", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_6", "dat");
		ConfigData
				.copyRawFileToDest(context, "model8_7", "dat");

		// Destroys any handle still held before creating a new one, so it is not left behind.
		if (hFaceRec != 0)
			UtilFaceRecog.getInstance().FaceRecDestroy(hFaceRec);
		hFaceRec = UtilFaceRecog.getInstance().FaceRecCreate();
		UtilFaceRecog.getInstance().FaceRecUnserialize(hFaceRec,
				"face_represent_vlight_model_v21.xml",
				ConfigData.getDestDir());
		UtilFaceRecog.getInstance().FaceRecUnserializeFLTVec(
				cmpModelPath);
		// Returns 0 whatever the native calls did.
		inited = true;
		return 0;
	}

	/**
	 * 获取特征的时候可见光初始化方法
	 * 
	 * @param context
	 * @param bun
	 * @return
	 */
	public int AEYE_FaceExtract_Init(Context context, Bundle bun) {
		if (!inited) {
			return init(context, bun);
		}
		return 0;
	}

	/**
	 * 1：N公共初始化方法
	 * 
	 * @param context
	 * @param bun
	 * @return
	 */
	public int AEYE_FACEON_Init(Context context, Bundle bun) {
		if (!inited)
			return init(context, bun);
		return 0;
	}

	private float[] getFaceFeature(byte[] imageData, int imageWidth,
			int imageHeight, Rect rect) {

		return UtilFaceRecog.getInstance().FaceRecTransform(hFaceRec,
				imageData, imageWidth, imageHeight, rect);
	}

	/**
	 * Maps the native score linearly, passing the features in dst, src order. For example, raw 200
	 * gives (200+600)/800 = 1.0, raw 0 gives 0.75, and raw -600 gives 0.
	 */
	private double getRecogScore(float[] srcFeature, float[] dstFeature) {
		return (UtilFaceRecog.getInstance().FaceRecCalcJointBaysianScore(
				dstFeature, srcFeature) + 600.0F) / 800.0F;
	}

	/**
	 * 获取人脸特征
	 * 
	 * @param imageData
	 *            灰度数据
	 * @param imageWidth
	 *            图片宽
	 * @param imageHeight
	 *            图片高
	 * @param rect
	 *            人脸框 通过 AEYE_FaceDetect() 或者 AEYE_FaceDetectImg() 获取
	 * @return 人脸特征
	 */
	public float[] AEYE_GetFeature(byte[] imageData, int imageWidth,
			int imageHeight, Rect rect) {
		// Returns null without calling native code if either argument is null.
		if (imageData == null || rect == null) {
			return null;
		}
		return getFaceFeature(imageData, imageWidth, imageHeight, rect);
	}

	/**
	 * 获取人脸特征
	 * 
	 * @param bmp
	 *            Bitmap类型
	 * @param rect
	 * @return
	 */
	public float[] AEYE_GetFeature(Bitmap bmp, Rect rect) {
		if (bmp == null || rect == null) {
			return null;
		}
		return getFaceFeature(BitmapUtils.getImageGrayData(bmp),
				bmp.getWidth(), bmp.getHeight(), rect);
	}

	/**
	 * 获取人脸特征
	 * 
	 * @param bmp
	 *            Bitmap类型
	 * @return
	 */
	public float[] AEYE_GetFeature(Bitmap bmp) {
		// bmp must not be null, since getWidth is called on it before any check.
		int imageWidth = bmp.getWidth();
		int imageHeight = bmp.getHeight();
		byte[] imageData = BitmapUtils.getImageGrayData(bmp);
		Rect[] faces = AEFaceDetect.getInstance().AEYE_FaceDetectImg(imageData,
				imageWidth, imageHeight);
		// When several faces are found, only the first rect is used.
		if (faces != null) {
			return AEYE_GetFeature(imageData, imageWidth, imageHeight, faces[0]);
		} else if (imageWidth == 240 && imageHeight == 240) {
			return AEYE_GetFeature(imageData, imageWidth, imageHeight, new Rect(
					45, 45, 195, 195));
		}
		return null;
	}

	/**
	 * 获取人脸特征
	 * 
	 * @param filePath
	 * @return
	 */
	public float[] AEYE_GetFeature(String filePath) {
		Bitmap bmp = BitmapUtils
				.convertStringToBitmap(filePath);
		return AEYE_GetFeature(bmp);
	}

	/**
	 * 1：1比较
	 * 
	 * @param SrcFeature
	 *            原始图片的特征
	 * @param DstFeature
	 *            目标图片特征
	 * @return 相似度分数，特征为空时返回 -1
	 */
	public double AEYE_FaceRecogScore(float[] SrcFeature, float[] DstFeature) {
		// Returns -1 for a missing feature. In the 1:N methods, -1 never beats their starting best
		// of -1 under the strict comparison, so such a candidate is never chosen.
		if (SrcFeature == null || DstFeature == null) {
			return -1;
		}
		return getRecogScore(SrcFeature, DstFeature);
	}

	/**
	 * 1：1比较
	 * 
	 * @param bmpSrc
	 *            原始图片
	 * @param bmpDst
	 *            目标图片
	 * @return 相似度分数
	 */
	public double AEYE_FaceRecogScore(Bitmap bmpSrc, Bitmap bmpDst) {
		float[] SrcFeature = AEYE_GetFeature(bmpSrc);
		float[] DstFeature = AEYE_GetFeature(bmpDst);
		return AEYE_FaceRecogScore(SrcFeature, DstFeature);
	}

	/**
	 * 1：1比较
	 * 
	 * @param strSrc  原始图片地址
	 * @param strDst   目标图片地址
	 * @return 相似度分数
	 */
	public double AEYE_FaceRecogScore(String strSrc, String strDst) {
		Bitmap bmpSrc = BitmapUtils.convertStringToBitmap(strSrc);
		Bitmap bmpDst = BitmapUtils.convertStringToBitmap(strDst);
		float[] SrcFeature = AEYE_GetFeature(bmpSrc);
		float[] DstFeature = AEYE_GetFeature(bmpDst);
		return AEYE_FaceRecogScore(SrcFeature, DstFeature);
	}

	/**
	 * 1：N
	 * 
	 * @param SrcFeature
	 *            原始图片特征
	 * @param listDstFeature
	 *            目标群特征集合
	 * @return result[0]->index   result[1]->score
	 */
	public double[] AEYE_FACEON_GetHighestScore(float[] SrcFeature,
			List<float[]> listDstFeature) {
		// The index is stored as a double. Ties keep the earliest index, and an empty list returns
		// {-1, -1}.
		double[] result = new double[] { -1, -1 };
		for (int i = 0; i < listDstFeature.size(); i++) {
			float[] DstFeature = listDstFeature.get(i);
			double score = AEYE_FaceRecogScore(SrcFeature, DstFeature);
			if (score > result[1]) {
				result[0] = i;
				result[1] = score;
			}
		}
		return result;
	}

	/**
	 * 1：N
	 * 
	 * @param bmpSrc
	 *            原始图片
	 * @param listDstBmp
	 *            目标群图片集合
	 * @return result[0]->index   result[1]->score
	 */
	public double[] AEYE_FACEON_GetHighestScore(Bitmap bmpSrc,
			List<Bitmap> listDstBmp) {
		// The source bitmap's feature is extracted again for every candidate, because each
		// pairwise call extracts both sides.
		double[] result = new double[] { -1, -1 };
		for (int i = 0; i < listDstBmp.size(); i++) {
			Bitmap bmpDst = listDstBmp.get(i);
			double score = AEYE_FaceRecogScore(bmpSrc, bmpDst);
			if (score > result[1]) {
				result[0] = i;
				result[1] = score;
			}
		}
		return result;
	}

	/**
	 * 1：N
	 * 
	 * @param strSrc
	 *            原始图片地址
	 * @param listDstStr
	 *            目标群图片地址集合
	 * @return result[0]->index   result[1]->score
	 */
	public double[] AEYE_FACEON_GetHighestScore(String strSrc,
			List<String> listDstStr) {
		double[] result = new double[] { -1, -1 };
		// The source path is decoded to a bitmap once, but each candidate path is decoded inside
		// the loop.
		Bitmap bmpSrc = BitmapUtils.convertStringToBitmap(strSrc);
		for (int i = 0; i < listDstStr.size(); i++) {
			String strDst = listDstStr.get(i);
			Bitmap bmpDst = BitmapUtils.convertStringToBitmap(strDst);
			double score = AEYE_FaceRecogScore(bmpSrc, bmpDst);
			if (score > result[1]) {
				result[0] = i;
				result[1] = score;
			}
		}
		return result;
	}

	/**
	 * 1:N 取值
	 * 
	 * @param strSrc
	 *            原始图片地址
	 * @param listDstStr
	 *            目标群图片地址集合
	 * @param topCount
	 *            返回数目
	 * @return
	 */
	public List<AERecogData> AEYE_FACEON_GetSortScore(String strSrc,
			List<String> listDstStr, int topCount) {
		// Keeps the list sorted by descending score and at most topCount long. Each new score is
		// inserted before the first smaller one, dropping the last entry when full, or appended if
		// room remains. With topCount 2 and scores 0.5, 0.7, 0.6, the list goes [0.5], then [0.7,
		// 0.5], then [0.7, 0.6]. Equal scores go after existing ones.
		List<AERecogData> result = new ArrayList<AERecogData>(topCount);
		// A negative topCount makes the ArrayList constructor throw an IllegalArgumentException.
		Bitmap bmpSrc = BitmapUtils.convertStringToBitmap(strSrc);
		for (int i = 0; i < listDstStr.size(); i++) {
			String image = listDstStr.get(i);
			double score;
			Bitmap bmp = BitmapUtils
					.convertStringToBitmap(image);
			score = AEYE_FaceRecogScore(bmpSrc, bmp);
			// The first candidate is added without any comparison; every later one goes through
			// the ordered insertion below.
			if (i != 0) {
				for (int j = 0; j < result.size() && j < topCount; j++) {
					if (score > result.get(j).getScore()) {
						if (result.size() == topCount)
							result.remove(topCount - 1); // 删除最后一个数据
						result.add(j, new AERecogData(image, score)); // 向list中插入对象
						break;
					} else if (j == result.size() - 1 && j < topCount - 1) {
						result.add(result.size(), new AERecogData(image,
								score)); // 向list中插入对象
						break;
					}
				}
			} else {
				result.add(0, new AERecogData(image, score));
			}
		}
		return result;
	}

	/**
	 * 1:N 取值
	 * 
	 * @param SrcFeature
	 *            原始图片特征
	 * @param listDstFeature
	 *            目标群特征集合
	 * @param topCount
	 *            返回数目
	 * @return index 为图片在群图片中索引
	 */
	public List<AERecogData> AEYE_FACEON_GetSortScore(float[] SrcFeature,
			List<float[]> listDstFeature, int topCount) {
		List<AERecogData> result = new ArrayList<AERecogData>(topCount);
		for (int i = 0; i < listDstFeature.size(); i++) {
			float[] DstFeature = listDstFeature.get(i);
			double score;
			score = AEYE_FaceRecogScore(SrcFeature, DstFeature);
			if (i != 0) {
				for (int j = 0; j < result.size() && j < topCount; j++) {
					if (score > result.get(j).getScore()) {
						if (result.size() == topCount)
							result.remove(topCount - 1); // 删除最后一个数据
						// The image field holds the candidate's index as a decimal string, for
						// example "3" for the fourth feature.
						result.add(j, new AERecogData(i + "", score)); // 向list中插入对象
						break;
					} else if (j == result.size() - 1 && j < topCount - 1) {
						result.add(result.size(), new AERecogData(i + "",
								score)); // 向list中插入对象
						break;
					}
				}
			} else {
				result.add(0, new AERecogData(i + "", score));
			}
		}
		return result;
	}

	/**
	 * Holds one ranked result; image is either a candidate path or an index string, depending on
	 * which method built it. As a non-static inner class, each instance is bound to the
	 * AEFaceRecog that created it.
	 */
	public class AERecogData {
		String image;
		double score;

		public AERecogData(String image, double score) {
			this.image = image;
			this.score = score;
		}

		public String getImage() {
			return image;
		}

		public double getScore() {
			return score;
		}

	}

	/**
	 * Releases the handle and clears the flag, so the next Init runs init again.
	 */
	private int destory() {
		UtilFaceRecog.getInstance().FaceRecDestroy(hFaceRec);
		hFaceRec = 0;
		inited = false;
		return 0;
	}

	/**
	 * 获取特征的时候可见光销毁方法
	 * 
	 * @return
	 */
	public int AEYE_FaceExtract_Destory() {
		if (inited)
			return destory();
		return 0;
	}

	/**
	 * 1:N 公共得销毁方法
	 * 
	 * @return
	 */
	public int AEYE_FACEON_Destory() {
		if (inited)
			return destory();
		return 0;
	}
}
