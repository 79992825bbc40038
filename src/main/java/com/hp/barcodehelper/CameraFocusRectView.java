/*
 * Draws a white 10-pixel outline of the rectangle given to setRect, then draws over the middle
 * half of each side in CLEAR mode so that only the four corner brackets remain. Every constructor
 * builds the same anti-aliased paint and eraser mode. Nothing is drawn until a rectangle has been
 * set.
 */
package com.hp.barcodehelper;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CameraFocusRectView extends View {
    private Paint mPaint;
    private PorterDuffXfermode mEraserMode;
    private Rect mRect;

    public CameraFocusRectView(Context context) {
        super(context);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }




    public CameraFocusRectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    public CameraFocusRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @TargetApi(21)
    public CameraFocusRectView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEraserMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if (mRect != null) {
            // Removes the CLEAR mode left on the shared paint by the previous draw, so the outline
            // is painted rather than erased.
            mPaint.setXfermode(null);
            mPaint.setColor(Color.WHITE);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(10);
            canvas.drawRect(mRect,mPaint);


            // The next four lines use the same 10-pixel stroke in CLEAR mode and cut the outline
            // under them.
            mPaint.setXfermode(mEraserMode);
            // For example, a 400 by 200 rectangle gives 100 and 50, so the top and bottom cuts run
            // from left+100 to right-100 and the side cuts from top+50 to bottom-50, leaving
            // corner arms a quarter of each side long.
            int connerLengthX = mRect.width()/4;
            int connerLengthY= mRect.height()/4;
            //----corner top
            canvas.drawLine(mRect.left+connerLengthX, mRect.top, mRect.right-connerLengthX, mRect.top, mPaint);
            //----corner bottom
            canvas.drawLine(mRect.left+connerLengthX, mRect.bottom, mRect.left+mRect.width()-connerLengthX, mRect.bottom, mPaint);
            //----corner left
            canvas.drawLine(mRect.left, mRect.top+connerLengthY,mRect.left,mRect.bottom-connerLengthY, mPaint);
            //----corner right
            canvas.drawLine(mRect.right, mRect.top+connerLengthY,mRect.right,mRect.bottom-connerLengthY, mPaint);

        }
    }

    public void setRect(final Rect rect) {
        mRect = rect;
        // The Rect is stored by reference, and invalidate schedules onDraw to draw with it.
        invalidate();
    }
}
