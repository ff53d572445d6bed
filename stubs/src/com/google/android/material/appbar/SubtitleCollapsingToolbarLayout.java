// A stand-in for the unserved library's view (a CollapsingToolbarLayout with a subtitle): built on
// material's CollapsingToolbarLayout, it keeps the subtitle and draws it under the expanded title,
// fading it out as the bar collapses.
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.material.color.MaterialColors;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
  private final TextPaint subtitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
  private CharSequence subtitle;

  public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    subtitlePaint.setTextSize(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    subtitlePaint.setColor(MaterialColors.getColor(this, android.R.attr.textColorPrimary));
    setWillNotDraw(false);
  }

  public CharSequence getSubtitle() {
    return subtitle;
  }

  public void setSubtitle(CharSequence subtitle) {
    this.subtitle = subtitle;
    invalidate();
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);
    int range = getHeight() - getMinimumHeight();
    if (TextUtils.isEmpty(subtitle) || range <= 0) return;
    // currentOffset runs from 0 (expanded) to -range (collapsed).
    float shown = Math.max(0f, 1f + (float) currentOffset / range);
    subtitlePaint.setAlpha((int) (255 * shown));
    float width = getWidth() - getExpandedTitleMarginStart() - getExpandedTitleMarginEnd();
    CharSequence text = TextUtils.ellipsize(subtitle, subtitlePaint, width, TextUtils.TruncateAt.END);
    float baseline = getHeight() - getExpandedTitleMarginBottom() + subtitlePaint.getTextSize() * 1.3f;
    canvas.drawText(text, 0, text.length(), getExpandedTitleMarginStart(), baseline, subtitlePaint);
  }
}
