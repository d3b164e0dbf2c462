/*
 * Runs the chat screen for a prescription request inside PrescriptionActivity. On startup it reads
 * the order items, user and patient from its arguments, posts a consultation record to the server,
 * and puts an order card into the activity's shared message list. Incoming socket messages arrive
 * through EventBus and are added to the top of that list; they also overwrite the routing fields
 * that outgoing text replies reuse. Adapter callbacks show the confirm buttons, open a
 * prescription image, or reveal the pay and cancel actions. Paying checks the bargain state,
 * fetches the order, opens the payment screen and finishes the activity.
 */
package com.app.yuanshi.screen.prescription;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemKaifangChatMessageAdapter;
import com.app.yuanshi.callback.SimpleCallback;
import com.app.yuanshi.data.DzcfChatMessage;
import com.app.yuanshi.data.DzcfCommitPrescriptionInfo;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.PrescriptionUser;
import com.app.yuanshi.data.Productdisease;
import com.app.yuanshi.data.UserBean;
import com.app.yuanshi.data.UserOrderInfoBean;
import com.app.yuanshi.event.EventOfMessageService;
import com.app.yuanshi.screen.pay.OrderPayManageActivity;
import com.app.yuanshi.screen.popup.ImageViewShowPopup;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KaifangServiceFragment extends BaseFragment {

    /**
     * Host activity, cast in initView. It owns the message list, the socket client, the token and
     * the shop ids, so every method that touches it must run after initView.
     */
    private PrescriptionActivity activity;
    /**
     * Order items read from the arguments. The first item supplies the order id for the chat card
     * and the company id for the submitted record.
     */
    List<OrderItemBean> chufangItemList;
    RecyclerView kaifang_contentListRv;
    ItemKaifangChatMessageAdapter chatMessageAdapter;
    LinearLayout sureBtnLy;
    TextView sureOkBtn, sureErrorBtn, zhifuTv, cancelOrderBtn, textsend;
    private UserBean showUser;
    /**
     * consultOrderId, serverId, fromUserType and DzfcUserId are set only in updateReciverInfo.
     * Until a message passes through there, they keep Java defaults: null and 0.
     */
    String consultOrderId;
    int serverId, fromUserType;
    private int DzfcUserId;
    private PrescriptionUser prescriptionUser;
    /**
     * Read from the "oid" argument in initData. The bargain check, order fetch, cancel and
     * prescription update requests all use it.
     */
    int orderId;  //药急信的oid
    /**
     * Reset to 0 in initView and passed with every socket send. Nothing in this class assigns it
     * another value.
     */
    int serviceCompanyId;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.kaifang_servicelayout;
    }

    int sendNumber = 0;

    @Override
    public void initView(View rootView) {
        // The guard stops a second register call on the same instance, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (PrescriptionActivity) getActivity();
        serviceCompanyId = 0;
        kaifang_contentListRv = (RecyclerView) rootView.findViewById(R.id.kaifang_contentListRv);
        sureBtnLy = rootView.findViewById(R.id.sureBtnLy);
        // The action views start hidden. sureBtnLy appears on prescriptionSure, and zhifuTv and
        // cancelOrderBtn appear on prescriptionSuccess; textsend is only ever hidden here.
        sureBtnLy.setVisibility(View.GONE);
        zhifuTv = rootView.findViewById(R.id.zhifuTv);
        zhifuTv.setVisibility(View.GONE);
        cancelOrderBtn = rootView.findViewById(R.id.cancelOrderBtn);
        cancelOrderBtn.setVisibility(View.GONE);
        textsend = rootView.findViewById(R.id.textsend);
        textsend.setVisibility(View.GONE);

        sureErrorBtn = rootView.findViewById(R.id.sureErrorBtn);
        sureOkBtn = rootView.findViewById(R.id.sureOkBtn);
        initChatMessageRv();
        initClickListener();
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the adapter update in
     * updateReciverInfo is legal whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventOfMessageService event) {
        if (event.getChatMessage() != null) {
            updateReciverInfo(event.getChatMessage());
        }
    }

    /**
     * Does nothing when the item list is null or empty. With an open socket it builds a card of
     * type 1 holding the order and the patient, and adds it only to the local list; no socket
     * write happens here. Otherwise it asks the handler to show the reconnect toast.
     */
    private void sendKaiFangInfo() {
        if (chufangItemList != null && chufangItemList.size() > 0) {
            // isOpen is computed separately so the socket's isOpen is never called on a null
            // client.
            boolean isOpen = activity.getSocketClient() != null && activity.getSocketClient().isOpen();
            if (activity.getjWebSClientService() != null && activity.getSocketClient() != null && isOpen) {
                UserOrderInfoBean orderInfo = new UserOrderInfoBean();
                orderInfo.setId(chufangItemList.get(0).getOid());
                orderInfo.setOrderItems(chufangItemList);
                DzcfChatMessage chatMessage = new DzcfChatMessage();
                chatMessage.setMessage_type(1);
                chatMessage.setOrderInfo(orderInfo);
                chatMessage.setPrescriptiontype(1);
                chatMessage.setPresriptionUser(prescriptionUser);
                // Index 0 is the newest entry. With the reversed layout set in initChatMessageRv,
                // position 0 draws at the bottom of the screen, as a chat would.
                activity.addMessageList(chatMessage, 0);
                chatMessageAdapter.notifyItemInserted(0);
                myHandler.sendEmptyMessage(1);
            } else {
                myHandler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * what 1 scrolls to the newest entry and closes the loading dialog. what 2 shows a disconnect
     * toast, tries to reconnect and closes the dialog. Routing through this handler lets socket
     * callbacks from other threads trigger UI work.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                kaifang_contentListRv.scrollToPosition(0);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            } else if (msg.what == 2) {
                Toast.makeText(activity, "连接已断开，正在重新连接，请稍后", Toast.LENGTH_SHORT).show();
                // A failed reconnect is ignored, so the loading dialog below still closes.
                try {
                    activity.getSocketClient().reconnect();
                } catch (Exception ignored) {

                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        }
    };

    /**
     * Builds two messages. The first is a local echo of type 1 (own message), added to the list
     * before sending, so it shows even if the send later fails. The second is the wire message,
     * addressed with the routing fields copied from the last message that went through
     * updateReciverInfo.
     */
    private void sendTextMessageSocket(String msg) {
        DzcfChatMessage chat = new DzcfChatMessage();
        chat.setMessage_type(1);
        chat.setMsgContent(msg);
        activity.addMessageList(chat, 0);
        chatMessageAdapter.notifyItemInserted(0);

        DzcfChatMessage chatMessage = new DzcfChatMessage();
        chatMessage.setConsultOrderId(consultOrderId);
        chatMessage.setFromUserId(DzfcUserId);
        chatMessage.setFromUserType(0);
        chatMessage.setMsgContentType(1);
        chatMessage.setMsgContent(msg);
        chatMessage.setSysType(3);
        // The reply goes to the last sender's id and user type. serverId and fromUserType come
        // from that message's fromUserId and fromUserType.
        chatMessage.setToUserId(serverId);
        chatMessage.setToUserType(fromUserType);
        chatMessage.setSessionType(2);
        String socketMsg = sendMsg(chatMessage);
        Logger.e("发送的消息" + socketMsg);
        // The scroll to the newest entry happens only when the service reports success.
        activity.getjWebSClientService().sendMsg(socketMsg, serviceCompanyId, new SimpleCallback() {
            @Override
            public void succcess(String response) {
                myHandler.sendEmptyMessage(1);
            }
        });
    }

    /**
     * Serialises the message with fastjson using its default property naming.
     */
    private String sendMsg(DzcfChatMessage chatMessage) {
        return JSON.toJSONString(chatMessage);
    }

    private void initChatMessageRv() {
        // Both confirm buttons send a fixed text reply: "information is wrong" or "confirmed
        // correct". They then hide sureBtnLy, so each prompt gets one answer until
        // prescriptionSure shows the buttons again.
        sureErrorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessageSocket("信息有误");
                sureBtnLy.setVisibility(View.GONE);
            }
        });
        sureOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessageSocket("确认无误");
                sureBtnLy.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout puts adapter position 0 at the bottom. That is why every insert uses
        // index 0 and every scroll targets position 0.
        linearLayoutManager.setReverseLayout(true);
        kaifang_contentListRv.setLayoutManager(linearLayoutManager);

        // The adapter shares the activity's message list, so every addMessageList call here is
        // followed by notifyItemInserted. Without it, the RecyclerView would fall out of step with
        // its data.
        chatMessageAdapter = new ItemKaifangChatMessageAdapter(mContext, activity.getMessageList());
        chatMessageAdapter.setShowUser(showUser);
        kaifang_contentListRv.setAdapter(chatMessageAdapter);

        chatMessageAdapter.setOnClickListener(new ItemKaifangChatMessageAdapter.IKaifangChatClickListener() {

            @Override
            public void seePrescriptionDetail(DzcfCommitPrescriptionInfo onlineTestInfo) {
                Logger.e("去打开处方详情");
                String imagePath = onlineTestInfo.getOrderFileUrl();
                showPhoto(kaifang_contentListRv, imagePath);
            }

            @Override
            public void prescriptionSuccess(DzcfCommitPrescriptionInfo onlineTestInfo) {
                // Stores the prescription id on the activity, shows the pay and cancel buttons,
                // tells the activity to refresh its purchase state, and then reports the
                // prescription to the server.
                activity.setPrescriptionId(onlineTestInfo.getPrescriptionId());
                zhifuTv.setVisibility(View.VISIBLE);
                cancelOrderBtn.setVisibility(View.VISIBLE);
                textsend.setVisibility(View.GONE);

                //将后台数据更新一下
                activity.UpdateBuy();
                updatePrescriptionSuccess(onlineTestInfo);
            }

            @Override
            public void prescriptionSure() {
                // Called by the adapter to ask the user to confirm; it shows the two reply buttons
                // wired above.
                sureBtnLy.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Opens a popup showing the prescription image, anchored at the bottom of the given view.
     */
    private void showPhoto(View view, String imagePath) {
        ImageViewShowPopup imageShowPopup = new ImageViewShowPopup(mContext);
        imageShowPopup.setImageView(imagePath);
        imageShowPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            chufangItemList = (List<OrderItemBean>) bundle.getSerializable("chufangItemList");
            showUser = (UserBean) bundle.getSerializable("showUser");
            if (bundle.containsKey("prescriptionUser")) {
                prescriptionUser = (PrescriptionUser) bundle.getSerializable("prescriptionUser");
            }
            // getInt returns 0 when the "oid" key is missing.
            orderId = bundle.getInt("oid");
            List<Productdisease> productdiseaseList = (List<Productdisease>) bundle.getSerializable("productdiseaseList");
            // submitRecord is asynchronous. sendKaiFangInfo then adds the card at once, without
            // waiting for the server's answer.
            submitRecord(orderId, prescriptionUser.getId(), chufangItemList.get(0).getCompanyid(), chufangItemList, productdiseaseList);
            sendKaiFangInfo();
        }
    }

    /**
     * Builds the record from the token, the user id and websocket id, the order and patient ids,
     * the company, shop and enterprise ids, and the disease list. On state 1 the activity's back
     * limit flag is set to true; on any other state it is set to false. The loading dialog closes
     * on both success and error.
     */
    private void submitRecord(int oid, int prescriptionUserId, int companyid, List<OrderItemBean> orderItemlist, List<Productdisease> dd) {
        DzcfCommitPrescriptionInfo onlineTestInfo = new DzcfCommitPrescriptionInfo();
        onlineTestInfo.setToken(activity.getToken());
        onlineTestInfo.setUid(showUser.getId());
        onlineTestInfo.setOid(oid);
        onlineTestInfo.setPatientid(prescriptionUserId);
        onlineTestInfo.setCompanyid(companyid);

        onlineTestInfo.setWebsocketId(showUser.getWebsocketid());

        // The shop id is sent as a string, made by joining it with an empty string.
        onlineTestInfo.setDrugStoreId(activity.getShopId() + "");
        onlineTestInfo.setEnterpriseId(activity.getEnterpriseId());
        onlineTestInfo.setDiseaseList(dd);
        HttpDataRequest.yaojixinInsertVideoRecordOutSource(onlineTestInfo, orderItemlist, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String response, int icode) {
                JsonResultData jsonResult = JSON.parseObject(response, JsonResultData.class);
                if (jsonResult.getState() == 1) {
                    activity.setLimitBack(true);
                } else {
                    activity.setLimitBack(false);
                    String errmsg = jsonResult.getErrmsg();
                    // Only an error message containing both keywords turns into a chat message;
                    // any other error becomes a toast. The built message passes through
                    // updateReciverInfo. That call also overwrites the routing fields with this
                    // message's unset values, such as a null consultOrderId and a sender id of 0.
                    if (errmsg.contains("提交过") && errmsg.contains("药品")) {
                        DzcfChatMessage msgInfo = new DzcfChatMessage();
                        msgInfo.setFromUserType(2);
                        msgInfo.setMsgContent("该处方人24小时内购买过该药品，不能重复购买，请返回修改处方人信息后再提交！");
                        msgInfo.setMsgContentType(1);
                        msgInfo.setSessionType(2);
                        updateReciverInfo(msgInfo);
                    } else {
                        MyToast.show(jsonResult.getErrmsg());
                    }
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int code) {
                MyToast.show("获取处方图文信息连接出错");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void initClickListener() {
        // textsend calls retest; cancelOrderBtn calls cancelOrder. zhifuTv runs the payment flow,
        // which shows a loading dialog first; each branch below must close it.
        textsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retest();
            }
        });
        cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder();
            }
        });
        zhifuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                // The bargain check decides the path. Both paths end in the same order fetch,
                // which opens the payment screen with a one-element order list and the order
                // total, then finishes the activity.
                HttpDataRequest.checkOrderBargain(orderId, new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String responseMsg, int code) {
                        JsonResultData resultData = JSON.parseObject(responseMsg, JsonResultData.class);
                        // Data "0" shows a confirmation dialog before paying at the original
                        // price. Any other value fetches the order and pays straight away.
                        if (resultData.getData().equals("0")) {  //判断订单是否可以支付
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setTitle("议价订单提醒");
                            builder.setMessage("您的订单已提交了议价，需等待商家审核，确定要现在按原价支付吗？");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The list must be effectively final because the callback
                                    // below captures it; it holds only the fetched order.
                                    List<UserOrderInfoBean> orderInfoBeanList = new ArrayList<>();

                                    HttpDataRequest.getOrderInfo(orderId, new HttpRequestManage.httpCallback() {
                                        @Override
                                        public void success(String responseMsg, int code) {
                                            JsonResultData orderinfo = JSON.parseObject(responseMsg, JsonResultData.class);
                                            if (orderinfo.getState() == 1) {
                                                UserOrderInfoBean userOrderInfoBean = JSON.parseObject(orderinfo.getData(), UserOrderInfoBean.class);
                                                orderInfoBeanList.add(userOrderInfoBean);
                                                OrderPayManageActivity.actionStart_Pay(((PrescriptionActivity) activity), orderInfoBeanList, showUser, 0, userOrderInfoBean.getTotal(), false);
                                                ((PrescriptionActivity) activity).finish();
                                            } else {
                                                Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
                                            }
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        }

                                        @Override
                                        public void error(Call call, Exception e, int code) {
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        }
                                    });

                                }
                            });
                            // The loading dialog from the pay click stays open while this dialog
                            // shows, so closing this dialog must also close the loading one.
                            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                            builder.show();
                        } else {
                            List<UserOrderInfoBean> orderInfoBeanList = new ArrayList<>();
                            HttpDataRequest.getOrderInfo(orderId, new HttpRequestManage.httpCallback() {
                                @Override
                                public void success(String responseMsg, int code) {
                                    JsonResultData orderinfo = JSON.parseObject(responseMsg, JsonResultData.class);
                                    if (orderinfo.getState() == 1) {
                                        UserOrderInfoBean userOrderInfoBean = JSON.parseObject(orderinfo.getData(), UserOrderInfoBean.class);
                                        orderInfoBeanList.add(userOrderInfoBean);
                                        OrderPayManageActivity.actionStart_Pay(((PrescriptionActivity) activity), orderInfoBeanList, showUser, 0, userOrderInfoBean.getTotal(), false);
                                        ((PrescriptionActivity) activity).finish();
                                    } else {
                                        Toast.makeText(mContext, "网络访问错误", Toast.LENGTH_SHORT).show();
                                    }
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }

                                @Override
                                public void error(Call call, Exception e, int code) {
                                    LoadingDialogUtil.getInstance().closeLoadingDialog();
                                }
                            });
                        }
                    }

                    @Override
                    public void error(Call call, Exception e, int code) {
                        // A failed bargain check shows a toast and closes the dialog. No payment
                        // is attempted.
                        Toast.makeText(mContext, "服务器维护中，请稍后", Toast.LENGTH_SHORT).show();
                        LoadingDialogUtil.getInstance().closeLoadingDialog();
                    }
                });

            }
        });
    }

    private void retest() {

    }

    private void cancelOrder() {
        // Cancels the order for the current user. On state 1 the activity finishes; on any other
        // state the server's error message is shown as a toast.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        HttpDataRequest.orderCancel(showUser.getId(), orderId, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String responseMessage, int code) {
                JsonResultData resultData = JSON.parseObject(responseMessage, JsonResultData.class);
                if (resultData.getState() == 1) {
                    // The server may return updated user data. The app-wide user is replaced only
                    // when that data is non-empty.
                    if (!TextUtils.isEmpty(resultData.getData())) {
                        UserBean userBean = JSON.parseObject(resultData.getData(), UserBean.class);
                        app.setUserInfo(userBean);
                    }
                    activity.finish();
                } else {
                    Toast.makeText(mContext, resultData.getErrmsg(), Toast.LENGTH_LONG).show();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int code) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in initView, so the fragment stops receiving events once
        // destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateReciverInfo(DzcfChatMessage messageInfo) {
        // Takes the routing for later replies from this message. Its sender becomes the reply
        // target, and its recipient id becomes our own sender id.
        serverId = messageInfo.getFromUserId();
        consultOrderId = messageInfo.getConsultOrderId();
        fromUserType = messageInfo.getFromUserType();
        DzfcUserId = messageInfo.getToUserId();
        // Type 0 marks a received message, as opposed to type 1 for own messages. The current
        // patient is attached before the message is added at index 0 and scrolled into view.
        messageInfo.setMessage_type(0);
        messageInfo.setPresriptionUser(prescriptionUser);
        activity.addMessageList(messageInfo, 0);
        chatMessageAdapter.notifyItemInserted(0);
        myHandler.sendEmptyMessage(1);
    }

    //更新信息
    private void updatePrescriptionSuccess(DzcfCommitPrescriptionInfo onlineTestInfo) {
        // Sends the order id, user id, record number, prescription id, token, file URL and doctor
        // name to the server. The response changes no UI, and errors are not reported.
        HttpDataRequest.yaojixinUpdatePrescription(orderId, showUser.getId(),
                onlineTestInfo.getRecordPrescriptionNumber(), onlineTestInfo.getPrescriptionId(), activity.getToken(),
                onlineTestInfo.getOrderFileUrl(), onlineTestInfo.getDoctorName(), new HttpRequestManage.httpCallback() {
                    @Override
                    public void success(String responseMsg, int code) {
                        JsonResultData dd = JSON.parseObject(responseMsg, JsonResultData.class);
                        dd.getState();
                    }

                    @Override
                    public void error(Call call, Exception e, int code) {
                    }
                });
    }
}
