/*
 * Shows a full-screen, dimmed recommendation dialog with a rounded background image, a title, a
 * three-column grid of apps fed by AppListAdapter, and exit and cancel buttons. The constructors
 * call initView, which builds the children and registers a package-added receiver on the SDK's
 * application context; onDetachedFromWindow unregisters it and clears the back-key block flag. The
 * app list lives in the static recommendApps field, set by setRecommendAppData and shared by every
 * instance. When a listed app's package is installed, the receiver moves that entry to the end and
 * refreshes the grid.
 */
package com.dalsaria.euthenia.ui.style.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsaria.euthenia.sdk.AdSdk;
import com.dalsaria.euthenia.ui.widget.BaseAdLayout;
import com.dalsaria.euthenia.ui.style.list.adapter.AppListAdapter;
import com.dalsaria.euthenia.util.DrawableFactory;
import com.dalsaria.euthenia.util.DimenUtils;
import com.dalvino.downloader.DownloadManager;

import java.io.IOException;
import java.util.List;

public class RecommendAppView extends BaseAdLayout {
    public static final int EXIT_BUTTON_ID = 0;
    public static final int CANCEL_BUTTON_ID = 1118481;
    /**
     * These spacings are computed once when the class is first loaded, using whatever scale
     * DimenUtils has at that moment.
     */
    public static final int horizontalSpacing = DimenUtils.getInstance().scale(45);
    public static final int listPadding = DimenUtils.getInstance().scale(70);
    public static final int itemBottomSpacing = DimenUtils.getInstance().scale(24);
    /**
     * Static, so every instance and its receiver see the same list; setRecommendAppData replaces
     * it and clearRecommendApps empties it.
     */
    public static List<AdInfo> recommendApps;
    private ImageView adImageView;
    private Drawable adBackground;
    private TextView exitButton;
    private TextView cancelButton;
    private RecyclerView recommendList;
    private AppListAdapter adapter;
    /**
     * Registered in initView and unregistered in onDetachedFromWindow; the two calls must stay
     * paired.
     */
    private PackageAddedReceiver packageReceiver;

    private TextView titleText;
    @ColorInt
    private int textColor = 0xffffffff;

    public RecommendAppView(Context context) {
        this(context, null);
    }

    public RecommendAppView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @Override
    public void initView(Context context) {
        try {
            adBackground = Drawable.createFromStream(context.getAssets().open("app_recom_ad_bg.png"), "app_recom_ad_bg.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        DownloadManager.getInstance(getContext());

        adImageView = new ImageView(context);
        setBackgroundColor(0xcc000000);
        RelativeLayout.LayoutParams imgRLP = DimenUtils.getInstance().createLayoutParams(480, 200, 960, 540);
        imgRLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adImageView.setLayoutParams(imgRLP);
        loadAdImage();
        addView(adImageView);

        titleText = new TextView(context);
        RelativeLayout.LayoutParams titleLp = DimenUtils.getInstance().createLayoutParams(824, 226, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(titleLp);
        titleText.setTextSize(DimenUtils.getInstance().scaleTextSize(34));
        titleText.setTextColor(0xffffffff);
        titleText.setText("为您推荐以下应用");
        addView(titleText);

        exitButton = createButton(DimenUtils.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        exitButton.setId(EXIT_BUTTON_ID);
        addView(exitButton);
        cancelButton = createButton(DimenUtils.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        cancelButton.setId(CANCEL_BUTTON_ID);
        addView(cancelButton);
        recommendList = new RecyclerView(getContext());
        RelativeLayout.LayoutParams rclLayoutParams = DimenUtils.getInstance().createLayoutParams(480, 282, 960, 424);
        // listPadding on both sides plus each item's horizontalSpacing from SpaceItemDecoration
        // sets the gap between the outer cards and the list edge.
        recommendList.setPadding(listPadding, 0, listPadding, 0);
        recommendList.setLayoutParams(rclLayoutParams);
        addView(recommendList);
        // Three columns with vertical scrolling turned off, so only the rows that fit inside the
        // list's height can be shown.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recommendList.setLayoutManager(manager);
        recommendList.addItemDecoration(new SpaceItemDecoration());

        adapter = new AppListAdapter();
        recommendList.setAdapter(adapter);

        packageReceiver = new PackageAddedReceiver();
        // Registered on the application context, not this view's context, which is why the
        // matching unregister also goes through AdSdk.
        registerPackageReceiver(packageReceiver);
    }

    private TextView createButton(RelativeLayout.LayoutParams params, String text) {
        TextView button = new TextView(getContext());
        button.setTextColor(createTextColorList());
        button.setLayoutParams(params);
        button.setText(text);
        button.setTextSize(DimenUtils.getInstance().scaleTextSize(32));
        button.setGravity(Gravity.CENTER);

        Drawable strokeBg = DrawableFactory.createStrokeLayerDrawable(getContext(), 0xFF000000,
                8, 0XFFFFFFFF, 4, 0xFFFFFFFF, DimenUtils.getInstance().scale(40));
        Drawable solidBgSelector = DrawableFactory.createRoundDrawable(0xFF3C4046,
                DimenUtils.getInstance().scale(40));

        button.setBackgroundDrawable(DrawableFactory.createSelector(strokeBg, solidBgSelector));
        return button;
    }

    private ColorStateList createTextColorList() {
        int[][] states = new int[3][];
        states[0] = new int[]{android.R.attr.state_selected};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{};

        int[] colors = new int[]{0xFF000000, 0xFF000000, 0x99FFFFFF};

        return new ColorStateList(states, colors);
    }

    public void loadAdImage() {
        if (adImageView != null) {
            try {
                // Opens the asset stream on every call; on failure the error is printed and the
                // current image is left unchanged.
                RoundedBitmapDrawable adBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), getContext().getAssets().open("app_recom_ad_bg.png"));
                adBitmapDrawable.setCornerRadius(DimenUtils.getInstance().scale(6));
                adBitmapDrawable.setAntiAlias(true);
                adImageView.setImageDrawable(adBitmapDrawable);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public TextView getBtExit() {
        return exitButton;
    }

    public TextView getBtCancel() {
        return cancelButton;
    }

    public void setRecommendAppData(List<AdInfo> infos) {
        // Stores the caller's list reference itself in the static field, so the receiver's
        // reordering and clearRecommendApps both change the caller's list too.
        RecommendAppView.recommendApps = infos;
        adapter.setItems(recommendApps);
        adapter.notifyDataSetChanged();

    }

    public void clearRecommendApps() {
        if (recommendApps != null) {
            // Empties the shared list object before dropping the reference, so a later package
            // broadcast finds null and does nothing.
            recommendApps.clear();
            recommendApps = null;
        }
    }

    class SpaceItemDecoration
            extends RecyclerView.ItemDecoration {

        public SpaceItemDecoration() {
        }

        /**
         * 使item左右和下方都留有间距
         */

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Each item gets horizontalSpacing on both sides, so two neighbours sit twice that
            // apart; with scale(45) per side that is scale(45) times two between adjacent cards,
            // plus itemBottomSpacing under every row.
            outRect.set(horizontalSpacing, 0, horizontalSpacing, itemBottomSpacing);
        }
    }

    class PackageAddedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String data = intent.getDataString();
                // For data "package:com.example.app", indexOf(":") is 7 and substring(8) yields
                // "com.example.app"; with no colon, -1 + 1 is 0 and the whole string is used.
                String packageName = data.substring(data.indexOf(":") + 1);
                //如果当前应用推荐列表为空 ，或者已推荐包名不在广告推荐列表中，则不做任何操作
                if (recommendApps != null && recommendApps.size() > 0) {
                    for (AdInfo adInfo : recommendApps) {
                        if (adInfo.getAppId().equals(packageName)) {
                            // Removing then re-adding moves the installed app to the end, e.g. [A,
                            // B, C] with B installed becomes [A, C, B].
                            recommendApps.remove(adInfo);
                            recommendApps.add(adInfo);
                            adapter.notifyDataSetChanged();
                            // Posted so requestFocus runs on a later message-loop turn, after the
                            // adapter change has been handed to the list.
                            recommendList.post(new Runnable() {
                                @Override
                                public void run() {
                                    recommendList.requestFocus();
                                }
                            });
                            // The list was just modified inside a for-each loop; breaking here
                            // stops iteration before the iterator advances, which would otherwise
                            // throw ConcurrentModificationException.
                            break;
                        }
                    }
                }
            }
        }
    }

    public void registerPackageReceiver(PackageAddedReceiver receiver) {
        IntentFilter ifp = new IntentFilter();
        ifp.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED carries a package: URI as its data, so the filter must name that
        // scheme or it will not match.
        ifp.addDataScheme("package");
        AdSdk.getInstance().getApplicationContext().registerReceiver(receiver, ifp);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdSdk.getInstance().getApplicationContext().unregisterReceiver(packageReceiver);
        AdSdk.getInstance().setBackKeyBlocked(false);
    }

    public void setKeyListener(OnKeyListener listener) {
        if (adapter != null) {
            // Forwards the listener to the adapter so key events on grid items reach the caller.
            adapter.setKeyListener(listener);
        }
    }

}
