/*
 * Drives one camera through the legacy android.hardware.Camera API. It opens a device by numeric
 * id, reports its preview capabilities as text, configures preview size, format and frame rate,
 * and queues preview frames for a consumer that polls them. Calls follow the order openDevice,
 * then startCap (which runs stopCap, updateFrameInfo and startPreview), then repeated getRawData
 * with releaseData for each array, and finally stopCap or destroy. Static state under mCameraLock
 * holds a capability cache and the last opened camera. In buffer mode the same byte arrays
 * circulate between the camera, the frame queue and the consumer.
 */
package com.norravo.tool;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoCatch extends CameraBase implements
        Camera.PreviewCallback, Camera.AutoFocusCallback {

	private static final String TAG = "VideoCatch";
    /**
     * Camera frame-rate ranges are frames per second times 1000, so 30000 means 30 fps.
     */
    private static final int RATE_SCALE = 1000;
	private static final int MAGIC_TEXTURE_ID = 10;
	private static final int DEFAULT_MAX_REOPEN_COUNT = 15;
    /**
     * Shared by all instances. It starts at 0, which means DEFAULT_MAX_REOPEN_COUNT is used, and
     * it is fixed after the first successful open.
     */
    private static int mMaxRetryOpenCount = 0;

    /**
     * Guards mCameraCapabilities and mCameraInstance. It is also the monitor that openCamera waits
     * on and releaseCamera notifies.
     */
    private static Object mCameraLock = new Object();
    /**
     * Capability strings keyed by camera id. An entry is added when openCamera succeeds and
     * removed by releaseCamera, so it only covers cameras that are currently open.
     */
    private static HashMap<Integer, String> mCameraCapabilities = new HashMap<Integer, String>();
    /**
     * In single-camera mode a non-null value means the device is busy and another open must wait.
     */
    private static Camera mCameraInstance = null;
    /**
     * Nothing in this class assigns it, so openCamera takes the concurrent branch.
     */
    private static boolean SUPPORT_MUTICAMERA = true;
    private int mDevId = -1;
    /**
     * Values accepted by setLocalVideoParam. destroy clears them.
     */
    private HashMap<String, String> preParams = new HashMap<String, String>();
	public static final String PARAM_ZOOM = "zoom";
	/**
	 * Preview target that startCap uses when getPreSurfaceTexture returns null. The camera needs
	 * some target before it will start a preview.
	 */
	private SurfaceTexture DEFAULT_SURFACE_TEXTURE = new SurfaceTexture(
			MAGIC_TEXTURE_ID);
	private Camera mCamera = null;
	/**
	 * Guards mFrameDatas, mBPreviewCallback and the fps counters, which the camera callback thread
	 * and the polling thread share.
	 */
	private ReentrantReadWriteLock mBuffersLock = new ReentrantReadWriteLock();
	/**
	 * True means preview frames arrive in recycled buffers from setPreviewCallbackWithBuffer. The
	 * "BEXA" OEM key turns this off, and plain setPreviewCallback is used instead.
	 */
	private boolean mBUseBuffers = true;
    /**
     * False on model "A156", and isFacingFront then always reports false.
     */
    private boolean mFrontCheck = true;

	private class FrameData {
		byte[] data = null;
	}

	/**
	 * Number of buffers handed to the camera each time a callback is installed in buffer mode.
	 */
	private static final int PRE_DATA_COUNT = 4;
	/**
	 * Oldest frame first. onPreviewFrame keeps it to at most two entries.
	 */
	private LinkedList<FrameData> mFrameDatas = new LinkedList<FrameData>();
	private boolean mBPreviewCallback = false;
	private Camera.CameraInfo mCameraInfo = null;

	/**
	 * Frame counter and the start time of the current five-second fps window.
	 */
	private int mFpsCount = 0;
	private long mLastCountTime = 0;
    private long mLastFrameTime = 0;

	public VideoCatch(long ntvao) {
		super(ntvao, false);
		mBPreview = false;
		mCamera = null;
		if ("BEXA".equals(MeetingHelper.getInstance().GetOemKey())) {
			mBUseBuffers = false;
		}
        mFrontCheck = !Build.MODEL.equals("A156");
	}

    /**
     * Opens a camera and records its capabilities and instance under mCameraLock. Returns null if
     * the open fails or, in single-camera mode, if the device is still held after waiting.
     */
    private static Camera openCamera(int id) {
        Camera camera = null;
        if (!SUPPORT_MUTICAMERA) {
		synchronized (mCameraLock) {
		    try {
				if (mCameraInstance != null) {
		                    long nStart = SystemClock.elapsedRealtime();
		                    // Waits up to 5 s for releaseCamera's notifyAll. The check after the
		                    // wait catches a timeout, or another caller taking the device first.
		                    mCameraLock.wait(5000);
                            long nWait = SystemClock.elapsedRealtime() - nStart;
                            if (nWait >= 1000) {
                                CRLog.w("%s:openCamera mCameraLock wait:%d",
                                        TAG, nWait);
                            }
		                    if (mCameraInstance != null) {
		                        return null;
		                    }
		            }
    			} catch (Exception e) {
                    }
		    // The open happens while the lock is held, so no other caller can open between the
		    // busy check and this call.
		    camera = openCameraPriv(id);
		    if (camera != null) {
		    	String cap = CameraDeviceCapabilities(camera);
		        mCameraCapabilities.put(id, cap);
				mCameraInstance = camera;
			}
            }
        } else {
			// No waiting here. Capabilities are read outside the lock because that runs many
			// getParameters calls.
			camera = openCameraPriv(id);
		    if (camera != null) {
		    	String cap = CameraDeviceCapabilities(camera);
		    	synchronized (mCameraLock) {
		    		mCameraCapabilities.put(id, cap);
		            mCameraInstance = camera;
				}
			}
        }

        return camera;
    }

    /**
     * Retries Camera.open every 200 ms. For example, on the very first open with the default 15
     * attempts, success on the third try leaves tryTime at 2, so mMaxRetryOpenCount becomes 7 and
     * later opens allow 7 attempts.
     */
    private static Camera openCameraPriv(int id) {
        long nStart = SystemClock.elapsedRealtime();
        Camera camera = null;
        int tryTime = 0;
        int iMaxTry = mMaxRetryOpenCount;
		if (iMaxTry <= 0) {
			iMaxTry = DEFAULT_MAX_REOPEN_COUNT;
		}
        Exception openEx = null;
        while (true) {
            try {
                camera = Camera.open(id);
	    		if (mMaxRetryOpenCount <= 0) {
	    			mMaxRetryOpenCount = (tryTime + 5);
	    		}
                break;
            } catch (Exception e) {
                // Stops after the last allowed attempt, or when the sleep is interrupted. The
                // exception is kept only for the log line.
                if (++tryTime >= iMaxTry) {
                    openEx = e;
                    break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e1) {
                    openEx = e;
                    break;
                }
            }
        }

        CRLog.d("%s:openCamera(%d) tryCount:%s camera:%s time:%d SUPPORT_MUTICAMERA:%s ex:%s",
                        TAG,
                        id,
                        tryTime,
                        (camera == null) ? "null" : camera.toString(),
                        SystemClock.elapsedRealtime() - nStart,
                        (SUPPORT_MUTICAMERA ? "true" : "false"),
                        (openEx != null) ? openEx.getMessage() : "null");

        return camera;
    }

    /**
     * Release errors are ignored. The cache entry and the busy marker are still cleared, and
     * waiters in openCamera are woken.
     */
    private static void releaseCamera(int id, Camera camera) {
        if (camera == null) {
            return;
        }
        try {
			camera.release();
        } catch (Exception e) {

		}

		synchronized (mCameraLock) {
			mCameraCapabilities.remove(id);
        mCameraInstance = null;
        mCameraLock.notifyAll();
        }
        CRLog.d("%s:releaseCamera camera:%s", TAG, camera == null ? "null"
                : camera.toString());
    }

    /**
     * Builds entries of the form "id_0_0:NAME;". For example, a back camera and a front camera
     * give "0_0_0:CAMERA_FACING_BACK;1_0_0:CAMERA_FACING_FRONT;". Zero cameras give "", and an id
     * whose info lookup throws is skipped.
     */
    public static String EnumerateDeviceNames() {
		int nNum = Camera.getNumberOfCameras();
        StringBuffer sbCapabilities = new StringBuffer("");
        if (nNum > 0) {
            // T632 增加外接HDMI屏幕第二路摄像头
            if (Build.MODEL.equals("T632") && nNum >= 2) {
            	// Model "T632" with two or more cameras reports this single fixed entry instead of
            	// the per-camera list.
            	sbCapabilities.append("1:HDMI-IN;");
            } else {
                for (int i = 0; i < nNum; i++) {
                    try {
						Camera.CameraInfo camInfo = new Camera.CameraInfo();
						Camera.getCameraInfo(i, camInfo);
                        String strId = i + "_0_0";
                        String strDevName = getDevName(camInfo.facing);
                        sbCapabilities.append(strId).append(":").append(
                                strDevName).append(";");
                    } catch (Exception ex) {
                        CRLog.d("%s:EnumerateDeviceNames ex:%s", TAG,
                                ex.getMessage());
                    }
                }
            }
        }

        return sbCapabilities.toString();
    }

    /**
     * Returns the cached string while the device is open. Otherwise it opens the camera briefly,
     * reads its capabilities and releases it. Returns "" if the open fails.
     */
    public static String GetDeviceCapabilities(int id) {
    	Camera camera = null;
    	String str = "";
        try {
        	synchronized (mCameraLock) {
        		if (mCameraCapabilities.containsKey(id)) {
        			return mCameraCapabilities.get(id);
				}
			}
            camera = openCamera(id);
            if (camera != null) {
                str = CameraDeviceCapabilities(camera);
                releaseCamera(id, camera);
            }
        } catch (Exception e) {
            e.printStackTrace();
	    	CRLog.w("CameraDeviceCapabilities(%d) ex:%s", id, e.getMessage());
        }
        return str;
	}

    /**
     * Emits "width:height:format:fps;" once for each distinct maximum fps of each supported size
     * and format. For example, size 640x480, format 17 and ranges [15000,15000] and [30000,30000]
     * give "640:480:17:15;640:480:17:30;". The fps order comes from a HashSet. An exception ends
     * the scan and keeps what was already collected.
     */
    private static String CameraDeviceCapabilities(Camera camera) {
        if (camera == null) {
	    	CRLog.w("CameraDeviceCapabilities camera is null");
            return "";
        }
        StringBuffer sbCapabilities = new StringBuffer("");
        try {
            Camera.Parameters params = camera.getParameters();

			for (Integer nFormat : params.getSupportedPreviewFormats()) {
                try {
                    params.setPreviewFormat(nFormat);
                    params = camera.getParameters();
                } catch (Exception e) {

                }
				for (Camera.Size size : params.getSupportedPreviewSizes()) {
                    try {
                        params.setPreviewSize(size.width, size.height);
                        params = camera.getParameters();
                    } catch (Exception e) {

                    }
			        StringBuilder sbFps = new StringBuilder();
					List<int[]> supportedRanges = params
							.getSupportedPreviewFpsRange();
                    // On this model a fixed 30 fps range is added to the list the camera reports.
                    if ("LR1516-81-A11D-8G-LAW".equals(Build.MODEL)) {
                        supportedRanges.add(new int[] { 30000, 30000 });
                    }
					HashSet<Integer> maxFps = new HashSet<Integer>();
					for (int i = 0; i < supportedRanges.size(); i++) {
						int[] range = supportedRanges.get(i);
						// Integer division, so an upper bound of 29970 is listed as 29.
						maxFps.add(range[1] / RATE_SCALE);
						sbFps.append(range[0]).append("-").append(range[1])
								.append(" ");
					}
					for (Integer nFps : maxFps) {
                        sbCapabilities.append(size.width).append(":")
                                .append(size.height).append(":").append(
                                        nFormat).append(":").append(nFps)
                                .append(";");
                    }
                }
            }

        } catch (Exception e) {

        }

		return sbCapabilities.toString();
	}

	/**
	 * Capabilities of the currently open camera, or "" when none is open.
	 */
	public String GetDeviceCapabilities() {
		return CameraDeviceCapabilities(mCamera);
	}

    /**
     * check and run shell for open video
     * chmod 666 /dev/video
     * @param devID
     * @return is read and write
     */
    static boolean VideoRoot(int devID)
    {
	    // Returns true without running anything if the device node is already readable and
	    // writable. Otherwise it returns the result of the chmod command.
	    final String cmd = "/dev/video" + devID;
	    File file = new File(cmd);
	    if (file.canWrite() && file.canRead())
		    return true;
		
	    return AndroidTool.suCommand("chmod 666 " + cmd);
		}

	/**
	 * Reduces the display rotation to 0 or 2 (180° and 270° both count as 2) and the sensor
	 * orientation to quarter turns. It returns true when exactly one of the two is a half turn.
	 * For example, sensor 180° with display ROTATION_90 gives rot 2 and surface 0, so true.
	 */
	public boolean bNeedUpsideDown() {
        if (mDisplay == null) {
			return false;
		}
        int surfaceRotation = mDisplay.getRotation();
        int rot = mCameraInfo != null ? ((mCameraInfo.orientation % 360) / 90)
				: 0;

		surfaceRotation = (surfaceRotation == 2 || surfaceRotation == 3) ? 2 : 0;
		return rot == 2 ? surfaceRotation != 2 : surfaceRotation == 2;
    }

    /**
     * Requires mCameraInfo, which a successful openDevice sets, whenever mFrontCheck is true.
     */
    public boolean isFacingFront() {
        if (mFrontCheck) {
            return mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            return false;
        }
    }

	/**
	 * Combines the sensor orientation with the display rotation and stores the result in
	 * mRotateDegree. Front example: sensor 270 with display 90 gives (270+90)%360 = 0. Back
	 * example: sensor 90 with display 270 gives (90-270+360)%360 = 180, and the +360 keeps the
	 * value non-negative.
	 */
	public int rotateDegree() {
        if (mDisplay == null) {
			return 0;
		}
        int degrees = 0;
        int surfaceRotation = mDisplay.getRotation();
        switch (surfaceRotation) {
            case Surface.ROTATION_0:
                degrees = 0;
				break;
            case Surface.ROTATION_90:
                degrees = 90;
				break;
            case Surface.ROTATION_180:
                degrees = 180;
				break;
            case Surface.ROTATION_270:
                degrees = 270;
				break;
        }
        int result = 0;
		if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (mCameraInfo.orientation + degrees) % 360;
        } else {
            // back-facing
            result = (mCameraInfo.orientation - degrees + 360) % 360;
        }
        if (mRotateDegree != result) {
			CRLog.i("%s:rotateDegree CameraOrientation:%d DisplayRotation:%d mRotateDegree:%d result:%d",
                            TAG,
							mCameraInfo.orientation, surfaceRotation, mRotateDegree,
                            result);
        }
        mRotateDegree = result;
        return result;
    }

	/**
	 * Applies size and format first. If that fails it returns false and leaves the pre* fields
	 * untouched. Next it chooses an fps range, and if that throws it falls back to a plain frame
	 * rate. The result is whether the camera now reports the requested format.
	 */
	public boolean updateFrameInfo(int iFrameRate, int format, int nWidth,
            int nHeight) {
        if (mCamera == null) {
            return false;
        }
		try {
			Camera.Parameters params = mCamera.getParameters();
			params.setPreviewSize(nWidth, nHeight);
			params.setPreviewFormat(format);
			mCamera.setParameters(params);
		} catch (Exception ex) {
			CRLog.i("%s:updateFrameInfo ex:%s", TAG, ex.getMessage());
			return false;
		}
		preFormat = format;
		preWidth = nWidth;
		preHeight = nHeight;
		try {
			Camera.Parameters params = mCamera.getParameters();
			// For example, a request of 15 fps becomes 15000.
			int nFpsMin = iFrameRate * RATE_SCALE;
			StringBuilder sbFps = new StringBuilder();
			List<int[]> supportedRanges = params.getSupportedPreviewFpsRange();
            if ("LR1516-81-A11D-8G-LAW".equals(Build.MODEL)) {
                supportedRanges.add(new int[] { 30000, 30000 });
			}

			List<int[]> matchRanges = new ArrayList<int[]>();
            // these models skip fixed ranges (min == max)
			boolean bZHY = "X20G_zhongjiao".equals(Build.MODEL)
                    || "A156".equals(Build.MODEL);
			for (int[] range : supportedRanges) {
				sbFps.append("[").append(range[0]).append("-").append(range[1])
						.append("],");

				// Rates are scaled by RATE_SCALE, so 15 fps becomes 15000. A range qualifies here
				// if its lower bound reaches the request, and on the bZHY models fixed ranges are
				// skipped.
				if (range[0] >= nFpsMin) {
					if (!bZHY || range[0] != range[1]) {
						matchRanges.add(range);
					}
				}
			}

			// Second pass, used only when no lower bound reaches the request: ranges whose upper
			// bound reaches it are accepted. For example, a request of 20 with ranges [7500,15000]
			// and [7500,30000] matches only [7500,30000].
			if (matchRanges.size() <= 0) {
				for (int[] range : supportedRanges) {
					sbFps.append("[").append(range[0]).append("-")
							.append(range[1]).append("],");

					if (range[1] >= nFpsMin) {
						if (!bZHY || range[0] != range[1]) {
                            matchRanges.add(range);
                        }
                    }
                }
            }

			// Among the matches, picks the one with the smallest upper bound, with ties keeping
			// the earliest. Every match already has its upper bound at or above nFpsMin. For
			// example, a request of 15 with matches [15000,15000] and [15000,30000] keeps
			// [15000,15000].
			int nBestIndex = 0;
            if (matchRanges.size() > 0) {
				int[] range = matchRanges.get(nBestIndex);
				for (int j = 0; j < matchRanges.size(); j++) {
					int[] temp = matchRanges.get(j);
					if (temp[1] >= nFpsMin && temp[1] < range[1]) {
                        range = temp;
                        nBestIndex = j;
                    }
				}

				int[] range1 = matchRanges.get(nBestIndex);
				params.setPreviewFpsRange(range1[0], range1[1]);
				mCamera.setParameters(params);
				CRLog.i("%s previewFrameRates:%s", TAG, sbFps);
				CRLog.i("%s:updateFrameInfo setPreviewFpsRange:%d-%d previewFrameRates:%s",
						TAG, range1[0], range1[1], sbFps);
            } else {
				// No range reaches the requested rate, so the one with the highest upper bound
				// is used. An empty range list throws here and ends in the setPreviewFrameRate
				// attempt below.
				int[] range = supportedRanges.get(nBestIndex);
				for (int j = 0; j < supportedRanges.size(); j++) {
					int[] temp = supportedRanges.get(j);
					if (temp[1] > range[1]) {
                        range = temp;
                        nBestIndex = j;
                    }
                }

				int[] range1 = supportedRanges.get(nBestIndex);
				params.setPreviewFpsRange(range1[0], range1[1]);
				mCamera.setParameters(params);
                // 取最大的排最前
				CRLog.i("%s previewFrameRates:%s", TAG, sbFps);
				CRLog.i("%s:updateFrameInfo setPreviewFpsRange:%d-%d previewFrameRates:%s",
 							TAG, range1[0], range1[1], sbFps);
            }
        } catch (Exception e) {
            e.printStackTrace();
			CRLog.i("%s previewFrameRates:%s", TAG, e.getMessage());
            // Fallback that uses the unscaled rate. If this also fails, the error is only printed.
            try {
                Camera.Parameters params = mCamera.getParameters();
                params.setPreviewFrameRate(iFrameRate);
                mCamera.setParameters(params);
				CRLog.i("%s:updateFrameInfo setPreviewFrameRate:%d", TAG,
                        iFrameRate);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
		// Recorded even when neither rate setting succeeded.
		preRate = iFrameRate;

		return mCamera.getParameters().getPreviewFormat() == format;
    }

    @Override
    public boolean startCap(int rate, int format, int nWidth, int nHeight) {
		try {
            stopCap();
			if (mCamera == null) {
				CRLog.i("VideoCatch:startCap camera is null");
                return false;
            }
			super.startCap(rate, format, nWidth, nHeight);

			if (!updateFrameInfo(rate, format, nWidth, nHeight)) {
				CRLog.i("VideoCatch:startCap updateFrameInfo fail");
                return false;
            }

            SurfaceTexture previewTexture = getPreSurfaceTexture();
			boolean bNeedUpsideDown = bNeedUpsideDown();
			CRLog.i("VideoCatch:startCap previewTexture:" + previewTexture
					+ " CameraOrientation:" + mCameraInfo.orientation
                    + " needUpsideDown:" + bNeedUpsideDown);
            return startPreview(previewTexture == null ? DEFAULT_SURFACE_TEXTURE
				: previewTexture);
		} catch (Exception e) {
			CRLog.i("%s:startCap ex:%s", TAG, e.getMessage());
			return false;
        }
    }

    /**
     * Order matters here. Queued frames are dropped and the focus mode is set. The callback and
     * its buffers are installed before the texture is attached and preview starts, so the first
     * frames have buffers to land in. The fps window is reset and autofocus is requested; its
     * callback is onAutoFocus.
     */
    private boolean startPreview(SurfaceTexture previewTexture) {
        try {
			Camera.Parameters params = mCamera.getParameters();
			if (mBUseBuffers) {
			initFrameData();
            }
         setFocusMode(mCamera);
            setPreviewCallback(this);
            mCamera.setPreviewTexture(previewTexture);
            mCamera.startPreview();
			mBPreview = true;
			clearCountFps();

            mCamera.autoFocus(this);
            // set rotation
            updateRotation();

            return true;
        } catch (Exception e) {
			CRLog.i("%s:startPreview ex:%s", TAG, e.getMessage());
			return false;
        }
    }

	/**
	 * Queued frames are dropped without being handed back through addCallbackBuffer.
	 */
	private void initFrameData() {
		mBuffersLock.writeLock().lock();
		mFrameDatas.clear();
		mBuffersLock.writeLock().unlock();
	}
    /**
     * Sets the on-screen preview orientation. For a front camera the angle is mirrored: sensor 270
     * with rotation 0 gives 270, then (360-270)%360 = 90. A back camera with sensor 90 at rotation
     * 0 gives 90.
     */
    private void updateRotation() {
        try {
			if (mCamera == null || mCameraInfo == null
					|| mDisplay == null) {
                return;
            }

            int degrees = 0;
            int rotation = mDisplay.getOrientation();
            degrees = rotation * 90;

            int result = 0;
			if (mCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (mCameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360; // compensate the mirror
            } else {
                // back-facing
                result = (mCameraInfo.orientation - degrees + 360) % 360;
            }
            mCamera.setDisplayOrientation(result);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback is removed before the preview stops. Both flags are cleared even when there is
     * no camera or stopping fails.
     */
    public void stopCap() {
        try {
            if (mCamera != null && mBPreview) {
                setPreviewCallback(null);
                mCamera.stopPreview();
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }

		mBPreview = false;
        mBPreviewCallback = false;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		try {
            destroy();
        } catch (Exception e) {
        }
	}

	@Override
	public void destroy() {
		if (mCamera != null) {
	        stopCap();
			releaseCamera(mDevId, mCamera);
        }
        mCamera = null;
        mCameraInfo = null;
		preParams.clear();
		super.destroy();
	}

	public boolean isRunning() {
		return mBPreview;
	}

	public boolean checkSession() {
		return true;
	}

	@Override
	public boolean openDevice(String strDevId) {
		destroy();
		boolean bRet = false;
		try {
            int id = Integer.parseInt(strDevId);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(id, cameraInfo);
            mCamera = openCamera(id);
	        bRet = initDevParameters();
			if (bRet) {
            mCameraInfo = cameraInfo;
						mDevId = id;
	            super.openDevice(strDevId);
            }
		} catch (Exception ex) {
			CRLog.w("%s openDevice(%s) ex:%s", TAG, strDevId, ex.getMessage());
		}
        return bRet;
	}

	/**
	 * Returns true whenever a camera is present, even if setting "orientation" fails.
	 */
	private boolean initDevParameters() {
		if (mCamera != null) {
			try {
				Camera.Parameters params = mCamera.getParameters();
				params.set("orientation", "landscape");
				mCamera.setParameters(params);
			} catch (Exception e) {

			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Sets mBPreviewCallback before queuing buffers because addCallbackBuffer only queues while it
	 * is true. Each buffer holds one frame. For example, 640x480 NV21 at 12 bits per pixel gives
	 * 640*480*12/8 = 460800 bytes, times four buffers.
	 */
	private void setPreviewCallback(Camera.PreviewCallback callback) {
		if (mCamera == null) {
            return;
        }

			mBuffersLock.writeLock().lock();
		try {
		mBPreviewCallback = (callback != null);

		if (mBUseBuffers) {
		mCamera.setPreviewCallbackWithBuffer(callback);
       if(mBPreviewCallback){
    	   Camera.Parameters params = mCamera.getParameters();
    	   Camera.Size nSize = params.getPreviewSize();
    	   int nBufLen = nSize.width * nSize.height * ImageFormat.getBitsPerPixel(params.getPreviewFormat()) / 8;
    	   for (int i = 0; i < PRE_DATA_COUNT; i++) {
    		   addCallbackBuffer(new byte[nBufLen]);
    		   }
    	  }
		} else {
			mCamera.setPreviewCallback(callback);
		}
		} finally {
		mBuffersLock.writeLock().unlock();
		}

		initFrameData();
	}

	/**
	 * The consumer hands back an array it got from getRawData so the camera can fill it again.
	 * This does nothing outside buffer mode or when no callback is installed.
	 */
	void releaseData(byte[] data) {
		addCallbackBuffer(data);
	}

	/**
	 * Every call also checks whether five seconds have passed and, if so, logs the fps. It returns
	 * the oldest queued frame, or null when nothing is queued or no preview is running.
	 */
	public byte[] getRawData() {
		mBuffersLock.readLock().lock();
		if (mLastCountTime > 0) {
			long nNow = SystemClock.elapsedRealtime();
            long nInterval = nNow - mLastCountTime;
			if (nInterval >= 5000) {
				countFps();
			}
		}

		byte[] data = null;
		if (mBPreview) {
            FrameData frame = mFrameDatas.pollFirst();
            if (frame != null) {
                data = frame.data;
            }
        }
		mBuffersLock.readLock().unlock();

		return data;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		mBuffersLock.writeLock().lock();
        long nNow = SystemClock.elapsedRealtime();
        long nInterval = nNow - mLastFrameTime;
        if (mLastFrameTime > 0 && nInterval >= 200) {
			CRLog.i("onPreviewFrame interval:" + nInterval);
        }
		if (mFrameDatas.size() >= 2) {
			FrameData oldFrame = mFrameDatas.pollFirst();
			addCallbackBuffer(oldFrame.data);
		}

		FrameData frame = new FrameData();
		frame.data = data;
		mFrameDatas.add(frame);
		++mFpsCount;

        mLastFrameTime = nNow;
		mBuffersLock.writeLock().unlock();
	}

	/**
	 * Hands a buffer to the camera only in buffer mode and while a callback is installed.
	 * Otherwise the array is simply dropped.
	 */
	private void addCallbackBuffer(byte[] data){
		if (!mBUseBuffers) {
			return;
		}
		if (data == null) {
			return;
		}
		if(mBPreviewCallback){
			mCamera.addCallbackBuffer(data);
		}

	}
	/**
	 * Starts a new fps window at zero frames.
	 */
	private void clearCountFps() {
		mBuffersLock.writeLock().lock();
		mFpsCount = 0;
		mLastCountTime = SystemClock.elapsedRealtime();
		mBuffersLock.writeLock().unlock();
	}

	/**
	 * For example, 150 frames over 5000 ms give 150*1000/5000 = 30.0 fps. The window then
	 * restarts.
	 */
	private void countFps() {
        long nNow = SystemClock.elapsedRealtime();
		if (mLastCountTime > 0) {
			long nInterval = (nNow - mLastCountTime);
			float fps = mFpsCount * 1000 / (float) nInterval;
			CRLog.d("onPreviewFrame countFps:" + fps);
		}
		mFpsCount = 0;
		mLastCountTime = nNow;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
        try {
			CRLog.w("onAutoFocus");
			setFocusMode(camera);
			camera.startPreview();
			camera.cancelAutoFocus();
        } catch (Exception e) {
        }
    }

    /**
     * Both settings go in one setParameters call, so if the camera rejects either one, neither is
     * applied, and the error is ignored.
     */
    private void setFocusMode(Camera camera) {
        try {
            Camera.Parameters parameters = camera.getParameters();

            // set flash mode off
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

            // set FocusMode
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            camera.setParameters(parameters);
        } catch (Exception e) {
        }
    }

    /**
     * Returns JSON such as {"zoom":[100,150,200]}, which is "{}" when the camera has no zoom
     * ratios. Returns "" when no camera is open or an error occurs.
     */
    public String getLocalVideoParams() {
		if (mCamera == null) {
			CRLog.d("VideoCatch:getLocalVideoParams mCamera is null");
			return "";
		}
		String strParams = "";
		try {
            JSONObject obj = new JSONObject();
            Camera.Parameters currentParam = mCamera.getParameters();
			List<Integer> nZoomRatios = currentParam.getZoomRatios();
			if (nZoomRatios != null && nZoomRatios.size() > 0) {
				int nZoomCount = nZoomRatios.size();
				obj.put(PARAM_ZOOM, new JSONArray(nZoomRatios));
            }
            strParams = obj.toString();
        } catch (Exception ex) {
			CRLog.d("VideoCatch:getLocalVideoParams ex:" + ex.getMessage());
        }
        return strParams;
    }

	/**
	 * Only "zoom" is handled. The value must be one of the reported ratios, and its position in
	 * that list becomes the zoom index. For example, ratios [100,150,200] with "150" give index 1.
	 * A non-numeric value throws and returns false. On success the value is recorded and the
	 * preview restarted.
	 */
	public boolean setLocalVideoParam(String strParam, String strValue) {
		if (mCamera == null) {
			return false;
        }

		if (strParam == null || strValue == null || strParam.length() <= 0
				|| strValue.length() <= 0) {
			return false;
        }

		try {
			if (strParam.equals(PARAM_ZOOM)) {
				Camera.Parameters params = mCamera.getParameters();
				List<Integer> zoomRatios = params.getZoomRatios();
				int nZoomRatios = Integer.parseInt(strValue);
				if (zoomRatios.contains(nZoomRatios)) {
					CRLog.d("VideoCatch:setLocalVideoParameter zoomRatios:"
							+ strValue);
					params.setZoom(zoomRatios.indexOf(nZoomRatios));
					mCamera.setParameters(params);
					preParams.put(strParam, strValue);
					mCamera.startPreview();
					return true;
                } else {
					CRLog.d("VideoCatch:setLocalVideoParameter:" + strValue
							+ " not contain zoomRatios:" + zoomRatios);
                }
            }
		} catch (Exception ex) {
			CRLog.d("VideoCatch:setLocalVideoParameter ex:" + ex.getMessage());
        }
        return false;
    }

    /**
     * Anything other than the back and front facing constants maps to the unknown name.
     */
    private static String getDevName(int flag) {
        // Back facing
	    if (flag == Camera.CameraInfo.CAMERA_FACING_BACK) {
            return "CAMERA_FACING_BACK";
	    }
        // Front facing
	    if (flag == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return "CAMERA_FACING_FRONT";
	    }

        return "CAMERA_FACING_UNKNOW";
    }

}
