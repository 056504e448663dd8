/*
 * Binds course entries to cards in a RecyclerView. The ChildrenScienceSpecialTopicsActivity serves
 * both for image loading and for its appUtils text scaler. Each bind fills the thumbnail, the icon
 * whose visibility follows is_free, the kind, the title and the play count. It also hooks click
 * and focus on the card background to the ItemClickListener when one is set. The list passed in is
 * held by reference, and the adapter has no method to replace it.
 */
package com.priritro.appstore.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceSpecialTopicsActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用商城儿童科学课程适配器
 */
public class ChildrenScienceCourseAdapter extends RecyclerView.Adapter<ChildrenScienceCourseAdapter.CourseViewHolder> {

    private ChildrenScienceSpecialTopicsActivity activity;
    private ItemClickListener listener;//Item点击回调

    private List<CourseResultRes> list;

    /**
     * 构造方法
     */
    public ChildrenScienceCourseAdapter(ChildrenScienceSpecialTopicsActivity activity, List<CourseResultRes> list) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount never dereferences null.
        this.list = list == null ? new ArrayList<>() : list;
    }

    /**
     * 设置点击回调事件
     */
    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_special_topics_course, parent, false);
        return new CourseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CourseViewHolder holder, int position) {
        if (list != null && list.size() > 0) {
            /*视频图片*/
            if(TextUtils.isEmpty(list.get(position).getPictureHd())){
                // The high-definition picture is preferred; the standard one is loaded only when
                // the HD string is null or empty.
                activity.loadImage(holder.videoImage, list.get(position).getPictureSd());
            }else{
                activity.loadImage(holder.videoImage, list.get(position).getPictureHd());
            }
            /*课程背景*/
            holder.itemBg.setBackgroundResource(R.drawable.sekp_topics_item_course_selector_bg);
            /*事件绑定*/
            if (listener != null) {
                /*课程点击事件*/
                holder.itemBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is checked only at bind time, so a listener set later
                        // reaches only cards bound after that; the position is read when the click
                        // happens.
                        listener.onItemSelected(holder.itemBg, holder.getAdapterPosition());
                    }
                });
                /*课程焦点事件*/
                holder.itemBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        listener.onItemSelected(holder.itemBg, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
            /*是否免费*/
            int free=list.get(position).getIs_free();
            // Any is_free value other than 1, including 0, shows the icon; exactly 1 hides it.
            if(free!=1){
                /*显示*/
                holder.freeIcon.setVisibility(View.VISIBLE);
            }else{
                /*隐藏*/
                holder.freeIcon.setVisibility(View.GONE);
            }
            /*课程种类字体大小*/
            holder.kindText.setTextSize(activity.appUtils.dimenToTextSize(R.dimen.w_18));
            /*观看次数字体大小*/
            holder.playCountText.setTextSize(activity.appUtils.dimenToTextSize(R.dimen.w_18));
            /*课程标题字体大小*/
            holder.titleText.setTextSize(activity.appUtils.dimenToTextSize(R.dimen.w_24));
            /*小图标*/
            Drawable drawable = activity.getResources().getDrawable(R.drawable.play_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, (int)activity.getResources().getDimension(R.dimen.w_20), (int)activity.getResources().getDimension(R.dimen.h_20));
            // setCompoundDrawables draws with the drawable's own bounds, so the w_20 by h_20
            // bounds set above decide the icon's size; the icon sits to the left of the count.
            holder.playCountText.setCompoundDrawables(drawable, null, null, null);
            /*课程种类*/
            if(list.get(position).getCoursekind() != null && !TextUtils.isEmpty(list.get(position).getCoursekind().getKindname())){
                // Falls back to empty text when the kind object is null or its name is empty, so a
                // recycled card never keeps an earlier label.
                holder.kindText.setText(list.get(position).getCoursekind().getKindname());
            }else{
                holder.kindText.setText("");
            }
            /*课程标题*/
            if(!TextUtils.isEmpty(list.get(position).getTitle())){
                holder.titleText.setText(list.get(position).getTitle());
            }else{
                // Same fallback for the title, clearing text left on a recycled card.
                holder.titleText.setText("");
            }
            /*观看次数*/
            holder.playCountText.setText(list.get(position).getShow_play_count()+"次");
        }
    }

    @Override
    public int getItemCount() {
        // Same as list.size(); an empty list gives 0.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Holder
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemBg;
        ImageView videoImage;
        ImageView freeIcon;
        TextView kindText;
        TextView playCountText;
        TextView titleText;

        public CourseViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per inflated card and reused on every later bind.
            itemBg=(RelativeLayout) itemView.findViewById(R.id.rl_item_children_science_special_topics_course_bg);
            videoImage=(ImageView) itemView.findViewById(R.id.iv_item_children_science_special_topics_course_video);
            freeIcon=(ImageView) itemView.findViewById(R.id.iv_free);
            kindText=(TextView) itemView.findViewById(R.id.tv_item_children_science_special_topics_course_kindname);
            playCountText=(TextView) itemView.findViewById(R.id.tv_item_children_science_special_topics_course_playnumber);
            titleText=(TextView) itemView.findViewById(R.id.tv_item_children_science_special_topics_course_title);

        }
    }

}
