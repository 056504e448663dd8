/*
 * Shows one category picture per entry in a RecyclerView, loaded through the host activity's
 * loadImage with its flag set to true. The activity must be an AncientPoemsHomeActivity, because
 * bind casts to it; any other Activity throws ClassCastException once a row with a picture binds.
 * Rows have no click or focus handling.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.AncientPoemsHomeActivity;
import com.priritro.appstore.pojo.AncientPoemsGoodClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 古诗词课程分类显示Adapter
 *
 */
public class AncientPoemsGoodClassAdapter extends RecyclerView.Adapter<AncientPoemsGoodClassAdapter.GoodClassHolder> {

    //定义页面对象
    private Activity activity;
    //定义古诗词课程分类集合
    private List<AncientPoemsGoodClassBean.DataBean> list;
    //定义上移焦点ID基数
    private int focusBase;




    /**
     * 构造方法,初始化古诗词课程分类信息
     * @param list 古诗词分类集合
     */
    public AncientPoemsGoodClassAdapter(Activity activity, List<AncientPoemsGoodClassBean.DataBean> list, int focusBase){
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount returns zero instead of failing.
        this.list = list != null ? list : new ArrayList<AncientPoemsGoodClassBean.DataBean>();
        this.focusBase = focusBase;
    }



    /**
     * 第一步
     *
     */
    @Override
    public GoodClassHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GoodClassHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_ancient_poems_good_class, null));
    }


    /**
     * 第二步
     *
     */
    @Override
    public void onBindViewHolder(GoodClassHolder goodClassHolder, int i) {
        AncientPoemsGoodClassAdapter.GoodClassHolder holder = goodClassHolder;

        if (list != null && list.size() > 0) {
            // Only a non-empty picture string starts a load.
            if (!TextUtils.isEmpty(list.get(i).getPicture())) { //分类图片
                ((AncientPoemsHomeActivity)activity).loadImage(holder.pictureImage,list.get(i).getPicture(),true);
            }
        }
    }


    public static class GoodClassHolder extends RecyclerView.ViewHolder{
        //定义古诗词分类图片控件
        ImageView pictureImage;


        /**
         * 构造方法，获取页面控件并赋值，绑定ID成员变量
         * @param itemView
         */
        public GoodClassHolder(View itemView){
            super(itemView);
            pictureImage = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_good_class_picture);
        }

    }

    @Override
    public int getItemCount() {
        // Equals list.size(), so zero when empty.
        return list.size() > 0 ? list.size() : 0;
    }


}
