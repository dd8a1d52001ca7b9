package com.beltevio.android.csmsrenewal.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.beltevio.android.csmsrenewal.R;
import com.beltevio.android.csmsrenewal.utils.MPSLog;

public class DonutProgressbar extends View {
    // nomal view 기본 색상과 선택된 view 기본 색상 구분 지정
    private int mLineColor = R.color.normalCircleColor;
    private int mBaseLineColor = R.color.white;

    private float mProgress;
    /**
     * Stroke width is in pixels; the default 35 is not scaled by density.
     */
    private float mStrokeWidth = 35;
    private int mRadius;

    // 전체 View의 높이와 너비
    private int areaWidth = 0;
    private int areaHeight = 0;
    // RectF : DonutProgressbar margin을 잡기위해 사용하며, 그리기위해 사용하지 않는다.
    private float mTop;
    private float mRight;
    private float mBottom;
    private float mLeft;
    // ProgressBar margin
    private float mTopMargin = 0;
    private float mRightMargin = 0;
    private float mBottomMargin = 0;
    private float mLeftMargin = 0;

    public DonutProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBaseLineColor(int baseLineColor) {
        /* 기본 라인색상 설정*/
        this.mBaseLineColor = baseLineColor;
    }

    public void setLineColor(int lineColor) {
        /* 선택된 라인색상 설정*/
        this.mLineColor = lineColor;
    }

    public void setStrokeWidth(int StrokeWidth) {
        /* 원의 두께 설정*/

        this.mStrokeWidth = dpToPx((float) pxToDp(StrokeWidth));
    }

    public void setProgress(float progress) {
        /* Progress Status 상태 */

        this.mProgress = progress;
    }

    public void setRadius(int radius) {
        /* 반지름 크기 설정 */
        this.mRadius = radius;
    }

    /**
     * A width or height of 0 turns off radius correction; see isProgressbarOverArea.
     */
    public void setDrawAreaWidthHeight(int width, int height) {
        /* ProgressBar(DonutProgressbar)를 Wrap size 할 수 없어, 오버 레이 침범 범위를 방지하기위해 정확한 width 와 height를 잡아야 한다.
         * View 의 그려지는 size를 벗어나 지면 반지름을 조정한다.*/
        this.areaWidth = width;
        this.areaHeight = height;
    }

    /**
     * These bounds are in pixels and are only offsets for the drawn oval; correctionRadius may
     * overwrite them.
     */
    public void setRectF(float top, float right, float bottom, float left) {
        /* view 그리기가 아닌 margin 위한 멤버 변수에 적용하기위한 메소드*/
        mTop = top;
        mRight = right;
        mBottom = bottom;
        mLeft = left;
    }

    public void setMargin(int margin) {
        /* DonutProgressbar(ProgressBar)을 그리기위한 사면 마진 값*/
        mTopMargin = dpToPx((float) pxToDp(margin));
        mRightMargin = dpToPx((float) pxToDp(margin));
        mBottomMargin = dpToPx((float) pxToDp(margin));
        mLeftMargin = dpToPx((float) pxToDp(margin));
        invalidate();
    }

    public void setMargin(int top, int right, int bottom, int lefts) {
        /* DonutProgressbar(ProgressBar)을 그리기위한 각 사면 마진 값*/
        mTopMargin = dpToPx((float) pxToDp(top));
        mRightMargin = dpToPx((float) pxToDp(right));
        mBottomMargin = dpToPx((float) pxToDp(bottom));
        mLeftMargin = dpToPx((float) pxToDp(lefts));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /* 여기 안에서 Radius의 값을 계산 해야 된다.
         * Margin과 stroke 값 등에 의해서 view의 경계를 벗어남을 방지하기위해 DonutProgressbar의 그려지는 크기를 정확히 계산이 되어야 한다.
         * */
        MPSLog.d("DonutProgressbar.onDraw()");
        // Must run before building the rects, since it may rewrite mTop, mRight, mBottom and
        // mLeft.
        correctionRadius();

        // draw only the base line with no progress has done
        Paint pBackgroud = new Paint();
        pBackgroud.setStrokeWidth(mStrokeWidth);
        pBackgroud.setColor(getResources().getColor(mBaseLineColor));
        pBackgroud.setStyle(Paint.Style.STROKE);
        pBackgroud.setAntiAlias(true);

        RectF backgroundRect = new RectF();
        // Right and bottom margins are subtracted, so non-zero margins shrink the oval inward.
        backgroundRect.set(mLeft + mLeftMargin, mTop + mTopMargin,
                mRight - mRightMargin, mBottom - mBottomMargin);
        canvas.drawArc(backgroundRect,
                0.0f,
                360.0f,
                false,
                pBackgroud
        );


        // draw the rectangle arc to reflect the current progress if avaliable
        Paint paint = new Paint();
        paint.setStrokeWidth(mStrokeWidth);
        paint.setColor(getResources().getColor(mLineColor));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        RectF rect = new RectF();
        rect.set(mLeft + mLeftMargin, mTop + mTopMargin,
                mRight - mRightMargin, mBottom - mBottomMargin);
        float cx = (float) rect.centerX();
        float cy = (float) rect.centerY();
        // Sweep starts at 0 degrees (3 o'clock) and mProgress is taken as degrees, so 360 draws
        // the full ring.
        canvas.drawArc(rect,
                0.0f,
                mProgress,
                false,
                paint
        );
    }

    public void correctionRadius() {
        /* DonutProgressbar가 그리는 영역을 벗어나면 mRadius 크기값을 그리는 영역에 맞춰 조정한다. */
        if (isProgressbarOverArea()) {
            if (isMaxWidthGreaterThanMaxHeight(areaWidth, areaHeight)) {
                // Radius is fitted to the shorter side less one stroke. Example: area 300x200,
                // stroke 35 gives round(82.5) = 83.
                mRadius = Math.round((areaHeight - mStrokeWidth) / 2);
            } else {
                mRadius = Math.round((areaWidth - mStrokeWidth) / 2);
            }

            // The half-extent is radius minus stroke, so the oval plus stroke fits inside the
            // area. Example: height 200, radius 83, stroke 35 gives top 52 and bottom 148.
            mTop = (areaHeight / 2) - (mRadius - mStrokeWidth);    // top
            mBottom = (areaHeight / 2) + (mRadius - mStrokeWidth);    // bottom
            mLeft = (areaWidth / 2) - (mRadius - mStrokeWidth);    // left
            mRight = (areaWidth / 2) + (mRadius - mStrokeWidth);    // right
        }

    }

    public boolean isProgressbarOverArea() {
        /*
         * ProgressBar이 그려지고 있은 컨테리너 범위를 벗어 날 경우
         * 그리는 중에서 범위를 벗어나게 되면 DonutProgressbar의 RectF(그려지는 정보를 담고있는 RectF)의 값을 조정해서 그려야 한다.
         * 정보를 담고 있는 RectF 즉 원을 그리기위해 외각선 이 areaWidth, areaHeight 값 넓이와 높이 보다 크면 벗어 났다고 판단한다.
         * */

        if (areaHeight > 0 && areaWidth > 0) {
            // Only the shorter side is checked, using the oval height for a wide area and the oval
            // width otherwise.
            if (isMaxWidthGreaterThanMaxHeight(areaWidth, areaHeight)) {
                float DonutProgressbarWidth = (mBottom - mTop) + mStrokeWidth; // 그리는 원의 넓이 값
                if (areaHeight < DonutProgressbarWidth) {
                    return true;
                }
            } else {
                float DonutProgressbarWidth = (mRight - mLeft) + mStrokeWidth; // 그리는 원의 넓이 값
                if (areaWidth < DonutProgressbarWidth) {
                    return true;
                }

            }

        }

        return false;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    public float pxToDp(int px) {
        /* 픽셀->디피 */

        int dpi = getResources().getDisplayMetrics().densityDpi;
        // Integer arithmetic drops the fraction before the float conversion. Example: 100 px at
        // 480 dpi gives 33, not 33.3.
        float output = px * DisplayMetrics.DENSITY_DEFAULT / dpi;

        return output;
    }

    public float dpToPx(float dp) {
        /*
         * 아래도 메소드는 dp 값을 픽셀값으로 바꾸는 계산식
         * */
        return dp * getResources().getDisplayMetrics().densityDpi / ((float) DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Equal sides return false, so a square area is checked by width.
     */
    public boolean isMaxWidthGreaterThanMaxHeight(int areaWidth, int areaHeight) {
        if (areaWidth > areaHeight) {
            return true;
        }
        return false;
    }
}
