/*
 * A BaseAdapter that shows the name of each Article.Result, one TextView per row. Row views are
 * reused through a YearHolder stored as the view tag. The text size is applied once, when a row
 * view is first inflated, from the w_22 dimension.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Article;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleYearAdapter extends BaseAdapter {
    //定义上下文对象
    private Context context;
    //定义集合
    private List<Article.Result> data;
    //定义选中位置,初始化值为0
    private int selectedIndex = 0;

    //定义适配器屏幕分辨率
    private AppUtils scaler;


    /**
     * 构造方法，初始化文章年级列表内容数据
     * @param context
     * @param data
     */
    public ArticleYearAdapter(Context context, List<Article.Result> data){
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0.
        this.data = data != null ? data : new ArrayList<Article.Result>();

        // Built from the same context as the inflater.
        this.scaler = new AppUtils(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Gives null for every position, and getItemId gives 0.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        YearHolder holder = null;
        if (view == null) {
            holder = new YearHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_article_year, null);
            holder.rowLayout = (RelativeLayout) view.findViewById(R.id.rl_item_article_fragment_layout);
            holder.yearText = (TextView) view.findViewById(R.id.tv_item_article_year_textview);
            // Only freshly inflated rows get this size; recycled rows keep the size they were
            // given then.
            holder.yearText.setTextSize(context.getResources().getDimension(R.dimen.w_22));
            view.setTag(holder);
        }
        else {
            holder = (YearHolder) view.getTag();
        }

        // The name is set on every call, so a reused row shows its new entry.
        holder.yearText.setText(data.get(i).getName());
        return view;
    }



    private class YearHolder {
        private TextView yearText;
        private RelativeLayout rowLayout;
    }

}
