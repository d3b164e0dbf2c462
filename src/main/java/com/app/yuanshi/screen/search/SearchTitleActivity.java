/*
 * Collects a search term and hands it to SearchViewManageActivity, which shows the results for the
 * chosen search_type. init reads the launch extras and fills the box with either the passed text
 * or a hint and hot keywords. It then rebuilds the history labels for this user, focuses the box
 * and wires the listeners. Typing is debounced through a Handler into getKeyword, which fills
 * searchNameList behind adapter2 and shows the suggestion panel. Each route to a result (button,
 * IME search key, suggestion, hot or history label) forwards the same ids, user and business type,
 * then clears the box and finishes.
 */
package com.app.yuanshi.screen.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.app.baseframe.base.BaseActivity;
import com.app.baseframe.http.HttpRequestManage;
import com.app.baseframe.tool.Logger;
import com.app.baseframe.widget.SharedPreferencesData;
import com.app.baseframe.widget.XCFlowLayout;
import com.app.yuanshi.data.HttpDataRequest;
import com.app.yuanshi.data.JsonResultData;
import com.app.yuanshi.data.TbAdminBean;
import com.app.yuanshi.data.UserBean;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 搜索标题框页面
 */

public class SearchTitleActivity extends BaseActivity {
    LinearLayout topLy;
    private ImageView searchview_back;
    private AutoCompleteTextView searchEdit;
    private ListView resultLv;
    private LinearLayout searchNameLy;
    private ArrayAdapter<String> adapter2;

    private ImageView delText;
    private TextView searchview_btn;
    private ImageView delSearchLabel;
    //搜索历史记录流布局
    private XCFlowLayout searchLabelFlow;
    //热门关键词流布局
    private XCFlowLayout hotSearchLabelFlow;
    //热门关键词Ly
    private LinearLayout hotLy;

    /**
     * Stays 0 when launched through the order-search actionStart, which puts no companyID extra.
     * It is also the id passed to getStoreInfo for store search.
     */
    private int companyID;
    //搜索内容
    private String searchContent;
    //搜索类型
    private String search_type;
    //商品页面分类搜索分类，一级分类ID
    private int fristCid;
    //商品页面分类搜索分类，二级分类ID
    private int secondCid;
    //门店id
    private int shopcid;
    //搜索订单用
    private UserBean user;
    //业务类型
    private int bussinessType;

    /**
     * Entry for product or category search. Ids of 0 or less are left out of the intent, so init
     * keeps those fields at 0. search_type must be non-null, because init and searchAction call
     * equals on it.
     */
    public static void actionStart(Activity context, int screenCompanyID, String searchContent, String search_type, int fristCid, int secondCid) {
        Intent intent = new Intent(context, SearchTitleActivity.class);
        intent.putExtra("companyID", screenCompanyID);
        intent.putExtra("content", searchContent);
        intent.putExtra("search_type", search_type);
        if (fristCid > 0) {
            intent.putExtra("firstCid", fristCid);
        }
        if (secondCid > 0) {
            intent.putExtra("secondCid", secondCid);
        }
        context.startActivity(intent);
    }

    /**
     * Entry for search_shopcidcategory. shopcid is only put when positive, and no category ids are
     * sent, so both category fields stay 0.
     */
    public static void actionShopcidStart(Activity context, int screenCompanyID, String searchContent, String search_type, int shopcid) {
        Intent intent = new Intent(context, SearchTitleActivity.class);
        intent.putExtra("companyID", screenCompanyID);
        intent.putExtra("content", searchContent);
        intent.putExtra("search_type", search_type);
        if (shopcid > 0) {
            intent.putExtra("shopcid", shopcid);
        }
        context.startActivity(intent);
    }

    /**
     * Entry for order search. No companyID or category extras are put, so those fields stay 0, and
     * user and bussinessType are only forwarded to the results page.
     */
    public static void actionStart(Activity context, String searchContent, String search_type, UserBean user, int bussinessType) {
        Intent intent = new Intent(context, SearchTitleActivity.class);
        intent.putExtra("content", searchContent);
        intent.putExtra("search_type", search_type);
        intent.putExtra("user", user);
        intent.putExtra("bussinessType", bussinessType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewResourseId() {
        return R.layout.searchview_layout;
    }

    @Override
    protected void init() {
        topLy = (LinearLayout) findViewById(R.id.topLy);
        searchview_back = (ImageView) findViewById(R.id.searchview_back);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.searchEdit);
        resultLv = (ListView) findViewById(R.id.resultLv);
        searchNameLy = (LinearLayout) findViewById(R.id.searchNameLy);
        searchNameLy.setVisibility(View.GONE);
        adapter2 = new ArrayAdapter<>(this, R.layout.item_text, searchNameList);
        resultLv.setAdapter(adapter2);

        delText = (ImageView) findViewById(R.id.delText);
        searchview_btn = (TextView) findViewById(R.id.searchview_btn);
        delSearchLabel = (ImageView) findViewById(R.id.delSearchLabel);
        searchLabelFlow = (XCFlowLayout) findViewById(R.id.searchLabel);
        hotSearchLabelFlow = (XCFlowLayout) findViewById(R.id.hotSearchLabel);
        hotLy = (LinearLayout) findViewById(R.id.hotLy);
        hotLy.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent.hasExtra("companyID")) {
            companyID = intent.getIntExtra("companyID", app.getScreenCompanyID());
        }
        if (intent.hasExtra("content")) {
            searchContent = intent.getStringExtra("content");
        }
        if (intent.hasExtra("search_type")) {
            search_type = intent.getStringExtra("search_type");
        }
        if (intent.hasExtra("firstCid")) {
            fristCid = intent.getIntExtra("firstCid", 0);
        }
        if (intent.hasExtra("secondCid")) {
            secondCid = intent.getIntExtra("secondCid", 0);
        }
        if (intent.hasExtra("shopcid")) {
            shopcid = intent.getIntExtra("shopcid", 0);
        }

        if (intent.hasExtra("user")) {
            user = (UserBean) intent.getSerializableExtra("user");
        }
        if (intent.hasExtra("bussinessType")) {
            bussinessType = intent.getIntExtra("bussinessType", 0);
        }
        // With no preset text, the hint and the source of hot keywords follow search_type.
        // Product, category and shop-category searches use the admin bean's hot products, store
        // search fetches them over the network, and order search shows none. Any other type sets
        // neither.
        if (TextUtils.isEmpty(searchContent)) {
            delText.setVisibility(View.GONE);
            searchEdit.setText("");
            if (search_type.equals("search_product")) {
                searchEdit.setHint(R.string.search_product_hint);
                initHotFlowLayout(app.getAdminBean().getHotproducts());
            } else if (search_type.equals("search_storeproduct")) {
                searchEdit.setHint(R.string.search_storeproduct_hint);
                //查询门店搜索热门关键字
                getStoreInfo(companyID);
            } else if (search_type.equals("search_category")) {
                searchEdit.setHint(R.string.search_product_hint);
                initHotFlowLayout(app.getAdminBean().getHotproducts());
            } else if (search_type.equals("search_order")) {
                searchEdit.setHint(R.string.search_order_hint);
                hotLy.setVisibility(View.GONE);
            } else if (search_type.equals("search_shopcidcategory")) {
                searchEdit.setHint(R.string.search_product_hint);
                initHotFlowLayout(app.getAdminBean().getHotproducts());
            }
        } else {
            // Preset text is shown with the cursor at its end and the clear icon visible.
            searchEdit.setText(searchContent);
            delText.setVisibility(View.VISIBLE);
            searchEdit.setSelection(searchEdit.getText().length());
        }

        // The listeners are attached last, so the setText calls above do not schedule a suggestion
        // fetch.
        initFlowLayoutLabel();
        initEditText();
        initListener();
    }

    /**
     * Hot labels are built only when the response state is 1. On error or any other state, the hot
     * panel stays hidden as init left it.
     */
    private void getStoreInfo(int screenCompanyID) {
        HttpDataRequest.getAdminInfo(screenCompanyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int state) {
                final JsonResultData jsonData = JSON.parseObject(result, JsonResultData.class);
                if (jsonData.getState() == 1) {
                    TbAdminBean data = JSON.parseObject(jsonData.getData(), TbAdminBean.class);
                    initHotFlowLayout(data.getHotproducts());
                }
            }

            @Override
            public void error(Call call, Exception e, int state) {
            }
        });
    }

    private void initEditText() {
        // 获取焦点，使编辑框可操作
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        // 使用系统api打开输入法
        InputMethodManager inputManager = (InputMethodManager) searchEdit.getContext().getSystemService(mContext.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state, so it shows the keyboard when the
        // keyboard starts hidden.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initListener() {
        // A picked suggestion fills the box, hides the panel and searches at once. resultClickEdit
        // is raised before searchAction, so the setText("") there returns early from
        // afterTextChanged. onResume lowers the flag again.
        resultLv.setOnItemClickListener((parent, view, position, id) -> {
            String word = adapter2.getItem(position);
            searchEdit.setText(word);
            searchEdit.setSelection(word.length());
            searchNameLy.setVisibility(View.GONE);

            resultClickEdit = true;
            searchAction();
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int before, int count) {
                // count is the number of inserted characters, so only additions show the clear
                // icon. Deletions, even down to empty, leave the icon as it is.
                if (count > 0) {
                    if (delText.getVisibility() != View.VISIBLE) {
                        delText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // While resultClickEdit is true, no fetch is scheduled and a pending one is left
                // in place.
                if (resultClickEdit) {
                    return;
                }
                // 取消之前的任务（如果未执行）
                if (fetchRunnable != null) {
                    handler.removeCallbacks(fetchRunnable);
                }
                // s is captured trimmed, so whitespace-only text schedules a runnable that makes
                // no request and leaves the current suggestions on screen.
                String s = editable.toString().trim();
                // 创建新任务
                fetchRunnable = () -> {
                    if (!s.isEmpty()) {
                        getKeyword(s);
                    }
                };
                // 延迟执行
                handler.postDelayed(fetchRunnable, DEBOUNCE_DELAY);
            }
        });

        // Choosing from the AutoCompleteTextView's own dropdown searches with that item without
        // raising resultClickEdit.
        searchEdit.setOnItemClickListener((parent, view, position, id) -> {
            String selectedItem = (String) parent.getItemAtPosition(position);
            searchEdit.setText(selectedItem);
            searchAction();
        });

        searchview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        delSearchLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming empties the stored history for this type and user and removes the
                // history labels. Hot labels are left untouched.
                new AlertDialog.Builder(mContext).setTitle("确认删除全部历史记录？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clearSearchContent();
                                searchLabelFlow.removeAllViews();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning false below lets the default editor-action handling run after the
                    // search.
                    searchAction();
                }
                return false;
            }
        });

        delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Emptying the text goes through afterTextChanged, whose empty trimmed string
                // makes no request. The clear icon stays visible.
                searchEdit.setText("");
            }
        });

        searchview_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAction();
            }
        });
    }

    private void searchAction() {
        // Empty text does nothing. Otherwise the untrimmed word is saved to history and sent on.
        // The shop-category type goes through actionShopCidStart, which takes only companyID, the
        // word, shopcid and user.
        String word = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(word)) {
            saveSearchContent(word);
            // 跳转搜索结果页面
            if (search_type.equals("search_shopcidcategory")) {
                SearchViewManageActivity.actionShopCidStart(SearchTitleActivity.this, companyID, word, shopcid, user);
            }else {
                SearchViewManageActivity.actionStart(SearchTitleActivity.this, companyID, word, search_type, fristCid, secondCid, user, bussinessType);
            }
            // The box is emptied and the page finished, so going back from the results does not
            // return here.
            searchEdit.setText("");
            finish();
        }
    }

    /**
     * Created with the activity, this Handler runs the debounced fetchRunnable on that thread's
     * looper.
     */
    private final Handler handler = new Handler();
    /**
     * Holds the latest scheduled lookup so the next edit can cancel it.
     */
    private Runnable fetchRunnable;
    private static final int DEBOUNCE_DELAY = 200;
    /**
     * Backing list of adapter2, so getKeyword's addAll and adapter2.clear both act on it.
     */
    private List<String> searchNameList = new ArrayList<>();
    boolean resultClickEdit = false;

    /**
     * Suggestions are looked up with the screen's companyID (the store's id when searching a
     * store). The list is emptied when the request starts. Only state 1 with a non-empty array fills it and shows the
     * panel; every other outcome clears the adapter.
     */
    private void getKeyword(String listName) {
        adapter2.clear();
        HttpDataRequest.getSearchNameList(listName, companyID, new HttpRequestManage.httpCallback() {
            @Override
            public void success(String result, int state) {
                final JsonResultData d = JSON.parseObject(result, JsonResultData.class);
                final int resultState = d.getState();
                if (resultState == 1) {
                    List<String> list = JSON.parseArray(d.getData(), String.class);
                    if (list != null && list.size() > 0) {
                        // For example, state 1 with ["aspirin","asp"] appends both entries,
                        // refreshes the list and shows the panel.
                        searchNameList.addAll(list);
                        adapter2.notifyDataSetChanged();
                        searchNameLy.setVisibility(View.VISIBLE);
                    } else {
                        // An empty or missing array clears the suggestions but leaves the panel's
                        // visibility unchanged.
                        runOnUiThread(() -> {
                            adapter2.clear();
                            adapter2.notifyDataSetInvalidated();
                        });
                    }
                } else {
                    runOnUiThread(() -> {
                        adapter2.clear();
                        adapter2.notifyDataSetInvalidated();
                    });
                }
            }

            @Override
            public void error(Call call, Exception e, int state) {
                Logger.e("listName==");
                runOnUiThread(() -> {
                    adapter2.clear();
                    adapter2.notifyDataSetInvalidated();
                });
            }
        });
    }

    /**
     * 初始化流布局
     */
    private void initHotFlowLayout(List<String> list) {
        // Each hot keyword becomes a tappable TextView label. The margins and padding are raw
        // pixel values. A null or empty list hides the hot panel.
        if (list != null && list.size() > 0) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.topMargin = 5;
            lp.bottomMargin = 5;
            for (int i = 0; i < list.size(); i++) {
                TextView view = new TextView(SearchTitleActivity.this);
                view.setText(list.get(i));
                view.setTextColor(Color.BLACK);
                view.setPadding(10, 5, 10, 5);
                view.setBackgroundResource(R.drawable.label_bg_style);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A hot label is saved to history first, then it navigates the same way
                        // searchAction does.
                        String searchContent = view.getText().toString();
                        saveSearchContent(searchContent);
                        // 跳转搜索结果页面
                        if (search_type.equals("search_shopcidcategory")) {
                            SearchViewManageActivity.actionShopCidStart(SearchTitleActivity.this, companyID, searchContent, shopcid, user);
                        } else {
                            SearchViewManageActivity.actionStart(SearchTitleActivity.this, companyID, searchContent, search_type, fristCid, secondCid, user, bussinessType);
                        }
                        searchEdit.setText("");
                        finish();
                    }
                });
                hotSearchLabelFlow.addView(view, lp);
            }
            hotLy.setVisibility(View.VISIBLE);
        } else {
            hotLy.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the history labels in stored order, newest first as saveSearchContent keeps it. An
     * empty history adds no labels.
     */
    private void initFlowLayoutLabel() {
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = 10;
        lp.rightMargin = 10;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        List<String> list = getSearchContent();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TextView view = new TextView(SearchTitleActivity.this);
                view.setText(list.get(i));
                view.setTextColor(Color.BLACK);
                view.setPadding(10, 5, 10, 5);
                view.setBackgroundResource(R.drawable.label_bg_style);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike hot labels, a tapped history label is not saved again, so its
                        // place in the history does not change.
                        String searchContent = view.getText().toString();
                        // 跳转搜索结果页面
                        if (search_type.equals("search_shopcidcategory")) {
                            SearchViewManageActivity.actionShopCidStart(SearchTitleActivity.this, companyID, searchContent, shopcid, user);
                        } else {
                            SearchViewManageActivity.actionStart(SearchTitleActivity.this, companyID, searchContent, search_type, fristCid, secondCid, user, bussinessType);
                        }
                        searchEdit.setText("");
                        finish();
                    }
                });
                searchLabelFlow.addView(view, lp);
            }
        }
    }

    /**
     * History is a JSON string array stored under search_type + "_" + the user id, so each type
     * and user has a separate list. A new term goes to the front, and an existing term is not
     * added again and keeps its place. With ["a","b"], saving "c" gives ["c","a","b"], while
     * saving "b" leaves ["a","b"]. The list is never trimmed.
     */
    public void saveSearchContent(String content) {
        List<String> list;
        String tempName = search_type + "_" + app.getUserInfo().getId();
        if (search_type.equals("search_storeproduct")) {
            String label = SharedPreferencesData.getInstance(mContext).getData(tempName);
            list = JSON.parseArray(label, String.class);
        } else {
            String label = SharedPreferencesData.getInstance(mContext).getData(tempName);
            list = JSON.parseArray(label, String.class);
        }
        List<String> temp = new ArrayList<>();
        if (list != null && list.size() > 0) {
            if (!list.contains(content)) {
                temp.add(content);
            }
            temp.addAll(list);
        } else {
            temp.add(content);
        }
        String json = JSON.toJSONString(temp);
        SharedPreferencesData.getInstance(mContext).saveData(tempName, json);
    }

    public List<String> getSearchContent() {
        List<String> temp = new ArrayList<>();
        String tempName = search_type + "_" + app.getUserInfo().getId();
        String label = SharedPreferencesData.getInstance(mContext).getData(tempName);
        // A blank stored value, as clearSearchContent leaves, gives an empty list.
        if (!TextUtils.isEmpty(label)) {
            List<String> list = JSON.parseArray(label, String.class);
            temp.addAll(list);
        }
        return temp;
    }

    private void clearSearchContent() {
        String tempName = search_type + "_" + app.getUserInfo().getId();
        SharedPreferencesData.getInstance(mContext).saveData(tempName, "");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Lowers the flag raised when a suggestion was picked, so typing fetches suggestions
        // again.
        resultClickEdit = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations closes the page with no transition.
        overridePendingTransition(0, 0);
    }
}
