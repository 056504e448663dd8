/*
 * Shows background images given as drawable resource ids and marks the one that matches a stored
 * preference. A row's shadow layout is visible only when its id equals the value saved under
 * "app_backgroud". That value is read again on every getView, so changing the preference and
 * refreshing the adapter moves the mark.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class BackgroundImageAdapter extends BaseAdapter {

    private Context context;
    private List<Integer> imageIds;

    /**
     * A null id list is replaced by an empty one, so the adapter shows no rows.
     */
    public BackgroundImageAdapter(Context context, List<Integer> imageIds) {
        this.context = context;
        this.imageIds = imageIds == null ? new ArrayList<Integer>() : imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Holds the holder of the most recently bound row; getView reassigns it on every call and
     * highlightPosition works on it.
     */
    BackgroundViewHolder holder = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_backgroup_image, null);
            holder = new BackgroundViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_item_record_record);
            holder.shadowLayout = (RelativeLayout) convertView.findViewById(R.id.ll_viewYinying);
            convertView.setTag(holder);
        } else {
            holder = (BackgroundViewHolder) convertView.getTag();
        }

        holder.imageView.setImageResource(imageIds.get(position));
        // Ids are compared as strings, so the stored value matches only when its text equals the
        // id's decimal text. With nothing stored, the comparison is against "0", the default
        // passed here.
        if (imageIds.get(position).toString().equals(PreferenceUtils.get(context, "app_backgroud", 0).toString())) {
            holder.shadowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.shadowLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void highlightPosition(int position) {
        for (int i = 0; i < imageIds.size(); i++) {
            if (position == i) {
                holder.shadowLayout.setVisibility(View.VISIBLE);
                System.out.println("view is true :" + position);
            } else {
                holder.shadowLayout.setVisibility(View.GONE);
            }
        }
        notifyDataSetChanged();
    }


    private class BackgroundViewHolder {
        private ImageView imageView;
        private RelativeLayout shadowLayout;
    }
}
