/*
 * Builds the rows of a course list in a ListView. Each row shows a cover image, course kind, play
 * count, title, an exercise button and a free badge. Tapping the row opens VideoAuthActivity with
 * the course's ids and the adapter's screen-wide settings. Tapping the exercise button opens
 * SpecialExercisesActivity. selectedKey, entityId, freeVideoCount and freeVideoIndexes together
 * decide where the free badge shows. vipType and the current skin id pick the row and button
 * backgrounds.
 */
package com.priritro.appstore.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.SchoolOpens_Activity;
import com.priritro.appstore.activity.SpecialExercisesActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.SkinManager;

import java.util.List;

public class SchoolOpensAdapter extends BaseAdapter {
    private SchoolOpens_Activity activity;
    private List<CourseResultRes> list;
    /**
     * zt_type, grade_name and group_type are passed unchanged into every play intent.
     */
    private String zt_type;
    private String grade_name;
    private String group_type;
    private String channelType;//是否是渠道
    private String vipType;//渠道的vip标示
    private String vipStatus;
    /**
     * The holder for the row currently being built. It is replaced on every getView call, so it is
     * only valid inside that call.
     */
    private SchoolOpensViewHolder holder;
    private String selectedKey;
    private String entityId;
    private List<Integer> freeVideoIndexes;
    private int freeVideoCount;

    /**
     * This field is shared by all row play listeners, so a second tap on any row within a second
     * of the last one is ignored.
     */
    private long lastClickTime = 0;
    private static final int CLICK_INTERVAL_MS = 1000;

    public void setSelectedKey(String selectedKey) {
        // The key feeds the free badge rules and the play intent. The refresh redraws every row
        // with the new value.
        this.selectedKey = selectedKey;
        notifyDataSetChanged();
    }

    public SchoolOpensAdapter(SchoolOpens_Activity activity, List<CourseResultRes> list, String zt_type, String grade_name, String group_type, String vipType, String entityId,
                              List<Integer> freeVideoIndexes, int freeVideoCount) {
        this.activity = activity;
        this.list = list;
        this.zt_type = zt_type;
        this.grade_name = grade_name;
        this.group_type = group_type;
        // The stored value is read from preferences under "channel_type", with an empty string as
        // the default.
        this.channelType = (String) PreferenceUtils.get(activity, "channel_type", "");
        this.vipType = vipType;
        // The skin id is read once here. Later, an item with an exercise gets the vip button
        // background if this id contains "vip".
        this.vipStatus = SkinManager.getInstance(this.activity).getSkinId();
        this.entityId = entityId;
        this.freeVideoIndexes = freeVideoIndexes;
        this.freeVideoCount = freeVideoCount;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the tag holder. Every property that one branch changes is set
     * again in each branch, so a reused row never keeps another item's listeners, enabled state,
     * background or badge.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new SchoolOpensViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_schoolopens_left_home, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_schoolopens_left_bg);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.iv_item_schoolopens_left);
            holder.smallTitle = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_smalltitle);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_playnumber);
            holder.bigTitle = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_bigtitle);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left);
            holder.freeBadge = (ImageView) convertView.findViewById(R.id.iv_free);
            convertView.setTag(holder);
        } else {
            holder = (SchoolOpensViewHolder) convertView.getTag();
        }

        // A new listener is made on each bind so it carries this item's values, not those of the
        // item that last used the recycled row.
        holder.rootLayout.setOnClickListener(new VideoPlayClickListener(list.get(position).getSourceid(), selectedKey,
                list.get(position).getGrade(), list.get(position).getId(), list.get(position).getIs_free(), position));

        holder.nameView.setOnClickListener(new SpecialExercisesClickListener(list.get(position).getItem_id(), list.get(position).getItem_question_name()));//设置下面练习按钮事件

        if (!TextUtils.isEmpty(list.get(position).getPictureHd())) {//显示图片
            activity.loadImageSoft(holder.coverImage, list.get(position).getPictureHd());
        }
        // Text sizes come from the activity's cacheManager dimension lookup and are set again on
        // every bind.
        holder.smallTitle.setTextSize(activity.cacheManager.getDimenSize(R.dimen.w_18));
        holder.playCount.setTextSize(activity.cacheManager.getDimenSize(R.dimen.w_18));
        holder.bigTitle.setTextSize(activity.cacheManager.getDimenSize(R.dimen.w_24));
        holder.nameView.setTextSize(activity.cacheManager.getDimenSize(R.dimen.w_22));

        Drawable home_playcount = activity.getResources().getDrawable(R.drawable.play_icon);//播放图片
        // setCompoundDrawables uses the drawable's own bounds, so these must be set first, here to
        // the w_20 by h_20 dimensions, or the icon has no size.
        home_playcount.setBounds(0, 0, (int) activity.getResources().getDimension(R.dimen.w_20),
                (int) activity.getResources().getDimension(R.dimen.h_20));

        holder.playCount.setCompoundDrawables(home_playcount, null, null, null);
        holder.smallTitle.setText(list.get(position).getCoursekind() != null ? list.get(position).getCoursekind().getKindname() : "");
        holder.playCount.setText(list.get(position).getShow_play_count() + "次");
        holder.bigTitle.setText(list.get(position).getTitle());
        // Without an item id the exercise button shows its name, or "暂无练习" if the name is empty.
        // It is also made unclickable and unfocusable, so remote-control focus skips it.
        if (TextUtils.isEmpty(list.get(position).getItem_id())) {//没有练习的显示
            if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                holder.nameView.setText("暂无练习");
            } else {
                holder.nameView.setText(list.get(position).getItem_name());
            }
            holder.nameView.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_nosubject_bg);
            holder.nameView.setClickable(false);
            holder.nameView.setEnabled(false);
            holder.nameView.setFocusable(false);
        } else {
            // With an item id the button shows its name, or "课后练习" if the name is empty, and
            // becomes clickable and focusable again.
            if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                holder.nameView.setText("课后练习");
            } else {
                holder.nameView.setText(list.get(position).getItem_name());
            }
            if (vipStatus.contains("vip")) {
                holder.nameView.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
            } else {
                holder.nameView.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_bg);
            }
            holder.nameView.setClickable(true);
            holder.nameView.setEnabled(true);
            holder.nameView.setFocusable(true);
        }

        // vipType "1", "2" and "3" select violet, green and blue row backgrounds; any other value,
        // null included, gets the default.
        if ("1".equals(vipType)) {
            holder.rootLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_violet_bg);
        }else if ("2".equals(vipType)) {
            holder.rootLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_green_bg);
        }else if ("3".equals(vipType)) {
            holder.rootLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_blue_bg);
        }else{
            holder.rootLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_bg);
        }
        //填充免费的控件
        if (!TextUtils.isEmpty(this.selectedKey)) {
            // The freeVideoCount and freeVideoIndexes rules apply only when selectedKey is set and
            // equals entityId. Otherwise the badge shows exactly when the item's is_free is not 1.
            if (TextUtils.equals(this.entityId, this.selectedKey)) {
                // A positive count hides the badge, then shows it again for positions below the
                // count if freeVideoIndexes starts with 0. For example, count 3 with indexes
                // [0,4,7] shows the badge on rows 0 to 2. Count 3 with indexes [2,3,4] shows it on
                // no row. Only the first entry decides, because the loop stops at the first index
                // that differs from its position.
                if (this.freeVideoCount > 0) {
                    holder.freeBadge.setVisibility(View.GONE);
                    if (position <= (this.freeVideoCount - 1)) {//如果当前的是前N个视频
                        // stops at the first index that does not match its position
                        for (int i = 0; i < this.freeVideoCount && this.freeVideoIndexes.get(i) == i; i++) {
                            holder.freeBadge.setVisibility(View.VISIBLE);
                        }
                    }
                }else if(this.freeVideoCount == 0){
                    // A count of exactly 0 shows the badge on every row; a negative count falls
                    // through to the is_free rule.
                    holder.freeBadge.setVisibility(View.VISIBLE);
                }else {
                    if (list.get(position).getIs_free() != 1) {//如果不是免费来源
                        holder.freeBadge.setVisibility(View.VISIBLE);
                    } else {
                        holder.freeBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                if (list.get(position).getIs_free() != 1) {//如果不是免费来源
                    holder.freeBadge.setVisibility(View.VISIBLE);
                } else {
                    holder.freeBadge.setVisibility(View.GONE);
                }
            }
        } else {
            if (list.get(position).getIs_free() != 1) {//如果不是免费来源
                holder.freeBadge.setVisibility(View.VISIBLE);
            } else {
                holder.freeBadge.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public class VideoPlayClickListener implements View.OnClickListener {//播放事件
        private String sourceid, courseList, gradeId, list_id;
        /**
         * isFree is the item's is_free value, and position is its row, used to look it up in
         * freeVideoIndexes.
         */
        private int isFree, position;

        public VideoPlayClickListener(String sourceid, String courseList, String gradeId, String list_id, int isFree, int position) {
            this.sourceid = sourceid;
            this.courseList = courseList;
            this.gradeId = gradeId;
            this.list_id = list_id;
            this.isFree = isFree;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Uses the literal 1000 ms against the adapter-wide lastClickTime, so rapid taps
            // cannot start several player screens.
            if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            Intent intent =new Intent(activity, VideoAuthActivity.class);
                intent.putExtra("course_play_video_id", sourceid);
                intent.putExtra("course_play_grade_id", gradeId);
                // The adapter's selectedKey at bind time travels as play_video_list_course.
                intent.putExtra("play_video_list_course", courseList);
                intent.putExtra("zt_type", zt_type);
                intent.putExtra("grade_name", grade_name);
                intent.putExtra("group_type", group_type);
                intent.putExtra("list_id", list_id);
                intent.putExtra("is_free", isFree);
                intent.putExtra("event_type", "4");
                intent.putExtra("is_channel_advert_page_to_entityid", entityId);
                intent.putExtra("is_channel_advert_page_to_free_video_number", freeVideoCount);
                // The size check keeps get in range. The flag is added only when the entry at this
                // row's index equals the row itself. For example, with indexes [0,1,5], rows 0 and
                // 1 get it but row 2 does not.
                if(freeVideoIndexes != null && freeVideoIndexes.size() - 1 >= position){
                    int isFreeChecked = freeVideoIndexes.get(position);
                    if (isFreeChecked == position) {//是否包含video位置索引
                        intent.putExtra("is_channel_advert_page_to_video", true);
                    }
                }
                activity.startActivity(intent);
        }
    }

    public class SpecialExercisesClickListener implements View.OnClickListener {
        /**
         * sourceid here is the item's item_id, and title is its item_question_name, sent as
         * sourceid and zhztTitle.
         */
        private String sourceid, title;

        public SpecialExercisesClickListener(String sourceid, String title) {
            this.sourceid = sourceid;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SpecialExercisesActivity.class);
            intent.putExtra("sourceid", sourceid);
            intent.putExtra("zhztTitle", title);
            activity.startActivity(intent);
        }
    }

    static class SchoolOpensViewHolder {
        RelativeLayout rootLayout;
        ImageView coverImage, freeBadge;
        TextView smallTitle, playCount, bigTitle,nameView;
    }
}
