/*
 * Binds a list of course entries into RecyclerView rows, each with a video thumbnail, a practice
 * label and a free marker. The owning SummerTrainActivity loads the pictures. An optional
 * ItemClickListener receives clicks and focus changes from the thumbnail and the practice label,
 * along with the holder's current adapter position. Whether the free marker shows depends on
 * highlightKey (set later through setHighlightKey) compared with the targetKey given at
 * construction, together with practiceCount and practiceIndexes. When there is no highlight key,
 * or it does not match, each entry's own is_free flag decides.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.SummerTrainActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.CourseData;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter5 extends RecyclerView.Adapter {

    /**
     * Used only for its loadImage method, which puts a picture URL into a thumbnail view.
     */
    private SummerTrainActivity activity;
    private List<CourseData.ResultBean> list;
    /**
     * Read only when highlightKey equals targetKey and practiceCount is positive; in that case it
     * must be non-null, and entries are read from index 0 until one differs from its own index, up
     * to practiceCount entries.
     */
    private List<Integer> practiceIndexes;
    /**
     * Selects the marker rule when the keys match: a positive value means the leading-index check,
     * zero means every row is marked, and a negative value falls back to is_free.
     */
    private int practiceCount;
    private String targetKey;
    private String highlightKey;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SummerTrainCourseHolder.
        bindViewHolder((SummerTrainCourseHolder) holder, position);
    }

    private ItemClickListener itemListener;
    /**
     * Listeners are attached only while a row is bound, so rows bound before this call get none
     * until they are bound again.
     */
    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public CourseAdapter5(SummerTrainActivity activity, List<CourseData.ResultBean> list, List<Integer> practiceIndexes, int practiceCount, String targetKey) {
        super();
        this.activity = activity;
        // A null list becomes an empty one so getItemCount and bindViewHolder can call size()
        // without a check.
        this.list = list == null ? new ArrayList<CourseData.ResultBean>() : list;
        this.practiceIndexes = practiceIndexes;
        this.practiceCount = practiceCount;
        this.targetKey = targetKey;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each free marker is worked out again
     * against the new key.
     */
    public void setHighlightKey(String highlightKey) {
        this.highlightKey = highlightKey;
        notifyDataSetChanged();
    }

    public SummerTrainCourseHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout params on the XML root are not applied; the
        // row takes the RecyclerView's default params.
        return new SummerTrainCourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_summer_train_course, null));
    }

    public void bindViewHolder(final SummerTrainCourseHolder holder, final int position) {
        if(list != null && list.size() > 0) {
            holder.videoImage.setBackgroundResource(R.drawable.english_project_video_item_left_selector_bg);
            // The HD picture is preferred, and the SD picture is used when the HD one is null or
            // empty.
            if (TextUtils.isEmpty(list.get(position).getPictureHd())) {
                activity.loadImage(holder.videoImage, list.get(position).getPictureSd());
            } else {
                activity.loadImage(holder.videoImage, list.get(position).getPictureHd());
            }

            if(itemListener != null) {
                // The position is read from getAdapterPosition at event time rather than from the
                // bound position, so it follows later inserts and removals; it can be
                // RecyclerView.NO_POSITION (-1) if the row is gone.
                holder.videoImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.onItemSelected(holder.videoImage, holder.getAdapterPosition());
                    }
                });
                holder.practiceText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        itemListener.onItemSelected(holder.practiceText, holder.getAdapterPosition());
                    }
                });
                // Focus changes go to the three-argument onItemSelected, with b true when the view
                // gains focus.
                holder.videoImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        itemListener.onItemSelected(holder.videoImage, holder.getAdapterPosition(), b);
                    }
                });
                holder.practiceText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        itemListener.onItemSelected(holder.practiceText, holder.getAdapterPosition(), b);
                    }
                });
            }

            if (!TextUtils.isEmpty(highlightKey)) {
                if (TextUtils.equals(targetKey, highlightKey)) {
                    // 显示练习标记
                    if (practiceCount > 0) {
                        // The marker is hidden first and shown only if the first loop step
                        // matches, so it shows exactly when practiceIndexes' first entry is 0.
                        // Example: practiceCount 3 and indexes [0,1,5] give visible rows 0 to 2,
                        // since index 0 matches before the break at 2; [4,...] leaves them hidden,
                        // and rows 3 and later always stay hidden.
                        holder.freeImage.setVisibility(View.GONE);
                        // 有标识
                        if (position <= practiceCount - 1) {
                            // 视频处于有标记位置
                            // 判断是否有连续的标记
                            for (int index = 0; index < practiceCount; index++) {
                                // 前提条件，顺序有标识
                                if (practiceIndexes.get(index) == index) {
                                    holder.freeImage.setVisibility(View.VISIBLE);
                                } else {
                                    break;
                                }
                            }
                        }
                    } else if (practiceCount == 0) {
                        // 全部有标记
                        holder.freeImage.setVisibility(View.VISIBLE);
                    } else {
                        // An is_free value other than 1 shows the marker; only 1 hides it.
                        if (list.get(position).getIs_free() != 1) {
                            holder.freeImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.freeImage.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // 不显示练习标记
                    if (list.get(position).getIs_free() != 1) {
                        holder.freeImage.setVisibility(View.VISIBLE);
                    } else {
                        holder.freeImage.setVisibility(View.GONE);
                    }
                }
            } else {
                // 正常情况下的判断标准
                if (list.get(position).getIs_free() != 1) {
                    holder.freeImage.setVisibility(View.VISIBLE);
                } else {
                    holder.freeImage.setVisibility(View.GONE);
                }
            }

            // Every view state is set in both branches because recycled holders keep whatever the
            // previous row set. Without an item_id, the label shows the item name or "暂无练习" and
            // cannot be clicked or focused.
            if (TextUtils.isEmpty(list.get(position).getItem_id())) {
                if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                    holder.practiceText.setText("暂无练习");
                } else {
                    holder.practiceText.setText(list.get(position).getItem_name());
                }
                holder.practiceText.setBackgroundResource(R.drawable.adapter_item_summer_train_tv_not_practice_selector_bg);
                holder.practiceText.setClickable(false);
                holder.practiceText.setEnabled(false);
                holder.practiceText.setFocusable(false);
                holder.practiceText.setFocusableInTouchMode(false);
            } else {
                if (TextUtils.isEmpty(list.get(position).getItem_name())) {
                    holder.practiceText.setText("课后练习");
                } else {
                    holder.practiceText.setText(list.get(position).getItem_name());
                }
                // With an item_id, the label falls back to "课后练习" and is made clickable and
                // focusable again, undoing any earlier disabled state.
                holder.practiceText.setBackgroundResource(R.drawable.adapter_item_summer_train_tv_have_practice_selector_bg);
                holder.practiceText.setClickable(true);
                holder.practiceText.setEnabled(true);
                holder.practiceText.setFocusable(true);
                holder.practiceText.setFocusableInTouchMode(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // list is never null after the constructor, so this is simply its size.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * The three child views are found once when the holder is created and reused on each bind.
     */
    public static class SummerTrainCourseHolder extends RecyclerView.ViewHolder{
        ImageView videoImage;
        TextView practiceText;
        ImageView freeImage;
        public SummerTrainCourseHolder(View itemView) {
            super(itemView);
            videoImage = (ImageView) itemView.findViewById(R.id.iv_item_summer_train_course_video);
            practiceText = (TextView) itemView.findViewById(R.id.tv_item_summer_train_course_practice);
            freeImage= (ImageView) itemView.findViewById(R.id.iv_item_summer_train_course_free);
        }
    }
}
