/*
 * Backs a list of course groups in which each row shows up to two course tiles, an upper one and a
 * lower one, taken from a map keyed by row. getView builds a new row on every call, picks a
 * background by position, loads each tile image with Glide and attaches a CourseClickListener
 * built from that tile's course fields. A click opens either the video screen or the exercise
 * screen. The extras come from the listener's fields plus the adapter's zt_type and grade_name.
 * All listeners of one adapter share lastClickTime, so the one-second repeat guard on video clicks
 * covers every tile in the list at once.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;
import java.util.Map;

public class CourseGroupAdapter extends BaseAdapter {

    private Context context;
    /**
     * Rows are looked up by the string key "v_t_" plus the one-based row number, so getCount
     * relies on the map holding one entry per row under keys v_t_1 to v_t_N.
     */
    private  Map<String, List<CourseResultRes>> mapLists;
    /**
     * Used only to derive the upper tile's up-focus target id in getView. It is unboxed there, so
     * it must be non-null once rows are drawn.
     */
    private  Integer currentDay;
    private String zt_type;
    private String grade_name;

    public CourseGroupAdapter(Context context, Map<String, List<CourseResultRes>> mapLists
            , Integer currentDay, String zt_type, String grade_name) {
        this.context = context;
        this.mapLists = mapLists;
        this.currentDay = currentDay;
        this.zt_type = zt_type;
        this.grade_name = grade_name;
    }

    @Override
    public int getCount() {
        return mapLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mapLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 每次都重新创建条目视图
        Day21HomeViewHolder day21HomeViewHolder = new Day21HomeViewHolder();
        // The convertView argument is replaced on every call, so no row is reused. The holder
        // tagged below is not read back anywhere in this adapter. Inflating with a null parent
        // means the layout's root params are not resolved against the list.
        view = LayoutInflater.from(context).inflate(R.layout.item_days21_right_home,null);
        day21HomeViewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.item_fragment_days21_right_home_tv_rlayout);
        day21HomeViewHolder.upButton = (ImageButton) view.findViewById(R.id.item_fragment_days21_right_home_ib_up);
        day21HomeViewHolder.upIcon = (ImageView) view.findViewById(R.id.item_fragment_days21_right_home_iv_up);
        day21HomeViewHolder.downButton = (ImageButton) view.findViewById(R.id.item_fragment_days21_right_home_ib_down);
        day21HomeViewHolder.downIcon = (ImageView) view.findViewById(R.id.item_fragment_days21_right_home_iv_down);
        day21HomeViewHolder.awardIcon = (ImageView) view.findViewById(R.id.item_fragment_days21_right_home_tv_jiangbei);
        day21HomeViewHolder.freeIcon = (ImageView) view.findViewById(R.id.iv_free);
        view.setTag(day21HomeViewHolder);

        // An empty map leaves the new row without images, listeners or a background change.
        if(mapLists != null && mapLists.size()>0){
            // Focus links for the lower icon: up goes to the upper tile's button and down goes to
            // the sign view, so D-pad focus can move between the two tiles and out of the row.
            day21HomeViewHolder.downIcon.setNextFocusUpId(R.id.item_fragment_days21_right_home_ib_up);
            day21HomeViewHolder.downIcon.setNextFocusDownId(R.id.fragment_days21_right_home_sign_iv);

            // Background by row position: row 1 gets one drawable and row 2 another, while row 0
            // and every row from 3 on share the third.
            if(i==1){
                day21HomeViewHolder.itemLayout.setBackgroundResource(R.drawable.days_21_right_home_xx);
            }else if(i==2){
                day21HomeViewHolder.itemLayout.setBackgroundResource(R.drawable.days_21_right_home_yy);
            }else{
                day21HomeViewHolder.itemLayout.setBackgroundResource(R.drawable.days_21_right_home_yw);
            }
            // Row i maps to key v_t_(i+1), so row 0 reads "v_t_1". The list under that key must
            // exist for the loop below to run.
            List<CourseResultRes> courseResultResList = mapLists.get("v_t_" + (i + 1));
            // Entry 0 fills the upper tile and every later entry fills the lower tile. With three
            // entries, the lower tile is set from entry 1 and then overwritten by entry 2, so only
            // the last one remains.
            for(int j = 0; j< courseResultResList.size(); j++){
                if(j==0){
                    Glide.with(context).load(courseResultResList.get(j).getPictureHd())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(day21HomeViewHolder.upButton);
                    day21HomeViewHolder.upButton.setBackgroundResource(R.drawable.days21_selector_bg);
                    day21HomeViewHolder.upButton.setNextFocusLeftId(R.id.act_days21_rili_iv);
                    // 向上焦点的视图ID由当前天数偏移得到
                    day21HomeViewHolder.upButton.setNextFocusUpId(currentDay.intValue() + 2457);
                    day21HomeViewHolder.upButton.setOnClickListener(new CourseClickListener(courseResultResList.get(j).getId(), courseResultResList.get(j).getList_type(),
                            courseResultResList.get(j).getSourceid(),
                            courseResultResList.get(j).getTitle(),
                            courseResultResList.get(j).getZhztinfoid(),
                            courseResultResList.get(j).getGrade(),
                            courseResultResList.get(j).getIs_free()));
                    //判断隐藏显示免费icon
                    if(courseResultResList.get(j).getIs_free()!=1){
                        day21HomeViewHolder.freeIcon.setVisibility(View.VISIBLE);
                    }else{
                        day21HomeViewHolder.freeIcon.setVisibility(View.GONE);
                    }
                }else{
                    Glide.with(context).load(courseResultResList.get(j).getPictureHd())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false)
                            .into(day21HomeViewHolder.downButton);
                    day21HomeViewHolder.downButton.setBackgroundResource(R.drawable.days21_selector_bg);
                    day21HomeViewHolder.downButton.setNextFocusLeftId(R.id.act_days21_rili_iv);
                    day21HomeViewHolder.downButton.setNextFocusDownId(R.id.fragment_days21_right_home_sign_iv);
                    day21HomeViewHolder.downButton.setOnClickListener(new CourseClickListener(courseResultResList.get(j).getId(), courseResultResList.get(j).getList_type(),
                            courseResultResList.get(j).getSourceid(),
                            courseResultResList.get(j).getTitle(),
                            courseResultResList.get(j).getZhztinfoid(),
                            courseResultResList.get(j).getGrade(),
                            courseResultResList.get(j).getIs_free()));
                }
            }
            // Row 2 hides the trophy icon. Every other row keeps the layout's default visibility,
            // because the row is newly inflated each time.
            if(i==2){
                day21HomeViewHolder.awardIcon.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holds the row's views. It is set as the row's tag, but getView fills every field again on
     * each call.
     */
    public static class Day21HomeViewHolder {
        private RelativeLayout itemLayout;

        private ImageButton upButton;// 上
        private ImageView upIcon;
        private ImageButton downButton;// 下
        private ImageView downIcon;
        private ImageView awardIcon; // 奖杯图标
        private ImageView freeIcon; // 免费
    }

    /**
     * 特辑课界面的点击监听器
     */
    public class CourseClickListener implements View.OnClickListener {
        private String listId;  // 章节id
        private String type;// 类型
        private String sourceid;// 资源id
        private String title;// 标题
        private String courseListId;// entityId
        private String gradeId;// 年级id
        /**
         * Sent to the video screen as the is_free extra; the exercise branch does not send it.
         */
        private int isFree; // 是否免费

        public CourseClickListener(String listId, String type, String sourceid,
                                   String title, String courseListId, String gradeId, int isFree) {
            this.listId = listId;
            this.type = type;
            this.sourceid = sourceid;
            this.title = title;
            this.courseListId = courseListId;
            this.gradeId = gradeId;
            this.isFree = isFree;
        }

        @Override
        public void onClick(View view) {
            // Only a type exactly equal to "video" opens the video screen. Any other value,
            // including null, opens the exercise screen.
            if (TextUtils.equals("video", type)) {
                // 视频
                // 防止快速点击视频界面
                long currentTimeMillis = System.currentTimeMillis();
                // Example: if the last accepted click was at 10000 ms, a click at 10600 gives an
                // offset of 600. That is below the 1000 ms interval, so the click is dropped
                // without updating lastClickTime, and the window keeps running from the last
                // accepted click.
                long offset = currentTimeMillis - lastClickTime;
                if (offset < DOUBLE_CLICK_INTERVAL) {
                    // 说明当前区域快速点击
                    return;
                }
                // Recorded before the activity starts, so a second tap that arrives while the
                // screen is opening is filtered out.
                lastClickTime = System.currentTimeMillis();
                Intent intent = new Intent(context, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", sourceid);
                intent.putExtra("course_play_grade_id", gradeId);
                intent.putExtra("play_video_list_course", courseListId);
                intent.putExtra("list_id", listId);
                // fromType and orderFrom both mark the launch as coming from "day21", and
                // event_type is sent as the string "8".
                intent.putExtra("fromType", "day21");
                intent.putExtra("orderFrom", "day21");
                intent.putExtra("zt_type", zt_type);
                intent.putExtra("grade_name", grade_name);
                intent.putExtra("is_free", isFree);
                intent.putExtra("event_type", "8");
                context.startActivity(intent);
            } else {
                // 练习
                Intent intent = new Intent(context, SpecialExercisesActivity.class);
                intent.putExtra("sourceid", sourceid);
                intent.putExtra("zhztTitle", title);
                intent.putExtra("list_id", listId);
                intent.putExtra("fromType", "day21");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Shared by every CourseClickListener of this adapter instance. It starts at 0, so the first
     * video click always passes the guard.
     */
    private  long lastClickTime = 0;
    /**
     * Minimum gap, in milliseconds, between accepted video clicks.
     */
    private static final int DOUBLE_CLICK_INTERVAL = 1000;
}
