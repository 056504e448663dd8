/*
 * Drives a grid of class tiles for InternationalClassActivity, keyed by a selected position that
 * the activity sets. Each bind loads the tile picture with Glide, shows a free badge unless
 * is_free is 1, fills in the title, and picks a background drawable from both the selection and
 * the activity's isVip(). The number label shows classNumber and is visible only on the selected
 * tile. Both setters call notifyDataSetChanged so the grid rebinds with the new state.
 */
package com.priritro.appstore.adapter;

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
import com.priritro.appstore.activity.InternationalClassActivity;
import com.priritro.appstore.pojo.InternationalClassEntity;

import java.util.List;

public class CourseGridAdapter2 extends BaseAdapter {
    private InternationalClassActivity activity;
    private List<InternationalClassEntity.ZhztListBean> classes;
    /**
     * Starts at -1, which matches no position, so no tile is drawn as selected until
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    /**
     * A single value shown on whichever tile is selected, not a per-item value; it stays -1 until
     * setClassNumber is called.
     */
    private int classNumber = -1;
    private ClassHolder holder = null;

    public CourseGridAdapter2(InternationalClassActivity activity, List<InternationalClassEntity.ZhztListBean> classes) {
        this.classes = classes;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // classes must not be null, because the constructor stores it exactly as passed.
        return classes.size();
    }

    @Override
    public Object getItem(int i) {
        return classes.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setSelectedPosition(int position) {
        // Rebinding is skipped when the position is unchanged, so repeated calls for the same tile
        // trigger no refresh.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    public void setClassNumber(int position) {
        // Unlike setSelectedPosition, this always refreshes, even when the value is unchanged.
        classNumber = position;
        notifyDataSetChanged();
    }

    private class ClassHolder {
        private ImageView background;
        private TextView numberText;
        private TextView titleText;
        private ImageView picture;
        private ImageView freeBadge;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            holder = new ClassHolder();
            view = LayoutInflater.from(activity).inflate(R.layout.item_international_class, null);
            holder.background = (ImageView) view.findViewById(R.id.item_class_bg);
            holder.picture = (ImageView) view.findViewById(R.id.item_class_context);
            holder.numberText = (TextView) view.findViewById(R.id.internartional_item_text);
            holder.titleText = (TextView) view.findViewById(R.id.internartional_text);
            holder.freeBadge = (ImageView) view.findViewById(R.id.internartional_item_free);
            view.setTag(holder);
        } else {
            holder = (ClassHolder) view.getTag();
        }
            // The HD picture is preferred and SD is the fallback. With neither, the cell's picture
            // is cleared.
            if (!TextUtils.isEmpty(classes.get(position).getPictureHd())) {
                Glide.with(activity).load(classes.get(position).getPictureHd())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.picture);
            } else if (!TextUtils.isEmpty(classes.get(position).getPictureSd())) {
                Glide.with(activity).load(classes.get(position).getPictureSd())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.picture);
            } else {
                Glide.clear(holder.picture);
            }
            // Any is_free other than 1, including 0, shows the badge.
            if (!(classes.get(position).getIs_free() == 1)) {
                holder.freeBadge.setVisibility(View.VISIBLE);
            }else {
                holder.freeBadge.setVisibility(View.GONE);
            }
            // Concatenating with an empty string turns the int into text; for example, classNumber
            // 3 gives "3".
            holder.numberText.setText(classNumber + "");
            // An empty title leaves whatever text a recycled view already had.
            if (!TextUtils.isEmpty(classes.get(position).getTitle())) {
                holder.titleText.setText(classes.get(position).getTitle());
            }

        // Selection and VIP status together pick one of four backgrounds. The selected tile also
        // shows the number and marks the title selected, and every other tile resets both.
        if (this.selectedPosition == position) {
            if(activity.isVip()){
                holder.background.setBackgroundResource(R.drawable.item_class_vip_true);
            }else {
                holder.background.setBackgroundResource(R.drawable.item_class_true);
            }
            holder.numberText.setVisibility(View.VISIBLE);
            holder.titleText.setSelected(true);
        }else{
            if(activity.isVip()){
                holder.background.setBackgroundResource(R.drawable.item_class_vip_false);
            }else {
                holder.background.setBackgroundResource(R.drawable.item_class_false);
            }
            holder.numberText.setVisibility(View.INVISIBLE);
            holder.titleText.setSelected(false);
        }

        return view;
    }
}
