// Stand-in for com.wuhenzhizao.titlebar.widget.CommonTitleBar (no registry serves it): a title
// bar with a left part, a centred title and a right part, inflated from layout XML.
// A jar carries no resources, so the attributes are read by name from the AttributeSet (declared
// for aapt in src/main/res/values/attrs.xml, styleable CommonTitleBar):
//   centerText         title text (string or @string/..)
//   centerCustomView   @layout/.. put in the centre instead of the title text
//   rightText          text of the right text view (string or @string/..)
//   rightTextColor     colour of the right text (default #333333)
// The bar is white with a #333333 title; the left part is an image button with a drawn back chevron.
// getLeftCustomView and getRightCustomView return the left image button and the right text view;
// getCenterCustomView returns the centre custom view, or the title when none is given.
// setListener reports ACTION_LEFT_BUTTON (2) for the left image button and ACTION_RIGHT_TEXT (3)
// for the right text view.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CommonTitleBar extends RelativeLayout {

    public static final int ACTION_LEFT_BUTTON = 2;
    public static final int ACTION_RIGHT_TEXT = 3;

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final View centerView;
    private final TextView rightTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int centerColor = 0xff333333;
        int rightColor = 0xff333333;
        int centerLayout = 0;
        CharSequence centerText = null;
        CharSequence rightText = null;
        // Only these four attributes are read here; the library's others, such as leftType,
        // rightType or titleBarColor, have no effect, so the bar is always white with a back
        // chevron.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            int res = attrs.getAttributeResourceValue(i, 0);
            String value = attrs.getAttributeValue(i);
            switch (name) {
                case "centerText": centerText = res != 0 ? context.getText(res) : value; break;
                case "centerCustomView": centerLayout = res; break;
                case "rightText": rightText = res != 0 ? context.getText(res) : value; break;
                case "rightTextColor": rightColor = res != 0 ? getResources().getColor(res) : Color.parseColor(value); break;
                default: break;
            }
        }
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));
        int pad = dp(12);

        leftImageButton = new ImageButton(context);
        leftImageButton.setBackgroundColor(Color.TRANSPARENT);
        leftImageButton.setImageDrawable(new BackChevron(centerColor, dp(20)));
        leftImageButton.setPadding(pad, pad, pad, pad);
        leftImageButton.setOnClickListener(v -> report(v, ACTION_LEFT_BUTTON));
        add(leftImageButton, ALIGN_PARENT_LEFT);

        centerTextView = new TextView(context);
        centerTextView.setText(centerText);
        centerTextView.setTextColor(centerColor);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setSingleLine(true);
        centerView = centerLayout != 0
                ? LayoutInflater.from(context).inflate(centerLayout, this, false) : centerTextView;
        add(centerView, CENTER_IN_PARENT);

        rightTextView = new TextView(context);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(rightColor);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setPadding(pad, pad, pad, pad);
        rightTextView.setOnClickListener(v -> report(v, ACTION_RIGHT_TEXT));
        add(rightTextView, ALIGN_PARENT_RIGHT);
    }

    public View getLeftCustomView() {
        return leftImageButton;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public View getCenterCustomView() {
        return centerView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public View getRightCustomView() {
        return rightTextView;
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    private void report(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    private void add(View view, int rule) {
        LayoutParams lp = view.getLayoutParams() instanceof LayoutParams
                ? (LayoutParams) view.getLayoutParams()
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(rule);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Placeholder art for the left image button: a "<" chevron in the title colour. */
    private static class BackChevron extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        BackChevron(int color, int size) {
            this.size = size;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(size / 8f);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float l = getBounds().left, t = getBounds().top;
            canvas.drawLine(l + size * 0.65f, t + size * 0.15f, l + size * 0.3f, t + size * 0.5f, paint);
            canvas.drawLine(l + size * 0.3f, t + size * 0.5f, l + size * 0.65f, t + size * 0.85f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
