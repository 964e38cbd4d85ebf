/*
 * Runs a pose-based liveness check through a single shared instance, with AliveDetect doing the
 * detection. AEYE_Alive_InitVIS loads two model files, and AEYE_Alive_setAliveParamVIS starts a
 * session and asks the listener for the first pose. After that, AEYE_Alive_DetectVIS is called
 * once per frame. It packs the face box and landmarks into one buffer, passes it with shared
 * one-element in/out arrays to the detector, and turns the results into listener callbacks. Once a
 * session finishes or fails, every later frame returns ERROR_END until setAliveParamVIS runs
 * again.
 */
package com.syrirex.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;

import com.syrirex.android.config.ConfigData;
import com.syrirex.android.data.AEFaceInfo;
import com.syrirex.android.face.AliveDetect;

public class AEFaceAlive {
	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static AEFaceAlive mInstance = null;
	public final static int POSE_FACE_LEFT = 1;
	public final static int POSE_FACE_RIGHT = 2;
	public final static int POSE_FACE_UP = 3;
	public final static int POSE_FACE_DOWN = 4;
	public final static int POSE_MOUTH_OPEN = 5;
	public final static int POSE_EYE_BLINK = 6;

	/**
	 * Returned when a frame is skipped or when the listener has just switched the pose.
	 */
	public final static int RETURN_NEXT = 10;
	public final static int ERROR_PARAM = -31;
	public final static int ERROR_END = -32;
	
	private AEFaceInfo mInfo;
	private int faceDet;
	/**设置动作的阈值**/
	public final static int THRESHOLD_DOWNPRE = 0;
	public final static int THRESHOLD_DOWNMAXMIN = 1;
	public final static int THRESHOLD_UP = 2;
	public final static int THRESHOLD_LEFTRIGHT = 3;
	public final static int THRESHOLD_MOUTHCLOSE = 4;
	public final static int THRESHOLD_MOUTHOPEN = 5;
	public final static int THRESHOLD_EYECLOSE = 6;
	public final static int THRESHOLD_EYEOPEN = 7;
	
	private final static int FALSE = 0;
	private final static int TRUE = 1;
	
	private AEFaceAliveListener mListener = null;
	private AEFaceAliveOnlineListener mOnlineListener = null;
	private int mOnlineTotal = 0;
	private int mOnlineOut = 0;
	/**
	 * Starts at -1, becomes 0 after init, then holds the pose code returned by the listener.
	 */
	private int mCurPose = -1;
	
	/**
	 * These one-element arrays are in/out slots passed to DetectAliveStatus; their contents are
	 * read back after the call.
	 */
	private int[] pQulityMSG =new int[]{1};						    //当前姿态信息
	private int[] pAliveStatus = new int[]{1}; 						// 检测状态
	private int[] pIsFirst = new int[]{1};								//是否第一次检测
	private int[] pDetectTimes =new int[]{1};                         //检测次数
	private int[] pMSGInfo = new int[]{1};							//检测失败信息
	/**
	 * Holds 40 ints: the rect's left, right, top and bottom, followed by 36 landmark values.
	 */
	private int[] pFaceInfo = new int[40];						   //人脸信息
	private double[] poseValue = new double[]{1.00};                                //姿态值
	
	/**
	 * Passed unchanged to every detection call.
	 */
	private double[] poseThreshold = new double[]{-0.122, 0.174, 0.1745320, 0.27, 1.30, -0.25, -2.70, 0.75};
	
	/**
	 * Latches true when a session ends, whether by finishing or by an error.
	 */
	private boolean mEnd = false;
	private boolean isFirst = true;
	public static AEFaceAlive getInstance() {
		if (mInstance == null) {
			mInstance = new AEFaceAlive();
		}
		return mInstance;
	}
	
	public long AEYE_Alive_InitVIS(Context context,Bundle bun) {  //初始化与销毁PS:顾名思义
		String aliveFilePath = ConfigData.copyRawFileToDest(context,
				"facepose_model", "dat");
		String blinkMouthPath = ConfigData.copyRawFileToDest(context,
				"blinkmouth_model", "dat");
		long init = AliveDetect.getInstance().InitAliveModel(aliveFilePath,blinkMouthPath);
		Log.d("AEYE", "AEFaceAlive AEYE_Alive_InitNIR "+init);
		mCurPose=0;
		isFirst=true;
		return init;
	}
	
	/**
	 * 获取SDK活体的版本根据可见光
	 * @return
	 */
	public String AEYE_Alive_GetVersionVIS(){
		return AliveDetect.getInstance().getVersion();
	}
	
	/**
	 * 初始化活体参数
	 * @param count 动作的次数
	 */
	public void AEYE_Alive_setAliveParamVIS(int count){	//设置活体检测参数
		// Clears the end latch and the first-frame flags, so the next frame is skipped and
		// detection then starts fresh.
		pIsFirst[0]=1;
		isFirst=true;
		mEnd =false;
		if(mListener!=null){
		// The listener's returned pose is also written into pQulityMSG so the detector sees it;
		// with no listener, the pose stays as it was.
		mCurPose=mListener.onAlivePose(0, true);
		pQulityMSG[0] = mCurPose;
		}
		pDetectTimes[0]=count;
	}
	
	public void AEYE_Alive_setAliveListenerVIS(AEFaceAliveListener l) {
		mListener = l;
	}

	
	/**
	 * 判断开始
	 * @param gray  灰度数据
	 * @param width		宽
	 * @param height		高
	 * @param rect		人脸框
	 * @param faceInfo	人脸点
	 * @param time		判断卡发的当前时间戳
	 * @return			return <0   		 终止条件          参见错误去查看
	 * return =10 		需要切换动作         
	 */
	public long AEYE_Alive_DetectVIS(byte[] gray, int width, int height,Rect rect,
			int[] faceInfo,Object time){
		if(mEnd){// 结束了这个动作
			return ERROR_END;
		}
		// At least 36 landmark ints are required, and extra entries are ignored; too few reports
		// ERROR_PARAM and ends the session.
		if(faceInfo.length<36){// 人脸数据是否有误
			if(mListener!=null){
				mListener.onAliveFinish(ERROR_PARAM, time);
			}	
			mEnd=true;
			return ERROR_PARAM;
		}
		// When rect is null, pFaceInfo keeps the previous frame's values, and faceDet FALSE tells
		// the detector no face was found.
		if(rect!=null){
			pFaceInfo[0] =rect.left;
			pFaceInfo[1] =rect.right;
			pFaceInfo[2] =rect.top;
			pFaceInfo[3] =rect.bottom;
			System.arraycopy(faceInfo, 0, pFaceInfo, 4,36);
			faceDet=TRUE;
		}else{
			faceDet=FALSE;
		}
		// The outputs are reset every frame so that results from an earlier call are not read as
		// new ones.
		pMSGInfo[0] = 0;
		pAliveStatus[0] = -1;
		// The first frame after init or setAliveParamVIS only clears the flag and returns
		// RETURN_NEXT without running detection.
		if(isFirst){
			isFirst=false;
		}else{
			long ret = AliveDetect.getInstance().DetectAliveStatus(
					pIsFirst, faceDet, pQulityMSG,pAliveStatus, poseValue, gray, width,
					height, pFaceInfo, pDetectTimes, pMSGInfo, poseThreshold);
			if(pAliveStatus[0]==-1){//过程中
				if(pMSGInfo[0] ==-4 ){// 姿态不对
					if(mListener!=null){
						mListener.onAlivePose(mCurPose, false);
					}
				}else if(pIsFirst[0]!=1){// 非第一帧
					if(mListener!=null){
						mListener.onAliveFrame(mCurPose,poseValue[0],time);
					}
				}else{
					// The detector left pIsFirst at 1, so the listener chooses the next pose,
					// which is then fed back through pQulityMSG; with no listener, the native
					// result is returned instead.
					if(mListener!=null){
						mCurPose=mListener.onAlivePose(mCurPose, true);
						pQulityMSG[0] = mCurPose;
						return RETURN_NEXT;
					}
				}
				return ret;
			}else if(pAliveStatus[0]==FALSE){// 活体结束
				if(mListener!=null){
					mListener.onAliveFrame(mCurPose,poseValue[0],time);
					mListener.onAliveFinish(0, time);
				}
				mEnd=true;
			}else if(pAliveStatus[0]==TRUE){// 活体出错
				if(mListener!=null){
					mListener.onAliveFinish(1, time);
				}
				mEnd=true;
			}
			return ret;
		}
		return RETURN_NEXT;
	}
	
	/**
	 * 销毁活体参数，一般onDestory 中执行
	 * @return
	 */
	public int AEYE_Alive_DestoryVIS(){		//销毁活体检测参数
		// Session fields are not reset here; it always returns 0.
		AliveDetect.getInstance().UnInitAliveModel();
		return 0;
	}
}
