package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.util.recog.GraphicsUtil;

/**
 * Singleton facade over GraphicsUtil face detection.
 */
public class AEFaceDetect {
	private static AEFaceDetect mInstance = null;

	public static AEFaceDetect getInstance() {
		if (mInstance == null) {
			mInstance = new AEFaceDetect();
		}
		return mInstance;
	}

	/**
	 * 获取人脸检测SDK版本号
	 * 
	 * @return
	 */
	public String AEYE_FaceDetect_GetVersion() {
		return GraphicsUtil.getInstance().getVersion();
	}

	/**
	 * 初始化人脸检测SDK
	 * 
	 * @return 0：成功 其他：失败
	 */
	public int AEYE_FaceDetect_Init(Context context, Bundle bun) {
		String modelPath = ConfigData.copyRawFileToDest(context,
				"detection_model", "dat");
		boolean bRet = GraphicsUtil.getInstance().DetectionInit(modelPath);
		if (bRet) {
			Log.d("AEYE", "AEFaceDetect AEYE_FaceDetect_Init 0");
			return 0;
		}
		Log.d("AEYE", "AEFaceDetect AEYE_FaceDetect_Init -1");
		// Success is 0 and failure is 15002, so callers should treat any non-zero value as
		// failure.
		return 15002;
	}

	/**
	 * 可见光人脸检测
	 * 
	 * @param data
	 *            灰度数据
	 * @param width
	 * @param height
	 * @return
	 */
	public Rect[] AEYE_FaceDetect(byte[] data, int width, int height) {
		//val = 1 点个数 + 72 距离  + 72  宰轨迹 + 72 y轴 +4 为早cpp 中可见光检测算法检测不到人脸情况 距离 与角度 对照
		int[] angle = new int[1]; // 人脸角度
		// The detector fills this point buffer, but it is dropped here. Use
		// AEYE_FaceDetectWithPoint to receive the points.
		int[] pt = new int[180];//前4位是不想要 为了适配 视觉的点  其他 三组为距离 ，参考线 与y 轴
		return GraphicsUtil.getInstance().DetectFaces(data, width, height, angle, pt);

	}
	/**
	 * point is filled by the detector and should be sized like the 180-element buffer used in
	 * AEYE_FaceDetect.
	 */
	public Rect[] AEYE_FaceDetectWithPoint(byte[] data, int width, int height,int[] point) {
		//val = 1 点个数 + 72 距离  + 72  宰轨迹 + 72 y轴 +4 为早cpp 中可见光检测算法检测不到人脸情况 距离 与角度 对照
		int[] angle = new int[1]; // 人脸角度
		return GraphicsUtil.getInstance().DetectFaces(data, width, height, angle, point);

	}

	/**
	 * 识别一张人脸
	 * 
	 * @param data
	 * @param width
	 * @param height
	 * @return
	 */
	public Rect[] AEYE_FaceDetectImg(byte[] data, int width, int height) {
		int[] angle = new int[1]; // 人脸角度
		int[] pt = new int[180];//前4位是不想要 为了适配 视觉的点  其他 三组为距离 ，参考线 与y 轴
		return GraphicsUtil.getInstance().DetectFaces_Img(data, width, height,
				angle, pt);

	}

	public Rect[] AEYE_FaceDetectImgWithPoint(byte[] data, int width, int height,int[] point) {
		int[] angle = new int[1]; // 人脸角度
		return GraphicsUtil.getInstance().DetectFaces_Img(data, width, height,
				angle, point);

	}

	public int AEYE_FaceDetect_Destory() {
		GraphicsUtil.getInstance().DetectionDestroy();
		return 0;
	}
}
