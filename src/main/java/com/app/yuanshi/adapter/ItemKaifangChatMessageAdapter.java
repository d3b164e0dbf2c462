/*
 * Binds the rows of a prescription chat. Messages of type 0 use the receiver layout and every
 * other type uses the self-send layout. A receiver row shows plain text when msgContentType is 1.
 * Otherwise it parses msgContent as JSON into a MsgContent, and that object's msgType (1 to 5)
 * chooses one panel: text, patient order, doctor card, confirmation prompt or prescription result.
 * Sent rows take their avatar from showUser. doctorHeadUrl is written when a doctor row (type 3)
 * is bound and read by result rows (type 5), so a result row shows the doctor avatar only after
 * such a bind or a call to setDoctorHeadUrl. The listener is called when confirmation rows and
 * accepted result rows are bound, and when the view-prescription button is tapped.
 */
package com.app.yuanshi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.yuanshi.data.DzcPrescriptionDoctor;
import com.app.yuanshi.data.DzcfChatMessage;
import com.app.yuanshi.data.DzcfCommitPrescriptionInfo;
import com.app.yuanshi.data.DzcfDetailDrug;
import com.app.yuanshi.data.MsgContent;
import com.app.yuanshi.data.OrderItemBean;
import com.app.yuanshi.data.PrescriptionUser;
import com.app.yuanshi.data.Productdisease;
import com.app.yuanshi.data.UserBean;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

public class ItemKaifangChatMessageAdapter extends BaseRecyclerViewAdapter<DzcfChatMessage> {

    /**
     * Written by getItemViewType and then read by getLayoutResourseId, which does not get the
     * position. The layout therefore follows whichever row's type was computed last.
     */
    private int messageType;
    /**
     * Optional; every call site checks it for null, so leaving it unset just skips the callbacks.
     */
    private IKaifangChatClickListener clickListener;
    /**
     * Supplies the avatar for sent rows; when it is null or its avatar name is empty, the avatar
     * view keeps whatever image it already had.
     */
    private UserBean showUser;
    /**
     * Set through setDoctorHeadUrl, including from inside updateReceiveMessageView when a type 3
     * row is bound, and read by type 5 rows. It is shared across the adapter, so the doctor row
     * bound most recently decides its value.
     */
    private String doctorHeadUrl;
    /**
     * Read once when the adapter is built; sent-row avatar URLs are this value followed by
     * "avatar/user/" and the avatar name.
     */
    private String serverUrl = getApp().getAppServerUrl();

    public ItemKaifangChatMessageAdapter(Context context, List<DzcfChatMessage> datas) {
        super(context, datas);
    }

    public void setOnClickListener(IKaifangChatClickListener listener){
        this.clickListener = listener;
    }

    public void setShowUser(UserBean user){
        this.showUser = user;
    }

    public void setDoctorHeadUrl(String url){
        this.doctorHeadUrl = url;
    }

    @Override
    public int getItemViewType(int position) {
        // With no data this returns -1 and leaves messageType unchanged.
        if (getmDatas() != null && getmDatas().size() > 0){
            DzcfChatMessage chatMessage = getmDatas().get(position);
            messageType = chatMessage.getMessage_type();
            return messageType;
        }
        return -1;
    }

    @Override
    protected int getLayoutResourseId() {
        // Only type 0 selects the receiver layout; every other value, including -1, falls through
        // to the self-send layout.
        if (messageType == 0){
            return R.layout.item_kaifang_receiver;
        }
        return R.layout.item_kaifang_selfsend;
    }

    @Override
    public void itemViewClickListener(DzcfChatMessage dzcfChatMessage, int position) {

    }

    @Override
    public void convert(BaseRecyclerViewHolder holder, final DzcfChatMessage chatMessage, int position) {
        // Must branch on this row's own message type, which picked its layout, or the view ids
        // looked up below will not exist in the inflated row.
        if (chatMessage.getMessage_type() == 0){
            this.updateReceiveMessageView(holder, chatMessage, position);
        }else{
            this.updateSendMessageView(holder, chatMessage, position);
        }
    }

    /**
     * Hides the order panel, the text bubble and the time first, because a recycled row may still
     * show them, then reveals each panel whose data is present. One sent row can show both the
     * order panel and the text bubble.
     */
    private void updateSendMessageView(BaseRecyclerViewHolder holder, DzcfChatMessage chatMessage, int position) {
        TextView tv_time = holder.getView(R.id.tv_sendtime);
        TextView chufangPeople = holder.getView(R.id.chufangPeople);
        TextView kaifangMedicine = holder.getView(R.id.kaifang_Medicine);
        TextView presciptionDes = holder.getView(R.id.presciptionDes);
        ImageView avatar =  holder.getView(R.id.send_avatar_iv);
        LinearLayout kaifanglayout = holder.getView(R.id.right_wenzhenkaLy);
        kaifanglayout.setVisibility(View.GONE);

        LinearLayout sendMsgLayout = holder.getView(R.id.right_sendMsgLy);
        TextView tv_content = holder.getView(R.id.tv_mine_content);
        sendMsgLayout.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);

        if (showUser != null && !TextUtils.isEmpty(showUser.getAvatarname())){
            String imageUrl = serverUrl + "avatar/user/" + showUser.getAvatarname();
            Glide.with(mContext).load(imageUrl).into(avatar);
        }

        // For example, a user "A" aged 30 with sex "男" gives the title "A 30岁 男".
        if (chatMessage.getPresriptionUser() != null){
            PrescriptionUser user = chatMessage.getPresriptionUser();
            String title = user.getUsername() + " " + user.getAge() + "岁 " + user.getSex();
            chufangPeople.setText(title);
        }else{
            chufangPeople.setText("");
        }

        // Each item adds productname + norms + " X " + number + a space, so product "P", norms
        // "10mg" and number 2 give "P10mg X 2 ". Each description is followed by ";". When the
        // item list is empty, the panel is still shown with empty texts.
        if (chatMessage.getOrderInfo() != null){
            String temp_drugName = "";
            String temp_des = "";
            for (OrderItemBean orderItemBean : chatMessage.getOrderInfo().getOrderItems()) {
                temp_drugName = temp_drugName + orderItemBean.getProductname() + orderItemBean.getNorms() + " X " + orderItemBean.getNumber() + " ";
                temp_des = temp_des + orderItemBean.getPrescriptiondes() + ";";
            }
            kaifangMedicine.setText(temp_drugName);
            presciptionDes.setText(temp_des);
            kaifanglayout.setVisibility(View.VISIBLE);
        }

        // The bubble stays hidden from the earlier step unless there is non-empty content.
        if (!TextUtils.isEmpty(chatMessage.getMsgContent())){
            tv_content.setText(chatMessage.getMsgContent());
            sendMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every panel and the time before choosing, so a recycled row does not keep the panel
     * from its earlier message. Each branch below then makes at most one panel visible.
     */
    private void updateReceiveMessageView(BaseRecyclerViewHolder holder, final DzcfChatMessage chatMessage, int position) {
        TextView tv_receivetime = holder.getView(R.id.tv_receivetime);
        ImageView iv_receive_avatar = holder.getView(R.id.receive_avatar_iv);
        LinearLayout kaifanglayout = holder.getView(R.id.serviceLeft_prescriptionLy);
        TextView seePreBtn = holder.getView(R.id.seePreBtn);
        TextView userInfoTv = holder.getView(R.id.userInfoTv);
        TextView zhenduanTv = holder.getView(R.id.zhenduanTv);
        TextView chufangTime = holder.getView(R.id.chufangTime);
        RecyclerView orderItemsRv = holder.getView(R.id.orderItemsRv);

        RelativeLayout sureLayout = holder.getView(R.id.serviceLeft_sureInfoLy);
        TextView sureUserInfoTv = holder.getView(R.id.sureUserInfoTv);
        TextView surelist1 = holder.getView(R.id.surelist1);
        LinearLayout sureBtnLy = holder.getView(R.id.sureBtnLy);
        // No message type shown here makes this button row visible again.
        sureBtnLy.setVisibility(View.GONE);
        TextView sureErrorBtn = holder.getView(R.id.sureErrorBtn);
        TextView sureOkBtn = holder.getView(R.id.sureOkBtn);

        RelativeLayout receiveContentLy = holder.getView(R.id.serviceLeft_messageLy);
        TextView tv_send_content = holder.getView(R.id.tv_receive_content);

        kaifanglayout.setVisibility(View.GONE);
        receiveContentLy.setVisibility(View.GONE);
        sureLayout.setVisibility(View.GONE);

        LinearLayout orderUserLy = holder.getView(R.id.serviceLeft_OrderUser);
        TextView order_patientNameTv = holder.getView(R.id.order_patientNameTv);
        TextView order_patientPhoneTv = holder.getView(R.id.order_patientPhoneTv);
        TextView order_diseaseNameTv = holder.getView(R.id.order_diseaseNameTv);
        TextView order_drugName = holder.getView(R.id.order_drugName);
        orderUserLy.setVisibility(View.GONE);

        LinearLayout doctorLy = holder.getView(R.id.serviceLeftDoctorLy);
        TextView doctorNameTv = holder.getView(R.id.doctorName);
        TextView doctorIdCodeTv = holder.getView(R.id.doctorIdCode);
        TextView doctorOfficeTv = holder.getView(R.id.doctorOffice);
        TextView doctorSureTv = holder.getView(R.id.doctorSureTv);
        doctorLy.setVisibility(View.GONE);

        tv_receivetime.setVisibility(View.GONE);

        // msgContentType 1 means the content is plain text; any other value treats the content as
        // a JSON MsgContent.
        if (chatMessage.getMsgContentType() == 1){//内容消息
            tv_send_content.setText(chatMessage.getMsgContent());
            receiveContentLy.setVisibility(View.VISIBLE);
        }else{
            MsgContent msgContent = JSON.parseObject(chatMessage.getMsgContent(), MsgContent.class);
            // A null parse, or a msgType outside 1 to 5, leaves every panel hidden.
            if (msgContent != null){
                int msgType = msgContent.getMsgType();
                String info = msgContent.getMsg();
                switch (msgType){
                    case 1: {//内容消息
                        tv_send_content.setText(info);
                        receiveContentLy.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 2: {//患者订单信息
                        DzcfCommitPrescriptionInfo commitPrescriptionInfo = JSON.parseObject(info, DzcfCommitPrescriptionInfo.class);
                        // Sex 1 maps to 男 and any other value to 女, with two spaces between the
                        // parts, for example "A  男  30".
                        String temp = commitPrescriptionInfo.getPatientName() + "  " + (commitPrescriptionInfo.getPatientSex() == 1 ? "男" : "女") + "  " + commitPrescriptionInfo.getPatientAge();
                        order_patientNameTv.setText(temp);
                        order_patientPhoneTv.setText(commitPrescriptionInfo.getPatientPhone());

                        List<Productdisease> diseaseList = JSON.parseArray(commitPrescriptionInfo.getDetailDiseaseList(), Productdisease.class);
                        String temp_string = "";
                        // Joins the disease names with commas but no trailing comma, so ["a", "b"]
                        // becomes "a,b".
                        for (int i = 0; i < diseaseList.size(); i++) {
                            if (i < diseaseList.size() - 1){
                                temp_string = temp_string + diseaseList.get(i).getDiseaseName() + ",";
                            }else{
                                temp_string = temp_string + diseaseList.get(i).getDiseaseName();
                            }
                        }
                        order_diseaseNameTv.setText(temp_string);

                        List<DzcfDetailDrug> drugs = JSON.parseArray(commitPrescriptionInfo.getDetailDrugList(), DzcfDetailDrug.class);
                        String temp_drugs = "";
                        for (DzcfDetailDrug drug : drugs) {
                            // Puts each drug on its own line: name "D", count 2 and unit "盒" give
                            // "Dx2盒" followed by a newline.
                            temp_drugs = temp_drugs + drug.getDrugName() + "x" + drug.getCount() + drug.getCountUnit() + "\n";
                        }
                        order_drugName.setText(temp_drugs);
                        orderUserLy.setVisibility(View.VISIBLE);

                        break;
                    }
                    case 3: {//医生信息
                        DzcPrescriptionDoctor dzcPrescriptionDoctor = JSON.parseObject(info, DzcPrescriptionDoctor.class);
                        String headImg = dzcPrescriptionDoctor.getDoctorHeadImg();
                        // Stores the head image URL so that type 5 rows bound after this one can
                        // reuse it as the avatar.
                        setDoctorHeadUrl(headImg);
                        Glide.with(mContext).load(headImg).into(iv_receive_avatar);
                        doctorNameTv.setText(dzcPrescriptionDoctor.getDoctorName() + " 医生");
                        doctorIdCodeTv.setText("执业证编号：" +dzcPrescriptionDoctor.getDoctorCertNo());
                        doctorOfficeTv.setText("从业机构：" + dzcPrescriptionDoctor.getDoctorHospitalName());

                        String temp_Des1 = mContext.getString(R.string.doctorSure1);
                        String temp_Des2 = mContext.getString(R.string.doctorSure2);
                        doctorSureTv.setText(temp_Des1 + dzcPrescriptionDoctor.getDoctorName() + temp_Des2);
                        doctorLy.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 4:{//处方信息确认
                        DzcfCommitPrescriptionInfo commitPrescriptionInfo = JSON.parseObject(info, DzcfCommitPrescriptionInfo.class);
                        String temp = commitPrescriptionInfo.getPatientName() + "  " + (commitPrescriptionInfo.getPatientSex() == 1 ? "男" : "女") + "  " + commitPrescriptionInfo.getPatientAge();
                        sureUserInfoTv.setText(temp);
                        sureLayout.setVisibility(View.VISIBLE);
                        // Runs every time this row is bound, including when it is bound again
                        // after scrolling.
                        if (clickListener != null){
                            clickListener.prescriptionSure();
                        }
                        break;
                    }
                    case 5:{//开方结果
                        final DzcfCommitPrescriptionInfo commitPrescriptionInfo = JSON.parseObject(info, DzcfCommitPrescriptionInfo.class);
                        // Without a known doctor URL, the avatar view keeps whatever image it held
                        // before.
                        if (!TextUtils.isEmpty(doctorHeadUrl)){
                            Glide.with(mContext).load(doctorHeadUrl).into(iv_receive_avatar);
                        }
                        // A non-empty refuse reason is shown as plain text instead of the
                        // prescription panel.
                        if (!TextUtils.isEmpty(commitPrescriptionInfo.getRefuseReason())){//开放处方未通过
                            tv_send_content.setText(commitPrescriptionInfo.getRefuseReason());
                            receiveContentLy.setVisibility(View.VISIBLE);
                        }else{//患者信息
                            String temp1 = commitPrescriptionInfo.getPatientName() + "  " + (commitPrescriptionInfo.getPatientSex() == 1 ? "男" : "女") + "  " + commitPrescriptionInfo.getPatientAge();
                            userInfoTv.setText(temp1);
                            chufangTime.setText(commitPrescriptionInfo.getShowTime());

                            List<Productdisease> diseaseList = JSON.parseArray(commitPrescriptionInfo.getDetailDiseaseList(), Productdisease.class);
                            String temp_string = "";

                            for (int i = 0; i < diseaseList.size(); i++) {
                                if (i < diseaseList.size() - 1){
                                    temp_string = temp_string + diseaseList.get(i).getDiseaseName() + ",";
                                }else{
                                    temp_string = temp_string + diseaseList.get(i).getDiseaseName();
                                }
                            }

                            List<DzcfDetailDrug> drugs = JSON.parseArray(commitPrescriptionInfo.getDetailDrugList(), DzcfDetailDrug.class);

                            // A new layout manager and a new nested ItemChufangOrderitemAdapter
                            // are created on each bind of an accepted result row.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            orderItemsRv.setLayoutManager(linearLayoutManager);

                            ItemChufangOrderitemAdapter itemChufangOrderitemAdapter = new ItemChufangOrderitemAdapter(mContext, drugs);
                            orderItemsRv.setAdapter(itemChufangOrderitemAdapter);

                            zhenduanTv.setText(temp_string);
                            chufangTime.setText(commitPrescriptionInfo.getShowTime());
                            kaifanglayout.setVisibility(View.VISIBLE);
                            // Like prescriptionSure, this fires on every bind of an accepted
                            // result row, not only the first.
                            if (clickListener != null){
                                clickListener.prescriptionSuccess(commitPrescriptionInfo);
                            }

                            // The handler captures this bind's parsed info and replaces any
                            // handler left on the recycled button from an earlier bind.
                            seePreBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (clickListener != null){
                                        clickListener.seePrescriptionDetail(commitPrescriptionInfo);
                                    }
                                }
                            });
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * seePrescriptionDetail comes from a button tap, while prescriptionSure and
     * prescriptionSuccess come from binding type 4 rows and accepted type 5 rows.
     */
    public interface IKaifangChatClickListener{
        void seePrescriptionDetail(DzcfCommitPrescriptionInfo info);
        void prescriptionSure();
        void prescriptionSuccess(DzcfCommitPrescriptionInfo info);
    }
}
