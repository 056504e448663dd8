/*
 * Shows one option image per Config in a RecyclerView, loaded from its btn_default value through
 * AncientPoemsHomeActivity.loadImage. Each image sends upward focus to focusBase + 2184 and
 * reports clicks and focus changes, with the adapter position, to an ItemClickListener. The
 * activity passed in must be an AncientPoemsHomeActivity because bind casts to it.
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
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童科教中心选项显示Adapter
 *
 */
public class ScienceEducationCenterAdapter extends RecyclerView.Adapter<ScienceEducationCenterAdapter.ScienceEducationHolder> {

    //定义Activity界面对象
    private Activity activity;
    //定义儿童科教中心选项集合
    private List<Config> list;
    //定义上移焦点ID基数
    private int focusBase;


    /**
     * 构造方法,初始化选项信息及上移焦点ID基数
     * @param activity 对象，拿到activity上下文
     * @param list 选项配置信息
     * @param focusBase 上移焦点ID基数
     */
    public ScienceEducationCenterAdapter(Activity activity,
                                         List<Config> list,
                                         int focusBase){
        this.activity = activity;
        // A null list becomes an empty one, so the size calls never hit null.
        this.list = list != null ? list : new ArrayList<Config>();
        this.focusBase = focusBase;
    }


    /**
     * 第一步
     *
     */
    @Override
    public ScienceEducationHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent; the holder finds the single image view once.
        return new ScienceEducationHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_children_science_education_center_list, null));
    }


    /**
     * 第二步
     *
     */
    @Override
    public void onBindViewHolder(ScienceEducationHolder scienceEducationHolder, int i) {
        ScienceEducationCenterAdapter.ScienceEducationHolder holder = scienceEducationHolder;
        if (list != null && list.size() > 0) {
            // Applies to every row, so with focusBase 0 each one points up to id 2184.
            holder.appPic.setNextFocusUpId(focusBase + 2184);  //定位回聚焦控件

            // An empty btn_default starts no load.
            if (!TextUtils.isEmpty(list.get(i).getBtn_default())) {
                ((AncientPoemsHomeActivity)activity).loadImage(holder.appPic,list.get(i).getBtn_default(),false);
            }

            // Each bind replaces the holder's listeners when one is registered.
            if (itemListener != null) {
                holder.appPic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, so it follows later list
                        // changes.
                        itemListener.onItemSelected(holder.appPic,holder.getAdapterPosition());
                    }
                });
                holder.appPic.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.appPic,holder.getAdapterPosition(),hasFocus);
                    }
                });
            }

        }
    }


    public static class ScienceEducationHolder extends RecyclerView.ViewHolder{
        //定义课程分类图片控件
        ImageView appPic;


        /**
         * 构造方法，获取页面控件并赋值，绑定ID成员变量
         * @param itemView
         */
        public ScienceEducationHolder(View itemView){
            super(itemView);
            appPic = (ImageView) itemView.findViewById(R.id.iv_item_children_science_education_center_app_pic);
        }

    }

    @Override
    public int getItemCount() {
        // Equals list.size(), so zero when empty.
        return list.size() > 0 ? list.size() : 0;
    }


    //核心接口
    private ItemClickListener itemListener;
    /**
     * Must be set before binding, since bind checks it to decide whether to attach listeners.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

}
