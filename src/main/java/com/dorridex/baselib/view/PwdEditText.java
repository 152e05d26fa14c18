/*
 * Edit text that draws its own password entry on top of itself: a white background, six rounded
 * grey boxes in a row, and a centred asterisk in each filled box. onTextChanged records the text
 * length and invalidates, and onDraw then repaints that many masks. When the length reaches six,
 * the whole text goes to the registered listener.
 */
package com.dorridex.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.dorridex.baselib.utils.DensityUtil;

public class PwdEditText extends AppCompatEditText {

    /**
     * Gap in pixels between boxes, used both when splitting the width and when offsetting each
     * box.
     */
    private final int PWD_SPACING = 5;
    // 圆点的大小 //单位pix
    private int PWD_SIZE;
    /**
     * Box count, and the length at which onTextChanged reports the input finished.
     */
    private final int PWD_LENGTH = 6;// 密码长度
    private Paint mRectPaint, mPwdPaint; // 密码框画笔，密码圆圈画笔
    private RectF mRect;
    private final String maskString = "*";
    /**
     * Number of characters typed so far, and so the number of masks onDraw draws.
     */
    private int mInputLength = 0;
    private int mWidth, mHeight;

    private Context mContext;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // The mask size is 24 dp converted to pixels, and it must be set before init because init
        // passes it to the mask paint.
        PWD_SIZE = DensityUtil.dip2px(getContext(),24);
        this.init();
    }

    Paint paint;

    private void init() {
        mPwdPaint = new TextPaint();
        mPwdPaint.setColor(Color.parseColor("#333333"));
        mPwdPaint.setStyle(Paint.Style.FILL);
        mPwdPaint.setAntiAlias(true);
        mPwdPaint.setTextAlign(Paint.Align.CENTER);
        mPwdPaint.setTextSize(PWD_SIZE);

        mRectPaint = new Paint();
        mRectPaint.setStyle(Paint.Style.FILL);
        mRectPaint.setColor(Color.parseColor("#f1f2f2"));
        mRectPaint.setAntiAlias(true);

        paint = new Paint();
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /*
         * 控件的宽
		 */
        mWidth = getWidth();
		/*
		 * 控件的高
		 */
        mHeight = getHeight();
        // This white rectangle is drawn after super.onDraw, so it covers the edit text's own
        // characters and cursor, and only the boxes and masks drawn after it show.
        canvas.drawRect(0,0,mWidth,mHeight,paint);
		/*
		 * 得到单个密码框的宽
		 */
        int rectWidth = (mWidth - (PWD_LENGTH - 1) * PWD_SPACING) / PWD_LENGTH;
		/*
		 * 画密码框
		 */
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Each box starts one box width plus the gap after the previous one. For example, a
            // width of 330 gives rectWidth (330 - 25) / 6 = 50, so the left edges are 0, 55, 110
            // up to 275, and the last box ends at 325.
            int left = i * (rectWidth + PWD_SPACING);
            // Top and bottom are both inset by 2 px from the view edges.
            int top = 2;
            int right = left + rectWidth;
            int bottom = mHeight - top;
            mRect = new RectF(left, top, right, bottom);//输入框
            canvas.drawRoundRect(mRect, 10, 10, mRectPaint);
        }
		/*
		 * 画密码掩码字符
		 */
        for (int i = 0; i < mInputLength; i++) {
            // Centre of box i; with the paint's CENTER alignment, drawText centres the asterisk on
            // this x.
            int cx = i * (rectWidth + PWD_SPACING) + rectWidth / 2; // 字符中心的x坐标
            // The baseline sits below the vertical middle by half the text height (descent minus
            // ascent), so the asterisk lands near the centre of the box.
            int cy = (int) (mHeight / 2 + (mPwdPaint.descent() - mPwdPaint
                    .ascent()) / 2); // 字符基线的y坐标
            canvas.drawText(maskString, cx, cy, mPwdPaint);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
		/*
		 * 得到输入框内容长度
		 */
        mInputLength = text.toString().length();
		/*
		 * 重绘
		 */
        invalidate();
        // Runs on every change that leaves exactly six characters, so deleting and retyping the
        // last character calls the listener again.
        if (onInputFinishListener != null && mInputLength == PWD_LENGTH) {
            onInputFinishListener.onInputFinish(text.toString());
        }
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

    private OnInputFinishListener onInputFinishListener;

    public void setOnInputFinishListener(
            OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }
}
