/*
 * Routes call audio among earpiece, loudspeaker, wired headset and Bluetooth headset, and holds
 * audio focus while a session runs. startAudioMgr registers app-state, headset-broadcast and
 * phone-call listeners, then requests focus on a worker thread. A granted request is handed to the
 * main thread, which picks the output through setSpeakerOut and setSpeakerType. Headset
 * broadcasts, SCO updates, focus changes and call-state changes feed back into those same methods.
 * The focus state, headset flags, current route and reset flag are therefore shared by the main
 * thread, the worker thread and the listener callbacks. init must run before startAudioMgr,
 * because the audio and system-service calls use the Context and AudioManager it stores.
 */
package org.zenvavio.clearvoice;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.norravo.tool.AppStateHelper;
import com.norravo.tool.CRLog;
import com.norravo.tool.ThreadHandler;

/**
 * Process-wide singleton from getInstance. Call init once; startAudioMgr and stopAudioMgr then
 * bracket one audio session.
 */
public class CRAudioHelper
{

    private static final String TAG = "CRAudioHelper";

    /**
     * Minimum age in milliseconds of a Bluetooth headset connection before SCO is opened.
     * openBTSCO postpones by whatever time remains.
     */
    private static final int OPEN_BTSCO_INVAL_CONNECTED = 1000;
    /**
     * Retry period in milliseconds for reopening SCO while it has not reported connected.
     */
    private static final int OPEN_BTSCO_TIMEOUT = 2000;
    /**
     * Longer wait in milliseconds used when SCO reports that it is still connecting.
     */
    private static final int CONNECT_BTSCO_TIMEOUT = 5000;

    private ThreadHandler mThreadHandler;
    private SpeakerCallback mSpeakerCallback;

    /**
     * Set by a transient focus loss or an off-hook call during a session. resetSpeaker reapplies
     * the route once focus is back, and only then clears it.
     */
    private boolean mAudioNeedReset;
    /**
     * True between startAudioMgr and stopAudioMgr. Most routing and focus methods return early
     * while it is false.
     */
    private boolean mAudioStarted;
    private Context mContext;
    private AudioManager mAudioManager;

    private Handler mMainHandler;

    /**
     * Mode read from AudioManager at start; here it is only logged.
     */
    private int mSavedAudioMode;

    /**
     * Mode applied for every non-loudspeaker route and before focus requests. It is static, so
     * setAudioManagetMode changes it for the shared instance.
     */
    private static int AUDIO_MANAGER_MODE = AudioManager.MODE_IN_COMMUNICATION;

    private static CRAudioHelper mInstanse;

    /**
     * Receives the chosen route as its ordinal plus one: 1 earpiece, 2 loudspeaker, 3 wired
     * headset, 4 Bluetooth headset.
     */
    public interface SpeakerCallback
    {
        public void notifySpeakerChanged(int type);
    }

    /**
     * Takes effect at the next setMode call. The current route is not reapplied.
     */
    protected static synchronized void setAudioManagetMode(int mode)
    {
        AUDIO_MANAGER_MODE = mode;
    }

    /**
     * Private, so the only instance comes from getInstance. The audio service is fetched later, in
     * init.
     */
    private CRAudioHelper()
    {
        mThreadHandler = ThreadHandler.createHandler();
        mMainHandler = new Handler(Looper.getMainLooper());
        mSpeakerCallback = null;

        mAudioNeedReset = false;
        mAudioStarted = false;
        mContext = null;
        mAudioManager = null;
        mSavedAudioMode = AudioManager.MODE_NORMAL;
        mPhoneCallStateListener = null;
        mPhoneCallState = TelephonyManager.CALL_STATE_IDLE;
        mAudioMute = false;
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized CRAudioHelper getInstance()
    {
        if (mInstanse == null)
        {
            mInstanse = new CRAudioHelper();
        }

        return mInstanse;
    }

    public void init(Context context)
    {
        // The application context is kept rather than the caller's, because this singleton
        // outlives any one screen. The receivers are registered against it.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setSpeakerCallback(SpeakerCallback callback)
    {
        mSpeakerCallback = callback;
    }

    /**
     * When the app returns to the foreground during a session, focus is requested again, since
     * requestAudioFocus does nothing in the background. Moving to the background changes nothing
     * here.
     */
    private AppStateHelper.AppStateListener mAppStateListener = (isBackground, isChanged) ->
    {
        if (!isChanged)
            return;

        if (!isBackground)
        {
            if (mAudioStarted)
                requestAudioFocus();
        }
    };

    /**
     * watchHeadset seeds these flags and HeadsetReceiver keeps them current through
     * headsetStateChanged. unwatchHeadset clears them.
     */
    private boolean mHasWiredHeadset = false;
    private boolean mHasBTHeadset = false;
    /**
     * elapsedRealtime of the latest Bluetooth headset connection, or 0 when there is none.
     * openBTSCO uses it to delay SCO on a fresh connection.
     */
    private long mBTHeadsetConnectTime = 0;
    private HeadsetReceiver mHeadsetReceiver = null;

    /**
     * When false, a connected Bluetooth headset is ignored in route choice, and the wired headset
     * or earpiece is used instead.
     */
    private boolean mEnableBTHeadset = true;

    /**
     * Declaration order matters, because ordinal plus one is the number handed to SpeakerCallback.
     */
    enum SPEAKER_TYPE
    {
        SPEAKER_HEADPHONE, // 听筒
        SPEAKER_OUT, // 扬声器
        SPEAKER_HEADSET_WIRED, // 有线耳机
        SPEAKER_HEADSET_BT // 蓝牙耳机
    }

    /**
     * Route most recently applied by setSpeakerType; it starts at the earpiece.
     */
    private SPEAKER_TYPE mSpeakType = SPEAKER_TYPE.SPEAKER_HEADPHONE;
    // 当前设置的speaker
    protected boolean mSpeakerOut = false;

    /**
     * Registers one receiver for plug, Bluetooth headset, adapter, SCO and ACL broadcasts. It then
     * seeds the flags from current system state, because a headset attached before start sends no
     * broadcast. Each step has its own try, so a failure in one does not skip the rest. The early
     * return keeps the receiver from being registered twice.
     */
    private void watchHeadset()
    {
        if (mHeadsetReceiver != null)
            return;

        try
        {
            mHeadsetReceiver = new HeadsetReceiver();
            IntentFilter intent = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            intent.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intent.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
            intent.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            intent.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);

            mContext.registerReceiver(mHeadsetReceiver, intent);
        }
        catch (Exception ex)
        {
        }

        try
        {
            AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mHasWiredHeadset = audioManager.isWiredHeadsetOn();
        }
        catch (Exception ex)
        {
        }

        try
        {
            BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter blueadapter = manager.getAdapter();
            if (blueadapter == null)
            {
                mHasBTHeadset = false;
            } else
            {
                // While the adapter is off, the flag keeps its prior value, which is false after
                // construction or unwatchHeadset.
                if (blueadapter.isEnabled())
                {
                    mHasBTHeadset = blueadapter.getProfileConnectionState(BluetoothHeadset.HEADSET) == BluetoothHeadset.STATE_CONNECTED;
                }
            }
        }
        catch (Exception ex)
        {
        }

        // A headset already connected at start is stamped as connecting now, so the first SCO
        // attempt still waits OPEN_BTSCO_INVAL_CONNECTED.
        if (mHasBTHeadset)
        {
            mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
        }

        CRLog.d("CRAudioHelper watchHeadset hasWiredHeadset:" + mHasWiredHeadset + " hasBTHeadset:" + mHasBTHeadset);
    }

    /**
     * Clears all headset state so a later watchHeadset starts fresh. The unregister is wrapped
     * because it throws for a receiver that is not registered.
     */
    private void unwatchHeadset()
    {
        try
        {
            mContext.unregisterReceiver(mHeadsetReceiver);
        }
        catch (Exception ex)
        {
        }

        mHeadsetReceiver = null;
        mHasWiredHeadset = false;
        mBTHeadsetConnectTime = 0;
        mHasBTHeadset = false;
    }

    /**
     * Turns each broadcast into a new (wired, Bluetooth) pair for headsetStateChanged, passing the
     * other flag through unchanged. SCO updates go to onBTSCOStateChanged instead; ACL events are
     * only logged.
     */
    private class HeadsetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // A null action throws at the first equals and lands in the empty catch, as does any
            // other exception raised here.
            try
            {
                if (action.equals(Intent.ACTION_HEADSET_PLUG))
                {
                    // Intents without the extra are ignored, so the default 0 is not taken as an
                    // unplug.
                    if (!intent.hasExtra("state"))
                        return;

                    int state = intent.getIntExtra("state", 0);
                    // 1 means plugged and 0 unplugged; any other value is ignored.
                    if (state == 1)
                    {
                        headsetStateChanged(true, mHasBTHeadset);
                    } else if (state == 0)
                    {
                        headsetStateChanged(false, mHasBTHeadset);
                    }
                } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action))
                {
                    if (!intent.hasExtra(BluetoothProfile.EXTRA_STATE))
                        return;

                    int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                    // Only final states act; connecting and disconnecting states are ignored. The
                    // time is stamped before headsetStateChanged so that any SCO attempt it
                    // triggers waits.
                    if (state == BluetoothProfile.STATE_CONNECTED)
                    {
                        mBTHeadsetConnectTime = SystemClock.elapsedRealtime();
                        headsetStateChanged(mHasWiredHeadset, true);
                    } else if (state == BluetoothProfile.STATE_DISCONNECTED)
                    {
                        headsetStateChanged(mHasWiredHeadset, false);
                    }
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
                {
                    if (!intent.hasExtra(BluetoothAdapter.EXTRA_STATE))
                        return;

                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    CRLog.d("CRAudioHelper:BluetoothAdapter state:" + state);
                    // Bluetooth turning off counts as a headset disconnect without waiting for the
                    // profile broadcast.
                    if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF)
                    {
                        headsetStateChanged(mHasWiredHeadset, false);
                    }
                } else if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(action))
                {
                    // A missing extra yields -1, which onBTSCOStateChanged treats like any state
                    // other than connected or connecting.
                    int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
                    int preState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1);

                    onBTSCOStateChanged(state, preState);
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
                {
                    CRLog.d("CRAudioHelper AudioManager ACTION_ACL_DISCONNECTED");
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
                {
                    CRLog.d("CRAudioHelper AudioManager ACTION_ACL_CONNECTED");
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Returns at once when neither flag changes, so duplicate broadcasts do not reroute.
     */
    private void headsetStateChanged(boolean hasWiredHeadset, boolean hasBTHeadset)
    {
        if (mHasBTHeadset == hasBTHeadset && mHasWiredHeadset == hasWiredHeadset)
            return;

        if (mHasBTHeadset != hasBTHeadset)
            CRLog.d("%s BluetoothHeadset %s", TAG, (hasBTHeadset) ? "connected" : "disconnect");

        if (mHasWiredHeadset != hasWiredHeadset)
            CRLog.d("%s WiredHeadset %s", TAG, (hasWiredHeadset) ? "connected" : "disconnect");

        boolean reset = false;
        // reset becomes true only when the loudspeaker is the current route and a headset that was
        // present is gone; the loudspeaker is then kept. Any other change during a session
        // recomputes the route with speakerOut false. Example: earpiece route, wired plug goes
        // (false,false) to (true,false); reset stays false and setSpeakerOut picks
        // SPEAKER_HEADSET_WIRED.
        if (mSpeakType == SPEAKER_TYPE.SPEAKER_OUT)
        {
            reset = (mHasBTHeadset && !hasBTHeadset) ? true : false;
            if (!reset)
                reset = (mHasWiredHeadset && !hasWiredHeadset) ? true : false;
        }

        // Stored before setSpeakerOut runs, so it reads the new headset state.
        mHasWiredHeadset = hasWiredHeadset;
        mHasBTHeadset = hasBTHeadset;

        // 耳机拔掉后，继续使用手机扬声器播放
        if (!reset && mAudioStarted)
        {
            // AUDIOFOCUS_GAIN has the value 1 and is passed as noteType, so the callback fires
            // only if the route actually changes.
            setSpeakerOut(false, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    /**
     * Takes effect at the next route choice; nothing is rerouted here.
     */
    public void setEnableBTHeadset(boolean enable)
    {
        mEnableBTHeadset = enable;
    }

    /**
     * Maps a loudspeaker on/off wish to a route. false resolves by override order: earpiece, then
     * wired headset, then Bluetooth if enabled. If that still gives the earpiece but the user
     * chose the loudspeaker, the loudspeaker wins. Returns true without acting before start;
     * otherwise it returns setSpeakerType's result.
     */
    boolean setSpeakerOut(boolean speakerOut, int noteType)
    {
        if (!mAudioStarted)
            return true;

        SPEAKER_TYPE preType = (speakerOut) ? SPEAKER_TYPE.SPEAKER_OUT : SPEAKER_TYPE.SPEAKER_HEADPHONE;

        if (!speakerOut)
        {
            if (mHasWiredHeadset)
            {
                preType = SPEAKER_TYPE.SPEAKER_HEADSET_WIRED;
            }

            // Example: wired and Bluetooth both connected gives SPEAKER_HEADSET_BT. After
            // setEnableBTHeadset(false), the same state gives SPEAKER_HEADSET_WIRED.
            if (mEnableBTHeadset && mHasBTHeadset)
            {
                preType = SPEAKER_TYPE.SPEAKER_HEADSET_BT;
            }
        }

        // 设定为听筒时使用 用户在应用内的
        if (preType == SPEAKER_TYPE.SPEAKER_HEADPHONE && mSpeakerOut)
        {
            preType = SPEAKER_TYPE.SPEAKER_OUT;
        }

        return setSpeakerType(preType, noteType);
    }

    /**
     * True only when the applied route is the loudspeaker.
     */
    boolean getSpeakerOut()
    {
        return (mSpeakType == SPEAKER_TYPE.SPEAKER_OUT);
    }

    /**
     * Records the new route first, even without focus, so resetSpeaker and
     * requestAudioFocusSuccess later see it. AudioManager is touched only while the stored focus
     * state is AUDIOFOCUS_GAIN. A Bluetooth route opens SCO; any other route closes SCO and then
     * sets mode and speakerphone. Exceptions are logged, and the method always returns true.
     */
    boolean setSpeakerType(SPEAKER_TYPE type, int noteType)
    {
        long start = SystemClock.elapsedRealtime();

        SPEAKER_TYPE oldType = mSpeakType;
        boolean changed = oldType != type;
        mSpeakType = type;

        try
        {
            if (mAudioFocusState == AudioManager.AUDIOFOCUS_GAIN)
            {
                boolean speakerOut = type == SPEAKER_TYPE.SPEAKER_OUT;
                if (type == SPEAKER_TYPE.SPEAKER_HEADSET_BT)
                {
                    openBTSCO();
                } else
                {
                    closeBTSCO();
                    // 先设置状态， 再设置控制
                    if (speakerOut)
                    {
                        // The loudspeaker uses MODE_NORMAL; the earpiece and wired headset use
                        // AUDIO_MANAGER_MODE.
                        mAudioManager.setMode(AudioManager.MODE_NORMAL);
                    } else
                    {
                        mAudioManager.setMode(AUDIO_MANAGER_MODE);
                    }
                    mAudioManager.setSpeakerphoneOn(speakerOut);
                }
            }
        }
        catch (Exception e)
        {
            CRLog.w("CRAudioHelper setSpeakerType ex:" + e.getMessage());
        }

        // noteType: 2 总是通知, 1 变化时通知, 0 不通知
        boolean notify = (noteType == 2 || (noteType == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && changed));
        // Example: setSpeakerphoneOn(true) from the earpiece passes 1 along with a change, so the
        // callback gets 2. Repeating the call passes 1 with no change, so nothing is logged or
        // notified.
        if (changed || notify)
        {
            CRLog.d(
                    "CRAudioHelper setSpeakerType:" + type +
                            " oldType:" + oldType + " mSpeakerOut:" + mSpeakerOut +
                            " mHasWiredHeadset:" + mHasWiredHeadset +
                            " mHasBTHeadset:" + mHasBTHeadset + " mEnableBTHeadset:" + mEnableBTHeadset +
                            " needNotify:" + notify + " notifyType:" + noteType +
                            " mAudioFocusState:" + mAudioFocusState + " audioMode:" + mAudioManager.getMode() +
                            " interValTime:" + (SystemClock.elapsedRealtime() - start)
            );
        }

        if (notify && mSpeakerCallback != null)
        {
            mSpeakerCallback.notifySpeakerChanged(type.ordinal() + 1);
        }

        return true;
    }

    /**
     * mOpeningBTSCO stays true from the first SCO attempt until SCO reports connected or the route
     * leaves Bluetooth. mOpenBTSCOCount counts attempts in the current run.
     */
    private boolean mOpeningBTSCO = false;
    private int mOpenBTSCOCount = 0;

    /**
     * 蓝牙耳机连接不足OPEN_BTSCO_INVAL_CONNECTED毫秒时延后再打开SCO, 之后每OPEN_BTSCO_TIMEOUT毫秒重试。
     */
    private void openBTSCO()
    {
        // Without focus, nothing is touched and no retry is scheduled; the route is reapplied when
        // focus returns.
        if (mAudioFocusState != AudioManager.AUDIOFOCUS_GAIN)
            return;

        // Only an interval in [0, 1000) delays. Example: a headset connected 300 ms ago gives 300,
        // so the runnable reruns in 700 ms.
        int connectInterval = (int) (SystemClock.elapsedRealtime() - mBTHeadsetConnectTime);
        if (connectInterval >= 0 && connectInterval < OPEN_BTSCO_INVAL_CONNECTED)
        {
            mMainHandler.removeCallbacks(mOPenBTSCO);
            mMainHandler.postDelayed(mOPenBTSCO, OPEN_BTSCO_INVAL_CONNECTED - connectInterval);
            return;
        }

        // Checked after the delay branch because a queued run may fire after the route has moved
        // away. That run ends the retry loop.
        if (mSpeakType != SPEAKER_TYPE.SPEAKER_HEADSET_BT)
        {
            mOpeningBTSCO = false;
            mMainHandler.removeCallbacks(mOPenBTSCO);
            return;
        }

        try
        {
            CRLog.d("%s openBTSCO btHeadsetConnectTime:%d isBluetoothScoOn:%d AudioMode:%d", TAG, connectInterval, ((boolean) mAudioManager.isBluetoothScoOn()) ? 1 : 0, mAudioManager.getMode());

            // Speakerphone off and communication mode come before startBluetoothSco. The counter
            // restarts at 1 on the first attempt of a run.
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AUDIO_MANAGER_MODE);
            mAudioManager.setBluetoothScoOn(true);
            mAudioManager.startBluetoothSco();

            if (!mOpeningBTSCO)
            {
                mOpenBTSCOCount = 0;
            }

            mOpenBTSCOCount++;

            mOpeningBTSCO = true;
        }
        catch (Exception e)
        {
            CRLog.d("CRAudioHelper openBTSCO ex:" + e.getMessage());
        }

        // Reschedules itself every OPEN_BTSCO_TIMEOUT, even after an exception above. It stops
        // when SCO reports connected or the route leaves Bluetooth.
        mMainHandler.removeCallbacks(mOPenBTSCO);
        mMainHandler.postDelayed(mOPenBTSCO, OPEN_BTSCO_TIMEOUT);
    }

    /**
     * The run state is cleared only once the route is no longer Bluetooth. A pending retry is
     * always cancelled.
     */
    private void closeBTSCO()
    {
        try
        {
            CRLog.d("%s closeBTSCO isBluetoothScoOn:%d AudioMode:%d", TAG, ((boolean) mAudioManager.isBluetoothScoOn()) ? 1 : 0, mAudioManager.getMode());
            mAudioManager.setMode(AUDIO_MANAGER_MODE);
            mAudioManager.stopBluetoothSco();
            mAudioManager.setBluetoothScoOn(false);
        }
        catch (Exception e)
        {
            CRLog.d("CRAudioHelper:closeBTSCO ex:" + e.getMessage());
        }

        if (mSpeakType != SPEAKER_TYPE.SPEAKER_HEADSET_BT)
        {
            mOpeningBTSCO = false;
            mOpenBTSCOCount = 0;
        }

        mMainHandler.removeCallbacks(mOPenBTSCO);
    }

    /**
     * Main-thread runnable for delayed and repeated openBTSCO calls. removeCallbacks before each
     * post keeps at most one copy pending.
     */
    private Runnable mOPenBTSCO = new Runnable()
    {

        public void run()
        {
            openBTSCO();
        }
    };

    /**
     * Acts only while a Bluetooth route is being opened in a started session. Updates after the
     * connection is made, or for other routes, are ignored.
     */
    private void onBTSCOStateChanged(int btConnectState, int btPreState)
    {
        if (mSpeakType != SPEAKER_TYPE.SPEAKER_HEADSET_BT || !mAudioStarted || !mOpeningBTSCO)
            return;

        // 1 is AudioManager's SCO connected state: retries stop, the run ends, and the route
        // settings are applied again.
        if (btConnectState == 1)
        {
            // 连接好了，直接使用
            CRLog.d("%s BTSCO Connected mSpeakType:%d", TAG, mSpeakType);
            mMainHandler.removeCallbacks(mOPenBTSCO);
            mOpeningBTSCO = false;

            // 先设置状态， 再设置控制
            try
            {
                mAudioManager.setMode(AUDIO_MANAGER_MODE);
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setBluetoothScoOn(true);
            }
            catch (Exception e)
            {
                CRLog.w("CRAudioHelper setBluetoothScoOn ex: " + e.getMessage());
            }
        } else if (btConnectState == 2)
        {
            // 正在连接，等待连接超时时间加长
            CRLog.d("%s BTSCO Connecting mSpeakType:%d", TAG, mSpeakType);

            // 2 is AudioManager's SCO connecting state: the pending retry is replaced by one
            // CONNECT_BTSCO_TIMEOUT later.
            mMainHandler.removeCallbacks(mOPenBTSCO);
            mMainHandler.postDelayed(mOPenBTSCO, CONNECT_BTSCO_TIMEOUT);
        } else
        {
            // 其他情况， 重新连接才对
            CRLog.d("%s BTSCO State Changed newState:%d mSpeakType:%d", TAG, btConnectState, mSpeakType);

            // Example: after one attempt the count is 1, so openBTSCO runs at once and the count
            // becomes 2. A further failure then waits OPEN_BTSCO_TIMEOUT.
            mMainHandler.removeCallbacks(mOPenBTSCO);
            if (mOpenBTSCOCount > 1)
            {
                mMainHandler.postDelayed(mOPenBTSCO, OPEN_BTSCO_TIMEOUT);
            } else
            {
                openBTSCO();
            }
        }
    }

    /**
     * -1 means no focus. It becomes AUDIOFOCUS_GAIN on a granted request, takes each value the
     * focus listener reports, and returns to -1 after release.
     */
    private int mAudioFocusState = -1;

    /**
     * Does nothing in the background, before start or during a phone call. The foreground listener
     * and the idle call state call it again later. An existing listener counts as focus held, so
     * only the route is restored and audio unmuted. Otherwise audio is unmuted and the request
     * runs on the worker thread.
     */
    public void requestAudioFocus()
    {
        // 后台时不操作AudioManager
        if (AppStateHelper.getInstance().isAppBackground())
        {
            return;
        }

        if (!mAudioStarted)
            return;

        // 通话状态未结束, 等待结束
        if (mPhoneCallState != TelephonyManager.CALL_STATE_IDLE)
            return;

        if (mAFChangeListener != null)
        {
            resetSpeaker();
            setAudioMute(false);
            return;
        }

        // 异步请求焦点
        setAudioMute(false);
        mThreadHandler.post(() ->
        {
            // Checked again on the worker, because an earlier queued request may already have
            // created the listener.
            if (mAFChangeListener != null)
                return;

            CRLog.d("CRAudioHelper request audioFocus");

            int requestCode = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            try
            {
                mAudioManager.setMode(AUDIO_MANAGER_MODE);

                // Assigned before requesting; a failed request clears it again so later calls
                // request focus anew.
                mAFChangeListener = new CRAudioFocusChangeListener();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Voice-communication speech attributes with transient exclusive gain; the
                    // same gain is used below API 26 on the voice-call stream.
                    AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

                    mFocusRequest =
                            new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE).setAudioAttributes(audioAttributes).setWillPauseWhenDucked(true).setOnAudioFocusChangeListener(mAFChangeListener).build();

                    requestCode = mAudioManager.requestAudioFocus(mFocusRequest);
                } else
                {
                    requestCode = mAudioManager.requestAudioFocus(
                            mAFChangeListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                    );
                }

                // Any code other than failed is treated as granted.
                if (requestCode == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
                {
                    CRLog.d("CRAudioHelper:requestAudioFocus fail");
                    mFocusRequest = null;
                    mAFChangeListener = null;
                } else
                {
                    // The route is chosen on the main thread, where the other routing calls run.
                    mMainHandler.post(() -> requestAudioFocusSuccess());
                }
            }
            catch (Exception e)
            {
                CRLog.w("CRAudioHelper requestAudioFocus ex:" + e.getMessage());
            }
        });
    }

    /**
     * Non-null from the start of a focus request until release or a failed request.
     * requestAudioFocus takes its presence to mean focus is held. mFocusRequest is set only from
     * API 26 and is what gets abandoned there.
     */
    private AudioManager.OnAudioFocusChangeListener mAFChangeListener = null;
    private AudioFocusRequest mFocusRequest = null;

    /**
     * Each change is stored in mAudioFocusState, which gates setSpeakerType and openBTSCO. A
     * transient loss during a session marks the route for reset, and a regain reapplies it. A
     * permanent loss releases focus, so the next request asks again. Other values only update the
     * stored state.
     */
    private class CRAudioFocusChangeListener implements AudioManager.OnAudioFocusChangeListener
    {
        @Override
        public void onAudioFocusChange(int focusChange)
        {
            CRLog.d("CRAudioHelper onAudioFocusChange focusChange:" + focusChange);
            mAudioFocusState = focusChange;
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
            {
                if (mAudioStarted)
                    mAudioNeedReset = true;
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
            {
                resetSpeaker();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
            {
                releaseAudioFocus();
            }
        }
    }

    /**
     * Skipped if the session stopped meanwhile. The loudspeaker is chosen only with no wired
     * headset and no usable Bluetooth headset. Example: no headsets gives setSpeakerOut(true),
     * loudspeaker, and a callback with 2.
     */
    private void requestAudioFocusSuccess()
    {
        if (!mAudioStarted)
            return;

        CRLog.w("CRAudioHelper request audioFocus success");
        mAudioFocusState = AudioManager.AUDIOFOCUS_GAIN;

        boolean speakerOut = (!mHasWiredHeadset && (!mEnableBTHeadset || !mHasBTHeadset));
        setSpeakerOut(speakerOut, 2);
    }

    /**
     * Reapplies the current route by switching to the opposite and back: first silently, then with
     * an unconditional notification. Without a session and focus, the flag stays set for a later
     * attempt. Example: on the loudspeaker, setSpeakerOut(false) and then setSpeakerOut(true).
     */
    private void resetSpeaker()
    {
        if (!mAudioNeedReset)
            return;

        if (mAudioStarted && mAudioFocusState == AudioManager.AUDIOFOCUS_GAIN)
        {
            CRLog.w("CRAudioHelper resetSpeaker");

            boolean speakerOut = getSpeakerOut();
            setSpeakerOut(!speakerOut, AudioManager.AUDIOFOCUS_NONE);
            setSpeakerOut(speakerOut, 2);

            mAudioNeedReset = false;
        }
    }

    /**
     * On the worker thread, focus is abandoned if a request exists, and the listener and request
     * are cleared. On the main thread the state then returns to -1. With nothing held, code stays
     * failed and the fail message is logged.
     */
    public void releaseAudioFocus()
    {
        mThreadHandler.post(() ->
        {
            int code = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
            if (mAFChangeListener != null)
            {
                CRLog.d("CRAudioHelper releaseAudioFocus");
                try
                {
                    mAudioManager.setMode(AUDIO_MANAGER_MODE);

                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                    {
                        code = mAudioManager.abandonAudioFocusRequest(mFocusRequest);
                    } else
                    {
                        code = mAudioManager.abandonAudioFocus(mAFChangeListener);
                    }
                }
                catch (Exception e)
                {
                    CRLog.d("CRAudioHelper releaseAudioFocus Exception:" + e.getMessage());
                }

                mFocusRequest = null;

                // 设成null后, 下次requestAudioFocus会重新请求焦点
                mAFChangeListener = null;
            }

            final int finalResult = code;
            mMainHandler.post(() ->
            {
                mAudioFocusState = -1;

                if (finalResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED)
                {
                    CRLog.d("CRAudioHelper releaseAudioFocus fail");
                }
            });
        });
    }

    /**
     * Does nothing while already started. mAudioStarted is set before requestAudioFocus, which
     * returns early while it is false. The headset flags are seeded before the focus result picks
     * a route.
     */
    public void startAudioMgr()
    {
        if (mAudioStarted)
            return;

        mAudioNeedReset = false;
        mAudioStarted = true;
        this.mSavedAudioMode = mAudioManager.getMode();

        CRLog.i("%s startAudioMgr mSavedAudioMode:%d AUDIO_MANAGER_MODE:%d", TAG, mSavedAudioMode, AUDIO_MANAGER_MODE);

        AppStateHelper.getInstance().registerStateListener(mAppStateListener);
        watchHeadset();

        CRLog.i("%s startAudioMgr1", TAG);

        watchPhoneCallState();

        CRLog.i("%s startAudioMgr 2", TAG);

        requestAudioFocus();

        CRLog.i("%s startAudioMgr end", TAG);
    }

    /**
     * Does nothing unless started. The route goes to the earpiece silently while focus state is
     * still set, so SCO is closed and speakerphone turned off before focus is released.
     * mAudioStarted is cleared last.
     */
    public void stopAudioMgr()
    {
        if (!mAudioStarted)
            return;

        mAudioNeedReset = false;

        // Cleared so that a stale in-call state cannot block focus requests in the next session.
        mPhoneCallState = TelephonyManager.CALL_STATE_IDLE;
        setSpeakerType(SPEAKER_TYPE.SPEAKER_HEADPHONE, AudioManager.AUDIOFOCUS_NONE);

        // 释放焦点
        CRLog.i("%s stopAudioMgr 1", TAG);

        releaseAudioFocus();

        CRLog.i("%s stopAudioMgr 2", TAG);
        // Mode 0 is MODE_NORMAL. It is queued on the worker after the release task.
        mThreadHandler.post(() -> mAudioManager.setMode(0));
        CRLog.i("%s stopAudioMgr 3", TAG);
        unwatchHeadset();
        CRLog.i("%s stopAudioMgr 4", TAG);
        unwatchPhoneCallState();

        CRLog.i("%s stopAudioMgr 5", TAG);
        AppStateHelper.getInstance().unregisterStateListener(mAppStateListener);

        mAudioStarted = false;

        CRLog.i("%s stopAudioMgr mSavedAudioMode:%d", TAG, mSavedAudioMode);

    }

    private PhoneCallStateListener mPhoneCallStateListener = null;
    private int mPhoneCallState = TelephonyManager.CALL_STATE_IDLE;

    /**
     * Does nothing when already listening. The listener is stored so unwatchPhoneCallState can
     * pass the same object with LISTEN_NONE.
     */
    private void watchPhoneCallState()
    {
        if (mPhoneCallStateListener != null)
            return;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mPhoneCallStateListener = new PhoneCallStateListener();
        tm.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unwatchPhoneCallState()
    {
        if (mPhoneCallStateListener == null)
            return;

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneCallStateListener, PhoneStateListener.LISTEN_NONE);
        mPhoneCallStateListener = null;
    }

    /**
     * Off-hook mutes playback and recording and marks the route for reset. Idle requests focus
     * again, which unmutes and reapplies the route. Other states are only recorded and logged.
     */
    private class PhoneCallStateListener extends PhoneStateListener
    {
        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Stored before requestAudioFocus runs, so it sees the idle state and does not return
            // early.
            mPhoneCallState = state;
            switch (state)
            {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                {
                    CRLog.d("CRAudioHelper onCallStateChanged:" + state + " incomingNumber:" + incomingNumber);
                    if (mAudioStarted)
                        mAudioNeedReset = true;
                    // Mutes even outside a session.
                    setAudioMute(true);
                    break;
                }
                case TelephonyManager.CALL_STATE_IDLE:

                {
                    CRLog.d("CRAudioHelper onCallStateChanged idle, AppBackground:" + AppStateHelper.getInstance().isAppBackground() + " mAudioStarted:" + mAudioStarted);
                    requestAudioFocus();
                    break;
                }
                default:
                {
                    CRLog.d("CRAudioHelper onCallStateChanged:" + state + " incomingNumber:" + incomingNumber);
                    break;
                }
            }
        }
    }

    private boolean mAudioMute = false;

    /**
     * Returns on an unchanged value, so both static mute setters are called only on a real change.
     */
    private void setAudioMute(boolean mute)
    {
        if (mAudioMute == mute)
            return;

        mAudioMute = mute;

        // 播放和录音同时设定Mute
        WebRtcAudioTrack.setSpeakerMute(mAudioMute);
        WebRtcAudioRecord.setMicrophoneMute(mAudioMute);
    }

    /**
     * Same test as getSpeakerOut, exposed publicly.
     */
    public boolean getSpeakerphoneOn()
    {
        return mSpeakType == SPEAKER_TYPE.SPEAKER_OUT;
    }

    /**
     * Records the user's choice, which setSpeakerOut also honours whenever it would fall back to
     * the earpiece. Example: with a wired headset in, true gives the loudspeaker and a later false
     * gives the wired headset. Either call notifies only on a change.
     */
    public void setSpeakerphoneOn(boolean on)
    {
        // 用户在应用内设置的扬声器开关
        mSpeakerOut = on;
        setSpeakerOut(mSpeakerOut, AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
    }
}
