package com.app.baseframe.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.yuanshi.MainApplication;

import java.util.List;

/**
 * Base of the app's list adapters: one row per element of the list it was given (the same list
 * object, so changes to it show after a notify), each inflated from getLayoutResourseId() and bound
 * by convert. A tap on a row goes to itemViewClickListener and then to the listener set with
 * setRecycleViewCliclListener. It also keeps a selected position for lists that mark one row.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;
    private Activity activity;
    private int selection = -1;
    private onRecycleViewCliclListener<T> recycleViewCliclListener;

    public BaseRecyclerViewAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    protected abstract int getLayoutResourseId();

    public abstract void convert(BaseRecyclerViewHolder holder, T data, int position);

    public abstract void itemViewClickListener(T data, int position);

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(getLayoutResourseId(), parent, false);
        final BaseRecyclerViewHolder holder = new BaseRecyclerViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION || position >= getItemCount()) {
                    return;
                }
                T data = mDatas.get(position);
                itemViewClickListener(data, position);
                if (recycleViewCliclListener != null) {
                    recycleViewCliclListener.onItemViewClick(data, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public List<T> getmDatas() {
        return mDatas;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    public MainApplication getApp() {
        return (MainApplication) mContext.getApplicationContext();
    }

    /**
     * The activity set with setActivity, else the one the adapter's context belongs to.
     */
    public Activity getActivity() {
        return activity != null ? activity : findActivity(mContext);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity behind a context, unwrapping context wrappers; null when there is none.
     */
    public Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setRecycleViewCliclListener(onRecycleViewCliclListener<T> listener) {
        this.recycleViewCliclListener = listener;
    }

    public interface onRecycleViewCliclListener<T> {
        void onItemViewClick(T data, int position);
    }
}
