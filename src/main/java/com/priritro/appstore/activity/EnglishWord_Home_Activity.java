/*
 * Shows an English-vocabulary home menu of six grade buttons and a user button on a focus-driven
 * screen, plays looping background music, and can open an advertising pop-up. initViews reads the
 * launch extras, starts preparing the music in the background, then asks the HomePresenter2 for
 * either the menu or the channel data. The presenter answers through onMenuLoaded, which builds
 * the buttons from the returned Config list, or onChannelsLoaded, which may launch the pop-up
 * screen. The list field is shared by the focus and click handlers, and the two music flags let
 * the lifecycle methods cooperate with the asynchronous preparation. Pressing back opens a
 * confirmation screen, and a positive result ends the whole process.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.OttAdApkVO;
import com.priritro.appstore.presenter.HomePresenter2;
import com.priritro.appstore.utils.AppManager;

import java.util.List;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 英语单词主页
 */
public class EnglishWord_Home_Activity extends BaseOneActivity implements View.OnClickListener, View.OnFocusChangeListener,HomePresenter2.HomeCallback {
    /**
     * Menu entries from the presenter: indices 0 to 5 drive the six numbered buttons and index 6
     * drives the user button.
     */
    private List<Config> list;
    private ImageView userImage,oneImage,twoImage,threeImage,fourImage,fiveImage,sixImage,lionImage,homeBgImage,educationImage;
    /**
     * Replaced in initViews by the "pEndTime" extra, which reads as false when absent; with no
     * grade selected, true makes initViews load channels instead of the menu.
     */
    private boolean endTimeFlag = true;
    private MediaPlayer bgMusicPlayer;
    /**
     * Set only by the onPrepared callback; the lifecycle methods check it so they never start or
     * pause a player that is still preparing.
     */
    private boolean bgMusicPrepared = false;
    /**
     * Records whether the activity is paused, so a preparation that finishes in the background
     * does not start playback on a hidden screen.
     */
    private boolean bgMusicPaused = false;
    private String gradePosition = "";
    /**
     * -1 means no grade was passed; 1 to 6 choose the button that gets first focus, and 7 or more
     * is reset to 0.
     */
    private int gradeIndex = -1;
    /**
     * Read from preferences in initViews and only forwarded to the pop-up screen.
     */
    private String uCode;

    /**
     * Delegates to createPresenter5 so the base class holds a HomePresenter2; every cast of
     * presenter in this class depends on that.
     */
    @Override
    public Object createPresenter() {
        return createPresenter5();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_englishword;
    }

    /**
     * The activity serves as both the context and the HomeCallback that receives results.
     */
    public HomePresenter2 createPresenter5(){
        return new HomePresenter2(this, this);
    }


    @Override
    public void initViews() {
        AppManager.getInstance().addActivity(this);
        if (getIntent() != null)
        {
            endTimeFlag = getIntent().getBooleanExtra("pEndTime",false);
            // Falls back to an empty string when the preference is unset.
            uCode = (String) PreferenceUtils.get(EnglishWord_Home_Activity.this,"uCode","");
            gradePosition = getIntent().getStringExtra("gradePosition");

        }
        // Example: the extra "4" gives gradeIndex 4, so the menu is loaded and the fourth button
        // gets focus.
        if(!TextUtils.isEmpty(gradePosition) && !"".equals(gradePosition)){  //解析到年级编码
            gradeIndex = Integer.parseInt(gradePosition);
        }
        // Example: "8" becomes 0, which is then handled the same way as no grade.
        if(gradeIndex >= 7){
            gradeIndex = 0;
        }
        //背景音乐
        try{
            // If setDataSource or any setup step throws, the exception is only printed;
            // bgMusicPrepared stays false, so the lifecycle methods never touch this player except
            // to release it.
            bgMusicPlayer = new MediaPlayer();
            bgMusicPlayer.setDataSource("https://media.appstore.example/upload/pics/ott_3jd_v2/tbdc/url/tbdc_home_bg_music.mp3");
            bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    bgMusicPrepared = true;
                    // When onPause ran before preparation ended, playback is not started here;
                    // onResume starts it later because bgMusicPrepared is now true.
                    if (!bgMusicPaused) {
                        mp.start();
                    }
                    mp.setLooping(true);
                }
            });
            bgMusicPlayer.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
        //加载应用数据
        if(gradeIndex >= 1){
            ((HomePresenter2) presenter).loadIndexMenu();
        }else {
            // Example: with gradeIndex -1 and "pEndTime" true, only loadChannels is requested;
            // with "pEndTime" false the menu is requested instead.
            if(endTimeFlag){
                ((HomePresenter2) presenter).loadChannels();
            }else {
                ((HomePresenter2) presenter).loadIndexMenu();
            }
        }
    }

    /**
     * Called only from onMenuLoaded once the list has more than six entries, so the fixed indices
     * 0 to 6 used here and in the listeners are valid.
     */
    private void initMenuViews() {
        userImage = (ImageView) findViewById(R.id.user_image);
        oneImage = (ImageView) findViewById(R.id.one_image);
        twoImage = (ImageView) findViewById(R.id.two_image);
        threeImage = (ImageView) findViewById(R.id.three_image);
        fourImage = (ImageView) findViewById(R.id.four_image);
        fiveImage = (ImageView) findViewById(R.id.five_image);
        sixImage = (ImageView) findViewById(R.id.six_image);
        lionImage = (ImageView) findViewById(R.id.lion_image);
        homeBgImage = (ImageView) findViewById(R.id.iv_word_home_bg);
        educationImage = (ImageView) findViewById(R.id.imageview_education);
        // The package-name check here is the same one onClick uses to choose the user screen.
        if (getPackageName().contains("xxyw001"))
        {
            educationImage.setVisibility(View.VISIBLE);
        }else {
            educationImage.setVisibility(View.GONE);
        }


        // Only the seven menu buttons get focus listeners; the education image gets a click
        // listener alone, and the lion and background images get none.
        userImage.setOnFocusChangeListener(this);
        userImage.setOnClickListener(this);
        oneImage.setOnFocusChangeListener(this);
        oneImage.setOnClickListener(this);
        twoImage.setOnFocusChangeListener(this);
        twoImage.setOnClickListener(this);
        threeImage.setOnFocusChangeListener(this);
        threeImage.setOnClickListener(this);
        fourImage.setOnFocusChangeListener(this);
        fourImage.setOnClickListener(this);
        fiveImage.setOnFocusChangeListener(this);
        fiveImage.setOnClickListener(this);
        sixImage.setOnFocusChangeListener(this);
        sixImage.setOnClickListener(this);
        educationImage.setOnClickListener(this);

        if(list !=null && list.size() > 6){
            loadImageSoft(oneImage,list.get(0).getBtn_default());
            loadImageSoft(twoImage,list.get(1).getBtn_default());
            loadImageSoft(threeImage,list.get(2).getBtn_default());
            loadImageSoft(fourImage,list.get(3).getBtn_default());
            loadImageSoft(fiveImage,list.get(4).getBtn_default());
            loadImageSoft(sixImage,list.get(5).getBtn_default());
            loadImageSoft(userImage,list.get(6).getBtn_default());
            loadImageSoft(lionImage,"https://media.appstore.example/upload/pics/ott_3jd_v2/menu_bg/tbdc/lion.png");
            HomePresenter2 homePresenter = (HomePresenter2) presenter;
            // For these channel types a fixed background is shown; for all others the background
            // comes from the picture of the first menu entry.
            if(homePresenter.channelType.contains("LeTV") || "FunTV".equals(homePresenter.channelType) || homePresenter.channelType.contains("YunOS") || "Hisense".equals(homePresenter.channelType)){
                loadImageSoft(homeBgImage,"https://media.appstore.example/upload/pics/ott_3jd_v2/tbdc/url/bg_no_qr.jpg");
            }else {
                loadImageSoft(homeBgImage,list.get(0).getPicture());
            }
        }
        //设置默认焦点
        if(gradeIndex >= 1){
            // Example: gradeIndex 5 focuses fiveImage; 0 or -1 takes the else branch and focuses
            // the first button.
            if(gradeIndex == 1){
                oneImage.requestFocus();
            }else if(gradeIndex == 2){
                twoImage.requestFocus();
            }else if(gradeIndex == 3){
                threeImage.requestFocus();
            }else if(gradeIndex == 4){
                fourImage.requestFocus();
            }else if(gradeIndex == 5){
                fiveImage.requestFocus();
            }else if(gradeIndex == 6){
                sixImage.requestFocus();
            }
        }else {
            oneImage.requestFocus();
        }

    }


    /**
     * 焦点监听
     * @param v       所触发监听的对象
     * @param hasFocus    是否获取焦点
     */
    @Override
    public  void onFocusChange(View v, boolean hasFocus) {
        // Each button shows its focused image while focused and its default image otherwise. It
        // uses the same index mapping as initMenuViews.
        if(v.getId() == R.id.user_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(userImage, list.get(6).getBtn_focused());
            } else {
                loadImageWithPlaceholder(userImage, list.get(6).getBtn_default());
            }
        }
        if(v.getId() == R.id.one_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(oneImage, list.get(0).getBtn_focused());
            } else {
                loadImageWithPlaceholder(oneImage, list.get(0).getBtn_default());
            }
        }
        if(v.getId() == R.id.two_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(twoImage, list.get(1).getBtn_focused());
            } else {
                loadImageWithPlaceholder(twoImage, list.get(1).getBtn_default());
            }
        }
        if(v.getId() == R.id.three_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(threeImage, list.get(2).getBtn_focused());
            } else {
                loadImageWithPlaceholder(threeImage, list.get(2).getBtn_default());
            }
        }
        if(v.getId() == R.id.four_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(fourImage, list.get(3).getBtn_focused());
            } else {
                loadImageWithPlaceholder(fourImage, list.get(3).getBtn_default());
            }
        }
        if(v.getId() == R.id.five_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(fiveImage, list.get(4).getBtn_focused());
            } else {
                loadImageWithPlaceholder(fiveImage, list.get(4).getBtn_default());
            }
        }
        if(v.getId() == R.id.six_image && list.size() > 6){
            if (hasFocus) {
                loadImageWithPlaceholder(sixImage, list.get(5).getBtn_focused());
            } else {
                loadImageWithPlaceholder(sixImage, list.get(5).getBtn_default());
            }
        }
    }

    /**
     * 点击监听
     * @param v   所触发监听的对象
     */
    @Override
    public void onClick(View v) {
        // Matches the package-name check in initMenuViews: one branch opens
        // UserPolymerizeActivity, the other EnglishWordUserActivity.
        if(v.getId() == R.id.user_image){
            if(getPackageName().contains("xxyw001")){
                startActivity(new Intent(this,UserPolymerizeActivity.class));
            }else {
                startActivity(new Intent(this,EnglishWordUserActivity.class));
            }
        }

        // Each numbered button passes the entityId of the entry at the same index as in
        // initMenuViews, so the button order and the list order must stay aligned.
        if(v.getId() == R.id.one_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(0).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.two_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(1).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.three_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(2).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.four_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(3).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.five_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(4).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.six_image){
            Bundle bundle = new Bundle();
            bundle.putString("entityId",list.get(5).getEntityId());
            startActivity(new Intent(this,EnglishSubjectActivity.class).putExtras(bundle));
        }

        if(v.getId() == R.id.imageview_education){
            Intent intent = new Intent(this,ProvidedClassroomActivity.class);
            // Forwards the presenter's apkType and channelType so the next screen can make the
            // same channel-based choices.
            intent.putExtra("apkType",((HomePresenter2) presenter).apkType);
            intent.putExtra("channelType",((HomePresenter2) presenter).channelType);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before the check so that, if preparation is still running, onPrepared will start
        // playback when it finishes.
        bgMusicPaused = false;
        if(bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set even when the player is not yet prepared, which stops onPrepared from starting
        // playback while the screen is hidden.
        bgMusicPaused = true;
        if (bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // Pauses once more without touching bgMusicPaused, which onPause has already set in the
        // normal lifecycle order.
        if(bgMusicPlayer != null && bgMusicPrepared) {
            bgMusicPlayer.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((HomePresenter2) presenter).onDestroy();
        if(bgMusicPlayer != null) {
            bgMusicPlayer.release();
            // Nulling the field makes any later lifecycle check skip the released player.
            bgMusicPlayer = null;
        }
    }


    @Override
    public void onMenuLoaded(List<Config> list) {
        // The list is stored even when it is too short. Listeners are attached only in initMenuViews,
        // so onClick and onFocusChange, which index into this list, never run unless it had more
        // than six entries.
        this.list = list;
        if(list.size() > 6){
            initMenuViews();
        }else {
            Toast.makeText(EnglishWord_Home_Activity.this, "该页面暂时没有数据，请稍后重试!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onChannelsLoaded(String result) {
        // An empty or null result is ignored.
        if(!TextUtils.isEmpty(result)){
            try {
                JSONObject object = new JSONObject(result);
                String ad_pic = null;
                String btnPic = null;
                String ad_video = null;
                boolean adPop = false;
                // Only the presence of the "ottAdApk" key decides whether the pop-up opens;
                // without it nothing happens.
                if (object.has("ottAdApk")){

                    OttAdApkVO ottAdApkVO = JsonUtils.parseObject(object.getString("ottAdApk"),OttAdApkVO.class);
                    ad_pic = ottAdApkVO.getAd_picture();
                    btnPic = ottAdApkVO.getButton01_pic();
                    ad_video = ottAdApkVO.getAd_video();
                    adPop = true;
                }
                if(adPop){
                    Intent intent = new Intent(this,ActivityActivityPop.class);
                    intent.putExtra("adPic",ad_pic);
                    intent.putExtra("btnPic",btnPic);
                    // The video URL goes under the key "adVieo", spelled exactly as here, which
                    // the receiving screen must read by the same name.
                    intent.putExtra("adVieo",ad_video);
                    intent.putExtra("uCode",uCode);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // Malformed JSON is printed and ignored, so no pop-up is shown.
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出应用
     */
    @Override
    public void onBackPressed() {
        // Back does not close this screen directly; it opens FinishActivity with request code 1
        // and waits for its answer.
        Intent intent = new Intent(this,FinishActivity.class);
        startActivityForResult(intent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1 ends the app: the activity finishes and System.exit stops
        // the process; any other result leaves the home screen open.
        if (resultCode == RESULT_OK && requestCode == 1 ){
            this.finish();
            System.exit(1);
        }

    }
}
