/*
 * Lists Config entries from a ConfigResultRes as rows with a picture and a title. The row at
 * selectedPosition gets a frame, and every other row has its frame cleared. The title text size
 * comes from AppUtils.getFontSize for the w_18 dimension. A null result or a null config list
 * becomes an empty list, so getCount returns 0.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ConfigResultRes;
import com.priritro.common.AppUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The selected item gets a frame. Every image view bound here is recorded so that recycleImages
 * can hand them all to Glide later.
 */
public class SmallStudentAdapter extends BaseAdapter{

	/**
	 * -1 means no row is selected, since row positions start at 0.
	 */
	private int selectedPosition = -1;
	private AppUtils scale;
	private Context context;
	private List<Config> configs;
	private List<ImageView> loadedImages;
	private SoftReference<ImageView> imageRef; // 软引用
	public void setSelectedPosition(int position) {
		// The list is refreshed only when the selection actually changes.
		if(position != this.selectedPosition){
			this.selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public SmallStudentAdapter(Context context,ConfigResultRes configResult, AppUtils scale){
		this.context = context;

		// A null result is replaced by a new instance so that getConfigs can still be called.
		if(configResult == null){
			configResult = new ConfigResultRes();
		}
		this.configs = configResult.getConfigs();
		if(configs == null){
			configs = new ArrayList<Config>();
		}
		this.loadedImages = new ArrayList<>();
		this.scale = scale;
	}

	@Override
	public int getCount() {
		return configs.size();
	}

	@Override
	public Object getItem(int position) {
		return configs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SmallStudentHolder holder = null;
		if(convertView == null){
			holder = new SmallStudentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_samll_student, null);
			holder.image = (ImageView) convertView.findViewById(R.id.samll_student_iv);
			holder.titleText = (TextView) convertView.findViewById(R.id.samll_student_tv);
			holder.focusView =  convertView.findViewById(R.id.view_item_course_datails_focus);
			convertView.setTag(holder);
		}else{
			holder = (SmallStudentHolder)convertView.getTag();
		}
		if(configs != null && configs.size() > 0){
			if(selectedPosition == position){
				holder.focusView.setBackgroundResource(R.drawable.student_frame);
			}else{
				// Resource id 0 removes the frame, which a reused row may still have from an
				// earlier selection.
				holder.focusView.setBackgroundResource(0);
			}
			// Only a non-empty picture value is sent to Glide.
			if (!TextUtils.isEmpty(configs.get(position).getPicture())) {
				loadImage(holder.image, configs.get(position).getPicture());
			}

			holder.titleText.setTextSize(scale.getFontSize(R.dimen.w_18));
			holder.titleText.setText(configs.get(position).getTitle());
			// The same view is added again on every bind, so the list can hold repeats and grows
			// with each getView call until recycleImages empties it.
			loadedImages.add(holder.image);
		}

		return convertView;
	}
	private void loadImage(ImageView imageView, String url) {
		imageRef = new SoftReference<ImageView>(imageView);
		// imageView is still held strongly by the caller, so get() returns it.
		ImageView image = imageRef.get();
		Glide.with(context).load(url).into(image);
	}
	private class SmallStudentHolder{
		private ImageView image;
		private TextView titleText;
		private View focusView;
	}

	/**
	 * Every recorded view goes to Glide.clear, and then the list is emptied so the next
	 * round starts fresh.
	 */
	public void recycleImages(){
		// Each recorded view is passed to Glide.clear, repeats included.
		for(int index=0; index<loadedImages.size(); index++){
			Glide.clear(loadedImages.get(index));
		}
		loadedImages.clear();
	}
}
