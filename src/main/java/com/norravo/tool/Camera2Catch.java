/*
 * Captures camera frames through the camera2 API into an ImageReader, for devices whose model is
 * on a small allow-list. Static helpers list cameras and their formats as delimited strings.
 * Capture follows a fixed asynchronous chain: openDevice stores the ID and characteristics,
 * startCap builds the reader and requests the camera, onCameraOpened builds a record-template
 * request and a session, and onCameraConfigured starts a repeating request. Callers then pull
 * frames with acquireLatestImage and return them with releaseImage. The camera state is shared
 * between these callbacks and the caller's methods, and access to it is serialised on the instance
 * monitor.
 */
package com.norravo.tool;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unused,unchecked")
public class Camera2Catch extends CameraBase {
	private static final boolean SHOW_FPS_LOG=false;
    private static final String TAG = "Camera2Catch";
    //白名单：通过Camera2Api进行图像捕捉的机型
    private static List<String> SUPPORT_CAMERA2_DEVICES= Arrays.asList(
	"SDM845 for arm64",
	"T632"
	);
	//支持的图像输出像素类型
	private static int FORMATS[]=new int[] {
		ImageFormat.YUV_420_888,
		ImageFormat.YV12,
		ImageFormat.YUY2,
		ImageFormat.NV21
	};

	public static final String PARAM_ZOOM = "zoom";
	
	public static final int LENS_FACING_FRONT_ID=0;
	public static final int LENS_FACING_BACK_ID=1;
	
	private static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
	
	private HashMap<String, String> preParams = new HashMap<String, String>();
	
	private CameraDevice mCameraDevice = null;
	private CameraCaptureSession mSession = null;
	private CaptureRequest.Builder mPreviewBuilder = null;
	private ImageReader mImageReader = null;
	private CameraCharacteristics mCameraCharacteristics = null;
    private CameraManager cameraManager = null;
	
	/**
	 * These callbacks run on mCaptureHandler, the handler passed to openCamera.
	 */
	private CameraDevice.StateCallback mDevStateCallback = new CameraDevice.StateCallback() {
		@Override
		public void onOpened(CameraDevice camera) {
			Camera2Catch.this.onCameraOpened(camera);
		}
		@Override
		public void onDisconnected(CameraDevice camera) {
			CRLog.i(TAG+":mDevStateCallback onDisconnected");
			camera.close();
		}
		@Override
		public void onError(CameraDevice camera, int i) {
			CRLog.i(TAG+":mDevStateCallback onError:"+i);
			if(camera!=null) {
				camera.close();
			}
		}
	};
	private CameraCaptureSession.StateCallback mStateCallBack = new CameraCaptureSession.StateCallback() {
		@Override
		public void onConfigured(CameraCaptureSession session) {
			Camera2Catch.this.onCameraConfigured(session);
		}
		@Override
		public void onConfigureFailed(CameraCaptureSession session) {
			CRLog.w(TAG+":mStateCallBack onConfigureFailed");
		}
	};
	private String mDevID = null;
    /**
     * mBPreview stays false until startCap succeeds; onCameraOpened checks it to reject a camera
     * that opens after capture has stopped.
     */
    public Camera2Catch(long tptr) {
    	super(tptr,true);
    	mBPreview = false;
    	cameraManager = (CameraManager) appContext().getSystemService(Context.CAMERA_SERVICE);
		CRLog.i(TAG + " Camera2Catch nativePtr:" + tptr);
    }

    //是否应该通过CameraAPI2捕捉摄像头
    public static boolean supportCamera2() {
    	boolean rslt=SUPPORT_CAMERA2_DEVICES.contains(Build.MODEL);
    	CRLog.i("supportCamera2 rslt:"+rslt);
    	return rslt;
    }
    //Enumurate Device Names
    public static String EnumerateDeviceNames() {
    	// Each entry is "id_0_0:name;", for example
    	// "0_0_0:CAMERA_FACING_BACK;1_0_0:CAMERA_FACING_FRONT;" for a back and a front camera. If
    	// an exception is thrown, the entries built so far, or an empty string, are returned.
    	StringBuffer buffer=new StringBuffer("");
    	try {
    		CameraManager manager = (CameraManager)appContext().getSystemService(Context.CAMERA_SERVICE);
    		String[] devices=manager.getCameraIdList();
    		// On a T632 with at least three cameras, only the camera ID at index 1 is listed,
    		// under the name HDMI-IN.
    		if(Build.MODEL.equals("T632")&&devices.length>=3) {//T632只上报第2个摄像头，作为HDMI-IN
    			String deviceId = devices[1]+"_"+0+"_"+0;
    			String name = "HDMI-IN";
    			buffer.append(deviceId).append(":").append(name).append(";");
    		}else {
    			for(int i=0;i<devices.length;i++) {
    				String id=devices[i];
    				String deviceId = id+"_"+0+"_"+0;
    				CameraCharacteristics cameraCharacteristics=manager.getCameraCharacteristics(id);
    				int type = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
    				String name = getDevName(type);
    				buffer.append(deviceId).append(":").append(name).append(";");
    			}
    		}
    	} catch (Exception ex) {
		}
        return buffer.toString();
    }
    //GetDeviceCapabilities 
    public static String GetDeviceCapabilities(String deviceID) {
    	// Each entry is "width:height:format:maxFps;" and comes from every size paired with every
    	// AE target range. For example, 1280x720 in format F with ranges [15,15] and [30,30] gives
    	// "1280:720:F:15;1280:720:F:30;". Only the upper bound of each range is reported.
    	StringBuffer buffer=new StringBuffer("");
    	try {
    		CameraManager manager = (CameraManager)appContext().getSystemService(Context.CAMERA_SERVICE);
    		CameraCharacteristics cameraCharacteristics=manager.getCameraCharacteristics(deviceID);
			StreamConfigurationMap configs = cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
       	 	Range<Integer>[] fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
			for(int j=0;j<FORMATS.length;j++) {
            	int format=FORMATS[j];
                Size[] sizes = configs.getOutputSizes(format);
                if(sizes==null||sizes.length<=0) {
                	continue;
                }
                for (Size size : sizes) {
					for (Range fpsRange : fpsRanges) {
						buffer.append(size.getWidth()).append(":").append(size.getHeight()).append(":").append(format).append(":").append(fpsRange.getUpper()).append(";");
                    }
					//SDM845额外上报60fps
					if("SDM845 for arm64".equals(Build.MODEL)) {
						buffer.append(size.getWidth()).append(":").append(size.getHeight()).append(":").append(format).append(":").append(60).append(";");
					}
                }
            }
    	} catch (Exception ex) {
			ex.printStackTrace();
    	}
    	return buffer.toString();
    }
    public String GetDeviceCapabilities() {
    	return GetDeviceCapabilities(mDevID);
    }
    /**
     * Returns false for a non-front lens, an unknown ID or any lookup error.
     */
    public boolean isFacingFront() {
    	boolean rslt=false;
    	try {
    		CameraCharacteristics cameraCharacteristics=cameraManager.getCameraCharacteristics(mDevID);
    		int type = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
			if (type == CameraCharacteristics.LENS_FACING_FRONT) {
	            rslt=true;
	        }
    	} catch (Exception ex) {}
        return rslt;
    }
    public int rotateDegree() {
    	if(mDisplay==null) {
    		return 0;
    	}
		// getRotation returns 0 to 3, so degree is 0, 90, 180 or 270. It is used only when the
		// sensor orientation cannot be read, for example when mCameraCharacteristics is null.
		int degree = mDisplay.getRotation() * 90;
		//优先使用传感器方向，获取失败时使用屏幕方向
		int realDegree=degree;
		try {
			realDegree = mCameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
		} catch (Exception ex) {}
		// The log is written only when the value changes, so repeated calls do not fill the log.
		if(mRotateDegree!=realDegree) {
			CRLog.i("%s:rotateDegree mRotateDegree:%d displayOrientation:%d rotation:%d",TAG,mRotateDegree,degree,realDegree);
		}
		mRotateDegree = realDegree;
		return mRotateDegree;
	  }
    @Override
    public synchronized boolean startCap(int rate, int format, int width, int height) {
    	// Stopping first closes any earlier device, session and reader, so calling startCap again
    	// restarts capture cleanly.
    	stopCap();
    	try {
    		super.startCap(rate, format, width, height);
			// Allows at most three images to be held at once; acquiring beyond that throws inside
			// the reader.
			mImageReader = ImageReader.newInstance(width, height, format, 3);
			mImageReader.setOnImageAvailableListener(mOnImageAvailableListener, mCaptureHandler);
			// Opening is asynchronous, so a true result means the request was accepted; frames
			// start only after onCameraOpened and onCameraConfigured have run.
			cameraManager.openCamera(mDevID, mDevStateCallback, mCaptureHandler);
			mBPreview = true;
			clearCountFps();
			CRLog.i(TAG+":startCap success");
        	return true;
		} catch (Exception e) {
			CRLog.i(TAG+":startCap ex:"+e.getMessage());
	    	return false;
		}
    }
    public synchronized void stopCap() {
    	// Each close has its own try block, so a failure on one object does not prevent the others
    	// from being closed.
    	try {
			if(mCameraDevice!=null) {
		        mCameraDevice.close();
    		}
		} catch (Exception e) {
			CRLog.w("%s:stopCap ex:%s",TAG,e.getMessage());
		}
    	try {
			if(mSession!=null) {
				mSession.close();
			}
		} catch (Exception e) {
			CRLog.w("%s:stopCap ex:%s",TAG,e.getMessage());
		}
		try {
			if(mImageReader!=null) {
				mImageReader.close();
			}
		} catch (Exception e) {
			CRLog.w("%s:stopCap ex:%s",TAG,e.getMessage());
		}
		mSession=null;
        mCameraDevice=null;
    	mImageReader=null;
    	mBPreview = false;
		clearCountFps();
    }
	
	private synchronized void onCameraOpened(CameraDevice camera) {
		// Closes a camera that opens after stopCap has run, or after a failed startCap, instead of
		// keeping it.
		if (!mBPreview || mImageReader == null) {
			camera.close();
			return;
		}
    	mCameraDevice=camera;//PreviewSurface
		try {
			mPreviewBuilder = camera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
			Surface imageSurface=mImageReader.getSurface();
			Surface preSurface=getPreSurface();
			mPreviewBuilder.addTarget(imageSurface);
			if(preSurface!=null) {
				mPreviewBuilder.addTarget(preSurface);
			}
			CRLog.i(TAG+":mDevStateCallback onOpened preSurface:"+preSurface);
        	// The session gets exactly the surfaces the request targets, because a request target
        	// missing from the session is rejected.
        	if(preSurface!=null) {
        		mCameraDevice.createCaptureSession(Arrays.asList(imageSurface, preSurface), mStateCallBack, mCaptureHandler);	
        	}else {
        		mCameraDevice.createCaptureSession(Arrays.asList(imageSurface), mStateCallBack, mCaptureHandler);
        	}
		} catch (Exception e) {
			CRLog.i(TAG+":mDevStateCallback onOpened ex:"+e.getMessage());
		}
	}
	private synchronized void onCameraConfigured(CameraCaptureSession session) {
		CRLog.i(TAG+":mStateCallBack onConfigured");
		try {
			mSession=session;
		    CaptureRequest request = mPreviewBuilder.build();
		    // No capture callback is given, so frames show up only through the ImageReader and the
		    // optional preview surface.
		    mSession.setRepeatingRequest(request, null, mCaptureHandler);
		} catch (Exception e) {
			CRLog.i(TAG+":mStateCallBack onConfigured ex:"+e.getMessage());
		}
	}
	
	@Override
    protected void finalize() throws Throwable {
        super.finalize();
	    try{
	    	destroy();
	    }catch (Exception e){

	    }
        if(mCaptureHandler!=null){
            mCaptureHandler.destroy();
        }
    }
	
	@Override
	synchronized public void destroy() {
    	// stopCap runs only when a device or reader is held; the parameter map is cleared either
    	// way.
    	if (mCameraDevice!=null || mImageReader!=null) {
			stopCap();
    	}
    	preParams.clear();
		super.destroy();
	}
    //set local video params
    public boolean setLocalVideoParam(String szKey, String szVal) {
        return false;
    }

    //get local video params
    public String getLocalVideoParams() {
        return "";
    }

    //check session
    public boolean checkSession() {
    	return true;
    }
    public boolean isRunning() {
    	return mBPreview;
    }

	@Override
	public boolean openDevice(String id) {
		// Tears down any previously opened device before switching to the new ID.
		destroy();
		mDevID=id;
		CameraManager manager = (CameraManager)appContext().getSystemService(Context.CAMERA_SERVICE);
		try {
		    // If the lookup fails, mCameraCharacteristics keeps its previous value, and
		    // rotateDegree falls back on it or on the display rotation.
		    mCameraCharacteristics = manager.getCameraCharacteristics(mDevID);
		} catch (Exception ex) {
		}
        super.openDevice(id);
		return true;
	}
	// Fps Log & count
    private int mFpsCount=0;
    private long mLastCountTime=0;
    /**
     * Called from the image listener on the capture handler; it only counts and leaves images in
     * the reader.
     */
    private synchronized void countPreFps() {
    	mFpsCount++;
    }
    private synchronized void clearCountFps() {
    	mFpsCount=0;
    	mLastCountTime=SystemClock.elapsedRealtime();
    }
    private synchronized void countFps() {
        long now=SystemClock.elapsedRealtime();
        if(mLastCountTime>0) {
            // For example, 150 images over 5000 ms gives 30.0. The counter and the start time are
            // then reset.
            float countFrameFps=(float)(mFpsCount * 1000) / (float)(now-mLastCountTime);
            CRLog.d("onPreviewFrame countFps:"+countFrameFps);
        }
        mFpsCount=0;
        mLastCountTime=now;
    }
    
	private long mLastImageTimestamp=0;
	private Image mImage = null;
	private long mLastFrameTime = 0;
	private ImageReader.OnImageAvailableListener mOnImageAvailableListener = new ImageReader.OnImageAvailableListener() {
		@Override
		public void onImageAvailable(final ImageReader reader) {
			countPreFps();
		}
	};
    /**
     * Returns the newest queued image, because acquireLatestImage discards older ones. An image
     * whose timestamp matches the previous one is closed, and null is returned. Callers should
     * call releaseImage after each use to stay within the reader's limit of three. If the reader
     * throws, the exception is swallowed and the method returns mImage as it stood, which is the
     * previous image if it was not released, otherwise null.
     */
    public Image acquireLatestImage() {
		// The fps is logged from the consumer side, once at least five seconds have passed since
		// the last count.
		if(mLastCountTime>0&&SystemClock.elapsedRealtime()-mLastCountTime>=5000) {
			countFps();
		}
		try {
			mImage = mImageReader.acquireLatestImage();
			if(mImage!=null) {
				if(mLastImageTimestamp==mImage.getTimestamp()) {
					releaseImage();
				}else {
					mLastImageTimestamp=mImage.getTimestamp();
				}
			}
		} catch (Exception ex) { }
        return mImage;
    }

    public void releaseImage() {
    	try {
    		if (mImage != null) {
				mImage.close();
				mImage=null;
			}
		} catch (Exception ex) { }
    }
    /**
     * Any facing value other than back or front maps to CAMERA_FACING_UNKNOW.
     */
    private static String getDevName(int type) {
    	if(type==CameraCharacteristics.LENS_FACING_BACK) {
    		return "CAMERA_FACING_BACK";
    	}else if(type==CameraCharacteristics.LENS_FACING_FRONT) {
    		return "CAMERA_FACING_FRONT";
    	}
    	return "CAMERA_FACING_UNKNOW";
    }
}
