/*
 * Redeems a code typed by the user. A six-character code is looked up on a worker thread, and the
 * JSON reply is posted to the handler as message 100, which swaps the code panel for a prize
 * panel. Prize type 1 leads to a payment screen. Type 2 asks for a phone number and posts the
 * redemption as message 200. One fixed code instead opens a trial panel whose buttons, once the
 * "bind" preference is true, request a trial (message 300) or open payment, and otherwise open
 * registration. Worker threads only call OttApi and post the raw string, and every view change
 * happens in handleMessage.
 */
package com.priritro.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.constants.AppConstants;
import com.priritro.api.request.OttApi;
import com.priritro.appstore.R;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Card;
import com.priritro.payment.util.DeviceUtils;
import com.priritro.payment.activity.PaymentFamousDoctorActivity;
import com.priritro.payment.activity.PaymentGjb_V2_Activity;
import com.priritro.payment.activity.PaymentOneQRActivity;
import com.priritro.payment.activity.PaymentOneQR_V2_Activity;
import com.priritro.payment.activity.PaymentPolymerizeActivity;
import com.priritro.payment.activity.PaymentQyktActivity;
import com.priritro.payment.activity.PhonePaymentActivity;
import com.priritro.payment.activity.UserRegisterNewActivity;

import net.tsz.afinal.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View references are bound once in onCreate. The other fields are request state shared by the
 * click handlers, the worker threads and the handler.
 */
public class ExchangeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private RelativeLayout addCodeLayout;
    private ImageView commitButton;
    private EditText codeEdit;
    private RelativeLayout addPhoneLayout;
    private LinearLayout phoneLayout;
    private LinearLayout couponLayout;
    private EditText phoneEdit;
    private ImageView obtainButton;
    private ImageView gifAd;
    /**
     * Trimmed text of the code field, reset on every commit click and read later by the lookup,
     * redemption and payment threads.
     */
    private String cardCode;
    /**
     * Set only when a message-100 reply arrives, and null if that reply fails to parse; the obtain
     * click reads its card list.
     */
    private Card card;
    private ImageView prizeImage;
    private TextView prizeName;
    private TextView picText;
    /**
     * Read from the phone field only when the phone panel is visible; otherwise it keeps its last
     * value, or null.
     */
    private String phoneNum;
    private String apkType;
    private String channelType;
    /**
     * Filled from the card only on the type-1 prize path and forwarded to the payment screen as
     * the "privilege" extra.
     */
    private String privilege;
    private RelativeLayout experienceLayout;
    private RelativeLayout bgLayout;
    private ImageView imageButton;
    private ImageView orderButton;
    private TextView originalPrice;
    /**
     * Comes from the "days" preference with a default of 0, and is sent to payment as a string
     * such as "0".
     */
    private int days;
    private boolean bound=false;
    /**
     * Serves both as the request code for registration and as the "number" extra passed to
     * startPayment.
     */
    private static final int REQUEST_REGISTER = 0;
    private LinearLayout trialLayout;
    private LinearLayout errorLayout;
    private String phone;
    private String uniqueStr;
    private String deviceName;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * Message codes are 100 for lookup, 200 for redemption and 300 for trial, and obj always holds
     * the raw response string.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A reply that does not parse gives a null card and a fixed toast. A parsed reply
            // whose result code is anything but "0000" shows the server's own message.
            if(msg.what==100){
                String response=(String)msg.obj;
                card= JsonUtils.parseObject(response, Card.class);
                if(card==null){
                    Toast.makeText(ExchangeActivity.this, "兑换码不存在", Toast.LENGTH_LONG).show();
                }else if(!"0000".equals(card.getResultCode())){
                    Toast.makeText(ExchangeActivity.this, card.getResultMsg(), Toast.LENGTH_LONG).show();
                }else{
                    addCodeLayout.setVisibility(View.GONE);
                    addPhoneLayout.setVisibility(View.VISIBLE);
                    couponLayout.setVisibility(View.GONE);
                    // The prize picture is loaded only when its URL is non-empty; otherwise the
                    // image view keeps whatever it showed before.
                    if(!TextUtils.isEmpty(card.getCardList().getPrize_pic())){
                        displayBitmap(prizeImage,card.getCardList().getPrize_pic());
                    }
                    prizeName.setText(card.getCardList().getPrize_name());
                    // Focus moves to the control the user needs next. A prize type other than 1 or
                    // 2 leaves the coupon panel hidden and the phone panel as it was.
                    if(card.getCardList().getPrize_type()==1){
                        couponLayout.setVisibility(View.VISIBLE);
                        phoneLayout.setVisibility(View.GONE);
                        obtainButton.requestFocus();
                    }else if(card.getCardList().getPrize_type()==2){
                        couponLayout.setVisibility(View.GONE);
                        phoneLayout.setVisibility(View.VISIBLE);
                        phoneEdit.requestFocus();
                    }
                }
            }else if(msg.what==200){
                String response=(String)msg.obj;
                // This local shadows the field, so the card from the lookup is kept. Success here
                // needs the response to parse to a Card whose result code is "0000".
                Card card= JsonUtils.parseObject(response, Card.class);
                if(card==null){
                    Toast.makeText(ExchangeActivity.this, "领取失败", Toast.LENGTH_LONG).show();
                }else if(!"0000".equals(card.getResultCode())){
                    Toast.makeText(ExchangeActivity.this, card.getResultMsg(), Toast.LENGTH_LONG).show();
                }else{
                    // Only a "0000" result ends the screen; both failure branches leave it open so
                    // the user can retry.
                    Toast.makeText(ExchangeActivity.this, "领取成功", Toast.LENGTH_LONG).show();
                    ExchangeActivity.this.finish();
                }
            }else if(msg.what==300){
                String result= (String) msg.obj;
                // Guards against an empty reply and a literal "null" text. msg.obj is the same
                // string as result, so the second test checks the same value.
                if(!TextUtils.isEmpty(result)&&!"null".equals(msg.obj)){
                    JSONObject object=null;
                    try {
                        object=new JSONObject(result);
                        String code=object.optString("code");
                        // "200" closes the screen, and "201" or "202" replace the trial panel with
                        // the error panel. Any other code, or a JSONException, changes nothing
                        // visible.
                        if("200".equals(code)){
                            Toast.makeText(ExchangeActivity.this,object.optString("msg"),Toast.LENGTH_SHORT).show();
                            ExchangeActivity.this.finish();
                        }else if("201".equals(code)||"202".equals(code)){
                            Toast.makeText(ExchangeActivity.this,object.optString("msg"),Toast.LENGTH_SHORT).show();
                            trialLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Each call starts its own thread, so two quick commit clicks send two lookups and the later
     * reply overwrites card.
     */
    public void queryCard(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response= OttApi.fetchPointCard(cardCode,appManager.getAuthority());
                handler.obtainMessage(100,response).sendToTarget();
            }
        }).start();
    }
    /**
     * Sends the cardCode and phoneNum held at the moment the thread runs; phoneNum is null if the
     * phone panel was never shown.
     */
    public void obtainPrize(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response=OttApi.updatePointCard(cardCode,phoneNum,appManager.getAuthority());
                handler.obtainMessage(200,response).sendToTarget();
            }
        }).start();
    }

    /**
     * Uses only values set in onCreate, so it does not depend on any earlier lookup.
     */
    public void requestTrial() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = OttApi.fetchExperienceInfo(uniqueStr, phone,deviceName,channelType,apkType);
                handler.obtainMessage(300, result).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        backButton= (ImageView) findViewById(R.id.iv_exchange_activity_back);
        addCodeLayout= (RelativeLayout) findViewById(R.id.rl_exchange_add_code);
        commitButton= (ImageView) findViewById(R.id.iv_exchange_activity_commit);
        codeEdit= (EditText) findViewById(R.id.ed_exchange_activity_code);
        addPhoneLayout= (RelativeLayout) findViewById(R.id.rl_exchange_activtiy_add_phonenumber);
        phoneLayout= (LinearLayout) findViewById(R.id.ll_exchange_layout_add_phone_layout);
        couponLayout= (LinearLayout) findViewById(R.id.ll_exchange_activity_youhuijuan);
        phoneEdit= (EditText) findViewById(R.id.ed_exchange_activity_add_phone);
        obtainButton= (ImageView) findViewById(R.id.iv_exchange_activity_obtain);
        prizeImage= (ImageView) findViewById(R.id.iv_exchange_activity_image);
        prizeName= (TextView) findViewById(R.id.tv_exchange_activity_name);
        picText= (TextView) findViewById(R.id.tv_exchange_activity_pic);
        gifAd= (ImageView) findViewById(R.id.iv_exchange_activity_gif_ad);
        experienceLayout= (RelativeLayout) findViewById(R.id.rl_exchange_activity_experience);
        bgLayout= (RelativeLayout) findViewById(R.id.rl_exchange_activity_bg);
        imageButton= (ImageView) findViewById(R.id.iv_exchange_activity_imagebutton);
        orderButton= (ImageView) findViewById(R.id.iv_exchange_activity_order);
        originalPrice= (TextView) findViewById(R.id.tv_exchange_activity_yuanjia);
        trialLayout= (LinearLayout) findViewById(R.id.ll_exchange_activity_tiyanquan);
        errorLayout= (LinearLayout) findViewById(R.id.ll_exchange_activity_error);
        // Draws the original price struck through.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        bgLayout.setBackgroundResource(R.drawable.exchange_bg);
        experienceLayout.setVisibility(View.GONE);
        // Both disk and memory caches are skipped, so the animated ad is decoded from the resource
        // on every load.
        Glide.with(this)
                .load(R.drawable.exchange_gif_ad)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(gifAd);
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        obtainButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        codeEdit.requestFocus();
        picText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only the code-entry panel is visible at start, because the experience layout was hidden
        // a few lines above.
        addPhoneLayout.setVisibility(View.GONE);
        // Each preference read falls back to "" or 0 when the key is missing, which keeps the
        // later startsWith and contains calls in startPayment off null strings. The casts assume
        // the stored types match.
        apkType= (String) PreferenceUtils.get(this,"apk_type","");
        channelType= (String) PreferenceUtils.get(this,"channel_type","");
        days= (int) PreferenceUtils.get(this,"days",0);
        phone= (String) PreferenceUtils.get(this, "phone", "");
        uniqueStr= DeviceUtils.getDeviceIdentifier(this);
        // The resulting "PAD" or "PHONE" label is sent with the trial request.
        if (DeviceUtils.isLargeScreen(this)) {
            deviceName = "PAD";
        } else {
            deviceName = "PHONE";
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_exchange_activity_back){
            ExchangeActivity.this.finish();
        }else if(v.getId()==R.id.iv_exchange_activity_commit){
            // The code is trimmed before any check, so "  ABC123 " is looked up as "ABC123".
            cardCode=codeEdit.getText().toString().trim();
            // A special code switches to the trial experience layout
            if(cardCode.equals("4000000000")){
                addCodeLayout.setVisibility(View.GONE);
                addPhoneLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                gifAd.setVisibility(View.GONE);
                experienceLayout.setVisibility(View.VISIBLE);
                bgLayout.setBackgroundResource(R.drawable.exchange_bg_v2);
                orderButton.requestFocus();
            }else{
                // The fixed trial code has ten characters, so it never reaches this length test. A
                // five-character entry such as "12345" only shows the toast and starts no lookup.
                if(TextUtils.isEmpty(cardCode)||cardCode.length()!=6){
                    Toast.makeText(this,"请输入正确的兑换码",Toast.LENGTH_LONG).show();
                }else{
                    queryCard();
                }
            }
        }else if(v.getId()==R.id.iv_exchange_activity_obtain){
            // Only the length is checked, so an entry of 11 characters passes even if it holds
            // non-digits, and a 10-digit entry is rejected.
            if(phoneLayout.getVisibility()==View.VISIBLE){
                phoneNum=phoneEdit.getText().toString().trim();
                if(phoneNum.length()!=11){
                    Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // card must already hold the successful lookup, because the obtain button is reached
            // from the prize panel that message 100 shows.
            if(card.getCardList().getPrize_type()==1){
                privilege= card.getCardList().getPrivilege();
                startPayment(REQUEST_REGISTER);
                // The screen finishes right after the worker thread starts, and that thread later
                // starts the payment screen from this activity.
                this.finish();
            }else{
                obtainPrize();
            }
        }else if(v.getId()==R.id.iv_exchange_activity_imagebutton){
            // The flag is re-read on every click, so a registration finished in between is picked
            // up without restarting the screen.
            bound=(boolean) PreferenceUtils.get(this,"bind",false);
            if(bound){
                requestTrial();
            }else{
                Toast.makeText(this,"请先注册登录",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(this, UserRegisterNewActivity.class);
                intent.putExtra("apkType",apkType);
                intent.putExtra("channelType",channelType);
                intent.putExtra("JSESSIONID",appManager.getAuthority());
                startActivityForResult(intent,REQUEST_REGISTER);
            }
        }else if(v.getId()==R.id.iv_exchange_activity_order){
            bound=(boolean) PreferenceUtils.get(this,"bind",false);
            if(bound){
                // On the trial path privilege and cardCode hold whatever earlier clicks left, so
                // privilege is null unless a type-1 prize was handled before.
                startPayment(REQUEST_REGISTER);
                this.finish();
            }else{
                Toast.makeText(this,"请先注册登录",Toast.LENGTH_LONG).show();
                Intent intent=new Intent(this, UserRegisterNewActivity.class);
                intent.putExtra("apkType",apkType);
                intent.putExtra("channelType",channelType);
                intent.putExtra("JSESSIONID",appManager.getAuthority());
                startActivityForResult(intent,REQUEST_REGISTER);
            }
        }
    }
    /**
     * Both callers pass REQUEST_REGISTER, which reaches the payment screen as the "number" extra.
     */
    public void startPayment(final Integer num) {
        new Thread(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                // Pick the payment screen by device type, package name, channel and apk type
                Class<?> cls=DeviceUtils.isLargeScreen(ExchangeActivity.this) ? !ExchangeActivity.this.getPackageName().endsWith("xxtbkt")&&!ExchangeActivity.this.getPackageName().contains("xxyw001")&&!ExchangeActivity.this.getPackageName().contains("xxtbkt.oppo")&&!ExchangeActivity.this.getPackageName().contains("sekp")&&!ExchangeActivity.this.getPackageName().contains("gsc")&&!ExchangeActivity.this.getPackageName().contains("mszz")&&!ExchangeActivity.this.getPackageName().contains("tbdc")?(ExchangeActivity.this.getPackageName().contains("xxyw002")?("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentPolymerizeActivity.class):(ExchangeActivity.this.apkType.startsWith("v4")?("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentOneQR_V2_Activity.class):("jkmy".equals(ExchangeActivity.this.apkType)?PaymentFamousDoctorActivity.class:(ExchangeActivity.this.channelType.contains("_by")?PaymentQyktActivity.class:("v1_ott_gjb".equals(ExchangeActivity.this.apkType)?PaymentGjb_V2_Activity.class:PaymentOneQRActivity.class))))):("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentPolymerizeActivity.class) : (ExchangeActivity.this.channelType.startsWith("mm_10086_") ? MobileMActivity.class : (ExchangeActivity.this.channelType.startsWith("3jidi_phone_") ? PhonePaymentActivity.class :((!ExchangeActivity.this.getPackageName().endsWith("xxtbkt")&&!ExchangeActivity.this.getPackageName().contains("xxyw001")&&!ExchangeActivity.this.getPackageName().contains("xxtbkt.oppo")&&!ExchangeActivity.this.getPackageName().contains("sekp")&&!ExchangeActivity.this.getPackageName().contains("gsc")&&!ExchangeActivity.this.getPackageName().contains("mszz")&&!ExchangeActivity.this.getPackageName().contains("tbdc") )? (ExchangeActivity.this.getPackageName().contains("xxyw002")?("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentPolymerizeActivity.class):(ExchangeActivity.this.apkType.startsWith("v4")?("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentOneQR_V2_Activity.class):("jkmy".equals(ExchangeActivity.this.apkType)?PaymentFamousDoctorActivity.class:(ExchangeActivity.this.channelType.contains("_by")?PaymentQyktActivity.class:("v1_ott_gjb".equals(ExchangeActivity.this.apkType)?PaymentGjb_V2_Activity.class:PaymentOneQRActivity.class))))) : ("LT".equals(ExchangeActivity.this.channelType)?PaymentOneQRActivity.class:PaymentPolymerizeActivity.class))));
                // cls comes from the chain above. On a large screen whose package matches none of
                // the excluded fragments and not "xxyw002", an apkType starting with "v4" gives
                // PaymentOneQRActivity for channel "LT" and PaymentOneQR_V2_Activity for any other
                // channel. On a small screen a channel starting with "mm_10086_" gives
                // MobileMActivity and one starting with "3jidi_phone_" gives PhonePaymentActivity.
                // Any other small-screen case falls through to the same chain as a large screen.
                intent =new Intent(ExchangeActivity.this,cls);
                // This local shadows the field and re-reads the same preference key, so the extra
                // reflects the stored value at send time.
                String apkType= (String) PreferenceUtils.get(ExchangeActivity.this,"apk_type","");
                intent.putExtra("cardCode",cardCode);
                intent.putExtra("privilege",privilege);
                intent.putExtra("apkType",apkType);
                intent.putExtra("channelType",channelType);
                intent.putExtra("JSESSIONID", appManager.getAuthority());
                intent.putExtra("number", num);
                intent.putExtra("packageName", (String) PreferenceUtils.get(ExchangeActivity.this, "packageName", ""));
                intent.putExtra("days",days+"");
                // The "orderFrom" and "entityId" extras are fixed labels, sent the same whichever
                // payment screen is chosen.
                intent.putExtra("orderFrom","DalsaRiaAct");
                intent.putExtra("entityId","DalsaRiaActID");
                // The request code is AppConstants.limitDefault, not REQUEST_REGISTER, so results
                // from payment and registration come back under different codes.
                startActivityForResult(intent, AppConstants.limitDefault);
            }
        }).start();
    }


    /**
     * Only defers to the base class. Returning from registration does not re-run the trial or
     * order action, so the user clicks again and the bind flag is read afresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
