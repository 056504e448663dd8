package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.callback.KeyInterceptListener;
import com.priritro.appstore.pojo.Collection;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 收藏页面课程列表Adapter
 */
public class CollectionCourseAdapter extends BaseAdapter {
    private Context context;
    private List<Collection> collections;
    private KeyInterceptListener itemKeyListener;
    /**
     * Holds one entry per course of the first collection. Each entry is filled with a row's layout
     * whenever that row is shown. The array is handed to the key interceptor with every key
     * event.
     */
    private View[] courseViews;

    public CollectionCourseAdapter(Context context, List collections) {
        this.context = context;
        if (null == collections) {
            this.collections = new ArrayList<>();
        } else {
            this.collections = collections;
        }

        // Rows come only from the courses of the first collection. An empty list has no rows.
        int size = this.collections.isEmpty() ? 0 : this.collections.get(0).getCourses().size();
        courseViews = new View[size];
    }

    public void setItemKeyListener(KeyInterceptListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    @Override
    public int getCount() {
        return collections.isEmpty() ? 0 : collections.get(0).getCourses().size();
    }

    @Override
    public Object getItem(int position) {
        return collections.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_collection_course, null);
            holder = new ViewHolder();
            holder.pictureView = (ImageView) convertView.findViewById(R.id.iv_Item_ImageView_Course);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_Item_TextView_Name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The courseViews entry and the key listener are bound on every call, so a recycled view
        // reports the position it currently shows.
        courseViews[position] = convertView.findViewById(R.id.rl_item_collection_course);
        holder.pictureView.setOnKeyListener(new KeyListener(position));
        Collection.MyCourse course = collections.get(0).getCourses().get(position);
        FinalBitmap bitmap = FinalBitmap.create(context);
        bitmap.display(holder.pictureView, course.getImage());
        //显示课程名称
        holder.titleView.setText(course.getName());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private class ViewHolder {
        private ImageView pictureView;
        private TextView titleView;
    }

    private class KeyListener implements View.OnKeyListener {
        private int position;

        public KeyListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Every key is delegated, so itemKeyListener must be set before any row receives a
            // key.
            return itemKeyListener.onKeyIntercept(view, keyCode, keyEvent, position, courseViews);
        }
    }
}
