package com.quavenor.michelia.view.custom.fillblanks;

import android.graphics.RectF;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns every "____" of a question into a clickable blank and moves the input box over the blank
 * being filled. The input box must share its parent with the question text.
 */
public class SpansManager {
    private static final String BLANK = "____";
    /** index of the blank being edited, -1 before the first click */
    public int mOldSpan = -1;
    private ReplaceSpan.OnClickListener mListener;
    private TextView mTv;
    private EditText mEt;
    private List<ReplaceSpan> mSpans = new ArrayList<>();

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView tv, EditText et) {
        mListener = listener;
        mTv = tv;
        mEt = et;
    }

    public void doFillBlank(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(str);
        mSpans.clear();
        mOldSpan = -1;
        int width = (int) mTv.getPaint().measureText("一二三四五");
        for (int start = str.indexOf(BLANK); start >= 0; start = str.indexOf(BLANK, start + BLANK.length())) {
            final ReplaceSpan span = new ReplaceSpan(width);
            final int index = mSpans.size();
            mSpans.add(span);
            ssb.setSpan(span, start, start + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    mListener.OnClick(mTv, index, span);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                }
            }, start, start + BLANK.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTv.setMovementMethod(LinkMovementMethod.getInstance());
        mTv.setText(ssb);
    }

    /** stores str as the answer of blank spanIndex */
    public void setData(String str, Object o, int spanIndex) {
        if (spanIndex < 0 || spanIndex >= mSpans.size()) return;
        mSpans.get(spanIndex).mText = str;
        mTv.invalidate();
    }

    /** the blank's rectangle in the coordinates of the question text view */
    public RectF drawSpanRect(ReplaceSpan span) {
        Layout layout = mTv.getLayout();
        int start = ((Spanned) mTv.getText()).getSpanStart(span);
        if (layout == null || start < 0) return new RectF();
        int line = layout.getLineForOffset(start);
        float left = layout.getPrimaryHorizontal(start) + mTv.getCompoundPaddingLeft();
        float top = layout.getLineTop(line) + mTv.getExtendedPaddingTop();
        return new RectF(left, top, left + span.width, layout.getLineBottom(line) + mTv.getExtendedPaddingTop());
    }

    /** places the input box over the given rectangle of the question text */
    public void setEtXY(RectF rectF) {
        ViewGroup.LayoutParams lp = mEt.getLayoutParams();
        lp.width = (int) rectF.width();
        lp.height = (int) rectF.height();
        mEt.setLayoutParams(lp);
        mEt.setX(mTv.getX() + rectF.left);
        mEt.setY(mTv.getY() + rectF.top);
        mEt.setVisibility(View.VISIBLE);
        mEt.requestFocus();
    }

    public void setSpanChecked(int index) {
        for (int i = 0; i < mSpans.size(); i++) {
            mSpans.get(i).checked = i == index;
        }
        mTv.invalidate();
    }

    /** stores the input box text into the blank being edited */
    public void setLastCheckedSpanText(String str) {
        setData(str, null, mOldSpan);
    }

    /** one answer per blank, in order */
    public List<String> getMyAnswer() {
        List<String> list = new ArrayList<>();
        for (ReplaceSpan span : mSpans) {
            list.add(span.mText == null ? "" : span.mText);
        }
        return list;
    }
}
