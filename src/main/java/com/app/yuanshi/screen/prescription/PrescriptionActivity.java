/*
 * Runs a three-step screen whose current step (0, 1 or 2) is kept in fragmentIndex. The step picks
 * the fragment to show, the bold title and what back navigation does. init reads the launch extras
 * and logs into a platform with companyID. Only after a successful login does it store token,
 * shopId and enterpriseId, start and bind the websocket service, and hand the queued Message to
 * handler to show the first fragment. EventBus chat events with sessionType 2 are re-posted as
 * EventOfMessageService and sent to the backend. A 10-second heartbeat restores a closed or
 * missing socket client.
 */
package com.app.yuanshi.screen.prescription;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.baseframe.websocket.JWebSocketClient;
import com.app.baseframe.websocket.JWebSocketClientService;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.DzcfChatMessage;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.event.EventOfChatMessage;
import com.app.yuanshi.event.EventOfMessageService;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.dsyl.ylyt.drugshop.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PrescriptionActivity extends BaseActivity {

    public static final String BROADCASTNAME = "com.dsyl.socket.servicecallback";
    /**
     * These three values serve as Message.what codes for handler, as fragmentIndex steps, and as
     * the switch cases in updateState and the back handlers.
     */
    public static final int PRESCRIPTION_BASEMESSAGE = 0;
    public static final int PRESCRIPTION_KAIFANG = 1;
    public static final int PRESCRIPTION_BUY = 2;


    FrameLayout kaifangMainFl;
    EnjoyshopToolBar kaifangToolbar;
    TextView baseMessageTitle, kaifangTitle, buyTitle;
    /**
     * Starts from the "fragmentId" extra (0 if absent) and is then overwritten by the show methods
     * and UpdateBuy, so it always reflects the step last shown.
     */
    private int fragmentIndex = 0;
    /**
     * Built in init but only sent after the login call succeeds, so no fragment appears when login
     * fails.
     */
    private Message actionMessage;
    private int orderId = 0;
    /**
     * When true, leaving step 1 opens the order list and finishes instead of calling
     * onBackPressed; it changes only through setLimitBack.
     */
    private boolean limitBack = false;

    /**
     * Chat list held for the whole screen; both back paths clear it before leaving steps 1 and 2.
     */
    List<DzcfChatMessage> messageList = new ArrayList<>();


    /**
     * msg.obj is the "bundle" extra, or null when the launch intent had none. There is no case for
     * PRESCRIPTION_BUY, so launching with fragmentId 2 shows no fragment from here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PRESCRIPTION_BASEMESSAGE: {
                    showKaifangBaseInfoFragment((Bundle) msg.obj
                    );
                }
                break;
                case PRESCRIPTION_KAIFANG: {
                    showKaifangServiceFragment((Bundle) msg.obj);
                }
                break;
                default:
                    break;

            }
        }
    };
    private UserBean user;
    private int companyID;
    private String token;
    private int enterpriseId;
    private int shopId;
    private long prescriptionId;

    /**
     * The list is cast to Serializable, which throws ClassCastException if the caller passes a
     * List type that is not Serializable. oid is stored both as a top-level extra (read into
     * orderId) and inside the bundle given to the fragment.
     */
    public static void actionStartPrescription(Activity context, int companyId, int oid, List<OrderItemBean> chufangItemList, UserBean showUser, int fragmentId) {
        Intent intent = new Intent(context, PrescriptionActivity.class);
        intent.putExtra("fragmentId", fragmentId);
        intent.putExtra("oid", oid);
        intent.putExtra("companyID", companyId);
        Bundle userBundle = new Bundle();
        userBundle.putSerializable("chufangItemList", (Serializable) chufangItemList);
        userBundle.putSerializable("showUser", showUser);
        userBundle.putInt("oid", oid);
        intent.putExtra("bundle", userBundle);
        context.startActivity(intent);
    }

    public long getPrescriptionId() {
        return prescriptionId;
    }

    public void setPrescriptionId(long prescriptionId) {
        this.prescriptionId = prescriptionId;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, even for an unknown step. Step 0 calls
        // onBackPressed without clearing messageList, unlike the toolbar handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (fragmentIndex) {
                case PRESCRIPTION_BASEMESSAGE: {
                    onBackPressed();
                }
                break;
                case PRESCRIPTION_KAIFANG: {
                    clearMessageList();
                    if (!limitBack) {
                        onBackPressed();
                    } else {
                        OrderManageActivity.actionStartOrderList(PrescriptionActivity.this, "", user, 0);
                        finish();
                    }
                }
                break;
                case PRESCRIPTION_BUY: {
                    clearMessageList();
                    OrderManageActivity.actionStartOrderList(PrescriptionActivity.this, "", user, 0);
                    finish();
                }
                break;
                default:
                    break;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.kaifang_mainlayout;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.id.kaifangMainFl;
    }

    @Override
    protected void init() {
        // The registration check keeps init from registering twice, because EventBus throws if a
        // subscriber is registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        SoftHideKeyBoardUtil.assistActivity(this);
        user = app.getUserInfo();

        Intent intent = getIntent();
        actionMessage = new Message();
        // With no "fragmentId" extra the index stays 0, so the base-info step is dispatched.
        if (intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", 0);
        }
        actionMessage.what = fragmentIndex;

        // Without this extra actionMessage.obj stays null and the fragment gets a null bundle.
        if (intent.hasExtra("bundle")) {
            Bundle bundle = intent.getBundleExtra("bundle");
            actionMessage.obj = bundle;
        }

        if (intent.hasExtra("oid")) {
            orderId = intent.getIntExtra("oid", 0);
        }

        if (intent.hasExtra("companyID")) {
            companyID = intent.getIntExtra("companyID", 0);
        }
        kaifangToolbar = (EnjoyshopToolBar) findViewById(R.id.kaifangToolbar);
        kaifangMainFl = findViewById(R.id.kaifangMainFl);
        baseMessageTitle = findViewById(R.id.baseMessageTitle);
        kaifangTitle = findViewById(R.id.kaifangTitle);
        buyTitle = findViewById(R.id.buyTitle);
        initClickListener();
        // The dialog is closed by either login callback, and again when the socket connects.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.yaojixinPlatformUserLogin(companyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int flag) {
                JsonResultData resultData = JSON.parseObject(result, JsonResultData.class);
                // Any state other than 1 only shows errmsg: no token is stored, no socket is
                // started and no fragment is shown.
                if (resultData.getState() == 1) {
                    JSONObject jsonObject = JSON.parseObject(resultData.getData());
                    String token = jsonObject.getString("token");
                    int shopId = jsonObject.getIntValue("id");
                    int enterpriseId = jsonObject.getIntValue("enterpriseId");
                    // The values are stored before the socket starts and the message is sent, so
                    // the fragment created by handler can already read them through the getters.
                    setShopId(shopId);
                    setToken(token);
                    setEnterpriseId(enterpriseId);
                    initNotifycationServer();
                    // sendMessage queues the message on the main looper, so the fragment is added
                    // after this callback returns.
                    handler.sendMessage(actionMessage);
                } else {
                    MyToast.show(resultData.getErrmsg());
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int flag) {
                MyToast.show("登录处方审核平台失败，请退出后重新进入");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    /**
     * Uses the same step rules as onKeyDown, except that step 0 also clears messageList before
     * going back.
     */
    private void initClickListener() {
        kaifangToolbar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (fragmentIndex) {
                    case PRESCRIPTION_BASEMESSAGE: {
                        clearMessageList();
                        onBackPressed();
                    }
                    break;
                    case PRESCRIPTION_KAIFANG: {
                        clearMessageList();
                        if (!limitBack) {
                            onBackPressed();
                        } else {
                            OrderManageActivity.actionStartOrderList(PrescriptionActivity.this, "", user, 0);
                            finish();
                        }
                    }
                    break;
                    case PRESCRIPTION_BUY: {
                        clearMessageList();
                        OrderManageActivity.actionStartOrderList(PrescriptionActivity.this, "", user, 0);
                        finish();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    public boolean isLimitBack() {
        return limitBack;
    }

    public void setLimitBack(boolean limitBack) {
        this.limitBack = limitBack;
    }

    /**
     * 处方开单
     */
    private void showKaifangBaseInfoFragment(Bundle bundle) {
        // The field must be set before updateState, which reads it to choose the highlighted
        // title.
        fragmentIndex = 0;
        addToFragment(KaifangBaseInfoFragment.class, bundle);
        updateState();
    }

    /**
     * 显示开方建议
     * fragment
     */
    public void showKaifangServiceFragment(Bundle bundle) {
        this.fragmentIndex = 1;
        addToFragment(KaifangServiceFragment.class, bundle);
        updateState();

    }

    /**
     * 切换到购买步骤并更新标题
     */
    public void UpdateBuy() {
        // Changes only the title highlight and the back behaviour. The fragment shown in the frame
        // is left as it is.
        fragmentIndex = 2;
        updateState();
    }

    /**
     * 更新标题
     */
    public void updateState() {
        // The active step's title becomes black and bold, and the other two become #333333 and
        // normal. An index outside 0–2 leaves all titles unchanged.
        switch (fragmentIndex) {
            case PRESCRIPTION_BASEMESSAGE: {
                baseMessageTitle.setTextColor(Color.BLACK);
                baseMessageTitle.setTypeface(null, Typeface.BOLD);
                kaifangTitle.setTextColor(Color.parseColor("#333333"));
                kaifangTitle.setTypeface(null, Typeface.NORMAL);
                buyTitle.setTextColor(Color.parseColor("#333333"));
                buyTitle.setTypeface(null, Typeface.NORMAL);
            }
            break;
            case PRESCRIPTION_KAIFANG: {
                kaifangTitle.setTextColor(Color.BLACK);
                kaifangTitle.setTypeface(null, Typeface.BOLD);
                baseMessageTitle.setTextColor(Color.parseColor("#333333"));
                baseMessageTitle.setTypeface(null, Typeface.NORMAL);
                buyTitle.setTextColor(Color.parseColor("#333333"));
                buyTitle.setTypeface(null, Typeface.NORMAL);
            }
            break;
            case PRESCRIPTION_BUY: {
                buyTitle.setTextColor(Color.BLACK);
                buyTitle.setTypeface(null, Typeface.BOLD);
                kaifangTitle.setTextColor(Color.parseColor("#333333"));
                kaifangTitle.setTypeface(null, Typeface.NORMAL);
                baseMessageTitle.setTextColor(Color.parseColor("#333333"));
                baseMessageTitle.setTypeface(null, Typeface.NORMAL);
            }
            break;
            default:
                break;
        }
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    //服务
    private String websocketId;
    protected JWebSocketClient socketClient;

    public void initNotifycationServer() {
        // The URL is the string resource followed by a query carrying the user's websocket id.
        // startService is called before binding so that the service receives the URL in its start
        // intent.
        String socketUrl = getString(R.string.prescriptionSocketUrl) + "?sysType=3&userId=" + user.getWebsocketid() + "&userType=0&msgContent=login";
        startJWebSClientService(socketUrl);
        bindService();
    }

    private JWebSocketClientService.JWebSocketClientBinder binder;
    protected JWebSocketClientService jWebSClientService;

    private void bindService() {
        Intent bindIntent = new Intent(PrescriptionActivity.this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Stored so that onDestroy can unbind the same connection object later.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The binder is assumed to be the service's own JWebSocketClientBinder, which holds
            // only for an in-process service.
            binder = (JWebSocketClientService.JWebSocketClientBinder) service;
            jWebSClientService = binder.getService();
            getjWebSClientService().initSocketClient(0, new SimpleCallback() {
                @Override
                public void succcess(String result) {
                    // The first heartbeat tick runs 10 s after the socket reports success, so the
                    // service is always set by the time the runnable first reads it.
                    mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);//开启心跳检测
                    socketClient = jWebSClientService.client;
                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs; jWebSClientService keeps its old reference after a disconnect.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    /**
     * 开启服务
     */
    private void startJWebSClientService(String url) {
        Intent intent = new Intent(this, JWebSocketClientService.class);
        intent.putExtra("socketUrl", url);
        startService(intent);//开启服务
    }


    //收到消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventOfChatMessage message) {
        String chatMessage = message.getChatMessage();
        Logger.e("EventOfChatMessage收到聊天信息返回" + chatMessage);
        JSONObject json = JSON.parseObject(chatMessage);
        DzcfChatMessage dzcfChatMessage = new DzcfChatMessage();
        int sessionType = json.getIntValue("sessionType");
        if (sessionType == 2) {
            String consultOrderId = json.getString("consultOrderId");
            int fromUserId = json.getIntValue("fromUserId");
            int fromUserType = json.getIntValue("fromUserType");
            String msgContent = json.getString("msgContent");
            int msgContentType = json.getIntValue("msgContentType");
            int sysType = json.getIntValue("sysType");
            int toUserId = json.getIntValue("toUserId");
            int toUserType = json.getIntValue("toUserType");
            dzcfChatMessage.setConsultOrderId(consultOrderId);
            dzcfChatMessage.setFromUserId(fromUserId);
            dzcfChatMessage.setFromUserType(fromUserType);
            dzcfChatMessage.setMsgContent(msgContent);
            dzcfChatMessage.setMsgContentType(msgContentType);
            dzcfChatMessage.setSessionType(sessionType);
            dzcfChatMessage.setSysType(sysType);
            dzcfChatMessage.setToUserId(toUserId);
            dzcfChatMessage.setToUserType(toUserType);
            // Each listed field is copied into a DzcfChatMessage and re-broadcast. The original
            // JSON text is then passed to saveMessage unchanged.
            EventOfMessageService eventOfMessageService = new EventOfMessageService();
            eventOfMessageService.setChatMessage(dzcfChatMessage);
            EventBus.getDefault().post(eventOfMessageService);

            //存储数据到后台
            saveMessage(chatMessage);
        }
    }

    public JWebSocketClient getSocketClient() {
        return socketClient;
    }

    public JWebSocketClientService getjWebSClientService() {
        return jWebSClientService;
    }

    /**
     * Incremented once per heartbeat tick.
     */
    private long saveTime = 0;

    @Override
    protected void onDestroy() {
        // Close and unbind only happen if the service connection completed; otherwise there is
        // nothing bound to release.
        if (getjWebSClientService() != null) {
            getjWebSClientService().closeConnect();
            unbindService(serviceConnection);
        }
        // Removes any queued heartbeat so the runnable cannot touch the service after the activity
        // is gone.
        mHandler.removeCallbacks(heartBeatRunnable);

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }


    /**
     * -----------------------------------消息列表管理------------------------------------
     */
    public List<DzcfChatMessage> getMessageList() {
        return messageList;
    }

    /**
     * This replaces the list reference, so later add and clear calls act on the caller's list.
     */
    public void setMessageList(List<DzcfChatMessage> messageList) {
        this.messageList = messageList;
    }

    /**
     * List.add(index, e) throws IndexOutOfBoundsException when position is negative or greater
     * than the current size. Use position 0 to prepend.
     */
    public void addMessageList(DzcfChatMessage dzcfChatMessage,int position) {
        this.messageList.add(position,dzcfChatMessage);
    }

    public void addAllMessageList(List<DzcfChatMessage> dzcfChatMessage) {
        this.messageList.addAll(dzcfChatMessage);
    }

    public void clearMessageList() {
        this.messageList.clear();
    }

    /**
     * Sends orderId, the user's id, companyID and the raw message text. Both callbacks are empty,
     * so the result and any failure are ignored.
     */
    private void saveMessage(String reciveMessage) {
        HttpDataRequest.sendDzcfReciveMessage(orderId, user.getId(), companyID, reciveMessage, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int flag) {
            }

            @Override
            public void error(Call call, Exception e, int flag) {
            }
        });
    }


    /**
     * -----------------------------------心跳检测-------------------------------------
     */
    public Handler mHandler = new Handler();

    /**
     * 10 * 1000 ms = 10 s between ticks.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;//每隔10秒进行一次对长连接的心跳检测
    /**
     * Each tick checks the service's client. A closed client is reconnected, and a null client is
     * rebuilt through initSocketClient. Either way the runnable then re-posts itself, so it keeps
     * running until onDestroy removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // mHandler is created on the main thread, so every tick, including the reconnect,
            // runs on the main looper.
            saveTime++;
            if (getjWebSClientService().client != null) {
                if (getjWebSClientService().client.isClosed()) {
                    // Pending ticks are dropped before reconnecting, and the postDelayed at the
                    // end schedules the next one. For example, a tick at 10 s that finds the
                    // client closed reconnects and queues the next check for 20 s.
                    mHandler.removeCallbacks(heartBeatRunnable);
                    getjWebSClientService().client.reconnect();
                }
            } else {
                //如果client已为空，重新初始化连接
                getjWebSClientService().client = null;
                getjWebSClientService().initSocketClient(0, new SimpleCallback() {
                    @Override
                    public void succcess(String result) {

                    }
                });
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

}
