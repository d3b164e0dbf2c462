/*
 * Loads the logged-in user's favourite products from the server and shows them with
 * ItemCollectProductAdapter, with an empty-state label toggled by updateList. The toolbar's right
 * button toggles edit mode, which shows a bottom bar with select-all and delete. Selection is
 * stored on each Favorite through setChose, so the adapter, choseCount, select-all and
 * deleteFavorites all read the same flags. Deleting sends the chosen items to the server and
 * removes them locally only after success. Outside edit mode, a row opens product detail and the
 * cart button adds the product to the shopping cart.
 */
package com.app.yuanshi.screen.userset;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseFragment;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.http.LoadingDialogUtil;
import com.app.baseframe.widget.EnjoyshopToolBar;
import com.app.baseframe.widget.MyToast;
import com.app.yuanshi.adapter.ItemCollectProductAdapter;
import com.app.yuanshi.callback.CartCallBack;
import com.app.yuanshi.data.AddCartData;
import com.app.yuanshi.data.Favorite;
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
 * 我的收藏：收藏的商品，可加购、进详情；“编辑”后勾选删除。
 */
public class FavoriteCenterFragment extends BaseFragment {

    EnjoyshopToolBar favoriteToolBar;
    RecyclerView favoriteRv;
    TextView favoriteEmptyTv, favoriteDelTv;
    View favoriteEditLy;
    CheckBox favoriteChoseAll;
    ItemCollectProductAdapter collectAdapter;
    /**
     * Backing list shared with the adapter; it is always changed in place (clear, addAll, iterator
     * remove) so the adapter sees the changes.
     */
    private List<Favorite> favoriteList = new ArrayList<>();
    /**
     * Edit-mode flag; it starts false and is flipped only by the toolbar's right button.
     */
    private boolean editList;

    @Override
    protected int getLayoutViewResourseId() {
        return R.layout.favoritecenter_layout;
    }

    @Override
    public void initView(View view) {
        favoriteToolBar = view.findViewById(R.id.favoriteToolBar);
        favoriteToolBar.setTitle("我的收藏");
        favoriteToolBar.setTitleTextColor(Color.BLACK);
        favoriteToolBar.setRightButtonText("编辑");
        favoriteRv = view.findViewById(R.id.favoriteRv);
        favoriteEmptyTv = view.findViewById(R.id.favoriteEmptyTv);
        favoriteEditLy = view.findViewById(R.id.favoriteEditLy);
        favoriteChoseAll = view.findViewById(R.id.favoriteChoseAll);
        favoriteDelTv = view.findViewById(R.id.favoriteDelTv);
        favoriteRv.setLayoutManager(new LinearLayoutManager(mContext));
        collectAdapter = new ItemCollectProductAdapter(mContext, favoriteList);
        // The add-to-cart button is shown only when app.isSupportBuy() is true.
        collectAdapter.setShowAddcart(app.isSupportBuy());
        collectAdapter.setItemClickListener(new ItemCollectProductAdapter.ItemCollectClickListener() {
            @Override
            public void OnClickCartListener(ProductInfoBean product) {
                addProductCart(product);
            }

            @Override
            public void OnClickItemViewListener(ProductInfoBean product, int position) {
                ProductManageActivity.actionStartToProductDetail(getActivity(), app.getUserInfo(), 0, product);
            }

            @Override
            public void onClickCheckBoxListener(Favorite item, int position, boolean isChose) {
                item.setChose(isChose);
                collectAdapter.notifyItemChanged(position);
                // Keeps select-all in step with the rows: it is checked only when every item is
                // chosen. For example, 3 of 3 checks it, and 2 of 3 unchecks it.
                favoriteChoseAll.setChecked(choseCount() == favoriteList.size());
            }
        });
        favoriteRv.setAdapter(collectAdapter);
        initListener();
    }

    private void initListener() {
        favoriteToolBar.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        favoriteToolBar.setRightButtonTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips the mode; the button label, bottom bar and adapter mode all
                // follow the new value.
                editList = !editList;
                favoriteToolBar.setRightButtonText(editList ? "完成" : "编辑");
                favoriteEditLy.setVisibility(editList ? View.VISIBLE : View.GONE);
                // Leaving edit mode clears every selection and select-all, so the next edit
                // session starts with nothing chosen.
                if (!editList) {
                    for (Favorite favorite : favoriteList) {
                        favorite.setChose(false);
                    }
                    favoriteChoseAll.setChecked(false);
                }
                collectAdapter.setEditList(editList);
                collectAdapter.notifyDataSetChanged();
            }
        });
        // An OnClickListener is used here rather than a checked-change listener, so the setChecked
        // calls made elsewhere in this class do not run this loop.
        favoriteChoseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Favorite favorite : favoriteList) {
                    // Applies the checkbox's state after the click to every item, so the list
                    // becomes all chosen or all cleared.
                    favorite.setChose(favoriteChoseAll.isChecked());
                }
                collectAdapter.notifyDataSetChanged();
            }
        });
        favoriteDelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteFavorites();
            }
        });
    }

    private int choseCount() {
        int count = 0;
        for (Favorite favorite : favoriteList) {
            if (favorite.isChose()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // Needs a logged-in user, because getUserInfo().getId() is called without a null check.
        HttpDataRequest.getAllFavoriteData(app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                // The list is cleared before the state check, so a response with a state other
                // than 1 leaves it empty and shows the empty label.
                favoriteList.clear();
                if (resultData.getState() == 1) {
                    favoriteList.addAll(JSON.parseArray(resultData.getData(), Favorite.class));
                }
                updateList();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                // On a network error the previous items stay, and the empty label reflects
                // whatever is still in the list.
                updateList();
                LoadingDialogUtil.getInstance().closeLoadingDialog();
            }
        });
    }

    private void updateList() {
        collectAdapter.notifyDataSetChanged();
        favoriteEmptyTv.setVisibility(favoriteList.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void deleteFavorites() {
        // Final because the response callback reads it to decide which local items to remove.
        final List<Favorite> delList = new ArrayList<>();
        for (Favorite favorite : favoriteList) {
            if (favorite.isChose()) {
                delList.add(favorite);
            }
        }
        // With nothing chosen, only a toast is shown and no request is sent.
        if (delList.size() < 1) {
            Toast.makeText(mContext, "您还没有选择商品哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpDataRequest.delFavoriteData(delList, app.getUserInfo().getId(), new HttpRequestManage.httpCallback() {
            @Override
            public void success(String data, int tag) {
                JsonResultData resultData = JSON.parseObject(data, JsonResultData.class);
                if (resultData.getState() == 1) {
                    // The iterator's remove avoids ConcurrentModificationException while
                    // filtering. Matching uses delList.contains, which compares with
                    // Favorite.equals. Edit mode stays on after the delete.
                    Iterator<Favorite> it = favoriteList.iterator();
                    while (it.hasNext()) {
                        if (delList.contains(it.next())) {
                            it.remove();
                        }
                    }
                    favoriteChoseAll.setChecked(false);
                    updateList();
                } else {
                    // When the server refuses, the local list and selections are left unchanged
                    // and the server's errmsg is shown.
                    MyToast.show(resultData.getErrmsg());
                }
            }

            @Override
            public void error(Call call, Exception e, int tag) {
                Toast.makeText(mContext, "网络连接失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void addProductCart(ProductInfoBean product) {
        // An audit type of -5 is handled as not logged in, and no cart request is made.
        if (app.getUserInfo().getAudittype() == -5) {
            Toast.makeText(mContext, "您还未登录，请先去登录", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingDialogUtil.getInstance().showLoadingDialog(mContext, R.drawable.loading);
        // Sends the current cart quantity plus the product's minimum quantity. For example, with 2
        // in the cart and a minimum of 1, this sends 3.
        float number = product.getCartNumber() + product.getMinnumber();
        ShopCartService.getInstance().addProductCart(app.getUserInfo(), product, number, 0, 0, true, new CartCallBack() {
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
}
