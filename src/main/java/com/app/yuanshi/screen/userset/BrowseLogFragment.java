/*
 * Shows the user's browsing history as BrowseTimeData groups, each holding BrowseLog entries, with
 * add-to-cart, product details, multi-select delete and clear-all. browsetimedataList is shared by
 * reference with ItemBrowseAdapter; initData fills it from the server, and each action changes it
 * in place and then notifies the adapter. Selection lives in each BrowseLog's chose flag, which
 * the select-all box, the per-item checkboxes and delete all read or write. The edit toggle shows
 * the bottom edit bar and puts the adapter into edit mode; leaving edit mode clears every
 * selection. A scroll listener shows a back-to-top button once the list has moved past its first
 * items.
 */
package com.app.yuanshi.screen.userset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemBrowseAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.BrowseLog;
import com.app.yuanshi.data.BrowseTimeData;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.ProductInfoBean;
import com.app.yuanshi.screen.product.ProductManageActivity;
import com.app.yuanshi.service.ShopCartService;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

/**
 * 浏览足迹页面
 */
public class BrowseLogFragment extends BaseFragment {

    private UserManageActivity mainActivity;
    private ImageView browse_back;
    private ImageView browse_toTop;
    private TextView browse_clear;
    private TextView browse_edit;
    private RelativeLayout browse_editLy;
    private TextView browse_del;
    private CheckBox browse_choseAll;
    private RecyclerView browse_list;
    private LinearLayout brows_emptyLy;


    /**
     * True while in edit mode; only showLayout flips it, and it starts false to match the edit bar
     * hidden in initView.
     */
    private boolean editPro = false;
    /**
     * Two levels deep: groups first, then the logs inside each group. Every loop in this class
     * walks both levels.
     */
    private List<BrowseTimeData> browsetimedataList = new ArrayList<>();//浏览足迹记录
    ItemBrowseAdapter browseAdapter;

    @Override
    public void initView(View view) {
       mainActivity = (UserManageActivity) getActivity();

       browse_back = view.findViewById(R.id.browse_back);
       browse_clear = view.findViewById(R.id.browse_clear);
       browse_edit = view.findViewById(R.id.browse_edit);
       browse_list = view.findViewById(R.id.browse_list);
       brows_emptyLy = view.findViewById(R.id.brows_emptyLy);
       browse_editLy = view.findViewById(R.id.browse_editLy);
       // Hidden at start because editPro starts false.
       browse_editLy.setVisibility(View.GONE);

       browse_choseAll = view.findViewById(R.id.browse_choseAll);
       browse_del = view.findViewById(R.id.browse_del);

       browse_toTop = view.findViewById(R.id.browse_toTop);
        initBrowseRecycle();
        initListener();
    }

    private void initBrowseRecycle() {
        // A span count of 1 makes this a single vertical column; the scroll listener casts back to
        // StaggeredGridLayoutManager, so changing the layout manager type breaks it.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.VERTICAL);
        browse_list.setLayoutManager(staggeredGridLayoutManager);
        browseAdapter = new ItemBrowseAdapter(mContext,browsetimedataList);
        // The add-to-cart button is shown only when the app reports buying is supported.
        browseAdapter.setShowAddCart(app.isSupportBuy());
        browseAdapter.setBrowseClickListener(new ItemBrowseAdapter.ItemBrowseClickListener() {
            @Override
            public void onClickCheckBoxListener(BrowseLog log, int position, boolean isCheck) {
                //点击了选中
                browse_choseAll.setChecked(isAllCheck());
            }

            @Override
            public void OnClickCartListener(ProductInfoBean productInfoBean) {
                //点击加入购物车
                if(app.getUserInfo().getAudittype()==-5){
                    Toast.makeText(mContext,"您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The quantity sent is the current cart quantity plus the minimum order step; for
                // example, minnumber 2 and cartNumber 4 send 6.
                float minNumber = productInfoBean.getMinnumber();
                float cartNumber = productInfoBean.getCartNumber() ;
                cartNumber = cartNumber+ minNumber;
                addProductCart(productInfoBean,cartNumber);
            }

            @Override
            public void OnClickItemViewListener(ProductInfoBean productInfoBean,int position) {
                //点击了点击了商品ITEM
                //跳转到宝贝详情页面
                ProductManageActivity.actionStartToProductDetail(getActivity(),app.getUserInfo(),0,productInfoBean);
            }
        });
        browse_list.setAdapter(browseAdapter);
    }


    private void addProductCart(ProductInfoBean productInfo,float number) {
        // The loading dialog opened here is closed in each of the three callbacks.
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        ShopCartService.getInstance().addProductCart(app.getUserInfo(), productInfo, number, 0, 0, true, new CartCallBack() {
            @Override
            public void success(AddCartData addCartData) {
                MyToast.show("加入购物车成功");
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void failed(String message, String product) {
                MyToast.show(message);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(String error) {
                MyToast.show(error);
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }




    private void initListener() {
        //点击返回
        browse_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        //点击编辑
        browse_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLayout();
            }
        });
        browse_choseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the click has already toggled the box, so its new
                // checked state is copied to every log in every group.
                for (BrowseTimeData timedata:browsetimedataList){
                    List<BrowseLog> browseLogList = timedata.getBrowseLogList();
                    for(BrowseLog part:browseLogList){
                        part.setChose(browse_choseAll.isChecked());
                    }
                }
                browseAdapter.notifyDataSetChanged();
            }
        });
        //点击清空
        browse_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                // The dialog is created first and its buttons are set afterwards; the negative
                // button's empty listener just lets the dialog dismiss.
                AlertDialog alertDialog2 = builder.create();
                alertDialog2.setMessage("您确定要清空所有记录？");
                alertDialog2.setButton(DialogInterface.BUTTON_NEGATIVE, "我再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog2.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
                        // The server clears all records for the user id; the local list is cleared
                        // only when state is 1, and updateData then swaps in the empty view.
                        HttpDataRequest.deleteAllBrowseData(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
                            @Override
                            public void success(String data, int tag) {
                                JsonResultData resultData = JSON.parseObject(data,JsonResultData.class);
                                if(resultData.getState()==1){
                                    browsetimedataList.clear();
                                    updateData();
                                }
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }

                            @Override
                            public void error(Call call, Exception e, int tag) {
                                Toast.makeText(mContext,"网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                                LoadingDialogUtil.getInstance().closeLoadingDialog();
                            }
                        });
                    }
                });
                alertDialog2.show();

            }
        });
        //点击删除
        browse_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected logs from all groups; these are the same instances held in
                // the groups, which the removal loop below depends on.
                List<BrowseLog> browseLogs = new ArrayList<>();
                for(BrowseTimeData timeData:browsetimedataList){
                    List<BrowseLog> browseLogList = timeData.getBrowseLogList();
                    for(BrowseLog part:browseLogList){
                        if(part.isChose()){
                            browseLogs.add(part);
                        }
                    }
                }
                // With nothing selected, the user gets a toast and no request is sent.
                if(browseLogs.size()>0){
                    HttpDataRequest.deleteBrowseData(browseLogs, new HttpRequestManage.httpCallback() {
                        @Override
                        public void success(String data, int tag) {
                            JsonResultData resultData = JSON.parseObject(data,JsonResultData.class);
                            // Any state other than 1 leaves the local list unchanged.
                            if(resultData.getState()!=1){
                                return;
                            }
                            for(BrowseTimeData timeData:browsetimedataList){
                                List<BrowseLog> browseLogList = timeData.getBrowseLogList();
                                // Iterator.remove is needed because removing inside a for-each
                                // loop throws ConcurrentModificationException; groups emptied this
                                // way stay in the list.
                                Iterator<BrowseLog> it = browseLogList.iterator();
                                while(it.hasNext()){
                                    BrowseLog part = it.next();
                                    if(browseLogs.contains(part)){
                                        it.remove();
                                    }
                                }
                            }
                            // Only the adapter is refreshed here; the empty view is switched only
                            // through updateData.
                            browseAdapter.notifyDataSetChanged();
                        }
                        @Override
                        public void error(Call call, Exception e, int tag) {
                            Toast.makeText(mContext,"网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    Toast.makeText(mContext,"您还没有选择商品哦！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        browse_toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browse_list.smoothScrollToPosition(0);
            }
        });


        browse_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                StaggeredGridLayoutManager mStaggeredGridLayoutManager =  (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // The array is sized to the span count, which is 1, so index 0 holds the first
                // visible position of the only column.
                int[] firstVisibleItenPositions = mStaggeredGridLayoutManager.findFirstVisibleItemPositions(new int[mStaggeredGridLayoutManager.getSpanCount()]);
                if(newState==RecyclerView.SCROLL_STATE_IDLE){//滑动停止

                    // When scrolling stops, the button is hidden while any of the first three
                    // items (positions 0 to 2) is at the top; stopping with position 5 at the top
                    // shows it. Dragging hides it, and the settling state leaves it unchanged.
                    if(firstVisibleItenPositions[0]<=2){
                        browse_toTop.setVisibility(View.GONE);
                    }else{
                        browse_toTop.setVisibility(View.VISIBLE);
                    }
                }else if(newState==RecyclerView.SCROLL_STATE_DRAGGING){//拖动中
                    browse_toTop.setVisibility(View.GONE);
                }

            }
        });


    }
    private void showLayout(){
        editPro = !editPro;
        if(editPro){
            browse_edit.setText("完成");
            browse_editLy.setVisibility(View.VISIBLE);
        }else{
            browse_edit.setText("编辑");
            browse_editLy.setVisibility(View.GONE);
            // Leaving edit mode clears all selections, so they do not carry over into the next
            // edit session.
            dataCheckCancel();
        }
        // The adapter is told the new mode before the full refresh, so every row is redrawn with
        // or without checkboxes.
        browseAdapter.setEdit(editPro);
        browse_list.getAdapter().notifyDataSetChanged();
    }

    private void dataCheckCancel(){
        for (BrowseTimeData part:browsetimedataList){
            List<BrowseLog> browseLogList = part.getBrowseLogList();
            for (BrowseLog log:browseLogList){
                log.setChose(false);
            }
        }
        // Keeps select-all consistent with the cleared flags.
        browse_choseAll.setChecked(false);
    }

    @Override
    public void initData() {
        // Cleared before the request so repeated calls do not duplicate groups.
        browsetimedataList.clear();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext,R.drawable.loading);
        HttpDataRequest.getBrowsLogData(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data,JsonResultData.class);
                if(resultData.getState()==1){
                    // The data field is parsed as an array of groups, each with its nested log
                    // list.
                    List<BrowseTimeData> timeDataList = JSON.parseArray(resultData.getData(),BrowseTimeData.class);
                    browsetimedataList.addAll(timeDataList);
                    updateData();
                }
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void updateData(){
        browseAdapter.notifyDataSetChanged();
        // The empty view depends only on the number of groups, so a group with no logs still
        // counts as content.
        if(browsetimedataList.size()>0){
            browse_list.setVisibility(View.VISIBLE);
            brows_emptyLy.setVisibility(View.GONE);
        }else{
            browse_list.setVisibility(View.GONE);
            brows_emptyLy.setVisibility(View.VISIBLE);
        }
    }

    private boolean isAllCheck(){
        // Starts true, so an empty list counts as all checked; the break exits only the inner
        // loop, but once the result is false it can never become true again.
        boolean isAllCheck = true;
        for(BrowseTimeData timedata:browsetimedataList){
            List<BrowseLog> browseLogList = timedata.getBrowseLogList();
            for (BrowseLog browseLog:browseLogList){
                if(!browseLog.isChose()){
                    isAllCheck = false;
                    break;
                }
            }
        }
        return isAllCheck;
    }

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.browselog_layout;
    }
}
