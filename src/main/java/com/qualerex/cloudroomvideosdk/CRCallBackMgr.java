/*
 * Keeps an ordered, duplicate-free list of listeners of type E and calls each one in turn through
 * postCallbackList. postCallbackList walks the list with an index cursor rather than an iterator.
 * Registration must happen on the main thread, unregistration is moved onto it, and clearing is
 * refused elsewhere. unregisterCallbackSync adjusts the shared cursor, so removals made from
 * inside a callback neither skip nor repeat the remaining listeners.
 */
package com.qualerex.cloudroomvideosdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

class CRCallBackMgr<E>
{
    interface PostHandler<T> {
        public void handle(T callback);
    }

    private ArrayList<E> mCallbacks = new ArrayList<E>();
    /**
     * Index of the next listener that postCallbackList will hand out. It is shared with
     * unregisterCallbackSync, which lowers it when an earlier entry is removed.
     */
    private int mCallbackErgodic = 0;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mName;
    CRCallBackMgr(String name) {
        mName = name;
    }

    public void registerCallback(final E callback)
    {
        if(null == callback)
        {
            CRLog.w(mName + " registerCallback callback is null");
            return ;
        }

        final String printStr = callback.toString().replace("com.qualerex.qualerex", "");
        if(Looper.myLooper() != Looper.getMainLooper())
        {
            CRLog.w(mName + " registerCallback("+printStr+"), Please call in the main thread!");
            // Off the main thread this fails hard, instead of queuing the add as
            // unregisterCallback does.
            throw new RuntimeException(mName + " registerCallback, not call in main thread!");
        }

        // Duplicates by equals() are ignored, so a listener is called at most once per pass.
        if(!mCallbacks.contains(callback))
        {
            try
            {
                mCallbacks.add(callback);
                CRLog.i(mName + " registerCallback callback:" + printStr + " Callbacks:" + mCallbacks.size());
            }
            catch(Exception ex)
            {
                CRLog.i(mName + " registerCallback callback:" + printStr + " ex:" +ex.getMessage());
            }
        }
    }

    public void unregisterCallback(final E callback)
    {
        if(Looper.myLooper() != Looper.getMainLooper())
        {
            CRLog.w(mName + " unregisterCallback(" + callback + "), Please call in the main thread!");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    unregisterCallbackSync(callback);
                }
            });
        }
        else
        {
            unregisterCallbackSync(callback);
        }
    }

    private void unregisterCallbackSync(final E callback)
    {
        try {
            int index = mCallbacks.indexOf(callback);
            if(index >= 0 && index < mCallbacks.size()) {
                mCallbacks.remove(index);
                // Only removals before the cursor shift the next entry down. Example: with list
                // A,B,C and cursor 2 while B runs, removing A at index 0 leaves B,C, and the
                // cursor drops to 1 so C is still next. A removal at or after the cursor needs no
                // change.
                if(index < mCallbackErgodic && mCallbackErgodic > 0) {
                    CRLog.i(mName + " unregisterCallback index:" + index + " mCallbackErgodic:" + mCallbackErgodic);
                    mCallbackErgodic--;
                }
                CRLog.i(mName + " unregisterCallback callback:" + callback + " Callbacks:" + mCallbacks.size());
            }
        }
        catch(Exception ex)
        {
            CRLog.i(mName + " unregisterCallback callback:" + callback + " ex:" +ex.getMessage());
        }
    }

    public void clearCallback()
    {
        if(Looper.myLooper() != Looper.getMainLooper())
        {
            CRLog.w(mName + " unregisterCallback, Please call in the main thread!");
            return ;
        }
        try {
            mCallbacks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private E nextCallback() {
        // Null marks the end of the pass; registerCallback rejects null, so the list never holds
        // one.
        if(mCallbacks.size() > mCallbackErgodic) {
            return mCallbacks.get(mCallbackErgodic++);
        }
        else
        {
            return null;
        }
    }

    void postCallbackList(PostHandler handler)
    {
        // Each pass restarts from the first listener. Listeners added during the pass are appended
        // and still reached, because the size is rechecked on every step.
        mCallbackErgodic = 0;
        E cb;
        do {
            cb = nextCallback();
            if (null == cb) {
                break;
            }
            handler.handle(cb);
        }while (true);
    }
}
