/*
 * A RelativeLayout that measures itself as a square: it takes the width its parent allows and uses
 * it for both sides before measuring its children.
 */
package com.quavenor.michelia.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A default of 0 means an unspecified spec measures as 0; otherwise the parent's size is
		// used, e.g. 300 wide.
		this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		// height follows width so the layout stays square
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Both specs are EXACTLY, so a 300 by 500 offer ends as 300 by 300.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
