/*
 * Fills one page of a home-screen grid module from a ConfigResultRes, drawing each entry's picture
 * into a CenterImage. The cell size and focus scale depend on the module kind in the shared
 * config. Clicking a cell opens FullMarksComposition_Activity for "module_3X3" and
 * VideoAuthActivity for every other kind, passing the entry's ids and link rule as extras. On page
 * one the top row sends up-focus to a view id outside the grid. Other cells get a FocusKeyListener
 * that asks the KeyNavigationCallback for the next page on down from the last row, or for the
 * previous page on up from the top row of a later page.
 */
package com.priritro.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.FullMarksComposition_Activity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.callback.KeyNavigationCallback;
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页模块内容
 *
 */
public class HomeCenterAdapter extends BaseAdapter {
    private Context context;
    private ConfigResultRes pageResult;
    private List<Config> configs;
    private Config config;
    private Intent intent;
    private CenterItemHolder holder;
    /**
     * Base for the up-focus id of top-row cells on page one, which is focusOffset + 2184.
     */
    private int focusOffset;
    /**
     * Number of cells per row. Positions below it count as the top row, and the last-row test
     * works in multiples of it.
     */
    private int topRowCount;
    private int focusedPosition;
    private int totalCount;

    /**
     * Has to be set before the grid handles D-pad keys on cells that carry a FocusKeyListener,
     * because onKey calls it without a null check.
     */
    private KeyNavigationCallback keyHandler; // 键处理回调

    public void setKeyHandler(KeyNavigationCallback keyHandler) {
        this.keyHandler = keyHandler;
    }

    /**
     * A null pageResult becomes an empty ConfigResultRes, and null configs become an empty list.
     * config is used as given and must have a non-null kind, because getCount calls equals on it.
     */
    public HomeCenterAdapter(Context context, Config config, ConfigResultRes pageResult, int focusOffset, int topRowCount) {
        this.context = context;
        if (pageResult == null)
            pageResult = new ConfigResultRes();
        this.pageResult = pageResult;
        configs = pageResult.getConfigs();
        if (configs == null) {
            configs = new ArrayList<Config>();
        }
        this.config = config;
        this.focusOffset = focusOffset;
        this.topRowCount = topRowCount;
    }

    @Override
    public int getCount() {
        if (config.getKind().equals("module_2X4")) {//2X4一页8个内容
            // A "module_2X4" page shows at most 8 cells: 12 configs give 8 cells, and 5 configs
            // give 5.
            return configs.size() <= 8 ? configs.size() : 8;
        }
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;
        if (convertView == null) {
            holder = new CenterItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_home_v2, null);
            holder.centerImage = (CenterImage) convertView.findViewById(R.id.ci_fragment_home_center_image);
            holder.freeImage = (ImageView) convertView.findViewById(R.id.ci_fragment_home_center_image_free);
            convertView.setTag(holder);
            //设置默认背景大小
            if ("module_9".equals(config.getKind())) {
                ViewAnimUtils.bindFocusScale(holder.centerImage, 1.1f);
                holder.centerImage.setTopImageId(R.drawable.kuang_course_9);
                // The w_290 and h_150 dimensions are multiplied by 1.1, the same factor as the
                // focus scale bound above, and then cast to int.
                holder.centerImage.setSize((int) (context.getResources().getDimension(R.dimen.w_290) * 1.1), (int) (context.getResources().getDimension(R.dimen.h_150) * 1.1));
                holder.centerImage.setmWidthMargin(10);
                holder.centerImage.setmHeightMargin(-2);
            } else {
                int width = (int) context.getResources().getDimension(R.dimen.w_350);
                int height = (int) context.getResources().getDimension(R.dimen.h_250);
                // "module_3X3" cells use w_400 by h_180, and every other kind keeps w_350 by
                // h_250.
                if ("module_3X3".equals(config.getKind())) {
                    width = (int) context.getResources().getDimension(R.dimen.w_400);
                    height = (int) context.getResources().getDimension(R.dimen.h_180);
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                holder.centerImage.setLayoutParams(layoutParams);
                ViewAnimUtils.bindFocusScale(holder.centerImage, 1.13f);
                holder.centerImage.setTopImageId(R.drawable.kuang_course_9);
                holder.centerImage.setmWidthMargin(10);
                holder.centerImage.setmHeightMargin(-2);
            }
        } else {
            holder = (CenterItemHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(configs.get(position).getPicture())) {//图片设值
            FinalBitmap.create(context).display(holder.centerImage, configs.get(position).getPicture());
        }

        //显示到最后一项时 执行回调
        if (listener != null && position == configs.size() - 1)
            listener.onLastItemShown();

        holder.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the preference is written depends on the clicked entry's picture, but
                // the value that is saved is the module config's picture.
                if (!TextUtils.isEmpty(configs.get(position).getPicture()))
                    PreferenceUtils.put(context, "home_to_course_backgroup", config.getPicture());
                if ("module_3X3".equals(config.getKind())) {
                    intent = new Intent(context, FullMarksComposition_Activity.class);
                    intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    intent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, VideoAuthActivity.class);
                    intent.putExtra("course_play_video_id", configs.get(position).getEntityId());
                    intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    intent.putExtra("zt_type", "zt_type");
                    intent.putExtra("isType", 1);
                    context.startActivity(intent);
                }
            }
        });
        // Example with topRowCount 4: on page 1, positions 0 to 3 send up-focus to id focusOffset
        // + 2184 and have no key listener. On page 2 they get View.NO_ID and a FocusKeyListener,
        // so pressing up can load page 1.
        if (position < topRowCount && pageResult.getPageNo() == 1) {
            holder.centerImage.setNextFocusUpId(focusOffset + 2184);
            holder.centerImage.setOnKeyListener(null);
        } else {
            holder.centerImage.setNextFocusUpId(View.NO_ID);
            focusedPosition = position;
            // Each listener keeps its own copy of the position, because the focusedPosition field
            // is overwritten by every later getView call.
            holder.centerImage.setOnKeyListener(new FocusKeyListener(focusedPosition));
        }
        if (position == 0) {
            holder.centerImage.requestFocus();
        }
        return convertView;
    }

    private class CenterItemHolder {
        private CenterImage centerImage;
        private ImageView freeImage; //免费图片
    }

    private class FocusKeyListener implements View.OnKeyListener {
        private int focusedPosition;

        public FocusKeyListener(int focusedPosition) {
            this.focusedPosition = focusedPosition;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The last-row check for down runs first and passes direction 0; the top-row check for
            // up passes 1. When neither matches, returning false leaves the key to normal focus
            // movement.
            if (isOnNextPageRow(focusedPosition)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {// 最后一排按下键时，加载下一页
                    return keyHandler.onKey(v, pageResult.getNextPage(), event, focusedPosition, 0);
                }
            }
            if (isOnPrevPageRow(focusedPosition)) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {// 第一排按上键时，加载上一页
                    return keyHandler.onKey(v, pageResult.getPrePage(), event, focusedPosition, 1);
                }
            }
            return false;
        }
    }

    /**
     * True only for positions below topRowCount on a page numbered above 1. A topRowCount of 0
     * leaves the loop empty, so the result is false.
     */
    private boolean isOnPrevPageRow(int focusedPosition) {//向上翻页
        for (int i = 0; i < topRowCount; i++) {
            if (focusedPosition == i && pageResult.getPageNo() > 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isOnNextPageRow(int focusedPosition) {//向下翻页
        totalCount = configs.size();
        if (config.getKind().equals("module_2X4")) {//2X4一页8个内容
            totalCount = configs.size() <= 8 ? configs.size() : 8;
        }
        for (int i = 0; i < topRowCount; i++) {
            // The last row starts at (ceil(totalCount / topRowCount) - 1) * topRowCount. With 8
            // cells and 4 per row, 8 % 4 == 0 gives (2 - 1) * 4 = 4. With 7 cells, 7 / 4 = 1 also
            // gives 4, so positions 4 to 7 match. Nothing matches when pageResult reports no next
            // page.
            if (!pageResult.isHasNext() || focusedPosition != ((totalCount % topRowCount == 0) ? (totalCount / topRowCount - 1) : (totalCount / topRowCount)) * topRowCount + i) {
                continue;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Called whenever getView draws the final index of configs, so it can fire again each time
     * that cell is redrawn.
     */
    private OnLastItemListener listener;

    public void setOnListener(OnLastItemListener listener) {
        this.listener = listener;
    }

    public interface OnLastItemListener {
        void onLastItemShown();
    }
}
