/*
 * Fills a list of video cards from CourseResultRes entries, each with a picture, title, play
 * count, highlight frame and badge. Images load through Glide, which takes the HD picture first
 * and falls back to SD. setSelectedIndex moves the highlight: notifyDataSetChanged rebinds the
 * cards, which draws the frame on the new index and clears it elsewhere.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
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
import com.priritro.payment.manager.view.RoundImageView;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.ArrayList;
import java.util.List;

public class PreschoolVideoAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseResultRes> results;
    /**
     * Starts at 0, so the first card is highlighted until another index is set.
     */
    private int selectedIndex;

    public PreschoolVideoAdapter(Context mContext, List<CourseResultRes> results) {
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
        this.results = results == null ? new ArrayList<CourseResultRes>() : results;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Setting the same index again skips the refresh.
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex= selectedIndex;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Same as results.size().
        return results.size() > 0 ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PreschoolVideoViewHolder holder;
        if (convertView == null) {
            holder = new PreschoolVideoViewHolder();
            convertView = inflater.inflate(R.layout.preschool_item_video_adapter, parent, false);
            holder.imageView = (RoundImageView) convertView.findViewById(R.id.iv_preschool_item_video_image);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_preschool_item_video_title);
            holder.playsText = (TextView) convertView.findViewById(R.id.tv_preschool_item_video_plays);
            holder.playtimeText = (TextView) convertView.findViewById(R.id.tv_preschool_item_video_playtime);
            holder.focusView = (ImageView) convertView.findViewById(R.id.view_item_course_datails_focus);
            holder.freeImage = (ImageView) convertView.findViewById(R.id.iv_preschool_item_video_free);
            convertView.setTag(holder);
        } else {
            holder = (PreschoolVideoViewHolder) convertView.getTag();
        }
        if (results != null && results.size() > 0) {

            // An empty HD picture, null included, falls back to the SD picture;
            // DiskCacheStrategy.RESULT caches the resized image rather than the source.
            if (TextUtils.isEmpty(results.get(position).getPictureHd())) {
                Glide.with(mContext).load(results.get(position).getPictureSd()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            } else {
                Glide.with(mContext).load(results.get(position).getPictureHd()).diskCacheStrategy(DiskCacheStrategy.RESULT).into(holder.imageView);
            }

            // Resource 0 removes the background, so a recycled card that was highlighted loses its
            // frame.
            if (selectedIndex == position) {
                holder.focusView.setBackgroundResource(R.drawable.preschool_focus_box);
            } else {
                holder.focusView.setBackgroundResource(0);
            }
            holder.titleText.setText(results.get(position).getTitle());
            // Appends the 次 suffix to the count, so 12 shows as "12次".
            holder.playsText.setText(results.get(position).getShow_play_count()+"次");
            // The badge shows for any is_free value other than 1, including 0.
            if (results.get(position).getIs_free() != 1) {
                holder.freeImage.setVisibility(View.VISIBLE);
            } else {
                holder.freeImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class PreschoolVideoViewHolder {
        RoundImageView imageView;
        TextView titleText;
        TextView playsText;
        TextView playtimeText;
        ImageView focusView;
        ImageView freeImage;
    }
}
