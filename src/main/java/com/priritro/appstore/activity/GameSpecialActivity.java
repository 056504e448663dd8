/*
 * Shows one topic's course list in a TV grid. initView reads the Config from the "config" extra
 * and the two image URLs that GameActivity stored, wires up the grid and the back button, and asks
 * CoursePresenter to load the course for the config's entity id. onCourseLoaded fills the list the
 * adapter shows. A MainUpView frame follows focus: each focus or selection handler moves it from
 * focusedView to the new view, then updates focusedView. Clicking an item opens VideoAuthActivity
 * with that entry's ids and the whole Course.
 */
package com.priritro.appstore.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.priritro.appstore.R;
import com.priritro.appstore.adapter.CourseGridAdapter;
import com.priritro.appstore.presenter.CoursePresenter;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.view.GridViewTV;
import com.open.androidtvwidget.view.MainUpView;

import java.util.ArrayList;
import java.util.List;

public class GameSpecialActivity extends BaseOneActivity implements View.OnFocusChangeListener,AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener,CoursePresenter.CourseCallback{
    private TextView titleTextView;

    private ImageView bgImageView;

    private ImageView backImageView;

    private GridViewTV gridView;

    private ImageView rightImageView;

    private MainUpView mainUpView;

    private EffectNoDrawBridge effectBridge;

    /**
     * The view the focus frame was last drawn on; it is passed as the old view, so the frame
     * animates from there to the new one.
     */
    private View focusedView;

    private Config config;

    /**
     * Null until onCourseLoaded runs; onItemClick passes it on as an extra.
     */
    private Course course;

    /**
     * The adapter holds this same list instance, so onCourseLoaded changes it in place with clear
     * and addAll rather than replacing it.
     */
    private List<CourseResultRes> resultRes;
    private CourseGridAdapter gridAdapter;

    private String emptyText;
    private String linkrule;
    private String picture;
    private String defaultText = "";

    @Override
    public Object createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_special;
    }

    public CoursePresenter buildPresenter() {
        return new CoursePresenter(this,this);
    }
    @Override
    public void initView() {
        linkrule = (String)PreferenceUtils.get(GameSpecialActivity.this,"linkrule","");
        picture = (String)PreferenceUtils.get(GameSpecialActivity.this,"picture","");
        if(getIntent()!=null){
            config = (Config)getIntent().getSerializableExtra("config");
        }
        gridView = (GridViewTV)super.findViewById(R.id.gv_game_special_gridview);
        // Up from the grid goes to the back button, and down from the back button returns to the
        // grid.
        gridView.setNextFocusUpId(R.id.game_special_back);

        backImageView = (ImageView)super.findViewById(R.id.game_special_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        backImageView.setNextFocusDownId(R.id.gv_game_special_gridview);
        backImageView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    // The back button swaps between its focus and default drawables and pulls the
                    // frame onto itself.
                    loadImageWithOptions(R.drawable.dldj_back_focus,backImageView, DiskCacheStrategy.ALL);
                    mainUpView.setFocusView(backImageView,focusedView,1.0f);
                    focusedView = backImageView;
                }else{
                    loadImageWithOptions(R.drawable.dldj_back_default,backImageView,DiskCacheStrategy.ALL);
                }
            }
        });
        //初始化焦点框
        mainUpView = (MainUpView)super.findViewById(R.id.mainUpView);
        // The frame moves over 200 ms and is drawn w_10 outside the focused view on every side.
        mainUpView.setEffectBridge(new EffectNoDrawBridge());
        effectBridge = (EffectNoDrawBridge) mainUpView.getEffectBridge();
        effectBridge.setTranDurAnimTime(200);
        mainUpView.setUpRectResource(R.drawable.white_light_10);
        mainUpView.setDrawUpRectPadding(new Rect((int)getResources().getDimension(R.dimen.w_10),(int)getResources().getDimension(R.dimen.w_10), (int)getResources().getDimension(R.dimen.w_10),(int)getResources().getDimension(R.dimen.w_10)));
        mainUpView.bringToFront();

        //设置title和背景图片
        titleTextView = (TextView)super.findViewById(R.id.game_special_title);
        bgImageView = (ImageView)super.findViewById(R.id.game_special_bg);
        rightImageView = (ImageView)super.findViewById(R.id.iv_game_activity_imageView);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        gridView.setOnFocusChangeListener(this);
        gridView.requestFocus();
        Glide.with(this).load(picture).into(bgImageView);
        Glide.with(this).load(linkrule).into(rightImageView);
        resultRes  = new ArrayList<>();
        gridAdapter = new CourseGridAdapter(this,resultRes);
        gridView.setAdapter(gridAdapter);
        // Without a config nothing is loaded and the grid stays empty.
        if(config!=null)
        {
            if(!TextUtils.isEmpty(config.getTitle())) {
                titleTextView.setText(config.getTitle());
            }
            ((CoursePresenter) presenter).loadCourse(config.getEntityId());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes resultRes, which is in the same order as the adapter's items.
        view.requestFocus();
        Intent intent = new Intent(GameSpecialActivity.this,VideoAuthActivity.class);
        intent.putExtra("course_play_video_id",resultRes.get(position).getSourceid());
        intent.putExtra("course_play_grade_id",resultRes.get(position).getGrade());
        intent.putExtra("play_video_list_course",config.getEntityId());
        intent.putExtra("orderFrom","topicsPage");
        intent.putExtra("position",position);
        intent.putExtra("course",course);
        intent.putExtra("zt_type","");
        intent.putExtra("is_free",resultRes.get(position).getIs_free());
        intent.putExtra("list_id",resultRes.get(position).getId());
        intent.putExtra("grade_name",config.getTitle());
        startActivity(intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Selection can report a null view; only a real view moves the frame.
        if(view!=null) {
            mainUpView.setFocusView(view, focusedView, 1.0f);
            focusedView = view;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each time the grid gains focus with items, the frame jumps to the first child and the
        // selection resets to 0. The Runnable posted at the front of the queue repeats
        // setSelection(0) after the current event, so entering the grid, for example from the back
        // button, lands on the first item.
        if(v!=null&&v instanceof GridViewTV&&hasFocus) {
            GridViewTV gridView = (GridViewTV) v;
            if(gridView.getChildCount()>0) {
                mainUpView.setFocusView(gridView.getChildAt(0), focusedView, 1.0f);
                gridView.setSelection(0);
                focusedView = gridView.getChildAt(0);
                if(hasFocus){
                    new Handler().postAtFrontOfQueue(new Runnable() {
                        @Override
                        public void run() {
                            GameSpecialActivity.this.gridView.setSelection(0);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCourseLoaded(Course course) {
        this.course = course;
        resultRes.clear();
        resultRes.addAll(course.getResultRes());
        gridAdapter.notifyDataSetChanged();
        // Focus is requested 1000 ms after the data change, which runs onFocusChange and places
        // the frame on the first item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gridView.requestFocus();
            }
        }, 1000);
    }
}
