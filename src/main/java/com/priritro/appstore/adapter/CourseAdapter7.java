/*
 * Binds a list of CourseResultRes entries to rows that show a cover, a kind name, a play count, a
 * title, a practice button and a free badge. getView fills a recycled view holder and styles the
 * practice button and the row background from vipLevel and the skin id read in the constructor. It
 * sends row clicks and practice-button clicks to the PageListener with the row position.
 * setSelectedItem stores a focused position and a selected id, then redraws all rows; these two
 * values drive the upward focus link of the first rows and the free-badge choice.
 */
package com.priritro.appstore.adapter;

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
import com.priritro.appstore.activity.TbCourseActivity;
import com.priritro.appstore.manager.callback.PageListener;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.utils.SkinManager;

import java.util.List;

public class CourseAdapter7 extends BaseAdapter {
    private TbCourseActivity activity;
    private List<CourseResultRes> list;
    /**
     * -1 means no focused position is recorded; while it stays -1, no row gets an upward focus
     * link.
     */
    private int focusedPosition = -1;
    /**
     * While this is null or empty, each row's free badge depends only on its own is_free value.
     */
    private String selectedId;

    private String vipLevel;
    private String userLevel;
    /**
     * Reassigned at the start of every getView, so it only refers to the row being bound during
     * that call.
     */
    private CourseItemHolder holder;
    private PageListener courseListener;

    /**
     * Together with freeCount and targetId, this is read only when selectedId equals targetId.
     */
    private List<Integer> freeIndexes;
    private int freeCount;
    private String targetId;

    public CourseAdapter7(TbCourseActivity activity, List<CourseResultRes> list, PageListener courseListener, String vipLevel,
                          List<Integer> freeIndexes, int freeCount, String targetId) {
        this.activity = activity;
        this.list = list;
        this.courseListener = courseListener;
        this.vipLevel = vipLevel;
        // Read once here, so a skin change after construction does not affect the vip checks in
        // getView.
        this.userLevel = SkinManager.getInstance(activity).getSkinId();

        this.freeIndexes = freeIndexes;
        this.freeCount = freeCount;
        this.targetId = targetId;
    }

    /**
     * Redraws every row, because each row's focus link and free badge depend on these two values.
     */
    public void setSelectedItem(int position, String id) {
        this.focusedPosition = position;
        this.selectedId = id;
        notifyDataSetChanged();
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
        // The id is the row position, so it is not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        // A null convertView means a new row is inflated and its children are looked up once.
        // Otherwise the holder stored in the view's tag is reused.
        if (null == convertView) {
            holder = new CourseItemHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_schoolopens_left_home, null);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_schoolopens_left_bg);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_schoolopens_left);
            holder.smallTitle = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_smalltitle);
            holder.playCount = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_playnumber);
            holder.bigTitle = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left_bigtitle);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_schoolopens_left);
            holder.freeIcon = (ImageView) convertView.findViewById(R.id.iv_free);

            holder.tbdcTitle = (TextView) convertView.findViewById(R.id.tv_item_tb_course_tbdc_title);

            // Storing the holder in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (CourseItemHolder) convertView.getTag();
        }

        // Rows with a non-empty source id are handled here; the else branch below covers rows
        // without one, and only that branch also sets focusable-in-touch-mode.
        if (!TextUtils.isEmpty(list.get(position).getSourceid())) {
            // Any source id containing "tbdc" always gets the disabled placeholder button,
            // whatever the item id or name.
            if (list.get(position).getSourceid().contains("tbdc")) {
                holder.titleText.setText("暂无练习");
                holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_nosubject_bg);
                holder.titleText.setClickable(false);
                holder.titleText.setEnabled(false);
                holder.titleText.setFocusable(false);
            } else {
                // With no item id there is nothing to open, so the button is disabled and shows
                // the item name, or the placeholder if the name is empty.
                if (TextUtils.isEmpty(list.get(position).getItem_id())) {
                    if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                        holder.titleText.setText("暂无练习");
                    } else {
                        holder.titleText.setText(list.get(position).getItem_name());
                    }
                    holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_nosubject_bg);
                    holder.titleText.setClickable(false);
                    holder.titleText.setEnabled(false);
                    holder.titleText.setFocusable(false);
                } else {
                    if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                        holder.titleText.setText("课后练习");
                    } else {
                        holder.titleText.setText(list.get(position).getItem_name());
                    }
                    // The vip background is used for vipLevel "1", "2" or "3" when the skin id
                    // contains "vip", and only for "3" otherwise. For example, vipLevel "2" with a
                    // non-vip skin gets the plain practice background.
                    if (userLevel.contains("vip")) {
                        if ("1".equals(vipLevel) || "2".equals(vipLevel)) {
                            holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                        } else if ("3".equals(vipLevel)) {
                            holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                        } else {
                            holder.titleText.setBackgroundResource(R.drawable.tb_item_practice_selector_bg);
                        }
                    } else if ("3".equals(vipLevel)) {
                        holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                    } else {
                        holder.titleText.setBackgroundResource(R.drawable.tb_item_practice_selector_bg);
                    }
                    // These setters run on every bind because a recycled view may have been
                    // disabled for an earlier row.
                    holder.titleText.setClickable(true);
                    holder.titleText.setEnabled(true);
                    holder.titleText.setFocusable(true);
                }
            }
        } else {
            if (TextUtils.isEmpty(list.get(position).getItem_id())) {
                if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                    holder.titleText.setText("暂无练习");
                } else {
                    holder.titleText.setText(list.get(position).getItem_name());
                }
                holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_nosubject_bg);
                holder.titleText.setClickable(false);
                holder.titleText.setEnabled(false);
                holder.titleText.setFocusable(false);
                // This disables focus in touch mode as well; the tbdc and source-id branches above
                // leave that flag unchanged.
                holder.titleText.setFocusableInTouchMode(false);
            } else {
                if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                    holder.titleText.setText("课后练习");
                } else {
                    holder.titleText.setText(list.get(position).getItem_name());
                }
                if (userLevel.contains("vip")) {
                    if ("1".equals(vipLevel) || "2".equals(vipLevel)) {
                        holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                    } else if ("3".equals(vipLevel)) {
                        holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                    } else {
                        holder.titleText.setBackgroundResource(R.drawable.tb_item_practice_selector_bg);
                    }
                } else if ("3".equals(vipLevel)) {
                    holder.titleText.setBackgroundResource(R.drawable.schoolopens_item_left_tv_selector_vip_bg);
                } else {
                    holder.titleText.setBackgroundResource(R.drawable.tb_item_practice_selector_bg);
                }
                holder.titleText.setClickable(true);
                holder.titleText.setEnabled(true);
                holder.titleText.setFocusable(true);
                holder.titleText.setFocusableInTouchMode(true);
            }
        }

        // With no picture URL the icon is not reloaded, so a recycled view keeps the image it
        // already had.
        if (!TextUtils.isEmpty(list.get(position).getPictureHd())) {
            activity.loadImageSoft(holder.icon, list.get(position).getPictureHd());
        }
        // Text sizes come from the activity's cacheManager conversion of dimension resources and
        // are set again on every bind.
        holder.smallTitle.setTextSize(activity.cacheManager.dimenToTextSize(R.dimen.w_18));
        holder.playCount.setTextSize(activity.cacheManager.dimenToTextSize(R.dimen.w_18));
        holder.bigTitle.setTextSize(activity.cacheManager.dimenToTextSize(R.dimen.w_24));
        holder.titleText.setTextSize(activity.cacheManager.dimenToTextSize(R.dimen.w_22));
        Drawable drawable = activity.getResources().getDrawable(R.drawable.play_icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the play icon is
        // sized here from the w_20 and h_20 dimensions.
        drawable.setBounds(0, 0, (int) activity.getResources().getDimension(R.dimen.w_20), (int) activity.getResources().getDimension(R.dimen.h_20));
        holder.playCount.setCompoundDrawables(drawable, null, null, null);

        // New listeners are attached on each bind so that a recycled view reports the position it
        // currently shows.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                courseListener.onPageChange(position);
            }
        });
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clicks on the practice button go to onPageSelect. While the button is disabled,
                // the view does not deliver clicks.
                courseListener.onPageSelect(position);
            }
        });
        // 前三项向上的焦点指向 id 为 focusedPosition + 2457 的视图
        if (focusedPosition != -1 && position <= 2) {
            holder.itemLayout.setNextFocusUpId(focusedPosition + 2457);
        } else {
            // Recycled rows beyond the first three must have the link cleared, or they would keep
            // one set for an earlier position.
            holder.itemLayout.setNextFocusUpId(View.NO_ID);
        }
        // A course without a kind shows no kind name.
        holder.smallTitle.setText(list.get(position).getCoursekind() != null ? list.get(position).getCoursekind().getKindname() : "");
        // The play count is followed by a fixed unit suffix.
        holder.playCount.setText(list.get(position).getShow_play_count() + "次");
        holder.bigTitle.setText(list.get(position).getTitle());
        // The row background depends only on vipLevel, not on the skin id: "1", "2" and "3" each
        // get their own selector, and any other value gets the default course background.
        if ("1".equals(vipLevel)) {
            holder.itemLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_violet_bg);
        } else if ("2".equals(vipLevel)) {
            holder.itemLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_green_bg);
        } else if ("3".equals(vipLevel)) {
            holder.itemLayout.setBackgroundResource(R.drawable.schoolopens_item_left_selector_vip_blue_bg);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.tb_item_course_selector_bg);
        }

        /**
         * 免费标识显示判断
         */
        if (!TextUtils.isEmpty(selectedId)) {
            // The per-position rule below applies only when the selected id equals targetId. Every
            // other case uses each item's is_free, and the badge shows when is_free is not 1.
            if (TextUtils.equals(targetId, selectedId)) {
                // For example, with freeCount 2 and freeIndexes [0, 1], rows 0 and 1 show the
                // badge and row 2 keeps GONE. With freeIndexes [1, ...] the loop stops at once, so
                // no row shows it.
                if (freeCount > 0) {
                    holder.freeIcon.setVisibility(View.GONE);
                    if (position <= freeCount - 1) {
                        // This loop only checks that freeIndexes starts 0, 1, 2 and so on; one
                        // matching entry is enough to show the badge. It reads entries from index
                        // 0 upward, so the list needs an entry at each index it reaches.
                        for (int i = 0; i < freeCount && freeIndexes.get(i).intValue() == i; i++) {
                            holder.freeIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (freeCount == 0) {
                    // A freeCount of zero shows the badge on every row.
                    holder.freeIcon.setVisibility(View.VISIBLE);
                } else {
                    // Only a negative freeCount reaches here, and it falls back to the item's own
                    // is_free value.
                    if (list.get(position).getIs_free() != 1) {
                        holder.freeIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.freeIcon.setVisibility(View.GONE);
                    }
                }
            } else {
                if (list.get(position).getIs_free() != 1) {
                    holder.freeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.freeIcon.setVisibility(View.GONE);
                }
            }
        } else {
            if (list.get(position).getIs_free() != 1) {
                holder.freeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.freeIcon.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that rebinding does not search the layout
     * again.
     */
    static class CourseItemHolder {
        RelativeLayout itemLayout;
        ImageView icon;
        TextView smallTitle;
        TextView playCount;
        TextView bigTitle;
        TextView titleText;
        ImageView freeIcon;

        TextView tbdcTitle;
    }
}
