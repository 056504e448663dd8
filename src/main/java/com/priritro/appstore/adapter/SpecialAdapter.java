/*
 * Binds a row of Config tiles in a RecyclerView hosted by Home_v2_Activity, whose loadImage draws
 * every picture. The selected tile, and position 0 on the first bind, are drawn tall at w_290 by
 * h_166 with the item's picture. Other tiles are drawn short at w_290 by h_84 with either the
 * relational picture or the link rule, chosen by kind. Clicks and focus changes are forwarded to
 * an ItemClickListener with the holder's current adapter position, and each bound ImageView is
 * kept in boundImages until releaseImages clears its Glide loads.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.Home_v2_Activity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

public class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.SpecialHolder> {

    /**
     * Must be a Home_v2_Activity, since every bind casts it to call loadImage.
     */
    private Activity activity;
    private List<Config> configs;
    /**
     * Every ImageView bound since the last releaseImages; a recycled view is added again on each
     * bind.
     */
    private List<ImageView> boundImages;
    /**
     * Optional; when none is set, tiles get no click or focus handlers.
     */
    private ItemClickListener listener;
    private int selectedPosition = -1;
    /**
     * Picks the image source for short tiles: the four kinds tested in bindItem use
     * getRelationalpic, and any other kind uses getLinkrule.
     */
    private String kind;
    /**
     * The first non-selected item to bind clears this flag. If that item is not position 0, it
     * is drawn short like other tiles.
     */
    private boolean firstBindPending = true;

    public SpecialAdapter(Activity activity, List<Config> configs, String kind) {
        this.configs = (configs == null ? new ArrayList<Config>() : configs);
        this.activity = activity;
        this.kind = kind;
        boundImages = new ArrayList<>();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            this.selectedPosition = selectedPosition;
            // Every item is rebound so that both the old and new selection redraw at the right
            // height.
            notifyItemRangeChanged(0, configs.size());
        }
    }

    @Override
    public SpecialAdapter.SpecialHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SpecialAdapter.SpecialHolder holder, int position) {
        bindItem(holder, position);
    }

    public SpecialHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's params are not resolved against the
        // RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_home_special, null);
        return new SpecialHolder(view);
    }

    public void bindItem(final SpecialHolder holder, final int position) {
        if (configs != null && configs.size() > 0) {
            // The selected tile is drawn tall from getPicture, and a selected bind leaves
            // firstBindPending untouched.
            if ((selectedPosition == position)) {
                /*选中状态图设置*/
                RelativeLayout.LayoutParams picLayout = new RelativeLayout.LayoutParams(
                        (int) (activity.getResources().getDimension(R.dimen.w_290)),
                        (int) (activity.getResources().getDimension(R.dimen.h_166))
                );
                holder.picture.setLayoutParams(picLayout);
                ((Home_v2_Activity)activity).loadImage(holder.picture, configs.get(position).getPicture());
            } else {
                /*第一次绑定*/
                if (firstBindPending && position == 0) {
                    /*是否是第一个条目*/
                    if (position == 0) {
                        RelativeLayout.LayoutParams picLayout = new RelativeLayout.LayoutParams(
                                (int) (activity.getResources().getDimension(R.dimen.w_290)),
                                (int) (activity.getResources().getDimension(R.dimen.h_166))
                        );
                        holder.picture.setLayoutParams(picLayout);
                        ((Home_v2_Activity)activity).loadImage(holder.picture, configs.get(position).getPicture());
                    }
                    // Once the first tile has been drawn tall, the flag is cleared so later
                    // unselected binds of position 0 come out short.
                    firstBindPending = false;
                } else {
                    firstBindPending = false;
                    /*对其他图片进行默认图片设置*/
                    RelativeLayout.LayoutParams picLayout = new RelativeLayout.LayoutParams(
                            (int) (activity.getResources().getDimension(R.dimen.w_290)),
                            (int) (activity.getResources().getDimension(R.dimen.h_84))
                    );
                    holder.picture.setLayoutParams(picLayout);
                    /*一般情况使用超链接图片,指定类型使用关联图片*/
                    if (TextUtils.equals("v3_xcg_tbkt", kind) || TextUtils.equals("v3_cz_tbkt", kind)
                            || TextUtils.equals("v3_gz_tbkt", kind) || TextUtils.equals("qykt", kind)) {
                        ((Home_v2_Activity)activity).loadImage(holder.picture, configs.get(position).getRelationalpic());
                    } else {
                        ((Home_v2_Activity)activity).loadImage(holder.picture, configs.get(position).getLinkrule());
                    }
                }
            }
            if (listener != null) {
                // The listeners read getAdapterPosition when the event fires rather than using the
                // bound position, so they stay correct after items move.
                holder.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemSelected(holder.picture, holder.getAdapterPosition());
                    }
                });
                holder.picture.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        listener.onItemSelected(holder.picture, holder.getAdapterPosition(), b);
                    }
                });
            }
            boundImages.add(holder.picture);
        }
    }

    @Override
    public int getItemCount() {
        // Equals configs.size(); an empty list gives 0.
        return (configs.size() > 0) ? configs.size() : 0;
    }

    public static class SpecialHolder extends RecyclerView.ViewHolder {
        ImageView picture;

        public SpecialHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_home_special_item_pic);
        }
    }

    // 释放资源
    public void releaseImages(){
        // Clears each tracked view's Glide request, then empties the list so tracking starts again
        // from the next binds.
        for (int i = 0; i < this.boundImages.size(); i++) {
            Glide.clear(this.boundImages.get(i));
        }
        boundImages.clear();
    }
}
