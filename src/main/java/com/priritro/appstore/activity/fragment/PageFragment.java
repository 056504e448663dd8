package com.priritro.appstore.activity.fragment;

import android.view.View;
import android.widget.TextView;

import com.priritro.appstore.R;

public class PageFragment extends BaseFragment {
    private int number;
    private TextView mTextView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_v3;
    }

    public PageFragment() {
    }

    /**
     * mTextView is always null while the constructor runs, so the label is set in initListeners.
     */
    public PageFragment(int num) {
        number = num;
        if (mTextView != null)
            mTextView.setText("第" + num + "页");
    }

    @Override
    protected void initListeners(View view) {
        // The no-argument constructor leaves number at 0.
        mTextView = (TextView) view.findViewById(R.id.textview);
        if (mTextView != null)
            mTextView.setText("第" + number + "页");
    }
}
