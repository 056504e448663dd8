/*
 * Runs a user screen whose row of image buttons (user, skin, back, history) sits over a background
 * image and above a content frame, where the fragment shown changes as focus moves between
 * buttons. onCreate registers a local broadcast receiver, builds the fragments, then binds the
 * views. initViews reads authorization and the background from the launching intent and the skin
 * id from SkinManager, then uses isVip to pick VIP or regular artwork. Each focus change redraws
 * the buttons, may swap the fragment through showFragment, and broadcasts the new focus state.
 * StateReceiver updates the skin and authorization fields that isVip and refreshSkin read.
 */
package com.priritro.appstore.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.fragment.InternationalHistoryFragment;
import com.priritro.appstore.activity.fragment.UserCenterFragment2;
import com.priritro.appstore.activity.fragment.UserCenterFragment4;
import com.priritro.appstore.manager.callback.OnSkinCallback;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.SkinEntity;
import com.priritro.appstore.utils.SkinManager;
import com.priritro.payment.manager.broadcast.LocalBroadcaster;

import org.json.JSONException;
import org.json.JSONObject;

public class InternationalClassUserActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Starts as a placeholder Fragment that is never added, so the first showFragment call has a
     * non-null fragment to hide.
     */
    private Fragment currentFragment = new Fragment();
    private StateReceiver stateReceiver;
    /**
     * True while one of the four buttons holds focus; notifyFocusState sends this value to
     * listeners.
     */
    private boolean isFocus;
    public String apkType;
    private FragmentManager fragmentManager;
    private UserCenterFragment2 userCenterFragment;
    private UserCenterFragment4 gridFragment, skinFragment;
    private InternationalHistoryFragment historyFragment;

    private ImageView userImage, backImage, historyImage, userBgView, messageBgView, skinImage;
    private FrameLayout contentLayout;
    /**
     * Skin id from SkinManager. isVip calls contains on it, so it must be set before the first
     * isVip call.
     */
    private String userLevel;
    private String bg_picture, indexBg;

    /**
     * Set from the "isAuth" extra or by a type-2 broadcast. Once true, isVip returns false.
     */
    public boolean isAuthorized = false;
    private Intent intent;
    private FragmentTransaction addTransaction, showTransaction;

    private OnSkinCallback userManager;
    private SkinEntity skinEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_international_class_user);
        stateReceiver = new StateReceiver();
        // Registered under "policy" and unregistered in onDestroy, so broadcasts reach
        // StateReceiver only while the activity lives.
        LocalBroadcaster.getInstance().registerReceiver(this, stateReceiver, "policy");
        // Fragments must exist before initViews, because initViews requests focus on userImage,
        // which can fire onFocusChange and call showFragment with gridFragment or
        // userCenterFragment.
        initFragments();
        initViews();
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        gridFragment = new UserCenterFragment4();
        // The same fragment class as gridFragment, told apart only by the "type" argument "1".
        skinFragment = new UserCenterFragment4();
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        skinFragment.setArguments(bundle);
        userCenterFragment = new UserCenterFragment2();
    }

    private void initViews() {
        // This single Intent is reused by notifyFocusState for every focus broadcast.
        intent = new Intent();
        if (getIntent() != null) {
            isAuthorized = getIntent().getBooleanExtra("isAuth", false);
            bg_picture = getIntent().getStringExtra("bg");
        }

        userLevel = SkinManager.getInstance(getApplicationContext()).getSkinId();
        skinEntity = SkinManager.getInstance(getApplicationContext()).getSkinById(userLevel);
        if (skinEntity != null) {
            // indexBg names the skin's index background. refreshSkin appends it to the VIP
            // background URL.
            indexBg = skinEntity.getIndex_gjb();
        }
        apkType = (String) PreferenceUtils.get(this, "apk_type_all", "");
        // An intent-supplied background wins. The stored home background is used only when the
        // extra is missing or empty.
        if (TextUtils.isEmpty(bg_picture)) {
            bg_picture = (String) PreferenceUtils.get(getApplicationContext(), "international_class_home_bg", "");
        }

        userBgView = (ImageView) findViewById(R.id.international_user_bg);
        userImage = (ImageView) findViewById(R.id.iv_international_user);
        backImage = (ImageView) findViewById(R.id.iv_international_user_back);
        historyImage = (ImageView) findViewById(R.id.iv_international_user_history);
        historyImage.setVisibility(View.GONE);
        contentLayout = (FrameLayout) findViewById(R.id.fl_international_user_layout);
        messageBgView = (ImageView) findViewById(R.id.view_user_message_new_bg);
        skinImage = (ImageView) findViewById(R.id.iv_international_skin);
        // The skin button appears only when the package name ends with or contains these markers.
        // The same test picks the fragment in onFocusChange and addFragment.
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            skinImage.setVisibility(View.VISIBLE);
        } else {
            skinImage.setVisibility(View.GONE);
        }
        if (isVip()) {
            loadImageAnimatedCached(userImage, R.drawable.btn_international_user_default_vip);
            loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_default_vip);
            loadImageNoCache(backImage, R.drawable.btn_international_user_back_default_vip);
            loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
            // Derives the VIP background from the normal one by inserting "_user_tv" before the
            // extension. For example, "pics/bg.jpg" gives suffix "jpg", then "pics/bg" plus
            // "_user_tv.jpg".
            String suffix = bg_picture.substring(bg_picture.lastIndexOf(".") + 1, bg_picture.length());
            String backgroundUrl = bg_picture.replace("." + suffix, "") + "_user_tv." + suffix;
            loadImageNoCache(userBgView, backgroundUrl);
            // VIP artwork hides the message background; refreshSkin shows it again for the regular
            // skin.
            messageBgView.setVisibility(View.INVISIBLE);
        } else {
            loadImageAnimatedCached(userImage, R.drawable.btn_international_user_default);
            loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_default);
            loadImageNoCache(backImage, R.drawable.btn_international_user_back_default);
            loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
            loadImageNoCache(userBgView, bg_picture);
        }

        userImage.setOnFocusChangeListener(this);
        skinImage.setOnFocusChangeListener(this);
        backImage.setOnFocusChangeListener(this);
        historyImage.setOnFocusChangeListener(this);
        backImage.setOnClickListener(this);
        // Sets where focus goes from the user button into the content fragment. For the
        // UserCenterFragment2 case, onFocusChange later retargets it to that fragment's grid.
        userImage.setNextFocusDownId(R.id.iv_fragment_user_message_new_login);
        historyImage.setNextFocusDownId(R.id.iv_english_btn);
        // Requesting focus here triggers onFocusChange for userImage at once, so the first
        // fragment is shown and a focus broadcast is sent during onCreate.
        userImage.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_international_user_back) {
            finish();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.iv_international_user) {
            if (hasFocus) {
                isFocus = true;
                if (isVip()) {
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_focus_vip);
                    loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_default_vip);
                } else {
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_focus);
                    loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_default);
                }
                if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
                    // With the skin-button markers, the user button shows the grid fragment;
                    // otherwise it shows UserCenterFragment2.
                    showFragment(gridFragment);
                } else {
                    showFragment(userCenterFragment);
                    userImage.setNextFocusDownId(R.id.gv_user_message_new_gridview);
                }
            } else {
                isFocus = false;
                if (isVip()) {
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_current_vip);
                } else {
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_current);
                }
            }
        } else if (v.getId() == R.id.iv_international_user_back) {
            if (hasFocus) {
                isFocus = true;
                if (isVip()) {
                    loadImageAnimatedCached(backImage, R.drawable.btn_international_user_back_focus_vip);
                } else {
                    loadImageAnimatedCached(backImage, R.drawable.btn_international_user_back_focus);
                }
            } else {
                isFocus = false;
                if (isVip()) {
                    loadImageAnimatedCached(backImage, R.drawable.btn_international_user_back_default_vip);
                } else {
                    loadImageAnimatedCached(backImage, R.drawable.btn_international_user_back_default);
                }
            }
        } else if (v.getId() == R.id.iv_international_user_history) {
            if (hasFocus) {
                isFocus = true;
                loadImageNoCache(historyImage, R.drawable.btn_international_user_history_focus);
                loadImageNoCache(userImage, R.drawable.btn_international_user_default);
                // The first time history takes focus, addHistoryFragment creates and adds its
                // fragment; later focus shows the fragment already added.
                if (historyFragment != null && historyFragment.isAdded()) {
                    showTransaction.show(historyFragment).commit();
                } else {
                    addHistoryFragment();
                }
            } else {
                isFocus = false;
                loadImageNoCache(historyImage, R.drawable.btn_international_user_history_current);
            }
        } else if (v.getId() == R.id.iv_international_skin) {
            if (hasFocus) {
                isFocus = true;
                if (isVip()) {
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_focus_vip);
                    loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_default_vip);
                } else {
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_focus);
                    loadImageAnimatedCached(historyImage, R.drawable.btn_international_user_history_default);
                    loadImageAnimatedCached(userImage, R.drawable.btn_international_user_default);
                }
                // Swapping to skinFragment hides whichever fragment was current, as tracked by
                // currentFragment.
                showFragment(skinFragment);

            } else {
                isFocus = false;
                if (isVip()) {
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_current_vip);
                } else {
                    loadImageAnimatedCached(skinImage, R.drawable.btn_international_skin_current);
                }
            }
        }

        // Runs for every focus gain or loss on the four buttons, after isFocus has been updated
        // above.
        notifyFocusState();
    }

    /**
     * Builds a new fragment and adds it to the content frame. Type 1 gives a grid fragment and
     * type 2 a skin fragment, but only under the skin-button package markers; other packages
     * always get a UserCenterFragment2, whatever the type. The new instance replaces the matching
     * field.
     */
    private void addFragment(int type) {
        addTransaction = getSupportFragmentManager().beginTransaction();
        if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
            if (type == 1) {
                gridFragment = new UserCenterFragment4();
                addTransaction.add(R.id.fl_international_user_content_layout, gridFragment).commitAllowingStateLoss();
            } else if (type == 2) {
                skinFragment = new UserCenterFragment4();
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                skinFragment.setArguments(bundle);
                addTransaction.add(R.id.fl_international_user_content_layout, skinFragment).commitAllowingStateLoss();
            }
        } else {
            userCenterFragment = new UserCenterFragment2();
            addTransaction.add(R.id.fl_international_user_content_layout, userCenterFragment).commitAllowingStateLoss();
        }

    }

    /**
     * Keeps the transaction in showTransaction and the fragment in historyFragment, which the
     * history branch of onFocusChange reads later.
     */
    private void addHistoryFragment() {
        showTransaction = getSupportFragmentManager().beginTransaction();
        historyFragment = new InternationalHistoryFragment();
        showTransaction.add(R.id.fl_international_user_content_layout, historyFragment).commit();

    }

    /**
     * Sends the "hasFocuable" action with an "isFocus" extra so other components can follow
     * whether a button here has focus. Nothing is sent before initViews creates the intent.
     */
    private void notifyFocusState() {
        if (intent != null) {
            intent.setAction("hasFocuable");
            intent.putExtra("isFocus", isFocus);
            LocalBroadcaster.getInstance().sendBroadcast(this, intent);
        }
    }

    /**
     * 显示Fragment
     */
    private void showFragment(Fragment fragment) {
        // Skips fragment work once the activity is gone. isDestroyed exists only from API 17, so
        // older devices fall back to isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? isDestroyed() : isFinishing()) {
            return;
        }
        // Asking again for the fragment already shown does nothing. Otherwise the current one is
        // hidden, and the target is added on first use or shown if already added.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.hide(currentFragment);
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // commitAllowingStateLoss lets a focus change after the state is saved commit
                // without throwing, at the cost of the transaction possibly not being restored.
                transaction.add(R.id.fl_international_user_content_layout, fragment).show(fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stateReceiver != null) {
            LocalBroadcaster.getInstance().unregisterReceiver(this, stateReceiver);
        }
    }

    /**
     * Handles the "policy" broadcasts. Type 1 switches to the skin named by "skinId" and redraws.
     * Type 2 with a positive "day" marks the user as authorized. Any other type, or a missing one
     * (read as -1), is ignored.
     */
    class StateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int responseCode = -1;
            if (intent != null) {
                responseCode = intent.getIntExtra("type", -1);
            }
            if (responseCode == 1) {
                userLevel = intent.getStringExtra("skinId");
                // If the new id has no skin entity, indexBg keeps its previous value and
                // refreshSkin still runs.
                skinEntity = SkinManager.getInstance(getApplicationContext()).getSkinById(userLevel);
                if (skinEntity != null) {
                    indexBg = skinEntity.getIndex_gjb();
                }
                refreshSkin();
            }
            if (responseCode == 2) {
                int state = intent.getIntExtra("day", 0);
                if (state > 0) {
                    // No redraw happens here; the authorization takes effect on the next isVip
                    // call, such as the next focus change or skin refresh.
                    isAuthorized = true;
                }
            }
        }
    }

    /**
     * Redraws every button and the background for the current skin without focus animation. The
     * VIP path hides the message background; the regular path reloads the stored home background
     * and shows the message background.
     */
    private void refreshSkin() {
        if (isVip()) {
            // The VIP background URL is built from the apk type and the index background of the
            // current skin.
            bg_picture = "https://static.example/upload/pics/ott_v2/skin/" + apkType + "/" + indexBg;
            loadImageNoCache(userImage, R.drawable.btn_international_user_default_vip);
            loadImageNoCache(skinImage, R.drawable.btn_international_skin_current_vip);
            loadImageNoCache(backImage, R.drawable.btn_international_user_back_default_vip);
            loadImageNoCache(historyImage, R.drawable.btn_international_user_history_default);
            loadImageNoCache(userBgView, bg_picture);
            messageBgView.setVisibility(View.INVISIBLE);
        } else {
            bg_picture = (String) PreferenceUtils.get(this, "international_class_home_bg", "");
            loadImageNoCache(userImage, R.drawable.btn_international_user_default);
            loadImageNoCache(skinImage, R.drawable.btn_international_skin_current);
            loadImageNoCache(backImage, R.drawable.btn_international_user_back_default);
            loadImageNoCache(historyImage, R.drawable.btn_international_user_history_default);
            loadImageNoCache(userBgView, bg_picture);
            messageBgView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The VIP skin is only used by xxtbkt builds whose user is not yet authorized.
     */
    private boolean isVip() {
        // For example, a skin id containing "vip" on a matching package gives true until a type-2
        // broadcast or the "isAuth" extra sets isAuthorized.
        if (userLevel.contains("vip") && !isAuthorized) {
            if (getPackageName().endsWith("xxtbkt") || getPackageName().contains("xxtbkt.oppo")) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 99 is handled. A missing "code" extra counts as 1, so such a result is
        // still parsed.
        if (resultCode == 99) {
            int code = data.getIntExtra("code", 1);
            if (code == 0 || code == 1) {
                String message = data.getStringExtra("userinfo");
                handleUserInfo(message);
            }

        }
    }

    /**
     * Empty input is ignored and malformed JSON is only logged. A "phone" field goes to the
     * callback set through setUserManager, which must be registered before such a result arrives.
     */
    private void handleUserInfo(String infoString) {
        try {
            if (TextUtils.isEmpty(infoString)) {
                return;
            }
            JSONObject object = new JSONObject(infoString);
            if (object.has("phone")) {
                String phone = object.optString("phone");
                userManager.onTextChange(phone);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }



    /**
     * Supplies the callback that handleUserInfo uses to pass on the phone number from a returned
     * user-info result.
     */
    public void setUserManager(OnSkinCallback onSkinCallback) {
        this.userManager = onSkinCallback;
    }
}
