/*
 * Connects an OpenGL OES texture to a Surface that a decoder or camera can draw into, and hands
 * every new frame to native code. The constructor creates the texture, SurfaceTexture and Surface
 * on its own GL environment's thread, registers itself in CROESPreviewerMgr under the texture ID,
 * and blocks until that setup is done. Each frame-available callback updates the texture, adjusts
 * the transform matrix for the output size and packs the texture ID and matrix into a direct
 * buffer for one of five native callbacks chosen by the preview type. Most public methods share
 * the previewer's monitor, so frame handling, size changes and release never run at the same time.
 */
package com.norravo.tool;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

//预览器：创建OES纹理ID、获取OES纹理接受数据回调 回调添加到全局 
//监听onFrameSize的尺寸变化
public class CROESPreviewer {
    private final static String TAG = "CROESPreviewer";
    private final static boolean SHOW_FPS_LOG = true;
    protected enum PREVIEW_TYPE {
    	DECODER_VIDEO,DECODER_MEDIA,DECODER_SCREENSHARE,CATCH_CAMERA1,CATCH_CAMERA2
    }
    /**
     * Fixed at construction; chooses which native callback receives each frame.
     */
    private final PREVIEW_TYPE mType;
    //FrameSize
    private int width=0,height=0;
    /**
     * While either value is zero no output size is known, and the transform matrix is left
     * unscaled.
     */
    private int outWidth =0,outHeight=0;
    /**
     * Stays -1 until the GL thread creates the texture and is set back to -1 by release; frames
     * that arrive while it is negative are dropped.
     */
    private int mOESTextureID=-1;
    private SurfaceTexture mSurfaceTexture=null;
    private Surface mSurface=null;
    private boolean mFistFrame=true;
    //统计帧率（5秒）
    private long mLastCountTime=0;
    private int mFrameCount=0;
    /**
     * Each previewer gets its own GL environment, initialised from the EGL context of the shared
     * CRGLEnv instance.
     */
    private CRGLEnv mCRGLEnv=new CRGLEnv();
    private long mHandlerPtr=0;
    
    private RenderCallback mRenderCallback=null;
    
    public interface RenderCallback {
    	public void onPreviewerDestroy();
    }
    public void setRenderCallback(RenderCallback callback) {
    	mRenderCallback=callback;
    }
    
    /**
     * Blocks the calling thread until the GL thread has created the texture and the Surface, so
     * getSurface never returns null right after construction.
     */
    CROESPreviewer(long h,PREVIEW_TYPE aplPtr) {
    	mType = aplPtr;
    	mHandlerPtr=h;
    	mCRGLEnv.initGLESContext(CRGLEnv.getInstance().getEGLContext());
  		//绑定到线程进行操作
        mCRGLEnv.makeCurrent(new Runnable() {
			@Override
			public void run() {
				mOESTextureID = CRGLHelper.createOESTextureID();
				// A previewer already stored under the same ID is only logged; the addPreviewer
				// call below replaces it in the map.
				if(CROESPreviewerMgr.getInstance().getPreviewer(mOESTextureID)!=null) {
					CRLog.w("%s createOESTextureID(OESTextureID:%d)",TAG,mOESTextureID);
				}
				mSurfaceTexture = new SurfaceTexture(mOESTextureID);
		    	mSurface = new Surface(mSurfaceTexture);
		        mSurfaceTexture.setOnFrameAvailableListener(mFrameAvailableListener);
                int size=CROESPreviewerMgr.getInstance().addPreviewer(mOESTextureID, CROESPreviewer.this);
				CRLog.i("%s addPreviewer(OESTextureID:%d) size:%d",TAG,mOESTextureID,size);
				// Notifies only after mSurface is assigned, because the waiting constructor loops
				// on mSurface being null.
				synchronized (mFrameSyncObject) {
					try {
						mFrameSyncObject.notifyAll();
					} catch (Exception e) {}
				}
				mLastCountTime=SystemClock.elapsedRealtime();
				mFrameCount=0;
        	}
        });
        //wait
        synchronized (mFrameSyncObject) {
			try {
				long t1=SystemClock.elapsedRealtime();
				while(mSurface==null) {
					mFrameSyncObject.wait();
				}
				long t2=SystemClock.elapsedRealtime()-t1;
				CRLog.i("CROESPreviewer create texture wait time:"+t2+" mSurface:"+mSurface);
			} catch (Exception e) {}
		}
    }
  
    //Release
    synchronized public void release(){
    	// The ID is saved and cleared first, so any frame callback queued behind this synchronized
    	// method returns early instead of touching a texture that is being deleted.
    	final int textureID=mOESTextureID;
    	mOESTextureID=-1;
    	if(mRenderCallback!=null) {
    		mRenderCallback.onPreviewerDestroy();
    	}
        mCRGLEnv.makeCurrent(new Runnable() {
			@Override
			public void run() {
				try {
					if(mSurface!=null) {
						mSurface.release();
					}
					if(mSurfaceTexture!=null) {
						mSurfaceTexture.release();
					}
		        	CRGLHelper.deleteTextureID(textureID);
				} catch (Exception e) {
					CRLog.w("%s release textureID:%d ex:%s", TAG,textureID,e.getMessage());
				}
			}
        });
        mCRGLEnv.release();
        mCRGLEnv=null;
        // Uses the saved ID, since mOESTextureID is already -1 at this point.
        int size=CROESPreviewerMgr.getInstance().removePreviewer(textureID);
		CRLog.i("%s removePreviewer(OESTextureID:%d) size:%d",TAG,textureID,size);
    }
    
  //处理surface
    synchronized void onFrameSize(final int w,final int h) {
    	// The change is made on the GL thread, so width and height never change while a frame is
    	// being processed there; both values go to the native callbacks and into the scale ratio.
    	mCRGLEnv.runOnGLThread(()->{
    		CRLog.i("%s onFrameSize:%dX%d",TAG,w,h);
    		mSurfaceTexture.setDefaultBufferSize(w, h);
    		width=w;
    		height=h;
    	});
    }
	synchronized void onOutFrameSize(final int w,final int h) {
    	mCRGLEnv.runOnGLThread(()->{
    		CRLog.i("%s onOutFrameSize:%dX%d",TAG,w,h);
    		outWidth=w;
    		outHeight=h;
    	});
    }
    synchronized public Surface getSurface() {
    	return mSurface;
    }
    synchronized public SurfaceTexture getSurfaceTexture() {
    	return mSurfaceTexture;
    }
    /**
     * Runs on the caller's thread while holding this previewer's monitor, the same lock used by
     * frame handling and release, so the Runnable never overlaps a texture update.
     */
    synchronized public void runInTextureLock(Runnable run) {
        run.run();
    }
    synchronized public void runInGLThread(Runnable run) {
        mCRGLEnv.runOnGLThread(run);
    }
    /**
     * A failed update returns false, and the caller then drops the frame.
     */
    private synchronized boolean updateTexImage(SurfaceTexture surfaceTexture) {
    	try {
            surfaceTexture.updateTexImage();
            return true;
    	} catch (Exception e) {
    		return false;
		}
    }
    
    private SurfaceTexture.OnFrameAvailableListener mFrameAvailableListener=(surfaceTexture)->{    	
    	onOESFrameAvailable(surfaceTexture);
    };
    private Object mFrameSyncObject=new Object();
    
    private synchronized void onOESFrameAvailable(final SurfaceTexture surfaceTexture) {
    	if(mOESTextureID<0) {
    		return;
    	}
    	// Makes the GL context current first, because updateTexImage has to run with that context
    	// current.
    	mCRGLEnv.makeCurrent();
    	if(!updateTexImage(surfaceTexture)) {
    		return;
    	}
    	float[] matrix = new float[16];
    	surfaceTexture.getTransformMatrix(matrix);
    	// Scales by frame size over output size, for example 1280x720 over 640x360 gives
    	// postScale(2.0, 2.0). Matrix reads and writes only the first nine of the sixteen values.
    	if(outWidth>0&&outHeight>0) {
    		if(width!=outWidth||height!=outHeight) {
	        	Matrix matrix_out = new Matrix();
	        	matrix_out.setValues(matrix);
	        	matrix_out.postScale((float)width/outWidth, (float)height/outHeight);
	        	matrix_out.getValues(matrix);
    		}
    	}
    	//ByteBuffer
        ByteBuffer bbuff = ByteBuffer.allocateDirect(68); @SuppressWarnings("BigEndianByteBuffer") FloatBuffer fbuff = bbuff.asFloatBuffer();
        fbuff.put(0, mOESTextureID); 
        fbuff.position(1);
        fbuff.put(matrix);
        // CALC FPS
        if(mFistFrame) {
        	mFistFrame=false;
			CRLog.w("%s textureID:%d onFrameAvailable FistFrame size:%dX%d outSize:%dX%d mType:%s",TAG,mOESTextureID, width,height, outWidth,outHeight,mType.toString());
        }
        mFrameCount++;
		long now=SystemClock.elapsedRealtime();
        long t=now-mLastCountTime;
        // Logs the rate about every five seconds; for example, 150 frames over 5000 ms gives 30.0
        // fps, and then the counters reset.
        if(t>=5000) {
        	float countFrameFps=(float)mFrameCount * 1000.0f / (float)t;
			mLastCountTime=now;
			mFrameCount=0;
            if(SHOW_FPS_LOG) {
            	CRLog.i("%s textureID:%d countFrameFps:%f",TAG,mOESTextureID,countFrameFps);
            }
        }
        // The handler pointer passed to the constructor is handed back unchanged, so native code
        // can tell which of its objects the frame belongs to.
        switch (mType) {
		case DECODER_VIDEO:
			onVideoFrameAvailable(mHandlerPtr, width, height, bbuff);
			break;
		case DECODER_MEDIA:
			onMediaFrameAvailable(mHandlerPtr, width, height, bbuff);
			break;
		case DECODER_SCREENSHARE:
			onScreenShareFrameAvailable(mHandlerPtr, width, height, bbuff);
			break;
		case CATCH_CAMERA1:
			onCamera1FrameAvailable(mHandlerPtr, width, height, bbuff);
			break;
		case CATCH_CAMERA2:
			onCamera2FrameAvailable(mHandlerPtr, width, height, bbuff);
			break;
		default:
			break;
		}
    }
    private native void onVideoFrameAvailable(long handlerPtr, int width, int height, ByteBuffer buffer);
    private native void onMediaFrameAvailable(long handlerPtr, int width, int height, ByteBuffer buffer);
    private native void onScreenShareFrameAvailable(long handlerPtr, int width, int height, ByteBuffer buffer);
    private native void onCamera1FrameAvailable(long handlerPtr, int width, int height, ByteBuffer buffer);
    private native void onCamera2FrameAvailable(long handlerPtr, int width, int height, ByteBuffer buffer);
}
