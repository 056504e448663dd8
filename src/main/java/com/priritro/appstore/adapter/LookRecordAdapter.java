/*
 * Lists LookRecord entries as rows of item_game_look_record, each with the record's title and a
 * rank badge chosen by row position. The list is stored as given with no null check, so it must
 * not be null once the list asks for a count. Rows are reused through a ViewHolder in the view's
 * tag. getView paints a badge from xh_01 to xh_10 for the first ten rows.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.LookRecord;
import com.priritro.common.AppUtils;

import java.util.List;

public class LookRecordAdapter extends BaseAdapter {

    private List<LookRecord> list;
    private LayoutInflater inflater;
    private Context context;
    private AppUtils helper;

    /**
     * The list is kept as passed, not copied, so getCount and getView read whatever it holds at
     * draw time.
     */
    public LookRecordAdapter(List<LookRecord> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        // The same as list.size(); an empty list gives 0 rows.
        return list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // 结构封装的对象
        LookRecordAdapter.ViewHolder holder  ;
        if (convertView == null) {
            // 设置结构封装
            holder = new LookRecordAdapter.ViewHolder();

            // In this branch the new row replaces convertView, so the single return below covers
            // both branches.
            convertView = inflater.inflate(R.layout.item_game_look_record, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.game_look_name);
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.look_iv);

            convertView.setTag(holder);

        } else {
            // 通过view获取其绑定的Tag对象，Holder封装视图对象
            view = convertView;
            holder = (LookRecordAdapter.ViewHolder) view.getTag();
        }

        // The title is set on every bind, null included, so a reused row never keeps an earlier
        // title.
        holder.name.setText(list.get(position).getTitle());
        // Position 0 maps to xh_01 and position 9 to xh_10. Rows from position 10 on have their
        // icon cleared here.
        switch (position){
            case 0:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_01);
                break;
            case 1:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_02);
                break;
            case 2:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_03);
                break;
            case 3:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_04);
                break;
            case 4:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_05);
                break;
            case 5:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_06);
                break;
            case 6:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_07);
                break;
            case 7:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_08);
                break;
            case 8:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_09);
                break;
            case 9:
                holder.rankIcon.setBackgroundResource(R.drawable.xh_10);
                break;
            default:
                holder.rankIcon.setBackgroundResource(0);
                break;
        }

        return convertView;
    }
    static class ViewHolder {
        ImageView rankIcon;
        TextView name;
    }
}
