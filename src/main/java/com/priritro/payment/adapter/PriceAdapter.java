/*
 * Lists products by picture and marks the selected one. Each row's picture URL comes from the
 * "bigPic" entry of its map. The selected row uses that URL as it is and shows an ok mark; other
 * rows use a variant with "_onblur" before the extension and no mark. update sets a new selection
 * and always rebinds, and pictures are drawn through FinalBitmap.
 */
package com.priritro.payment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.payment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

@SuppressLint("SetJavaScriptEnabled")
public class PriceAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, Object>> dataList;// 数据
    /**
     * getView compares this with each row's int position, so it must not be null once rows are
     * bound.
     */
    private Integer selectedPosition;// Data Source Position

    public PriceAdapter(Context context, List<HashMap<String, Object>> dataList,
                        Integer selectedPosition) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 instead of failing.
        this.dataList = dataList != null ? dataList : new ArrayList<HashMap<String, Object>>();
        this.selectedPosition = selectedPosition;
    }

    public void update(int i) {
        this.selectedPosition = i;
        this.notifyDataSetChanged();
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

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        PhoneProductViewHolder holder = new PhoneProductViewHolder();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_phone_payment_product, null);
            holder = new PhoneProductViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.phone_iv_item_product);
            holder.okIcon = (TextView) view.findViewById(R.id.phone_iv_item_product_ok);
            view.setTag(holder);
        } else {
            holder = (PhoneProductViewHolder) view.getTag();
        }
        // Every map needs a non-null "bigPic" value, because toString is called on it.
        String imgUrl = dataList.get(position).get("bigPic").toString();
        // Splits off the extension after the last dot. Example: "img/pic.png" gives prefix "png"
        // and renameStr "img/pic", so a selected row loads "img/pic.png" and any other row loads
        // "img/pic_onblur.png".
        String prefix = imgUrl.substring(imgUrl.lastIndexOf(".") + 1, imgUrl.length());
        String renameStr = imgUrl.replace("." + prefix, "");
        String tempImgUrl;
        if (selectedPosition == position) {
            tempImgUrl = renameStr + "." + prefix;
            holder.okIcon.setBackgroundResource(R.drawable.ok);
        } else {
            tempImgUrl = renameStr + "_onblur" + "." + prefix;
            // Clearing the background with 0 removes a mark that a recycled row may still carry
            // from its previous binding.
            holder.okIcon.setBackgroundResource(0);
        }
        FinalBitmap.create(context).display(holder.image, tempImgUrl);
        return view;
    }

    private class PhoneProductViewHolder {
        private ImageView image;
        private TextView okIcon;
    }
}
