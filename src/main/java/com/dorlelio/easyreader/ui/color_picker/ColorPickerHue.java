/*
 * Draws a vertical hue strip and reports the color under the user's finger. onSizeChanged builds a
 * top-to-bottom gradient through the seven backgroundColors and paints it once into a bitmap.
 * onTouchEvent reads the pixel at the touched height from that bitmap, sends it to the listener's
 * hueChanged and redraws. onDraw paints the gradient and a horizontal marker bar centered on the
 * touch height. A listener must be set before touches arrive.
 */
package com.dorlelio.easyreader.ui.color_picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dorlelio.easyreader.R;

public class ColorPickerHue extends View {

  /**
   * Red sits at both ends so the strip wraps around the hue circle. The null positions array
   * spreads the seven colors evenly down the height.
   */
  int[] backgroundColors = new int[]{Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN, Color.GREEN, Color.YELLOW, Color.RED};
  Shader colorRange;
  Paint backgroundPaint, buttonColor;
  private Bitmap bitmap;
  private ColorPickerSpectrum.OnColorPicker listener;

  int buttonHeight = 10;

  private int colorInt;
  private int posX = 0;
  private int posY = 0;

  public ColorPickerHue(Context context) {
    super(context);
    init(null);
  }

  public ColorPickerHue(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public ColorPickerHue(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs);
  }

  public ColorPickerHue(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(attrs);
  }

  public void init(AttributeSet set)
  {
    // At construction the view has no size yet, so this gradient spans nothing. onSizeChanged
    // replaces it once the real dimensions are known.
    colorRange = new LinearGradient(getWidth()/2, 0, getWidth()/2, getHeight(), backgroundColors, null, Shader.TileMode.CLAMP);
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setShader(colorRange);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(5);

    buttonColor = new Paint(Paint.ANTI_ALIAS_FLAG);
    buttonColor.setColor(ContextCompat.getColor(getContext(), R.color.white));
    buttonColor.setStyle(Paint.Style.STROKE);
    buttonColor.setStrokeWidth(10);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    posX = w/2;
    posY = h/2;

    colorRange = new LinearGradient(w/2, 0, w/2, h, backgroundColors, null, Shader.TileMode.CLAMP);
    backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setShader(colorRange);
    backgroundPaint.setStyle(Paint.Style.STROKE);
    backgroundPaint.setStrokeWidth(5);

    // Each side is clamped to at least 1 because createBitmap rejects zero dimensions. For
    // example, a view laid out with height 0 still gets a 1-pixel-high bitmap.
    bitmap = Bitmap.createBitmap(w > 0 ? w : 1, h > 0 ? h : 1, Bitmap.Config.RGB_565);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawPaint(backgroundPaint);
  }

  public void setListener(ColorPickerSpectrum.OnColorPicker aListener) {
    listener = aListener;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    canvas.drawPaint(backgroundPaint);
    canvas.drawRect(0, posY-buttonHeight, getWidth(), posY+buttonHeight, buttonColor);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Touches above or below the strip are consumed but ignored, which keeps posY a valid bitmap
    // row for getPixel.
    if(event.getY() < 0 || event.getY() >= getHeight())
      return true;

    posY = (int)event.getY();
    colorInt = bitmap.getPixel(posX, posY);

    switch(event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
      case MotionEvent.ACTION_UP:
        listener.hueChanged(colorInt);
        invalidate();
        break;
    }

    return true;
  }



}
