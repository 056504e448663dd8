/*
 * Adapts a list of TbCourseBookEntity entries into rows that show a book cover loaded with Glide
 * from the entry's url. Memory and disk caching are both skipped, so each bind loads the image
 * from its source again. A click on a row reports its position to the IndexListener. Each cover
 * bound in getView is added to imageViews. releaseImages clears the Glide load on each of them and
 * empties the list; later binds start adding again.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.callback.IndexListener;
import com.priritro.appstore.pojo.TbCourseBookEntity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class TbLeftBookAdapter extends BaseAdapter {
    private List<TbCourseBookEntity> configs;
    /**
     * Overwritten on every loadImage call, so it only points to the cover loaded last.
     */
    private SoftReference<ImageView> imageRef;
    private Context mContext;

    /**
     * One entry is appended per getView call, so a recycled cover can appear here several times
     * until releaseImages runs.
     */
    private List<ImageView> imageViews;
    private IndexListener listener;

    public TbLeftBookAdapter(Context context, List<TbCourseBookEntity> configs, IndexListener listener) {
        this.configs = configs;
        this.mContext = context;
        imageViews = new ArrayList<>();
        this.listener = listener;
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
        // All rows report id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BookViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new BookViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tb_left_book, null);
            viewHolder.bookCover = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_imageview_gridview);
            viewHolder.bookLayout = (LinearLayout) convertView.findViewById(R.id.tfzx_book_linear);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookViewHolder) convertView.getTag();
        }
        // The cover is reloaded on every bind, including recycled views, because no cache layer
        // holds the image.
        loadImage(viewHolder.bookCover, configs.get(position).getUrl());

        viewHolder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The click listener is replaced on each bind, so a recycled row reports the
                // position it shows now.
                listener.onIndexChange(position);
            }
        });
        imageViews.add(viewHolder.bookCover);
        return convertView;
    }

    private void loadImage(ImageView cover, String coverUrl) {
        imageRef = new SoftReference<ImageView>(cover);
        // The cover is still strongly referenced by the parameter, so get returns it here.
        ImageView img = imageRef.get();
        Glide.with(mContext)
                .load(coverUrl).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(img);
    }

    public void releaseImages() {
        for (int i = 0; i < imageViews.size(); i++) {
            // Clearing cancels pending loads and releases resources held for each tracked view; a
            // view listed more than once is cleared more than once.
            Glide.clear(imageViews.get(i));
        }
        imageViews.clear();
    }

    private class BookViewHolder {
        private ImageView bookCover;
        private LinearLayout bookLayout;
    }
}
