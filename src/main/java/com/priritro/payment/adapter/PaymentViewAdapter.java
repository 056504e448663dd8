/*
 * Shows the payment pictures as a row in which the selected item is drawn large with its big
 * picture and the others narrow with their small picture. setSelectedPosition records the index
 * and triggers a rebind. getView then resizes each recycled ImageView from dimension resources and
 * loads the matching URL with Glide. Selection starts at index 0, so the first item is enlarged
 * before any call.
 */
package com.priritro.payment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.priritro.payment.R;
import com.priritro.payment.pojo.SetPriceRes;

import java.util.List;

/**
 * 支付页面图片列表Adapter，选中项放大显示大图
 */
public class PaymentViewAdapter extends BaseAdapter {
    private List<SetPriceRes> dataList;
    private Context mContext;
    /**
     * Index into dataList of the enlarged item; it stays 0 until setSelectedPosition changes it.
     */
    private int selectedPosition = 0;// Data Source Position

    public PaymentViewAdapter(Context context, List<SetPriceRes> dataList) {
        this.mContext = context;
        this.dataList = dataList;
    }

    /**
     * Rebinding all rows only when the index changes keeps repeated calls with the same position
     * from reloading every picture.
     */
    public void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PaymentViewHolder paymentViewHolder;
        // A view is inflated only when none is passed in; otherwise the holder stored in its tag
        // is reused.
        if (view == null) {
            paymentViewHolder = new PaymentViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_payment_view_v2_iv, null);
            paymentViewHolder.image = (ImageView) view.findViewById(R.id.item_payment_v2_iv);//支付方式图片
            view.setTag(paymentViewHolder);
        } else {
            paymentViewHolder = (PaymentViewHolder) view.getTag();
        }
        // Glide skips both its disk cache and its memory cache here, so each bind fetches the
        // picture again.
        Glide.with(mContext).load(dataList.get(position).getApk().getSetprice_apk_big_prcture())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(paymentViewHolder.image);
        // Size and picture both follow selection. The selected item gets w_770 by h_520 and the
        // big picture, and every other item gets w_150 by h_400 and the small picture. The params
        // are RelativeLayout params, so the image is expected to sit in a RelativeLayout.
        if (selectedPosition == position) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.w_770), (int) mContext.getResources().getDimension(R.dimen.h_520));
            paymentViewHolder.image.setLayoutParams(params);
            Glide.with(mContext).load(dataList.get(position).getApk().getSetprice_apk_big_prcture())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(paymentViewHolder.image);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.w_150), (int) mContext.getResources().getDimension(R.dimen.h_400));
            paymentViewHolder.image.setLayoutParams(params);
            Glide.with(mContext).load(dataList.get(position).getApk().getSetprice_apk_small_prcture())
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(paymentViewHolder.image);
        }

        paymentViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "22222", Toast.LENGTH_LONG).show();
            }
        });

        return view;
    }

    private class PaymentViewHolder {
        private ImageView image;//支付方式图片
    }
}
