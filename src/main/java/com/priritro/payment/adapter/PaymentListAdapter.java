/*
 * Backs a list of payment options in which only the selected row shows its large picture and every
 * other row shows its small one. setSelectedPosition stores the index and asks the list to rebind.
 * getView then picks each row's picture URL and passes it to loadImage, which loads it through
 * Glide into a recycled ImageView. Until a position of zero or more is set, rows are bound without
 * loading any picture.
 */
package com.priritro.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.priritro.payment.R;
import com.priritro.payment.pojo.PaymentPolymerizeEntity;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 支付页面聚合列表Adapter，选中项显示大图，其余显示小图
 */
public class PaymentListAdapter extends BaseAdapter {

    private List<PaymentPolymerizeEntity.ResultBean> list;
    private PaymentPolymerizeEntity polymerizeEntity;
    private Context context;
    /**
     * -1 means nothing is selected, and getView loads no pictures while it holds.
     */
    private int selectedPosition = -1;
    private SoftReference<ImageView> softImageRef;

    public PaymentListAdapter(Context context, List<PaymentPolymerizeEntity.ResultBean> list) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * 设置选中项，位置变化时刷新列表
     *
     * @param position 选中项位置
     */
    public void setSelectedPosition(int position) {
        // Rebinding only on a real change keeps a repeated call with the same position from
        // reloading every row's picture.
        if (position != selectedPosition) {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PolymerizeViewHolder holder;

        // Rows are recycled: a view is inflated only when none is passed in, and its holder is
        // kept in the tag so later bindings can reuse it.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.payment_polymerize_item, null);
            holder = new PolymerizeViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.polymerize_image);//支付图片

            view.setTag(holder);
        } else {
            holder = (PolymerizeViewHolder) view.getTag();
        }

        //显示图片
        if (selectedPosition >= 0) {
            if (selectedPosition == i) {
                loadImage(holder.image, list.get(i).getApk().getSetprice_apk_big_prcture());
            } else {
                loadImage(holder.image, list.get(i).getApk().getSetprice_apk_small_prcture());
            }
        }

        return view;
    }

    private void loadImage(ImageView imageView, String url) {
        softImageRef = new SoftReference<ImageView>(imageView);
        ImageView imageView2 = softImageRef.get();
        // The view's current picture is the placeholder and animation is off. A recycled row
        // therefore keeps showing its old picture, with no fade, until the new one arrives.
        Glide.with(context).load(url)
                .dontAnimate().placeholder(imageView2.getDrawable()).into(imageView2);

    }

    private class PolymerizeViewHolder {
        private ImageView image;//单应用图片
    }
}
