/*
 * Shows one image per Config in an AdapterView and chooses between each entry's focused and
 * default button picture. The choice depends on which position the caller marked as focused.
 * setFocusedPosition stores that index and redraws the list, and getView then loads the matching
 * URL with Glide. The current drawable is kept as placeholder, so the swap does not leave the cell
 * blank.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;

import java.lang.ref.SoftReference;
import java.util.List;

public class ClassroomImageAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    // 当前选中的视图位置
    private int focusedPosition = -1;
    private List<Config> configs;

    public ClassroomImageAdapter(Context context, List<Config> configs) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.configs = configs;
    }

    /**
     * Redraws only when the index actually changes. The initial -1 matches no cell, so until this
     * is called every cell shows its default picture.
     */
    public void setFocusedPosition(int position) {
        if (position != focusedPosition) {
            focusedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return configs.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the Config stored at it.
        return position;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassroomItemHolder holder;
        if (convertView == null) {
            holder = new ClassroomItemHolder();
            convertView = inflater.inflate(
                    R.layout.item_provided_classroom_home, parent, false);
            holder.image = (ImageView) convertView
                    .findViewById(R.id.iv_item_provided_classroom_images);
            convertView.setTag(holder);
        } else {
            holder = (ClassroomItemHolder) convertView.getTag();
        }
        // Example: after setFocusedPosition(2), cell 2 loads getBtn_focused() and every other cell
        // loads getBtn_default().
        if (focusedPosition == position) {
            loadImage(holder.image, configs.get(position).getBtn_focused());
        } else {
            loadImage(holder.image, configs.get(position).getBtn_default());
        }

        return convertView;
    }

    private SoftReference<ImageView> imageRef;

    private void loadImage(ImageView imageView, String url) {
        imageRef = new SoftReference<ImageView>(imageView);
        imageView = imageRef.get();
        // The view's present drawable becomes the placeholder and animation is turned off.
        // Switching between the focused and default pictures therefore replaces the image in place
        // instead of fading in from empty.
        Glide.with(mContext)
                .load(url)
                .dontAnimate()
                .placeholder(imageView.getDrawable())
                .into(imageView);
    }

    static class ClassroomItemHolder {
        ImageView image;
    }
}
