package com.quavenor.michelia.contract;

import com.quavenor.michelia.entity.MessageBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 消息相关接口
 */
public class MessageContract {

    /**
     * type on the two list callbacks tells a refresh from a load-more result. actionRead reports
     * only the outcome of marking a message read.
     */
    public interface IMessageView{
        /**
         * 设置用户消息
         *
         * @param success 是否成功
         * @param type 信息类型
         * @param messageList 用户消息集合
         * @param msg 错误信息
         */
        void setUserMessageList(boolean success, int type, List<MessageBean> messageList,String msg);

        /**
         * 设置系统消息
         *
         * @param success 是否成功
         * @param type 信息类型
         * @param messageList 系统消息集合
         * @param msg 错误信息
         */
        void setSystemMessageList(boolean success, int type, List<MessageBean> messageList, String msg);

        /**
         * 阅读消息
         *
         * @param success 是否成功
         * @param msg 错误信息
         */
        void actionRead(boolean success, String msg);
    }

    /**
     * This shares the simple name ICoursesModel with CoursesContract.ICoursesModel. Refer to it
     * through MessageContract so the wrong interface is not imported.
     */
    @SuppressWarnings("rawtypes")
    public interface ICoursesModel{
        /**
         * 用户消息
         *
         * @param map 请求参数
         * @return 用户消息集合
         */
        Observable getUserMessageList(Map<Object,Object> map);

        /**
         * 系统消息
         *
         * @param map 请求参数
         * @return 系统消息集合
         */
        Observable getSystemMessageList(Map<Object,Object> map);

        /**
         * 阅读消息
         *
         * @param id 消息id
         * @return 阅读结果
         */
        Observable actionRead(String id);
    }
}
