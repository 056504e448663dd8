/*
 * Shows a grid of images from a list of URL strings and loads each one through FinalBitmap. The
 * cell size is set when a view is first inflated. It depends on the app's package name and on the
 * "apk_type" and "channel_type" values, which are read from preferences once in the constructor.
 * Recycled views keep the size they were given.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrderGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private String apkType;
    private String channelType;
    
    /**
     * A null list becomes empty, so getCount returns 0. Preferences are read only here, so a later
     * change to "apk_type" or "channel_type" affects only adapters created after it.
     */
    public OrderGridAdapter(Context context, List<String> items, int focusOffset) {
        if (items == null)
            items = new ArrayList<String>();
        this.context = context;
        this.items = items;
        apkType = (String) PreferenceUtils.get(context, "apk_type", "");
        channelType = (String) PreferenceUtils.get(context, "channel_type", "");
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the URL string at that position.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderItemHolder holder;
        if (convertView == null) {
            holder = new OrderItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_order_order);
            // The package name is checked first. Any name ending in "xxtbkt", or containing
            // "xxtbkt.oppo" or "xxyw001", gets w_120 by h_130 whatever the preference values are.
            if (context.getPackageName().endsWith("xxtbkt")
                    || context.getPackageName().contains("xxtbkt.oppo")
                    || context.getPackageName().contains("xxyw001")) {
                int width = (int) context.getResources().getDimension(R.dimen.w_120);
                int height = (int) context.getResources().getDimension(R.dimen.h_130);
                holder.image.setLayoutParams(new AbsListView.LayoutParams(width, height));
            } else {
                // Reached only when the package name matches none of those three tests;
                // "xxyy_tbdc" then selects w_210 by h_170.
                if ("xxyy_tbdc".equals(apkType) && !context.getPackageName().contains("xxyw001")) {
                    holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_210), (int) context.getResources().getDimension(R.dimen.h_170)));
                } else {
                    // This is a substring test, unlike the exact matches below: every apkType
                    // containing "v4" gets w_120 by h_130.
                    if (apkType.contains("v4")) {
                        holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_120), (int) context.getResources().getDimension(R.dimen.h_130)));
                    }else if ("jkmy".equals(apkType)) {
                        holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_150), (int) context.getResources().getDimension(R.dimen.h_109)));
                    }else if ("qykt".equals(apkType)) {
                        // For "qykt", "v1_ott_gjb" and "dldj", a channelType containing "by" picks
                        // the first size. For example, "qykt" with such a channel gives w_310 by
                        // h_130, and any other channel gives w_130 by h_130.
                        if (channelType.contains("by"))
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_310), (int) context.getResources().getDimension(R.dimen.h_130)));
                        else
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_130), (int) context.getResources().getDimension(R.dimen.h_130)));
                    }else if ("v1_ott_gjb".equals(apkType)) {
                        if (channelType.contains("by"))
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_200), (int) context.getResources().getDimension(R.dimen.h_209)));
                        else
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_160), (int) context.getResources().getDimension(R.dimen.h_159)));
                    }else if ("dldj".equals(apkType)) {
                        if (channelType.contains("by"))
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_302), (int) context.getResources().getDimension(R.dimen.h_207)));
                        else
                            holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_168), (int) context.getResources().getDimension(R.dimen.h_183)));
                    }else if ("sekp".equals(apkType)) {
                        holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_160), (int) context.getResources().getDimension(R.dimen.h_160)));
                    }else if ("gsc".equals(apkType)) {
                        holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_130), (int) context.getResources().getDimension(R.dimen.h_140)));
                    }else {
                        // Any apkType not named above gets w_130 by h_130. This includes the
                        // default that is returned when the preference is missing.
                        holder.image.setLayoutParams(new AbsListView.LayoutParams((int) context.getResources().getDimension(R.dimen.w_130), (int) context.getResources().getDimension(R.dimen.h_130)));
                    }

                }
            }
            // The tag is set only on new views, so the size branches above run once per inflated
            // view.
            convertView.setTag(holder);
        } else {
            holder = (OrderItemHolder) convertView.getTag();
        }
        // Runs on every call, so a recycled view gets the image URL for its new position.
        FinalBitmap.create(context).display(holder.image, items.get(position));
        return convertView;
    }

    private class OrderItemHolder {
        private ImageView image;
    }
}
