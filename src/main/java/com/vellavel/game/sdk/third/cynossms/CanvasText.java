/*
 * A View that draws one line of text centred in its own bounds, with sizes and positions given in
 * the layout's base coordinates and scaled by the DeviceManager factors. Callers give the text and
 * its area with setCanvasText, then place the view with setTextParams. That order matters because
 * setTextParams reads the width and height that setCanvasText stored. Each style setter redraws at
 * once.
 */
package com.vellavel.game.sdk.third.cynossms;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.vellavel.game.util.DeviceManager;

/**
 * 计费对话框上的文字(在画布上居中绘制一行文字,按屏幕比例缩放)
 */
@SuppressWarnings("deprecation")
public class CanvasText extends View {

	private Paint paint;

	private String text = "";

	private int textW;

	private int textH;

	public CanvasText(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextSize(float size) {
		// Uses the smaller of the two axis factors so the glyphs keep their shape; e.g. SCALE_X
		// 1.5 and SCALE_Y 1.0 leave a size of 20 at 20.
		paint.setTextSize(size * scale());
		invalidate();
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
		invalidate();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	/**
	 * 设置文字与文字区域大小(800x480下的尺寸)
	 */
	public void setCanvasText(String text, int w, int h) {
		this.text = text == null ? "" : text;
		this.textW = w;
		this.textH = h;
		invalidate();
	}

	/**
	 * 设置文字区域的位置(800x480下的坐标)
	 */
	public void setTextParams(int x, int y) {
		// Without an earlier setCanvasText, textW and textH are still 0, and the view gets a zero
		// size.
		int w = Math.round(textW * DeviceManager.SCALE_X);
		int h = Math.round(textH * DeviceManager.SCALE_Y);
		int px = Math.round(x * DeviceManager.SCALE_X);
		int py = Math.round(y * DeviceManager.SCALE_Y);
		setLayoutParams(new AbsoluteLayout.LayoutParams(w, h, px, py));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so this puts the baseline half the glyph height below the middle;
		// e.g. height 60, ascent -20, descent 5 gives 30 + 7.5 = 37.5.
		float baseY = getHeight() * 0.5f - (fm.ascent + fm.descent) * 0.5f;
		canvas.drawText(text, getWidth() * 0.5f, baseY, paint);
	}

	private float scale() {
		float sc = Math.min(DeviceManager.SCALE_X, DeviceManager.SCALE_Y);
		// A factor of 0 or below falls back to 1, so the text size never becomes 0 or negative.
		return sc > 0 ? sc : 1f;
	}
}
