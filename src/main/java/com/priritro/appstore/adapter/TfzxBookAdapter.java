/*
 * Adapts a list of TbCourseBookTfzxEntity entries into rows that show each entry's title over a
 * cover. The cover is one of four local drawables chosen by the adapter-wide style, not taken from
 * the entry. Glide loads it with memory and disk caching skipped. A click on a row reports its
 * position to the IndexListener. Each bound cover is tracked so that releaseImages can clear its
 * Glide load and empty the tracking list.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.callback.IndexListener;
import com.priritro.appstore.pojo.TbCourseBookTfzxEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TfzxBookAdapter extends BaseAdapter {
    private List<TbCourseBookTfzxEntity> configs;
    private SoftReference<ImageView> imageRef;
    private Context mContext;

    private List<ImageView> imageViews;
    private IndexListener listener;
    /**
     * Defaults to 0, which picks the first drawable. Only 0 to 3 load a cover.
     */
    private int style;

    public TfzxBookAdapter(Context context, List<TbCourseBookTfzxEntity> configs, IndexListener listener) {
        this.configs = configs;
        this.mContext = context;
        imageViews = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Only stores the value and does not refresh rows. Rows already shown keep their cover until
     * they are bound again, for example after notifyDataSetChanged.
     */
    public void setStyle(int style) {
        if (this.style != style) {
            this.style = style;
        }
    }

    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TfzxBookViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new TfzxBookViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tb_left_tfzx_book, null);
            viewHolder.tfzxCover = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_imageview_gridview);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tfzx_book_text);
            viewHolder.tfzxLayout = (RelativeLayout) convertView.findViewById(R.id.tfzx_book_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TfzxBookViewHolder) convertView.getTag();
        }
        viewHolder.titleView.setText(configs.get(position).getTitle());
        // Style 0 to 3 picks yw_bg, sx_bg, yy_bg or tz_bg. Any other style loads nothing, so a
        // recycled view keeps its previous cover.
        switch (style) {
            case 0:
                loadImage(viewHolder.tfzxCover, R.drawable.yw_bg);
                break;
            case 1:
                loadImage(viewHolder.tfzxCover, R.drawable.sx_bg);
                break;
            case 2:
                loadImage(viewHolder.tfzxCover, R.drawable.yy_bg);
                break;
            case 3:
                loadImage(viewHolder.tfzxCover, R.drawable.tz_bg);
                break;
            default:
                break;
        }


        viewHolder.tfzxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // A new listener is set on each bind, so a recycled row reports its current
                // position.
                listener.onIndexChange(position);
            }
        });
        // Added on every bind, so the same recycled cover can be tracked more than once until
        // releaseImages is called.
        imageViews.add(viewHolder.tfzxCover);
        return convertView;
    }

    /**
     * The source is typed as Object so that a drawable resource id, passed as an Integer, can go
     * straight to Glide's load.
     */
    private void loadImage(ImageView cover, Object coverUrl) {
        imageRef = new SoftReference<ImageView>(cover);
        ImageView img = imageRef.get();
        Glide.with(mContext)
                .load(coverUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img);
    }

    public void releaseImages() {
        // Clears the Glide load on each tracked cover, then empties the list so that later binds
        // start a fresh set.
        for (int i = 0; i < imageViews.size(); i++) {
            Glide.clear(imageViews.get(i));
        }
        imageViews.clear();
    }

    private class TfzxBookViewHolder {
        private ImageView tfzxCover;
        private TextView titleView;
        private RelativeLayout tfzxLayout;
    }
}
