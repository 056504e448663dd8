/*
 * Shows a RecyclerView of test paper images, one per TbTestListBean.DataDTO entry. Each image is
 * loaded through the activity's loadImage, but only when the entry has a picture URL. Focus
 * changes and clicks on a paper image go to the ItemClickListener with the holder's position at
 * event time. They are wired only if setListener was called before the item was bound.
 */
package com.priritro.appstore.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TbTestActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.TbTestListBean;

import java.util.ArrayList;
import java.util.List;

public class TbTestAdapter extends RecyclerView.Adapter<TbTestAdapter.QuestionViewHolder> {

    private TbTestActivity activity;
    private ItemClickListener listener;

    private List<TbTestListBean.DataDTO> items;

    public TbTestAdapter(TbTestActivity activity, List<TbTestListBean.DataDTO> items) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and the size check in onBindViewHolder
        // never see null.
        if (items == null) {
            items = new ArrayList<>();
        }
        this.items = items;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item layout's root layout params are not applied against
        // the RecyclerView.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_tb_test_questions, null);
        return new QuestionViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        if (this.items != null && this.items.size() > 0) {
            // An empty picture URL skips the load, leaving whatever image the recycled holder
            // already showed.
            if (!TextUtils.isEmpty(items.get(position).getPaper_pic())) {
                activity.loadImage(holder.paperImage, items.get(position).getPaper_pic());
            }
            if (listener != null) {
                holder.paperImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // The position is read when focus changes, not captured at bind time, so
                        // it follows item moves.
                        listener.onItemSelected(holder.paperImage, holder.getAdapterPosition(), hasFocus);
                    }
                });
                holder.paperImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemSelected(holder.paperImage, holder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // This equals items.size() for every list, including an empty one.
        return this.items.size() > 0 ? this.items.size() : 0;
    }

    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        ImageView paperImage;

        public QuestionViewHolder(@NonNull View itemView) {
            super(itemView);
            paperImage = itemView.findViewById(R.id.iv_item_tb_test_paper_pic);
        }
    }
}
