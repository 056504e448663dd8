/*
 * Binds course results to grid cells that show a title, a play count and a cover picture. The
 * cover is the HD picture if there is one, else the SD picture, else the bg_mobile_m drawable.
 * Cells are reused through a holder kept as the view tag. setFocusedPosition rebinds the visible
 * cells when the stored value changes.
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
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

public class CourseGridAdapter extends BaseAdapter {

    /**
     * Kept as passed in, not replaced when null, so the caller must supply a list.
     */
    private List<CourseResultRes> streamRes;
    private Context mContext;

    public CourseGridAdapter(Context context, List<CourseResultRes> data) {
        streamRes = data;
        mContext = context;
    }

    /**
     * Starts at 0; a change through setFocusedPosition triggers notifyDataSetChanged.
     */
    private int focusedPosition;

    public void setFocusedPosition(int position) {
        if (position != focusedPosition) {
            focusedPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return streamRes.size();
    }

    @Override
    public Object getItem(int location) {
        return streamRes.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CourseGridViewHolder holder;
        // Inflates with the parent and attachToRoot false, so the layout params from the item
        // layout apply to the grid cell.
        if (view == null) {
            holder = new CourseGridViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_game_special_gv, viewGroup, false);
            holder.icon = (ImageView) view.findViewById(R.id.iv_game_special_item_imageview_gridview);
            holder.titleView = (TextView) view.findViewById(R.id.tv_game_title);
            holder.playCountView = (TextView) view.findViewById(R.id.num);
            view.setTag(holder);
        } else {
            holder = (CourseGridViewHolder) view.getTag();
        }
        if(!TextUtils.isEmpty(streamRes.get(i).getTitle())) {
            holder.titleView.setText(streamRes.get(i).getTitle()); //设置标题
        }
        // String concatenation turns the count into text for setText, so a number is not taken as
        // a resource id.
        holder.playCountView.setText(streamRes.get(i).getShow_play_count() + ""); //设置播放次数
        //加载图片
        if (!TextUtils.isEmpty(streamRes.get(i).getPictureHd())) {
            // Both network branches skip Glide's disk cache and memory cache, so each bind fetches
            // the image again.
            Glide.with(mContext).load(streamRes.get(i).getPictureHd())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.bg_mobile_m).into(holder.icon);
        } else if (!TextUtils.isEmpty(streamRes.get(i).getPictureSd())) {
            Glide.with(mContext).load(streamRes.get(i).getPictureSd())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(R.drawable.bg_mobile_m).into(holder.icon);
        } else {
            Glide.with(mContext).load(Integer.valueOf(R.drawable.bg_mobile_m))
                    .into(holder.icon);
        }

        return view;
    }

    /**
     * Holds the three child views of one cell layout so that a recycled cell does not look them up
     * again.
     */
    private class CourseGridViewHolder {
        private ImageView icon;
        private TextView titleView;
        private TextView playCountView;
    }

}
