package com.pridelix.wspay.ui.pay;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.pridelix.wspay.model.pay.PayOrderApi;
import com.pridelix.wspay.model.volley.ResponseCallback;

import java.util.Map;

/**
 * 扫码支付页：显示渠道支付地址的二维码，每 3 秒查一次订单，服务器记为已支付时结束收银台。
 */
public class PayModeOthersFragment extends Fragment {
    private static final long POLL_MS = 3000;
    protected String channelType;
    protected String orderCode;
    protected boolean isTest;
    protected ImageView qrView;
    protected TextView tipView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;

    public static PayModeOthersFragment newInstance(String channelType, String appKey, boolean isTest, String orderCode) {
        return init(new PayModeOthersFragment(), channelType, appKey, isTest, orderCode);
    }

    static <F extends PayModeOthersFragment> F init(F f, String channelType, String appKey, boolean isTest, String orderCode) {
        Bundle args = new Bundle();
        args.putString("channelType", channelType);
        args.putString("appKey", appKey);
        args.putBoolean("isTest", isTest);
        args.putString("orderCode", orderCode);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        channelType = getArguments().getString("channelType");
        orderCode = getArguments().getString("orderCode");
        isTest = getArguments().getBoolean("isTest");
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        tipView = new TextView(getActivity());
        tipView.setText(isTest ? "全额免单" : "请扫码支付");
        qrView = new ImageView(getActivity());
        root.addView(tipView);
        root.addView(qrView);
        finished = false;
        handler.removeCallbacks(poll);
        poll.run();
        return root;
    }

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (finished || getActivity() == null) {
                return;
            }
            PayOrderApi.queryOrder(getActivity(), orderCode, channelType, new ResponseCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> result) {
                    if (result != null && "1".equals(result.get("payStatus"))) {
                        finished = true;
                        PayOrderApi.reportPaid(orderCode);
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                        return;
                    }
                    if (result != null && result.get("payUrl") != null && qrView.getDrawable() == null) {
                        showPayUrl(result.get("payUrl"));
                    }
                    handler.postDelayed(poll, POLL_MS);
                }

                @Override
                public void onError(int code, Exception e) {
                    handler.postDelayed(poll, POLL_MS);
                }
            });
        }
    };

    protected void showPayUrl(String payUrl) {
        try {
            BitMatrix m = new MultiFormatWriter().encode(payUrl, BarcodeFormat.QR_CODE, 300, 300);
            Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.RGB_565);
            for (int y = 0; y < m.getHeight(); y++) {
                for (int x = 0; x < m.getWidth(); x++) {
                    bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            qrView.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        finished = true;
        handler.removeCallbacks(poll);
    }
}
