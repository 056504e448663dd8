/*
 * Runs a lottery wheel screen. On start it fetches the user's draw counts and shows the remaining
 * one, and it lets the user open the rules, buy more draws or spin. Network calls run on worker
 * threads and report back through handler on the main thread: message 1 carries count info, 3 a
 * draw result, and 2 means the animation has ended. A spin opens a waiting dialog, requests a draw
 * and plays the returned GIF once. After the GIF's total frame time it closes the dialog and shows
 * either a toast or a winning dialog, and returning from payment with result code 1 reloads the
 * counts.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PhonePaymentActivity;

import org.json.JSONObject;

public class TurnActivity extends BaseActivity{
    /**
     * Fixed activity id sent with both the game-info and the lottery requests and passed to the
     * winning dialog.
     */
    public static final String ACTIVITY_ID = "20180523001";

    private LinearLayout bgLayout;
    private ImageView ruleButton,getNumButton,pointerImage;
    private TextView lotteryNumText;

    private String apkType;
    private String channelType; //渠道类型
    /**
     * Never changed in this class, so the focus-up id computed from it stays 2184.
     */
    private int position = 0;
    private String dynamicPicUrl,staticPicUrl; //动态、静态图片地址
    /**
     * Set by parseLotteryResult and read by message 2 when the animation ends; a prizeLevel of "6"
     * leads to the no-prize toast instead of the winning dialog.
     */
    private String prizeLevel;
    /**
     * Taken from the info response and forwarded to the winning dialog.
     */
    private String start_time;

    /**
     * isFree is only forwarded to the no-draws dialog; lotteryRemainNum decides whether a pointer
     * click draws or opens that dialog.
     */
    private boolean isFree = false;
    private Integer lotteryTotalNum = 0;      //总数
    private Integer lotteryRemainNum = 0;  //剩余数
    private Integer activityListId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_turn);
        apkType = (String) PreferenceUtils.get(this, "apk_type", "");
        channelType = (String) PreferenceUtils.get(this,"channel_type","");


        bgLayout = (LinearLayout) findViewById(R.id.fragment_turn_llayout_bg);
        //适配背景图片
        int width = (int) PreferenceUtils.get(this,"tv_width",1280);
        int height = (int) PreferenceUtils.get(this,"tv_height",720);
        if (width>=2048&&height>=1536){
            //专门为pyd_v2做的背景图片
            if (TextUtils.equals("pyd_v2", apkType)){
                bgLayout.setBackgroundResource(R.drawable.turn_bg_2048x1536_pyd_v2);
            }else {
                bgLayout.setBackgroundResource(R.drawable.turn_bg_2048x1536);
            }
        }


        lotteryNumText = (TextView) findViewById(R.id.tv_turn_lottery_num);
        ruleButton = (ImageView) findViewById(R.id.iv_turn_rule_btn);
        getNumButton  = (ImageView) findViewById(R.id.iv_turn_get_num_btn);
        pointerImage = (ImageView) findViewById(R.id.iv_pointer_image);

        // The pointer gets a fixed size from dimension resources before Glide loads into it.
        int h = (int) getResources().getDimension(R.dimen.h_297);
        int w = (int) getResources().getDimension(R.dimen.w_292);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(w,h);
        pointerImage.setLayoutParams(linearParams);
        Glide.with(this)
                .load(R.drawable.turn_pointer_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(pointerImage);

        // With position 0, the up-focus target id for all three views is 2184.
        ruleButton.setNextFocusUpId(position + 2184);
        getNumButton.setNextFocusUpId(position+2184);
        pointerImage.setNextFocusUpId(position + 2184);

        // Each view gets its own listener instance, and onClick branches on the view id.
        ruleButton.setOnClickListener(new TurnClickListener());
        getNumButton.setOnClickListener(new TurnClickListener());
        pointerImage.setOnClickListener(new TurnClickListener());

        // Focus swaps between the default and the focused pointer drawable; a click with no draws
        // left also restores the default one.
        pointerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    Glide.with(TurnActivity.this)
                            .load(R.drawable.turn_pointer_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(pointerImage);
                }else{
                    Glide.with(TurnActivity.this)
                            .load(R.drawable.turn_pointer_default_focus)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(pointerImage);
                }
            }
        });

        // Initial count fetch; the result arrives as message 1.
        loadTurnInfo();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase started by the get-more button uses this request code. Result code 1
        // starts a fresh count fetch, and any other code leaves the counts as they are.
        if (requestCode == AppConstants.limitDefault) {
            //购次返回
            if (resultCode ==  1)
                loadTurnInfo();
        }
    }

    public class TurnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_turn_rule_btn){
                Intent intent = new Intent(TurnActivity.this,TurnDialogActivity.class);
                intent.putExtra("pageType","rule");
                startActivity(intent);
            }else if (v.getId() == R.id.iv_turn_get_num_btn){
                // Payment screen choice: large screens use the QR screens, the V2 one when apkType
                // is exactly "xxtbkt". Other screens use PhonePaymentActivity when channelType
                // starts with "3jidi_phone_", otherwise the same QR choice; for example a small
                // screen with channelType "3jidi_phone_a" gets PhonePaymentActivity.
                Class cls = DeviceUtils.isLargeScreen(TurnActivity.this) ?
                            (TextUtils.equals("xxtbkt",apkType) ?  PaymentOneQR_V2_Activity.class : PaymentOneQRActivity.class)
                            : channelType.startsWith("3jidi_phone_") ? PhonePaymentActivity.class : (TextUtils.equals("xxtbkt",apkType) ?  PaymentOneQR_V2_Activity.class : PaymentOneQRActivity.class) ;
                Intent paymentIntent = new Intent(TurnActivity.this, cls);
                paymentIntent.putExtra("apkType",apkType);
                paymentIntent.putExtra("channelType",channelType);
                paymentIntent.putExtra("JSESSIONID", appManager.getAuthority());
                paymentIntent.putExtra("packageName",(String) PreferenceUtils.get(TurnActivity.this,"packageName",""));
                // orderFrom is the stored fromType with "TurnAD" appended; days is the stored
                // value turned into a string, "0" when none is stored.
                paymentIntent.putExtra("orderFrom",(String) PreferenceUtils.get(TurnActivity.this,"fromType","")+"TurnAD");
                paymentIntent.putExtra("entityId","TurnID");
                paymentIntent.putExtra("days",""+PreferenceUtils.get(TurnActivity.this,"days",0));
                paymentIntent.putExtra("isOpenPayment",true);
                // Started for a result so that onActivityResult can refresh the counts.
                startActivityForResult(paymentIntent,AppConstants.limitDefault);
            }else if (v.getId() == R.id.iv_pointer_image){
                // The boxed count is unboxed for this test; zero opens the no-draws dialog with
                // isFree instead of drawing.
                if (lotteryRemainNum == 0){
                    Glide.with(TurnActivity.this)
                            .load(R.drawable.turn_pointer_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(pointerImage);

                    Intent intent = new Intent(TurnActivity.this,TurnDialogActivity.class);
                    intent.putExtra("isFree",isFree);
                    intent.putExtra("pageType","null_num");
                    startActivity(intent);
                }else{
                    // The waiting dialog is started before the draw request, so message 2 or
                    // closeWaitingDialog can later finish it through
                    // TurnDialogActivity.currentActivity.
                    Intent intent = new Intent(TurnActivity.this,TurnDialogActivity.class);
                    intent.putExtra("pageType","click");
                    startActivity(intent);
                    drawLottery();
                }
            }
        }
    }

    /**
     * Created on the main thread during construction, so all cases run there and may touch views;
     * worker threads post 1 and 3, and the Glide listener posts 2.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    String turnInfo = (String) msg.obj;
                    parseTurnInfo(turnInfo);
                    break;
                case 2:
                    // Message 2 marks the end of the animation or a failed GIF load. It re-enables
                    // the pointer that parseLotteryResult disabled and closes the waiting dialog
                    // before showing the outcome.
                    pointerImage.setClickable(true);
                    TurnDialogActivity.currentActivity.finish();
                    if (TextUtils.equals("6",prizeLevel))
                        Toast.makeText(TurnActivity.this,"抱歉，未中奖，再接再厉！",Toast.LENGTH_LONG).show();
                    else{
                        Intent intent = new Intent(TurnActivity.this,TurnDialogActivity.class);
                        intent.putExtra("pageType","winning");
                        intent.putExtra("prize_level",prizeLevel);
                        intent.putExtra("prize_img_url",staticPicUrl);
                        intent.putExtra("start_time",start_time);
                        intent.putExtra("activityId",ACTIVITY_ID);
                        intent.putExtra("activityListId",activityListId);
                        startActivity(intent);
                    }
                    break;
                case 3:
                    String lotteryResult = (String) msg.obj;
                    parseLotteryResult(lotteryResult);
                    break;
            }
        }
    };

    //获取初始信息
    public void loadTurnInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; handler receives the raw string as message 1,
                // possibly null or empty.
                String result = OttApi.fetchGameData(ACTIVITY_ID,apkType,appManager.getAuthority());
                handler.sendMessage(handler.obtainMessage(1,result));
            }
        }).start();
    }
    public void parseTurnInfo(String data){
        // Empty data leaves the counts and the label unchanged. Each key is optional, so a partial
        // response updates only the fields it contains, and a parse error is logged with nothing
        // after it changed.
        if (TextUtils.isEmpty(data)) return;
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("isFree"))
                isFree = jsonObject.getBoolean("isFree");
            if (jsonObject.has("lotteryTotalNum"))
                lotteryTotalNum = jsonObject.getInt("lotteryTotalNum");
            if (jsonObject.has("lotteryRemainNum"))
                lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
            if (jsonObject.has("start_time"))
                start_time = jsonObject.getString("start_time");
            // Shows the remaining count, which is 0 until a response sets it.
            lotteryNumText.setText(""+lotteryRemainNum);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void drawLottery(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result goes back as message 3, where an empty response only closes the
                // waiting dialog.
                String result = OttApi.fetchLottery(ACTIVITY_ID,apkType,appManager.getAuthority());
                handler.sendMessage(handler.obtainMessage(3,result));
            }
        }).start();
    }

    /**
     * Undoes the spin state when no animation will run: the pointer is re-enabled and the waiting
     * dialog closed, and no outcome is shown.
     */
    private void closeWaitingDialog(){
        pointerImage.setClickable(true);
        TurnDialogActivity.currentActivity.finish();
    }

    public void parseLotteryResult(String data){
        // An empty draw response shows no result at all; only the waiting dialog is closed.
        if (TextUtils.isEmpty(data)) {
            closeWaitingDialog();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Unlike parseTurnInfo, every key here is required; a missing one throws, is logged,
            // closes the waiting dialog, and the fields after it keep their old values.
            lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
            lotteryNumText.setText(""+lotteryRemainNum);
            prizeLevel = jsonObject.getString("prize_level");
            activityListId = jsonObject.getInt("activityListId");
            dynamicPicUrl = jsonObject.getString("dynamic_pic");
            staticPicUrl = jsonObject.getString("static_pic");

            // Set before the animation loads; it is made clickable again only when message 2 runs,
            // which is also posted at once if the GIF fails to load.
            pointerImage.setClickable(false);
            Glide.with(this)
                    .load(dynamicPicUrl)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // A failed load still posts message 2 at once, so the outcome is shown
                            // and the pointer re-enabled without the animation.
                            handler.sendEmptyMessage(2);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(GlideDrawable bitMap, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            GifDrawable drawable = (GifDrawable) bitMap;
                            GifDecoder decoder = drawable.getDecoder();
                            // 累加所有帧的时长，动画播放完后再显示结果
                            Integer duration = 0;
                            // For example, three frames with delays of 80, 80 and 140 ms post
                            // message 2 after 300 ms, so the outcome appears as the single loop
                            // ends.
                            for (int i=0;i<drawable.getFrameCount();i++){
                                duration += decoder.getDelay(i);
                            }
                            handler.sendEmptyMessageDelayed(2,duration);
                            return false;
                        }
                    })
                    .into(new GlideDrawableImageViewTarget(pointerImage,1));
        }catch (Exception e){
            // Any parse or load-setup error is logged and the spin state undone, so the pointer
            // does not stay unclickable.
            e.printStackTrace();
            closeWaitingDialog();
        }
    }
}
