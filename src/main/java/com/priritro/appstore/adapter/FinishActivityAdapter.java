/*
 * Gives a list of rows built from item_finish_activity, one per element of the list passed in,
 * with a null list treated as empty. getView inflates a row and tags it with a ViewHolder holding
 * its image view, or takes the holder back from a reused row. It sets no content, so every row
 * looks the same whatever the elements hold.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;

import java.util.ArrayList;
import java.util.List;

public class FinishActivityAdapter extends BaseAdapter {

    private List<Integer> items;
    private Context context;

    /**
     * The raw list is assigned to a List<Integer> without a check; elements are only handed back
     * by getItem, never cast here.
     */
    public FinishActivityAdapter(Context context, List items) {
        List<Integer> demoList = items;
        demoList = demoList == null ? new ArrayList<Integer>() : demoList;
        this.context = context;
        this.items = demoList;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_finish_activity, null);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.tv_item_finish_activity_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        return view;
    }


    class ViewHolder {
        private ImageView image;
    }
}
