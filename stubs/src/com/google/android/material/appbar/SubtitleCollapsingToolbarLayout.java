// A stand-in for the unserved library's view (a CollapsingToolbarLayout with a subtitle): built on
// material's CollapsingToolbarLayout, it keeps the subtitle and draws it under the expanded title,
// in the title's colour, fading it out as the bar collapses.
package com.google.android.material.appbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {
  private final TextPaint subtitlePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
  private CharSequence subtitle;

  public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The subtitle size is fixed at 14sp, and no subtitle setting is read from attrs, unlike the
    // library's view, which takes its subtitle and text appearances from XML attributes.
    subtitlePaint.setTextSize(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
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
    if (TextUtils.isEmpty(subtitle)) return;
    ColorStateList color = collapsingTextHelper.getExpandedTextColor();
    if (color != null) subtitlePaint.setColor(color.getDefaultColor());
    // The expansion fraction runs from 0 (expanded) to 1 (collapsed).
    subtitlePaint.setAlpha((int) (255 * (1f - collapsingTextHelper.getExpansionFraction())));
    float width = getWidth() - getExpandedTitleMarginStart() - getExpandedTitleMarginEnd();
    CharSequence text = TextUtils.ellipsize(subtitle, subtitlePaint, width, TextUtils.TruncateAt.END);
    float baseline = getHeight() - getExpandedTitleMarginBottom() + subtitlePaint.getTextSize() * 1.3f;
    canvas.drawText(text, 0, text.length(), getExpandedTitleMarginStart(), baseline, subtitlePaint);
  }
}
