/*
 * Feeds three home-page summary fragments to a ViewPager from a single LearningStateBean: exams,
 * courses and training plans. For each page, getItem strips empty strings from the relevant lists
 * of the bean and counts what remains. It then passes the counts as a comma-separated numberList
 * string in the fragment's arguments. A fresh fragment is built on each getItem call.
 */
package com.quavenor.michelia.view.adapter.viewpage;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavenor.michelia.entity.LearningStateBean;
import com.quavenor.michelia.view.fragment.main.home.HomeCoursesInfoNmuber;
import com.quavenor.michelia.view.fragment.main.home.HomeExamNmuber;
import com.quavenor.michelia.view.fragment.main.home.HomeTrainNmuber;

import java.util.Collections;
import java.util.List;

public class InfoPageAdapter extends FragmentStatePagerAdapter {
    private LearningStateBean data;

    public InfoPageAdapter(FragmentManager fm, Context context, LearningStateBean data) {
        super(fm);
        this.data = data;
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // Each case reuses the bundle and numberList variables declared in case 0, since a switch
        // shares one scope; later cases assign them afresh.
        switch (position) {
            case 0:
                Bundle bundle = new Bundle();
                List<String> exam_unfinished= data.getExam_unfinished();
                int unFininthedSize=0;
                int fininthedSize=0;
                List<String> exam_finished= data.getExam_finished();
                // removeAll with a singleton of the empty string deletes every "" entry from the
                // list the getter returned, and a null list counts as zero. For example,
                // unfinished ["a", "", "b"] and finished null give "2,0".
                if (exam_unfinished != null){
                     exam_unfinished.removeAll(Collections.singleton(""));
                    unFininthedSize=exam_unfinished.size();
                }
                if (exam_finished != null){
                     exam_finished.removeAll(Collections.singleton(""));
                    fininthedSize=exam_finished.size();
                }
                // The counts are joined in a fixed order, unfinished first and then finished.
                String numberList = unFininthedSize + "," + fininthedSize;
                bundle.putString("numberList", numberList);
                HomeExamNmuber homeExamNmuber = new HomeExamNmuber();
                homeExamNmuber.setArguments(bundle);
                return homeExamNmuber;
            case 1:
                bundle = new Bundle();

                List<String>  course_topay= data.getCourse_topay();
                int course_topaySize=0;
                int course_finishedSize=0;
                int course_unfinishedSize=0;
                List<String> course_finished = data.getCourse_finished();
                List<String>  course_unfinished = data.getCourse_unfinished();

                if (course_topay!=null){
                    course_topay.removeAll(Collections.singleton(""));
                    course_topaySize=course_topay.size();
                }

                if (course_finished!=null){
                    course_finished.removeAll(Collections.singleton(""));
                    course_finishedSize=course_finished.size();
                }


                if (course_unfinished!=null){
                    course_unfinished.removeAll(Collections.singleton(""));
                    course_unfinishedSize=course_unfinished.size();
                }

                 // Three counts here, in the order to pay, finished, unfinished; for example, two
                 // to-pay, no finished and one unfinished entry give "2,0,1".
                 numberList = course_topaySize+ "," +course_finishedSize+","+course_unfinishedSize ;
                bundle.putString("numberList", numberList);
                HomeCoursesInfoNmuber homeCoursesInfoNmuber = new HomeCoursesInfoNmuber();
                homeCoursesInfoNmuber.setArguments(bundle);
                return homeCoursesInfoNmuber;
            case 2:
                bundle = new Bundle();
                List<String> plan_completed = data.getPlan_completed();
                int plan_completedSize=0;
                List<String>  plan_TBD = data.getPlan_TBD();
                int plan_TBDSize=0;

                if (plan_completed!=null){
                    plan_completed.removeAll(Collections.singleton(""));
                    plan_completedSize=plan_completed.size();
                }

                if (plan_TBD!=null){
                    plan_TBD.removeAll(Collections.singleton(""));
                    plan_TBDSize=plan_TBD.size();
                }

                 // Completed count first, then the to-be-decided plans.
                 numberList = plan_completedSize + "," + plan_TBDSize;
                bundle.putString("numberList", numberList);
                HomeTrainNmuber homeTrainNmuber = new HomeTrainNmuber();
                homeTrainNmuber.setArguments(bundle);
                return homeTrainNmuber;
        }
        // Reached only for a position outside 0 to 2, which getCount's fixed value of 3 keeps the
        // pager from asking for.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
