/*
 * Feeds a RecyclerView with one image cell per Config entry. Pictures are loaded through the
 * activity's loadImage method. Clicks and focus changes on each cell's background image go to an
 * optional ItemClickListener. When the first row is bound, the adapter also schedules focus onto
 * it through the presenter's handler. This ties the adapter to an activity whose presenter is a
 * YoungCohesionPresenter.
 */
package com.priritro.appstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.RabbitBeckhamYoungCohesionActivity;
import com.priritro.appstore.manager.callback.ItemClickListener;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.presenter.YoungCohesionPresenter;

import java.util.ArrayList;
import java.util.List;

public class RabbitBeckhamYoungCohesionAdapter extends RecyclerView.Adapter {
    private RabbitBeckhamYoungCohesionActivity activity;

    private List<Config> list;

    private ItemClickListener itemListener;

    public void setOnItemListener(ItemClickListener listener){
        this.itemListener = listener;
    }

    /**
     * A null list is swapped for an empty one so getItemCount returns 0 instead of throwing.
     */
    public RabbitBeckhamYoungCohesionAdapter(RabbitBeckhamYoungCohesionActivity activity, List<Config> list){
        this.activity = activity;
        this.list = list == null ? new ArrayList<Config>() : list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createYoungCohesionViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindYoungCohesionViewHolder((YoungCohesionViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size() > 0 ? list.size() : 0;
    }

    public YoungCohesionViewHolder createYoungCohesionViewHolder(ViewGroup parent, int viewType){
        return new YoungCohesionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_rabbit_beckham_young_cohesion, null));
    }

    /**
     * Data is looked up by getAdapterPosition. Handlers read that position again when they fire,
     * so a click after items shift still reports the current index.
     */
    public void bindYoungCohesionViewHolder(final YoungCohesionViewHolder holder, int position){
        if(list != null && list.size() > 0){
            if(!TextUtils.isEmpty(list.get(holder.getAdapterPosition()).getPicture())){
                activity.loadImage(holder.picture, list.get(holder.getAdapterPosition()).getPicture());
            }
            // Handlers are attached only if a listener was set before this bind; cells bound
            // earlier keep whatever they had.
            if(itemListener != null) {
                holder.pictureBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemListener.onItemSelected(holder.pictureBg, holder.getAdapterPosition());
                    }
                });
                holder.pictureBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        itemListener.onItemSelected(holder.pictureBg, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }
            // the first item takes focus once the list is shown
            if (position == 0) {
                ((YoungCohesionPresenter)activity.presenter).handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This runs 500 ms after binding, on the handler of activity.presenter.
                        // The cast throws unless the presenter is a YoungCohesionPresenter. The
                        // request is posted again every time position 0 is bound, for example
                        // after scrolling back to the top.
                        holder.pictureBg.requestFocus();
                    }
                }, 500);
            }
        }
    }

    public static class YoungCohesionViewHolder extends RecyclerView.ViewHolder {

        /**
         * pictureBg is the view that takes focus and clicks; picture only displays the image.
         */
        ImageView picture,pictureBg;

        public YoungCohesionViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_item_rabbit_beckham_young_cohesion_picture);
            pictureBg = itemView.findViewById(R.id.iv_item_rabbit_beckham_young_cohesion_picture_bg);
        }
    }


}
