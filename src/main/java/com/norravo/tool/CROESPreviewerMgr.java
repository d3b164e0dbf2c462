/*
 * Keeps a process-wide registry of previewers keyed by OES texture ID and offers factories for the
 * five preview types. Previewers add themselves during construction and remove themselves in
 * release, and every access to the map holds the manager's monitor.
 */
package com.norravo.tool;

import java.util.ArrayList;
import java.util.HashMap;

//预览器管理：按OES纹理ID保存预览器
public class CROESPreviewerMgr {
    private final static String TAG = "CROESPreviewerMgr";
    private static CROESPreviewerMgr mInstance;
    private HashMap<Integer,CROESPreviewer> mOESPreviewers=new HashMap<Integer,CROESPreviewer>();
    private CROESPreviewerMgr() {}
    /**
     * Lazy creation under the class lock, so concurrent first calls still produce one instance.
     */
    public static synchronized CROESPreviewerMgr getInstance(){//线程安全的类
    	if(mInstance==null) {
    		mInstance=new CROESPreviewerMgr();
    	}
    	return mInstance;
    }
    /**
     * The returned previewer is already registered, because its constructor calls addPreviewer.
     */
    public CROESPreviewer createVideoPreviewer(long h) {
    	return new CROESPreviewer(h, CROESPreviewer.PREVIEW_TYPE.DECODER_VIDEO);
    }
    public CROESPreviewer createMediaPreviewer(long h) {
    	return new CROESPreviewer(h, CROESPreviewer.PREVIEW_TYPE.DECODER_MEDIA);
    }
    public CROESPreviewer createScreenSharePreviewer(long h) {
    	return new CROESPreviewer(h, CROESPreviewer.PREVIEW_TYPE.DECODER_SCREENSHARE);
    }
    public CROESPreviewer createCamera1Previewer(long h) {
    	return new CROESPreviewer(h, CROESPreviewer.PREVIEW_TYPE.CATCH_CAMERA1);
    }
    public CROESPreviewer createCamera2Previewer(long h) {
    	return new CROESPreviewer(h, CROESPreviewer.PREVIEW_TYPE.CATCH_CAMERA2);
    }
    synchronized public CROESPreviewer getPreviewer(Integer oeskey){
        return mOESPreviewers.get(oeskey);
    }
    /**
     * Putting an existing key replaces the earlier previewer. The returned size is only used for
     * logging.
     */
    protected synchronized int addPreviewer(int oeskey, CROESPreviewer decoder){
    	mOESPreviewers.put(oeskey, decoder);
        return mOESPreviewers.size();
    }
    /**
     * Removing an absent key changes nothing; the current size is still returned.
     */
    protected synchronized int removePreviewer(Integer oeskey){
        if(mOESPreviewers.containsKey(oeskey)) {
            mOESPreviewers.remove(oeskey);
        }
        return mOESPreviewers.size();
    }
    
    protected synchronized void releasePreviewer(CROESPreviewer decoder) {
        if (decoder == null){
            return;
        }
        decoder.release();
    }
    synchronized public void removeAllPreviewer(){
    	// release() removes the previewer from the map, so iterate over a copy
    	for(CROESPreviewer decoder:new ArrayList<CROESPreviewer>(mOESPreviewers.values())) {
        	if (decoder == null){
                continue;
            }
        	// release calls back into removePreviewer on this manager; Java monitors are
        	// reentrant, so the lock held here does not block that call.
        	decoder.release();
        }
        // The size is logged before clear, so it shows any entries that release did not remove.
        CRLog.i(TAG+" removeAllPreviewer:"+mOESPreviewers.size());
        mOESPreviewers.clear();
    }
}
