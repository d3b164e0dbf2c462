/*
 * Shows home categories as clickable cells with an icon and a name. setItems copies the given list
 * into the adapter's own list and rebinds everything. Each bound cell loads its picture from the
 * application's server URL plus a category/ path, and a click hands that cell's CategoryHome to
 * the registered listener. The MainApplication that supplies the URL sits in a static field that
 * onCreateViewHolder fills from the parent's Activity, so it is set before any holder binds.
 */
package com.app.yuanshi.adapter.mainhome;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframe.tool.CommonUtil;
import com.app.yuanshi.MainApplication;
import com.app.yuanshi.data.CategoryHome;
import com.bumptech.glide.Glide;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Static, so every instance and holder shares it; it stays null until the first
     * onCreateViewHolder call.
     */
    private static MainApplication app;
    private List<CategoryHome> items = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onCategoryClick(CategoryHome category);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public static MainApplication getApp() {
        return app;
    }

    public void setItems(List<CategoryHome> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_category, parent, false);
        // The parent's context must be an Activity, or the cast throws ClassCastException; the
        // field is reassigned each time a holder is created.
        app = (MainApplication) ((Activity) parent.getContext()).getApplication();
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CategoryHome category = items.get(position);
        holder.bind(category);
        // The listener is read when the click happens, so a listener set after binding still
        // receives it, and each bind captures its own category, so a recycled cell reports its
        // current item.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCategoryClick(category);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIcon;
        private final TextView tvName;
        private LinearLayout itemLy;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.typeImage);
            tvName = itemView.findViewById(R.id.typename);
            itemLy = itemView.findViewById(R.id.itemLy);
        }

        void bind(CategoryHome category) {
            String str = category.getPicturename();
            String url = app.getAppServerUrl() + "category/";
            // A non-empty picture name is appended to the URL, so a name a.png loads
            // getAppServerUrl() + category/a.png, with the default drawable shown while loading
            // and on error.
            if (!TextUtils.isEmpty(str)) {
                Glide.with(itemView)
                        .load(url + str)
                        .placeholder(R.drawable.productdefaults)
                        .error(R.drawable.productdefaults)
                        .into(ivIcon);
            } else {
                // Clearing the Glide request first stops a load that a recycled holder started for
                // an earlier item from overwriting the default icon.
                Glide.with(itemView).clear(ivIcon);
                ivIcon.setImageResource(R.drawable.productdefaults);
            }
            tvName.setText(CommonUtil.replaceBlank(category.getName()));

        }
    }
}
