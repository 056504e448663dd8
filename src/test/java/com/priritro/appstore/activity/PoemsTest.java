package com.priritro.appstore.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priritro.appstore.R;

import org.junit.Test;

/** Ancient poems: the home shows the poems menu, a course opens the poem's original text. */
public class PoemsTest extends ScreenTest {

    @Test
    public void poemsHomeShowsItsMenu() throws Exception {
        AncientPoemsHomeActivity home = follow(launch("DalsaRia", "gsc"), AncientPoemsHomeActivity.class);
        final ViewGroup menu = home.findViewById(R.id.rg_ancient_poems_home_menu);
        await(() -> menu.getChildCount() > 0);
        assertEquals(menuSize("OTT_GSC_HOME_HEAD_MENU", "gsc", "DalsaRia"), menu.getChildCount());
    }

    @Test
    public void appreciationOpensThePoem() throws Exception {
        launch("DalsaRia", "gsc");
        open(VideoAuthActivity.class, new Intent().putExtra("is_free", 0).putExtra("is_gsc_course_content", "is_gsc_appreciation")
                .putExtra("gsc_course_item_id", "gsc_c1").putExtra("course_play_video_id", "v1")
                .putExtra("gsc_original_start_type", "gsc_original_is_appreciation"));
        AncientPoemsOriginalActivity poem = follow(awaitStarted(null), AncientPoemsOriginalActivity.class);
        final TextView title = poem.findViewById(R.id.tv_ancient_poems_original_title);
        await(() -> title.getText().length() > 0);
        assertEquals("春晓", title.getText().toString());
        assertEquals("孟浩然", ((TextView) poem.findViewById(R.id.tv_ancient_poems_original_author)).getText().toString());
    }
}
