/*
 * LinearLayout whose measured width and height can be capped by the bv_bounded_width and
 * bv_bounded_height attributes. onMeasure shrinks the size in each incoming MeasureSpec to its
 * bound, keeps the spec's mode, then measures as usual. A bound of 0 leaves that dimension
 * uncapped; 0 is both the attribute default and the value the one-argument constructor sets.
 */
package com.beldetor.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.beldetor.common.R;

public class BoundedLinearLayout extends LinearLayout {

    private final int boundedWidth;

    private final int boundedHeight;

    public BoundedLinearLayout(Context context) {
        super(context);
        boundedWidth = boundedHeight = 0;
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styledAttributes = getContext()
                .obtainStyledAttributes(attrs, R.styleable.BoundedView);
        boundedWidth = styledAttributes.getDimensionPixelSize(
                R.styleable.BoundedView_bv_bounded_width, 0);
        boundedHeight = styledAttributes.getDimensionPixelSize(
                R.styleable.BoundedView_bv_bounded_height, 0);
        // The TypedArray is recycled once both values are read, as the framework requires.
        styledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a 300px bound turns an AT_MOST 500px spec into AT_MOST 300px. A 200px spec
        // stays as it is because the bound is not smaller.
        if (boundedWidth > 0) {
            if (boundedWidth < maxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(boundedWidth,
                        MeasureSpec.getMode(widthMeasureSpec));
            }
        }
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height follows the same rule; an offered size of 0, as UNSPECIFIED specs often carry, is
        // never replaced.
        if (boundedHeight > 0) {
            if (boundedHeight < maxHeight) {
                heightMeasureSpec =  MeasureSpec.makeMeasureSpec(boundedHeight,
                        MeasureSpec.getMode(heightMeasureSpec));
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
