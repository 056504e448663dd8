/*
 * Backs a list of course videos, one row per CourseData.ResultBean, each showing a thumbnail, a
 * title, a practice icon and a free badge. getView reuses rows through CourseVideoViewHolder and
 * binds new click listeners on every call. The thumbnail opens VideoAuthActivity and the practice
 * icon opens SpecialExercisesActivity. The video intent combines the row's own fields with
 * adapter-wide state: zt_type, channelEntityId, freeVideoNumber, videoPositions and the entityId
 * set through setEntityId. Changes to that state therefore reach only listeners bound after the
 * next redraw.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.CourseData;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Never null after construction. A null argument becomes an empty list, so getCount returns 0.
     */
    private List<CourseData.ResultBean> list;
    /**
     * Holder of the row being bound. It is reassigned at the start of every getView call and used
     * only within that call.
     */
    private CourseVideoViewHolder holder;
    private String zt_type; // 专题类型
    private String channelEntityId;
    /**
     * Indexed by row position. A row gets the advert flag only when the entry at its own index
     * equals that index.
     */
    private List<Integer> videoPositions;// 视频角标集合
    private int freeVideoNumber; // 免费体验视频数量

    public CourseVideoAdapter(Context mContext, List<CourseData.ResultBean> list,
             String zt_type, String channelEntityId, List<Integer> videoPositions,
             int freeVideoNumber) {
        this.mContext = mContext;
        this.list = list != null ? list : new ArrayList<CourseData.ResultBean>();
        this.zt_type = zt_type;
        this.channelEntityId = channelEntityId;
        this.videoPositions = videoPositions;
        this.freeVideoNumber = freeVideoNumber;
    }

    /**
     * Listeners capture entityId when a row is bound, so the data set is marked changed to rebind
     * visible rows and make their clicks carry the new value. Until this method is called,
     * entityId is null.
     */
    public void setEntityId(String entityId) {
        this.entityId = entityId;
        notifyDataSetChanged();
    }

    private String entityId;

    @Override
    public int getCount() {
        // Same as list.size(), since the list is never null here.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        holder = null;
        // A null convertView means a new row: the layout is inflated against the parent without
        // attaching, the views are found once and the holder is stored in the tag. Reused rows
        // take the tagged holder instead.
        if (view == null) {
            holder = new CourseVideoViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_english_project_video_left_home, viewGroup, false);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_item_english_project_video_left_image);
            holder.titleView = (TextView) view.findViewById(R.id.tv_item_english_project_video_left_bigtitle);
            holder.practiceIcon = (ImageView) view.findViewById(R.id.iv_item_english_project_video_left_practice);
            holder.freeIcon = (ImageView) view.findViewById(R.id.iv_item_english_project_video_left_free);
            view.setTag(holder);
        } else {
            holder = (CourseVideoViewHolder) view.getTag();
        }
        if (list != null && list.size() > 0) {
            // New listeners replace the ones left from the row's previous position on every bind,
            // so a reused row never opens another item.
            holder.imageView.setOnClickListener(new VideoClickListener(
                    list.get(i).getSourceid(), entityId,
                    list.get(i).getGrade(), list.get(i).getId(),
                    list.get(i).getIs_free(), i
            ));
            holder.practiceIcon.setOnClickListener(new ExerciseClickListener(list.get(i).getItem_id(), list.get(i).getItem_question_name()));
            // 设置图片
            String pictureHd = list.get(i).getPictureHd();
            // An empty or null HD url falls back to the SD url. RESULT disk caching stores the
            // decoded, transformed image rather than the source.
            if(TextUtils.isEmpty(pictureHd)){
                // 没有高清图时加载标清图片
                Glide.with(mContext).load(list.get(i).getPictureSd()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            }else{
                Glide.with(mContext).load(list.get(i).getPictureHd()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            }
            holder.titleView.setText(list.get(i).getTitle());

            //判断隐藏显示练习icon
            if(TextUtils.isEmpty(list.get(i).getItem_id())){
                holder.practiceIcon.setBackgroundResource(R.drawable.no_evaluation_practice_image);
                holder.practiceIcon.setClickable(false);
                holder.practiceIcon.setEnabled(false);
                holder.practiceIcon.setFocusable(false);
                holder.practiceIcon.setFocusableInTouchMode(false);
            }else{
                holder.practiceIcon.setClickable(true);
                holder.practiceIcon.setEnabled(true);
                holder.practiceIcon.setFocusable(true);
                holder.practiceIcon.setFocusableInTouchMode(true);
                holder.practiceIcon.setBackgroundResource(R.drawable.english_project_video_iv_item_practice_selector);
            }
            //判断隐藏显示免费icon
            if(list.get(i).getIs_free()==0){
                holder.freeIcon.setVisibility(View.VISIBLE);
            }else{
                holder.freeIcon.setVisibility(View.GONE);
            }

        }
        return view;
    }

    static class CourseVideoViewHolder {
        ImageView imageView;// 图片
        TextView titleView;// 标题
        ImageView practiceIcon;//练习
        ImageView freeIcon;// 免费
    }

    public class VideoClickListener implements View.OnClickListener {
        private String sourceid;
        private String entityId;
        private String gradeId;
        private String listId;
        private int isFree;
        private int position;

        public VideoClickListener(String sourceid, String entityId, String gradeId,
                                  String listId, int isFree, int position) {
            this.sourceid = sourceid;
            this.entityId = entityId;
            this.gradeId = gradeId;
            this.listId = listId;
            this.isFree = isFree;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, VideoAuthActivity.class);
            intent.putExtra("course_play_video_id", sourceid);
            intent.putExtra("course_play_grade_id", gradeId);
            // The play-list extra here is the adapter's entityId captured at bind time, not the
            // row's own id, which travels as list_id.
            intent.putExtra("play_video_list_course", entityId);
            intent.putExtra("zt_type", zt_type);
            intent.putExtra("list_id", listId);
            intent.putExtra("is_free", isFree);
            intent.putExtra("is_channel_advert_page_to_entityid", channelEntityId);// 栏目ID
            intent.putExtra("is_channel_advert_page_to_free_video_number", freeVideoNumber);// 免费体验视频数量

            // Example: with videoPositions [0, 1, 5], row 1 reads 1 and gets the flag, and row 2
            // reads 5 and does not. Row 3 is past the last index, so the lookup is skipped.
            // Without the flag, the extra is absent rather than false.
            if (videoPositions != null && (videoPositions.size() - 1) >= position) {
                if (videoPositions.get(position) == position) {
                    intent.putExtra("is_channel_advert_page_to_video", true);// 显示广告
                }
            }
            mContext.startActivity(intent);
        }
    }

    // 练习跳转
    public class ExerciseClickListener implements View.OnClickListener {
        private String sourceid;
        private String title;

        public ExerciseClickListener(String sourceid, String title) {
            this.sourceid = sourceid;
            this.title = title;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mContext, SpecialExercisesActivity.class);
            intent.putExtra("sourceid", sourceid);
            intent.putExtra("zhztTitle", title);
            mContext.startActivity(intent);
        }
    }
}
