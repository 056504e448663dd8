/*
 * Lists the exams of an ExamListVo, one numbered row each with a name, a score summary and two
 * buttons. Binding sets text sizes through the shared AppUtils and links the first row's upward
 * focus to an id built from number. It also attaches per-position listeners. Focusing either
 * button highlights the row background. The wrong-answers button opens TopicAnswerActivity with
 * the exam's questions, but only when the exam has a recorded total. The start button opens
 * TestCenterActivity with the exam itself.
 */
package com.priritro.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priritro.appstore.R;
import com.priritro.appstore.activity.TestCenterActivity;
import com.priritro.appstore.activity.TopicAnswerActivity;
import com.priritro.appstore.pojo.ExamListVo;
import com.priritro.appstore.pojo.ExamVo;
import com.priritro.common.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试中心
 */
public class ExamAdapter extends BaseAdapter{
    private Context mContext;
    private AppUtils dimenScaler;
    private List<ExamVo> examList;
    /**
     * Base added to a fixed offset to form the upward focus id for the first row's two buttons.
     */
    private int number;

    public ExamAdapter(Context context, ExamListVo examListVo,int number,AppUtils dimenScaler) {
        mContext = context;
        this.number=number;
        this.dimenScaler = dimenScaler;

        // examListVo must be non-null; only its result list is null-checked, and a null list
        // becomes empty, so the count is zero.
        examList = examListVo.getResult();
        if(examList == null){
            examList = new ArrayList<ExamVo>();
        }
    }

    @Override
    public int getCount() {
        return examList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TestCourseViewHolder holder;
        if(convertView == null) {
            holder = new TestCourseViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_test_course_datails_fragment, null);
            holder.numberView = (TextView) convertView.findViewById(R.id.tv_item_test_course_datails_fragment_number);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_test_course_datails_fragment_title);
            holder.scoreView = (TextView) convertView.findViewById(R.id.tv_item_test_course_datails_fragment_score);
            holder.errorButton = (ImageView) convertView.findViewById(R.id.iv_item_test_course_datails_fragment_error);
            holder.startButton = (ImageView) convertView.findViewById(R.id.iv_item_test_course_datails_fragment_start);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_test_course_datails_fragment_layout);
            convertView.setTag(holder);
        }else{
            holder = (TestCourseViewHolder) convertView.getTag();
        }
        // The row number is one-based: position 0 shows "1".
        holder.numberView.setText(""+(position+1));
        holder.numberView.setTextSize(dimenScaler.getTextSize(R.dimen.w_30));
        holder.titleView.setTextSize(dimenScaler.getTextSize(R.dimen.w_30));
        holder.scoreView.setTextSize(dimenScaler.getTextSize(R.dimen.w_30));
        // Only the first row links upward. Later rows reset to NO_ID, so a recycled row that was
        // bound at position 0 earlier does not keep that link.
        if(position == 0){
            holder.errorButton.setNextFocusUpId(number+2457);
            holder.startButton.setNextFocusUpId(number+2457);
        }else{
            holder.errorButton.setNextFocusUpId(View.NO_ID);
            holder.startButton.setNextFocusUpId(View.NO_ID);
        }
        // New listener objects are created on each bind so they capture the current position and
        // this row's layout.
        holder.errorButton.setOnFocusChangeListener(new FocusBackgroundListener(holder.itemLayout));
        holder.errorButton.setOnClickListener(new ItemClickListener(position));
        holder.startButton.setOnFocusChangeListener(new FocusBackgroundListener(holder.itemLayout));
        holder.startButton.setOnClickListener(new ItemClickListener(position));
        holder.titleView.setText(examList.get(position).getName());
        // A score appears only when stat numbers exist with a total above 0. For example, a total
        // of 10 with 7 right and 3 wrong gives "10题：7对/3错", and the start button switches to its
        // restart drawable.
        if(examList!=null&&examList.size()>position&&examList.get(position).getStatResultNums()!=null&&examList.get(position).getStatResultNums().getTotal()>0){
            holder.scoreView.setText(examList.get(position).getStatResultNums().getTotal()+"题："+examList.get(position).getStatResultNums().getRightNum()+"对/"+examList.get(position).getStatResultNums().getWrongNum()+"错");
            holder.startButton.setBackgroundResource(R.drawable.button_restart_test_course_datails_fragment);
        }else{
            // Cleared so that a recycled row does not keep the previous exam's score or restart
            // drawable.
            holder.scoreView.setText("");
            holder.startButton.setBackgroundResource(R.drawable.button_start_test_course_datails_fragment);
        }
        return convertView;
    }

    private class TestCourseViewHolder{
        private TextView numberView;
        private TextView titleView;
        private TextView scoreView;
        private ImageView errorButton;
        private ImageView startButton;
        private LinearLayout itemLayout;
    }

    /**
     * Switches the row background between its focused and normal drawables as either button of the
     * row gains or loses focus.
     */
    private class FocusBackgroundListener implements View.OnFocusChangeListener {
        private ViewGroup mViewGroup;

        public FocusBackgroundListener(LinearLayout viewGroup) {
            mViewGroup = viewGroup;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Any loss of focus, or a null view, restores the normal background.
            if (v != null && hasFocus) {
                mViewGroup.setBackgroundResource(R.drawable.item_test_course_datails_fragment_bg_true);
            } else {
                mViewGroup.setBackgroundResource(R.drawable.item_test_course_datails_fragment_bg);
            }
        }
    }

    /**
     * One listener type serves both buttons; onClick tells them apart by view id.
     */
    private class ItemClickListener implements View.OnClickListener{
        private int position;

        public ItemClickListener(int position){
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if(view.getId() == R.id.iv_item_test_course_datails_fragment_error){
                // Uses the same condition as the score display. An exam with no recorded total
                // gets a short toast saying no wrong questions were found, instead of opening the
                // review.
                if(examList!=null&&examList.size()>position&&examList.get(position).getStatResultNums()!=null&&examList.get(position).getStatResultNums().getTotal()>0){
                    Intent intent = new Intent(mContext, TopicAnswerActivity.class);
                    intent.putExtra("question", examList.get(position).getTestCenters());
                    intent.putExtra("isFinal", true);
                    intent.putExtra("state", 1);
                    mContext.startActivity(intent);
                }else{
                    Toast.makeText(mContext, "没发现错题", Toast.LENGTH_SHORT).show();
                }
            }else if(view.getId() == R.id.iv_item_test_course_datails_fragment_start){
                Intent intent = new Intent(mContext, TestCenterActivity.class);
                // The exam is cast to Serializable for the extra, so ExamVo must implement it or
                // the cast fails at run time.
                intent.putExtra("exam", (Serializable) examList.get(position));
                mContext.startActivity(intent);
            }
        }
    }
}
