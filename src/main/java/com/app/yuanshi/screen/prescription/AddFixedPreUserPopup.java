/*
 * Lists the prescription users given to the constructor in a popup as wide as the window and 40%
 * of the display height, with a button for adding a new one. Each row shows name, relation label,
 * sex, age and phone, plus edit and delete buttons. Edit and add close the popup and open
 * ChufangAddPeopleActivity with that user or with null. Delete asks for confirmation and then
 * sends a request through HttpDataRequest; on success it shows a toast, posts
 * EventOfUpdateMedication on the default EventBus and closes the popup. Each of these closings
 * goes through the overridden dismiss, which also calls CommonUtil.bgAlpha on the activity.
 */
package com.app.yuanshi.screen.prescription;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.PrescriptionUser;
import com.app.yuanshi.event.EventOfUpdateMedication;
import com.dsyl.ylyt.drugshop.R;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加/修改用药人弹窗
 */

public class AddFixedPreUserPopup extends PopupWindow {
    private Activity activity;
    private View view;
    private TextView select_title;
    RecyclerView selectView;
    TextView select_cancel,addPreUserTv;

    /**
     * initView must run first, because initData and initListener use selectView, select_cancel and
     * addPreUserTv, which it looks up.
     */
    public AddFixedPreUserPopup(Activity mContext, List<PrescriptionUser> datas) {
        this.activity = mContext;
        initView();
        initData(datas);
        initListener();
    }

    private void initView() {
        view = View.inflate(activity, R.layout.dialog_selectlist_layout, null);
        setContentView(view);

        selectView = view.findViewById(R.id.rv_selectList);
        select_cancel = view.findViewById(R.id.select_cancel);
        select_title = view.findViewById(R.id.select_title);
        addPreUserTv = view.findViewById(R.id.addPreUserTv);
        select_title.setText("添加/修改用药人");

        // Same sizing as SelectCompanyTypePopup: a display 2000 pixels high gives (int)(2000 *
        // 0.4) = 800 pixels.
        int h = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight() ;
        int popupHeight = (int)(h * 0.4);
        //设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(popupHeight);
        //设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        setClippingEnabled(false); // 设置窗口不会扩张以至于覆盖到托盘区域
        //点击外部不会消失
        this.setOutsideTouchable(false);
        //设置窗口的进出动画
        this.setAnimationStyle(R.style.PopupWindow);
    }

    private void initListener() {
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addPreUserTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the activity starts; passing a null user is how this
                // screen asks for adding rather than editing.
                dismiss();
                ChufangAddPeopleActivity.actionStart(activity, null);
            }
        });
    }

    @Override
    public void dismiss() {
        // Runs the base close first and then passes 1f to CommonUtil.bgAlpha, so every path that
        // closes this popup, including row edits and successful deletes, makes that call too.
        super.dismiss();
        CommonUtil.bgAlpha(activity, 1f);
    }

    private void initData(List<PrescriptionUser> datas) {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        selectView.setLayoutManager(manager);

        selectView.setAdapter(new BaseRecyclerViewAdapter(activity, datas) {
            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_selectpeople;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object o, int position) {
                // The cast relies on every item in datas being a PrescriptionUser, which the
                // constructor's parameter type ensures.
                PrescriptionUser pUser = (PrescriptionUser)o;
                TextView peopleNameTv = (TextView) holder.getView(R.id.peopleNameTv);
                TextView peopleShipTv = (TextView) holder.getView(R.id.peopleShipTv);
                TextView peopleSexTv = (TextView) holder.getView(R.id.peopleSexTv);
                TextView peopleAgeTv = (TextView) holder.getView(R.id.peopleAgeTv);
                TextView peoplePhoneTv = (TextView) holder.getView(R.id.peoplePhoneTv);
                ImageView peopleEditBtn = (ImageView) holder.getView(R.id.peopleEditBtn);
                ImageView peopleDelBtn = (ImageView) holder.getView(R.id.peopleDelBtn);
                peopleNameTv.setText(pUser.getUsername());
                peopleShipTv.setText(pUser.getRelationlabel());
                peopleSexTv.setText(pUser.getSex());
                // Appending "" turns the age into text, so setText takes it as characters and
                // never as a resource id.
                peopleAgeTv.setText(pUser.getAge()+"");
                peoplePhoneTv.setText(pUser.getPhone());
                peopleEditBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes this popup, not a dialog, before opening the edit screen with
                        // this row's user.
                        AddFixedPreUserPopup.this.dismiss();
                        ChufangAddPeopleActivity.actionStart(activity, pUser);
                    }
                });
                peopleDelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletion waits for explicit confirmation; nothing is sent until the
                        // positive button is pressed.
                        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                        dialog.setTitle("确认删除该处方人员？");
                        dialog.setMessage("删除之后手机端将不可见！");
                        // The negative button does nothing itself; an AlertDialog closes on any of
                        // its buttons, so pressing it only closes the dialog.
                        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });
                        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
                                // Only a user with a positive id is sent to the server; an id of 0
                                // or below makes no request.
                                if(pUser != null && pUser.getId() > 0) {
                                    HttpDataRequest.deletePrescriptionUser(pUser.getId(), new HttpRequestManage.httpCallback() {
                                        @Override
                                        public void success(String backData, int requestId) {
                                            // The response is parsed as JsonResultData; a state of
                                            // 1 counts as success and any other value as failure.
                                            JsonResultData jsonResultData = JSON.parseObject(backData, JsonResultData.class);
                                            if(jsonResultData.getState() == 1){
                                                Toast.makeText(mContext,  "删除成功", Toast.LENGTH_SHORT).show();
                                                EventOfUpdateMedication event = new EventOfUpdateMedication();
                                                // The event is freshly created with nothing set on
                                                // it, and this popup does not remove the row from
                                                // its own list.
                                                EventBus.getDefault().post(event);
                                                AddFixedPreUserPopup.this.dismiss();
                                            }else{
                                                Toast.makeText(mContext,  "删除失败", Toast.LENGTH_SHORT).show();
                                            }
                                            // The loading dialog closes after the toast on both
                                            // the success and the failure state.
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        }

                                        @Override
                                        public void error(Call call, Exception exception, int requestId) {
                                            // A request error shows the exception's message as a
                                            // toast, closes the loading dialog and leaves the
                                            // popup open.
                                            Toast.makeText(mContext,  exception.getMessage(), Toast.LENGTH_SHORT).show();
                                            LoadingDialogUtil.getInstance().closeLoadingDialog();
                                        }
                                    });
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            }

            @Override
            public void itemViewClickListener(Object o, int position) {

            }
        });
    }
}
