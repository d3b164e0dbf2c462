package com.qualerex.cloudroomvideosdk;

import android.app.Notification;
import android.graphics.Rect;

import com.qualerex.cloudroomvideosdk.model.ASTATUS;
import com.qualerex.cloudroomvideosdk.model.BoardInfo;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_MEETING_DROPPED_REASON;
import com.qualerex.cloudroomvideosdk.model.DiskSummary;
import com.qualerex.cloudroomvideosdk.model.FileInfo;
import com.qualerex.cloudroomvideosdk.model.MAIN_PAGE;
import com.qualerex.cloudroomvideosdk.model.MEDIA_STOP_REASON;
import com.qualerex.cloudroomvideosdk.model.MIXER_STATE;
import com.qualerex.cloudroomvideosdk.model.MeetingAttr;
import com.qualerex.cloudroomvideosdk.model.MixerOutputInfo;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocDir;
import com.qualerex.cloudroomvideosdk.model.NetDiskDocFilePageInfo;
import com.qualerex.cloudroomvideosdk.model.RECORD_FILE_STATE;
import com.qualerex.cloudroomvideosdk.model.RECORD_STATE;
import com.qualerex.cloudroomvideosdk.model.ScreenMarkData;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.SubPage;
import com.qualerex.cloudroomvideosdk.model.UsrVideoId;
import com.qualerex.cloudroomvideosdk.model.VIDEO_WALL_MODE;
import com.qualerex.cloudroomvideosdk.model.VSTATUS;
import com.qualerex.cloudroomvideosdk.model.VideoStreamStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every callback here is empty, so an app subclasses this and overrides only the events it
 * handles. Anything not overridden is silently dropped. Overloads are separate methods: overriding
 * meetingDropped(reason) does not catch meetingDropped(). The same holds for the two
 * notifyMeetingAttrsChanged and the two svrMixerOutputInfo variants, so each form that may arrive
 * needs its own override.
 */
public class CRMeetingCallback implements QualerexVideoMeeting.QualerexVideoCallback {

    /**
     * 视频会议事件通知回调接口
     * 客户代码继承该接口，实现各种事件的响应函数
     */
    public CRMeetingCallback() {
    }

    /**
     * 自己成功登入会议室或登入失败通知
     *
     * @param code SDK错误码
     */
    @Override
    public void enterMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
    }

    /**
     * 输出麦克风采集的PCM数据
     */
    @Override
    public void notifyAudioPCMData(int aSide, byte[] audioDat) {
    }

    /**
     * 先cancel再删除文件导致的上传失败导致出错
     */
    @Override
    public void cancelUploadRecordFileErr(int err) {
    }

    /**
     * 底层告知会议被踢
     */
    @Override
    @Deprecated
    public void meetingDropped() {
    }

    /**
     * 底层收到其他端被踢
     */
    @Override
    public void kickoutRslt(CRVIDEOSDK_ERR_DEF sdkErr, String userID) {
    }


    /**
     * 底层告知会议被踢
     * @param reason
     */
    @Override
    public void meetingDropped(CRVIDEOSDK_MEETING_DROPPED_REASON reason) {
    }

    /**
     * 结束会议室结果
     * @deprecated
     * @param code SDK错误码
     */
    @Override
    @Deprecated
    public void stopMeetingRslt(CRVIDEOSDK_ERR_DEF code) {
    }

    /**
     * 会议室被结束
     */
    @Override
    public void meetingStopped() {
    }

    /**
     * 网络状态变化
     *
     * @param level 网络级别
     */
    @Override
    public void netStateChanged(int level) {
    }

    /**
     * 会议中添加用户
     *
     * @param userID 用户的UserID
     */
    @Override
    public void userEnterMeeting(final String userID) {
    }

    /**
     * 会议中删除用户
     *
     * @param userID 用户的UserID
     */
    @Override
    public void userLeftMeeting(String userID) {
    }

    /**
     * 听说状态变化
     *
     * @param userID    用户的UserID
     * @param oldStatus 旧听说状态
     * @param newStatus 新听说状态
     */
    @Override
    public void audioStatusChanged(final String userID, final ASTATUS oldStatus, final ASTATUS newStatus) {
    }

    /**
     * 视频开关状态变化
     *
     * @param userID    用户的UserID
     * @param oldStatus 旧视频状态
     * @param newStatus 新视频状态
     */
    @Override
    public void videoStatusChanged(final String userID, final VSTATUS oldStatus, final VSTATUS newStatus) {
    }

    /**
     * 默认视频变化
     *
     * @param userID  用户的UserID
     * @param videoID 用户的视频ID，通道号
     */
    @Override
    public void defVideoChanged(String userID, short videoID) {
    }

    /**
     * 视频设备变化，通知重新获取userID用户的视频列表
     *
     * @param userID 用户的UserID
     */
    @Override
    public void videoDevChanged(String userID) {
    }

    /**
     * 音频设备变化
     */
    @Override
    public void audioDevChanged() {
    }

    /**
     * 视频数据达到
     *
     * @param usrVideoId 包含用户视频ID
     * @param frameTime  用户视频数据帧发生时间
     */
    @Override
    public void notifyVideoData(final UsrVideoId usrVideoId, final long frameTime) {
    }

    /**
     * 麦克风声音变化
     *
     * @param userID   用户的UserID
     * @param oldLevel 旧麦克风声音大小
     * @param newLevel 新麦克风声音大小
     */
    @Override
    public void micEnergyUpdate(String userID, int oldLevel, int newLevel) {
    }

    /**
     * 视频设备打开操作结果
     *
     * @param devID        视频设备ID
     * @param bSuccess 视频设备打开管理操作是否成功，false：打开视频设备操作异常
     */
    @Override
    public void openVideoRslt(String devID, boolean bSuccess) {
    }

    /**
     * 通知IM消息
     *
     * @param fromUserID 发送消息的userID
     * @param text       消息内容
     * @param sendTime 发送时间
     */
    @Override
    public void notifyIMmsg(String fromUserID, String text, int sendTime) {
    }

    /**
     * IM消息发送结果
     *
     * @param taskID 消息发送的任务编号
     * @param sdkErr 发送结果
     */
    @Override
    public void sendIMmsgRlst(String taskID, CRVIDEOSDK_ERR_DEF sdkErr, String cookie) {
    }

    /**
     * 通知自定义消息
     *
     * @param uID 由哪个用户发出
     * @param msg 消息内容
     */
    @Override
    public void notifyMeetingCustomMsg(String uID, String msg) {
    }
    /**
     * 自定义消息发送结果
     *
     * @param myErr  自定义消息发送结果
     */
    @Override
    public void sendMeetingCustomMsgRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 会议共享信息的所有属性
     *
     * @param myErr   SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void getMeetingAllAttrsFail(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 会议共享信息的所有属性
     *
     * @param attrSeq   当前会议的所有属性
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void getMeetingAllAttrsSuccess(HashMap<String, MeetingAttr> attrSeq, String cookie) {
    }

    /**
     * 查询会议共享信息的特定key的属性，需要判断cookie值来对应请求
     *
     * @param myErr   SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void getMeetingAttrsFail(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 查询会议共享信息的特定key的属性，需要判断cookie值来对应请求
     *
     * @param attrSeq   请求的key对应的属性序列
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void getMeetingAttrsSuccess(HashMap<String, MeetingAttr> attrSeq, String cookie) {
    }


    /**
     * 查询多个用户的用户属性，需要判断cookie值来对应请求
     *
     * @param myErr  SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void getUserAttrsFail(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 查询多个用户的用户属性，需要判断cookie值来对应请求
     * @param attrMap 各用户的属性
     * @param cookie 客户端可以传入一个cookie,组件不做任何处理，直接返回
     */
    @Override
    public void getUserAttrsSuccess(HashMap<String, HashMap<String, MeetingAttr>> attrMap,String cookie){}

    /**
     * 会议共享信息添加或更新的通知
     * @param attrSeq 更新的数据序列
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> attrSeq) {
    }

    /**
     * 会议共享信息添加或更新的通知
     * @param add 新增的属性序列，可为null
     * @param updates 更新的属性序列，可为null
     * @param delKeys 删除的属性key
     */
    @Override
    public void notifyMeetingAttrsChanged(HashMap<String, MeetingAttr> add, HashMap<String, MeetingAttr> updates, List<String> delKeys) {
    }


    /**
     * 用户属性添加或更新的通知
     * @param uid userid
     * @param add 新增的属性序列，可为null
     * @param updates 更新的属性序列，可为null
     * @param delKeys 删除的属性key
     */
    @Override
    public void notifyUserAttrsChanged(String uid,HashMap<String, MeetingAttr> add, HashMap<String, MeetingAttr> updates, List<String> delKeys){}


    /**
     * 添加或更新会议共享信息的属性
     *
     * @param myErr   SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void addOrUpdateMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 删除会议共享信息的属性
     *
     * @param myErr   SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void delMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * Reports the result of resetting meeting attributes, with the same error-code-plus-cookie
     * shape as the other attribute results. It is ignored unless overridden.
     */
    @Override
    public void resetMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }
    //UserAttr
    /**
     * 添加或更新用户共享信息的属性
     *
     * @param myErr  SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void addOrUpdateUserAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie){}//userAttr回调
    /**
     * This is separate from addOrUpdateUserAttrsRslt. A subclass that handles only one of them
     * will miss results delivered to the other.
     */
    @Override
    public void setUserAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie){}
    /**
     * 删除用户共享信息的属性
     *
     * @param myErr  SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void delUserAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie){}//userAttr回调
    /**
     * 清除用户共享信息的属性
     *
     * @param myErr  SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void clearUserAttrsRslt(final CRVIDEOSDK_ERR_DEF myErr, String cookie){}//userAttr回调
    /**
     * 清除所有用户共享信息的属性
     *
     * @param myErr  SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void clearAllUserAttrsRslt(final CRVIDEOSDK_ERR_DEF myErr, String cookie){}

    //UserAttr end
    /**
     * 清空会议共享信息属性
     *
     * @param myErr   SDK错误码，参考CRVIDEOSDK_ERR_DEF
     * @param cookie 关联的cookie，一般为空字符串
     */
    @Override
    public void clearMeetingAttrsRslt(CRVIDEOSDK_ERR_DEF myErr, String cookie) {
    }

    /**
     * 切换到主页面和共享页面
     *
     * @param mainType 主页面
     * @param subPage  共享页面
     */
    @Override
    public void notifySwitchToPage(MAIN_PAGE mainType, SubPage subPage) {
    }

    /**
     * 开始屏幕共享
     */
    @Override
    public void notifyScreenShareStarted() {
    }

    /**
     * 停止屏幕共享
     */
    @Override
    public void notifyScreenShareStopped() {
    }

    /**
     * 屏幕共享开始请求结果
     *
     * @param sdkErr 错误码
     */
    @Override
    public void startScreenShareRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    /**
     * 屏幕共享停止请求结果
     *
     * @param sdkErr 错误码
     */
    @Override
    public void stopScreenShareRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    /**
     * 当有用户屏幕共享数据时的回调
     *
     * @param userID          进行屏幕共享的用户ID
     * @param changedRect     bitmap中有变化的区域
     * @param fullFrameSize   大小
     */
    @Override
    public void notifyScreenShareData(final String userID,
                                      final Rect changedRect, final Size fullFrameSize) {
    }

    /**
     * 开始屏幕标注
     */
    @Override
    public void notifyScreenMarkStarted() {
    }

    /**
     * 停止屏幕标注
     */
    @Override
    public void notifyScreenMarkStopped() {
    }

    /**
     * 屏幕标注开始请求结果
     *
     * @param sdkErr 错误码
     */
    @Override
    public void startScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    /**
     * 屏幕标注停止请求结果
     *
     * @param sdkErr 错误码
     */
    @Override
    public void stopScreenMarkRslt(CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    /**
     * 当有标注数据时的回调
     *
     * @param mkDat
     */
    @Override
    public void sendAllMarkData(ArrayList<ScreenMarkData> mkDat) {
    }

    /**
     * 当有标注数据时的回调
     *
     * @param mkDat
     */
    @Override
    public void sendMarkData(ScreenMarkData mkDat) {
    }

    /**
     * 清除所有标注信息
     */
    @Override
    public void clearAllMarks() {
    }

    /**
     * 清除已删除的标注信息
     *
     * @param markIDList 被删除的标注ID列表
     * @param operatorID 删除的操作人
     */
    @Override
    public void delMarkData(List<String> markIDList, String operatorID) {
    }

    /**
     * 切换自由标注权限
     *
     * @param bEnable 是否启用
     */
    @Override
    public void enableOtherMark(boolean bEnable) {
    }

    /**
     * 讲台字幕状态变化
     */
    @Override
    public void notifyRoomStateChanged(boolean lock) {
    }

    /**
     * Only the lock flag arrives here, with no error code. lockRoomRslt is the callback that
     * carries the SDK error for lock and unlock requests.
     */
    @Override
    public void notifyLockRoomFail(boolean lock) {
    }

    /**
     * 对讲台字幕进行加锁解锁结果
     */
    @Override
    public void lockRoomRslt(boolean isLock, CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    //Board Issue
    @Override
    public void notifyCreateBoard(BoardInfo desc, String creatorID){}
    /**
     * The board callbacks are all no-ops here, so no board list or current board is kept unless a
     * subclass tracks them from these events.
     */
    @Override
    public void notifyCloseBoard(String boardID, String closerID){}
    /**
     * Delivers the full list of board IDs in one call. Any board state a subclass keeps can be
     * rebuilt from it.
     */
    @Override
    public void notifyInitBoardList(final List<String> boardIDList){}
    @Override
    public void notifyCurrentBoard(String boardID, String switcherID){}
    /**
     * Granting and releasing control rights are separate callbacks. Both carry operId and targetId
     * as given.
     */
    @Override
    public void notifyGiveCtrlRight(final String operId, final String targetId){}
    @Override
    public void notifyReleaseCtrlRight(final String operId, final String targetId){}

    /**
     * exInfo arrives as a plain string with the board ID and updaterID. Any parsing is left to the
     * overriding code.
     */
    @Override
    public void notifyBoardExinfoUpdated(String boardID, String exInfo, String updaterID){}

    /**
     * 创建混流时遇到的错误
     *
     * @param usrMixerID 用户选择的混流ID
     * @param errCode    错误码
     */
    @Override
    public void createCloudMixerFailed(final String usrMixerID, final CRVIDEOSDK_ERR_DEF errCode) {
    }

    /**
     * 云混流信息变化
     *
     * @param mixerID 混流ID
     */
    @Override
    public void cloudMixerInfoChanged(String mixerID) {
    }

    /**
     * 云混流输出信息变化
     *
     * @param mixerID 混流ID
     * @param jsonStr 输出信息（json）
     */
    @Override
    public void cloudMixerOutputInfoChanged(String mixerID, String jsonStr) {
    }

    /**
     * 云混流状态变化
     *
     * @param operatorId    混流操作者ID
     * @param cloudMixerID  云混流ID
     * @param state         云混流状态
     * @param desc          描述
     */
    @Override
    public void cloudMixerStateChanged(String operatorId, String cloudMixerID,
                                       MIXER_STATE state, String desc) {
    }

    /**
     * 通知混流配置已经改变
     */
    @Override
    public void svrMixerCfgChanged() {
    }

    /**
     * 开始服务端混流失败
     *
     * @param errCode 失败原因
     */
    @Override
    public void startSvrMixerFailed(final CRVIDEOSDK_ERR_DEF errCode) {
    }

    /**
     * 服务端混流状态变化
     *
     * @param operatorId 操作者ID
     * @param mixerState 服务端混流状态
     * @param errCode    错误码
     */
    @Override
    public void svrMixerStateChanged(String operatorId, MIXER_STATE mixerState
            , CRVIDEOSDK_ERR_DEF errCode) {
    }

    /**
     * 获取当前混流的输出信息
     *
     * @param mixerInfo 混流输出信息
     */
    @Override
    public void svrMixerOutputInfo(MixerOutputInfo mixerInfo) {
    }

    /**
     * 获取当前混流的输出信息
     *
     * @param jsonInfo 混流输出信息（json）
     */
    @Override
    public void svrMixerOutputInfo(String jsonInfo) {
    }

    /**
     * 云录制命令和SDK录制命令交互的结果
     *
     * @param errCode 错误
     * @param state   变成的状态
     */
    @Override
    public void svrRecordStateChanged(RECORD_STATE state, CRVIDEOSDK_ERR_DEF errCode) {
    }

    /**
     * 本地混流状态变化
     *
     * @param mixerID
     * @param state
     */
    @Override
    public void locMixerStateChanged(String mixerID, MIXER_STATE state) {
    }

    /**
     * 本地混流输出信息
     *
     * @param mixerID
     * @param nameOrUrl
     * @param info
     */
    @Override
    public void locMixerOutputInfo(String mixerID, String nameOrUrl, MixerOutputInfo info) {
    }

    /**
     * 本地录制状态变化
     *
     * @param state 状态
     */
    @Override
    public void recordStateChanged(int state) {
    }

    /**
     * 本地录制错误
     *
     * @param err 错误
     */
    @Override
    public void recordErr(CRVIDEOSDK_ERR_DEF err) {
    }

    /**
     * 录制文件的状态发生变化
     *
     * @param file 文件名
     */
    @Override
    public void notifyRecordFileStateChanged(String file, RECORD_FILE_STATE state) {
    }

    /**
     * 服务端录制内容发生变化
     */
    @Override
    public void svrRecContentsChanged() {
    }

    /**
     * 录制文件的上传进度变化
     *
     * @param file 文件名
     */
    @Override
    public void notifyRecordFileUploadProgress(String file, int pct) {
    }

    /**
     * Success and failure of a record-file upload arrive through separate methods. Handling
     * uploads fully means overriding this, uploadRecordFileErr and cancelUploadRecordFileErr.
     */
    @Override
    public void uploadRecordFileSuccess(String file, String urlPath) {
    }

    /**
     * The error arrives as a raw int here, not as CRVIDEOSDK_ERR_DEF.
     */
    @Override
    public void uploadRecordFileErr(String file, int err) {
    }

    // 会议插播相关
    @Override
    public void notifyMediaStart(String userid) {
    }

    /**
     * Both states of a media pause are reported through this one method via bPause, so an override
     * must check the flag.
     */
    @Override
    public void notifyMediaPause(String userid, boolean bPause) {
    }

    /**
     * The reason argument separates the different ways media playback can end.
     */
    @Override
    public void notifyMediaStop(String userid, MEDIA_STOP_REASON reason) {
    }

    /**
     * Carries no arguments, so an override cannot learn from the call itself which video became
     * the main one.
     */
    @Override
    public void notifyMainVideoChanged() {
    }

    //网络硬盘回调

    /**
     * 获取网络硬盘空间汇总的回调
     */
    @Override
    public void getNetDiskSummaryRslt(final DiskSummary statRs) {
    }

    /**
     * 获取网络硬盘文件列表的回调
     */
    @Override
    public void getNetDiskFileListRslt(final ArrayList<FileInfo> fileList) {
    }

    /**
     * 删除网络硬盘文件
     */
    @Override
    public void notifyNetDiskFileDeleteRslt(final String fId, final boolean result) {
    }

    /**
     * 上传下载的进度
     */
    @Override
    public void notifyNetDiskTransforProgress(final String fId, final int progress, final boolean isUpload) {
    }

    /**
     * 删除网络硬盘文件的回调
     *
     * @param fileSvrPath 删除的文件名
     * @param sdkErr      错误信息
     */
    @Override
    public void deleteNetDiskDocFileRslt(final String fileSvrPath, final CRVIDEOSDK_ERR_DEF sdkErr) {
    }

    /**
     * 获取网络硬盘文件文档的页码
     *
     * @param fileSvrPath 文件地址
     * @param sdkErr      错误信息
     */
    @Override
    public void getNetDiskDocFilePageInfoRslt(final String fileSvrPath, final CRVIDEOSDK_ERR_DEF sdkErr,
                                              final NetDiskDocFilePageInfo diskDocInfo) {
    }

    /**
     * 网络硬盘文档文件列表的回调
     *
     * @param dir     目录
     * @param sdkErr  错误
     * @param docFile 硬盘文件
     */
    @Override
    public void listNetDiskDocFileRslt(final String dir, final CRVIDEOSDK_ERR_DEF sdkErr, NetDiskDocDir docFile) {
    }

    /**
     * 网络硬盘文档文件传输进度的回调
     *
     * @param fileSvrPath 文件地址
     * @param progress    进度
     */
    @Override
    public void notifyNetDiskDocFileTrsfProgress(final String fileSvrPath, final int progress) {
    }

    /**
     * 开始插播数据到达回调
     *
     * @param userid
     * @param curPos 起始播放点
     */
    @Override
    public void notifyMediaData(final String userid, int curPos) {
    }

    /**
     * 打开某个插播的通知
     *
     * @param totalTime 总时长
     * @param picSZ     原始尺寸
     */
    @Override
    public void notifyMediaOpened(int totalTime, Size picSZ) {
    }

    /**
     * level is a plain int. No range is enforced here.
     */
    @Override
    public void notifyMediaVolumeChanged(int level) {
    }

    /**
     * Takes only a userID. Like every callback in this class, it does nothing unless overridden.
     */
    @Override
    public void notifyAllAudioClose(String userID) {
    }


    //设置昵称
    @Override
    public void notifyNickNameChanged(String userID, String oldName, String newName) {

    }

    //设置自己的昵称后，服务器响应
    @Override
    public void setNickNameRsp(CRVIDEOSDK_ERR_DEF sdkErr, String userID, String nick) {

    }

    //通知多画面模式变化
    @Override
    public void notifyVideoWallMode(VIDEO_WALL_MODE newMode) {

    }

    //通知扬声器变化
    @Override
    public void notifySpeakerChanged(int newSpeaker) {

    }

    //配置通知栏
    @Override
    public void configNotification(Notification.Builder builder) {
    }

    /**
     * Receives video stream statistics. They are discarded unless a subclass overrides this.
     */
    @Override
    public void notifyVideoStreamStatic(final VideoStreamStatic videoStreamStatic){
    }
}
