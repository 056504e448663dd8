/*
 * Shows the entries of a Config list from the third one on as small topic images. Clicking an
 * image opens TopicsActivity with that entry's entity id. Each picture URL is rewritten to a
 * thumbnail name before FinalBitmap loads it. Cells in the top row send up-focus to an id offset
 * from focusOffset.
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

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * home页的专场专题
 *
 */
public class TopicBannerAdapter extends BaseAdapter {
    private Context context;
    private Config config;
    private List<Config> items;
    private Intent intent;
    private int focusOffset;
    private int topRowCount;

    public TopicBannerAdapter(Context context, Config config, List<Config> items, int focusOffset, int topRowCount) {
        if (items == null)
            items = new ArrayList<Config>();
        this.config = config;
        this.items = items;
        this.context = context;
        this.focusOffset = focusOffset;
        this.topRowCount = topRowCount;
    }

    @Override
    public int getCount() {
        // The first two entries are skipped: 5 items give 3 cells, and cell 0 shows items.get(2).
        // The list needs at least two entries.
        return items.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position + 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TopicItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_preparatory_small, null);
            holder = new TopicItemHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_preparatory);
            convertView.setTag(holder);
        } else {
            holder = (TopicItemHolder) convertView.getTag();
        }

        // The same +2 shift is used here and in the click handler, so a cell and its click refer
        // to the same entry.
        FinalBitmap.create(context).display(holder.image, buildThumbUrl(items.get(position + 2).getPicture()));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to the clicked image before the activity starts. After
                // startActivity, the module config's picture is saved under
                // "home_to_course_backgroup", but only when that picture is non-empty.
                v.requestFocus();
                intent = new Intent(context, TopicsActivity.class);
                intent.putExtra("start_activity_zt_id", items.get(position + 2).getEntityId());
                context.startActivity(intent);
                if (!TextUtils.isEmpty(config.getPicture()))
                    PreferenceUtils.put(context, "home_to_course_backgroup", config.getPicture());
            }
        });
        // Cells below topRowCount send up-focus to focusOffset + 2184. All other cells reset it to
        // View.NO_ID, which a recycled view needs when it moves out of the top row.
        if (position < topRowCount) {
            holder.image.setNextFocusUpId(focusOffset + 2184);
        } else {
            holder.image.setNextFocusUpId(View.NO_ID);
        }
        return convertView;
    }

    private String buildThumbUrl(String url) {
        // Example: "a/b.jpg" puts idx at the last dot and gives extension "jpg", and the result is
        // "a/b" + "_yx_xj.jpg". String.replace removes every ".jpg" in the URL, not only the last
        // one.
        int idx = url.lastIndexOf(".");
        String extension = url.substring(idx + 1, url.length());
        return url.replace("." + extension, "") + "_yx_xj." + extension;
    }

    private class TopicItemHolder {
        private ImageView image;
    }
}
