/*
 * Runs the customer-service chat screen for one store. It loads paged chat history and suggested
 * questions over HTTP, sends text, emoji, product, order, question and picture messages over a
 * WebSocket, and shows incoming messages that a broadcast receiver passes in. On start it fetches
 * the socket address, then starts and binds JWebSocketClientService; once bound, it opens the
 * connection and schedules a ten-second heartbeat that reconnects a closed client. Each
 * user-triggered send first checks that the bound service and socketClient exist and that the
 * socket is open; otherwise it shows a notice and asks the client to reconnect. messageList keeps
 * the newest message at index 0 and the list is laid out in reverse, so new messages are inserted
 * at 0 and older history pages are appended at the end. lastChatTime is shared by the send and
 * receive paths to decide whether a message keeps its time stamp.
 */
package com.app.yuanshi.screen.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.BitmapUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.baseframe.tool.DensityUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.tool.SelectImageUtils;
import com.app.baseframe.tool.SoftHideKeyBoardUtil;
import com.app.baseframe.tool.TimeUtil;
import com.app.baseframe.websocket.JWebSocketClient;
import com.app.baseframe.websocket.JWebSocketClientService;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.PriceTextView;
import com.app.baseframe.widget.SnackBarUtil;
import com.app.yuanshi.adapter.ItemChatMessageAdapter;
import com.app.yuanshi.adapter.ItemEmojiAdapter;
import com.app.yuanshi.adapter.ItemMessageAutoAdapter;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.ChatMessage;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.MessageAuto;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.screen.order.OrderManageActivity;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;
import com.google.android.material.snackbar.Snackbar;
import com.permissionx.guolindev.callback.RequestCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

//客服聊天界面

public class CustomerActivity extends BaseActivity implements SelectImageUtils.takePictureListener {
    TextView take_photo, take_picture;
    ContentResolver contentResolver;
    EnjoyshopToolBar customer_toolBar;
    SmartRefreshLayout customer_smartRefresh;
    RecyclerView customer_contentListRv, emojiRv, messageRecycle;
    EditText msg_et;
    ImageView btn_addPicture, emojiBtn, messageAutoTv;
    Button btn_sendText;
    LinearLayout ll_chatmain_affix,customer_productLy,customer_orderLy;
    TextView cus_sendService,cus_productName,cus_sendOrderService,orderContent;
    PriceTextView cus_productPrice;
    ImageView cus_close,cus_productImg,cus_orderImg,cus_orderClose;
    RelativeLayout emojiLy,messageAutoTvLy;
    /**
     * History page number. initData resets it to 1 and each pull-to-refresh raises it before
     * loading. Page 1 replaces the list, while later pages append to it.
     */
    int pageindex = 1;
    /**
     * Agent id written into the toid of outgoing messages. It starts empty and is set from the
     * sender of each incoming message that ChatMessageReceiver accepts.
     */
    String serverId = "";
    /**
     * Backs the chat adapter. Index 0 is the newest message, and the reversed layout draws index 0
     * at the bottom of the screen.
     */
    List<ChatMessage> messageList = new ArrayList<>();
    /**
     * Holds only the part of each emoji path after emoji/. The emoji tap handler rebuilds the
     * download URL from that name.
     */
    List<String> emojiFileNameList = new ArrayList<>();//表情图片
    /**
     * Suggested questions shared with the question adapter. loadAutoMessage clears and refills
     * this same list in place, so the adapter keeps seeing it.
     */
    List<MessageAuto> autoList = new ArrayList<>();
    /**
     * Tracks whether the emoji panel is open so emojiBtn can toggle it. Tapping the input, the
     * question button or the picture button resets it to false.
     */
    boolean showEmojiLy;
    /**
     * Holds the same yyyy-MM-dd HH:mm:ss text that the send paths format. It is null until the
     * first send or receive, so the first message always keeps its stamp.
     */
    String lastChatTime;//记录聊天时间
    UserBean userInfo;
    int priceType;//安卓商城使用那个字段来显示价格0,company;1,companyview;2,companypinfo
    /**
     * Computed once in init and forced to false whenever priceType is not 0.
     */
    boolean priceCompany;//pricetype=0时适用pricecompany字段
    ProductInfoBean productInfo;
    private SelectImageUtils selectImageUtils;
    private CustomerActivity activity;
    UserOrderInfoBean userOrderInfo;
    String companyName;
    TbAdminBean customerStoreBean;
    InputMethodManager imm;
    /**
     * Created during construction on the main thread, so handleMessage runs there. The emoji
     * download thread posts to it so that msg_et is only changed on the UI thread.
     */
    private Handler mEmojiHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Bundle bundle = (Bundle) msg.obj;
                    String emojiName = bundle.getString("emojiName");
                    Bitmap emojiBitmap = bundle.getParcelable("emojiBitmap");
                    // The text is the emoji name wrapped in tags, followed by a fixed marker. The
                    // ImageSpan covers the whole text, so the input shows only the picture, while
                    // getText still returns the tagged text that sendMessage sends.
                    SpannableString spannableString = new SpannableString("<emoji>" + emojiName + "</emoji>@!%##");
                    spannableString.setSpan(new ImageSpan(activity, (Bitmap) emojiBitmap), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msg_et.append(spannableString);
                    break;
            }
        }
    };
    /**
     * what 1 scrolls to position 0, which is the newest message at the bottom of the reversed
     * list. what 2 shows the disconnect notice and calls reconnect, and any exception from that
     * call, such as one from a null client, is swallowed.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                customer_contentListRv.scrollToPosition(0);
            } else if (msg.what == 2) {
                Toast.makeText(activity, "连接已断开，正在重新连接，请稍后", Toast.LENGTH_SHORT).show();
                try {
                    getSocketClient().reconnect();
                } catch (Exception e) {
                }
            }
        }
    };
    //心跳检测
    public Handler mHandler = new Handler();
    /**
     * Delay between heartbeat checks in milliseconds: 10 * 1000 = 10 seconds.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;
    private ChatMessageReceiver chatMessageReceiver;
    /**
     * Copied from the service's client once, in onServiceConnected. It is null until then, so
     * every send path sees no connection before the bind answers.
     */
    protected JWebSocketClient socketClient;
    //service
    private JWebSocketClientService.JWebSocketClientBinder binder;
    /**
     * Set in onServiceConnected and null before the bind completes. The send checks and onDestroy
     * test exactly this.
     */
    protected JWebSocketClientService jWebSClientService;
    /**
     * Each run reconnects a closed client, or asks the service to build a new client when its
     * client is null, then schedules itself again after HEART_BEAT_RATE. onDestroy removes it.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (getjWebSClientService().client != null) {
                if (getjWebSClientService().client.isClosed()) {
                    // Drops any run already queued before reconnecting. The postDelayed at the end
                    // of run still queues the next check, so the loop goes on.
                    mHandler.removeCallbacks(heartBeatRunnable);
                    getjWebSClientService().client.reconnect();
                }
            } else {
                //如果client已为空，重新初始化连接
                getjWebSClientService().client = null;
                // Rebuilds the client for the same store id used at bind time. The empty callback
                // means the result is not watched here.
                getjWebSClientService().initSocketClient(serviceCompanyId, new SimpleCallback() {
                    @Override
                    public void succcess(String data) {

                    }
                });
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Store id taken from the storebean extra. It is stamped as companyID on outgoing messages,
     * used to filter incoming broadcasts, and passed to every HTTP request and socket send.
     */
    int serviceCompanyId;

    /**
     * 启动当前Activity
     */
    public static void actionStart(Activity fromActivity, TbAdminBean storeinfo, ProductInfoBean product, UserOrderInfoBean order) {
        // storebean is always put, and init reads it without a null check. Product and order are
        // optional; each one that is present makes init show its card with a send button.
        Intent intent = new Intent(fromActivity, CustomerActivity.class);
        intent.putExtra("storebean", storeinfo);
        if (product != null) {
            intent.putExtra("product", product);
        }
        if (order != null) {
            intent.putExtra("orderInfo", order);
        }
        fromActivity.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.customerservice_layout;
    }

    @Override
    protected void init() {
        // Kept so that anonymous listeners and handlers can use the activity as a Context without
        // referring to the outer instance.
        activity = this;
        SoftHideKeyBoardUtil.assistActivity(this);
        imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        selectImageUtils = new SelectImageUtils(this);
        userInfo = app.getUserInfo();
        priceType = app.getSalePriceType();
        // The company flag applies only to price type 0; any other type forces it off.
        priceCompany = priceType == 0 ? app.isPricecompany() : false;
        //获取传递信息
        Intent intent = getIntent();
        if (intent != null) {
            // The storebean extra must be present because getId is called on it directly.
            // serviceCompanyId must also be set before the service connects, because
            // onServiceConnected and the heartbeat use it.
            customerStoreBean = (TbAdminBean) intent.getSerializableExtra("storebean");
            serviceCompanyId = customerStoreBean.getId();
            companyName = customerStoreBean.getFullname();
            // Each optional extra is read twice: once to test for null and once for the cast.
            if (intent.getSerializableExtra("product") != null)
                productInfo = (ProductInfoBean) intent.getSerializableExtra("product");
            if (intent.getSerializableExtra("orderInfo") != null)
                userOrderInfo = (UserOrderInfoBean) intent.getSerializableExtra("orderInfo");
        }
        //开启通知服务
        initNotifycationServer();
        // The socket-address request started above is asynchronous. Its callback, which starts and
        // binds the service, runs after the rest of init has found the views.
        customer_smartRefresh = (SmartRefreshLayout) findViewById(R.id.customer_smartRefresh);
        customer_toolBar = (EnjoyshopToolBar) findViewById(R.id.customer_toolBar);
        customer_toolBar.setTitle(companyName);
        customer_productLy = (LinearLayout)findViewById(R.id.customer_productLy);
        cus_productImg = (ImageView)findViewById(R.id.cus_productImg);
        cus_productName = (TextView)findViewById(R.id.cus_productName);
        cus_productPrice = (PriceTextView)findViewById(R.id.cus_productPrice);
        cus_close = (ImageView)findViewById(R.id.cus_close);
        cus_sendService = (TextView)findViewById(R.id.cus_sendService);
        // The product card starts hidden; initProductInfo shows it only when a product extra came
        // in.
        customer_productLy.setVisibility(View.GONE);


        //初始化订单信息
        customer_orderLy = (LinearLayout)findViewById(R.id.customer_orderLy);
        cus_orderImg = (ImageView)findViewById(R.id.cus_orderImg);
        orderContent = (TextView)findViewById(R.id.orderContent);
        cus_orderClose = (ImageView)findViewById(R.id.cus_orderClose);
        cus_sendOrderService = (TextView)findViewById(R.id.cus_sendOrderService);
        // The order card starts hidden; initOrderInfo shows it only when an order extra came in.
        customer_orderLy.setVisibility(View.GONE);

        customer_contentListRv = (RecyclerView) findViewById(R.id.customer_contentList);
        msg_et = (EditText) findViewById(R.id.msg_edit);//聊天输入框
        btn_addPicture = (ImageView) findViewById(R.id.btn_addPicture);
        messageAutoTv = (ImageView) findViewById(R.id.messageAutoTv);
        // loadAutoMessage reveals this button once at least one suggested question arrives.
        messageAutoTv.setVisibility(View.GONE);//初始默认隐藏
        btn_sendText = (Button) findViewById(R.id.btn_sendText);
        // The text watcher swaps this button with the add-picture button as the input fills or
        // empties.
        btn_sendText.setVisibility(View.GONE);//初始化为隐藏
        ll_chatmain_affix = (LinearLayout) findViewById(R.id.ll_chatmain_affix);
        ll_chatmain_affix.setVisibility(View.GONE);//初始时，隐藏拍照图片选择界面
        take_photo = (TextView) findViewById(R.id.take_photo);
        take_picture = (TextView) findViewById(R.id.take_picture);
        contentResolver = getContentResolver();
        emojiBtn = (ImageView) findViewById(R.id.emojiBtn);
        emojiLy = (RelativeLayout) findViewById(R.id.emojiLy);
        emojiRv = (RecyclerView) findViewById(R.id.emojiRv);
        emojiLy.setVisibility(View.GONE);
        showEmojiLy = false;
        messageAutoTvLy = (RelativeLayout) findViewById(R.id.messageAutoTvLy);
        messageRecycle = (RecyclerView) findViewById(R.id.MessageRv);
        messageAutoTvLy.setVisibility(View.GONE);
        //动态注册广播
        doRegisterReceiver();
        //初始化适配器
        initChatMessageRv();
        // The adapters are attached before initData starts the HTTP loads, because those callbacks
        // call getAdapter() on these RecyclerViews to notify them.
        initMessageAutoRv();
        initEmojiRv();
        initData();
        // The product and order cards are filled after the views they use have been found above.
        initProductInfo();
        initOrderInfo();
        initListener();
    }


    /**
     * Fills the product card only when a product came with the intent. Close just hides the card,
     * and send passes the same productInfo to sendProduct, so the card can be sent more than once.
     */
    private void initProductInfo(){
        if(productInfo!=null){
            ProductInfoBean.glideProductImage(mContext,app.getAppServerUrl(),productInfo.getFirstProductImageName(),cus_productImg,0);
            cus_productName.setText(productInfo.getName());
            // The price comes from getDiscountPrice with the current price type and scale number.
            // It is shown together with the product's company value and the priceCompany flag.
            cus_productPrice.setPriceTextWithCompany(productInfo.getDiscountPrice(app.getSalePriceType(),app.getScalenumber()), productInfo.getCompany(), priceCompany);
            cus_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customer_productLy.setVisibility(View.GONE);
                }
            });
            cus_sendService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendProduct(productInfo);
                }
            });
            customer_productLy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the order card when an order came with the intent, using one product image and a line
     * with the item count and total. The send button passes the same userOrderInfo to
     * sendOrderInfo.
     */
    private void initOrderInfo(){
        if(userOrderInfo!=null){
            //取第一个非运费、非包装的商品
            ProductInfoBean mprodcut = null;
            // Item order decides which product's image is shown. mprodcut stays null when every
            // item has one of the two skipped codes, and the card then shows the default image.
            for(OrderItemBean bean:userOrderInfo.getOrderItems()) {
                ProductInfoBean product = bean.getProduct();
                if(product.getProductcoding().equals("wxyf")||product.getProductcoding().equals("wxpack")){
                    continue;
                }else{
                    mprodcut = product;
                    break;
                }
            }
            ProductInfoBean.glideProductImage(mContext,app.getAppServerUrl(),mprodcut == null ? null : mprodcut.getFirstProductImageName(),cus_orderImg,0);
            // Example: ordernumber 3 and total 59.9 give the text 共3件商品：合计¥59.9.
            orderContent.setText("共" + userOrderInfo.getOrdernumber() + "件商品："+"合计¥" +userOrderInfo.getTotal());
            cus_orderClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customer_orderLy.setVisibility(View.GONE);
                }
            });
            cus_sendOrderService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendOrderInfo(userOrderInfo);
                }
            });
            customer_orderLy.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The question list uses the shared autoList, so refilling that list and notifying updates it.
     * A tapped question goes straight to sendMessageAuto without touching the input box.
     */
    private void initMessageAutoRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageRecycle.setLayoutManager(linearLayoutManager);
        ItemMessageAutoAdapter adapter = new ItemMessageAutoAdapter(mContext, autoList);
        adapter.setColor(getResources().getColor(R.color.blue_new));
        messageRecycle.setAdapter(adapter);
        adapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, final int position) {
                MessageAuto autoProblem = (MessageAuto) data;
                if (autoProblem != null) {
                    sendMessageAuto(autoProblem);
                }
            }
        });
    }

    /**
     * Eight-column grid over emojiFileNameList. A tap downloads that emoji from the server's
     * sendPicture/emoji/ path on a background thread, then passes it to mEmojiHandler, which
     * inserts it into the input.
     */
    private void initEmojiRv() {
        GridLayoutManager mgridLayoutManager = new GridLayoutManager(mContext, 8);
        emojiRv.setLayoutManager(mgridLayoutManager);
        final ItemEmojiAdapter emojiAdapter = new ItemEmojiAdapter(mContext, emojiFileNameList);
        emojiRv.setAdapter(emojiAdapter);
        emojiAdapter.setRecycleViewCliclListener(new BaseRecyclerViewAdapter.onRecycleViewCliclListener() {
            @Override
            public void onItemViewClick(Object data, int position) {
                // A tap that arrives while the activity is being destroyed is dropped before any
                // download starts.
                if (CommonUtil.isDestroy((Activity) mContext)) {
                    return;
                }
                final String filePath = (String) data;//表情文件名称
                // Example: server URL S and file name a.png give S followed directly by
                // sendPicture/emoji/a.png. No separator is added after S.
                final String sendPicturePath = app.getAppServerUrl() + "sendPicture/emoji/" + filePath;
                //开启线程，请求图片资源转化为bitmap
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap emojiBitmap = null;
                        try {
                            // submit().get() blocks until Glide has the bitmap, which is why this
                            // runs on its own thread. On failure the exception is only printed and
                            // nothing is inserted.
                            emojiBitmap = Glide.with(mContext)
                                    .asBitmap()
                                    .load(sendPicturePath)
                                    .submit().get();
                            Message message = new Message();
                            message.what = 1;
                            Bundle bundle = new Bundle();
                            bundle.putString("emojiName", filePath);
                            // The downloaded bitmap is passed to BitmapUtil.compass with 18dp,
                            // converted to pixels, for both sides.
                            double size = DensityUtil.dp2px(mContext, 18);
                            emojiBitmap = BitmapUtil.compass(emojiBitmap, size, size);
                            // Bitmap is Parcelable, so it can travel inside the Bundle to the
                            // main-thread handler.
                            bundle.putParcelable("emojiBitmap", emojiBitmap);
                            message.obj = bundle;
                            mEmojiHandler.sendMessage(message);

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Registers ChatMessageReceiver for the action below. The receiver reads a JSON ChatMessage
     * from the message extra, and onDestroy unregisters it.
     */
    private void doRegisterReceiver() {
        chatMessageReceiver = new ChatMessageReceiver();
        IntentFilter filter = new IntentFilter("com.xch.servicecallback.content");
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0及以上使用带标志的注册方法，传入Context.RECEIVER_NOT_EXPORTED
            registerReceiver(chatMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, filter);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // The toolbar's left button behaves like the system back key.
        customer_toolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //下拉刷新加载更多刷新模块
        customer_smartRefresh.setEnableLoadMore(false);
        // Only pull-down is used, and it fetches the next older page; load-more at the bottom is
        // turned off just above.
        customer_smartRefresh.setEnableRefresh(true);
        customer_smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // pageindex is raised before the request starts, so loadMessageData reads the new
                // value.
                pageindex++;
                loadMessageData();
            }
        });
        //聊天输入框
        msg_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty input shows the add-picture button and hides send; any text reverses
                // this, so only one of the two is ever visible.
                if (TextUtils.isEmpty(s.toString())) {
                    btn_sendText.setVisibility(View.GONE);
                    btn_addPicture.setVisibility(View.VISIBLE);
                } else {
                    btn_sendText.setVisibility(View.VISIBLE);
                    btn_addPicture.setVisibility(View.GONE);
                }
            }
        });
        // Tapping the input closes all three panels and restores the focusability that the emoji,
        // question and picture buttons remove.
        msg_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_chatmain_affix.setVisibility(View.GONE);
                showEmojiLy = false;//标记为隐藏
                emojiLy.setVisibility(View.GONE);//关闭表情选择界面
                messageAutoTvLy.setVisibility(View.GONE);
                msg_et.setFocusable(true);
                msg_et.setFocusableInTouchMode(true);
                msg_et.requestFocus();
            }
        });
        btn_sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        msg_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action triggers a send. Returning false lets the editor still
                // run its default handling for the action.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessage();
                }
                return false;
            }
        });
        emojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and makes the input unfocusable so the keyboard does not
                // reopen over the panel. The input's click listener turns focus back on.
                imm.hideSoftInputFromWindow(emojiBtn.getWindowToken(), 0);
                msg_et.setFocusable(false);
                ll_chatmain_affix.setVisibility(View.GONE);
                // The first tap opens the emoji panel and the next one closes it, unless another
                // panel action reset the flag in between.
                showEmojiLy = !showEmojiLy;
                if (showEmojiLy) {
                    emojiLy.setVisibility(View.VISIBLE);
                } else {
                    emojiLy.setVisibility(View.GONE);
                }
            }
        });
        //显示自动问题列表
        messageAutoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses emojiBtn's window token; any view in the same window is enough to hide the
                // keyboard.
                imm.hideSoftInputFromWindow(emojiBtn.getWindowToken(), 0);
                msg_et.setFocusable(false);
                ll_chatmain_affix.setVisibility(View.GONE);
                emojiLy.setVisibility(View.GONE);
                showEmojiLy = false;
                // Opens the question panel. It closes again when the input is tapped, when the
                // picture button is pressed, or after a question is sent.
                messageAutoTvLy.setVisibility(View.VISIBLE);
            }
        });
        btn_addPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imm.hideSoftInputFromWindow(btn_addPicture.getWindowToken(), 0);
                showEmojiLy = false;//标记为隐藏
                emojiLy.setVisibility(View.GONE);
                messageAutoTvLy.setVisibility(View.GONE);
                msg_et.setFocusable(false);
                // Opens the camera and album choice panel; pictureResult hides it again after a
                // picture is handled.
                ll_chatmain_affix.setVisibility(View.VISIBLE);
            }
        });
        //拍照
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提示权限申请
                Snackbar bar = SnackBarUtil.show((Activity) mContext, take_photo, "获取照相机权限和内存读写权限", "给客服拍摄聊天图片");
                selectImageUtils.cameraPermissionsRequest(activity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // The camera is opened, and its result comes back through
                            // onActivityResult, which passes it to selectImageUtils.
                            selectImageUtils.toCamera(CustomerActivity.this, "customer", false);
                        } else {
                            Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                        if (bar != null) {
                            bar.dismiss();
                        }
                    }
                });

            }
        });
        take_picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Snackbar bar = SnackBarUtil.show((Activity) mContext, take_photo, "获取内存读取相册权限", "给客服上传聊天图片");
                selectImageUtils.pictureSelectPermission(activity, new RequestCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        if (allGranted) {
                            // The album is opened, and the picked image follows the same
                            // onActivityResult path as the camera result.
                            selectImageUtils.toAlbum(CustomerActivity.this, false);
                        } else {
                            Toast.makeText(activity, "您拒绝了如下权限：" + deniedList, Toast.LENGTH_SHORT).show();
                        }
                        if (bar != null) {
                            bar.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reverse layout puts messageList index 0 at the bottom. New messages inserted at 0 appear
     * below older ones, and history pages appended at the end appear above them.
     */
    private void initChatMessageRv() {
        //聊天内容界面
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setReverseLayout(true);
        customer_contentListRv.setLayoutManager(llm);
        ItemChatMessageAdapter chatMessageAdapter = new ItemChatMessageAdapter(mContext, messageList);
        customer_contentListRv.setAdapter(chatMessageAdapter);
        // Taps inside messages open the product or order detail screens, or resend a suggested
        // question through sendMessageAuto.
        chatMessageAdapter.setProductClickListener(new ItemChatMessageAdapter.IProductClickListener() {
            @Override
            public void OnProductClick(ProductInfoBean mPrdouct) {
                ProductManageActivity.actionStartToProductDetail(activity,app.getUserInfo(),0,mPrdouct);
            }

            @Override
            public void onOrderInfoClick(UserOrderInfoBean mOrder) {
                OrderManageActivity.actionStartOrderDetail(activity,mOrder,app.getUserInfo(),0,"聊天界面点击订单查看订单详情");
            }

            @Override
            public void onClickMessageAutoProblem(MessageAuto pb) {
               sendMessageAuto(pb);
            }
        });
    }

    /**
     * 发送消息
     */
    private void sendMessage() {
        // The input's full text, including any emoji tag markup added by mEmojiHandler, becomes
        // the message body.
        String msgStr = msg_et.getText().toString();
        // Only a zero-length input is refused with a toast. Text made only of spaces passes
        // TextUtils.isEmpty and is sent.
        if (!TextUtils.isEmpty(msgStr)) {
            //先判断当前连接是否存在
            if (getjWebSClientService() != null && getSocketClient() != null && getSocketClient().isOpen()) {
                final ChatMessage messageBean = new ChatMessage();
                // Message type 1 marks a message sent by this user. The receiver and the history
                // loader set 0 for messages from others.
                messageBean.setMessage_type(1);
                messageBean.setCompanyID(serviceCompanyId);
                messageBean.setToid(serverId);//客服编码
                messageBean.setFromid(app.getUserInfo().getUsername());//用户编码
                messageBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                messageBean.setContext(msgStr);
                // Every send path formats the current time with this same pattern, and that text
                // is what lastChatTime stores.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String sendTime = simpleDateFormat.format(new java.util.Date());
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    // The stamp is chosen by the gap that TimeUtil.CalTime returns. Example: a gap
                    // of 2 stores an empty strtime, while a gap of 3 keeps sendTime.
                    if (tip < 3) {
                        messageBean.setStrtime("");
                    } else {
                        messageBean.setStrtime(sendTime);
                    }
                } else {
                    messageBean.setStrtime(sendTime);
                }
                // Text messages send the same bean that is later shown in the list; only product,
                // order and question sends build a separate lighter bean.
                String sendMsg = JSON.toJSONString(messageBean);
                getjWebSClientService().sendMsg(sendMsg, serviceCompanyId, new SimpleCallback() {
                    @Override
                    public void succcess(String data) {
                        // The message enters the list, lastChatTime moves and the input clears
                        // only when the service calls this callback.
                        messageList.add(0, messageBean);
                        lastChatTime = sendTime;
                        // Position 0 is the newest slot; the what 1 message then scrolls it into
                        // view.
                        customer_contentListRv.getAdapter().notifyItemInserted(0);
                        myHandler.sendEmptyMessage(1);
                        //清空输入框
                        msg_et.setText("");
                    }
                });
            }else{
                // what 2 makes myHandler show the disconnect notice and call reconnect. The typed
                // text stays in the input.
                myHandler.sendEmptyMessage(2);
            }
        } else {
            Toast.makeText(mContext, "消息不能为空哟", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds two beans that share sendTime: messageBean carries the whole product for the local
     * list, and sendBean carries only the product id for the wire.
     */
    private void sendProduct(ProductInfoBean mp){
        if(mp!=null){
            //先判断当前连接是否存在
            if (getjWebSClientService() != null && getSocketClient() != null && getSocketClient().isOpen()) {
                final ChatMessage messageBean = new ChatMessage();
                messageBean.setMessage_type(1);
                messageBean.setCompanyID(serviceCompanyId);
                messageBean.setToid(serverId);//客服编码
                messageBean.setFromid(app.getUserInfo().getUsername());//用户编码
                messageBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                messageBean.setSendProductInfo(mp);
                messageBean.setPid(mp.getId());//商品编码
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String sendTime = simpleDateFormat.format(new java.util.Date());
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        messageBean.setStrtime("");
                    } else {
                        messageBean.setStrtime(sendTime);
                    }
                } else {
                    messageBean.setStrtime(sendTime);
                }
                // The local entry is added and lastChatTime moved before the socket send; the
                // adapter is told about the insert only in the callback.
                messageList.add(0, messageBean);
                lastChatTime = sendTime;
                ChatMessage sendBean = new ChatMessage();
                sendBean.setMessage_type(1);
                sendBean.setCompanyID(serviceCompanyId);
                sendBean.setToid(serverId);//客服编码
                sendBean.setFromid(app.getUserInfo().getUsername());//用户编码
                sendBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                sendBean.setPid(mp.getId());//商品编码
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        sendBean.setStrtime("");
                    } else {
                        sendBean.setStrtime(sendTime);
                    }
                } else {
                    sendBean.setStrtime(sendTime);
                }
                String sendMsg = sendMsg(sendBean);//服务端只接收不含商品详情的消息，完整消息用于本地显示
                getjWebSClientService().sendMsg(sendMsg, serviceCompanyId, new SimpleCallback() {
                    @Override
                    public void succcess(String data) {
                        // This reports the entry that was already added to messageList before
                        // sending.
                        customer_contentListRv.getAdapter().notifyItemInserted(0);
                        myHandler.sendEmptyMessage(1);
                    }
                });
            }else{
                myHandler.sendEmptyMessage(2);
            }
        }
    }


    /**
     * Sends a suggested question: the question text goes as context along with its id. The wire
     * bean also gets autoType 1, and the local bean does not.
     */
    private void sendMessageAuto(MessageAuto ma){
        if(ma!=null){
            //先判断当前连接是否存在
            if (getjWebSClientService() != null && getSocketClient() != null && getSocketClient().isOpen()) {
                final ChatMessage messageBean = new ChatMessage();
                messageBean.setMessage_type(1);
                messageBean.setCompanyID(serviceCompanyId);
                messageBean.setToid(serverId);//客服编码
                messageBean.setFromid(app.getUserInfo().getUsername());//用户编码
                messageBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                messageBean.setSendMessageAutoid(ma.getId());
                messageBean.setContext(ma.getProblem());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String sendTime = simpleDateFormat.format(new java.util.Date());
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        messageBean.setStrtime("");
                    } else {
                        messageBean.setStrtime(sendTime);
                    }
                } else {
                    messageBean.setStrtime(sendTime);
                }
                messageList.add(0, messageBean);
                lastChatTime = sendTime;
                ChatMessage sendBean = new ChatMessage();
                sendBean.setMessage_type(1);
                sendBean.setCompanyID(serviceCompanyId);
                sendBean.setToid(serverId);//客服编码
                sendBean.setFromid(app.getUserInfo().getUsername());//用户编码
                sendBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                sendBean.setSendMessageAutoid(ma.getId());
                sendBean.setContext(ma.getProblem());
                sendBean.setAutoType(1);
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        sendBean.setStrtime("");
                    } else {
                        sendBean.setStrtime(sendTime);
                    }
                } else {
                    sendBean.setStrtime(sendTime);
                }
                String sendMsg = sendMsg(sendBean);//发送到服务端的消息，本地列表显示的是messageBean
                getjWebSClientService().sendMsg(sendMsg, serviceCompanyId, new SimpleCallback() {
                    @Override
                    public void succcess(String data) {
                        // The question panel closes after the send, whether the question came from
                        // the panel or from a tap inside the chat list.
                        messageAutoTvLy.setVisibility(View.GONE);
                        customer_contentListRv.getAdapter().notifyItemInserted(0);
                        myHandler.sendEmptyMessage(1);
                    }
                });
            }else{
                myHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Serializes with fastjson, which leaves null fields out by default, so the lighter wire beans
     * carry no product or order object.
     */
    private String sendMsg(ChatMessage messageBean) {
        //发送前，构造发送的json信息
        return JSON.toJSONString(messageBean);
    }


    /**
     * Same two-bean pattern as sendProduct. The local bean carries the whole order, which the chat
     * list's order tap passes on, and the wire bean carries only the order id.
     */
    private void sendOrderInfo(UserOrderInfoBean mOrderInfo){
        if(mOrderInfo!=null){
            //先判断当前连接是否存在
            if (getjWebSClientService() != null && getSocketClient() != null && getSocketClient().isOpen()) {
                final ChatMessage messageBean = new ChatMessage();
                messageBean.setMessage_type(1);
                messageBean.setCompanyID(serviceCompanyId);
                messageBean.setToid(serverId);//客服编码
                messageBean.setFromid(app.getUserInfo().getUsername());//用户编码
                messageBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                messageBean.setOrderInfo(mOrderInfo);
                messageBean.setOid(mOrderInfo.getId());//订单编码
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                final String sendTime = simpleDateFormat.format(new java.util.Date());
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        messageBean.setStrtime("");
                    } else {
                        messageBean.setStrtime(sendTime);
                    }
                } else {
                    messageBean.setStrtime(sendTime);
                }
                messageList.add(0, messageBean);
                lastChatTime = sendTime;
                ChatMessage sendBean = new ChatMessage();
                sendBean.setMessage_type(1);
                sendBean.setCompanyID(serviceCompanyId);
                sendBean.setToid(serverId);//客服编码
                sendBean.setFromid(app.getUserInfo().getUsername());//用户编码
                sendBean.setAvatarname(app.getUserInfo().getAvatarname());//同时传递头像
                sendBean.setOid(mOrderInfo.getId());//订单编码
                //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                    if (tip < 3) {
                        sendBean.setStrtime("");
                    } else {
                        sendBean.setStrtime(sendTime);
                    }
                } else {
                    sendBean.setStrtime(sendTime);
                }
                String sendMsg = sendMsg(sendBean);//服务端只接收不含订单详情的消息，完整消息用于本地显示
                getjWebSClientService().sendMsg(sendMsg, serviceCompanyId, new SimpleCallback() {
                    @Override
                    public void succcess(String data) {
                        customer_contentListRv.getAdapter().notifyItemInserted(0);
                        myHandler.sendEmptyMessage(1);
                    }
                });
            }else{
                myHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * 分页加载聊天记录
     */
    private void loadMessageData() {

        // Requests one page of history for this user and store. The response body is parsed
        // directly as a JSON array of ChatMessage.
        HttpDataRequest.getStoreChatLog(app.getUserInfo().getId(), serviceCompanyId, pageindex,
                new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String jsonstr, int OpType) {
                        List<ChatMessage> chatMessageBeanList = JSON.parseArray(jsonstr, ChatMessage.class);
                        // Page 1 replaces the whole list; later pages append older messages after
                        // the existing ones.
                        if (pageindex == 1) {
                            messageList.clear();
                        }
                        // posStart is the first index of the appended page. Example: with 12
                        // messages shown and a page of 7, posStart is 12 and the insert range
                        // covers 12 to 18.
                        int posStart = messageList.size();
                        for (ChatMessage chatMessageBean : chatMessageBeanList) {
                            //判断消息的fromid是否为本地用户名
                            if (chatMessageBean.getFromid().equals(app.getUserInfo().getUsername())) {
                                //发送
                                chatMessageBean.setMessage_type(1);
                            } else {
                                // Any message not sent under this user's name is marked as
                                // received.
                                chatMessageBean.setMessage_type(0);
                            }
                            messageList.add(chatMessageBean);
                        }
                        if (pageindex == 1) {
                            // Page 1 comes only from initData, because a pull always raises
                            // pageindex to at least 2. So only later pages need to end the refresh
                            // animation.
                            customer_contentListRv.getAdapter().notifyDataSetChanged();
                        } else {
                            customer_contentListRv.getAdapter().notifyItemRangeInserted(posStart, chatMessageBeanList.size());
                            // A page shorter than 12 is taken as the last one. With 7 items the
                            // refresh ends with no more data; with 12, another pull is allowed.
                            if (chatMessageBeanList.size() < 12) {
                                //加载到底了
                                customer_smartRefresh.finishRefreshWithNoMoreData();
                            }
                            customer_smartRefresh.finishRefresh();
                        }
                        // Closes the loading dialog that initData opened; the error callback
                        // closes it too.
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }

                    @Override
                    public void error(Call call, Exception e, int OpType) {
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });
    }

    /**
     * Clears the list before the request and fills it only when the state is 1 and at least one
     * question comes back; otherwise the question button stays hidden.
     */
    private void loadAutoMessage() {
        autoList.clear();
        //加载推荐自动回复问题
        HttpDataRequest.getMessageAutoProblem(serviceCompanyId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonstr, int OpType) {
                JsonResultData jsonResultData = JSON.parseObject(jsonstr, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    List<MessageAuto> messageAutoList = JSON.parseArray(jsonResultData.getData(), MessageAuto.class);
                    if (messageAutoList.size() > 0) {
                        //显示问题列表按钮
                        messageAutoTv.setVisibility(View.VISIBLE);
                        autoList.addAll(messageAutoList);
                        messageRecycle.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void error(Call call, Exception e, int OpType) {
            }
        });
    }


    /**
     * Opens the loading dialog that loadMessageData's callbacks close, then starts the page 1,
     * question and emoji requests one after another without waiting between them.
     */
    private void initData() {
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        pageindex = 1;
        loadMessageData();
        loadAutoMessage();
        //加载表情数据
        HttpDataRequest.getAllEmoji(new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonstr, int OpType) {
                JsonResultData jsonResultData = JSON.parseObject(jsonstr, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    emojiFileNameList.clear();
                    //获取返回的表情地址集合
                    List<String> path = JSON.parseArray(jsonResultData.getData(), String.class);
                    for (String p : path) {
                        // Example: a path ending in emoji/a.png splits into two parts and a.png is
                        // kept. A path without emoji/ stays one part and is kept whole.
                        String[] fileName = p.split("emoji/");
                        if (fileName.length > 0) {
                            emojiFileNameList.add(fileName[fileName.length - 1]);
                        }
                    }
                    emojiRv.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void error(Call call, Exception e, int OpType) {
                Logger.e(e.getMessage());
            }
        });
    }

    /**
     * Offers to open notification settings only when isNotificationEnabled reports false. Cancel
     * just closes the dialog.
     */
    private void checkNotification(final Context context) {
        if (!isNotificationEnabled(context)) {
            new AlertDialog.Builder(context).setTitle("温馨提示")
                    .setMessage("你还未开启系统通知，将影响消息的接收，要去开启吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setNotification(context);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    /**
     * Opens the app's notification settings by action string, passing the package and uid under
     * the extra keys app_package and app_uid.
     */
    private void setNotification(Context context) {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        localIntent.putExtra("app_package", context.getPackageName());
        localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        context.startActivity(localIntent);
    }

    /**
     * Reads the notification app-op through reflection. It looks up checkOpNoThrow(int, int,
     * String) and the static OP_POST_NOTIFICATION field, then compares the result with
     * MODE_ALLOWED.
     */
    private boolean isNotificationEnabled(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;
        //通过反射读取通知权限状态
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as a missing method or field, reports notifications as
        // disabled.
        return false;
    }

    /**
     * Receives the chosen picture. If the client exists but is closed, it first tries a blocking
     * reconnect; then it shows the bitmap in the list at once and uploads the file in the
     * background.
     */
    @Override
    public void pictureResult(Bitmap bitmap, File imageFile) {
        //判断当前连接是否正常
        if (getSocketClient() != null && !getSocketClient().isOpen()) {
            try {
                // reconnectBlocking waits on this thread until the attempt ends. Any exception is
                // ignored, and the open check below decides what happens next.
                getSocketClient().reconnectBlocking();
            } catch (Exception e) {
            }
        }
        //先判断当前连接是否存在
        if (getjWebSClientService() != null && getSocketClient() != null && getSocketClient().isOpen()) {
            final ChatMessage message = new ChatMessage();
            message.setBitmap(bitmap);
            message.setMessage_type(1);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String sendTime = simpleDateFormat.format(new java.util.Date());
            //最新一条和当前时间判断，是否超过三分钟；超过三分钟传值，否则传""
            if (!TextUtils.isEmpty(lastChatTime)) {
                //计算差值，是否间隔三分钟
                long tip = TimeUtil.CalTime(sendTime, lastChatTime);
                if (tip < 3) {
                    message.setStrtime("");
                } else {
                    message.setStrtime(sendTime);
                }
            } else {
                message.setStrtime(sendTime);
            }
            //上传图片到服务器，再通过长连接通知聊天对象
            sendPicture(imageFile);
            // The local entry holds only the bitmap and the stamp, with no ids. The copy the
            // server returns is what sendPicture sends over the socket.
            lastChatTime = sendTime;
            messageList.add(0, message);
            // Unlike the other sends, the list updates right away, before the upload answers.
            customer_contentListRv.getAdapter().notifyItemInserted(0);
            customer_contentListRv.scrollToPosition(0);
            //隐藏拍照和选择图片的布局
            ll_chatmain_affix.setVisibility(View.GONE);
        }else {
            // Here the notice and the reconnect run directly instead of through myHandler's what 2
            // branch, which does the same thing.
            Toast.makeText(activity, "连接已断开，正在重新连接，请稍后", Toast.LENGTH_SHORT).show();
            try {
                getSocketClient().reconnect();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void failed() {
        Toast.makeText(mContext, "图片获取异常", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only RESULT_OK results are passed on, so a cancelled camera or album leaves the chat
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            selectImageUtils.dealImageData(this, requestCode, resultCode, data);
        }
    }

    /**
     * Uploads the file with the user id, serverId and store id. When the state is 1, the server's
     * ChatMessage JSON is parsed and serialized again before going out over the socket.
     */
    private void sendPicture(File pictureFile) {
        HttpDataRequest.sendPicture(app.getUserInfo().getId(), serverId, serviceCompanyId,
                pictureFile, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String jsonstr, int OpType) {
                        JsonResultData jsonResultData = JSON.parseObject(jsonstr, JsonResultData.class);
                        if (jsonResultData.getState() == 1) {
                            ChatMessage chatMessageBean = JSON.parseObject(jsonResultData.getData(), ChatMessage.class);
                            //图片发送成功，仍然需要调用长链接发送，否则另一用户无法收到推送
                            String sendMsg = JSON.toJSONString(chatMessageBean);
                            getjWebSClientService().sendMsg(sendMsg, serviceCompanyId, new SimpleCallback() {
                                @Override
                                public void succcess(String data) {

                                }
                            });
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int OpType) {

                    }
                });
    }

    /**
     * Turns each broadcast into a ChatMessage and adds it to the list only when it is not a
     * prescription message, belongs to this store, and comes from someone other than this user.
     */
    private class ChatMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String chatMessage = intent.getStringExtra("message");
            ChatMessage cmb = JSON.parseObject(chatMessage, ChatMessage.class);
            //过滤掉处方广播
            if (cmb.getPrescriptiontype() == 1) {
                return;
            }
            //只处理发送者为当前客服的消息
            if (cmb.getCompanyID() != serviceCompanyId) {
                return;
            }
            //如果本次消息的fromid不是本机的那么表示是别人发送的
            if (!cmb.getFromid().equals(app.getUserInfo().getUsername())) {
                //收到消息默认设置服务id，用途：列表点击进入聊天界面，不知道服务id
                serverId = cmb.getFromid();
                cmb.setMessage_type(0);//收到的消息
                String mesTime = cmb.getStrtime();//与上一条消息间隔不足三分钟时不显示时间
                if (!TextUtils.isEmpty(lastChatTime)) {
                    //计算差值，是否间隔三分钟
                    long tip = TimeUtil.CalTime(mesTime, lastChatTime);
                    if (tip < 3) {
                        cmb.setStrtime("");
                    }
                }
                messageList.add(0, cmb);
                lastChatTime = cmb.getStrtime();
                customer_contentListRv.getAdapter().notifyItemInserted(0);
                myHandler.sendEmptyMessage(1);
            }
        }
    }

    //以下代码是长连接通知

    @Override
    protected void onDestroy() {
        // chatMessageReceiver is null only if init never reached doRegisterReceiver.
        super.onDestroy();
        if (chatMessageReceiver != null) {
            unregisterReceiver(chatMessageReceiver);
        }
        // The connection is closed and the heartbeat removed together; a still-queued heartbeat
        // would otherwise re-create the connection after the screen is gone. The service is there
        // only once the bind has answered.
        if (getjWebSClientService() != null) {
            getjWebSClientService().closeConnect();
            unbindService(serviceConnection);
        }
        mHandler.removeCallbacks(heartBeatRunnable);
    }

    /**
     * Returns the copy taken in onServiceConnected, not a fresh read of the service's client.
     */
    public JWebSocketClient getSocketClient() {
        return socketClient;
    }

    //获得连接
    public JWebSocketClientService getjWebSClientService() {
        return jWebSClientService;
    }

    //初始化用户通知推送服务
    public void initNotifycationServer() {
        //每次进入聊天界面时，必须先获取推送地址，最终一次操作为最新的长连接
        HttpDataRequest.getChatSocketUrl(new HttpRequestManage.httpCallback() {
            @Override
            public void success(String jsonstr, int OpType) {
                // Only state 1 starts the service. Any other state, or a request error, leaves the
                // screen without a socket, and every send then reports a disconnect.
                JsonResultData jsonResultData = JSON.parseObject(jsonstr, JsonResultData.class);
                if (jsonResultData.getState() == 1) {
                    //服务器地址
                    String socketAddr = JSON.toJSONString(jsonResultData.getData()).replace("\"", "");
                    String serviceName = app.getAppServerName();//服务器名称
                    String webSocketType = mContext.getResources().getString(R.string.websocketType);
                    String webScoketUrl = webSocketType + "://" + socketAddr + "/" + serviceName + "websocket" + "/null/0/";
                    //启动长连接请求
                    startJWebSClientService(webScoketUrl);
                    // startService passes the URL to the service first. bindService then leads to
                    // onServiceConnected, which opens the connection.
                    bindService();
                }
            }

            @Override
            public void error(Call call, Exception e, int OpType) {

            }
        });
    }

    //绑定服务（Websocket连接）
    private void bindService() {
        // BIND_AUTO_CREATE creates the service if it is not already running. onServiceConnected is
        // then called on the main thread.
        Intent bindIntent = new Intent(this, JWebSocketClientService.class);
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("MainActivity", "服务与活动成功绑定");
            // The binder is cast to the service's own binder class, so this connection only works
            // with the in-process JWebSocketClientService.
            binder = (JWebSocketClientService.JWebSocketClientBinder) iBinder;
            jWebSClientService = binder.getService();
            //开启websocket连接
            getjWebSClientService().initSocketClient(serviceCompanyId, new SimpleCallback() {
                @Override
                public void succcess(String data) {

                }
            });
            // The first heartbeat comes 10 seconds after binding, and it then reschedules itself.
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            // socketClient is copied right after initSocketClient returns. The heartbeat reads the
            // service's client field directly instead.
            socketClient = jWebSClientService.client;

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only logged; jWebSClientService keeps its reference after a disconnect.
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    //开启服务用于建立长连接
    private void startJWebSClientService(String serviceAddr) {
        // The URL travels to the service in the socketUrl extra.
        Intent intent = new Intent(this, JWebSocketClientService.class);
        intent.putExtra("socketUrl", serviceAddr);
        //启动服务
        startService(intent);
    }


}
