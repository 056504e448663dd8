/*
 * Adapts a list of Config entries into image tiles for a focus-driven list or grid, inflating
 * item_zkyw_fragment once per recycled view and caching its two ImageViews in an ItemHolder tag.
 * Each bind loads the entry's picture with FinalBitmap, sets up focus scaling, and attaches a
 * click handler that picks the target activity from the entry's kind and passes its ids as extras.
 * The pos value given at construction is used only for the up-focus id of the first four tiles. A
 * null list becomes an empty one, so the adapter reports zero items.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.FullMarksComposition_Activity;
import com.priritro.appstore.activity.MfZwGradeActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ConfigListAdapter2 extends BaseAdapter {
    private Context context;
    private List<Config> configs;
    /**
     * Added to 2184 to form the next-focus-up view id for positions 0 to 3; for example, pos 1
     * gives id 2185.
     */
    private int pos;

    public ConfigListAdapter2(Context context, List<Config> configs, int pos) {
        this.context = context;
        this.configs = configs == null ? new ArrayList<Config>() : configs;
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // Equals configs.size(); an empty list gives 0.
        return (configs.size() > 0) ? configs.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return configs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class ItemHolder {
        private ImageView centerImage;
        private ImageView freeImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ItemHolder holder = null;
        // A null convertView means there is no recycled row, so the layout is inflated against the
        // parent without attaching it and the holder is stored as the tag, which lets later binds
        // skip findViewById.
        if (convertView == null) {
            holder = new ItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zkyw_fragment, viewGroup, false);
            holder.centerImage = (ImageView) convertView.findViewById(R.id.ci_fragment_home_center_image);
            holder.freeImage = (ImageView) convertView.findViewById(R.id.ci_fragment_home_center_image_free);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        // The tile itself takes focus and clicks, by remote and by touch, because the focus and
        // click listeners below are attached to it.
        holder.centerImage.setFocusable(true);
        holder.centerImage.setFocusableInTouchMode(true);
        holder.centerImage.setClickable(true);
        // An empty picture URL starts no load, so a reused tile keeps the image it showed before.
        if (!TextUtils.isEmpty(configs.get(position).getPicture())) {
            FinalBitmap.create(context).display(holder.centerImage, configs.get(position).getPicture());
        }
        // Tiles 0 to 3 move focus up to the view with id pos + 2184. Every later tile resets to
        // NO_ID so a recycled view does not keep an old target.
        if (position <= 3) {
            holder.centerImage.setNextFocusUpId(pos + 2184);
        } else {
            holder.centerImage.setNextFocusUpId(View.NO_ID);
        }
        // The badge is shown only for a "videoid" item at position 0.
        if (TextUtils.equals("videoid", configs.get(position).getKind()) && position == 0) {
            holder.freeImage.setVisibility(View.VISIBLE);
        } else {
            holder.freeImage.setVisibility(View.GONE);
        }
        // Gaining focus scales the tile to 1.1 and losing it returns the tile to 1.0; the listener
        // is replaced on every bind.
        holder.centerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    ViewAnimUtils.scaleUp(view, 1.1f);
                } else {
                    ViewAnimUtils.scaleDown(view, 1.0f);
                }
            }
        });
        // position is captured as final and the listener is set again on each bind, so a recycled
        // view always opens the entry it now shows.
        holder.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "txtid" opens FullMarksComposition_Activity and "videoid" opens
                // VideoAuthActivity. Any other kind, null included, opens MfZwGradeActivity with
                // the category kind.
                if (TextUtils.equals("txtid", configs.get(position).getKind())) {
                    Intent freeReadNewIntent = new Intent(context, FullMarksComposition_Activity.class);
                    freeReadNewIntent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    freeReadNewIntent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    freeReadNewIntent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
                    context.startActivity(freeReadNewIntent);
                } else if (TextUtils.equals("videoid", configs.get(position).getKind())) {
                    Intent freeClassIntent = new Intent(context, VideoAuthActivity.class);
                    freeClassIntent.putExtra("course_play_video_id", configs.get(position).getEntityId());
                    freeClassIntent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    freeClassIntent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    freeClassIntent.putExtra("zt_type", "zt_type");
                    // Only the first entry passes is_free and isType as 0; other video entries
                    // send neither extra.
                    if (position == 0) {
                        freeClassIntent.putExtra("is_free", 0);
                        freeClassIntent.putExtra("isType", 0);
                    }
                    context.startActivity(freeClassIntent);
                } else {
                    Intent gradeNewIntent = new Intent(context, MfZwGradeActivity.class);
                    gradeNewIntent.putExtra("categorykind", configs.get(position).getCategorykind());
                    gradeNewIntent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
                    context.startActivity(gradeNewIntent);
                }
            }
        });
        return convertView;
    }
}
