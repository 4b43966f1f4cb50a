/*
 * Draws a circular progress ring: a full background circle, with an arc on top that starts at
 * twelve o'clock and sweeps clockwise by the stored fraction. Every constructor calls init, which
 * builds both stroke paints from theme colours through setColors. setPercentage turns a 0..1
 * fraction into the sweep angle. onDraw reads the paints and that angle on each redraw, sizing the
 * ring from the view's width.
 */
package com.dorlelio.easyreader.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.google.android.material.R
import com.google.android.material.color.MaterialColors

class PieChart : View {
    /**
     * Sweep in degrees, from 0 to 360; at 0 only the background circle shows.
     */
    private var arc: Float = 0.0f
    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    private var text: String = ""
    constructor(context: Context) : super(context) {
        init(null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs)
    }

    fun init(set: AttributeSet?) {
        // Theme tertiary colours, or light gray and green when the attribute can't be resolved.
        setColors(
                MaterialColors.getColor(this.context, R.attr.colorTertiaryContainer, Color.LTGRAY),
                MaterialColors.getColor(this.context, R.attr.colorTertiary, Color.GREEN))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Redraw so onDraw recomputes the radius and bounds for the new width.
        postInvalidate()
    }

    // optional strokeWidth in pixels, defaults to 4dp
    fun setColors(backgroundColor: Int, progressColor: Int, strokeWidth:Float = 4f * resources.displayMetrics.density) {
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint!!.color = backgroundColor
        backgroundPaint!!.style = Paint.Style.STROKE
        backgroundPaint!!.strokeWidth = strokeWidth
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint!!.color = progressColor
        progressPaint!!.style = Paint.Style.STROKE
        progressPaint!!.strokeWidth = strokeWidth
    }

    fun setPercentage(percentage: Float) : Boolean {
        // Values outside 0..1 return false and keep the previous arc and text. For example, 0.25
        // gives arc 90 and text "25.0%", because Math.floor returns a Double.
        return if (percentage < 0.0f || percentage > 1.0f) false else {
            this.arc = 360.0f * percentage
            this.text = Math.floor((percentage * 100.0f).toDouble()).toString() + "%"
            true
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (this.width > 0 && this.height > 0) {
            val x = (this.width / 2).toFloat()
            val y = (this.height / 2).toFloat()
            // The radius comes from the width alone, inset by half the stroke so the stroke's
            // outer edge touches the view edge: width 100 with stroke 8 gives radius 46.
            val radius = (this.width / 2).toFloat() - (this.backgroundPaint!!.strokeWidth / 2.0f)
            canvas.drawCircle(x, y, radius, this.backgroundPaint!!)
            val left = 0.0f + this.progressPaint!!.strokeWidth / 2.0f
            // The arc box is a width-sized square centred vertically. For a 100x140 view with
            // stroke 8, it is left 4, top 24, right 96, bottom 116, matching the circle's radius
            // of 46.
            val top = this.height / 2.0f - this.width / 2.0f + this.progressPaint!!.strokeWidth / 2.0f
            val right = this.width.toFloat() - this.progressPaint!!.strokeWidth / 2.0f
            val bottom = this.height.toFloat() - (this.height / 2.0f - this.width / 2.0f) - this.progressPaint!!.strokeWidth / 2.0f
            // On Android, 0 degrees is three o'clock and angles grow clockwise, so 270 starts at
            // the top; useCenter false draws only the stroke, not a filled wedge.
            canvas.drawArc(RectF(left, top, right, bottom), 270.0f, this.arc, false, this.progressPaint!!)
        }
    }
}
