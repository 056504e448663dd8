/*
 * Fills a ListView-style BaseAdapter with the title of each ArticleApkVo, one TextView per row.
 * Row views are reused through a TitleHolder kept as the view's tag.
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

import java.util.ArrayList;
import java.util.List;

public class ArticleTitleAdapter extends BaseAdapter {
    //定义上下文对象
    private Context context;
    //定义集合
    private List<ArticleApkVo> data;


    /**
     * 构造方法，初始化文章标题列表内容数据
     * @param context
     * @param data
     */
    public ArticleTitleAdapter(Context context, List<ArticleApkVo> data){
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.data = data != null ? data : new ArrayList<ArticleApkVo>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for every position, and getItemId gives 0. Row content comes only from the
        // list held here.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TitleHolder holder = null;
        // Inflate and look up the TextView only when no recycled view is offered; otherwise the
        // holder comes back from the tag set below.
        if (view == null) {
            holder = new TitleHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_article_content_title, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_item_article_title_textview);
            view.setTag(holder);

        }
        else {
            holder = (TitleHolder) view.getTag();
        }

        // The title is set on every call, so a reused row shows its new item.
        holder.titleText.setText(data.get(i).getTitle());
        return view;
    }



    private class TitleHolder {
        private TextView titleText;
    }

}
