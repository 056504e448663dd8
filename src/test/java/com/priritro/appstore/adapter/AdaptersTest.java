package com.priritro.appstore.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.Course;
import com.priritro.appstore.pojo.CourseResultRes;
import com.priritro.appstore.pojo.ResultBack;
import com.priritro.appstore.pojo.ZhztListQMVO;

import net.tsz.afinal.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Adapters bind what they are given, parsed from the server's JSON as the screens parse it. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void courseGridShowsTheFreeBadgeOnlyForFreeCourses() {
        Course course = new Course();
        course.setResultRes(Arrays.asList(
                JsonUtils.parseObject("{\"id\":\"c1\",\"is_free\":0}", CourseResultRes.class),
                JsonUtils.parseObject("{\"id\":\"c2\",\"is_free\":1}", CourseResultRes.class)));
        CourseAdapter4 adapter = new CourseAdapter4(activity, course);
        FrameLayout parent = new FrameLayout(activity);
        assertEquals(2, adapter.getCount());
        assertEquals(View.VISIBLE, adapter.getView(0, null, parent).findViewById(R.id.iv_kangaroo_free).getVisibility());
        assertEquals(View.GONE, adapter.getView(1, null, parent).findViewById(R.id.iv_kangaroo_free).getVisibility());
    }

    @Test
    public void courseGridClearsAReusedCellsPictureForACourseWithoutPictures() {
        Course course = new Course();
        course.setResultRes(Arrays.asList(
                JsonUtils.parseObject("{\"id\":\"c1\",\"is_free\":0,\"pictureHd\":\"http://cdn.example/ott/c1_hd.png\"}", CourseResultRes.class),
                JsonUtils.parseObject("{\"id\":\"c2\",\"is_free\":1}", CourseResultRes.class)));
        CourseAdapter4 adapter = new CourseAdapter4(activity, course);
        FrameLayout parent = new FrameLayout(activity);
        View cell = adapter.getView(0, null, parent);
        ImageView picture = (ImageView) cell.findViewById(R.id.iv_kangaroo_Item_ImageView);
        picture.setImageDrawable(new ColorDrawable(Color.RED)); // c1's picture, as once its load is done
        assertSame(cell, adapter.getView(1, cell, parent));
        assertNull(picture.getDrawable());
    }

    @Test
    public void compositionRowShowsTitleAndTheDescriptionWithoutWhitespace() {
        ResultBack item = JsonUtils.parseObject("{\"title\":\"春天\",\"describes\":\"春天 来了\\n花开了\"}", ResultBack.class);
        CompositionAdapter adapter = new CompositionAdapter(activity, Arrays.asList(item));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("春天", ((TextView) row.findViewById(R.id.tv_tb_composition_item_title)).getText().toString());
        assertEquals("     春天来了花开了",
                ((TextView) row.findViewById(R.id.tv_tb_composition_item_content)).getText().toString());
    }

    @Test
    public void practiceRowReusedForAnotherRowShowsThatRowsExercises() {
        ZhztListQMVO vo = JsonUtils.parseObject("{\"result\":[{\"list\":[{\"title\":\"字词\",\"sourceid\":\"e1\"}]},"
                + "{\"list\":[{\"title\":\"计算\",\"sourceid\":\"e2\"},{\"title\":\"应用\",\"sourceid\":\"e3\"}]}]}", ZhztListQMVO.class);
        PracticeAdapter adapter = new PracticeAdapter(activity, vo);
        FrameLayout parent = new FrameLayout(activity);
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        ViewGroup titles = (ViewGroup) row.findViewById(R.id.ll_termreview_practice_title);
        assertEquals(2, titles.getChildCount());
        assertEquals("计算", ((TextView) titles.getChildAt(0)).getText().toString());
    }

    @Test
    public void configGridHidesTheFreeMarkerOfAReusedCell() {
        ConfigGridAdapter3 adapter = new ConfigGridAdapter3(activity, Arrays.asList(
                JsonUtils.parseObject("{\"entityId\":\"v1\",\"kind\":\"videoid\"}", Config.class),
                JsonUtils.parseObject("{\"entityId\":\"v2\",\"kind\":\"videoid\"}", Config.class)), 0);
        FrameLayout parent = new FrameLayout(activity);
        View cell = adapter.getView(0, null, parent);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.ci_fragment_home_center_image_free).getVisibility());
        assertSame(cell, adapter.getView(1, cell, parent));
        assertEquals(View.GONE, cell.findViewById(R.id.ci_fragment_home_center_image_free).getVisibility());
    }
}
