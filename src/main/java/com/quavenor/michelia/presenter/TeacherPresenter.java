/*
 * Requests a paged teacher list and one teacher's details through the model, then hands each
 * result back to the attached view. Each public method first gets the view and returns early if
 * none is attached. It then builds the request inside TokenManagerDef.work and runs it through the
 * TokenManagerDef transformer and the inherited composeFunction. Finally it subscribes an observer
 * whose success and error callbacks report to the view with a boolean success flag.
 */
package com.quavenor.michelia.presenter;

import android.app.Dialog;

import com.quavenor.michelia.contract.TeacherContract;
import com.quavenor.michelia.entity.TeacherBean;
import com.quavenor.michelia.model.ITeacherModelImpl;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;
import com.quavenor.michelia.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherPresenter<V> extends BasePresenter<V>{
    private TeacherContract.ITeacherModel model=new ITeacherModelImpl();

    public TeacherPresenter() {
    }

    /**
     * 获取教师列表
     *
     * @param pageNo
     * @param pageSize
     */
    public void getTeacherList(final int pageNo, int pageSize, Dialog pd) {
        // The view is captured once here and used later inside the callbacks, so results go to the
        // view that was attached when the request started.
        TeacherContract.ITeacherView view = getView();
        if (view == null) return;
        this.pd = pd;
        Map<String, String> map = new HashMap<>();
        // Paging values are sent as strings, so pageNo 2 becomes "2".
        map.put("pageNo", "" + pageNo);
        map.put("pageSize", "" + pageSize);

        TokenManagerDef
                .work(() -> model.getTeacherList(map))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<List<TeacherBean>>(this, pd) {
                    @Override
                    public void onHandleSuccess(List<TeacherBean> teacherBeanList) {
                        if (view == null) return;
                        if (teacherBeanList != null) {
                            L.d("getTeacherList\n" + teacherBeanList.toString());
                        }
                        // pageNo is passed back so the view knows which page this list belongs to,
                        // and the last argument is the inherited getDescribe text for the result.
                        view.setTeacherList(true, pageNo, teacherBeanList, getDescribe(teacherBeanList));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        // The inherited error handling runs first; then the view gets a failed
                        // result with no list and the server message.
                        super.onHandleError(code, message);
                        view.setTeacherList(false, pageNo, null, message);
                    }
                });
    }

    /**
     * 获取教师详情
     *
     * @param teacherId
     */
    public void getTeacherDetails(String teacherId) {
        TeacherContract.ITeacherView view = getView();
        if (view == null) return;
        // Unlike the list request, this one gives the observer a null dialog, and callers cannot
        // supply one.
        TokenManagerDef
                .work(() -> model.getTeacherDetails(teacherId))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<TeacherBean>(this, null) {
                    @Override
                    public void onHandleSuccess(TeacherBean teacherBean) {
                        if (view == null) return;
                        view.setTeacherDetails(true, teacherBean, getDescribe(teacherBean));
                    }

                    @Override
                    public void onHandleError(int code, String message) {
                        super.onHandleError(code, message);
                        view.setTeacherDetails(false, null, message);
                    }
                });
    }
    private TeacherContract.ITeacherView getView(){
        return (TeacherContract.ITeacherView) obtainView();
    }
}
