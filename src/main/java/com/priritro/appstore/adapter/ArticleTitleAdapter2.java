/*
 * Feeds a list view with one text row per ArticleApkVo, showing each item's title. Rows are
 * inflated once and then reused through a holder kept in the view's tag. The first row can be
 * given a view to move to when focus goes up.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.ArticleApkVo;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录adapter
 */
public class ArticleTitleAdapter2 extends BaseAdapter {

    private List<ArticleApkVo> data;
    private Context context;
    private AppUtils helper;
    private int num;

    /**
     * A null data list becomes an empty one, so getCount returns 0 instead of failing. A num of -1
     * means the first row gets no up-focus target.
     */
    public ArticleTitleAdapter2(Context context, List<ArticleApkVo> data,int num) {
        this.num = num;
        this.context = context;
        this.data = data == null ? new ArrayList<ArticleApkVo>() : data;
        this.helper = new AppUtils(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleTitleViewHolder holder = null;
        if (convertView == null) {
            holder = new ArticleTitleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_article_title, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_article_title_textview);
            holder.titleView.setTextSize(context.getResources().getDimension(R.dimen.w_26));
            convertView.setTag(holder);
        } else {
            holder = (ArticleTitleViewHolder) convertView.getTag();
        }

        //目录条目赋值
        holder.titleView.setText(data.get(position).getTitle());

        // Only the first row gets an up target, and its id is num plus 2184; for num 3 that is id
        // 2187.
        if (position ==0){
            if (num!= -1){
                convertView.setNextFocusUpId(num + 2184);
            }
        }

        return convertView;
    }

    private class ArticleTitleViewHolder {
        private TextView titleView;
    }

}
