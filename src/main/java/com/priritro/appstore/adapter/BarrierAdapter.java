/*
 * Binds a list of level entries to grid cells in a RecyclerView and styles each cell by comparing
 * its adapter position with the current level. The host sets the level through setLevel or
 * setLevelRange and the focus target through setFocusPosition. Both only store the value and ask
 * RecyclerView to rebind, so the styling itself happens in onBindViewHolder. Clicks and focus
 * changes on each cell's background image go to the ItemClickFocusListener, which must be set
 * before binding for a cell to get handlers. The host Activity must be a
 * ChildrenScienceHomeActivity whose presenter is a ChildrenScienceHomePresenter, because the focus
 * request is posted on that presenter's handler.
 */
package com.priritro.appstore.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.ChildrenScienceHomeActivity;
import com.priritro.appstore.manager.callback.ItemClickFocusListener;
import com.priritro.appstore.pojo.ChildrenScienceInteractiveBarrierListBean;
import com.priritro.appstore.presenter.ChildrenScienceHomePresenter;
import com.priritro.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 儿童科学学堂交互体验活动关卡适配器
 */
public class BarrierAdapter extends RecyclerView.Adapter<BarrierAdapter.BarrierViewHolder> {

    private Activity activity;
    private ItemClickFocusListener listener;//Item点击回调

    private List<ChildrenScienceInteractiveBarrierListBean> list;

    /**
     * Positions 0 to level-1 count as passed, position level is the current open one, and higher
     * positions are locked.
     */
    private int level=0;/*关卡LEVEL*/
    /**
     * One-based: the cell at adapter position focusPosition-1 is asked to take focus when bound,
     * and -1 means no cell is.
     */
    private int focusPosition=-1;/*焦点关卡*/

    /**
     * Base for the up-focus id given to the first five cells, offset by 0x888 in onBindViewHolder.
     */
    private int baseId;
    private AppUtils screenScaler;

    /**
     * 构造方法
     */
    public BarrierAdapter(Activity activity, List<ChildrenScienceInteractiveBarrierListBean> list, int baseId, AppUtils screenScaler) {
        this.activity = activity;
        // A null list becomes an empty one, so getItemCount and binding never dereference null.
        this.list = list == null ? new ArrayList<>() : list;
        this.baseId=baseId;
        this.screenScaler=screenScaler;
    }

    /**
     * 设置点击回调事件
     */
    public void setListener(ItemClickFocusListener listener) {
        this.listener = listener;
    }

    /**
     * 设置关卡值
     */
    public void setLevel(int level){
        this.level=level;
        // Every cell's styling depends on level, so the whole list is rebound.
        notifyDataSetChanged();
    }

    /**
     * 设置关卡值(范围刷新)
     */
    public void setLevelRange(int level){
        this.level=level;
        // Rebinds positions 0 through level only, e.g. level 3 refreshes items 0 to 3; cells above
        // level keep their previous styling until they are bound again.
        notifyItemRangeChanged(0, level + 1);
    }

    /**
     * 设置焦点关卡
     */
    public void setFocusPosition(int focusPosition) {
        this.focusPosition = focusPosition;
        // Only the target cell is rebound, at focusPosition-1 because the value is one-based; the
        // cell of any earlier target is not refreshed here.
        notifyItemChanged(focusPosition-1);
    }

    @Override
    public BarrierViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_children_science_interactive_barrier_list, null);
        return new BarrierViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BarrierViewHolder holder, final int position) {
        if (list != null && list.size() > 0) {
            /*第一行头Item的上一个需要指定焦点*/
            if(holder.getAdapterPosition()<=4){
                // Positions 0 to 4 send the up key to the view with id baseId+0x888; all others
                // clear the override so normal focus search applies, which matters because holders
                // are recycled between rows.
                holder.background.setNextFocusUpId(baseId+0x888);
            }else{
                holder.background.setNextFocusUpId(View.NO_ID);
            }
            /*已开放的关卡*/
            if (holder.getAdapterPosition()<=level){
                // With level 0 nothing has been passed yet, so position 0 gets the locked
                // background, locked colour and no name, although it still goes through the
                // pass-sign and focus steps of the open branch.
                if(level==0&&holder.getAdapterPosition()==level){
                    /*隐藏名称*/
                    holder.nameText.setVisibility(View.GONE);
                    /*背景*/
                    holder.background.setImageResource(R.drawable.sekp_hdcg_item_bg_false);
                    /*位置颜色*/
                    holder.posText.setTextColor(activity.getResources().getColor(R.color.sekp_hdcg_item_pos_color_false));
                }else{
                    /*显示名称*/
                    holder.nameText.setVisibility(View.VISIBLE);
                    /*背景*/
                    holder.background.setImageResource(R.drawable.sekp_hdcg_item_bg_true);
                    /*位置颜色*/
                    holder.posText.setTextColor(activity.getResources().getColor(R.color.sekp_hdcg_item_pos_color_true));
                }
                /*设置通过关卡*/
                 if(holder.getAdapterPosition()<level){
                    // E.g. level 3: positions 0 to 2 show the pass sign and position 3 does not.
                    holder.customsSign.setVisibility(View.VISIBLE);
                 }else {
                    holder.customsSign.setVisibility(View.GONE);
                }
                 /*设置最新的关卡的焦点*/
                if(focusPosition!=-1&&holder.getAdapterPosition()==focusPosition-1){
                    ((ChildrenScienceHomePresenter)((ChildrenScienceHomeActivity)activity).presenter).handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 200 ms after binding, on the presenter's handler, rather than
                            // during the bind call itself.
                            holder.background.requestFocus();
                        }
                    },200);
                }
            }else{
                /*隐藏名称*/
                holder.nameText.setVisibility(View.GONE);
                /*背景*/
                holder.background.setImageResource(R.drawable.sekp_hdcg_item_bg_false);
                /*位置颜色*/
                holder.posText.setTextColor(activity.getResources().getColor(R.color.sekp_hdcg_item_pos_color_false));
                // Locked cells also hide the pass sign, since a recycled holder may still show one
                // from an earlier position.
                holder.customsSign.setVisibility(View.GONE);
            }
            /*关卡*/
             holder.posText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_22));
             holder.nameText.setTextSize(screenScaler.dimenToTextSize(R.dimen.w_18));
             // The label comes from the entry's display order, not the adapter position, e.g.
             // display order 7 gives 第7关.
             holder.posText.setText("第"+list.get(position).getDisplayorder()+"关");
            /*名称*/
            if(!TextUtils.isEmpty(list.get(position).getName())){
                holder.nameText.setText(list.get(position).getName());
            }else{
                holder.nameText.setText("");
            }
            /*事件绑定*/
            if (listener != null) {
                /*关卡点击事件*/
                holder.background.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the event fires, not captured at bind time, so
                        // it stays correct after items move.
                        listener.onItemAction(holder.background, holder.getAdapterPosition());
                    }
                });
                /*关卡焦点事件*/
                holder.background.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        listener.onItemAction(holder.background, holder.nameText, holder.getAdapterPosition(), hasFocus);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        // Same as list.size(); an empty list gives 0.
        return list.size() > 0 ? list.size() : 0;
    }

    /**
     * Holder
     */
    public static class BarrierViewHolder extends RecyclerView.ViewHolder {

        ImageView background;
        TextView posText;
        TextView nameText;
        ImageView customsSign;

        public BarrierViewHolder(View itemView) {
            super(itemView);

            // The four child views are looked up once per inflated cell and reused on every later
            // bind.
            background=(ImageView) itemView.findViewById(R.id.iv_item_children_science_interactive_barrier_bg);
            posText=(TextView) itemView.findViewById(R.id.tv_item_children_science_interactive_barrier_pos);
            nameText=(TextView) itemView.findViewById(R.id.tv_item_children_science_interactive_barrier_name);
            customsSign=(ImageView) itemView.findViewById(R.id.iv_item_children_science_interactive_barrier_customs_sign);

        }
    }

}
