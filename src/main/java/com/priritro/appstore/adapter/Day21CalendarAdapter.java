/*
 * Backs a day calendar grid, one cell per ZhztList21DayLogVO. Cells past currentDay are drawn as
 * locked, with no title and no subject icons. The other cells show the group title, a selection
 * marker at selectedPosition and six completion icons: three subjects and three tests. Completion
 * comes from the cell's user logs, where a display order from 1 to 6 picks which icon switches to
 * its finished image. setSelectedPosition moves the marker, and finishedOrders is scratch state
 * shared across cells that is cleared after each cell's log loop.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.Day21UserLog;
import com.priritro.appstore.pojo.ZhztList21DayLogVO;

import java.util.List;

public class Day21CalendarAdapter extends BaseAdapter {

    private Context mContext;
    private List<ZhztList21DayLogVO> days;
    /**
     * Last unlocked position; cells with a higher index are drawn locked. It is unboxed on every
     * getView, so it must be non-null.
     */
    private Integer currentDay;
    /**
     * Starts at 0, so the first cell is marked selected until setSelectedPosition chooses another.
     */
    private int selectedPosition;
    /**
     * Comma-separated display orders seen so far in the current cell's log loop, such as "1,3,".
     * It is emptied after each loop, so one cell's progress does not carry over to the next.
     */
    private String finishedOrders = "";

    public Day21CalendarAdapter(Context mContext,List<ZhztList21DayLogVO> days,Integer currentDay) {
        this.mContext = mContext;
        this.days = days;
        this.currentDay=currentDay;
    }

    public void setSelectedPosition(int position) {
        // Skips the redraw when the position is unchanged.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Day21CalendarViewHolder holder;
        if (view == null) {
            holder = new Day21CalendarViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_days21_right_home_rili, viewGroup,false);

            holder.dayTitle = (TextView) view.findViewById(R.id.tv_day21_right_home_rili);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.iv_day21_right_home_rili_bg);
            holder.itemBackground= (RelativeLayout) view.findViewById(R.id.rili_item_rlayot_bg);
            // Saved once per inflated cell, so unlocked cells can restore the layout's own
            // background after a reused cell carried the locked drawable.
            holder.defaultBackground = holder.itemBackground.getBackground();

            holder.subjectLayout = (LinearLayout) view.findViewById(R.id.ll_day21_right_home_rili_subject);
            holder.chineseIcon = (ImageView) view.findViewById(R.id.iv_rili_item_chinese);
            holder.chineseTestIcon = (ImageView) view.findViewById(R.id.iv_rili_item_chinese_ceshi);
            holder.mathIcon = (ImageView) view.findViewById(R.id.iv_rili_item_math);
            holder.mathTestIcon = (ImageView) view.findViewById(R.id.iv_rili_item_math_ceshi);
            holder.englishIcon = (ImageView) view.findViewById(R.id.iv_rili_item_english);
            holder.englishTestIcon = (ImageView) view.findViewById(R.id.iv_rili_item_english_ceshi);
            view.setTag(holder);
        }else{
            holder = ( Day21CalendarViewHolder) view.getTag();
        }

        // Example: with currentDay 4, positions 0 to 4 are unlocked and positions 5 onward are
        // locked.
        if(i>currentDay){
            holder.itemBackground.setBackgroundResource(R.drawable.rili_item_nofinish_bg);
            holder.subjectLayout.setVisibility(View.GONE);
            holder.selectedIcon.setVisibility(View.GONE);
            // Title is cleared so a reused cell does not show an earlier day's text.
            holder.dayTitle.setText("");
        }else{
            holder.itemBackground.setBackgroundDrawable(holder.defaultBackground);
            holder.subjectLayout.setVisibility(View.VISIBLE);
            //判断是否选中
            if (selectedPosition == i) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                holder.selectedIcon.setVisibility(View.GONE);
            }

            ZhztList21DayLogVO zhztList21DayLogVO = days.get(i);
            CourseResultRes groupLists = zhztList21DayLogVO.getGroupLists();
            // The cell label is the day's group record's list_group, so that record must be
            // present for every unlocked day.
            holder.dayTitle.setText(groupLists.getList_group());

            List<Day21UserLog> userLogLists = zhztList21DayLogVO.getUserLogLists();
            if(userLogLists!=null&&userLogLists.size()!=0){
                // All six icons are reset to unfinished first, because the cell may be reused and
                // only logs that match an order set an icon to finished.
                holder.chineseIcon.setImageResource(R.drawable.rili_item_chinese_nofinish);
                holder.mathIcon.setImageResource(R.drawable.rili_item_math_nofinish);
                holder.englishIcon.setImageResource(R.drawable.rili_item_english_nofinish);
                holder.chineseTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                holder.mathTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                holder.englishTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                for (Day21UserLog userLog : userLogLists) {
                    if(userLog!=null){
                        // A log without an order resets all six icons to unfinished, undoing any
                        // finished icons set by earlier logs in this list. Later logs can still
                        // mark their own icons finished.
                        if(userLog.getDisplayorder()==null){
                            //没有顺序号时全部显示未完成图标
                            holder.chineseIcon.setImageResource(R.drawable.rili_item_chinese_nofinish);
                            holder.mathIcon.setImageResource(R.drawable.rili_item_math_nofinish);
                            holder.englishIcon.setImageResource(R.drawable.rili_item_english_nofinish);

                            holder.chineseTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                            holder.mathTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                            holder.englishTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                            continue;
                        }
                        // Orders outside 1 to 6 change no icon but are still appended to
                        // finishedOrders.
                        if(userLog.getDisplayorder()==1){
                            //语文
                            holder.chineseIcon.setImageResource(R.drawable.rili_item_chinese_finish);
                        }else if(userLog.getDisplayorder()==2){
                            //数学
                            holder.mathIcon.setImageResource(R.drawable.rili_item_math_finish);
                        }else if(userLog.getDisplayorder()==3){
                            //英语
                            holder.englishIcon.setImageResource(R.drawable.rili_item_english_finish);
                        }else if(userLog.getDisplayorder()==4){
                            //语文测试
                            holder.chineseTestIcon.setImageResource(R.drawable.rili_item_ceshi_finish);
                        }else if(userLog.getDisplayorder()==5){
                            //数学测试
                            holder.mathTestIcon.setImageResource(R.drawable.rili_item_ceshi_finish);
                        }else if(userLog.getDisplayorder()==6){
                            //英语测试
                            holder.englishTestIcon.setImageResource(R.drawable.rili_item_ceshi_finish);
                        }

                        // Builds the string that the null-log branch checks; for example, logs
                        // with orders 2 and 5 leave "2,5,".
                        finishedOrders+=userLog.getDisplayorder()+",";

                    }else{
                        //userLog为空时，未记录完成的项显示未完成图标

                        if(!finishedOrders.contains("1")){
                            //语文
                            holder.chineseIcon.setImageResource(R.drawable.rili_item_chinese_nofinish);
                        }
                        // Each check looks for the order's digit anywhere in the string built so
                        // far, so only logs before this null entry count. Icons for orders not yet
                        // seen are set back to unfinished.
                        if(!finishedOrders.contains("2")){
                            //数学
                            holder.mathIcon.setImageResource(R.drawable.rili_item_math_nofinish);
                        }
                        if(!finishedOrders.contains("3")){
                            //英语
                            holder.englishIcon.setImageResource(R.drawable.rili_item_english_nofinish);
                        }
                        if(!finishedOrders.contains("4")){
                            //语文测试
                            holder.chineseTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                        }
                        if(!finishedOrders.contains("5")){
                            //数学测试
                            holder.mathTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                        }
                        if(!finishedOrders.contains("6")){
                            //英语测试
                            holder.englishTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                        }
                    }
                }
                // Cleared here so the next cell starts empty; the no-log branch never touches it.
                finishedOrders="";
            }else{
                //如果userLogLists 没有数据
                holder.chineseIcon.setImageResource(R.drawable.rili_item_chinese_nofinish);
                // With no logs, every icon shows unfinished, overwriting whatever a reused cell
                // carried.
                holder.mathIcon.setImageResource(R.drawable.rili_item_math_nofinish);
                holder.englishIcon.setImageResource(R.drawable.rili_item_english_nofinish);

                holder.chineseTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                holder.mathTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
                holder.englishTestIcon.setImageResource(R.drawable.rili_item_ceshi_nofinish);
            }
        }

        return view;
    }

    /**
     * Holds one cell's views plus the original background drawable captured at inflation.
     */
    static class Day21CalendarViewHolder {
        private TextView dayTitle;
        private RelativeLayout itemBackground;
        private Drawable defaultBackground;
        private ImageView selectedIcon;

        private LinearLayout subjectLayout;
        private ImageView chineseIcon;
        private ImageView chineseTestIcon;
        private ImageView mathIcon;
        private ImageView mathTestIcon;
        private ImageView englishIcon;
        private ImageView englishTestIcon;
    }
}
