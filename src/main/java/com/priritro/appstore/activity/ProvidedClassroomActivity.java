/*
 * Shows a chooser of course channels and hands the chosen one to MainActivity. initViews reads
 * channelType and apkType from the launching intent, saves them to preferences, wires the views
 * and then asks the presenter to load the menu. setData fills configs and picks one of two layouts
 * by package name: three fixed image buttons, or a TV grid backed by ClassroomImageAdapter. Both
 * onItemClick and openChannel split the chosen config's entity id on '#' into apk type, package
 * and version code, and clear every tracked activity when the apk type changes.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.priritro.appstore.R;
import com.priritro.appstore.adapter.ClassroomImageAdapter;
import com.priritro.appstore.presenter.ActivityPresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.utils.AppManager;
import com.open.androidtvwidget.view.GridViewTV;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class ProvidedClassroomActivity extends BaseOneActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, ActivityPresenter.ViewCallback {


    private ImageView backButton;
    private GridViewTV contentGrid;
    private ImageView downArrow;
    private List<Config> configs;
    private String channelType;
    private String apkType;
    private String selectedApkType = "";
    private String selectedPackage = "";
    private ClassroomImageAdapter adapter;
    private boolean gridFocused = false;
    private ImageView bgImage;
    private SoftReference<ImageView> cachedImage;
    private LinearLayout imageLayout;
    private ImageView imageOne;
    private ImageView imageTwo;
    private ImageView imageThree;


    @Override
    public Object createPresenter() {
        return newPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_provided_classroom;
    }

    public ActivityPresenter newPresenter() {
        return new ActivityPresenter(this, this);
    }

    @Override
    public void initViews() {
        channelType = getIntent().getStringExtra("channelType");
        apkType = getIntent().getStringExtra("apkType");
        PreferenceUtils.put(this, "channel_type", channelType);
        PreferenceUtils.put(this, "apk_type", apkType);
        configs = new ArrayList<Config>();
        backButton = (ImageView) findViewById(R.id.iv_provided_classroom_back);
        downArrow = (ImageView) findViewById(R.id.iv_provided_classroom_down_arrow);
        contentGrid = (GridViewTV) findViewById(R.id.gv_provided_classroom_content);
        imageLayout = (LinearLayout) findViewById(R.id.linear_provided_image);
        imageOne = (ImageView) findViewById(R.id.provided_image_one);
        imageTwo = (ImageView) findViewById(R.id.provided_image_two);
        imageThree = (ImageView) findViewById(R.id.provided_image_three);
        // The three buttons do not follow list order: imageTwo opens config 0, imageOne config 1
        // and imageThree config 2. setData uses the same mapping to draw them, and so do the focus
        // listeners below.
        imageOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChannel(1);
            }
        });
        imageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChannel(0);
            }
        });
        imageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChannel(2);
            }
        });
        // Focus swaps between the config's focused and default pictures, both passed through
        // appendVersionSuffix. configs is read when focus changes, so the images follow whatever
        // setData last stored.
        imageOne.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loadImage(imageOne,appendVersionSuffix(configs.get(1).getBtn_focused()));
                }else {
                    loadImage(imageOne,appendVersionSuffix(configs.get(1).getBtn_default()));
                }
            }
        });
        imageTwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loadImage(imageTwo,appendVersionSuffix(configs.get(0).getBtn_focused()));
                }else {
                    loadImage(imageTwo,appendVersionSuffix(configs.get(0).getBtn_default()));
                }
            }
        });
        imageThree.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    loadImage(imageThree,appendVersionSuffix(configs.get(2).getBtn_focused()));
                }else {
                    loadImage(imageThree,appendVersionSuffix(configs.get(2).getBtn_default()));
                }
            }
        });

        // In the package variant whose name ends with this suffix, the back button is moved to the
        // top right, with size and margins from dimension resources. It gets its unfocused picture
        // here so it shows before any focus change.
        if (getPackageName().endsWith("xxtbkt")) {
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.w_220), (int)getResources().getDimension(R.dimen.w_100));
            lps.setMargins(0,(int)getResources().getDimension(R.dimen.h_40),(int)getResources().getDimension(R.dimen.w_20),0);
            lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            backButton.setLayoutParams(lps);
            loadImage(backButton,R.drawable.provided_classroom_back_false);
        }
        backButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    loadImage(backButton, R.drawable.provided_classroom_back);
                }else {
                    loadImage(backButton, R.drawable.provided_classroom_back_false);
                }
            }
        });


        // Both content containers start hidden, and setData reveals one of them once the menu data
        // arrives.
        bgImage = (ImageView) findViewById(R.id.provided_bg);
        imageLayout.setVisibility(View.GONE);
        contentGrid.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        contentGrid.setOnItemClickListener(this);
        contentGrid.setOnItemSelectedListener(this);
        // The adapter is handed the configs list itself, and setData later refills that same list
        // object and calls notifyDataSetChanged rather than building a new adapter.
        adapter = new ClassroomImageAdapter(this, configs);
        contentGrid.setAdapter(adapter);
        // gridFocused records whether the grid owns focus; onItemClick and onItemSelected check it
        // before moving the highlight. Gaining focus selects and highlights item 0, and losing it
        // sets -1 to clear both. Both are posted to the front of the presenter's handler queue so
        // they run ahead of messages already waiting there.
        contentGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    gridFocused = true;
                    ((ActivityPresenter) presenter).handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            contentGrid.setSelection(0);
                            adapter.setFocusedPosition(0);
                        }
                    });
                } else {
                    gridFocused = false;
                    ((ActivityPresenter) presenter).handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            contentGrid.setSelection(-1);
                            adapter.setFocusedPosition(-1);
                        }
                    });
                }
            }
        });
        // Focus is requested 200 ms later so the grid is laid out first. loadHomeMenu is started
        // last, after every view and listener it may touch exists.
        contentGrid.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentGrid.requestFocus();
            }
        }, 200);
        ((ActivityPresenter) presenter).loadHomeMenu();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_provided_classroom_back) {
            finish();
        }
    }

    /**
     * Example: entity id "typeB#com.x.app#12" gives apk type typeB, package com.x.app and version
     * code 12, so the id needs at least two '#' separators. If typeB equals the current apkType
     * nothing is launched and this screen just closes. Otherwise all tracked activities finish and
     * MainActivity starts with the new type and package, plus extra keys when the new type equals
     * the literal checked below.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (gridFocused)
            adapter.setFocusedPosition(position);
        String[] split = configs.get(position).getEntityId().split("[#]");
        selectedApkType = split[0];
        selectedPackage = split[1];
        // When the channel type contains this marker and the package ends with this suffix, the
        // suffix below is appended to the package name.
        if (channelType.contains("LeTV") && selectedPackage.endsWith("xxyw001")) {
            selectedPackage = selectedPackage + ".letv";
        }
        PreferenceUtils.put(getApplicationContext(), "version_code", split[2]);
        if (!apkType.equals(selectedApkType)) {
            AppManager.getInstance().finishAllActivities();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("channelType", channelType);
            intent.putExtra("apkType", selectedApkType);
            intent.putExtra("packageName", selectedPackage);
            if ("xxtbkt".equals(selectedApkType)) {
                intent.putExtra("dalsaria_ad_appkey", "YOUR_DALSARIA_AD_APPKEY");
                intent.putExtra("dalsaria_ad_appsecret", "YOUR_DALSARIA_AD_APPSECRET");
                intent.putExtra("dalsaria_update_appkey", "YOUR_DALSARIA_UPDATE_APPKEY");
            }
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after super.onDestroy, and then a garbage collection is
        // requested.
        super.onDestroy();
        ((ActivityPresenter) presenter).release();
        System.gc();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A null view means no row is bound yet, so the highlight is left alone; otherwise it
        // follows the selection only while the grid has focus.
        if (view == null)
            return;
        if (gridFocused)
            adapter.setFocusedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void setData(List<Config> datas) {
        // Moves entries whose entity id contains the current apkType to the end. Example with
        // apkType "b" and ids a, b, c: the first pass keeps a and c, and since 3 > 2 the second
        // pass appends b, giving a, c, b. If nothing matched, the sizes are equal and the second
        // pass is skipped. The test is a substring match.
        configs.clear();
        for (Config config : datas) {
            if (!config.getEntityId().contains(apkType)) {
                configs.add(config);
            }
        }
        if (datas.size() > configs.size())
            for (Config config : datas) {
                if (config.getEntityId().contains(apkType)) {
                    configs.add(config);

                }
            }
        // The package suffix chooses the layout. The button row shows config 0's picture as
        // background and gives imageTwo focus. The grid path uses config 0's picture without the
        // version suffix.
        if (getPackageName().endsWith("xxtbkt")) {
            imageLayout.setVisibility(View.VISIBLE);
            // The configs null check never fails here. Three-button mode needs at least three
            // configs.
            if (configs != null && configs.size() > 2) {
                loadImage(bgImage,appendVersionSuffix(configs.get(0).getPicture()));
                loadImage(imageTwo,appendVersionSuffix(configs.get(0).getBtn_default()));
                loadImage(imageOne,appendVersionSuffix(configs.get(1).getBtn_default()));
                loadImage(imageThree,appendVersionSuffix(configs.get(2).getBtn_default()));
                imageTwo.requestFocus();
            }
        }else {
            adapter.notifyDataSetChanged();
            contentGrid.setVisibility(View.VISIBLE);
            if (configs != null && configs.size() > 0){
                loadImage(bgImage,configs.get(0).getPicture());
            }
        }
    }

    /**
     * Unlike onItemClick, this also saves channel_type and apk_type and always launches
     * MainActivity with splash set to false. The stack is cleared only when the apk type changes.
     * position must follow the button mapping in initViews.
     */
    private void openChannel(int position) {
        String[] split = configs.get(position).getEntityId().split("[#]");
        selectedApkType = split[0];
        selectedPackage = split[1];
        if (channelType.contains("LeTV") && selectedPackage.endsWith("xxyw001")) {
            selectedPackage = selectedPackage + ".letv";
        }
        PreferenceUtils.put(getApplicationContext(), "version_code", split[2]);
        PreferenceUtils.put(this,"channel_type",channelType);
        PreferenceUtils.put(this,"apk_type",selectedApkType);
        if (!apkType.equals(selectedApkType)) {
            AppManager.getInstance().finishAllActivities();
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("channelType", channelType);
        intent.putExtra("apkType", selectedApkType);
        intent.putExtra("packageName", selectedPackage);
        intent.putExtra("splash",false);
        startActivity(intent);
        finish();
    }

    // Inserts "_v1" before the file extension of the given image url
    private String appendVersionSuffix(String url){
        // Example: "img/a.png" gives suffix "png", and removing ".png" leaves "img/a", which
        // becomes "img/a_v1.png". replace removes every occurrence of the extension text, not just
        // the last one.
        String suffix = url.substring(url.lastIndexOf(".") + 1, url.length());
        return url.replace("."+suffix,"") + "_v1." + suffix;

    }


}
