/*
 * Wraps a native meeting engine in a Java singleton. Most public methods are native declarations.
 * The rest are thin wrappers: they allocate an output object or list, let a private native method
 * fill it, and return it (or null when that call reports failure), or they turn enums, lists and
 * maps into ints or JSON strings first. Events come back through QualerexVideoCallback instances
 * registered with the MeetingCallback singleton. Two shared handlers drive the bitmap paths: one
 * from ThreadHandler runs the posted rendering work, and one on the main looper clears the busy
 * flag afterwards.
 */
package com.qualerex.cloudroomvideosdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.ASUBSCRIB_LISTTYPE;
import com.qualerex.cloudroomvideosdk.model.ASUBSCRIB_MODE;
import com.qualerex.cloudroomvideosdk.model.AudioCfg;
import com.qualerex.cloudroomvideosdk.model.AudioFrame;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MediaInfo;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MemberInfo;
import com.qualerex.cloudroomvideosdk.model.MixerCfg;
import com.qualerex.cloudroomvideosdk.model.MixerCotent;
import com.qualerex.cloudroomvideosdk.model.MixerOutPutCfg;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.PageMode;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.RawFrame;
import com.qualerex.cloudroomvideosdk.model.RecContentItem;
import com.qualerex.cloudroomvideosdk.model.RecordCfg;
import com.qualerex.cloudroomvideosdk.model.RecordFileShow;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.ScreenShareCfg;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.UsrVideoInfo;
import com.qualerex.cloudroomvideosdk.model.VIDEO_FORMAT;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VIRTUALBK_TYPE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoAttributes;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;
import com.qualerex.cloudroomvideosdk.model.VideoEffects;
import com.qualerex.cloudroomvideosdk.model.VideoFrame;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;
import com.qualerex.cloudroomvideosdk.model.VirtualBkCfg;
import com.norravo.screencapture.ScreenCaptureService;
import com.norravo.tool.ThreadHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class QualerexVideoMeeting
{
    /**
     * Base class whose audio hooks all have empty bodies, so a subclass overrides only the frames
     * it cares about. An instance is handed to setAudioFrameObserver.
     */
    public static class AudioFrameObserver
    {
        public void onRecordAudioFrame(AudioFrame audioFrame){}
        public void onPlaybackAudioFrame(AudioFrame audioFrame){}
        /**
         * Only this hook also receives a user ID; the frame here is taken before mixing, while
         * onMixedAudioFrame gets the mixed result.
         */
        public void onPlaybackAudioFrameBeforeMixing(String userID, AudioFrame audioFrame){}
        public void onMixedAudioFrame(AudioFrame audioFrame){}
    }

    /**
     * Sink for meeting results and notifications. Because it extends
     * ScreenCaptureService.ScreenCallback, an implementation must also supply the screen capture
     * callbacks. Instances are added through registerCallback or the legacy setMeetingCallBack,
     * and more than one may be registered.
     */
    public interface QualerexVideoCallback extends ScreenCaptureService.ScreenCallback
    {
        void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void enterMeetingRslt(CRVIDEOSDK_ERR_DEF ret);

        void meetingStopped();

        /**
         * @deprecated
         */
        @Deprecated
        void stopMeetingRslt(CRVIDEOSDK_ERR_DEF rslt);
        /**
         * Reason-carrying form of the dropped notice; the no-argument overload declared right
         * after it is the deprecated one, so an implementation has to provide both.
         */
        void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason);
        /**
         * @deprecated
         */
        @Deprecated
        void meetingDropped();

        void netStateChanged(int status);
        void userEnterMeeting(String userID);
        void userLeftMeeting(String userID);

        void audioStatusChanged(String userID, ASTATUS nOldStatus, ASTATUS nStatus);
        void micEnergyUpdate(final String userID, final int micVolume, final int micEnergy);

        void videoStatusChanged(String userID, VSTATUS nOldStatus, VSTATUS nStatus);

        void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrs);
        /**
         * Overload of the attribute change notice with three collections instead of one map;
         * implementers must supply both forms.
         */
        void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> changedAttrs, HashMap<String, MeetingAttr> addOrChangedAttrs, List<String> deletedAttrs);
        void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> attrs, String customFlag);
        void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> attrs, String customFlag);
        void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF ret, String customFlag);

        void notifyUserAttrsChanged(String userID, HashMap<String, MeetingAttr> changedAttrs, HashMap<String, MeetingAttr> addOrChangedAttrs, List<String> deletedAttrs);
        void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void clearAllUserAttrsRslt(CRVIDEOSDK_ERR_DEF ret, String customFlag);
        void clearUserAttrsRslt(CRVIDEOSDK_ERR_DEF rslt, String customFlag);
        void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> attrs, String customFlag);
        void getUserAttrsFail(CRVIDEOSDK_ERR_DEF ret, String customFlag);

        @Deprecated
        void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF err);
        @Deprecated
        void svrRecContentsChanged();

        @Deprecated
        void startSvrMixerFailed(CRVIDEOSDK_ERR_DEF rslt);
        @Deprecated
        void svrMixerStateChanged(String mixerId, MIXER_STATE state, CRVIDEOSDK_ERR_DEF err);
        @Deprecated
        void svrMixerOutputInfo(MixerOutputInfo info);
        @Deprecated
        void svrMixerOutputInfo(String info);
        @Deprecated
        void svrMixerCfgChanged();

        /**
         * Local mixer events are identified by a mixer ID string, the same ID given to
         * createLocMixer.
         */
        void locMixerStateChanged(String mixerId, MIXER_STATE state);
        void locMixerOutputInfo(String mixerId, String nameOrUrl, MixerOutputInfo info);

        void setNickNameRsp(CRVIDEOSDK_ERR_DEF rslt, String userID, String nickname);
        void notifyNickNameChanged(String userID, String oldNickname, String newNickname);

        /**
         * @deprecated
         */
        @Deprecated
        void notifyMainVideoChanged();
        void openVideoRslt(String userID, boolean bSuccess);

        /**
         * @deprecated
         */
        @Deprecated
        void notifySwitchToPage(MAIN_PAGE nMainPage, SubPage subPage);

        void startScreenShareRslt(CRVIDEOSDK_ERR_DEF rslt);
        void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF rslt);
        void notifyScreenShareStarted();
        void notifyScreenShareStopped();

        void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF rslt);
        void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF rslt);
        void notifyScreenMarkStarted();
        void notifyScreenMarkStopped();
        void enableOtherMark(boolean bEnable);

        void sendAllMarkData(ArrayList<ScreenMarkData> markDatas);
        void sendMarkData(ScreenMarkData markData);
        void delMarkData(List<String> markIds, String userID);
        void clearAllMarks();

        void notifyInitBoardList(List<String> boardIds);
        void notifyCreateBoard(BoardInfo boardInfo, String userID);
        void notifyCloseBoard(String boardId, String userID);
        void notifyCurrentBoard(String boardId, String userID);
        void notifyBoardExinfoUpdated(String boardId, String exKey, String exVal);

        @Deprecated
        void sendIMmsgRlst(String sMessage, CRVIDEOSDK_ERR_DEF rslt, String guid);
        @Deprecated
        void notifyIMmsg(String userID, String sMessage, int skContentType);

        void notifyGiveCtrlRight(String userID, String ctrlUserID);
        void notifyReleaseCtrlRight(String userID, String ctrlUserID);
        void notifyMediaVolumeChanged(int volume);

        void notifyAllAudioClose(String userID);
        void notifyAudioPCMData(int sessionID, byte[] pcmData);

        /**
         * @deprecated
         */
        @Deprecated
        void lockRoomRslt(final boolean bLock, final CRVIDEOSDK_ERR_DEF rslt);
        /**
         * @deprecated
         */
        @Deprecated
        void notifyLockRoomFail(final boolean bLock);
        /**
         * @deprecated
         */
        @Deprecated
        void notifyRoomStateChanged(boolean bLocked);
        void kickoutRslt(CRVIDEOSDK_ERR_DEF rslt, final String userID);
        /**
         * @deprecated
         */
        @Deprecated
        void notifyVideoWallMode(VIDEO_WALL_MODE nMode);

        void notifyMediaOpened(int duration, Size mediaSize);
        void notifyMediaStart(String playID);
        void notifyMediaData(String playID, int playPos);
        void notifyMediaPause(String playID, boolean bPause);
        void notifyMediaStop(String playID, MEDIA_STOP_REASON reason);

        void notifyMeetingCustomMsg(String userID, String msg);
        void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF rslt, String customFlag);

        void notifyVideoData(UsrVideoId videoId, long timestamp);
        void notifyScreenShareData(String userID, Rect area, Size size);
        void notifyVideoStreamStatic(VideoStreamStatic staticInfo);

        void notifySpeakerChanged(int speakerId);
        void audioDevChanged();
        void videoDevChanged(String userID);
        void recordStateChanged(int micVolume);
        void recordErr(CRVIDEOSDK_ERR_DEF err);

        void defVideoChanged(String userID, short videoID);

        void createCloudMixerFailed(String cfg, CRVIDEOSDK_ERR_DEF err);
        void cloudMixerStateChanged(String mixerID, String taskID, MIXER_STATE state, String err);
        void cloudMixerInfoChanged(String mixerInfo);
        void cloudMixerOutputInfoChanged(String taskID, String outputInfo);

        void uploadRecordFileSuccess(String localPath, String remotePath);
        void uploadRecordFileErr(String localPath, int errCode);
        void notifyRecordFileUploadProgress(String localPath, int percent);
        void cancelUploadRecordFileErr(int errCode);
        void notifyRecordFileStateChanged(String localPath, RECORD_FILE_STATE state);

        void getNetDiskFileListRslt(ArrayList<FileInfo> fileList);
        void notifyNetDiskTransforProgress(String fileId, int progress, boolean isUpload);
        void notifyNetDiskFileDeleteRslt(String fileId, boolean success);
        void getNetDiskSummaryRslt(DiskSummary summary);

        void listNetDiskDocFileRslt(String fileId, CRVIDEOSDK_ERR_DEF err, NetDiskDocDir dirInfo);
        void getNetDiskDocFilePageInfoRslt(String fileId, CRVIDEOSDK_ERR_DEF err, NetDiskDocFilePageInfo pageInfo);
        void notifyNetDiskDocFileTrsfProgress(String fileId, int progress);
        void deleteNetDiskDocFileRslt(String fileId, CRVIDEOSDK_ERR_DEF err);
    }
    /**
     * Handler from ThreadHandler.createHandler. It runs the view drawing and bitmap hand-off
     * posted by both setCustomizeScreenImg overloads and by setPicResource(resID, view,
     * expectSize).
     */
    private Handler mMeetingHandler;
    /**
     * Handler on the main looper. It is only used to clear mUpatingCustomizeScreen once posted
     * screen work has finished.
     */
    private Handler mMainHandler;

    /**
     * Created lazily inside getInstance and null until the first call.
     */
    private static QualerexVideoMeeting mInstance = null;
    /**
     * Also serves as the lock object for getInstance, so it must not be reassigned while instances
     * may still be created.
     */
    private static String TAG = "QualerexVideoMeeting";

    /**
     * 获取CloudroomVideoMeeting单例
     * @return QualerexVideoMeeting实例
     */
    public static QualerexVideoMeeting getInstance()
    {
        // Locking on TAG makes the null check and creation one step, so concurrent first calls
        // build a single instance. The return after the block hands back whatever was set inside
        // it.
        synchronized (TAG)
        {
            if(mInstance == null)
            {
                mInstance = new QualerexVideoMeeting();
            }
        }

        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to build the object; both handlers are created here
     * once, together with the single instance.
     */
    private QualerexVideoMeeting()
    {
        mMeetingHandler = ThreadHandler.createHandler("VideoMeeting");

        mMainHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Holds only the callback set through setMeetingCallBack, so that the next such call can
     * unregister it. Callbacks added directly with registerCallback are not stored here and are
     * unaffected.
     */
    private QualerexVideoCallback mCallback = null;

    native void setCallback(QualerexVideoCallback callback);

    /**
     * 设置接收SDK回调的callback，apk中需要实现CloudroomVideoCallback接口
     * @deprecated
     * @param  callback  QualerexVideoCallback实例
     */
    @Deprecated
    public void setMeetingCallBack(QualerexVideoCallback callback)
    {
        // The old legacy callback is unregistered before the new one is registered. Passing the
        // same instance again therefore removes and re-adds it, and passing null leaves no legacy
        // callback registered.
        if(mCallback != null)
        {
            unregisterCallback(mCallback);
        }
        if(callback != null)
        {
            registerCallback(callback);
        }
        mCallback = callback;
    }

    /**
     * 注册回调
     * @param  callback  QualerexVideoCallback实例
     */
    public void registerCallback(QualerexVideoCallback callback)
    {
        // Delegates to the MeetingCallback singleton; this class keeps no list of its own beyond
        // mCallback.
        MeetingCallback.getInstance().registerCallback(callback);
    }
    /**
     * 注销回调
     * @param  callback  QualerexVideoCallback实例
     */
    public void unregisterCallback(QualerexVideoCallback callback)
    {
        MeetingCallback.getInstance().unregisterCallback(callback);
    }

    /**
     * 进入某一具体的会议(会议号)，须在主线程调用
     * @param  meetID  会议号
     */
    public void enterMeeting(int meetID)
    {
        // Off the main thread the call only logs a warning and returns, so nothing reaches the
        // native enter request.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CRLog.w("enterMeeting, Please call in the main thread!");
            return;
        }

        enterMeeting1(meetID);
    }
    /**
     * Native entry behind enterMeeting(int), reached only after the main-thread check.
     */
    private native void enterMeeting1(int meetID);

    /**
     * 以某一特定身份进入会议
     * @deprecated
     * @param  meetID  会议号
     * @param  userName  登录用户名
     * @param  password  登录密码
     * @param  nickName  昵称
     */
    @Deprecated
    public native void enterMeeting(int meetID, String userName, String password, String nickName);

    /**
     * 离开会议，须在主线程调用
     */
    public void exitMeeting()
    {
        // Same main-thread guard as enterMeeting; an off-thread call leaves the meeting and all
        // Java-side board state untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            CRLog.w("exitMeeting, Please call in the main thread!");
            return;
        }

        // Java-side whiteboard views and UI helper state are cleared before the native exit runs.
        // All of this happens on the main thread that the check above guarantees.
        WBMgrHelper.getInstance().clearBoardView();
        SDKUIHelper.getInstance().exitMeeting();

        exitMeetingN();
    }
    private native void exitMeetingN();

    /**
     * 获取当前房间的成员列表
     * @return 所有的成员信息列表
     */
    public ArrayList<MemberInfo> getAllMembers()
    {
        // The native overload fills a fresh list, so each call returns a new list that the caller
        // may keep or modify.
        ArrayList<MemberInfo> allMembers = new ArrayList<MemberInfo>();
        getAllMembers(allMembers);
        return allMembers;
    }

    private native void getAllMembers(ArrayList<MemberInfo> allMembers);

    /**
     * 根据ID获取某一成员的信息
     * @param  userID  用户ID
     * @return 某一成员的信息
     */
    public MemberInfo getMemberInfo(String userID)
    {
        // The native call fills memberInfo and returns false when it has nothing for userID. In
        // that case the object is dropped and the caller gets null, so results must be
        // null-checked.
        MemberInfo memberInfo = new MemberInfo();
        if(getMemberInfo(userID, memberInfo))
        {
            return memberInfo;
        }

        return null;
    }
    private native boolean getMemberInfo(String userID, MemberInfo memberInfo);

    public native boolean isUserInMeeting(String userID);

    /**
     * 获取音频方面的配置信息
     * @see AudioCfg
     * @return 音频配置信息
     */
    public AudioCfg getAudioCfg()
    {
        AudioCfg audioCfg = new AudioCfg();
        getAudioCfg(audioCfg);
        return audioCfg;
    }

    private native void getAudioCfg(AudioCfg audioCfg);

    /**
     * 设置音频方面的配置信息
     * @see AudioCfg
     * @param  config
     */
    public native void setAudioCfg(AudioCfg config);

    /**
     * 返回该用户当前的麦状态
     * @see ASTATUS
     * @param  userID
     * @return 用户麦状态
     **/
    public ASTATUS getAudioStatus(String userID)
    {
        // Maps the native int to an ASTATUS by ordinal. Zero, negative values and values at or
        // beyond the constant count all fall back to the first constant. With three constants, 2
        // gives values[2] while 3 or -1 give values[0].
        int value = getAudioStatusInt(userID);
        ASTATUS[] values = ASTATUS.values();
        if(value <= 0 || value >= values.length){
            return values[0];
        }
        return values[value];
    }

    private native int getAudioStatusInt(String userID);

    /**
     * 返回该用户当前的视频状态
     * @see VSTATUS
     * @param  userID
     * @return 用户视频状态
     */
    public VSTATUS getVideoStatus(String userID)
    {
        // Same ordinal mapping as getAudioStatus, applied to VSTATUS; out-of-range input yields
        // its first constant.
        int value = getVideoStatusInt(userID);
        VSTATUS[] values = VSTATUS.values();
        if(value <= 0 || value >= values.length){
            return values[0];
        }
        return values[value];
    }

    private native int getVideoStatusInt(String userID);

    /**
     * 获取某一成员的视频图像
     * @param usrVideoID
     * @param fmt
     * @return 某一视频的帧数据
     *
     * @see VideoFrame
     */
    public VideoFrame getVideoImg(UsrVideoId usrVideoID, VIDEO_FORMAT fmt)
    {
        // Requests the frame with a 0 by 0 size in the given format, through the three-argument
        // overload.
        return getVideoImg(usrVideoID, new Size(0,0), fmt);
    }

    /**
     * 获取某一成员的视频图像
     * @param usrVideoID
     * @param requestSize 期望获取的图像宽高
     * @return 某一视频的帧数据
     *
     * @see VideoFrame
     */
    public VideoFrame getVideoImg(UsrVideoId usrVideoID, Size requestSize){
        // The format defaults to VFMT_YUV420P.
        return getVideoImg(usrVideoID, requestSize, VIDEO_FORMAT.VFMT_YUV420P);
    }

    /**
     * 获取某一成员的视频图像
     * @param usrVideoID
     * @param requestSize 期望获取的图像宽高
     * @param fmt 图像格式
     * @return 某一视频的帧数据
     *
     * @see VideoFrame
     */
    public VideoFrame getVideoImg(UsrVideoId usrVideoID, Size requestSize, VIDEO_FORMAT fmt){
        // Width, height and format are preset in the frame and passed to the native call, which
        // fills the same object. A false result yields null instead of the partly set frame.
        VideoFrame vf = new VideoFrame();
        vf.frameWidth = requestSize.width;
        vf.frameHeight = requestSize.height;
        vf.fmt = fmt;

        if (getVideoImg(usrVideoID , vf)){
            return vf;
        }else{
            return null;
        }
    }

    /**
     * 获取某一成员的视频图像
     * @param usrVideoID
     * @return 某一视频的帧数据
     *
     * @see VideoFrame
     */
    public VideoFrame getVideoImg(UsrVideoId usrVideoID)
    {
        // Leaves the frame's size and format at VideoFrame's own defaults, unlike the overloads
        // above that set them.
        VideoFrame vf = new VideoFrame();
        if (getVideoImg(usrVideoID , vf)){
            return vf;
        }else{
            return null;
        }
    }
    /**
     * Package-private, so other classes in this package can call it with a frame they prepared
     * themselves.
     */
    native boolean getVideoImg(UsrVideoId usrVideoID ,VideoFrame vf);

    public native Bitmap getVideoBitmap(UsrVideoId usrVideoID);

    /**
     * 获取某一成员的视频图像
     * @param usrVideoID
     * @return 某一视频的帧数据
     */
    VideoFrame getVideoPrivImg(UsrVideoId usrVideoID)
    {
        // Package-private variant following the same fill-or-null pattern as getVideoImg.
        VideoFrame vf = new VideoFrame();
        if (getVideoPrivImg(usrVideoID , vf)){
            return vf;
        }else{
            return null;
        }
    }
    private native boolean getVideoPrivImg(UsrVideoId usrVideoID ,VideoFrame vf);

    /**
     * 切换到指定的主页面及子页面
     * @deprecated
     * @param pageNo 要切换到的主页面
     * @param subPage 要切换到的子页面
     */
    @Deprecated
    public native void switchToPage(MAIN_PAGE pageNo, SubPage subPage);

    /**
     * 获取当前的主页面
     * @deprecated
     */
    @Deprecated
    public MAIN_PAGE getCurrentMainPage() {
        // Same ordinal fallback as getAudioStatus: zero or out-of-range values give the first
        // MAIN_PAGE constant.
        int value = getCurrentMainPageInt();
        MAIN_PAGE[] values = MAIN_PAGE.values();
        if(value <= 0 || value >= values.length){
            return values[0];
        }
        return values[value];
    }

    @Deprecated
    private native int getCurrentMainPageInt();

    /**
     * 获取当前的视频墙模式
     * @deprecated
     */
    @Deprecated
    public native VIDEO_WALL_MODE getVideoWallMode();

    @Deprecated
    public SubPage getCurrentSubPage() {
        SubPage subPage = new SubPage();

        // Null when the native side reports no current sub-page; otherwise the filled object.
        return !getCurrentSubPage(subPage) ? null: subPage;
    }

    @Deprecated
    private native boolean getCurrentSubPage(SubPage subPage);

    //--------------------------- video -----------------------------------

    /**
     * 获取会议里所有可查看的视频列表
     * @see UsrVideoId
     * @return
     */
    public ArrayList<UsrVideoId> getWatchableVideos(){
        // A new list per call, filled by the private native overload.
        ArrayList<UsrVideoId> videoIdList = new ArrayList<UsrVideoId>();
        getWatchableVideos(videoIdList);
        return videoIdList;
    }
    private native void getWatchableVideos(ArrayList<UsrVideoId> videoList);

    public native ArrayList<UsrVideoInfo> getAllVideoInfo(String userID);

    public CRVIDEOSDK_ERR_DEF updateVirtualBKImage(UsrVideoId userVideoID, Rect frmArea) {
        return updateVirtualBKImage1(userVideoID, frmArea);
    }
    private native CRVIDEOSDK_ERR_DEF updateVirtualBKImage1(UsrVideoId userVideoID, Rect frmArea);

    /**
     * 获取是否支持某一种虚拟背景
     * @param virtualBgType 虚拟背景类型
     * @return
     * @see VIRTUALBK_TYPE
     */
    public native boolean bSupportVirtualBackground(VIRTUALBK_TYPE virtualBgType);

    public native void setLocVideoAttributes(short devID, VideoAttributes videoAttributes);
    public native VideoAttributes getLocVideoAttributes(short devID);

    public native void setLocalVideoParam(short devID, String key, String value);
    public native String getLocalVideoParams(short devID);

    /**
     * 创建自定义视频设备
     * @param camName 设备名称
     * @param pixFmt 视频格式
     * @param width 宽
     * @param height 高
     * @param strParams
     * @return 视频设备id
     */
    public short createCustomVideoDev(String camName, VIDEO_FORMAT pixFmt, int width, int height, String strParams){
        // The enum crosses to native code as its value() int rather than its ordinal, so the two
        // must not be assumed equal.
        return createCustomVideoDev(camName, pixFmt.value(), width, height, strParams);
    }
    private native short createCustomVideoDev(String camName, int pixFmt, int width, int height, String strParams);

    public native void inputCustomVideoDat(short devId, byte[] videoDat, int videoDatLen);
    public native void destroyCustomVideoDev(short devId);

    public native void giveCtrlRight(String userID);
    public native void releaseCtrlRight(String userID);

    /**
     * 设置某一成员默认访问的视频设备
     * @param userID 用户ID
     * @param devID 设备ID
     */
    public native void setDefaultVideo(String userID, short devID);
    /**
     * 获取某一成员默认访问的视频设备
     * @param userID  用户ID
     * @return 默认访问的视频设备id
     */
    public native short getDefaultVideo(String userID);

    /**
     * 设置某一成员是否同时采用多摄像头
     * @param userID  用户ID
     * @param bEnable 是否启用多流
     */
    public native void setEnableMutiVideo(String userID, boolean bEnable);
    /**
     * 获取某一成员是否同时采用多摄像头
     * @param userID  用户ID
     * @return 是否启用多摄像头
     */
    public native boolean getEnableMutiVideo(String userID);

    public native boolean hasStartDress();
    private native void setVideoDressFrame1(Bitmap bitmap);

    public native VideoEffects getVideoEffects();
    public native void setVideoEffects(VideoEffects config);

    public native VirtualBkCfg getVirtualBackground();
    public native CRVIDEOSDK_ERR_DEF setVirtualBackground(VirtualBkCfg config);

    /**
     * 设置是否开启视频磨皮
     * @param bEnable 是否开启磨皮
     */
    public native void setVideoBlur(boolean bEnable);

    /**
     * 获取是否开启视频磨皮
     * @return
     */
    public native boolean getVideoBlur();

    public native VideoCfg getVideoCfg();
    public native void setVideoCfg(VideoCfg config);

    public native void setSpecialDeviceCode(int deviceCode);

    // ------------------------- player -----------------------------------
    /**
     * 获取当前回放媒体文件的信息
     * @return
     */
    public MediaInfo getMediaInfo(){
        // Null when the native call reports no media information; otherwise the filled object.
        MediaInfo info = new MediaInfo();
        if (getMediaInfo(info)){
            return info;
        }else{
            return null;
        }
    }
    private native boolean getMediaInfo(MediaInfo info);

    public RawFrame getMediaImg(String playId) {
        // Fills a new frame for the given play ID, returning null when the native call reports
        // failure.
        RawFrame rawFrm = new RawFrame();
        if (getMediaImg(playId, rawFrm)){
            return rawFrm;
        }else{
            return null;
        }
    }
    native boolean getMediaImg(String playId, RawFrame rawFrm);

    public VideoCfg getMediaCfg() {
        // The native getter has no success flag, so a config is always returned; any field it does
        // not fill keeps VideoCfg's default.
        VideoCfg config = new VideoCfg();
        getMediaCfg(config);
        return config;
    }
    private native void getMediaCfg(VideoCfg config);
    public native boolean setMediaCfg(VideoCfg config);

    /**
     * 开始播放指定媒体文件
     * @param srcFilePath 媒体文件路径
     * @param localPlay 是否从纯本地播放
     */
    public void startPlayMedia(String srcFilePath, boolean localPlay) {
        // saveToShare defaults to false.
        startPlayMedia(srcFilePath, localPlay, false);
    }
    public native void startPlayMedia(String srcFilePath, boolean localPlay, boolean saveToShare);
    public native void stopPlayMedia();
    public native void pausePlayMedia(boolean bPause);
    public native void setMediaPlayPos(int timeStamp);
    public native void setMediaVolume(int volume);
    public native int getMediaVolume();

    public native void playbackRecordFile(String filePath);

    /**
     * 获取本地 media 路径下所有的文件
     * @return
     */
    public ArrayList<String> getAllFilesInMediaPath(){
        // Fills a new list of file names through the native overload.
        ArrayList<String> res = new ArrayList<String>();
        getAllFilesInMediaPath(res);
        return res;
    }
    private native void getAllFilesInMediaPath(ArrayList<String> res);

    // ------------------------- recorder -----------------------------------
    /**
     * 设置录制的视频列表
     * @param contents 录制内容列表
     */
    public native void setRecordVideos(ArrayList<RecContentItem> contents);
    @Deprecated
    public native void updateSvrRecordContents(ArrayList<RecContentItem> rslt);
    @Deprecated
    private native RECORD_STATE getSvrRecordState();
    /**
     * 开启服务端录制
     * @deprecated
     * @param recCfg 录制配置
     * @param contents 录制内容列表
     * @see RecordCfg
     */
    @Deprecated
    public native void startSvrRecording(RecordCfg recCfg, ArrayList<RecContentItem> contents);
    @Deprecated
    public native void stopSvrRecording();
    public native int recordDuration();

    public native boolean startRecording(RecordCfg recCfg);
    public native void stopRecording();
    public native int recordFileSize();
    public native int addFileToRecordMgr(String recordFileName, String recIDMark);
    public native void removeFromFileMgr(String filePath);
    public native void setRecordFileEncrypt(boolean encrypt);

    public ArrayList<RecordFileShow> getAllRecordFiles() {
        // Same fill-a-new-list pattern as getAllMembers.
        ArrayList<RecordFileShow> recordFiles = new ArrayList<RecordFileShow>();
        getAllRecordFiles(recordFiles);
        return recordFiles;
    }
    private native void getAllRecordFiles(ArrayList<RecordFileShow> recordFiles);

    // ------------------ mixer ------------------------
    /**
     * @deprecated
     */
    @Deprecated
    public native MIXER_STATE getSvrMixerState();

    /**
     * 开始服务器混音/播放合成
     * @deprecated
     * @see MixerOutputInfo
     */
    @Deprecated
    private native CRVIDEOSDK_ERR_DEF startSvrMixerObj(Map<String, MixerCfg> mutiMixerCfgs,
                                                      Map<String, ArrayList<MixerCotent>> mutiMixerContents,
                                                      Map<String, ArrayList<MixerOutPutCfg>> mutiMixerOutputs);

    @Deprecated
    public native CRVIDEOSDK_ERR_DEF startSvrMixer(String mutiMixerCfgJson,
                                                   String mutiMixerContentsJson,
                                                   String mutiMixerOutputsJson);

    @Deprecated
    public CRVIDEOSDK_ERR_DEF startSvrMixer(Map<String, MixerCfg> mutiMixerCfgs,
                                            Map<String, ArrayList<MixerCotent>> mutiMixerContents,
                                            Map<String, ArrayList<MixerOutPutCfg>> mutiMixerOutputs) {
        // The map overload forwards to the private object-taking native method; the String
        // overload above takes the same three parts as JSON text.
        return startSvrMixerObj(mutiMixerCfgs, mutiMixerContents, mutiMixerOutputs);
    }

    /**
     * 停止服务器混音/播放合成
     * @deprecated
     */
    @Deprecated
    public native void stopSvrMixer();

    /**
     * 更新混音参数
     * @deprecated
     */
    @Deprecated
    private native CRVIDEOSDK_ERR_DEF updateSvrMixerContentObj(Map<String, ArrayList<MixerCotent>> mutiMixerContents);

    @Deprecated
    public native CRVIDEOSDK_ERR_DEF updateSvrMixerContent(String mutiMixerContentsJson);

    /**
     * 更新混音内容
     * @deprecated
     * @param mutiMixerContents 混音内容
     */
    @Deprecated
    public CRVIDEOSDK_ERR_DEF updateSvrMixerContent(Map<String, ArrayList<MixerCotent>> mutiMixerContents) {
        // Forwards the map form to the private native method; the String overload takes the
        // contents as JSON.
        return updateSvrMixerContentObj(mutiMixerContents);
    }

    // ----------------Cloud Mixer-----------------------------------

    /**
     * 创建云端混音任务
     * @param cfg 云端混音配置
     * @return
     */
    public native String createCloudMixer(String cfg);
    public native void destroyCloudMixer(String mixerId);
    public native String getCloudMixerInfo(String mixerId);
    public native String getAllCloudMixerInfo();
    /**
     * 更新云端混音内容
     * @param mixerId 云端混音id
     * @param content 云端混音混图内容
     * @return
     */
    public native CRVIDEOSDK_ERR_DEF updateCloudMixerContent(String mixerId, String content);

    // ---------------- Local Mixer -------------------------------

    /**
     * 创建本地混图任务
     * @param mixerId 本地混图id
     * @param cfg 本地混音配置
     * @param mixerContents 本地混图内容
     * @return
     */
    public native CRVIDEOSDK_ERR_DEF createLocMixer(String mixerId, MixerCfg cfg, ArrayList<MixerCotent> mixerContents);
    public native void destroyLocMixer(String mixerId);
    /**
     * 更新本地混图内容
     * @param mixerId 本地混图id
     * @param mixerContents 本地混图混图内容
     * @return
     */
    public native CRVIDEOSDK_ERR_DEF updateLocMixerContent(String mixerId, ArrayList<MixerCotent> mixerContents);
    /**
     * 增加本地混图输出
     * @param mixerId 本地混图id
     * @param outputs 本地混图输出
     * @return
     */
    public native CRVIDEOSDK_ERR_DEF addLocMixerOutput(String mixerId, ArrayList<MixerOutPutCfg> outputs);
    /**
     * 移除本地混图输出
     * @param mixerId 本地混图id
     * @param id 本地混图输出id
     * @return
     */
    public native void rmLocMixerOutput(String mixerId, ArrayList<String> id);
    public native MIXER_STATE getLocMixerState(String mixerId);

    // ---------------- screen share -------------------------------------
    /**
     * 获取屏幕共享配置
     * @see ScreenShareCfg
     * @return 屏幕共享配置
     */
    public ScreenShareCfg getScreenShareCfg()
    {
        // The native call fills a fresh config with no success flag, so a config object is always
        // returned.
        ScreenShareCfg config = new ScreenShareCfg();
        getScreenShareCfg(config);
        return config;
    }
    private native void getScreenShareCfg(ScreenShareCfg config);

    /**
     * 设置屏幕共享配置
     * @param config 屏幕共享配置
     */
    public native void setScreenShareCfg(ScreenShareCfg config);

    /**
     * ScreenCaptureService.mCallback is a static field, so this replaces any callback set earlier
     * for every caller. It is assigned before the native start so it is in place when sharing
     * begins.
     */
    public void startScreenShare(ScreenCaptureService.ScreenCallback callback) {
        // Add your callback to {@see ScreenCaptureService}.
        ScreenCaptureService.mCallback = callback;
        // Start screen share.
        startScreenShare();

    }
    /**
     * 开始屏幕共享
     */
    public native void startScreenShare();
    /**
     * 停止屏幕共享
     */
    public native void stopScreenShare();
    public native boolean isScreenShareStarted();
    public native String getScreenSharer();
    public native boolean isCustomizeCatchScreen();
    public native void setCustomizeCatchScreen(boolean bCustomize);
    public native Size getSupportMaxScreenSize();
    public RawFrame getShareScreenDecodeImg() {
        RawFrame rawFrm = new RawFrame();
        // Null when the native call has no decoded shared-screen frame to give.
        if (getShareScreenDecodeImg(rawFrm)){
            return rawFrm;
        }else{
            return null;
        }
    }

    native boolean getShareScreenDecodeImg(RawFrame rawFrame);

    private native void setCustomizeScreenBitmap(Bitmap imgBmp);
    /**
     * Busy flag for custom screen updates. It is set when a render is queued and cleared from the
     * main looper once that render ends. While it is set, new updates from either
     * setCustomizeScreenImg overload are dropped, not queued.
     */
    private boolean mUpatingCustomizeScreen = false;
    public void setCustomizeScreenImg(final View view){
        // A request arriving while an earlier one is still pending returns at once, so frames are
        // skipped rather than piled up on the handler.
        if(mUpatingCustomizeScreen){
            return;
        }
        if(view == null){
            return;
        }
        // The size is read now, on the calling thread; the posted task reuses these values and
        // does not read the view's size again.
        final int width = view.getWidth();
        final int height = view.getHeight();
        // A view that is not laid out yet has zero size, and createBitmap cannot take a zero
        // dimension, so nothing is queued and the flag stays clear.
        if (width <= 0 || height <= 0){
            return;
        }

        mUpatingCustomizeScreen = true;
        // Queried on the calling thread before posting; a null or unusable result is replaced
        // inside the task.
        final Size size = getSupportMaxScreenSize();
        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    Size ssize = size;
                    // Any missing, non-positive or over-1280 limit is replaced as a whole by 1280
                    // by 1280. A reported 1920 by 1080, for example, becomes 1280 by 1280, not
                    // 1280 by 1080.
                    if (ssize == null || ssize.width <=0 || ssize.height <=0 || ssize.width > 1280 || ssize.height > 1280) {
                        ssize = new Size(1280, 1280);
                    }
                    // Ratios of the limit to the view size; a ratio below 1 means the view is
                    // larger than the limit on that axis.
                    float dWidchgfactor = ((float) ssize.width / width);
                    float dHchgfactor = (float)ssize.height / height;
                    float scalechgfactor = 1;
                    // Only shrinks: if either axis is too large, the smaller ratio is used for
                    // both, which keeps the aspect ratio. A 1920 by 1080 view with a 1280 limit
                    // gives 0.667 and 1.185, so 0.667 is used and the output is 1280 by 720. An
                    // 800 by 600 view keeps scale 1.
                    if (dWidchgfactor < 1 || dHchgfactor < 1){
                        if (dWidchgfactor > dHchgfactor){
                            scalechgfactor = dHchgfactor;
                        }else{
                            scalechgfactor = dWidchgfactor;
                        }
                    }
                    // The int cast truncates, so a product such as 719.9 becomes 719.
                    Size outSize = new Size((int)(width*scalechgfactor), (int)(height*scalechgfactor));
                    Bitmap bmp = Bitmap.createBitmap(outSize.width, outSize.height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    // Scaling the canvas makes view.draw render the whole view into the smaller
                    // bitmap. The translate cancels the view's scroll offset so the visible
                    // content starts at the bitmap origin.
                    canvas.scale(scalechgfactor, scalechgfactor);
                    canvas.translate(-view.getScrollX(), -view.getScrollY());
                    view.draw(canvas);
                    // The bitmap is recycled as soon as the native call returns, so each frame
                    // gets its own allocation.
                    setCustomizeScreenBitmap(bmp);
                    bmp.recycle();
                }catch (Exception e){
                    CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
                }
                // The reset goes through the main looper rather than being done on the meeting
                // handler directly.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpatingCustomizeScreen = false;
                    }
                });
            }
        });
    }

    /**
     * Takes ownership of the bitmap once queued: the task recycles it, so the caller must not use
     * it after a successful call. A null bitmap or a busy flag returns without touching it,
     * leaving it with the caller.
     */
    public void setCustomizeScreenImg(final Bitmap bitmap){
        if(bitmap == null){
            return;
        }
        if(mUpatingCustomizeScreen){
            return;
        }
        mUpatingCustomizeScreen = true;
        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) //这里判断bitmap格式参数，如果不是ARGB_8888格式的，JNI处主播那里就直接不显示
                    {
                        // The ARGB_8888 copy is recycled right after the native call; the original
                        // bitmap is recycled below in both branches.
                        Bitmap bmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        setCustomizeScreenBitmap(bmp);
                        bmp.recycle();
                    }
                    else
                    {
                        setCustomizeScreenBitmap(bitmap);
                    }
                    bitmap.recycle();
                }catch (Exception e){
                    CRLog.w("setCustomizeScreenImg ex:" + e.getMessage());
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mUpatingCustomizeScreen = false;
                    }
                });
            }
        });
    }

    public native void getAudioDeviceName(ArrayList<String> inputDeviceNameList, ArrayList<String> outputDeviceNameList);

    public native boolean setMicVolumeScaling(int iScaling);
    public native boolean setSpeakerVolumeScaling(int iScaling);
    public native int getAudioDelayOffset();
    public native void setAudioDelayOffset(int offset);

    public native void setAudioFrameObserver(AudioFrameObserver observer);
    public native boolean startGetAudioPCM(int nScale, int channels, String mixerName);
    public native void stopGetAudioPCM(int sessionID);

    public native int getMicEnergy(String userId);
    public native void setAudioSubscribeMode(ASUBSCRIB_MODE audioSubscribeMode);
    public native void setAudioSubscribeListForSeparateMode(ASUBSCRIB_LISTTYPE listType, List<String> userIds);

    //-------------- file transport -------------------------
    public native void setFileUploadRate(int kBps);
    public native void setFileDownloadRate(int kBps);

    public native void uploadRecordFile(String localPath, String upToFileName);
    /**
     * Passes an empty string as the remote file name.
     */
    public void uploadRecordFile(String localPath) {
        uploadRecordFile(localPath, "");
    }
    public native void cancelUploadRecordFile(String localPath);

    public native void uploadNetDiskFile(String localPath, String remoteDir);
    public native void cancleNetDiskFile(String fileId);
    public native void downloadNetDiskFile(String fileId, String savePath);
    public native void getNetDiskFileList();
    public native void setNetDiskTransportPause(String fileId, boolean pause);
    public native void deleteNetDiskFile(String fileId);
    public native void getNetDiskSummary();
    public native String makeNetDiskFileID(int pinCode, String streamId);

    public native void setSpeakerMute(boolean bMute);
    public native boolean getSpeakerMute();

    public native void uploadDocFileToNetDisk(String localPath, String remoteDir);
    public native void listNetDiskDocFile(String fileId);
    public native void deleteNetDiskDocFile(String fileId);
    public native void cancelTransforNetDiskDocFile(String fileId);
    public native void downloadNetDiskDocFile(String fileId, String savePath);
    public native void downloadNetDiskDocFilePage(String fileId, String savePath);
    public native void getNetDiskDocFilePageInfo(String fileId);


    protected native void setWBHelper(WBMgrHelper wbMgrHelper);
    protected native void setWBCurrentPos(String boardID, float x, float y);
    protected native void setWBScale(String boardID, int scaleVal);
    protected native void moveShape(String boardID, int layerID, ArrayList<WBShapePos> shapePositions);
    protected native void addShape(String boardID, int layerID, WBShapeData shapeData);
    protected native void appendShapeDat(String boardID, int layerID, String shapeID, byte[] addData);
    protected native void modifyShapeAttr(String boardID, int layerID, String shapeID, String type);
    protected native void delShape(String boardID, HashMap<Integer, ArrayList<String> > shapeIDs);

    public native void watchVideos(ArrayList<UsrVideoId> videos);

    public native void openMic(String ruserID);
    public native void closeMic(String ruserID);
    public native void openVideo(String ruserID);

    public native void closeVideo(String ruserID);
    public native void kickout(String ruserID);

    private native void getMeetingAttrs(String tagNames, String cookie);
    public void getMeetingAttrs(List<String> tagNames, String cookie)
    {
        // The tag list becomes a JSON array string, the form the private native overload takes.
        JSONArray jsonArray = null;
        jsonArray = new JSONArray(tagNames);
        getMeetingAttrs(jsonArray.toString(), cookie);
    }

    public native void getMeetingAllAttrs(String cookie);

    private native void setMeetingAttrs(String attrs, String options, String cookie);
    public void setMeetingAttrs(HashMap<String,String> attrs, HashMap<String,Object> options, String cookie)
    {
        // Both maps are turned into JSON strings by CRJsonHelper and the cookie is passed through
        // unchanged. The attribute wrappers below follow the same pattern, with tag-name and
        // user-ID lists serialized as JSON string lists.
        String jsonParams = CRJsonHelper.stringMapToJsonStr(attrs);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        setMeetingAttrs(jsonParams, Options, cookie);
    }

    private native void addOrUpdateMeetingAttrs(String attrs, String options, String cookie);
    public void addOrUpdateMeetingAttrs(HashMap<String,String> attrs, HashMap<String,Object> options, String cookie)
    {
        String jsonParams = CRJsonHelper.stringMapToJsonStr(attrs);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        addOrUpdateMeetingAttrs(jsonParams, Options, cookie);
    }

    private native void delMeetingAttrs(String tagNames, String options, String cookie);
    public void delMeetingAttrs(List<String> tagNames, HashMap<String,Object> options, String cookie)
    {
        // Tag names are sent as a JSON list, and the option map is serialized separately.
        String jsonParams = CRJsonHelper.stringListToJsonStr(tagNames);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        delMeetingAttrs(jsonParams, Options, cookie);
    }

    private native void clearMeetingAttrs(String options, String cookie);
    public void clearMeetingAttrs(HashMap<String,Object> options, String cookie)
    {
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        clearMeetingAttrs(Options, cookie);
    }

    private native void setUserAttrs(String uID, String attrs, String options, String cookie);
    public void setUserAttrs(String uID, HashMap<String,String> attrs, HashMap<String,Object> options, String cookie)
    {
        // Same serialization as the meeting-level wrappers, with the target user ID passed first.
        String jsonParams = CRJsonHelper.stringMapToJsonStr(attrs);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        setUserAttrs(uID, jsonParams, Options, cookie);
    }

    private native void addOrUpdateUserAttrs(String uID, String attrs, String options, String cookie);
    public void addOrUpdateUserAttrs(String uID, HashMap<String,String> attrs, HashMap<String,Object> options, String cookie)
    {
        String jsonParams = CRJsonHelper.stringMapToJsonStr(attrs);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        addOrUpdateUserAttrs(uID, jsonParams, Options, cookie);
    }

    private native void delUserAttrs(String uID, String tagNames, String options, String cookie);
    public void delUserAttrs(String uID, List<String> tagNames, HashMap<String,Object> options, String cookie)
    {
        String jsonParams = CRJsonHelper.stringListToJsonStr(tagNames);
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        delUserAttrs(uID, jsonParams, Options, cookie);
    }

    private native void clearAllUserAttrs(String options, String cookie);
    public void clearAllUserAttrs(HashMap<String,Object> options, String cookie)
    {
        // Only options and cookie are sent; there is no user ID, unlike clearUserAttrs.
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        clearAllUserAttrs(Options, cookie);
    }

    private native void clearUserAttrs(String uID, String options,String cookie);
    public void clearUserAttrs(String uID, HashMap<String,Object> options, String cookie)
    {
        String Options = CRJsonHelper.objectMapToJsonStr(options);

        clearUserAttrs(uID, Options, cookie);
    }

    private native void getUserAttrs(String uIDs, String tagNames, String cookie);
    public void getUserAttrs(List<String> uIDs, List<String> tagNames, String cookie)
    {
        // Both lists are serialized separately; the native call takes the user IDs first and then
        // the tag names.
        String tagNames_ss = CRJsonHelper.stringListToJsonStr(tagNames);
        String uIDs_ss = CRJsonHelper.stringListToJsonStr(uIDs);

        getUserAttrs(uIDs_ss, tagNames_ss, cookie);
    }

    public native void setNickName(String userID, String nickname);
    public native String getNickName(String nUserID);
    public native String getMyUserID();
    public native String getCurrentBoard();
    public native void setCurrentBoard(String boardID);

    public native void startScreenMark();
    public native void stopScreenMark();
    public native void clearAllMarks();
    public native boolean isMarkedState();
    public native void enableOtherMark(boolean bEnable);
    public native boolean isEnableOtherMark();
    public native void sendMarkData(ScreenMarkData markData);
    public native void delMarkData(List<String> markIds);

    public ArrayList<BoardInfo> getAllBoard() {
        // Board data comes from the WBMgrHelper singleton on the Java side, not from a native
        // call.
        return WBMgrHelper.getInstance().getAllBoard();
    }

    public BoardInfo getBoardInfo(String boardID) {
        return WBMgrHelper.getInstance().getBoardInfo(boardID);
    }

    public native void createWhiteBoard(int width, int height, int pageCount, PageMode pageMode, String fileName);
    public native void closeBoard(String boardID);
    public native void updateBoardExInfo(String boardID, String exInfo);
    public native int getSpeakerVolume();
    public native boolean setSpeakerVolume(int volume);
    public native int getMicVolume();
    public native boolean setMicVolume(int volume);
    public native boolean getSpeakerOut();
    public native boolean setSpeakerOut(boolean bSpeakerOut);

    @Deprecated
    public native void lockRoom(boolean isLock);
    @Deprecated
    public native boolean isRoomLocked();
    public native void sendMeetingCustomMsg(String msg, String tagName);
    public native int getCurrentSvrTime();
    public native void setAllAudioClose();
    @Deprecated
    public String sendIMmsg(String msg, String toUserID) {
        // extInfo defaults to an empty string; the native method's String result is returned as
        // is.
        return sendIMmsg(msg, toUserID, "");
    }
    @Deprecated
    public native String sendIMmsg(String msg, String toUserID, String extInfo);
    @Deprecated
    public native void setVideoWallMode(VIDEO_WALL_MODE nMode);
    @Deprecated
    public native String getMainVideo();
    @Deprecated
    public native void setMainVideo(String userID);

    /**
     * A null bitmap is passed to the native call as is. Only a non-ARGB_8888 bitmap is copied, and
     * only that copy is recycled, so the caller's bitmap stays usable. Exceptions are printed and
     * swallowed.
     */
    public void setVideoDressFrame(Bitmap bitmap){
        try{
            Bitmap useBitmap = bitmap;
            boolean needRecycle = false;
            //这里判断bitmap格式参数，如果不是ARGB_8888格式的，JNI处主播那里就直接不显示
            if(useBitmap != null && useBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                useBitmap = useBitmap.copy(Bitmap.Config.ARGB_8888,true);
                needRecycle = true;
            }

            setVideoDressFrame1(useBitmap);

            if(needRecycle){
                useBitmap.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean setPicResource(String resID, String picturePath){
        // decodeFile gives null for a missing or unreadable file, and the Bitmap overload then
        // returns false.
        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
        return setPicResource(resID , bitmap);
    }

    /**
     * Unlike setCustomizeScreenImg(Bitmap), this leaves the caller's bitmap unrecycled and runs
     * synchronously on the calling thread.
     */
    public boolean setPicResource(String resID, Bitmap bitmap){
        boolean result = false;
        try{
            if (bitmap == null){
                return result;
            }
            Bitmap useBmp = bitmap;
            //这里判断bitmap格式参数，如果不是ARGB_8888格式的，JNI处主播那里就直接不显示
            if (useBmp.getConfig() != Bitmap.Config.ARGB_8888){
                useBmp = bitmap.copy(Bitmap.Config.ARGB_8888,true);
            }

            result =setPicResourceBitmap(resID, useBmp);
            // Reference comparison tells whether a converted copy was made; only that copy is
            // recycled.
            if (useBmp != bitmap){
                useBmp.recycle();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // False for a null bitmap, a failed conversion or native call, or a caught exception;
        // otherwise the native result.
        return result;
    }

    /**
     * Delegates with no expected size, so the render is capped at 1280 by 1280; the checks here
     * repeat those of the three-argument overload.
     */
    public boolean setPicResource(final String resID, final View view){
        if (view == null){
            return false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width <= 0 || height <= 0){
            return false;
        }
        return setPicResource(resID, view, null);
    }

    public boolean setPicResource(final String resID, final View view, final Size expectSize){
        if (view == null){
            return false;
        }
        final int width = view.getWidth();
        final int height = view.getHeight();
        if (width <= 0 || height <= 0){
            return false;
        }

        // Unlike the custom screen path there is no busy flag, so each call queues its own render
        // even if earlier ones are still pending.
        mMeetingHandler.post(new Runnable() {
            @Override
            public void run() {
                try{
                    // the view may have been resized before this runs
                    int viewWidth = view.getWidth();
                    int viewHeight = view.getHeight();
                    if (viewWidth <=0 || viewHeight <= 0){
                        // Returning here skips the render silently; the caller has already
                        // received true.
                        return;
                    }
                    Size size = expectSize;
                    // Same cap as setCustomizeScreenImg: any missing, non-positive or over-1280
                    // request becomes 1280 by 1280 as a whole.
                    if (size == null || size.width <=0 || size.height <=0 || size.width > 1280 || size.height > 1280) {
                        size = new Size(1280, 1280);
                    }
                    float dWidchgfactor = (float)size.width / viewWidth;
                    float dHchgfactor = (float)size.height / viewHeight;
                    float scalechgfactor = 1;
                    // Shrink-only, choosing the smaller ratio. A 2000 by 500 view with a 1280 by
                    // 1280 limit gives 0.64 and 2.56, so 0.64 is used and the bitmap is 1280 by
                    // 320.
                    if (dWidchgfactor < 1 || dHchgfactor < 1){
                        if (dWidchgfactor > dHchgfactor){
                            scalechgfactor = dHchgfactor;
                        }else{
                            scalechgfactor = dWidchgfactor;
                        }
                    }
                    Size outSize = new Size((int)(viewWidth*scalechgfactor), (int)(viewHeight*scalechgfactor));

                    Bitmap bmp = Bitmap.createBitmap(outSize.width, outSize.height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    canvas.scale(scalechgfactor, scalechgfactor);
                    canvas.translate(-view.getScrollX(), -view.getScrollY());
                    view.draw(canvas);
                    // The Bitmap overload's result is discarded, so a refusal there never reaches
                    // the caller. That overload does not recycle the bitmap, so it is recycled
                    // here.
                    setPicResource(resID , bmp);
                    bmp.recycle();
                }catch (Exception e){
                    CRLog.w("setPicResource resID:"+resID+" ex:" + e.getMessage());
                }

            }
        });
        // True only means the render was queued, not that the resource was set.
        return true;
    }

    private native boolean setPicResourceBitmap(String resID, Bitmap bitmap);
}
