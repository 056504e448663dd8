/*
 * Shows Config entries as focusable image tiles and leaves out the first two entries of the list.
 * Each bind loads the picture through FinalBitmap and picks a focus scale from the screen size
 * stored in preferences. It also sets upward focus navigation for tiles below focusUpLimit and
 * calls the NearEndListener when the last tile is bound. A click opens TopicsActivity for the
 * tile's entry and saves the picture of topConfig in preferences under "home_to_course_backgroup".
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
import com.priritro.appstore.manager.view.CenterImage;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ConfigGridAdapter2 extends BaseAdapter {

    private List<Config> itemList;
    private Context context;
    /**
     * Base for the upward focus target: tiles whose position is below focusUpLimit move focus up
     * to the view id baseId + 2184.
     */
    private int baseId;
    private int focusUpLimit;
    private Config topConfig;
    private Intent intent;

    /**
     * Screen size read once from the preference keys "tv_width" and "tv_height". An unset key
     * gives 0, which falls in neither size range, so the tiles keep the 1.05 scale.
     */
    private int width;
    private int height;


    /**
     * 数量邻近结束的监听器
     */
    public interface NearEndListener {
        // 最后一项显示时回调
        void onNearEnd();
    }

    /**
     * Optional; while it is null, getView skips the near-end callback.
     */
    private NearEndListener listener;


    public ConfigGridAdapter2(Context context, Config topConfig, List<Config> itemList, int baseId, int focusUpLimit) {
        // A null list is replaced by an empty one.
        List list = itemList == null ? new ArrayList<Config>() : itemList;
        this.topConfig = topConfig;
        this.itemList = list;
        this.context = context;
        this.baseId = baseId;
        this.focusUpLimit = focusUpLimit;

        width = (Integer) PreferenceUtils.get(context, "tv_width", 0);
        height = (Integer) PreferenceUtils.get(context, "tv_height", 0);

    }

    public void setOnListener(NearEndListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The first two entries are never shown, so a list of 10 entries gives 8 tiles.
        return itemList.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        // Uses the same offset of two as getView, so position 0 returns itemList[2].
        return itemList.get(position + 2);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ImageViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_image, null);
            holder = new ImageViewHolder();
            holder.centerImage = (CenterImage) view.findViewById(R.id.iv_item_home_image);
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }
        final Config config = itemList.get(position + 2);
        holder.centerImage.setTopImageId(R.drawable.xiaobg1_05);
        //加载图片
        FinalBitmap.create(context).display(holder.centerImage, config.getPicture());
        // Default scale, overridden for two screen-size ranges. At 1920x1080 the first test passes
        // and the scale becomes 1.07. At 1280x720 the second test passes and the scale stays 1.05.
        ViewAnimUtils.bindFocusScale(holder.centerImage, 1.05f);
        if (height < 1200 && height > 900 && width > 1800) {
            ViewAnimUtils.bindFocusScale(holder.centerImage, 1.07f);
        } else if (width < 1350 && width > 1100 && height > 650) {
            ViewAnimUtils.bindFocusScale(holder.centerImage, 1.05f);
        }

        holder.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.requestFocus();
                // Each click builds a new Intent, stores it in the shared field and passes the
                // entity id of the clicked tile's Config.
                intent = new Intent(context, TopicsActivity.class);
                intent.putExtra("start_activity_zt_id", config.getEntityId());
                context.startActivity(intent);

                // topConfig must be non-null when a tile is clicked. Its picture is saved only
                // when non-empty, so otherwise the value saved before stays in place.
                if (!TextUtils.isEmpty(topConfig.getPicture()))
                    PreferenceUtils.put(context, "home_to_course_backgroup", topConfig.getPicture());
            }
        });


        holder.centerImage.setSize((int) context.getResources().getDimension(R.dimen.w_200), (int) context.getResources().getDimension(R.dimen.h_205));
        holder.centerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Only the first focusUpLimit tiles get an upward target. Later tiles reset it to NO_ID,
        // because a recycled view keeps whatever value it had before.
        if (position < focusUpLimit) {
            holder.centerImage.setNextFocusUpId(baseId + 2184);
        } else {
            holder.centerImage.setNextFocusUpId(View.NO_ID);
        }

        // itemList.size() - 3 is the position of the last tile. With 10 entries there are 8 tiles,
        // and position 7 shows itemList[9]. The callback fires each time that tile is bound, so it
        // can run more than once.
        if (listener != null && position == itemList.size() - 3) {
            listener.onNearEnd();
        }
        return view;
    }

    private class ImageViewHolder {
        private CenterImage centerImage;
    }
}
