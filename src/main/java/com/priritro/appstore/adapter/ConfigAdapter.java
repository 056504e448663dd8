/*
 * Backs an adapter view with the config entries of one ConfigResultRes and shows each entry's
 * picture in a recycled row. The count is read from configResult.getConfigs() on every call, so
 * the rows follow the list held by that result object. getView loads each picture through
 * FinalBitmap only when its URL is non-empty.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ConfigResultRes;

import net.tsz.afinal.FinalBitmap;

public class ConfigAdapter extends BaseAdapter {
    private ConfigResultRes configResult;
    private Context context;

    private Intent intent;

    public ConfigAdapter(Context context,ConfigResultRes configResultRes){
        this.context = context;
        this.configResult = configResultRes;
    }

    @Override
    public int getCount() {
        // getConfigs() must return a non-null list here; an empty list gives zero rows.
        return configResult.getConfigs().size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ConfigViewHolder holder;
        if(view == null){
            holder = new ConfigViewHolder();
            // Inflating against the parent with attachToRoot false applies the layout params from
            // the row XML while leaving attachment to the adapter view.
            view = LayoutInflater.from(context).inflate(R.layout.item_zkyw_fragment,parent,false);
            holder.imageView = (ImageView) view.findViewById(R.id.ci_fragment_home_center_image);
            holder.freeImageView = (ImageView) view.findViewById(R.id.ci_fragment_home_center_image_free);
            view.setTag(holder);
        }else{
            holder = (ConfigViewHolder) view.getTag();
        }
        // The picture is made non-focusable and non-clickable, so focus and clicks stay with the
        // row that the adapter view manages.
        holder.imageView.setFocusable(false);
        holder.imageView.setFocusableInTouchMode(false);
        holder.imageView.setClickable(false);
        // A null or empty picture URL starts no load.
        if(!TextUtils.isEmpty(configResult.getConfigs().get(i).getPicture())) {
            FinalBitmap.create(context).display(holder.imageView, configResult.getConfigs().get(i).getPicture());
        }
        return view;
    }

    private class ConfigViewHolder{
        private ImageView imageView;
        private ImageView freeImageView;
    }
}
