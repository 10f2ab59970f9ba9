/*
 * Makes a multi-line EditText that scrolls its own text inside a scrolling parent. While it can
 * still scroll, it asks the parent not to intercept touches. Once a scroll reaches the top or
 * bottom, it cancels the rest of the gesture so the parent can take over, and the DOWN of each new
 * gesture resets that state.
 */
package com.quavenor.michelia.view.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class MyEditText extends EditText {
    private int mOffsetHeight;
    private boolean mBottomFlag = false;

    //核心方法，用来判断滚动是否滚到了底
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        //mOffsetHeight获取方法在measure完成后调用
        //判断是否滚动到了底部
        //parent.requestDisallowInterceptTouchEvent获取touch事件，为了滚到底部后获取父view的touch事件
        if (vert == mOffsetHeight || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            //标识flag，下次在滚动到底部后就不接受父View的touch事件
            mBottomFlag = true;
        }
    }

    //判断控件高度
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //getLayout().getHeight()：实际内容高度
        //getHeight()：当前用户可见的高度,只有当实际内容大于控件高度时才会出现滚动现象
        mOffsetHeight = this.getLayout().getHeight()
                + this.getTotalPaddingTop() + this.getTotalPaddingBottom()
                - getHeight();
    }

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    //touch事件分发控制
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //初值，表示touch事件为down，可以自由处理滚动
            mBottomFlag = false;
        }
        //如果滚动到了底部就把这个touch事件抛给父View处理
        if (mBottomFlag) {
            // Turning the event into ACTION_CANCEL makes the EditText stop its own scrolling for
            // the remaining moves of this gesture.
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    //未滚到边界时禁止父View拦截touch事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        if (!mBottomFlag) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }
}
