/*
 * Fills a list view with one cell per Config, each showing a title and, when a picture URL is set,
 * an image loaded by Glide. Every image view handed out by getView is recorded, so recycleImages
 * can clear Glide's loads in one pass. A null response or a null config list gives an empty
 * adapter.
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
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

    private Context context;
    private List<Config> configs;
    /**
     * Gains one entry per getView call, so a reused view is added again on each rebind until
     * recycleImages empties the list.
     */
    private List<ImageView> loadedImages;
    private SoftReference<ImageView> imageRef;

    public ExperienceAdapter(Context context, ConfigResultRes resultRes) {
        this.context = context;
        // A null response is swapped for a new ConfigResultRes so getConfigs can be called on it;
        // a null list from it is handled on the next line.
        resultRes = resultRes != null ? resultRes : new ConfigResultRes();
        configs = resultRes.getConfigs();
        if (configs == null) configs = new ArrayList<>();
        loadedImages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return configs.size();
    }

    @Override
    public Object getItem(int i) {
        return configs.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ExperienceViewHolder holder = null;
        // Row views are inflated once and then reused; the holder kept in the tag saves the
        // findViewById lookups on later binds.
        if (view == null) {
            holder = new ExperienceViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_experience, null);
            holder.imageView = (ImageView) view.findViewById(R.id.iv_Item_ImageView_Course);
            holder.titleView = (TextView) view.findViewById(R.id.tv_Item_TextView_Name);
            view.setTag(holder);
        } else {
            holder = (ExperienceViewHolder) view.getTag();
        }
        if (!TextUtils.isEmpty(configs.get(i).getPicture())) {
            loadImage(holder.imageView, configs.get(i).getPicture());
        }
        holder.titleView.setText(configs.get(i).getTitle());
        loadedImages.add(holder.imageView);
        return view;
    }

    private void loadImage(ImageView imageView, String url) {
        // Overwritten on every load. The parameter still holds the view strongly, so get returns
        // it at once and Glide receives that same view.
        imageRef = new SoftReference<>(imageView);
        ImageView image = imageRef.get();
        Glide.with(context).load(url).into(image);
    }

    /**
     * Each recorded view is passed to Glide.clear, then the list is emptied. A second call
     * with no binds in between does nothing.
     */
    public void recycleImages() {
        for (int i = 0; i < loadedImages.size(); i++) {
            Glide.clear(loadedImages.get(i));
        }
        loadedImages.clear();
    }

    private class ExperienceViewHolder {
        private ImageView imageView;
        private TextView titleView;
    }

}
