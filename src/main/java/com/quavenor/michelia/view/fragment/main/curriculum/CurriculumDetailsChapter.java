/*
 * Shows a course's chapters in a vertical list and, at start or on a tap, asks the presenter for
 * the video of the chosen chapter's first source. init reads the CourseInfoBean from the arguments
 * and binds the list, then setViewData fills it and plays position 0. When isOrder is "1", a
 * chapter plays only if the chapter before it has status "2", which setLearned sets. play stores
 * the chosen position in listPositon so that the contract callback setVideo can pack that
 * chapter's hours, status and ids with the MP4 path into an RxEventBean posted on RxBus.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.VideoRxBean;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.entity.courses.VideoMsgBean;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.adapter.CourseChapterAdapter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 课程章节列表
 */

public class CurriculumDetailsChapter extends BaseFragment<CoursesContract.ICoursesInfo, CoursesPresenter<CoursesContract.ICoursesInfo>>
        implements CoursesContract.ICoursesInfo{

    private CourseChapterAdapter adapter;
    private RecyclerView recyclerView;
    private View view;
    private XRefreshView refreshView;
    private LinearLayoutManager linearLayoutManager;
    private CourseInfoBean data;
    private TextView tvNumber;
    /**
     * Set by play before each video request and read back in setVideo to find which chapter the
     * reply belongs to.
     */
    private int listPositon = 0;

    String isOrder = "0";//0:未锁定学习 1:锁定学习（单元有先后顺序）

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_chapter, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public CoursesPresenter createPresenter() {
        return new CoursesPresenter<>();
    }

    private void init(){
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }

        // Read before setViewData runs, because the automatic initVideo(0) there already checks
        // the ordering rule.
        isOrder = data.getIsOrder();
        refreshView = view.findViewById(R.id.refreshView);
        tvNumber = view.findViewById(R.id.tvNumber);
        // Both pull gestures are off, so the list only ever shows the chapters passed in the
        // arguments.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CourseChapterAdapter(R.layout.curriculum_chapter_adapter_item);
        recyclerView.setAdapter(adapter);
        setViewData(data);
    }

    private void setViewData(CourseInfoBean data){
        this.data = data;
        if(this.data == null){
            return;
        }
        L.d(this.data.toString());
        // Example: a course with 5 chapters shows "(共5个章节)", and a null chapter list shows
        // "(共0个章节)".
        tvNumber.setText("(共" + (this.data.getChapterInfos() == null?"0":(this.data.getChapterInfos().size())+ "") + "个章节)");
        adapter.setNewData(this.data.getChapterInfos());
        // The click listener is set again on every call to setViewData, replacing the previous
        // one.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                initVideo(position);
            }
        });

        //默认播放第一节
        initVideo(0);

    }

    /**
     * The position must be inside the list and its item must be non-null. Under ordered learning,
     * position 0 plays, and position n plays only if item n-1 has status "2"; for example, tapping
     * item 2 while item 1 is "1" shows a toast instead. When the position is out of range,
     * position 0 means the list is empty and shows a no-resource toast, and any other position
     * calls adapter.setFinish().
     */
    public void initVideo(int position) {
        if (adapter.getData().size() > position && adapter.getData().get(position) != null) {
            //单元有先后顺序，需要先学完之前的
            if (isOrder != null && isOrder.equals("1")) {
                if (position > 0) {
                    if (adapter.getData().get(position-1).getStatus().equals("2")) {
                        play(position);
                    } else {
                        ToastUtil.showShortToast(getActivity(),"请先学习前面的内容");
                    }
                } else
                    play(position);
            }else
                play(position);
        } else {
            if (position == 0)
                ToastUtil.showShortToast(getActivity(),"暂无资源");
            else
                adapter.setFinish();
        }
    }

    /**
     * 已经学完
     * @param position 列表位置
     */
    public void setLearned(int position){
        // Status "2" is the value initVideo checks on the previous chapter to unlock the next one.
        // Positions past the end are ignored.
        if(adapter.getData().size() > position){
            adapter.getData().get(position).setStatus("2");
        }
    }

    public void play(int position){
        List<CourseInfoBean.ChapterInfosBean.SourceListBean> sourceList = adapter.getData().get(position).getSourceList();

        // Only the first source's id is requested. A chapter with no sources shows a toast and
        // leaves listPositon and the selected row unchanged.
        if(sourceList != null && sourceList.size() > 0){
            //查询Video信息
            listPositon = position;
            mPresenter.getVideoMsg(adapter.getData().get(position).getSourceList().get(0).getSourceId(), pd);
            adapter.setDefSelect(position);
        }else {
            Toast.makeText(getActivity(), "暂无资源", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The event carries code 1 and the list position. allHour is converted with Double.valueOf
     * only when it is present, so a null value leaves the VideoRxBean default.
     */
    @Override
    public void setVideo(VideoMsgBean videoMsg) {
        RxEventBean eventBean = new RxEventBean();
        eventBean.setCode(1);
        eventBean.setPosition(listPositon);
        VideoRxBean videoRxBean = new VideoRxBean();
        CourseInfoBean.ChapterInfosBean chapterInfosBean = adapter.getData().get(listPositon);
        if(chapterInfosBean.getAllHour() != null){
            videoRxBean.setAllHour(Double.valueOf(chapterInfosBean.getAllHour()));
        }
        videoRxBean.setLearnHour(chapterInfosBean.getLearnHour());
        videoRxBean.setStatus(chapterInfosBean.getStatus());
        videoRxBean.setChapterId(chapterInfosBean.getId());
        videoRxBean.setId(chapterInfosBean.getChapterLearnId());
        videoRxBean.setUrl(videoMsg.getFilePathMp4());
        eventBean.setMsg(videoRxBean);
        RxBus.getInstance().post(eventBean);
    }

    /**
     * The course info for this list comes from the fragment arguments, so this callback has
     * nothing to do.
     */
    @Override
    public void setCourseInfo(boolean success, CourseInfoBean courseInfo) {

    }

}
