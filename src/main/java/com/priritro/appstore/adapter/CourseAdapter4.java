/*
 * Supplies grid cells for a Course's result list, where each cell shows one result's picture and a
 * free badge. getView reuses views through a KangarooHolder tag, loads the picture with Glide, and
 * sets the badge from the result's is_free value. A null Course is replaced with a new one before
 * its result list is read.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;

import java.util.List;

/*为袋鼠妈妈界面提供GridView适配器*/
public class CourseAdapter4 extends BaseAdapter {
    private List<CourseResultRes> resultList;
    private Context mContext;
    /**
     * Shared holder field that is reassigned on every getView call; it only ever refers to the
     * cell currently being bound.
     */
    private KangarooHolder holder = null;

    public CourseAdapter4(Context mContext, Course course) {
        course = (course == null ? new Course() : course);
        this.mContext = mContext;
        this.resultList = course.getResultRes();
    }

    @Override
    public int getCount() {
        // Equals resultList.size(); an empty list gives 0.
        return (resultList.size() > 0) ? resultList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return resultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class KangarooHolder {
        private ImageView picture;
        private RelativeLayout background;
        private ImageView freeBadge;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        holder = null;
        if (view == null) {
            holder = new KangarooHolder();
            // Inflated with a null parent, so the layout root's layout_ attributes are not
            // resolved against the grid.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_kangaroo_mom_gridview, null);
            holder.picture = (ImageView) view.findViewById(R.id.iv_kangaroo_Item_ImageView);
            holder.background = (RelativeLayout) view.findViewById(R.id.rl_kangaroo_item_bg);
            holder.freeBadge = (ImageView) view.findViewById(R.id.iv_kangaroo_free);
            view.setTag(holder);
        }else {
            holder = (KangarooHolder) view.getTag();
        }
            // The HD picture is preferred and SD is the fallback. With neither, the cell's picture
            // is cleared.
            if (!TextUtils.isEmpty(resultList.get(position).getPictureHd())) {
                // DiskCacheStrategy.NONE means Glide neither reads nor writes a disk cache for
                // these loads, while skipMemoryCache(false) keeps memory caching on.
                Glide.with(mContext).load(resultList.get(position).getPictureHd())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.picture);
            } else if (!TextUtils.isEmpty(resultList.get(position).getPictureSd())) {
                Glide.with(mContext).load(resultList.get(position).getPictureSd())
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.picture);
            } else {
                Glide.clear(holder.picture);
            }
            // An is_free of 0 shows the badge and 1 hides it; any other value leaves a recycled
            // cell's badge as it was.
            if (resultList.get(position).getIs_free() == 0) {
                holder.freeBadge.setVisibility(View.VISIBLE);
            } else if (resultList.get(position).getIs_free() == 1) {
                holder.freeBadge.setVisibility(View.GONE);
            }
        return view;
    }
}
