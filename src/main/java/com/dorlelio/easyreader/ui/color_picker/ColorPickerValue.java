/*
 * Draws a square that blends one base color with black across the width, overlaid with a
 * transparent-to-white gradient down the height, and reports the color under a selection circle.
 * updateCanvasColors rebuilds both gradients for a base color. onSizeChanged and updateColor
 * render those gradients into a bitmap, which they and onTouchEvent sample with getPixel before
 * calling the listener's valueChanged. The selection starts at the top-right corner, where the
 * base color is strongest and the white overlay is transparent.
 */
package com.dorlelio.easyreader.ui.color_picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorlelio.easyreader.R;

public class ColorPickerValue extends View {

  private int[] backgroundColors;
  private int[] foregroundColors;

  Shader backgroundColorRange;
  Shader foregroundColorRange;

  Paint backgroundPaint, foregroundPaint, buttonColor;
  private Bitmap bitmap;

  private ColorPickerSpectrum.OnColorPicker listener;

  int buttonRadius = 15;

  private int posX = 0;
  private int posY = 0;
  private int px;
  private int colorInt;

  public ColorPickerValue(Context context) {
    super(context);
    init(null);
  }

  public ColorPickerValue(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ColorPickerValue(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public ColorPickerValue(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs);
  }

  public void init(AttributeSet set)
  {
    // The starting base color comes from a resource, so the square has colors before any setColor
    // call. Width and height are still zero at this point, so onSizeChanged rebuilds the gradients
    // at the real size.
    int color = ContextCompat.getColor(getContext(), R.color.easy_reader_color_yellow);
    updateCanvasColors(color);

    buttonColor = new Paint(Paint.ANTI_ALIAS_FLAG);
    buttonColor.setColor(ContextCompat.getColor(getContext(), R.color.white));
    buttonColor.setStyle(Paint.Style.STROKE);
    buttonColor.setStrokeWidth(10);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // The selection resets to the top-right on every resize. For example, w=300 gives posX=299,
    // the rightmost valid column.
    posX = w -1;
    posY = 0;

    backgroundColorRange = new LinearGradient(0, h / 2, w, h / 2, backgroundColors, null, Shader.TileMode.MIRROR);
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setShader(backgroundColorRange);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(5);

    foregroundColorRange = new LinearGradient(w / 2, 0, w / 2, h, foregroundColors, null, Shader.TileMode.MIRROR);
    foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    foregroundPaint.setShader(foregroundColorRange);
    foregroundPaint.setStyle(Paint.Style.STROKE);
    foregroundPaint.setStrokeWidth(5);

    bitmap = Bitmap.createBitmap(w, h,Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);

    canvas.drawPaint(backgroundPaint);
    canvas.drawPaint(foregroundPaint);

    // onSizeChanged can run before setListener, leaving the listener null. The catch logs that
    // failure instead of letting layout throw.
    try {
      colorInt = bitmap.getPixel(posX, posY);
      listener.valueChanged(colorInt);
    }
    catch(Exception e) {
      Log.e(getClass().getSimpleName(),"ERROR: "+e.getMessage());
    }
  }

  public void setListener(ColorPickerSpectrum.OnColorPicker aListener) {
    listener = aListener;
  }

  public void setColor(int color) {
    updateCanvasColors(color);
    // Unlike updateColor, this reports the base color itself rather than a sampled pixel, and it
    // does not rebuild the bitmap that touches sample.
    listener.valueChanged(color);
    invalidate();
  }

  public void updateColor(int color) {
    updateCanvasColors(color);
    invalidate();
    // The bitmap is re-rendered at the current size so that the sample at the unchanged posX, posY
    // reflects the new base color.
    bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);

    canvas.drawPaint(backgroundPaint);
    canvas.drawPaint(foregroundPaint);

    int color2 = bitmap.getPixel(posX, posY);
    listener.valueChanged(color2);
  }

  public void updateCanvasColors(int color) {

    // Across the width, black at the left edge runs to the base color at the right. Down the
    // height, the overlay runs from transparent at the top to white at the bottom, so lower rows
    // lighten toward white.
    backgroundColors = new int[]{ContextCompat.getColor(getContext(), R.color.black), color };
    foregroundColors = new int[]{ContextCompat.getColor(getContext(), R.color.transparent),
        ContextCompat.getColor(getContext(), R.color.white)};

    backgroundColorRange = new LinearGradient(0, getHeight() / 2, getWidth(), getHeight() / 2, backgroundColors, null, Shader.TileMode.MIRROR);
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setShader(backgroundColorRange);
    backgroundPaint.setStyle(Paint.Style.STROKE);

    foregroundColorRange = new LinearGradient(getWidth() / 2, 0, getWidth() / 2, getHeight(), foregroundColors, null, Shader.TileMode.MIRROR);
    foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    foregroundPaint.setShader(foregroundColorRange);
    foregroundPaint.setStyle(Paint.Style.STROKE);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawPaint(backgroundPaint);
    canvas.drawPaint(foregroundPaint);
    canvas.drawCircle(posX, posY, buttonRadius, buttonColor);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    posX = (int) event.getX();
    posY = (int) event.getY();

    // Clamping keeps the coordinates inside the bitmap for getPixel. For example, on a 300-wide
    // view, dragging to x=-20 gives posX=0 and x=350 gives 299.
    if (posX < 0)
      posX = 0;
    if (posY < 0)
      posY = 0;
    if (posX > getWidth() -1)
      posX = getWidth() -1;
    if (posY > getHeight() -1)
      posY = getHeight() -1;

    colorInt = bitmap.getPixel(posX, posY);

    switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
        listener.valueChanged(colorInt);
        invalidate();
        break;
    }
    return true;
  }


}
