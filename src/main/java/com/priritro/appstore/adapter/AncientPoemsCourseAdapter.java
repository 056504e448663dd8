/*
 * Lists poem courses in a RecyclerView. Each row shows a title, an author, a free marker and two
 * image buttons, study and explain. The explain image depends on whether the course has a video
 * id, and the first three rows send upward focus to an id offset from focusBase. Both buttons
 * report clicks and focus changes to an ItemClickFocusListener; focus events also pass the row's
 * cover image.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.callback.ItemClickFocusListener;
import com.priritro.appstore.pojo.AncientPoemsCourseBean;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 古诗词课程显示Adapter
 *
 */
public class AncientPoemsCourseAdapter extends RecyclerView.Adapter<AncientPoemsCourseAdapter.CourseHolder> {
    //定义古诗词课程集合
    private List<AncientPoemsCourseBean.DataBean> list;
    //定义屏幕适配器
    private AppUtils scaler;
    //定义上移焦点ID基数
    private int focusBase;


    /**
     * 构造方法,初始化课程信息和屏幕适配器
     * @param list 课程集合
     * @param scaler 屏幕适配器
     */
    public AncientPoemsCourseAdapter(List<AncientPoemsCourseBean.DataBean> list,
                                     int focusBase,
                                     AppUtils scaler){
        // A null list becomes an empty one, so the size calls never hit null.
        this.list = list != null ? list : new ArrayList<AncientPoemsCourseBean.DataBean>();
        this.focusBase = focusBase;
        this.scaler = scaler;
    }


    /**
     * 第一步
     *
     */
    @Override
    public CourseHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent; CourseHolder finds the six row views once.
        return new CourseHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_ancient_poems_course, null));
    }


    /**
     * 第二步
     *
     */
    @Override
    public void onBindViewHolder(CourseHolder courseHolder, int i) {
        AncientPoemsCourseAdapter.CourseHolder holder = courseHolder;
        if (list != null && list.size() > 0) {

            // A null or empty video id picks the alternate explain image. The button still gets
            // its listeners either way.
            if (TextUtils.isEmpty(list.get(i).getVideoid())) {  //讲解按钮图片
                holder.explainButton.setImageResource(R.drawable.gsc_course_item_explain_btn_false);
            }
            else {
                holder.explainButton.setImageResource(R.drawable.gsc_course_item_explain_btn);
            }


            // Title and author are set in both branches, because a recycled holder would otherwise
            // keep the previous course's text.
            if (!TextUtils.isEmpty(list.get(i).getTitle())) {   //名字
                holder.titleText.setText(list.get(i).getTitle());
            }
            else {
                holder.titleText.setText("");
            }


            if (!TextUtils.isEmpty(list.get(i).getAuthor())) {  //作者
                holder.authorText.setText(list.get(i).getAuthor());
            }
            else {
                holder.authorText.setText("");
            }


            // Positions 0 to 2 point up to focusBase + 2184, so with focusBase 100 the first three
            // rows go up to id 2284. Position 3 and later get NO_ID, which leaves the choice to
            // the default focus search.
            if (holder.getAdapterPosition() <= 2) {
                holder.studyButton.setNextFocusUpId(focusBase + 2184);
                holder.explainButton.setNextFocusUpId(focusBase + 2184);
            }
            else {
                holder.studyButton.setNextFocusUpId(View.NO_ID);
                holder.explainButton.setNextFocusUpId(View.NO_ID);
            }


            // An is_free of 0 shows the marker, and any other value hides it. Both cases are set
            // because holders are reused.
            if (list.get(i).getIs_free() == 0) {    //显示免费标记
                holder.freeIcon.setVisibility(View.VISIBLE);
            }
            else {  //不显示
                holder.freeIcon.setVisibility(View.GONE);
            }



            //设置视图字体大小
            holder.titleText.setTextSize(scaler.getTextSize(R.dimen.w_32));
            // Sizes come from the scaler on every bind, from the w_32 and w_20 dimensions.
            holder.authorText.setTextSize(scaler.getTextSize(R.dimen.w_20));


            // Clicks use the two-argument onItemAction. Focus changes use the four-argument form,
            // adding the row's cover image and hasFocus.
            if (itemListener != null) {
                holder.explainButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemAction(holder.explainButton,holder.getAdapterPosition());
                    }
                });
                holder.explainButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemAction(holder.explainButton,holder.coverImage,holder.getAdapterPosition(),hasFocus);
                    }
                });



                holder.studyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemAction(holder.studyButton,holder.getAdapterPosition());
                    }
                });
                holder.studyButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemAction(holder.studyButton,holder.coverImage,holder.getAdapterPosition(),hasFocus);
                    }
                });
            }

        }
    }



    public static class CourseHolder extends RecyclerView.ViewHolder{
        //定义标题控件
        TextView titleText;
        //定义作者控件
        TextView authorText;
        //定义学习控件
        ImageView studyButton;
        //定义解析控件
        ImageView explainButton;
        //定义免费标记
        ImageView freeIcon;
        //定义封面控件
        ImageView coverImage;


        /**
         * 构造方法，获取页面控件并赋值，绑定ID成员变量
         * @param itemView
         */
        public CourseHolder(View itemView){
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_item_ancient_poems_course_title);
            authorText = (TextView) itemView.findViewById(R.id.tv_item_ancient_poems_course_author);
            studyButton = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_course_study);
            explainButton = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_course_explain);
            freeIcon = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_course_free);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_course_bg);
        }

    }

    @Override
    public int getItemCount() {
        // Equals list.size(), so zero when empty.
        return list.size() > 0 ? list.size() : 0;
    }



    //核心接口
    private ItemClickFocusListener itemListener;
    /**
     * Must be set before rows bind, since bind reads it to decide whether to attach listeners.
     */
    public void setItemClickListener(ItemClickFocusListener listener) {
        itemListener = listener;
    }

}
