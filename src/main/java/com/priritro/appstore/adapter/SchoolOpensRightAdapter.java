/*
 * Shows Ztgroup entries in an adapter-backed list: each row shows the group's small picture above
 * a row of star images, yellow for indices below the group's getKind() value and white otherwise.
 * Row views are reused through a holder stored as the view's tag. The stars are removed and built
 * again on every getView call. Both the picture and each star drawable go through loadImage to
 * Glide.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Ztgroup;

import java.lang.ref.SoftReference;
import java.util.List;

public class SchoolOpensRightAdapter extends BaseAdapter{
	private Context mContext;
	private List<Ztgroup> groups;
	/**
	 * The number of stars built per row.
	 */
	private Integer starCount = 5;
	private SoftReference<ImageView> imageRef; // 软引用

	public SchoolOpensRightAdapter(Context mContext, List<Ztgroup> groups) {
		super();
		this.mContext = mContext;
		this.groups = groups;
	}

	/**
	 * groups must be non-null; an empty list gives 0.
	 */
	public int getCount() {
		return groups.size() > 0 ? groups.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SchoolOpensRightHolder holder = null;

		if (convertView == null) {
			holder = new SchoolOpensRightHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schoolopens_right_home,
					null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.iv_item_schoolopens_right);
			holder.masterText = (TextView) convertView
					.findViewById(R.id.tv_item_schoolopens_right_master);
			holder.starsLayout = (LinearLayout) convertView
					.findViewById(R.id.l_item_schoolopens_stars);

			convertView.setTag(holder);
		} else {
			holder = (SchoolOpensRightHolder) convertView.getTag();
		}
		loadImage(holder.image, groups.get(position).getPicture_small());
		// The old stars are removed before new ones are added, so a reused row never piles up more
		// than starCount stars.
		holder.starsLayout.removeAllViews();
		ImageView[] imagesstar = new ImageView[starCount];
		for(int index =0; index < starCount; index ++){
			ImageView image = null;
			image = new ImageView(mContext);
			imagesstar[index] = image;
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			// A fixed base plus the index gives each star in a row its own id.
			image.setId(1193046 + index);
			// Dimension resources come back as pixel floats and are cut down to int for the layout
			// params.
			int w = (int) mContext.getResources().getDimension(R.dimen.w_15);
			int h = (int) mContext.getResources().getDimension(R.dimen.h_15);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    w, h);
			int top = (int) mContext.getResources().getDimension(R.dimen.h_3);
			int right = (int) mContext.getResources().getDimension(R.dimen.w_2);
			// Margins are w_2 on the left, h_3 on top, w_2 on the right and 0 on the bottom.
			lp.setMargins((int)mContext.getResources().getDimension(R.dimen.w_2), top, right , 0);
			image.setLayoutParams(lp);
			int type = R.drawable.star_white;
			// Example: kind 3 gives yellow stars 0 to 2 and white stars 3 to 4; kind 0 or less
			// gives all white, and 5 or more gives all yellow.
			if(index < groups.get(position).getKind()){
				type = R.drawable.star_yellow;
			}
			loadImage(image,type);

			holder.starsLayout.addView(image);
		}

		return convertView;
	}
	/**
	 * object is either the group's picture value or a drawable resource id. Either one is handed
	 * to Glide with this view as the target.
	 */
	private void loadImage(ImageView imageView, Object object) {
		imageRef = new SoftReference<ImageView>(imageView);
		// The caller still holds imageView strongly, so get() returns the same view here.
		ImageView image = imageRef.get();
		Glide.with(mContext).load(object).into(image);
	}

	static class SchoolOpensRightHolder {
		ImageView image;
		TextView masterText;
		LinearLayout starsLayout;
	}
}
