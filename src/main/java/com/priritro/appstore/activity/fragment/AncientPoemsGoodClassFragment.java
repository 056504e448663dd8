/*
 * Displays one remote picture in the fragment's image view as soon as the view is set up; it
 * registers no listeners, and destruction only defers to the base class.
 */
package com.priritro.appstore.activity.fragment;

import android.view.View;
import android.widget.ImageView;

import com.priritro.appstore.R;

public class AncientPoemsGoodClassFragment extends BaseFragment {

    private ImageView pictureView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ancient_poems_good_class;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        pictureView = (ImageView) findViewById(R.id.iv_ancient_poems_good_class_picture);
        // The last argument to loadImageOpt is true here, while the grade list's focus handler
        // passes false.
        loadImageOpt(pictureView,"https://media.example/upload/pics/gsc/app_introduction_picture.png",true);
    }

    @Override
    protected void initListeners(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
