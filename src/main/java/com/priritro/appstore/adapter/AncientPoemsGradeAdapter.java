/*
 * Shows grade category pictures in a RecyclerView and hides some rows by setting their image GONE.
 * When pos is -1, index 0 is hidden if the package name contains "sekp", and any row whose
 * apk_name matches the app's name is hidden. Otherwise the row at 1-based position pos is hidden.
 * Every picture sends upward focus to focusBase + 2184 and reports clicks and focus changes to an
 * ItemClickListener. The activity must be an AncientPoemsHomeActivity because bind casts to it.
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
import com.priritro.appstore.pojo.AncientPoemsGoodClassBean;
import com.priritro.payment.util.DeviceUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 古诗词年级分类显示Adapter
 *
 */
public class AncientPoemsGradeAdapter extends RecyclerView.Adapter<AncientPoemsGradeAdapter.GradeHolder> {


    //定义页面对象
    private Activity activity;
    //定义古诗词课程分类集合(年级)
    private List<AncientPoemsGoodClassBean.DataBean> list;
    //定义上移焦点ID基数
    private int focusBase;
    //要隐藏的条目位置(从1计数),-1表示按包名和应用名隐藏
    private int pos = -1;


    /**
     * 构造方法,初始化古诗词课程分类信息
     */
    public AncientPoemsGradeAdapter(Activity activity, List<AncientPoemsGoodClassBean.DataBean> list, int focusBase,int pos){
        this.activity = activity;
        // A null list becomes an empty one, so the size calls never hit null.
        this.list = list != null ? list : new ArrayList<AncientPoemsGoodClassBean.DataBean>();
        this.focusBase = focusBase;
        this.pos = pos;
    }


    /**
     * 第一步
     */
    @Override
    public GradeHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new GradeHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_ancient_poems_grade, null));
    }


    /**
     * 第二步
     *
     */
    @Override
    public void onBindViewHolder(GradeHolder gradeHolder, int i) {
        AncientPoemsGradeAdapter.GradeHolder holder = gradeHolder;
        if (list != null && list.size() > 0) {
            // Loads with the flag false, unlike the category adapter, which passes true.
            if (!TextUtils.isEmpty(list.get(i).getPicture())) { //分类图片
                ((AncientPoemsHomeActivity)activity).loadImage(holder.pictureImage,list.get(i).getPicture(),false);
            }


            // Reset to VISIBLE first because holders are recycled; otherwise a holder hidden at
            // one position would stay hidden at the next.
            holder.pictureImage.setVisibility(View.VISIBLE);
            if (pos == -1){
                //包名包含sekp时隐藏第一个条目
                if (((AncientPoemsHomeActivity) activity).getPackageName().contains("sekp") && i == 0){
                    holder.pictureImage.setVisibility(View.GONE);
                }else {

                    //隐藏与当前应用名相同的分类条目
                    if (TextUtils.equals(DeviceUtils2.getAppName((AncientPoemsHomeActivity) activity),list.get(i).getApk_name())){
                        holder.pictureImage.setVisibility(View.GONE);
                    }
                }
            }else {
                //隐藏pos对应的条目
                if (pos == i+1){
                    holder.pictureImage.setVisibility(View.GONE);
                }
            }


            // Set on every row, whatever its position or visibility.
            holder.pictureImage.setNextFocusUpId(focusBase + 2184);  //定位回聚焦控件
            if (itemListener != null) {
                holder.pictureImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is read at click time, so the index stays current
                        // after list changes.
                        itemListener.onItemSelected(holder.pictureImage, holder.getAdapterPosition());
                    }
                });
                holder.pictureImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.pictureImage, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }

        }
    }


    public static class GradeHolder extends RecyclerView.ViewHolder {
        //定义古诗词分类图片控件
        ImageView pictureImage;


        /**
         * 构造方法，获取页面控件并赋值，绑定ID成员变量
         */
        public GradeHolder(View itemView) {
            super(itemView);
            pictureImage = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_grade_picture);
        }

    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }



    //核心接口
    private ItemClickListener itemListener;
    /**
     * Read inside bind, so it must be set before rows are bound.
     */
    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }

}
