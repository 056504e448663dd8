/*
 * Binds Config entries to a vertical list of images whose height and image URL depend on the
 * channel type and on the focused row. When the saved channel type is "HuanWang", every row has
 * the same height and the channel kind picks the URL. Otherwise the row at focusedPosition is
 * taller and shows its picture, while the other rows are shorter and show a URL chosen by channel
 * kind. setFocusedPosition rebinds rows so the sizes follow focus. recycle clears the images
 * collected during binding.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;
import com.priritro.payment.manager.prefs.SharedPrefsHelper;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private List<Config> configs;
    private Context mContext;

    /**
     * Starts at 0, so the first row is bound in its taller focused form before any focus change.
     */
    private int focusedPosition = 0;

    private SoftReference<ImageView> iconRef;
    /**
     * getView appends an image on every bind, so recycle may clear the same view more than once.
     */
    private List<ImageView> imageViews;
    private ListViewHolder holder;
    /**
     * Passed in by the caller and compared with fixed kind strings to choose between relationalpic
     * and linkrule as the image URL.
     */
    private String channelKind;

    public HomeListAdapter(Context context, List<Config> data, String channelKind) {
        configs = data == null ? new ArrayList<Config>() : data;
        mContext = context;
        this.channelKind = channelKind;
        imageViews = new ArrayList<>();
    }

    public int getCount() {
        return configs.size();
    }

    public Object getItem(int i) {
        return configs.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint({"InflateParams", "ViewHolder"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reset first, then set again from the new view or from the tag of the recycled view.
        holder = null;
        if (view == null) {
            holder = new ListViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_home_listview, null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_home_fragment_item_imageview_list);
            view.setTag(holder);
        } else {
            holder = (ListViewHolder) view.getTag();
        }
        /**
         * 设置高度跟焦点有关
         * 根据渠道不同决定是否使用焦点图
         */
        String url = null;
        // Read from preferences on every bind, so a change to the saved channel type takes effect
        // on the next rebind.
        Object channelType = SharedPrefsHelper.get(mContext, "channel_type", "");
        // For "HuanWang" the focused position makes no difference: every row is h_100 high. The
        // three tbkt kinds load relationalpic and all other kinds load linkrule.
        if ("HuanWang".equals(channelType)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) mContext.getResources().getDimension(R.dimen.w_286),
                    (int) mContext.getResources().getDimension(R.dimen.h_100)
            );
            holder.imageView.setLayoutParams(layoutParams);
            if (TextUtils.equals("v3_xcg_tbkt",channelKind)
                    ||TextUtils.equals("v3_cz_tbkt",channelKind)
                    ||TextUtils.equals("v3_gz_tbkt",channelKind)){
                url = configs.get(i).getRelationalpic();
            }else {
                url = configs.get(i).getLinkrule();
            }

        } else {
            // The focused row grows to h_166 and loads its picture. Other rows use h_83 and load
            // relationalpic for the three tbkt kinds and "qykt", or linkrule for any other kind.
            if (focusedPosition == i) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int) mContext.getResources().getDimension(R.dimen.w_286),
                        (int) mContext.getResources().getDimension(R.dimen.h_166)
                );
                holder.imageView.setLayoutParams(layoutParams);
                url = configs.get(i).getPicture();
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        (int) mContext.getResources().getDimension(R.dimen.w_286),
                        (int) mContext.getResources().getDimension(R.dimen.h_83)
                );
                holder.imageView.setLayoutParams(layoutParams);
                if(TextUtils.equals("v3_xcg_tbkt",channelKind)
                        ||TextUtils.equals("v3_cz_tbkt",channelKind)
                        ||TextUtils.equals("v3_gz_tbkt",channelKind)
                        ||TextUtils.equals("qykt",channelKind))
                    url= configs.get(i).getRelationalpic();
                else
                    url=configs.get(i).getLinkrule();
            }
        }
        // url can still be null here when the chosen getter returns null, and it is passed to
        // Glide as it is.
        loadImage(holder.imageView, url); //加载图片
        imageViews.add(holder.imageView);
        return view;
    }

    public void setFocusedPosition(int position) {
        if (position != focusedPosition) {
            focusedPosition = position;
            // Rebinds every visible row, so the row that lost focus shrinks back and the new one
            // grows.
            notifyDataSetChanged();
        }
    }

    private void loadImage(ImageView imageView, String url){
        // The view is kept in iconRef, read back from it, and then given to Glide with the fade
        // animation turned off.
        iconRef = new SoftReference<>(imageView);
        imageView = iconRef.get();
        Glide.with(mContext).load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Passes every image bound so far to Glide.clear, then empties the list.
     */
    public void recycle() {
        for (int i = 0; i < imageViews.size(); i++) {
            Glide.clear(imageViews.get(i));
        }
        imageViews.clear();
    }

    /**
     * Holds the single image view of one list row.
     */
    private class ListViewHolder {
        private ImageView imageView;
    }

}
