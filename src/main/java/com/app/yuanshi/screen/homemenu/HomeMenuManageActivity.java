/*
 * Hosts one of several home-menu fragments chosen by an integer code. actionStart packs the code,
 * a company ID and a serializable CategoryHome into the launching Intent. init reads them back and
 * posts a Message whose what is the code and whose obj is the category. The Handler switches on
 * the code and calls a show method, which wraps the category or company ID in a Bundle when needed
 * and passes the fragment class to addToFragment. companyID is kept in a field because the handler
 * reads it later, while the category travels inside the message.
 */
package com.app.yuanshi.screen.homemenu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.app.baseframe.base.BaseActivity;
import com.app.yuanshi.data.CategoryHome;
import com.dsyl.ylyt.drugshop.R;

public class HomeMenuManageActivity extends BaseActivity {
    /**
     * Starts at the hot-exchange code, so a launch without a fragmentId extra still shows that
     * fragment.
     */
    private int fragmentIndex = FRAGMENT_MAINEXCHANGE;
    /**
     * Screen codes compared in the handler switch. A code matching none of them adds no fragment,
     * and the often-buy and product-list codes open the same fragment.
     */
    public final static int FRAGMENT_OFTENBUY=1;
    public final static int FRAGMENT_MAINEXCHANGE=2;//热门换购
    public final static int FRAGMENT_YOUHUIQUAN=3;//有惠券
    public final static int FRAGMENT_YAOQING=4;//邀请
    public final static int FRAGMENT_JIFEN=10;//积分兑换
    public final static int FRAGMENT_MYYOUHUIQUAN=20;
    public final static int FRAGMENT_PRODUCTLIST=12;//商品列表
    public final static int FRAGMENT_TEHUI=13;//特惠商品
    private int companyID;

    /**
     * init expects these three extra keys. For example, actionStart(activity, FRAGMENT_JIFEN, 5,
     * cat) puts 10, cat and 5 under fragmentId, categoryHome and companyID.
     */
    public static void actionStart(Activity context, int fragmentIndex, int companyID, CategoryHome category) {
        Intent intent = new Intent(context, HomeMenuManageActivity.class);
        intent.putExtra("fragmentId", fragmentIndex);
        intent.putExtra("categoryHome",category);
        intent.putExtra("companyID",companyID);
        context.startActivity(intent);
    }
    @Override
    protected int getContentViewResourseId() {
        return R.layout.homemenu_layout;
    }
    @Override
    protected int getFragmentLayoutId() {
        return R.id.homeMenuFragmentContainer;
    }

    @Override
    protected void init() {
        // Reads the launch extras and hands the choice to the handler instead of adding the
        // fragment directly, so the fragment is added on a later pass of this thread's looper,
        // after init has returned.
        Intent intent = getIntent();
        CategoryHome category;
        Message message = new Message();
        if(intent.hasExtra("fragmentId")) {
            fragmentIndex = intent.getIntExtra("fragmentId", FRAGMENT_MAINEXCHANGE);
        }
        // A missing extra gives 0, which is passed on to the coupon fragment unchanged.
        companyID=intent.getIntExtra("companyID",0);
        // Null when no category was sent; the handler then passes null on to the show methods.
        category=(CategoryHome)intent.getSerializableExtra("categoryHome");
        message.obj = category;
        message.what = fragmentIndex;
        handler.sendMessage(message);
    }
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            CategoryHome category=null;
            if(msg.obj!=null){
                category=(CategoryHome)msg.obj;
            }
            switch (msg.what) {
                case FRAGMENT_OFTENBUY://常购商品
                    showActivityProductFragment(category);
                    break;
                case FRAGMENT_MAINEXCHANGE://热门兑换
                    showMainExchangeFragment();
                    break;
                case FRAGMENT_YOUHUIQUAN://查看有惠券
                    showYouhuiquanFragment();
                    break;
                case FRAGMENT_MYYOUHUIQUAN://我的优惠券
                    showMyYouhuiquanFragment(companyID);
                    break;
                case FRAGMENT_YAOQING://显示邀请好友
                    showYaoqingFragment(category);
                    break;
                case FRAGMENT_JIFEN:
                    showJifenChangeFragment(category);
                    break;
                case FRAGMENT_TEHUI://特惠商品显示
                    showThProductFragment(category);
                    break;
                // Shares the fragment used for FRAGMENT_OFTENBUY; HomeProductListFragment tells
                // the two apart by the category name.
                case FRAGMENT_PRODUCTLIST:
                    showActivityProductFragment(category);
                    break;
            }
        }
    };
    private void showMainExchangeFragment(){
        addToFragment(ExchangeMainProductFragment.class);
    }
    private void showActivityProductFragment(CategoryHome category){
        Bundle bundle=new Bundle();
        bundle.putSerializable("homecategory",category);
        addToFragment(HomeProductListFragment.class,bundle);
    }
    private void showThProductFragment(CategoryHome category){
        Bundle bundle=new Bundle();
        bundle.putSerializable("homecategory",category);
        addToFragment(ActivityThProductListFragment.class,bundle);
    }
    private void showJifenChangeFragment(CategoryHome category){
        Bundle bundle=new Bundle();
        bundle.putSerializable("homecategory",category);
        addToFragment(JifenChangeFragment.class,bundle);
    }
    private void showYouhuiquanFragment(){
        addToFragment(YouhuiquanFragment.class);
    }
    /**
     * Unlike the category screens, the coupon list is keyed only by the company ID read from the
     * launch extras.
     */
    public void showMyYouhuiquanFragment(int companyID){
        Bundle bundle=new Bundle();
        bundle.putInt("companyID",companyID);
        addToFragment(MyYouhuiyuanFragment.class,bundle);
    }
    public void showYaoqingFragment(CategoryHome category){
        Bundle bundle=new Bundle();
        bundle.putSerializable("homecategory",category);
        addToFragment(YaoqingFragment.class,bundle);
    }
}
