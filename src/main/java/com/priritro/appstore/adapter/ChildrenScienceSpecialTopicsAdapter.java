/*
 * Binds topic groups to cards in a RecyclerView. Each small picture is loaded through the
 * ChildrenScienceSpecialTopicsActivity, and a row of star images is drawn whose yellow count comes
 * from the topic's kind value. Focus and click on the card background go to the ItemClickListener
 * when it was set before binding. The left-key focus target is the course video view id also used
 * in the course cards' layout.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用商城儿童科学专题适配器
 */
public class ChildrenScienceSpecialTopicsAdapter extends RecyclerView.Adapter<ChildrenScienceSpecialTopicsAdapter.TopicViewHolder> {

    private ChildrenScienceSpecialTopicsActivity activity;
    private ItemClickListener listener;//Item点击回调

    private List<Ztgroup> topics;

    /**
     * 星星最大数量
     */
    private Integer maxStars = 5;

    /**
     * 构造方法
     */
    public ChildrenScienceSpecialTopicsAdapter(ChildrenScienceSpecialTopicsActivity activity, List<Ztgroup> list) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount never dereferences null.
        this.topics = list == null ? new ArrayList<>() : list;
    }

    /**
     * 设置点击回调事件
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_special_topics_topics, parent, false);
        return new TopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder holder, int position) {
        if (topics != null && topics.size() > 0) {
            /*背景*/
            if (!TextUtils.isEmpty(topics.get(position).getPicture_small())) {
                // No load is made when the picture string is null or empty, and the image view is
                // left as it was.
                activity.loadImage(holder.pictureSmall, topics.get(position).getPicture_small());
            }
            /*向左焦点指向课程视频*/
            holder.itemBg.setNextFocusLeftId(R.id.iv_item_children_science_special_topics_course_video);
            /*专题名称字体大小*/
            holder.masterText.setTextSize(activity.appUtils.dimenToTextSize(R.dimen.w_18));
            /*事件绑定*/
            if (listener != null) {
                /*专题焦点事件*/
                holder.itemBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The position is read when focus changes, not captured at bind time.
                        listener.onItemSelected(holder.itemBg, holder.getAdapterPosition(), hasFocus);
                    }
                });
                /*专题点击事件*/
                holder.itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(holder.itemBg, holder.getAdapterPosition());
                    }
                });
            }
            /*星星*/
            holder.starsLayout.removeAllViews();
            //星星图片
            ImageView mStar[] = new ImageView[maxStars];
            // The star row is cleared just before this loop and rebuilt with new ImageViews on
            // every bind, so a recycled holder never piles up stars from an earlier topic.
            for (int mLen = 0; mLen < maxStars; mLen++) {
                mStar[mLen] = new ImageView(activity);
                mStar[mLen].setScaleType(ImageView.ScaleType.FIT_XY);
                // Ids run upward from 0x123456 by star index, and the same ids repeat in every
                // card's row.
                mStar[mLen].setId(0x123456 + mLen);
                int ij = mLen;
                int width = (int) activity.getResources().getDimension(R.dimen.w_20);
                int height = (int) activity.getResources().getDimension(R.dimen.h_20);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                // Each star is w_20 by h_20 with a w_4 left margin and an h_2 top margin.
                params.setMargins((int) activity.getResources().getDimension(R.dimen.w_4), (int) activity.getResources().getDimension(R.dimen.h_2), 0, 0);
                mStar[mLen].setLayoutParams(params);
                int drawable = R.drawable.star_white;
                int starKind = topics.get(position).getKind();
                // Stars with an index below kind are yellow: kind 3 gives yellow at 0 to 2 and
                // white at 3 and 4; kind 0 or less gives all white, and 5 or more all yellow.
                if (ij < starKind) {
                    drawable = R.drawable.star_yellow;
                }
                activity.loadImageResource(mStar[mLen], drawable);
                holder.starsLayout.addView(mStar[mLen]);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Same as topics.size(); an empty list gives 0.
        return topics.size() > 0 ? topics.size() : 0;
    }

    /**
     * Holder
     */
    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemBg;
        ImageView pictureSmall;
        TextView masterText;
        LinearLayout starsLayout;

        public TopicViewHolder(View itemView) {
            super(itemView);

            itemBg=(RelativeLayout) itemView.findViewById(R.id.rl_item_children_science_special_topics_topics_bg);
            pictureSmall=(ImageView) itemView.findViewById(R.id.iv_item_children_science_special_topics_topics_picture_small);
            masterText=(TextView) itemView.findViewById(R.id.tv_item_children_science_special_topics_topics_master);
            starsLayout=(LinearLayout) itemView.findViewById(R.id.ll_item_children_science_special_topics_topics_stars_bg);

        }
    }

}
