/*
 * Fills a grid of image tiles from a list of Config entries and turns each tile into a launcher
 * for another screen. getView recycles rows through GradeViewHolder and loads each entry's picture
 * with FinalBitmap. It also shows an optional essay badge and a "free" marker, and wires focus
 * scaling and click handlers. The main image opens one of three activities according to the
 * entry's kind, while the essay badge opens UnitEssayActivity with values taken from the
 * relational picture path. The pos value passed in at construction only feeds the up-focus target
 * of the first tiles.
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
import com.priritro.appstore.activity.UnitEssayActivity;
import com.priritro.appstore.activity.VideoAuthActivity;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.ViewAnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ConfigGridAdapter3 extends BaseAdapter {

    private Context context;
    private List<Config> configs;
    /**
     * Offset used to build the focus-up target id for the first four tiles; nothing else reads it.
     */
    private int pos;

    public ConfigGridAdapter3(Context context, List<Config> configs, int pos) {
        this.context = context;
        // A null list becomes an empty one, so getCount and the lookups in getView never
        // dereference null.
        this.configs = configs == null ? new ArrayList<Config>() : configs;
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // Equals configs.size(); a size can't be negative, so the conditional never changes the
        // value.
        return configs.size() > 0 ? configs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return configs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GradeViewHolder holder;
        // Only a fresh row inflates the layout and looks up its three images; recycled rows reuse
        // the holder kept in the tag, so every per-position setting below must be written on every
        // call.
        if (convertView == null) {
            holder = new GradeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_zkyw_grade_fragment, parent, false);
            holder.centerImage = (ImageView) convertView.findViewById(R.id.ci_fragment_home_center_image);
            holder.centerImageFree = (ImageView) convertView.findViewById(R.id.ci_fragment_home_center_image_free);
            holder.essayImage = (ImageView) convertView.findViewById(R.id.zw_unit_essay_image);
            convertView.setTag(holder);
        } else {
            holder = (GradeViewHolder) convertView.getTag();
        }
        holder.centerImage.setFocusable(true);
        holder.centerImage.setFocusableInTouchMode(true);
        holder.centerImage.setClickable(true);
        // When the picture is empty nothing is loaded, so a recycled row keeps the image of the
        // position it showed before.
        if (!TextUtils.isEmpty(configs.get(position).getPicture())) {
            FinalBitmap.create(context).display(holder.centerImage, configs.get(position).getPicture());
        }
        // The badge appears only when both the teacher and the relational picture are non-empty;
        // the else branch hides it again because a recycled row may still show it.
        if (!TextUtils.isEmpty(configs.get(position).getEntityteacher()) && !TextUtils.isEmpty(configs.get(position).getRelationalpic())) {
            holder.essayImage.setVisibility(View.VISIBLE);
            holder.essayImage.setFocusable(true);
            holder.essayImage.setFocusableInTouchMode(true);
            holder.essayImage.setClickable(true);
            // Alternates artwork by index: positions 0, 2 and 4 get the "two" drawable, and 1, 3
            // and 5 get the "one" drawable.
            if (position % 2 == 0) {
                holder.essayImage.setBackgroundResource(R.drawable.zw_unit_essay_two);
            } else {
                holder.essayImage.setBackgroundResource(R.drawable.zw_unit_essay_one);
            }
        } else {
            holder.essayImage.setVisibility(View.GONE);
        }
        // Positions 0 to 3 send D-pad up to the view whose id is pos plus 2184, so pos 3 gives id
        // 2187; later tiles clear it so a recycled row doesn't keep an old target.
        if (position <= 3) {
            holder.centerImage.setNextFocusUpId(pos + 2184);
        } else {
            holder.centerImage.setNextFocusUpId(View.NO_ID);
        }
        // The marker shows only for a "videoid" entry at position 0, the same case in which the
        // click handler adds the is_free and isType extras.
        if (TextUtils.equals("videoid", configs.get(position).getKind()) && position == 0) {
            holder.centerImageFree.setVisibility(View.VISIBLE);
        } else {
            holder.centerImageFree.setVisibility(View.GONE);
        }
        // Both images grow to 1.1 times their size on gaining focus and return to 1 on losing it.
        holder.essayImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewAnimUtils.scaleUp(v, 1.1f);
                } else {
                    ViewAnimUtils.scaleDown(v, 1f);
                }
            }
        });
        holder.centerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewAnimUtils.scaleUp(v, 1.1f);
                } else {
                    ViewAnimUtils.scaleDown(v, 1f);
                }
            }
        });
        // Listeners are replaced on every bind because each captures the final position; an old
        // one left on a recycled row would open the wrong entry.
        holder.centerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // "txtid" and "videoid" pick their own activities; any other kind, null included,
                // falls through to MfZwGradeActivity.
                if (TextUtils.equals("txtid", configs.get(position).getKind())) {
                    intent = new Intent(context, FullMarksComposition_Activity.class);
                    intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    intent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
                    context.startActivity(intent);
                } else if (TextUtils.equals("videoid", configs.get(position).getKind())) {
                    intent = new Intent(context, VideoAuthActivity.class);
                    intent.putExtra("course_play_video_id", configs.get(position).getEntityId());
                    intent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                    intent.putExtra("play_video_list_course", configs.get(position).getLinkrule());
                    intent.putExtra("zt_type", "zt_type");
                    // Only the first video tile gets is_free and isType set to 0; other positions
                    // omit both extras.
                    if (position == 0) {
                        intent.putExtra("is_free", 0);
                        intent.putExtra("isType", 0);
                    }
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, MfZwGradeActivity.class);
                    intent.putExtra("categorykind", configs.get(position).getCategorykind());
                    intent.putExtra("start_activity_zt_id", configs.get(position).getEntityId());
                    context.startActivity(intent);
                }
            }
        });

        holder.essayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays empty when there is no relational picture, and both extras below then
                // carry the empty string.
                String mReplicatePath = "";
                if (!TextUtils.isEmpty(configs.get(position).getRelationalpic())) {
                    String mRelationalpic = configs.get(position).getRelationalpic();
                    // Keeps the text after the last slash, so "a/b/c.png" gives "c.png"; with no
                    // slash, lastIndexOf returns -1 and the whole string is kept.
                    mReplicatePath = mRelationalpic.substring(mRelationalpic.lastIndexOf("/") + 1);
                }

                Intent mIntent = new Intent(context, UnitEssayActivity.class);
                mIntent.putExtra("course_play_grade_id", configs.get(position).getEntitygrade());
                mIntent.putExtra("play_video_list_course", mReplicatePath);
                // The same trimmed name goes into both the course extra and the id extra.
                mIntent.putExtra("start_activity_zt_id", mReplicatePath);
                mIntent.putExtra("unit_essay_id", configs.get(position).getEntityteacher());
                context.startActivity(mIntent);
            }
        });

        return convertView;
    }

    private class GradeViewHolder {
        private ImageView centerImage;
        private ImageView centerImageFree;
        private ImageView essayImage;
    }
}
