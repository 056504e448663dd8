/*
 * Backs a grid of images, one per Config, loading each picture into its cell with Glide on every
 * bind. Cells are reused through FamousDoctorViewHolder. A null list becomes an empty one, so the
 * grid shows no cells.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class FamousDoctorAdapter extends BaseAdapter {

    private Context mContext;
    private List<Config> configs;
    public FamousDoctorAdapter(Context mContext, List<Config> configs){
        this.configs = configs != null ? configs : new ArrayList<Config>();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int i) {
        return configs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        FamousDoctorViewHolder holder;
        // Reused cells keep their tagged holder. Glide loading into the same ImageView replaces
        // the earlier request for that view, so a reused cell shows the new picture.
        if (view == null) {
            holder = new FamousDoctorViewHolder();
            // Inflated with a null parent, so the layout's root params are not resolved against
            // the grid.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_famous_doctor_gv,null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_famous_item_imageview_gridview);
            view.setTag(holder);
        }else{
            holder = (FamousDoctorViewHolder) view.getTag();
        }
        //加载图片
        Glide.with(mContext).load(configs.get(i).getPicture()).into(holder.imageView);
        return view;
    }

    private class FamousDoctorViewHolder{
        private ImageView imageView;
    }
}
