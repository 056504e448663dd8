/*
 * Lists notices as rows showing a name and date, plus a read label that shows a toast with the
 * same text when clicked. Rows are recycled through NoticeViewHolder, and each bind rewrites the
 * text, visibility and click listener.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {
    private Context context;


    /**
     * Raw list: getView casts each element to Notice, so an element of any other type throws
     * ClassCastException.
     */
    private List notices;
    public NoticeAdapter(Context context,List notices) {
        // An empty list replaces null so getCount returns 0.
        if(notices==null){
            notices=new ArrayList();
        }
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int i) {
        return notices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder= null;
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_notice_fragment_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_item_notice_fragment_date);
            holder.readText = (TextView) convertView.findViewById(R.id.tv_item_notice_fragment_read);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        Notice notice= (Notice) notices.get(position);
        holder.nameText.setText(notice.getName());
        holder.dateText.setText(notice.getDate());
        // Set back to visible on every bind, and the listener is replaced each time even though it
        // doesn't depend on position.
        holder.readText.setVisibility(View.VISIBLE);
        holder.readText.setText("阅读");
        holder.readText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context,"阅读",Toast.LENGTH_LONG).show();
            }
        });
        return convertView;
    }

    class NoticeViewHolder{
        private TextView nameText;
        private TextView dateText;
        private TextView readText;
    }
}
