package com.dalsaria.euthenia.ui.style.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.euthenia.ui.style.dialog.AdInfo;
import com.dalsaria.euthenia.ui.style.list.download.AppItemView;

import java.util.List;

public class AppListAdapter extends RecyclerView.Adapter {

    private List<AdInfo> items;
    private View.OnKeyListener keyListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppItemView adView = new AppItemView(parent.getContext());
        return new ItemHolder(adView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppItemView itemView = (AppItemView) holder.itemView;
        if(items != null) {
            itemView.setData(items.get(position));
            itemView.setOnKeyListener(keyListener);
        }
    }

    public void setItems(List<AdInfo> items) {
        this.items = items;
    }

    public void setKeyListener(View.OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : Math.min(items.size(), 6);
    }

    class ItemHolder extends RecyclerView.ViewHolder{

        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
