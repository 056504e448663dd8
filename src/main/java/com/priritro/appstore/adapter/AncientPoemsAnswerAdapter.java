/*
 * Shows a numbered list of answers in a RecyclerView, one row per CheckAnswerEntity. Each row is
 * either unchecked, where only its background reacts, or checked, where a right or wrong icon and
 * the check and revise buttons appear. The background and both buttons report clicks and focus
 * changes to one ItemClickListener, passing themselves so the receiver can tell which part of the
 * row acted. The listener is read during bind, so it must be set before rows are bound.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CheckAnswerEntity;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题显示Adapter
 */
public class AncientPoemsAnswerAdapter extends RecyclerView.Adapter<AncientPoemsAnswerAdapter.AnswerHolder> {
    //定义答题列表
    private List<CheckAnswerEntity> list;
    //定义屏幕适配器
    private AppUtils scaler;


    /**
     * 构造方法,初始化答题信息和屏幕适配器
     * @param list
     * @param scaler
     */
    public AncientPoemsAnswerAdapter(List<CheckAnswerEntity> list,
                                      AppUtils scaler){
        // A null list becomes an empty one, so the size calls in getItemCount and bind cannot hit
        // null. A non-null list is kept by reference, so the caller's later edits show after a
        // notify call.
        this.list = list != null ? list : new ArrayList<CheckAnswerEntity>();
        this.scaler = scaler;
    }


    /**
     * 第一步
     *
     */
    @Override
    public AnswerHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent; the AnswerHolder constructor looks up the five row views once,
        // and later binds reuse them.
        return new AnswerHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_ancient_poems_answer, null));
    }


    /**
     * 第二步
     *
     */
    @Override
    public void onBindViewHolder(AnswerHolder answerHolder, int i) {
        AncientPoemsAnswerAdapter.AnswerHolder holder = answerHolder;
        // Guards get(i); getItemCount returns zero for an empty list, so bind is not reached then.
        if (list != null && list.size() > 0) {
            //设置标题字体大小
            holder.topicText.setTextSize(scaler.getTextSize(R.dimen.w_30));

            // An empty answer shows only the number and blank spaces. The number is i + 1, so
            // index 2 with answer "A" reads as question 3 followed by "A".
            if("".equals(list.get(i).getAnswer())){
                holder.topicText.setText("第"+(i + 1)+"题 ："+"     ");
            }else {
                holder.topicText.setText("第"+(i + 1)+"题 ："+"  "+ list.get(i).getAnswer());
            }


            //是否被检查过

            if (list.get(i).isType()) {
                // For checked rows the background stops taking focus and clicks, so the two
                // buttons take them instead.
                holder.topicBg.setFocusable(false);
                holder.topicBg.setClickable(false);

                holder.checkButton.setFocusable(true);
                holder.checkButton.setClickable(true);

                holder.reviseButton.setFocusable(true);
                holder.reviseButton.setClickable(true);

                // All three views are shown first, and the isTrue branch below hides the revise
                // button for a correct answer.
                holder.resultIcon.setVisibility(View.VISIBLE);
                holder.checkButton.setVisibility(View.VISIBLE);
                holder.reviseButton.setVisibility(View.VISIBLE);

                //是否正确
                if(list.get(i).isTrue()){
                    holder.resultIcon.setImageResource(R.drawable.ok);
                    holder.checkButton.setVisibility(View.VISIBLE);
                    holder.reviseButton.setVisibility(View.GONE);
                }else {
                    // Wrong answer: error icon, with both check and revise available.
                    holder.resultIcon.setImageResource(R.drawable.error);
                    holder.checkButton.setVisibility(View.VISIBLE);
                    holder.reviseButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Unchecked rows reverse every flag. Both branches set each one because holders
                // are recycled, and a holder from a checked row would otherwise keep its buttons.
                // GONE also frees their space.
                holder.topicBg.setFocusable(true);
                holder.topicBg.setClickable(true);

                holder.checkButton.setFocusable(false);
                holder.checkButton.setClickable(false);
                holder.reviseButton.setFocusable(false);
                holder.reviseButton.setClickable(false);

                holder.resultIcon.setVisibility(View.GONE);
                holder.checkButton.setVisibility(View.GONE);
                holder.reviseButton.setVisibility(View.GONE);
            }

            // Each bind replaces the holder's earlier listeners. getAdapterPosition is read when
            // the event fires, so the index follows later inserts or removals.
            if (itemListener != null) {

                holder.topicBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemSelected(holder.topicBg, holder.getAdapterPosition());
                    }
                });
                // Focus events use the three-argument overload with hasFocus, so the listener
                // hears both gaining and losing focus.
                holder.topicBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.topicBg, holder.getAdapterPosition(), hasFocus);
                    }
                });

                holder.checkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemSelected(holder.checkButton, holder.getAdapterPosition());
                    }
                });
                holder.checkButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.checkButton, holder.getAdapterPosition(), hasFocus);
                    }
                });

                holder.reviseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemSelected(holder.reviseButton, holder.getAdapterPosition());
                    }
                });
                holder.reviseButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.reviseButton, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }

        }
    }


    public static class AnswerHolder extends RecyclerView.ViewHolder{
        //定义题目显示控件
        TextView topicText;
        //定义检查对错显示控件
        ImageView resultIcon;
        //定义查看按钮控件
        ImageView checkButton;
        //定义修改按钮控件
        ImageView reviseButton;
        //定义整个题目框的背景控件
        LinearLayout topicBg;

        /**
         * 构造方法，获取页面控件并赋值，绑定ID成员变量
         * @param itemView
         */
        public AnswerHolder(View itemView){
            super(itemView);
            topicText = (TextView) itemView.findViewById(R.id.tv_item_ancient_poems_answer_topic);
            resultIcon = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_answer_right_or_wrong);
            checkButton = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_answer_check);
            reviseButton = (ImageView) itemView.findViewById(R.id.iv_item_ancient_poems_answer_revise);
            topicBg = (LinearLayout) itemView.findViewById(R.id.ll_item_ancient_poems_answer_topic_bg);
        }

    }

    @Override
    public int getItemCount() {
        // Same as list.size(), so zero for an empty list.
        return list.size() > 0 ? list.size() : 0;
    }


    /**
     * A listener set after binding reaches a row only when it is bound again.
     */
    private ItemClickListener itemListener;
    public void setItemClickListener(ItemClickListener listener) {
        itemListener = listener;
    }
}
