/*
 * Holds one whiteboard page, with its background image state, its list of shapes and the target
 * that redraw requests are sent to. Binding a draw interface points each shape at the page itself,
 * so a shape's redraw request goes to the page, which passes it on to whatever interface is bound
 * at that moment. getFile finds the background image at a local path and starts one download when
 * the file is not there yet.
 */
package com.qualerex.cloudroomvideosdk;

import android.text.TextUtils;

import com.qualerex.cloudroomvideosdk.model.WB_BKIMG_TYPE;

import java.io.File;
import java.util.ArrayList;

final class WBPageData implements WBDrawInterface {
	
	public int pageId = 0;
	public WB_BKIMG_TYPE imgType = WB_BKIMG_TYPE.WB_BKIMG_NULL;
	public String fileId = "";
	public String imgFilePath = "";
	public int imgPercent = 0;  
	private boolean bFileTraning = false;
	
	public ArrayList<WBShapeData> shapes = new ArrayList<WBShapeData>();
	
	private WBDrawInterface mWBDrawInterface = null;
	
	/**
	 * A null argument is ignored and the earlier binding stays. Shapes added to the list after
	 * this call do not point at the page until it is called again.
	 */
	public void bindDrawInterface(WBDrawInterface drawInterface) {
		if (drawInterface == null) {
			return;
		}
		
		this.mWBDrawInterface = drawInterface;
		
		for (WBShapeData shapeData : shapes) {
			if ( shapeData == null) {
				continue;
			}
			shapeData.setDrawInterface(this);
		}
	}
	
	/**
	 * The binding is cleared only when the same instance is passed, so an old caller cannot drop a
	 * newer binding.
	 */
	public void unbindDrawInterface(WBDrawInterface drawInterface ) {
		if (this.mWBDrawInterface == drawInterface ) {
			this.mWBDrawInterface = null;
		}
	}
	
	/**
	 * Returns -1 when there is no fileId, 1 when the file already exists at the path (and sets
	 * imgPercent to 100), and 0 while a download is pending.
	 */
	public int getFile(String locFilePath ) {
		
		if (android.text.TextUtils.isEmpty(fileId)) {
			return -1;
		}
		
		imgFilePath = locFilePath;
		
        File file =new File( imgFilePath );
        if( file.exists()) {
        	imgPercent = 100;
        	return 1;
        }
        
		if(bFileTraning) return 0;
        
        int fileLevel = 1;
        
        CRLog.i("PageData getFile fileID:%s imgFilePath:%s fileLevel:%d", fileId, imgFilePath, fileLevel);
        
		QualerexVideoMeeting.getInstance().downloadNetDiskFile(fileId, imgFilePath);
		
		// Set only after the download request, so later calls return 0 and issue no second
		// download until the file is there.
		bFileTraning = true;
		
		return 0;
	}

	@Override //WBDrawInterface
	public void update() {
		
		if ( mWBDrawInterface != null) {
			mWBDrawInterface.update();
		} else {
			CRLog.i("PageData update mDrawInterface is null");
		}
	}
	
	@Override //WBDrawInterface
	public void update(int updateX, int updateY, int updateW, int updateH) {
		
		if (mWBDrawInterface  != null) {	
			mWBDrawInterface.update(updateX, updateY, updateW, updateH);
		}
		
	}

}
