package com.priritro.appstore.activity.fragment;

import android.os.Bundle;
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
     * The number is kept in the arguments, which a fragment made again keeps.
     */
    public PageFragment(int num) {
        number = num;
        Bundle args = new Bundle();
        args.putInt("number", num);
        setArguments(args);
        if (mTextView != null)
            mTextView.setText("第" + num + "页");
    }

    @Override
    protected void initListeners(View view) {
        // A fragment made again through the no-argument constructor takes its number from the
        // arguments; one made without a number stays at 0.
        if (getArguments() != null)
            number = getArguments().getInt("number", number);
        mTextView = (TextView) view.findViewById(R.id.textview);
        if (mTextView != null)
            mTextView.setText("第" + number + "页");
    }
}
