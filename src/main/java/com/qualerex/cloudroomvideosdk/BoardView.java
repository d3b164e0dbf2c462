/*
 * Shows a whiteboard document as a vertical RecyclerView of pages inside a centered container,
 * with pinch zoom and drag panning done through view scale and translation while the tool type is
 * SHAPE_MOVE. A board is loaded by setBoardID, the adapter reports its page size to
 * updateBoardShowSize, and that size pass runs zoomRecover once to restore the saved scale and
 * position from the board's BoardInfo. The BoardInfo comes from the WBMgrHelper singleton. Scroll
 * and gesture ends recompute a normalized (x, y) position through positionCalculate, and the
 * scroll listener reports page changes through BoardViewCallback. A hidden bottom bar with an
 * EditText and a send button passes typed text to a TextInputListener.
 */
package com.qualerex.cloudroomvideosdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.BoardViewAttr;
import com.qualerex.cloudroomvideosdk.model.BoardViewToolAttr;
import com.qualerex.cloudroomvideosdk.model.MarkException;
import com.qualerex.cloudroomvideosdk.model.WB_IMG_TYPE;
import com.qualerex.cloudroomvideosdk.model.WB_SHAPE_TYPE;
import com.norravo.tool.AndroidTool;

public class BoardView extends RelativeLayout {
	/**
	 * Gesture state for performEvent: set to drag on the first finger down and to pinch on a
	 * second finger down, then reset to NULL on any finger up.
	 */
	private static final int MOVE_TYPE_NULL		        = 0;
	private static final int MOVE_TYPE_DRAP		        = 1;
	private static final int MOVE_TYPE_ZOOM		        = 2;
	
	/**
	 * Absolute scale bounds, so setViewScaleRange accepts only ranges inside [0.2, 5.0];
	 * BASE_SCALE is the unzoomed state, and positionCalculate ignores the X offset at or below it.
	 */
	private static final float MAX_SCALE		        = 5.0f;
	private static final float MIN_SCALE  	            = 0.2f;
	private static final float BASE_SCALE               = 1.0f;

	private WBCustomLayoutManager mLayoutManager         = null;
	private TextInputListener mInputListener;
	private EditText etInput;
	private LinearLayout inputLayout;
	/**
	 * Text put into the input box by showInputLayout; it is set through setTextInputListener.
	 */
	private String lastText= "";
	
	private BoardViewAttr mBoardViewAttr                = new BoardViewAttr();;
	private BoardViewToolAttr mBoardViewToolAttr        = new BoardViewToolAttr();;
	private WB_SHAPE_TYPE mToolType                     = WB_SHAPE_TYPE.SHAPE_PEN;;
	/**
	 * Set by setContentScrollY before a programmatic scroll, so the next onScrolled treats the
	 * scroll as a position restore and does not recompute the position.
	 */
	private boolean notifyPosChange                     = false;
	/**
	 * Set just before scrollToPosition(0) in setBoardID and onConfigurationChanged, so the
	 * onScrolled that follows skips positionCalculate once.
	 */
	private boolean localYScroll                        = false;//contentYScroll local pre-processed 
	private WBDocAdapter mAdapter                       = null;
	private WBCustomRecycleview wbRecycleview;
	private RelativeLayout wbContainer                  = null;
	private BoardViewCallback mBoardCallback            = null;
	/**
	 * Armed after a board is loaded or reloaded; the next size update with a positive width
	 * consumes it to run zoomRecover once.
	 */
	private boolean containerSizeChange                 = false;
	/**
	 * Updated only when scrolling goes idle. A downward drag may translate the content only while
	 * contentInTop is true, and an upward drag only while contentInBottom is true.
	 */
	private boolean contentInTop                        = true;
	private boolean contentInBottom                     = false;
	
	/**
	 * Active clamp range for every scale change; it starts at the absolute bounds and can be
	 * narrowed by setViewScaleRange.
	 */
	private float minScale                              = MIN_SCALE;	
	private float maxScale                              = MAX_SCALE;	
	
	/**
	 * Whether the last drag move applied an X translation within bounds; on finger up it decides
	 * whether tempTranslationX is committed into translationX or discarded.
	 */
	private boolean canMoveX                            = false;
	/**
	 * mZoomScale is the committed scale; tempScale is the live scale during a pinch, and it only
	 * becomes committed through setViewScale on finger up.
	 */
	private float mZoomScale                            = BASE_SCALE;
	private float tempScale                             = 0f;
	/**
	 * Scaled content size, equal to the unscaled document size times mZoomScale (see
	 * refreshContentSize); the bounds checks compare it with parentWidth and parentHeight.
	 */
	private float curWidth                              = 0;
	private float curHeight                             = 0;
	/**
	 * Unscaled page display size taken from the adapter's size callback; it sets the container's
	 * size.
	 */
	private float parentWidth                             = 0;
	private float parentHeight                            = 0;
	/**
	 * Pinch start finger distance, the committed X and Y offsets, the in-progress X offset, and
	 * the Y offset captured at finger down.
	 */
	private float mScaleStartspacing, translationX, translationY, tempTranslationX, downTranslationY;
	
	private int actionDownX                             = 0;
	private int actionDownY                             = 0;
	private int moveType                                = MOVE_TYPE_NULL;
	
	/**
	 * Passed to the adapter so page views can read the current read-only flag from whatever
	 * BoardViewAttr is set at call time and can reach this view.
	 */
	private WBPageUIView.WBUIViewCallback mWBUIViewCallback = new WBPageUIView.WBUIViewCallback() {
		@Override boolean readOnly() { return mBoardViewAttr.readOnly; }
		@Override BoardView getBoardView() {  return BoardView.this; }
	};	
	
	public BoardView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public BoardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
    }
    
    public BoardView(Context context) {
    	this(context, null);
    }
    
    /**
     * Builds the view tree in this order: the list inside a centered container, then the input bar
     * pinned to the bottom, added after the container so it draws above it. Also registers this
     * view with WBMgrHelper.
     */
    private void init() {
    	WBMgrHelper.getInstance().onAddBoardView(this);

    	Context context = getContext();    	
        mLayoutManager = new WBCustomLayoutManager(context, RecyclerView.VERTICAL);        
        mAdapter = new WBDocAdapter(context, mWBUIViewCallback);
        // Both scroll axes start disabled; vertical scrolling is turned on by
        // setBoardViewToolType(SHAPE_MOVE), by a drag, or for the duration of setPosChange.
        mLayoutManager.setHorizontallyScrollEnabled(false);
        mLayoutManager.setVerticallyScrollEnabled(false);
        
        wbRecycleview = new WBCustomRecycleview(getContext());
        initRecycleviewParams();		
        wbRecycleview.setLayoutManager(mLayoutManager);
        wbRecycleview.setAdapter(mAdapter);
        wbRecycleview.addOnScrollListener(scrollListener);
        
        wbContainer = new RelativeLayout(context);
        wbContainer.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        wbContainer.setVerticalGravity(Gravity.CENTER_VERTICAL);
        initContainerParams();
        wbContainer.addView(wbRecycleview);
		addView(wbContainer);

    	// The adapter's document size report is what sizes the container and triggers the saved
    	// zoom and position restore.
    	mAdapter.setDocSizeListener(new WBDocAdapter.DocSizeListen() {
			@Override
			public void sizeChange(int[] size) {
				updateBoardShowSize(size);				
			}
		});
    	
        inputLayout = new LinearLayout(getContext());
        inputLayout.setOrientation(LinearLayout.HORIZONTAL);
        inputLayout.setBackgroundColor(Color.parseColor("#f6f6f6"));
        addView(inputLayout);        
        LayoutParams param = (LayoutParams) inputLayout.getLayoutParams();
        param.width = LayoutParams.MATCH_PARENT;
        // The bar height is 50sp, converted to pixels so it follows the user's font scale.
        param.height = (int) AndroidTool.sp2px(getContext(), 50);
        param.addRule(ALIGN_PARENT_BOTTOM);
        inputLayout.setLayoutParams(param);

        etInput = new EditText(getContext());
        etInput.setBackgroundColor(Color.parseColor("#ffffff"));
        
        // The bar stays invisible until showInputLayout; dispatchTouchEvent and the send button
        // hide it again.
        inputLayout.setVisibility(View.INVISIBLE);        
        inputLayout.addView(etInput);
        // Width 0 with weight 1 lets the EditText take all the width left after the wrap-content
        // send button.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1);
        lp.setMargins(10, 5, 10, 5);
        etInput.setLayoutParams(lp);
        
        Button btnSend = new Button(getContext());
        btnSend.setBackgroundColor(Color.parseColor("#3981FC"));
        btnSend.setText("发送");
        btnSend.setGravity(Gravity.CENTER);
        btnSend.setTextColor(0xffffffff);
        btnSend.setPadding(10, 0, 10, 0);        
        inputLayout.addView(btnSend);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnSend.getLayoutParams(); 
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.MATCH_PARENT;
        btnSend.setLayoutParams(layoutParams);
        
        // Every edit reports the trimmed text with isFinished false; the final text with true
        // comes only from hideInput.
        etInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence arg0, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable arg0) {
				if(mInputListener != null) {
					mInputListener.inputText(etInput.getText().toString().trim(), false);
				}
			}
		});
        
        // Send only hides the bar, and hideInput delivers the finished text.
        btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideInput();
			}
		});       
    }
    
	/**
	 * Resets the list to match its container. Callers run it inside a post after resizing the
	 * container, so the match-parent size is measured against the new container size.
	 */
	private void initRecycleviewParams() {
        RelativeLayout.LayoutParams rvLayoutParams = new  RelativeLayout.LayoutParams
        						(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rvLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		wbRecycleview.setLayoutParams(rvLayoutParams);
	}
	
	private void initContainerParams() {
        RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams
        						(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        wbContainer.setLayoutParams(params);
	}

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// When scrolling stops, records whether page 0 sits exactly at the top and whether the
			// last page is laid out with its bottom equal to its own height. These flags gate
			// vertical drag translation.
			if(newState == RecyclerView.SCROLL_STATE_IDLE) {
	    		if(mLayoutManager != null) {
					int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
					View firstView = mLayoutManager.findViewByPosition(firstVisibleItem);
					if (firstView != null) {
						contentInTop = firstVisibleItem == 0 && firstView.getTop() == 0;
					}

					int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
					View lastView = mLayoutManager.findViewByPosition(lastVisibleItem);
					if (lastView != null) {
						contentInBottom = lastVisibleItem == mAdapter.getItemCount() - 1
								&& lastView.getBottom() == lastView.getHeight();
					}
				}
			}
		}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Follow-up to setContentScrollY: the offset is the scroll range minus the current
            // offset minus one page height. For example, with a range of 5000, an offset of 3950
            // and a page of 1000, the offset is 50, so the list scrolls 50 more. It also moves the
            // content to its lowest allowed Y translation.
            if(notifyPosChange) {
            	notifyPosChange = false;
            	int scrollDst = recyclerView.computeVerticalScrollOffset();
            	int docHeight = mAdapter.getDocSrcSize()[1];            	
            	int offset = recyclerView.computeVerticalScrollRange() - scrollDst - docHeight; 
            	if(offset > 0 && offset < 100) {
            		// Re-armed so the scroll issued on the next line is handled by this branch
            		// again rather than by positionCalculate.
            		notifyPosChange = true;
            		recyclerView.scrollBy(0, offset);
            		
            		// With curHeight 2000 and a view height of 1000 this gives -500, which is
            		// applied only when canMoveY allows it.
            		final float translationY = -(curHeight - getHeight()) / 2;//bottom
            		if(canMoveY(translationY)) {            		
            			BoardView.this.translationY = translationY;
            			wbRecycleview.setTranslationY(translationY);
					}
            	}
            } else if (localYScroll) {
				localYScroll = false;
			} else {	    	
        		// Posted so the position is computed after the list has laid out at its new scroll
        		// offset.
        		wbRecycleview.post(new Runnable() {
        			@Override
        			public void run() {
        				positionCalculate();
        			}
        		});
	    	}

            // Page tracking: when scrolling down, the last visible page becomes current once its
            // top passes above half the list height; when scrolling up, the first visible page
            // becomes current once its bottom is below half. With a height of 1000 and a last page
            // top of 400, that page becomes current.
            String wId = mAdapter.getBoardID();
            final BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(wId);
            if(boardInfo != null && mLayoutManager != null) {
				int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
				int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
				final View firstView = mLayoutManager.findViewByPosition(firstVisibleItem);
				final View lastView = mLayoutManager.findViewByPosition(lastVisibleItem);
				int pageHeight = wbRecycleview.getHeight();
				// The local user's ID is reported as the peer that changed the page.
				String peerId = QualerexVideoMeeting.getInstance().getMyUserID();
	        	if(firstView != null && lastView != null && mBoardCallback != null) {
	        		if(dy > 0 && lastView.getTop() < pageHeight/2
	        				&& boardInfo.curPage != lastVisibleItem) {
	        			if(boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
    						WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastVisibleItem);
    						mBoardCallback.notifyBoardCurPageChanged(lastVisibleItem, peerId);			        						
	        			}else {
    						WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, lastVisibleItem);
    						mBoardCallback.notifyBoardCurPageChanged(lastVisibleItem, peerId);				        							
	        			}
	        		}else if(dy < 0 && firstView.getBottom() > pageHeight/2
	        				&& boardInfo.curPage != firstVisibleItem){
	        			if(boardInfo.imgType == WB_IMG_TYPE.WD_PPTANIM) {
    						WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstVisibleItem);
    						mBoardCallback.notifyBoardCurPageChanged(firstVisibleItem, peerId);
	        			}else {
    						WBMgrHelper.getInstance().setCurrentPage(boardInfo.boardID, firstVisibleItem);
    						mBoardCallback.notifyBoardCurPageChanged(firstVisibleItem, peerId);
	        			}
	        		}
	        	}
            }
        }
    };
    
    /**
     * Observes every event before the children see it and returns false so drawing children still
     * receive it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	performEvent(ev);
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Returning true keeps the rest of the gesture coming here when no child consumed the down
    	// event.
    	performEvent(ev);
        return true;
    }
    
    private void performEvent(MotionEvent ev) {
    	// Pan and zoom act only with the move tool; with any other tool, touches are left to the
    	// page views.
    	if(getBoardViewToolType() != WB_SHAPE_TYPE.SHAPE_MOVE) return;
    	
        // Masking strips the pointer index, so a second finger reports ACTION_POINTER_DOWN and not
        // a plain down.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	moveType = MOVE_TYPE_DRAP;
        	actionDownX = (int)ev.getX();
        	actionDownY = (int)ev.getY();
        	// The Y drag is measured from the finger-down point against the translation at that
        	// moment, while the X drag adds to the committed translationX.
        	downTranslationY = translationY;
        	break;
        case MotionEvent.ACTION_POINTER_DOWN:        	
        	moveType = MOVE_TYPE_ZOOM;
            mScaleStartspacing = getSpacing(ev);//sqrt ((x1-x2)*(x1-x2) + (y1-y2) * (y1-y2))
            break;
        case MotionEvent.ACTION_MOVE:
        	if(moveType == MOVE_TYPE_ZOOM) {//scaleview
        		// Vertical list scrolling is turned off while pinching so the two-finger move does
        		// not also scroll pages.
        		setScrollable(false);
            	float spacing = getSpacing(ev);
        		// The scale is relative to the scale at pinch start. For example, a start spacing
        		// of 200, a current spacing of 300 and a committed 1.0 give 1.5, which is clamped
        		// and applied only visually until finger up.
        		tempScale = (spacing/mScaleStartspacing) * mZoomScale;
    			localScaleChange(scaleCompare(tempScale));
            } else if(moveType == MOVE_TYPE_DRAP) {
            	setScrollable(true);
            	// The X result stays in tempTranslationX until finger up, so a rejected move
            	// leaves translationX unchanged.
            	final float translationX = BoardView.this.translationX + ev.getX() - actionDownX;
            	final float dY = ev.getY() - actionDownY;
            	final float translationY = downTranslationY + dY;
            	
            	canMoveX = canMoveX(translationX);
            	if(canMoveX) {
					tempTranslationX = translationX;
            		wbRecycleview.setTranslationX(translationX);
				}
            	
            	boolean condition = dY > 0 ? (contentInTop && canMoveY(translationY)) : (contentInBottom&&canMoveY(translationY));
            	if(condition) {
            		BoardView.this.translationY = translationY;
            		wbRecycleview.setTranslationY(translationY);
				}
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        	// commit the pinch scale and the drag offset
        	if(moveType == MOVE_TYPE_ZOOM && setViewScale(tempScale, true)) {
    			// Stored as an integer percent, so a scale of 1.5 is sent as 150.
    			WBMgrHelper.getInstance().setViewScale((int)(mZoomScale * 100));		    			
    		}
			// Resets the live scale to the committed one, so a later up without a pinch starts
			// from the committed scale.
			tempScale = mZoomScale;
			if(canMoveX) {
				canMoveX = false;
				translationX = tempTranslationX;
			} else {
				tempTranslationX = translationX;
			}
			
        	// Recomputes the normalized position after every gesture end, whether it was a pinch
        	// or a drag.
        	positionCalculate();
        	setScrollable(true);
        	moveType = MOVE_TYPE_NULL;
            break;
        default:
            break;
        }
    }
    
    /**
     * Distance between pointers 0 and 1; called only on pinch events, which have two pointers.
     */
    private float getSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * X panning is allowed only when the zoomed content is wider than the viewport, up to half the
     * overflow. For example, with widths of 1500 and 1000, |translationX| can be at most 250.
     */
    private boolean canMoveX(float translationX) {
    	return curWidth > parentWidth && Math.abs(translationX) <= (curWidth - parentWidth) / 2;
    }
    
    private boolean canMoveY(float translationY) {
    	return curHeight > parentHeight && Math.abs(translationY) <= (curHeight - parentHeight) / 2;
    }
    
    /**
     * Converts view state to fractions stored in BoardInfo and WBMgrHelper. X is the visible left
     * edge's offset into the zoomed width, where half the overflow minus translationX, snapped to
     * 0 when under 3px, is divided by curWidth. For example, widths of 1000 and 1500 with
     * translation 0 give 250/1500 ≈ 0.167. Y adds the list scroll, estimated as index times page
     * height minus the first page's top, and divides by total content height. For example, 3 pages
     * of 1000 scrolled by 1500 give 0.5.
     */
    public void positionCalculate() {
		int curDeviationX = (int) (curWidth - parentWidth)/2;
		float contentHeight = curHeight;
		int curDeviationY = (int) (contentHeight - parentHeight)/2;
		float udeviationX = curDeviationX - translationX;
		float udeviationY = curDeviationY - translationY;
		udeviationX = udeviationX < 3 ? 0 : udeviationX;
        float contentYScroll = 0;
        if (mAdapter != null && mLayoutManager != null) {
			int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
			View firstView = mLayoutManager.findViewByPosition(firstVisibleItem);
			if (firstView != null) {
				contentYScroll = firstVisibleItem * firstView.getHeight() - firstView.getTop();
				// Assumes every page has the first visible page's height; without a laid-out page,
				// the zoomed curHeight is used instead.
				contentHeight = firstView.getHeight() * mAdapter.getItemCount();
			}
		}
		udeviationY = udeviationY < 3 ? 0 : udeviationY;
		
		// the horizontal offset only counts while zoomed in
		float xDeviation = 0;
		if(mZoomScale > BASE_SCALE) {
			contentHeight *= mZoomScale;
			contentYScroll *= mZoomScale;
			xDeviation = udeviationX;
		}
		
		float deviationX = xDeviation / curWidth;
		float yPos = (udeviationY + contentYScroll) / contentHeight;
		recordPosChange(deviationX, yPos);
		WBMgrHelper.getInstance().setWBCurrentPos(deviationX, yPos);
    }
	
	/**
	 * Writes the fractions into the shared BoardInfo, which zoomRecover later reads back through
	 * setPosChange.
	 */
	private void recordPosChange(float x, float y) {
    	String boardId = mAdapter.getBoardID();
    	if(boardId != null) {
        	BoardInfo boardInfo =WBMgrHelper.getInstance().getBoardInfo(boardId);
        	if(boardInfo != null) {
        		boardInfo.xPos = x;
        		boardInfo.yPos = y;
        	}
    	}
	}

    /**
     * Accepts only min < max with both in [0.2, 5.0]; otherwise nothing changes and false is
     * returned. The current scale is not reclamped until the next setViewScale.
     */
    public boolean setViewScaleRange(float minScale, float maxScale) {
    	boolean res = false;
    	if(!(minScale >= maxScale)
			&& !(minScale < MIN_SCALE) && !(minScale > MAX_SCALE)
			&& !(maxScale < MIN_SCALE) && !(maxScale > MAX_SCALE)) {
    		this.minScale = minScale;
    		this.maxScale = maxScale;
    		res = true;
    	}
    	return res;
    }
 
    public float[] getViewScaleRange() {
    	// A new array on each call: [min, max].
    	return new float[] {minScale, maxScale};
    }
    
	protected interface TextInputListener{
		void inputText(String text,boolean isFinished);
	}
	
	/**
	 * Stores the text that the next showInputLayout puts into the box, together with the listener
	 * that receives edits.
	 */
	protected void setTextInputListener(String text,TextInputListener l){
		lastText = text;
		this.mInputListener = l;
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("BoardView", "onAttachedToWindow:" + this);
    	// Registers again on each attach, balanced by the removal on detach.
    	WBMgrHelper.getInstance().onAddBoardView(this);
    }
	@Override
	protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("BoardView", "onDetachedFromWindow:" + this);
    	WBMgrHelper.getInstance().onRemoveBoardView(this);
	}

	@Override
	protected void finalize() throws Throwable {
		Log.i("BoardView", "finalize:" + this);
		// Deregisters on garbage collection as well, for views collected without being detached.
		WBMgrHelper.getInstance().onRemoveBoardView(this);
		super.finalize();
	}

	protected void showInputLayout() {
		etInput.setText(lastText);
		inputLayout.setVisibility(View.VISIBLE);
    }

	public void setPageBackgroundColor(int color) {
    	mAdapter.setPageBackgroundColor(color);
    }
    
    public void setBoardViewCallback(BoardViewCallback boardCallback) {
    	mBoardCallback = boardCallback;
    }
    
    public BoardViewCallback getBoardViewCallback() {
    	return mBoardCallback;
    }
    
    /**
     * Resets to the unzoomed, unscrolled state without recording it (enableMark false), then uses
     * two nested posts so the container is laid out before the list, and the list before the
     * adapter loads the board. Arming containerSizeChange makes the coming size report restore
     * that board's saved scale and position.
     */
    public void setBoardID(String boardID, BoardViewAttr boardViewAttr) {
		try {
            posRecover();
            localYScroll = true;
            wbRecycleview.scrollToPosition(0);
            setViewScale(BASE_SCALE, false);
            mBoardViewAttr = boardViewAttr;
            initContainerParams();
            wbContainer.post(new Runnable() {				
                @Override
                public void run() {                    	
                    initRecycleviewParams();
                    wbRecycleview.post(new Runnable() {				
						@Override
						public void run() {
							mAdapter.clearDocSrcSize();
	                    	mAdapter.setBoardID(boardID);
	                    	containerSizeChange = true;
						}
					});
				}
            });
	        CRLog.i("setBoardID:"+boardID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBoardShowSize(int[] size) {
		// A report with zero width is ignored. Otherwise both the current and parent sizes are set
		// to the unscaled size, and zoomRecover later rescales curWidth and curHeight through
		// setViewScale.
		if (size[0] > 0) {				
		    curWidth = size[0];
	    	parentWidth = size[0];
	    	curHeight = size[1];
	    	parentHeight = size[1];
	    	
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wbContainer.getLayoutParams();
			params.width = (int) parentWidth;
			params.height = (int) parentHeight;
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			wbContainer.setLayoutParams(params);
	
			// Nested posts let the container take its new size before the list re-matches it, and
			// let the list lay out before zoomRecover reads page views.
			wbContainer.post(() -> {
				initRecycleviewParams();
				wbRecycleview.post(new Runnable() {
					@Override
					public void run() {
						if(containerSizeChange) {
							containerSizeChange = false;
							WBMgrHelper.getInstance().getBoardInfo(mAdapter.getBoardID());
							zoomRecover(mAdapter.getBoardID());
						}									
					}
				});
			});
    	}
    }
    
    protected void notifyDataSetChanged() {
    	mAdapter.notifyDataSetChanged();
    }
    
    public String getBoardID() {
    	return mAdapter.getBoardID();
    }
    
    public void setBoardViewAttr(BoardViewAttr boardViewAttr) {
        mBoardViewAttr = boardViewAttr;
    }

    public BoardViewAttr getBoardViewAttr() {
    	return mBoardViewAttr;
    }
    
    public void setBoardViewCurPage(int page) {
        mLayoutManager.scrollToPosition(page);
    }
    
    /**
     * Returns page 0 when the board has no BoardInfo.
     */
    public int getBoardViewCurPage() {
    	BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(getBoardID());
    	return boardInfo != null ? boardInfo.curPage : 0;
    }
        
    /**
     * The move tool enables vertical list scrolling; any other tool disables it, so list scrolling
     * does not move pages under the finger.
     */
    public void setBoardViewToolType(WB_SHAPE_TYPE toolType) {
    	mToolType = toolType;
    	setScrollable( toolType == WB_SHAPE_TYPE.SHAPE_MOVE);
    }
    
    private void setScrollable(boolean scrollable) {
    	if(mLayoutManager != null) {
			mLayoutManager.setVerticallyScrollEnabled(scrollable);
    	}
    }

    public WB_SHAPE_TYPE getBoardViewToolType() {
        return mToolType;
    }
    
    public void setBoardViewToolAttr(BoardViewToolAttr boardViewToolAttr) {
        mBoardViewToolAttr = boardViewToolAttr;
    }
    
    public BoardViewToolAttr getBoardViewToolAttr() {
    	return mBoardViewToolAttr;
    }
    
    /**
     * Does nothing in read-only mode; otherwise clears the shapes on the page BoardInfo marks as
     * current.
     */
    public void clearCurPage() {
    	if(mBoardViewAttr.readOnly) return;

		int page = getBoardViewCurPage();
		WBMgrHelper.getInstance().clearShape(getBoardID(), page);
    }
    
    public void clearAllPage() {
    	if(mBoardViewAttr.readOnly) return;
    }
    
    public boolean getRedoEnableState() {
    	// Read-only mode always reports false, whatever the manager's state is.
    	if(mBoardViewAttr.readOnly) return false;
        return WBMgrHelper.getInstance().getRedoEnableState();
    }
    
    public boolean getUndoEnableState() {
    	if(mBoardViewAttr.readOnly) return false;
        return WBMgrHelper.getInstance().getUndoEnableState();
    }

    public void undo() {
    	if(mBoardViewAttr.readOnly) return;
    	WBMgrHelper.getInstance().undo();
    }

    public void redo() {
    	if(mBoardViewAttr.readOnly) return;
    	WBMgrHelper.getInstance().redo();
    }

    public void saveWBImg() {}
	
	public void destroyBoardView() {}

    public void updateBoardExInfo(String wId,String info) {
    	WBMgrHelper.getInstance().updateBoardExInfo(wId, info);	
    }

    /**
     * Among these methods, this class itself calls only notifyBoardCurPageChanged.
     */
    public interface BoardViewCallback {
    	void notifyBoardCurPageChanged(int page, String peerId);
        void notifyUndoEnableChanged(boolean isEnabled);
        void notifyRedoEnableChanged(boolean isEnabled);
        void notifyMarkException(MarkException e);
        void notifyViewScaleChanged(float scale);
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
    	// Saved before the adapter is cleared, so the same board can be reloaded at the new size.
    	final String boardId = mAdapter.getBoardID();
    	posRecover();
    	localYScroll = true;
        wbRecycleview.scrollToPosition(0);
    	setViewScale(BASE_SCALE, false);    	
    	// An empty board ID and removing views make the pages rebuild at the new configuration's
    	// size instead of reusing the old layouts.
    	mAdapter.setBoardID("");
    	wbRecycleview.removeAllViews();
    	
    	initContainerParams();
		super.onConfigurationChanged(newConfig);

		// Same two-stage post as setBoardID: the container is laid out, then the list, then the
		// board is reloaded with containerSizeChange armed so the saved scale and position return.
		wbContainer.post(new Runnable() {				
			@Override
			public void run() {				
				initRecycleviewParams();
				wbRecycleview.post(new Runnable() {				
					@Override
					public void run() {
						mAdapter.clearDocSrcSize();
						containerSizeChange = true;
						mAdapter.setBoardID(boardId);
					}
				});										
			}
		});
    }
    
    /**
     * Clears translation, then applies the saved scale, or 1.0 when there is no BoardInfo, writing
     * it back to BoardInfo. The saved position is reapplied only when BoardInfo exists.
     */
    protected void zoomRecover(String wId) {
    	BoardInfo boardInfo = WBMgrHelper.getInstance().getBoardInfo(wId);
    	float scale;
    	posRecover();
		if(boardInfo == null) {
			scale = BASE_SCALE;
			setViewScale(scale, true);
		} else {
			scale = boardInfo.scale;
			setViewScale(scale, true);
		}
		
    	if(boardInfo != null) {
    		setPosChange(boardInfo.xPos, boardInfo.yPos);
    	}
    }
    
	/**
	 * Clamps to the active range and, when enableMark is set and a board is loaded, stores the
	 * result in BoardInfo. Zooming out, or ending at or below 1.0, clears translation because old
	 * offsets can exceed the smaller bounds. Returns whether the scale changed: at 2.0 a request
	 * of 1.5 resets translation and returns true, and with max 5 a request of 7 becomes 5.
	 */
	public boolean setViewScale(float scale, boolean enableMark) {
		float lastScale  = mZoomScale;
		mZoomScale = scaleCompare(scale);
		
		String boardId = mAdapter.getBoardID();
		if(enableMark && !TextUtils.isEmpty(boardId)) {
        	BoardInfo boardInfo =WBMgrHelper.getInstance().getBoardInfo(boardId);
        	if(boardInfo != null)
        		boardInfo.scale = mZoomScale;
		}
		if(mZoomScale < lastScale || mZoomScale <= BASE_SCALE) {
			posRecover();
		}
		
		localScaleChange(mZoomScale);
		refreshContentSize();

		return lastScale == mZoomScale ? false : true; 
    }
	
	/**
	 * Clamps into [minScale, maxScale]; values already in range pass unchanged.
	 */
	private float scaleCompare(float scale) {
		if(scale < minScale) return minScale;
		else if (scale > maxScale) return maxScale;
		return scale;
	}
	
	private void localScaleChange(float scale) {
        wbRecycleview.setScaleX(scale);
        wbRecycleview.setScaleY(scale);
	}

	/**
	 * Clears committed and in-progress offsets and the list's actual translation, so the fields
	 * always match the view.
	 */
	private void posRecover() {
		translationX = 0f;
		translationY = 0f;
		tempTranslationX = 0f;
		wbRecycleview.setTranslationX(0f);
		wbRecycleview.setTranslationY(0f);
	}
	
	/**
	 * For example, a parent width of 1000 at scale 1.5 gives a curWidth of 1500, which sets the
	 * pan bounds.
	 */
	private void refreshContentSize() {
		curWidth = parentWidth * mZoomScale;
		curHeight =  parentHeight * mZoomScale;
	}
    
    public float getViewScale() {
		return mZoomScale;
    }
    
	/**
	 * Inverse of positionCalculate. X becomes half the overflow minus xScroll times curWidth, for
	 * example 250 - 0.167*1500 ≈ 0. When zoomed, Y is first covered by translation within half the
	 * overflow and the rest by list scroll. For example, with 3 pages of 1000 at 1.5, contentHI is
	 * 4500 and curHI is 250: yScroll 0.05 gives deviation -25, so translationY is 25 with no
	 * scroll, and yScroll 0.5 gives 2000/4500 ≈ 0.444 scrolled.
	 */
	protected void setPosChange(final float xScroll, float yScroll) {
		recordPosChange(xScroll, yScroll);
		setScrollable(true);//if no...setContentScrollY is invalid
        float contentDeviationX = 0, contentDeviationY = 0;
		if(mZoomScale > BASE_SCALE) {
			float curWI = (curWidth - parentWidth)/2;
			float curHI = (curHeight- parentHeight)/2;
			contentDeviationX = (curWI / curWidth - xScroll) * curWidth;
			
			RecyclerView.Adapter adapter = wbRecycleview.getAdapter();
			int[] docsize = mAdapter.getDocSrcSize();
			if(adapter != null && docsize[1]>0) {
				float contentHI = docsize[1] * adapter.getItemCount()*mZoomScale;
				float deviation = yScroll*contentHI - curHI;
				if(deviation < 0) {
					contentDeviationY = curHI - yScroll * contentHI;
					yScroll = 0;
				} else {
					yScroll = deviation / contentHI;
				}
			}
		}
		
		// Offsets outside the bounds are dropped, and the previous translation stays as it was.
		if(canMoveX(contentDeviationX)) {
			translationX = contentDeviationX;
			wbRecycleview.setTranslationX(contentDeviationX);
		}
		if(canMoveY(contentDeviationY)) {
			translationY = contentDeviationY;
			wbRecycleview.setTranslationY(contentDeviationY);
		}
		
		setContentScrollY(yScroll);//recyclerview auto calculate
		// Restores the scroll setting that the current tool implies after the temporary enable
		// above.
		setScrollable(mToolType == WB_SHAPE_TYPE.SHAPE_MOVE);
    }
    
	/**
	 * Turns a fraction into pixels as fraction times page count times page height, minus the
	 * current scroll offset, then scrolls by the difference. For example, 0.444 of 3 pages of 1000
	 * from offset 0 scrolls 1333, truncated by intValue. Nothing happens before a page is laid
	 * out.
	 */
	private void setContentScrollY(Float contentYScroll) {
		int firstVisibleItem;
		int scrollRange;
        if(mLayoutManager != null) {
			firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
			View firstView = mLayoutManager.findViewByPosition(firstVisibleItem);
			if (firstView != null) {
				scrollRange = firstVisibleItem * firstView.getHeight() - firstView.getTop();
				contentYScroll *= mAdapter.getItemCount() * firstView.getHeight();
				contentYScroll -= scrollRange;
				// The flag is set only when a scroll will actually happen, so onScrolled handles
				// exactly this scroll.
				if(contentYScroll.intValue() != 0 && wbRecycleview.canScrollVertically(contentYScroll.intValue())) notifyPosChange = true;
				wbRecycleview.scrollBy(0, contentYScroll.intValue());
			}
		}
	}
    
    /**
     * Returns null when the page is not currently laid out; the cast relies on the adapter's item
     * views being WBPageUIView.
     */
    private WBPageUIView findPageView(int page) {
    	WBPageUIView pageView = null;
        if(mLayoutManager != null) {
			View view = mLayoutManager.findViewByPosition(page);
			if (view != null) {
				pageView = (WBPageUIView) view;
			}
		}    	
    	return pageView;
    }
    
    /**
     * Pages that are off screen are skipped; they are redrawn when bound again.
     */
    protected void updatePageView(int page) {
    	WBPageUIView pageView = findPageView(page);
    	if(pageView == null) return;

    	pageView.updateMarkView();
    }
    
    /**
     * Events for other boards are ignored; for this board, only the affected page is redrawn.
     */
    protected void notifyWbAddShape(String wId, int page, WBShapeData shapeData,String opId) {
    	if(!wId.equals(mAdapter.getBoardID())){
    		return;
    	}
    	updatePageView(page);
    }
    
    public BoardInfo getBoardInfo(String wId) {    	
        return WBMgrHelper.getInstance().getBoardInfo(wId);
    }

	/**
	 * While the input bar is visible, a finger down outside it hides the bar and consumes the
	 * event, so that tap does not also start a draw or a pan.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {   
		      // 判断是否需要隐藏键盘   
			if (inputLayout.getVisibility() == View.VISIBLE) {
				View v = inputLayout;
				if (isShouldHideInput(v, ev)) {
					hideInput();
					return true;
				}
			}    
		}   
		    
		return super.dispatchTouchEvent(ev);   
		}

	/**
	 * Hit box is the bar's bounds shifted down by 30px, with its bottom 30px past the shifted top
	 * plus the height. A touch outside that box returns true, and a null view returns false.
	 */
	private Boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null) {   
		 //获取当前view的位置坐标  
	        int left = v.getLeft();
	        int top = v.getTop() + 30;
	        int bottom = top + v.getHeight() + 30;
	        int right = left + v.getWidth();   
	        return !(event.getX() > left && event.getX() < right
	                && event.getY() > top && event.getY() < bottom);   
		    }   

		return false;   
		} 

	/**
	 * Hides the keyboard and the bar, then hands the trimmed final text to the listener with
	 * isFinished true.
	 */
	protected void hideInput() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
		inputLayout.setVisibility(View.INVISIBLE);
		final String text = etInput.getText().toString().trim();
		if(mInputListener != null)
			mInputListener.inputText(text, true);
	}

	}
