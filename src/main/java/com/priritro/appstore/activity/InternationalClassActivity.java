/*
 * Runs a focus-driven course screen whose top row of section buttons is built from the configs the
 * presenter delivers to onConfigsLoaded. Focusing a section asks the presenter for that section's
 * class list. onClassesLoaded then rebuilds the course-kind buttons, focusing a kind refills the
 * shared lessons list the grid adapter shows, and clicking a lesson opens VideoAuthActivity. Four
 * section icons open one of three overlay panels, which a break button or back press closes before
 * the exit flow can run. Styling follows skinId and isAuthExpired through isVip, and a local
 * broadcast receiver can change either at runtime, after which applySkin and refreshTheme restyle
 * the views.
 */
package com.priritro.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseGridAdapter2;
import com.priritro.appstore.adapter.FragmentAdapter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.manager.view.CustomVideoView;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.InternationalClassEntity;
import com.priritro.appstore.pojo.InternationalVideoEntity;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.pojo.SkinEntity;
import com.priritro.appstore.presenter.InternationalClassPresenter;
import com.priritro.appstore.utils.AppManager;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.constants.AppConstants;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.open.androidtvwidget.view.GridViewTV;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter gets this activity both as context and as its callback, so its results arrive in
 * the on* methods below. loadImage, loadImageSoft, loadBackground, showViewTip, handleBack's
 * helpers, cacheManager and authManager are inherited from BaseOneActivity and used throughout.
 */
public class InternationalClassActivity extends BaseOneActivity<InternationalClassPresenter> implements InternationalClassPresenter.InternationalClassCallback {

    /**
     * Read from SkinManager in initViews and replaced by type-1 broadcasts. isVip calls contains
     * on it, so it must be non-null whenever isVip runs.
     */
    public String skinId;
    /**
     * Every course kind from the last onClassesLoaded. CourseFocusListener indexes it by button
     * number, so its order must match courseButtons.
     */
    private List<InternationalClassEntity> result;
    private RadioGroup courseGroup;
    /**
     * One button per section config, with view ids 2184 + index. ConfigFocusListener, applySkin
     * and onActivityResult index into this array.
     */
    private RadioButton[] sectionButtons;
    /**
     * Course-kind buttons rebuilt by showCourseKinds with ids 273 + index. The array stays null
     * until the first class list arrives, and refreshTheme loops over it.
     */
    private RadioButton[] courseButtons;
    private CourseGridAdapter2 lessonAdapter;
    private GridViewTV lessonGrid;
    private ViewPager pager;
    private FragmentAdapter pagerAdapter;
    private List<Fragment> fragments;
    private RadioGroup titleGroup;
    /**
     * Index of the section whose button shows the focused or current image. It is -1 until a
     * section first gains focus; after that, each newly focused section resets the previous holder
     * to its default image.
     */
    private int selectedIndex = -1;
    private ImageView internationalIcon, userIcon, serviceIcon;
    private ImageView childrenIcon, articleIcon, wordIcon, pictureIcon;
    private CustomVideoView videoView;
    /**
     * Set from the "pEndTime" extra and by type-2 broadcasts. While it is true, isVip returns
     * false, and a start with initialGrade below 1 loads the video instead of channel data.
     */
    public boolean isAuthExpired = false;
    private RelativeLayout rootLayout;
    private LayoutAnimationController slideAnimation;
    /**
     * Index of the last focused section. It starts at 0, so the first focus on section 0 plays no
     * slide animation. Course buttons aim their up focus at view id 2184 + position.
     */
    private int position;
    public String apkType;
    /**
     * The list given to showConfigs, after the filtering done there. applySkin writes image URLs
     * into these entries and reads the defaults from presenter.configs.
     */
    private List<Config> configs;
    public String bg;
    public String navigationGjb;
    public SkinEntity skin;
    /**
     * Backing list of lessonAdapter. It is cleared and refilled in place and never reassigned, so
     * the adapter always sees the same list object.
     */
    private List<InternationalClassEntity.ZhztListBean> lessons;
    private InternationalClassReceiver receiver;
    /**
     * Background URL handed to the user screen on click. showConfigs takes it from the first
     * config, and applySkin replaces it.
     */
    private String bg_picture;
    /**
     * String extra that initViews parses into initialGrade. When it is empty or missing,
     * initialGrade keeps its default of -1.
     */
    private String gradePosition = "";
    private int initialGrade = -1;
    /**
     * True while the lesson grid holds focus. Only then do item selections move the adapter's
     * highlight.
     */
    private boolean isKindFocused = false;

    private LinearLayout exhibitionLayout;
    private ImageView dayIcon, topImage, bottomImage;
    private TextView pageIndexText;

    private LinearLayout cLayout, ordinaryLayout, scratchLayout;
    private ImageView cBuyButton, cBreakButton, lockIcon;
    private ImageView cImageOne, cImageTwo, cImageFalse;
    private TextView codeText, numberText, passwordText;
    private LinearLayout cCodeLayout;
    /**
     * uCode is read from preferences once, in initViews. phone is re-read each time the c panel
     * opens.
     */
    private String uCode, phone;
    /**
     * Re-read from the "gjb_is_c" preference on every opening of the c panel. It chooses between
     * showing the code view and showing the locked image.
     */
    private boolean isCPurchased = false;
    private ImageView ordinaryImageOne, ordinaryImageTwo, ordinaryBreakButton;
    private ImageView ordinaryTips, codeImage;
    /**
     * Key of the last opened ordinary panel: "song", "word", "article" or "story". The break
     * button and handleBack use it to return focus to the icon that opened the panel.
     */
    private String sectionKey = "";

    /**
     * Set by updateSectionIcons. It is true when the focused section's entity id is one of the two
     * that ConfigFocusListener checks, which turns the first two icons into openers for the
     * scratch and c panels.
     */
    private boolean isType = false;

    private Button educationButton;
    /**
     * Filled only by onVideoLoaded. While it is null, the ordinary panel shows its tips image but
     * no QR code or pictures.
     */
    private InternationalVideoEntity videoEntity;

    /**
     * Entity id of the most recently focused section. A lesson click sends isMsg true only when
     * this equals "v1_gjb_tl_xx".
     */
    private String lastConfigEntityId = "";

    @Override
    public InternationalClassPresenter createPresenter() {
        return new InternationalClassPresenter(this, this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_international_class;
    }

    @Override
    public void initViews() {
        // Adds this activity to AppManager, whose finishAllActivities handleBack calls on one exit
        // path. The receiver registered here for "policy" is unregistered in onDestroy.
        AppManager.getInstance().addActivity(this);
        receiver = new InternationalClassReceiver();
        LocalBroadcaster.getInstance().registerReceiver(this, receiver, "policy");
        uCode = (String) PreferenceUtils.get(this, "uCode", "");
        apkType = (String) PreferenceUtils.get(this, "apk_type_all", "");
        // getSkinById can return null. In that case navigationGjb and bg keep their null defaults.
        skinId = SkinManager.getInstance(getApplicationContext()).getSkinId();
        skin = SkinManager.getInstance(getApplicationContext()).getSkinById(skinId);
        if (skin != null) {
            navigationGjb = skin.getNavigation_gjb();
            bg = skin.getIndex_gjb();
        }
        if (getIntent() != null) {
            isAuthExpired = getIntent().getBooleanExtra("pEndTime", false);
            gradePosition = getIntent().getStringExtra("gradePosition");
        }
        // The extra must be a decimal integer, because parseInt throws otherwise. For example, "3"
        // gives 3, while "7" becomes 7 and is then reset to 0 by the next check.
        if (!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)) {
            initialGrade = Integer.parseInt(gradePosition);
        }
        if (initialGrade >= 6) {
            initialGrade = 0;
        }
        titleGroup = (RadioGroup) findViewById(R.id.rg_international_activity_title);
        internationalIcon = (ImageView) findViewById(R.id.international_iv);
        userIcon = (ImageView) findViewById(R.id.international_user_iv);
        videoView = (CustomVideoView) findViewById(R.id.internartional_video);
        serviceIcon = (ImageView) findViewById(R.id.internartional_service);

        // VIP state is checked again on every focus change below rather than cached, so a skin or
        // auth change from the receiver shows at the next focus.
        if (isVip()) {
            loadImageSoft(userIcon, R.drawable.international_user_vip_false);
        } else {
            loadImageSoft(userIcon, R.drawable.international_user_false);
        }

        userIcon.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isVip()) {
                        loadImageSoft(userIcon, R.drawable.international_user_vip_true);
                    } else {
                        loadImageSoft(userIcon, R.drawable.international_user_true);
                    }
                } else {
                    if (isVip()) {
                        loadImageSoft(userIcon, R.drawable.international_user_vip_false);
                    } else {
                        loadImageSoft(userIcon, R.drawable.international_user_false);
                    }
                }
            }
        });

        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user screen receives the current auth flag and the background URL chosen by
                // showConfigs or applySkin.
                startActivity(new Intent(InternationalClassActivity.this, InternationalClassUserActivity.class).putExtra("isAuth", isAuthExpired).putExtra("bg", bg_picture));
            }
        });

        pager = (ViewPager) findViewById(R.id.internartional_vp);
        // Left from the pager, and from the lesson grid further down, leads to the first section
        // icon.
        pager.setNextFocusLeftId(R.id.international_iv_a);
        rootLayout = (RelativeLayout) findViewById(R.id.international_relative);


        dayIcon = (ImageView) findViewById(R.id.internartional_day);
        exhibitionLayout = (LinearLayout) findViewById(R.id.internartional_linear);
        childrenIcon = (ImageView) findViewById(R.id.international_iv_a);
        articleIcon = (ImageView) findViewById(R.id.international_iv_b);
        wordIcon = (ImageView) findViewById(R.id.international_iv_c);
        pictureIcon = (ImageView) findViewById(R.id.international_iv_d);
        topImage = (ImageView) findViewById(R.id.top_image);
        // topImage works as a focus relay. Section buttons send down focus to it and the section
        // icons send up focus to it, and it passes focus straight on to the first course button,
        // or to the empty course group before any kinds exist.
        topImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (courseGroup.getChildCount() > 0) {
                        courseButtons[0].requestFocus();
                    } else {
                        courseGroup.requestFocus();
                    }
                }
            }
        });
        bottomImage = (ImageView) findViewById(R.id.bottom_iamge);
        // Needs the four icons found just above. It only wires click listeners, and those read
        // isType at click time.
        setupSectionClicks();
        pageIndexText = (TextView) findViewById(R.id.international_text);
        courseGroup = (RadioGroup) findViewById(R.id.rg_courselist_title);

        // refreshTheme repeats this block when the skin changes, so the two must change together.
        if (isVip()) {
            courseGroup.setBackgroundResource(R.drawable.activity_international_group_backgroup_vip);
            exhibitionLayout.setBackgroundResource(R.drawable.activity_international_exhibition_vip);
            dayIcon.setImageResource(R.drawable.international_day_fivemin_vip);
            topImage.setImageResource(R.drawable.international_top_vip);
            bottomImage.setImageResource(R.drawable.international_bottom_vip);
        } else {
            courseGroup.setBackgroundResource(R.drawable.activity_international_group_backgroup);
            exhibitionLayout.setBackgroundResource(R.drawable.activity_international_exhibition);
            dayIcon.setImageResource(R.drawable.international_day_fivemin);
            topImage.setImageResource(R.drawable.international_top);
            bottomImage.setImageResource(R.drawable.international_bottom);
        }

        // Finds the three overlay panels and wires their buttons. It must run before any section
        // click can open a panel.
        initCardViews();

        result = new ArrayList<>();
        lessons = new ArrayList<>();
        lessonGrid = (GridViewTV) findViewById(R.id.gv_international_gridview);
        lessonAdapter = new CourseGridAdapter2(this, lessons);
        lessonGrid.setAdapter(lessonAdapter);
        lessonGrid.setNextFocusLeftId(R.id.international_iv_a);
        // Selections made while the grid lacks focus leave the adapter's highlight alone.
        // isKindFocused is set by the focus listener below.
        lessonGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    if (isKindFocused) {
                        lessonAdapter.setSelectedPosition(position);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // postAtFrontOfQueue runs each selection change ahead of other pending messages on the
        // presenter's handler. Gaining focus selects and highlights item 0, and losing it clears
        // both with -1. onDestroy removes whatever is still queued.
        lessonGrid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isKindFocused = true;
                    presenter.handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            lessonGrid.setSelection(0);
                            lessonAdapter.setSelectedPosition(0);
                        }
                    });
                } else {
                    isKindFocused = false;
                    presenter.handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            lessonGrid.setSelection(-1);
                            lessonAdapter.setSelectedPosition(-1);
                        }
                    });
                }
            }
        });
        lessonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // isMsg is true only when the last focused section's entity id is "v1_gjb_tl_xx".
                boolean isMsg = false;
                if ("v1_gjb_tl_xx".equals(lastConfigEntityId)) {
                    isMsg = true;
                } else {
                    isMsg = false;
                }
                final Intent intent = new Intent(InternationalClassActivity.this, VideoAuthActivity.class);
                // Every extra comes from the clicked lesson in lessons, which the focused course
                // kind filled.
                intent.putExtra("course_play_video_id", lessons.get(position).getSourceid());
                intent.putExtra("course_play_grade_id", lessons.get(position).getGrade());
                intent.putExtra("is_free", lessons.get(position).getIs_free());
                intent.putExtra("list_id", lessons.get(position).getId());
                intent.putExtra("grade_name", lessons.get(position).getTitle());
                intent.putExtra("play_video_list_course", lessons.get(position).getZhztinfoid());
                intent.putExtra("isMsg", isMsg);
                startActivity(intent);
            }
        });
        // Built once, and set as rootLayout's layout animation each time focus moves to a
        // different section. An order of 2 is LayoutAnimationController.ORDER_RANDOM.
        slideAnimation = new LayoutAnimationController(AnimationUtils.loadAnimation(this, R.anim.in_from_left));
        slideAnimation.setOrder(2);

        // The same package-name test appears in showConfigs, openPayment and isVip. Only these
        // packages show the education button.
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            showEducationButton();
        }

        // A grade of 1 or more always loads channel data. Otherwise an expired authorization loads
        // only the video, and anything else loads channel data. The head menu loads in every case.
        if (initialGrade >= 1) {
            presenter.loadChannelData();
        } else {
            if (isAuthExpired) {
                presenter.loadVideo();
            } else {
                presenter.loadChannelData();
            }
        }

        presenter.loadHeadMenu();
    }

    /**
     * Shows the button and swaps its remote background between the default and focused images,
     * choosing the VIP set on each event. DiskCacheStrategy.NONE keeps Glide from writing these
     * images to its disk cache.
     */
    private void showEducationButton() {
        educationButton = (Button) findViewById(R.id.btn_education_center);
        educationButton.setVisibility(View.VISIBLE);
        if (isVip()) {
            loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_vip_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
        } else {
            loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
        }
        educationButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isVip()) {
                        loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_vip_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
                    } else {
                        loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_focus_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
                    }
                } else {
                    if (isVip()) {
                        loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_vip_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
                    } else {
                        loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
                    }
                }
            }
        });
        educationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassroom();
            }
        });
    }

    /**
     * Forwards the presenter's apk type and channel type, the same pair the payment screens
     * receive.
     */
    private void openClassroom() {
        Intent intent = new Intent(this, ProvidedClassroomActivity.class);
        intent.putExtra("apkType", presenter.apkType);
        intent.putExtra("channelType", presenter.channelType);
        startActivity(intent);
    }

    /**
     * Each panel's break button points all four focus directions at itself, while the c panel's
     * buy and break buttons point only at each other. This keeps D-pad focus inside an open panel
     * until it is closed.
     */
    private void initCardViews() {
        cLayout = (LinearLayout) findViewById(R.id.international_class_c);
        ordinaryLayout = (LinearLayout) findViewById(R.id.international_class_ordinary);
        scratchLayout = (LinearLayout) findViewById(R.id.international_class_scratch);

        lockIcon = (ImageView) findViewById(R.id.international_lock_image);
        cImageOne = (ImageView) findViewById(R.id.international_class_c_image_one);
        cImageTwo = (ImageView) findViewById(R.id.international_class_c_image_two);
        cImageFalse = (ImageView) findViewById(R.id.international_class_c_image_false);
        cBuyButton = (ImageView) findViewById(R.id.international_class_c_buy);
        cBuyButton.setNextFocusDownId(R.id.international_class_c_buy);
        cBuyButton.setNextFocusUpId(R.id.international_class_c_buy);
        cBuyButton.setNextFocusLeftId(R.id.international_class_c_buy);
        cBuyButton.setNextFocusRightId(R.id.international_class_c_break);
        cBreakButton = (ImageView) findViewById(R.id.international_class_c_break);
        cBreakButton.setNextFocusDownId(R.id.international_class_c_break);
        cBreakButton.setNextFocusUpId(R.id.international_class_c_break);
        cBreakButton.setNextFocusLeftId(R.id.international_class_c_buy);
        cBreakButton.setNextFocusRightId(R.id.international_class_c_break);
        cCodeLayout = (LinearLayout) findViewById(R.id.international_class_c_linear);
        codeText = (TextView) findViewById(R.id.international_class_c_code_text);
        numberText = (TextView) findViewById(R.id.international_class_c_number);
        passwordText = (TextView) findViewById(R.id.international_class_c_password);
        // Closing the c panel returns focus to the article icon, which opens that panel.
        cBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cLayout.setVisibility(View.GONE);
                articleIcon.requestFocus();
            }
        });
        // Buying opens whichever payment screen openPayment selects. The result comes back through
        // onActivityResult.
        cBuyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayment();
            }
        });


        scratchImageOne = (ImageView) findViewById(R.id.international_class_scratch_iamge_one);
        scratchImageTwo = (ImageView) findViewById(R.id.international_class_scratch_iamge_two);
        scratchBreakButton = (ImageView) findViewById(R.id.international_class_scratch_break);
        scratchBreakButton.setNextFocusRightId(R.id.international_class_scratch_break);
        scratchBreakButton.setNextFocusLeftId(R.id.international_class_scratch_break);
        scratchBreakButton.setNextFocusUpId(R.id.international_class_scratch_break);
        scratchBreakButton.setNextFocusDownId(R.id.international_class_scratch_break);
        // Closing the scratch panel returns focus to the first icon, which opens that panel.
        scratchBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scratchLayout.setVisibility(View.GONE);
                childrenIcon.requestFocus();
            }
        });

        ordinaryTips = (ImageView) findViewById(R.id.international_class_ordinary_tips);
        codeImage = (ImageView) findViewById(R.id.international_class_code_image);
        ordinaryImageOne = (ImageView) findViewById(R.id.international_class_ordinary_one);
        ordinaryImageTwo = (ImageView) findViewById(R.id.international_class_ordinary_two);
        ordinaryBreakButton = (ImageView) findViewById(R.id.international_class_ordinary_break);
        ordinaryBreakButton.setNextFocusRightId(R.id.international_class_ordinary_break);
        ordinaryBreakButton.setNextFocusLeftId(R.id.international_class_ordinary_break);
        ordinaryBreakButton.setNextFocusUpId(R.id.international_class_ordinary_break);
        ordinaryBreakButton.setNextFocusDownId(R.id.international_class_ordinary_break);
        // Hides the panel and moves focus to the icon matching sectionKey. An unknown key hides
        // the panel but leaves focus where it was.
        ordinaryBreakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ordinaryLayout.setVisibility(View.GONE);
                switch (sectionKey) {
                    case "song":
                        childrenIcon.requestFocus();
                        break;
                    case "word":
                        wordIcon.requestFocus();
                        break;
                    case "article":
                        articleIcon.requestFocus();
                        break;
                    case "story":
                        pictureIcon.requestFocus();
                        break;
                }
            }
        });
    }

    /**
     * Builds the section row. For VIP, every config's default, current and focused images come
     * from buildSkinUrl; index 0, for example, gets sort 1 with types 1, 2 and 3. Its picture is
     * also replaced by the skin background. Entries with entity id "v1_gjb_tl_xx" are removed for
     * the education packages and for the "LT" channel.
     */
    private void showConfigs(List<Config> configs) {
        if (isVip()) {
            for (int i = 0; i < configs.size(); i++) {
                configs.get(i).setBtn_default(buildSkinUrl(i + 1, 1, navigationGjb));
                configs.get(i).setBtn_current(buildSkinUrl(i + 1, 2, navigationGjb));
                configs.get(i).setBtn_focused(buildSkinUrl(i + 1, 3, navigationGjb));
                configs.get(i).setPicture("https://cdn.example/upload/pics/ott_v2/skin/"+apkType+"/"+bg);
            }
        }
        this.configs = configs;
        // Index 0 is read before the filtering below, so the list must hold at least one config.
        bg_picture = configs.get(0).getPicture();
        showViewTip(internationalIcon, configs.get(0).getPicture());
        sectionButtons = new RadioButton[configs.size()];
        int width = 0;
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            if (isVip()) {
                showViewTip(serviceIcon, "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb_vip.png");
            } else {
                showViewTip(serviceIcon, "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb.png");
            }
            // Education packages get w_140-wide buttons, and other packages get w_160.
            width = (int) getResources().getDimension(R.dimen.w_140);
            // Iterator.remove deletes while looping. Removing from the list inside a for-each
            // would throw ConcurrentModificationException.
            Iterator<Config> iterator = configs.iterator();
            while (iterator.hasNext()) {
                Config config = iterator.next();
                if ("v1_gjb_tl_xx".equals(config.getEntityId())) {
                    iterator.remove();
                }
            }
        } else {
            if ("LT".equals(presenter.channelType)) {
                Iterator<Config> iterator = configs.iterator();
                while (iterator.hasNext()) {
                    Config config = iterator.next();
                    if ("v1_gjb_tl_xx".equals(config.getEntityId())) {
                        iterator.remove();
                    }
                }
            }
            width = (int) getResources().getDimension(R.dimen.w_160);
            // Outside the education packages, the service logo comes from the first config's
            // linkrule.
            showViewTip(serviceIcon, configs.get(0).getLinkrule());
        }
        for (int i = 0; i < configs.size(); i++) {
            // Each button is inflated without a parent, so the RadioGroup.LayoutParams set below
            // supply its size and left margin.
            sectionButtons[i] = (RadioButton) LayoutInflater.from(this).inflate(
                    R.layout.radio_button_baobei_user, null);
            showViewTip(sectionButtons[i], configs.get(i).getBtn_default());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(width, (int) getResources().getDimension(R.dimen.h_120));
            params.setMargins((int) getResources().getDimension(R.dimen.w_10), 0, 0, 0);
            sectionButtons[i].setLayoutParams(params);
            // Course buttons set their up focus to 2184 + position, so this id scheme must stay in
            // step with showCourseKinds.
            sectionButtons[i].setId(2184 + i);
            // Each listener captures its own index i, which it uses for configs, sectionButtons
            // and the presenter request.
            sectionButtons[i].setOnFocusChangeListener(new ConfigFocusListener(i));
            // Down leads to topImage, which relays focus to the course list.
            sectionButtons[i].setNextFocusDownId(R.id.top_image);
            sectionButtons[i].setFocusable(true);
            sectionButtons[i].setFocusableInTouchMode(true);
            sectionButtons[i].setClickable(true);
            titleGroup.addView(sectionButtons[i]);
        }
        if (initialGrade >= 1 && initialGrade < configs.size()) {
            // initialGrade indexes straight into the section buttons; a value past the buttons
            // built above focuses the first. Values of 6 or more were already reset to 0 in
            // initViews.
            sectionButtons[0 + initialGrade].requestFocus();
        } else {
            sectionButtons[0].requestFocus();
        }
    }

    /**
     * With isType true, the first icon opens the scratch panel and the second opens the c panel,
     * while the other two only show a toast. With isType false, every icon opens the ordinary
     * panel under its own key.
     */
    private void setupSectionClicks() {
        childrenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    switchSection(0, "");
                } else {
                    switchSection(2, "song");
                }
            }
        });
        articleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    switchSection(1, "");
                } else {
                    switchSection(2, "article");
                }
            }
        });
        wordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    Toast.makeText(InternationalClassActivity.this, "敬请期待~", Toast.LENGTH_SHORT).show();
                } else {
                    switchSection(2, "word");
                }
            }
        });
        pictureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isType) {
                    Toast.makeText(InternationalClassActivity.this, "敬请期待~", Toast.LENGTH_SHORT).show();
                } else {
                    switchSection(2, "story");
                }
            }
        });
    }

    /**
     * position picks the panel: 0 for scratch, 1 for c, 2 for ordinary with key. Each branch shows
     * one panel, hides the other two and moves focus into it. Any other position changes nothing.
     */
    private void switchSection(int position, String key) {
        if (position == 0) {
            scratchLayout.setVisibility(View.VISIBLE);
            cLayout.setVisibility(View.GONE);
            ordinaryLayout.setVisibility(View.GONE);
            scratchBreakButton.requestFocus();
            loadImage("https://cdn.example/upload/pics/ott_v2/gjb/scratch_one.png", scratchImageOne, DiskCacheStrategy.NONE);
            loadImage("https://cdn.example/upload/pics/ott_v2/gjb/scratch_two.png", scratchImageTwo, DiskCacheStrategy.NONE);
        }
        if (position == 1) {
            // Purchase state and phone are re-read from preferences on each opening, so a purchase
            // made on a payment screen shows the next time the panel opens.
            isCPurchased = (boolean) PreferenceUtils.get(this, "gjb_is_c", false);
            phone = (String) PreferenceUtils.get(this, "phone", "");
            scratchLayout.setVisibility(View.GONE);
            cLayout.setVisibility(View.VISIBLE);
            ordinaryLayout.setVisibility(View.GONE);
            cBuyButton.requestFocus();
            loadImage("https://cdn.example/upload/pics/ott_v2/gjb/c_one.png", cImageOne, DiskCacheStrategy.NONE);
            loadImage("https://cdn.example/upload/pics/ott_v2/gjb/c_two.png", cImageTwo, DiskCacheStrategy.NONE);
            if (isCPurchased) {
                lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_lock_true));
                cCodeLayout.setVisibility(View.VISIBLE);
                cImageFalse.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(uCode)) {
                    codeText.setText(uCode);
                }
                if (!TextUtils.isEmpty(phone)) {
                    numberText.setText(phone);
                } else {
                    // Without a stored phone, the number field shows uCode instead.
                    numberText.setText(uCode);
                }
                // The password shown is the last seven characters of uCode; "AB12345678", for
                // example, gives "2345678". uCode must be at least seven characters long here.
                String pwd = uCode.substring(uCode.length() - 7);
                passwordText.setText(pwd);
            } else {
                lockIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_lock_false));
                cCodeLayout.setVisibility(View.GONE);
                cImageFalse.setVisibility(View.VISIBLE);
            }
        }
        if (position == 2) {
            this.sectionKey = key;
            scratchLayout.setVisibility(View.GONE);
            cLayout.setVisibility(View.GONE);
            ordinaryLayout.setVisibility(View.VISIBLE);
            ordinaryBreakButton.requestFocus();
            if (videoEntity != null) {
                if (videoEntity.getMiniprogramPojo() != null) {
                    // Every entry whose title equals key loads its QR code and two pictures, so
                    // with several matches the last one wins. With no match, the images from the
                    // previous opening stay.
                    for (InternationalVideoEntity.MiniprogramPojoBean bean : videoEntity.getMiniprogramPojo()) {
                        if (key.equals(bean.getTitle())) {
                            loadImage(bean.getQrcodeUrl(), codeImage, DiskCacheStrategy.NONE, true);
                            loadImage(bean.getPicUrl1(), ordinaryImageOne, DiskCacheStrategy.NONE, true);
                            loadImage(bean.getPicUrl2(), ordinaryImageTwo, DiskCacheStrategy.NONE, true);
                        }
                    }
                }
            }
            // The tips image is a bundled drawable, so it shows even when videoEntity is null.
            switch (key) {
                case "song":
                    loadImageSoft(ordinaryTips, R.drawable.international_class_song_tips);
                    break;
                case "word":
                    loadImageSoft(ordinaryTips, R.drawable.international_class_word_tips);
                    break;
                case "article":
                    loadImageSoft(ordinaryTips, R.drawable.international_class_article_tips);
                    break;
                case "story":
                    loadImageSoft(ordinaryTips, R.drawable.international_class_story_tips);
                    break;
            }
            ordinaryBreakButton.requestFocus();
        }
    }

    /**
     * Stores isType for the click handlers and swaps the four icon images. In type mode the
     * article icon's right focus goes to topImage instead of the word icon. Under the "LT"
     * channel, the article icon also shows the placeholder image. refreshTheme repeats this logic
     * with the stored flag.
     */
    private void updateSectionIcons(boolean isType) {
        this.isType = isType;
        if (isVip()) {
            if (isType) {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_scratch_vip));
                if (!"LT".equals(presenter.channelType)) {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_c_vip));
                } else {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                }
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.top_image);
            } else {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_children_vip));
                articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_article_vip));
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_word_vip));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_picture_vip));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                wordIcon.setNextFocusUpId(R.id.top_image);
                pictureIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.international_iv_c);
            }
        } else {
            if (isType) {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_scratch));
                if (!"LT".equals(presenter.channelType)) {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_c));
                } else {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                }
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.top_image);
            } else {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_children));
                articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_article));
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_word));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_picture));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                wordIcon.setNextFocusUpId(R.id.top_image);
                pictureIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.international_iv_c);
            }
        }
    }

    @Override
    public void onConfigsLoaded(List<Config> configs) {
        // Called by the presenter with the section configs. This builds the whole section row and
        // focuses a section, which in turn starts the first class-list load.
        showConfigs(configs);
    }

    @Override
    public void onVideoUrl(String url) {
        // Plays the URL in the video view without visible controls. Completion restarts from the
        // start, and an error stops playback.
        Uri uri = Uri.parse(url);
        MediaController mController = new MediaController(this);
        mController.setVisibility(View.INVISIBLE);
        videoView.setVideoURI(uri);
        videoView.clearFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Seeking to 0 and starting again makes the clip loop endlessly.
                if (!videoView.isPlaying()) {
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener and restart the loop.
                videoView.stopPlayback();
                return true;
            }
        });
        // The isPlaying check keeps a second call from restarting a clip that is already playing.
        if (!videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onMessage(String msg) {
        // An empty message is ignored. Otherwise only a top-level "ottAdApk" field opens the
        // pop-up, carrying its ad picture, button picture and ad video along with uCode. Malformed
        // JSON is printed and dropped.
        if (!TextUtils.isEmpty(msg)) {
            try {
                boolean flag = false;
                JSONObject jsonObject = new JSONObject(msg);
                String adPicture = null;
                String ad_video = null;
                String button01_pic = null;
                if (jsonObject.has("ottAdApk")) {
                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(jsonObject.getString("ottAdApk"), OttAdApkVO.class);
                    adPicture = ottAdApkVO.getAd_picture();
                    button01_pic = ottAdApkVO.getButton01_pic();
                    ad_video = ottAdApkVO.getAd_video();
                    flag = true;
                }
                if (flag) {
                    Intent intent = new Intent(this, ActivityActivityPop.class);
                    intent.putExtra("adPic", adPicture);
                    intent.putExtra("btnPic", button01_pic);
                    intent.putExtra("adVieo", ad_video);
                    intent.putExtra("uCode", uCode);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClassesLoaded(List<InternationalClassEntity> data) {
        // Called with the class list for the last focused section. It replaces every course-kind
        // button and the lessons shown.
        showCourseKinds(data);
    }

    @Override
    public void onVideoLoaded(InternationalVideoEntity entity) {
        // Only stores the entity. switchSection reads it when an ordinary panel opens, so panels
        // opened before this call show no QR code.
        videoEntity = entity;
    }

    /**
     * Replaces result and rebuilds one button per kind, removing any old buttons first. Each
     * button gets the VIP or plain background and a CourseFocusListener holding its index.
     */
    private void showCourseKinds(List<InternationalClassEntity> data) {
        result.clear();
        result.addAll(data);
        if (courseGroup.getChildCount() > 0) {
            courseGroup.removeAllViews();
        }
        courseButtons = null;
        courseButtons = new RadioButton[data.size()];
        for (int i = 0; i < data.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.radio_button_course, null);
            courseButtons[i] = (RadioButton) view.findViewById(R.id.rb_course_datails_title);
            // The button is found inside the inflated view, but it is the inflated root view that
            // is added to courseGroup below.
            courseButtons[i].setText(data.get(i).getKindname());
            courseButtons[i].setId(273 + i);
            courseButtons[i].setFocusable(true);
            courseButtons[i].setClickable(true);
            courseButtons[i].setFocusableInTouchMode(true);
            courseButtons[i].setOnFocusChangeListener(new CourseFocusListener(i));
            // Text size comes from cacheManager's conversion of the w_26 dimension.
            courseButtons[i].setTextSize(cacheManager.getDimenTextSize(R.dimen.w_26));
            if (isVip()) {
                courseButtons[i].setBackgroundResource(R.drawable.international_radiobutton_bg_vip);
            } else {
                courseButtons[i].setBackgroundResource(R.drawable.international_radiobutton_bg);
            }
            // Up leads back to the currently selected section button.
            courseButtons[i].setNextFocusUpId(2184 + position);
            courseGroup.addView(view);
        }
        // With at least one kind, the first is checked and its lessons shown as page 1, without
        // moving focus. With an empty list, the previous lessons stay in the grid.
        if (courseGroup.getChildCount() > 0) {
            checkKindButton(courseButtons[0]);
            lessons.clear();
            lessons.addAll(data.get(0).getZhztList());
            lessonAdapter.notifyDataSetChanged();
            lessonAdapter.setClassNumber(1);
            pageIndexText.setText("1");
        }
    }

    /**
     * Checks only the button whose id matches cb and unchecks every other one. Ids are 273 +
     * index, so ids are unique within the array.
     */
    private void checkKindButton(RadioButton cb) {
        for (int i = 0; i < courseButtons.length; i++) {
            if (courseButtons[i].getId() == cb.getId()) {
                courseButtons[i].setChecked(true);
            } else {
                courseButtons[i].setChecked(false);
            }
        }
    }

    /**
     * Focusing course kind number makes it the checked one and refills lessons from result at the
     * same index.
     */
    private class CourseFocusListener implements View.OnFocusChangeListener {
        private int number;

        public CourseFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (number < courseButtons.length) {
                    checkKindButton(courseButtons[number]);
                }
                lessons.clear();
                lessons.addAll(result.get(number).getZhztList());
                lessonAdapter.notifyDataSetChanged();
                // Both the adapter's class number and the page text are one-based; the third
                // button, number 2, for example, shows "3".
                lessonAdapter.setClassNumber(0 + (number + 1));
                pageIndexText.setText("" + (0 + (number + 1)));
            }
        }
    }

    /**
     * Pauses the clip when the screen leaves the foreground. onResume starts it again, and the
     * null checks skip both after onDestroy has cleared videoView.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Stops playback, then clears all pending handler work, including the grid selection
     * runnables. Finally it unregisters the receiver added in initViews.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.stopPlayback();
        videoView = null;
        if (presenter.handler != null) {
            presenter.handler.removeCallbacksAndMessages(null);
        }
        if (receiver != null) {
            LocalBroadcaster.getInstance().unregisterReceiver(this, receiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes any open panel. Only when none is open does handleBack run the exit
        // flow.
        handleBack();
    }

    // Picks the payment screen by device, package name, apk type and channel.
    private void openPayment() {
        // On screens that are not large, the two channel-type prefixes are checked first. After
        // that, both branches apply the same package, apk-type and channel checks. For example, a
        // large screen with a package in neither list, apkType "v4x" and channel "LT" gives
        // PaymentOneQRActivity, while any other channel gives PaymentOneQR_V2_Activity.
        // presenter.apkType and channelType must be non-null.
        Intent intent;
        Class clazz = null;
        if (DeviceUtils.isLargeScreen(this)) {
            if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                if ("LT".equals(presenter.channelType)) {
                    clazz = PaymentOneQRActivity.class;
                } else {
                    clazz = PaymentPolymerizeActivity.class;
                }
            } else if (getPackageName().contains("xxyw002")) {
                if ("LT".equals(presenter.channelType)) {
                    clazz = PaymentOneQRActivity.class;
                } else {
                    clazz = PaymentPolymerizeActivity.class;
                }
            } else {
                if (presenter.apkType.startsWith("v4")) {
                    if ("LT".equals(presenter.channelType)) {
                        clazz = PaymentOneQRActivity.class;
                    } else {
                        clazz = PaymentOneQR_V2_Activity.class;
                    }
                } else if ("jkmy".equals(presenter.apkType)) {
                    clazz = PaymentFamousDoctorActivity.class;
                } else if (presenter.channelType.contains("_by")) {
                    clazz = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(presenter.apkType)) {
                    clazz = PaymentGjb_V2_Activity.class;
                } else {
                    clazz = PaymentOneQRActivity.class;
                }
            }
        } else {
            if (presenter.channelType.startsWith("mm_10086_")) {
                clazz = MobileMActivity.class;
            } else if (presenter.channelType.startsWith("3jidi_phone_")) {
                clazz = PhonePaymentActivity.class;
            } else if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxyw001") || getPackageName().contains("xxtbkt.oppo") || getPackageName().contains("sekp") || getPackageName().contains("gsc") || getPackageName().contains("mszz") || getPackageName().contains("tbdc")) {
                if ("LT".equals(presenter.channelType)) {
                    clazz = PaymentOneQRActivity.class;
                } else {
                    clazz = PaymentPolymerizeActivity.class;
                }
            } else if (getPackageName().contains("xxyw002")) {
                if ("LT".equals(presenter.channelType)) {
                    clazz = PaymentOneQRActivity.class;
                } else {
                    clazz = PaymentPolymerizeActivity.class;
                }
            } else {
                if (presenter.apkType.startsWith("v4")) {
                    if ("LT".equals(presenter.channelType)) {
                        clazz = PaymentOneQRActivity.class;
                    } else {
                        clazz = PaymentOneQR_V2_Activity.class;
                    }
                } else if ("jkmy".equals(presenter.apkType)) {
                    clazz = PaymentFamousDoctorActivity.class;
                } else if (presenter.channelType.contains("_by")) {
                    clazz = PaymentQyktActivity.class;
                } else if ("v1_ott_gjb".equals(presenter.apkType)) {
                    clazz = PaymentGjb_V2_Activity.class;
                } else {
                    clazz = PaymentOneQRActivity.class;
                }
            }
        }
        // orderFrom joins the "fromType" preference with "userCenterPage"; "tv", for example,
        // gives "tvuserCenterPage". days is the stored int as text, "0" when unset.
        // onActivityResult only acts on request codes 0 and 1.
        intent = new Intent(this, clazz);
        intent.putExtra("apkType", presenter.apkType);
        intent.putExtra("channelType", presenter.channelType);
        intent.putExtra("JSESSIONID", authManager.getAuthority());
        intent.putExtra("packageName", (String) PreferenceUtils.get(getApplication(), "packageName", ""));
        intent.putExtra("uCode", uCode);
        intent.putExtra("orderFrom", (String) PreferenceUtils.get(this, "fromType", "") + "userCenterPage");
        intent.putExtra("entityId", "userCenterPageID");
        intent.putExtra("days", "" + PreferenceUtils.get(getApplication(), "days", 0));
        startActivityForResult(intent, AppConstants.limitDefault);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 0 checks the last section button. An OK result for request 1,
        // from the finish screens handleBack opens, finishes this screen and ends the process with
        // System.exit.
        if ((resultCode == RESULT_OK) && (requestCode == 0)) {
            sectionButtons[sectionButtons.length - 1].setChecked(true);
        } else if ((resultCode == RESULT_OK) && (requestCode == 1)) {
            finish();
            System.exit(1);
        }
    }

    /**
     * When skinId is empty or equals apkType, the default images are copied back from
     * presenter.configs and the first config's picture becomes the background. Otherwise the
     * images are rebuilt from the matching skin's navigation and index names. Both paths save the
     * background under "international_class_home_bg" and require selectedIndex to point at a built
     * section.
     */
    private void applySkin() {
        String btn_gjb_index_user = "";
        String btn_gjb_index_bg = "";
        if (TextUtils.isEmpty(skinId) || skinId.equals(apkType)) {
            for (int i = 0; i < configs.size(); i++) {
                if (i == 0) {
                    PreferenceUtils.put(getApplicationContext(), "international_class_home_bg", presenter.configs.get(0).getPicture());
                    bg_picture = presenter.configs.get(0).getPicture();
                    showViewTip(internationalIcon, bg_picture);
                }
                showViewTip(sectionButtons[i], presenter.configs.get(i).getBtn_default());
                configs.get(i).setBtn_default(presenter.configs.get(i).getBtn_default());
                configs.get(i).setBtn_current(presenter.configs.get(i).getBtn_current());
                configs.get(i).setBtn_focused(presenter.configs.get(i).getBtn_focused());
            }
            // After every button has been reset to default, the selected section is shown in its
            // current state.
            showViewTip(sectionButtons[selectedIndex], configs.get(selectedIndex).getBtn_current());
        } else {
            // Scans the whole skin list. The last entry with a matching id wins, and with no match
            // both names stay empty strings.
            List<SkinEntity> skinEntities = SkinManager.getInstance(getApplicationContext()).getSkinList();
            for (int i = 0; i < skinEntities.size(); i++) {
                if (skinId.equals(skinEntities.get(i).getId())) {
                    btn_gjb_index_user = skinEntities.get(i).getNavigation_gjb();
                    btn_gjb_index_bg = skinEntities.get(i).getIndex_gjb();
                }
            }
            for (int i = 0; i < configs.size(); i++) {
                showViewTip(sectionButtons[i], buildSkinUrl(i + 1, 1, btn_gjb_index_user));
                configs.get(i).setBtn_default(buildSkinUrl(i + 1, 1, btn_gjb_index_user));
                configs.get(i).setBtn_current(buildSkinUrl(i + 1, 2, btn_gjb_index_user));
                configs.get(i).setBtn_focused(buildSkinUrl(i + 1, 3, btn_gjb_index_user));
            }
            showViewTip(sectionButtons[selectedIndex], configs.get(selectedIndex).getBtn_current());
            bg_picture = "https://cdn.example/upload/pics/ott_v2/skin/"+apkType+"/"+btn_gjb_index_bg;
            PreferenceUtils.put(getApplicationContext(), "international_class_home_bg", "https://cdn.example/upload/pics/ott_v2/skin/" + apkType + "/" + btn_gjb_index_bg);
            showViewTip(internationalIcon, bg_picture);
        }

        // Restyles everything else after the section images, using the isVip result as it stands
        // now.
        refreshTheme();
    }

    /**
     * Reapplies VIP or plain styling to the fixed views, the course buttons and the section icons,
     * and refreshes the grid so the adapter redraws. courseButtons must already be built by
     * showCourseKinds. The icon block at the end repeats updateSectionIcons with the stored
     * isType.
     */
    private void refreshTheme() {
        lessonAdapter.notifyDataSetChanged();
        if (isVip()) {
            courseGroup.setBackgroundResource(R.drawable.activity_international_group_backgroup_vip);
            exhibitionLayout.setBackgroundResource(R.drawable.activity_international_exhibition_vip);
            dayIcon.setImageResource(R.drawable.international_day_fivemin_vip);
            topImage.setImageResource(R.drawable.international_top_vip);
            bottomImage.setImageResource(R.drawable.international_bottom_vip);
            loadImageSoft(userIcon, R.drawable.international_user_vip_false);
            showViewTip(serviceIcon, "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb_vip.png");
            loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_vip_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
        } else {
            courseGroup.setBackgroundResource(R.drawable.activity_international_group_backgroup);
            exhibitionLayout.setBackgroundResource(R.drawable.activity_international_exhibition);
            dayIcon.setImageResource(R.drawable.international_day_fivemin);
            topImage.setImageResource(R.drawable.international_top);
            bottomImage.setImageResource(R.drawable.international_bottom);
            loadImageSoft(userIcon, R.drawable.international_user_false);
            showViewTip(serviceIcon, "https://cdn.example/upload/pics/ott_v2/menu_bg/v1_ott_gjb/logo_hdkt_gjb.png");
            loadBackground("https://cdn.example/upload/pics/ott_v2/v1_ott_gjb/btn_education_center_default_gjb.png", educationButton, DiskCacheStrategy.NONE, true);
        }
        for (int i = 0; i < courseButtons.length; i++) {
            if (isVip()) {
                courseButtons[i].setBackgroundResource(R.drawable.international_radiobutton_bg_vip);
            } else {
                courseButtons[i].setBackgroundResource(R.drawable.international_radiobutton_bg);
            }
        }
        if (isVip()) {
            if (isType) {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_scratch_vip));
                if (!"LT".equals(presenter.channelType)) {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_c_vip));
                } else {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                }
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.top_image);
            } else {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_children_vip));
                articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_article_vip));
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_word_vip));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_picture_vip));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                wordIcon.setNextFocusUpId(R.id.top_image);
                pictureIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.international_iv_c);
            }
        } else {
            if (isType) {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_scratch));
                if (!"LT".equals(presenter.channelType)) {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_c));
                } else {
                    articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                }
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_expectation_false));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.top_image);
            } else {
                childrenIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_children));
                articleIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_article));
                wordIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_word));
                pictureIcon.setImageDrawable(getResources().getDrawable(R.drawable.international_picture));
                childrenIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusUpId(R.id.top_image);
                wordIcon.setNextFocusUpId(R.id.top_image);
                pictureIcon.setNextFocusUpId(R.id.top_image);
                articleIcon.setNextFocusRightId(R.id.international_iv_c);
            }
        }
    }

    public boolean isVip() {
        // True only when skinId contains "vip", authorization has not expired and the package is
        // one of the education packages. For example, a "vip" skin after a broadcast with day 0
        // gives false.
        return skinId.contains("vip") && !isAuthExpired && (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) ? true : false;
    }

    /**
     * Handles "policy" broadcasts. Type 1 switches to the skin id in the intent and restyles
     * through applySkin. Type 2 updates the auth flag from the remaining day count. Other types
     * are ignored.
     */
    class InternationalClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = -1;
            if (intent != null) {
                type = intent.getIntExtra("type", -1);
            }
            if (type == 1) {
                skinId = intent.getStringExtra("skinId");
                applySkin();
            }
            if (type == 2) {
                // Any positive day count clears the expired flag, and 0 or a missing extra sets
                // it. SkinManager is told the new flag for "v1_ott_gjb", but the views keep their
                // styling until the next restyle.
                int day = intent.getIntExtra("day", 0);
                if (day > 0) {
                    isAuthExpired = false;
                } else {
                    isAuthExpired = true;
                }
                SkinManager.getInstance(getApplicationContext()).setAuthorized("v1_ott_gjb", isAuthExpired);
            }
        }
    }

    /**
     * Joins suffix, sort and type with no separator, then adds ".png" under the skin folder for
     * apkType. For example, suffix "nav_", sort 2 and type 3 give "nav_23.png". Type 1 is the
     * default image, 2 the current image and 3 the focused image.
     */
    private String buildSkinUrl(int sort, int type, String suffix) {
        String res = null;
        res = suffix + sort + type + ".png";
        return "https://cdn.example/upload/pics/ott_v2/skin/" + apkType + "/" + res;
    }

    /**
     * Focus handler for the section button at index number. Gaining focus makes that section
     * current and requests its class list, and losing focus leaves the button in its current
     * state.
     */
    private class ConfigFocusListener implements View.OnFocusChangeListener {
        private int number;

        public ConfigFocusListener(int number) {
            this.number = number;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Recorded before anything else, so a lesson click always sees the last focused
                // section.
                lastConfigEntityId = configs.get(number).getEntityId();
                // The slide animation plays only when focus moves to a different section.
                // Returning to the same one does not replay it.
                if (position != number) {
                    rootLayout.setLayoutAnimation(slideAnimation);
                }
                position = number;
                // These two entity ids switch the icons to the scratch and c layout, and every
                // other id uses the four ordinary icons.
                if ("v1_gjb_tl_xx".equals(configs.get(number).getEntityId()) || "v1_gjb_bc".equals(configs.get(number).getEntityId())) {
                    updateSectionIcons(true);
                } else {
                    updateSectionIcons(false);
                }
                if (number < sectionButtons.length) {
                    // Each focus, even on the same section, asks the presenter for a fresh class
                    // list. The result comes back through onClassesLoaded.
                    presenter.loadClassList(configs.get(number).getEntityId());
                    if (selectedIndex != -1) {
                        showViewTip(sectionButtons[selectedIndex], configs.get(selectedIndex).getBtn_default());
                    }
                    showViewTip(sectionButtons[number], configs.get(number).getBtn_focused());
                    selectedIndex = number;
                }
            } else {
                // When the selected section loses focus, it shows its current image so the
                // selection stays visible. Other sections keep whatever image they already have.
                if (selectedIndex == number) {
                    showViewTip(sectionButtons[number], configs.get(number).getBtn_current());
                }
            }
        }
    }

    /**
     * Scratch panel views, assigned in initCardViews and used by switchSection.
     */
    private ImageView scratchBreakButton;
    private ImageView scratchImageOne;
    private ImageView scratchImageTwo;

    /**
     * If any panel is open, focus returns to the icon that opened it and all three panels are
     * hidden. Otherwise the exit flow depends on channel and package: either every tracked
     * activity is finished and MainActivity restarts, or a finish screen opens with request code
     * 1.
     */
    private void handleBack() {
        if (ordinaryLayout.getVisibility() == View.VISIBLE || cLayout.getVisibility() == View.VISIBLE || scratchLayout.getVisibility() == View.VISIBLE) {
            if (ordinaryLayout.getVisibility() == View.VISIBLE) {
                switch (sectionKey) {
                    case "song":
                        childrenIcon.requestFocus();
                        break;
                    case "word":
                        wordIcon.requestFocus();
                        break;
                    case "article":
                        articleIcon.requestFocus();
                        break;
                    case "story":
                        pictureIcon.requestFocus();
                        break;
                }
            }
            if (cLayout.getVisibility() == View.VISIBLE) {
                articleIcon.requestFocus();
            }
            if (scratchLayout.getVisibility() == View.VISIBLE) {
                childrenIcon.requestFocus();
            }
            ordinaryLayout.setVisibility(View.GONE);
            cLayout.setVisibility(View.GONE);
            scratchLayout.setVisibility(View.GONE);
        } else {
            if (presenter.channelType.contains("Hisense")) {
                if (getPackageName().endsWith("xxtbkt")) {
                    // On this path all activities in AppManager are closed first, then
                    // MainActivity is started with the channel type, apk type and package name.
                    AppManager.getInstance().finishAllActivities();
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    intent.putExtra("channelType", presenter.channelType);
                    intent.putExtra("apkType", apkType);
                    intent.putExtra("packageName", getPackageName());
                    startActivity(intent);
                    finish();
                } else {
                    // A RESULT_OK from this finish screen makes onActivityResult end the process.
                    startActivityForResult(new Intent(this, FinishActivity.class), 1);
                }
            } else {
                if (getPackageName().endsWith("xxtbkt") || getPackageName().endsWith("xxtbkt.oppo")) {
                    // The education packages use FinishNewActivity under the same request code 1,
                    // so its OK result also ends the process.
                    startActivityForResult(new Intent(this, FinishNewActivity.class), 1);
                } else {
                    startActivityForResult(new Intent(this, FinishActivity.class), 1);
                }
            }
        }
    }
}
