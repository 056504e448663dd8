/*
 * Binds Config entries to grid cells whose icon opens TopicsActivity. The cell at focusedPosition
 * can switch to two sub-buttons for a synchronous entry (entryType 2) and a smart entry (entryType
 * 3). That happens when the entry's relationalpic contains "zhxkt". parseRelationalPic then fills
 * the shared fields firstEntityId, firstTeacher, secondRelation, secondTeacher and groupId, which
 * openTopics reads for those two entry types. The holder field always points at the cell bound
 * last, and bindSubjectClicks relies on getView having just set it. recycle clears every icon
 * collected during binding.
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
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.activity.TopicsActivity;
import com.priritro.appstore.manager.callback.ItemFocusListener;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.DeviceInfoUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class HomeGridAdapter extends BaseAdapter {

	private List<Config> configs;
	private Context mContext;

	/**
	 * Overwritten by every loadImage call, so it refers only to the icon loaded most recently.
	 */
	private SoftReference<ImageView> iconRef;
	/**
	 * getView appends an icon on every bind, so a recycled icon can appear several times until
	 * recycle empties the list.
	 */
	private List<ImageView> imageViews;
	/**
	 * Shared across binds rather than local to getView; bindSubjectClicks reads it, so it must run
	 * while this still holds the cell being bound.
	 */
	private GridViewHolder holder = null;
	private ItemFocusListener focusListener;
	/**
	 * -1 means no cell is focused, so at first every cell takes the plain icon branch in getView.
	 */
	private int focusedPosition = -1;
	private String channelType;
	//firstEntityId, firstTeacher, secondRelation, secondTeacher, groupId
	private String firstEntityId, firstTeacher, secondRelation, secondTeacher, groupId;
	private int baseId;

	public HomeGridAdapter(Context context, List<Config> data, int baseId) {
		this.configs = data == null ? new ArrayList<Config>() : data;
		this.mContext = context;
		imageViews = new ArrayList<>();
		this.baseId = baseId;
		// Read once in the constructor. When unset it is "", which fails the "3jidi_BBK" test, so
		// icons get the h_260 height.
		channelType = (String) PreferenceUtils.get(context, "channel_type", "");
	}

	public void setFocusListener(ItemFocusListener listener){
		focusListener = listener;
	}

	public void setFocusedPosition(int position) {
		if (position != focusedPosition) {
			focusedPosition = position;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return configs.size();
	}

	@Override
	public Object getItem(int location) {
		return configs.get(location);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_gridview, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_imageview_gridview);
			holder.background = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_bg);
			holder.synchLearnButton = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_synch_learn_btn);
			holder.smartLearnButton = (ImageView) convertView.findViewById(R.id.iv_home_fragment_item_smart_learn_btn);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}
		// A new listener is set on each bind to capture the current position, because a recycled
		// icon would otherwise open the entry of its previous row.
		holder.icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openTopics(position, 1);
			}
		});
		if(focusListener != null) {
			holder.icon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					focusListener.onItemFocus((ImageView) v, hasFocus, position);
				}
			});
		}
		// Only when the channel type contains "3jidi_BBK" and the device model is "A6" does the
		// icon use the shorter h_200 height; otherwise it uses h_260.
		if(channelType.contains("3jidi_BBK") && "A6".equals(DeviceInfoUtils.getModel())) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.w_200),
					(int)mContext.getResources().getDimension(R.dimen.h_200));
			holder.icon.setLayoutParams(params);
		}else{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)mContext.getResources().getDimension(R.dimen.w_200),
					(int)mContext.getResources().getDimension(R.dimen.h_260));
			holder.icon.setLayoutParams(params);
		}
		loadImage(holder.icon, configs.get(position).getPicture()); //加载图片
		int nextId = position + 1;
		// Positions 0 to 3 move focus up to the view id baseId + 2184. Other positions reset it
		// with NO_ID, because recycled views keep old values.
		if(position <= 3){
			holder.icon.setNextFocusUpId(baseId + 2184);
			holder.synchLearnButton.setNextFocusUpId(baseId + 2184);
		}else{
			holder.icon.setNextFocusUpId(View.NO_ID);
			holder.synchLearnButton.setNextFocusUpId(View.NO_ID);
		}
		// True for positions 3, 7, 11 and so on, where nextId is a multiple of 4. Those cells send
		// right focus to view id 1.
		if((nextId % 4 ) == 0){
			holder.icon.setNextFocusRightId(1);
			holder.synchLearnButton.setNextFocusRightId(1);
			holder.smartLearnButton.setNextFocusRightId(1);
		}else{
			holder.icon.setNextFocusRightId(View.NO_ID);
			holder.synchLearnButton.setNextFocusRightId(View.NO_ID);
			holder.smartLearnButton.setNextFocusRightId(View.NO_ID);
		}
		// Only the focused cell whose relationalpic contains "zhxkt" shows the background and the
		// two sub-buttons. Focus moves from the icon to the synch button, and the icon stops being
		// focusable and clickable. Every other cell resets to the plain icon, which undoes the
		// state a recycled view may still carry.
		if(focusedPosition == position){
			if((!TextUtils.isEmpty(configs.get(position).getRelationalpic())) && configs.get(position).getRelationalpic().contains("zhxkt")) {
				holder.background.setVisibility(View.VISIBLE);
				holder.synchLearnButton.setVisibility(View.VISIBLE);
				holder.smartLearnButton.setVisibility(View.VISIBLE);
				holder.synchLearnButton.setFocusable(true);
				holder.synchLearnButton.setClickable(true);
				holder.smartLearnButton.setFocusable(true);
				holder.smartLearnButton.setClickable(true);
				holder.icon.setFocusable(false);
				holder.icon.setClickable(false);
				holder.synchLearnButton.requestFocus();
				// Parsing runs before bindSubjectClicks so that the shared fields already match
				// this entry when a sub-button is clicked.
				parseRelationalPic(position);
				bindSubjectClicks(position);
			}else{
				holder.background.setVisibility(View.GONE);
				holder.synchLearnButton.setVisibility(View.GONE);
				holder.smartLearnButton.setVisibility(View.GONE);
				holder.icon.setFocusable(true);
				holder.icon.setClickable(true);
				holder.synchLearnButton.setFocusable(false);
				holder.synchLearnButton.setClickable(false);
				holder.smartLearnButton.setFocusable(false);
				holder.smartLearnButton.setClickable(false);
			}
		}else{
			holder.background.setVisibility(View.GONE);
			holder.synchLearnButton.setVisibility(View.GONE);
			holder.smartLearnButton.setVisibility(View.GONE);
			holder.icon.setFocusable(true);
			holder.icon.setClickable(true);
			holder.synchLearnButton.setFocusable(false);
			holder.synchLearnButton.setClickable(false);
			holder.smartLearnButton.setFocusable(false);
			holder.smartLearnButton.setClickable(false);
		}
		imageViews.add(holder.icon);
		return convertView;
	}

	private void loadImage(ImageView imageView, String url){
		// The view is stored in iconRef and read back from it before Glide loads the URL into it.
		iconRef = new SoftReference<>(imageView);
		imageView = iconRef.get();
		// Keeps the memory cache on, unlike the other grid adapters, so rebinding the same URL can
		// be served from memory.
		Glide.with(mContext).load(url)
				.skipMemoryCache(false)
				.into(imageView);
	}


	/**
	 * Passes every icon bound so far to Glide.clear, then empties the list so later binds
	 * start fresh.
	 */
	public void recycle() {
		for (int i = 0; i < imageViews.size(); i++) {
			Glide.clear(imageViews.get(i));
		}
		imageViews.clear();
	}

	/**
	 * Builds the TopicsActivity intent for one entry. entryType 1 takes the entity id and teacher
	 * from the entry itself. Types 2 and 3 take them from the fields parseRelationalPic filled and
	 * also add the group id. An entryType outside 1 to 3 sends empty ids. Position, link rule,
	 * title, kind and subject always come from configs at the given position.
	 */
	private void openTopics(int position, int entryType){
		String firstZTId = "";
		String firstMenuId = "";
		String groupId = "";
		switch (entryType){
			case 1://整体入口
				firstZTId = configs.get(position).getEntityId();
				firstMenuId = configs.get(position).getEntityteacher();
				break;
			case 2://同步课堂
				firstZTId = this.firstEntityId;
				firstMenuId = this.firstTeacher;
				groupId = this.groupId;
				break;
			case 3://智能课堂
				firstZTId = this.firstEntityId;
				// The smart entry pairs the first entity id with the second teacher, while the
				// synch entry uses the first teacher.
				firstMenuId = this.secondTeacher;
				groupId = this.groupId;
				break;
		}
		Intent intent = new Intent(mContext, TopicsActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("menuId", configs.get(position).getLinkrule());
		intent.putExtra("start_activity_zt_id", firstZTId);
		intent.putExtra("start_activity_menu_id", firstMenuId);
		intent.putExtra("grade_name", configs.get(position).getTitle());
		intent.putExtra("config_kind", configs.get(position).getKind());
		intent.putExtra("entity_subject", configs.get(position).getEntitysubject());
		if (entryType == 2 || entryType == 3) {
			intent.putExtra("zhxkt_group_id", groupId);
		}
		mContext.startActivity(intent);
	}

	/**
	 * Splits relationalpic on commas and reads only the parts at index 1 and 2 that contain "|".
	 * Each of those is split into a pair around "|". For example, "x,a|b,c-d|e" gives
	 * firstEntityId "a", firstTeacher "b", secondRelation "c-d" and secondTeacher "e". The method
	 * expects index 2 to supply secondRelation with a "-" in it.
	 */
	private void parseRelationalPic(int position){
		String content = configs.get(position).getRelationalpic();
		String[] split = content.split("[,]");
		for(int i = 0; i<split.length; i++){
			if(split[i].contains("|")){
				String[] pair = split[i].split("[|]");
				if(i == 1){
					firstEntityId = pair[0];
					firstTeacher = pair[1];
				}else if(i == 2){
					secondRelation = pair[0];
					secondTeacher = pair[1];
				}
			}
		}
		// Keeps everything before the last "-". For example, "c-d-7" gives groupId "c-d".
		groupId = secondRelation.substring(0,secondRelation.lastIndexOf("-"));
	}

	/**
	 * Attaches the two sub-button clicks to the holder bound last, so it must run inside getView
	 * right after that holder is set.
	 */
	private void bindSubjectClicks(final int position){
		holder.synchLearnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openTopics(position, 2);
			}
		});
		holder.smartLearnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openTopics(position, 3);
			}
		});
		holder.synchLearnButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// Parses again when a sub-button gains focus, because the shared fields may have
				// been overwritten by another entry since this cell was bound.
				if(hasFocus) {
					parseRelationalPic(position);
				}
			}
		});
		holder.smartLearnButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus) {
					parseRelationalPic(position);
				}
			}
		});
	}

	/**
	 * Holds the icon, the background and the two sub-buttons of one cell layout.
	 */
	private static class GridViewHolder {
		private ImageView icon;
		private ImageView background;
		private ImageView synchLearnButton;
		private ImageView smartLearnButton;
	}

}
