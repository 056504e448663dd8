/*
 * Shows one page of exams as a grid of name tiles with a fixed five-star rating, and turns D-pad
 * presses on edge rows into page changes. The adapter reads the current page's items, page number
 * and next-page flag from ExamListVo. ExamKeyListener decides from a tile's position whether up or
 * down should leave the page, then hands the target page to a KeyNavigationCallback. Clicking a
 * tile opens TestCenterActivity with the exam and stores the course picture in preferences.
 * setPageListener must be called before edge-row keys arrive, because the key listener calls the
 * callback without a check.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.manager.callback.KeyNavigationCallback;
import com.priritro.appstore.manager.prefs.PreferenceUtils;
import com.priritro.appstore.pojo.Config;
import com.priritro.appstore.pojo.ExamListVo;
import com.priritro.appstore.pojo.ExamVo;
import com.priritro.appstore.utils.KeySoundPlayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExamGridAdapter extends BaseAdapter {
    private Context context;
    private Config course;
    private ExamListVo examList;
    private List<ExamVo> exams;
    
    /**
     * Base for the focus-up target id of the first row, which adds 2184 to it.
     */
    private int focusBaseId;
    /**
     * Number of tiles counted when finding the last row, capped at 15 and rewritten by
     * canTurnPageDown on every check.
     */
    private int displayCount;
    /**
     * Plays a sound for every key event that reaches an edge-row listener.
     */
    private KeySoundPlayer keyEventTracker;

    private KeyNavigationCallback pageListener;
    public void setPageListener(KeyNavigationCallback listener) {
    	pageListener = listener;
    }

    public ExamGridAdapter(Context context,ExamListVo examList, Config course,int focusBaseId) {
        this.context = context;
        this.course = course;
        this.focusBaseId = focusBaseId;
        this.examList = examList;
        // Replaces a null result on the passed-in ExamListVo itself, so exams and examList share
        // one list.
        if(examList.getResult() == null) {
            examList.setResult(new ArrayList<ExamVo>());
        }
        this.exams = examList.getResult();
        this.keyEventTracker = new KeySoundPlayer();
    }


    @Override
    public int getCount() {
        return exams.size();
    }
    @Override
    public Object getItem(int arg0) {
        // Always null, with id 0 below, so callers can't reach an exam through the adapter.
        return null;
    }
    @Override
    public long getItemId(int arg0) {
        return 0;
    }
    
    private boolean canTurnPageUp(int position) {
        // The loop amounts to position < 3: any of the first three tiles can go back once the page
        // number exceeds 1.
        for(int j=0; j<3; j++){
            // first row, when a previous page exists
            if ((position == j) && (examList.getPageNo() > 1)) {
                return true;
            }
        }
        return false;
    }
    
    private boolean canTurnPageDown(int position) {
        displayCount = exams.size() >15 ? 15 : exams.size();
        for(int j=0; j<3; j++){
            // last shown row, when a next page exists
            if (examList.isHasNext() &&
                    (position == (displayCount % 3 == 0 ? displayCount / 3 - 1 : displayCount / 3) * 3 + j)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	final ExamViewHolder holder;
        if (convertView == null) {
            holder = new ExamViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mock_test, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_mock_test_layout);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_mock_test_item_name);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_mock_test_item_ratingBar);
            convertView.setTag(holder);
        } else {
            holder = (ExamViewHolder) convertView.getTag();
        }
        holder.nameText.setText(exams.get(position).getName());
        holder.ratingBar.setRating(5);
        holder.rootLayout.setOnClickListener(new ExamClickListener(position));
        // The first three tiles point D-pad up at the view whose id is focusBaseId plus 2184; the
        // rest clear it so a recycled row drops the old target.
        if(position < 3) {
            holder.rootLayout.setNextFocusUpId(focusBaseId + 2184);
        } else {
            holder.rootLayout.setNextFocusUpId(View.NO_ID);
        }
        // Focus goes to the first tile each time position 0 is bound, which can happen on every
        // refresh.
        if(position == 0) {
            holder.rootLayout.requestFocus();
        }
        
        // Key handling is attached only to the first three and the last four tiles; with 15 exams
        // that is positions 0 to 2 and 11 to 14. Other tiles get null so a recycled row drops a
        // stale listener.
        if(position >= exams.size() - 4 || position < 3) {
            holder.rootLayout.setOnKeyListener(new ExamKeyListener(position));
        } else {
            holder.rootLayout.setOnKeyListener(null);
        }
        return convertView;
    }

    private class ExamKeyListener implements View.OnKeyListener {
        private int position;
        public ExamKeyListener(int position) {
            this.position = position;
        }
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // The sound plays before any check, even for keys that end up returning false.
            keyEventTracker.handleKeyEvent(context, event, keyCode);
            // Only the press, not the release, changes page; the last argument is 0 for the next
            // page and 1 for the previous one, and the callback's return value decides whether the
            // key is consumed.
            if (canTurnPageDown(position) && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                return pageListener.onKey(view, examList.getNextPage(), event, position, 0);
            } else if (canTurnPageUp(position) && (keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                return pageListener.onKey(view, examList.getPrePage(), event, position, 1);
            }
            return false;
        }
    }

    private class ExamClickListener implements View.OnClickListener{
    	private int position;
        public ExamClickListener(int position) {
			this.position = position;
		}
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, TestCenterActivity.class);
            // The exam is passed as Serializable, so ExamVo must implement it or the cast fails.
            intent.putExtra("exam", (Serializable) exams.get(position));
            context.startActivity(intent);
            
            // Written after the activity starts; an empty picture leaves the previously stored
            // value in place.
            if(!TextUtils.isEmpty(course.getPicture())){
            	PreferenceUtils.put(context, "home_to_course_backgroup", course.getPicture());
            }
        }
    }
    
    private class ExamViewHolder {
    	private RelativeLayout rootLayout;
        private TextView nameText;
        private RatingBar ratingBar;
    }
}
