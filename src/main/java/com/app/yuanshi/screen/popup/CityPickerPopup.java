/*
 * Presents a three-step province, city and district picker filled from the bundled
 * chinaaddress.json asset, with one RecyclerView per level and only the current level's list
 * visible. Tapping a province fills cityList from that province's bean and opens the city list.
 * Tapping a city loads that city's districts into areaList and opens the district list. Tapping a
 * district reports all three names to the onCitySelect callback and dismisses the popup. The text
 * views above the lists show the choices made so far, and tapping the province or city one goes
 * back to that level. The province, city and area strings act as per-level guards: each click
 * handler records a value only while its string is empty.
 */
package com.app.yuanshi.screen.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseRecyclerViewAdapter;
import com.app.baseframe.base.BaseRecyclerViewHolder;
import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.data.CityAddressBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class CityPickerPopup extends PopupWindow {
    View view;
    RecyclerView mRvProvince, mRvCity, mRvArea;
    TextView mTvProvince, mTvCity, mTvArea;
    LinearLayout mLlSelect;// 选择的三个布局

    ImageView close;

    /**
     * Bean of the province last tapped; the city click handler reads its city list by position, so
     * a province must be chosen before any city tap can load districts.
     */
    CityAddressBean mCityInfoBean;
    /**
     * Parsed contents of the JSON asset; provinceList holds their names in the same order, so a
     * province row's position indexes this list directly.
     */
    List<CityAddressBean> beans;
    List<String> provinceList = new ArrayList<>(); //省
    List<String> cityList = new ArrayList<>();  //市
    List<String> areaList = new ArrayList<>();  //区

    /**
     * Current selections; an empty or null value means that level is still open, which is what
     * each click handler tests with TextUtils.isEmpty.
     */
    String province, city, area;

    Context mContext;


    public CityPickerPopup(Context mContext, onCitySelect citySelect) {
        this.mContext = mContext;
        this.citySelect = citySelect;
        init();
    }

    /**
     * Receives the three chosen names; it is called without a null check, so the constructor must
     * be given a non-null listener.
     */
    onCitySelect citySelect;

    private void init() {
        setBackgroundDrawable(new BitmapDrawable());
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // The popup is 68% of the display height, truncated by the int cast; a 1920 px display
        // gives 1305.
        int height = (int) (windowManager.getDefaultDisplay().getHeight() * 0.68);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(true);
        setClippingEnabled(false);
        setOutsideTouchable(false);
        setAnimationStyle(R.style.PopupWindow);
        view = View.inflate(mContext, R.layout.dialog_city_picker, null);
        setContentView(view);

        mRvProvince = view.findViewById(R.id.rv_province);
        mRvCity = view.findViewById(R.id.rv_city);
        mRvArea = view.findViewById(R.id.rv_area);
        close = view.findViewById(R.id.picker_close);

        mTvProvince = view.findViewById(R.id.tv_province);
        mTvCity = view.findViewById(R.id.tv_city);
        mTvArea = view.findViewById(R.id.tv_area);
        mLlSelect = view.findViewById(R.id.ll_select);

        // The asset text is parsed by fastjson into one CityAddressBean per array element;
        // initData runs after the views are found because it configures the province list.
        beans = JSON.parseArray(CommonUtil.getJson(mContext, "chinaaddress.json"), CityAddressBean.class);
        initData(beans);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /*点击省份显示省*/
        mTvProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to provinces clears the province and city guards and the city names,
                // so the next province tap is recorded and refills cityList from empty.
                province = "";
                city = "";
                mTvCity.setVisibility(View.GONE);
                mTvProvince.setVisibility(View.GONE);
                mLlSelect.setVisibility(View.VISIBLE);
                mRvProvince.setVisibility(View.VISIBLE);
                mRvCity.setVisibility(View.GONE);
                mRvArea.setVisibility(View.GONE);
                cityList.clear();
            }
        });

        /*点击城市显示城市*/
        mTvCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to cities clears only the city guard; the chosen province and its
                // cityList stay, so the same city list reopens and a new city tap loads fresh
                // districts.
                city = "";
                mTvCity.setVisibility(View.GONE);
                areaList = new ArrayList<>();
                mRvProvince.setVisibility(View.GONE);
                mRvCity.setVisibility(View.VISIBLE);
                mRvArea.setVisibility(View.GONE);
            }
        });
    }

    private void initData(List<CityAddressBean> beans) {
        // One province name per bean, in file order, so list positions match positions in beans.
        for (int i = 0; i < beans.size(); i++) {
            provinceList.add(beans.get(i).getName());
        }
        initProvince();
    }

    private void initProvince() {
        // 设置省份布局
        mRvProvince.setVisibility(View.VISIBLE);
        mRvCity.setVisibility(View.GONE);
        mRvArea.setVisibility(View.GONE);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvProvince.setLayoutManager(llManager);
        mRvProvince.setAdapter(new BaseRecyclerViewAdapter(mContext, provinceList) {
            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_city_picker;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object item, int position) {
                TextView tv_item_cityPicker = (TextView) holder.getView(R.id.name);
                ImageView tvSelect = (ImageView) holder.getView(R.id.img_check);
                tv_item_cityPicker.setText((String) item);
            }

            @Override
            public void itemViewClickListener(Object item, int position) {
                // Example: with province empty, tapping row 0 sets province to the first name,
                // shows it in mTvProvince and switches to the city list; a tap while province is
                // already set skips this block.
                if (TextUtils.isEmpty(province)) {
                    province = (String) item;
                    mTvProvince.setVisibility(View.VISIBLE);
                    mTvProvince.setText(province);
                    mRvProvince.getAdapter().notifyDataSetChanged();
                    initCity();//点击显示布局
                }
                // The bean and its city names are taken even when the guard above skipped; the
                // names are appended after initCity has attached its adapter to cityList.
                mCityInfoBean = beans.get(position);
                for (int i = 0; i < mCityInfoBean.getCity().size(); i++) {
                    cityList.add(mCityInfoBean.getCity().get(i).getName());
                }
            }
        });
    }

    private void initCity() {
        // 设置城市布局
        mRvProvince.setVisibility(View.GONE);
        mRvCity.setVisibility(View.VISIBLE);
        mRvArea.setVisibility(View.GONE);
        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvCity.setLayoutManager(llManager);
        mRvCity.setAdapter(new BaseRecyclerViewAdapter(mContext, cityList) {

            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_city_picker;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object item, int position) {
                TextView tv_item_cityPicker = (TextView) holder.getView(R.id.name);
                ImageView tvSelect = (ImageView) holder.getView(R.id.img_check);

                tv_item_cityPicker.setText((String) item);
            }


            @Override
            public void itemViewClickListener(Object item, int position) {
                if (TextUtils.isEmpty(city)) {
                    city = (String) item;
                    mTvCity.setVisibility(View.VISIBLE);
                    mTvCity.setText(city);
                    mRvCity.getAdapter().notifyDataSetChanged();
                }
                // 设置区县布局
                areaList = mCityInfoBean.getCity().get(position).getArea();

                initArea();//点击显示布局
            }


        });

    }

    private void initArea() {
        // 设置区县布局
        mRvProvince.setVisibility(View.GONE);
        mRvCity.setVisibility(View.GONE);
        mRvArea.setVisibility(View.VISIBLE);

        LinearLayoutManager llManager = new LinearLayoutManager(mContext);
        llManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvArea.setLayoutManager(llManager);
        // A new adapter is made on each call so it wraps the areaList just assigned by the city
        // click.
        mRvArea.setAdapter(new BaseRecyclerViewAdapter(mContext, areaList) {
            @Override
            protected int getLayoutResourseId() {
                return R.layout.item_city_picker;
            }

            @Override
            public void convert(BaseRecyclerViewHolder holder, Object item, int position) {
                TextView tv_item_cityPicker = (TextView) holder.getView(R.id.name);
                ImageView tvSelect = (ImageView) holder.getView(R.id.img_check);
                tv_item_cityPicker.setText((String) item);
            }

            @Override
            public void itemViewClickListener(Object item, int position) {
                // Once an area is recorded the final steps run: the selection row is hidden, the
                // callback gets the three names and the popup closes.
                if (TextUtils.isEmpty(area)) {
                    area = (String) item;
                    mTvArea.setVisibility(View.VISIBLE);
                    mTvArea.setText(area);
                    mLlSelect.setVisibility(View.GONE);
                    citySelect.onSelect(province, city, area);
                    dismiss();
                }
            }
        });
    }

    /**
     * Callback for the finished choice; province, city and area are the display names taken from
     * the JSON data.
     */
    public interface onCitySelect {//选择省市区的数据返回
        void onSelect(String province, String city, String area);
    }
}
