/*
 * Shows a full-screen color picker dialog built from the color_picker_spectrum layout, wiring a
 * hue view, a value view, two swatches and two buttons. A hue change is pushed into the value
 * view. A value change updates the preview swatch and becomes the color that OK reports. Every
 * change and the final choice are also forwarded to the caller's OnColorPicker.
 */
package com.dorlelio.easyreader.ui.color_picker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorlelio.easyreader.R

/** Custom color picker dialog.
 */
class ColorPickerSpectrum(context: Context, private val cb: OnColorPicker) : Dialog(context) {
    private lateinit var titleTextView: TextView
    private lateinit var mainLayout: ConstraintLayout
    private lateinit var hueView: ColorPickerHue
    private lateinit var valueView: ColorPickerValue
    private lateinit var previewColorView: View
    private lateinit var currentColorView: View
    private lateinit var currentWrapper: LinearLayout
    private lateinit var previewWrapper: LinearLayout
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button
    /**
     * Holds the color last reported by the value view. It stays 0 until the first valueChanged, so
     * OK pressed before any change reports 0.
     */
    private var selectedColorInt = 0

    fun setTitleText(titleId: Int) {
        titleTextView.setText(titleId)
    }

    fun setCancelText(cancelText: Int) {
        cancelButton.setText(cancelText)
    }

    fun setOkText(okText: Int) {
        okButton.setText(okText)
    }

    /**
     * View.setBackgroundColor stores a ColorDrawable as the background, and the current-swatch
     * click handler depends on that when it casts the background.
     */
    fun setOriginalColor(colorInt: Int) {
        currentColorView.setBackgroundColor(colorInt)
    }

    fun setColorValue(colorInt: Int) {
        valueView.setColor(colorInt)
    }

    private fun setPreviewColor(colorInt: Int) {
        previewColorView.setBackgroundColor(colorInt)
    }

    override fun show() {
        super.show()
        // The window is resized after super.show() so that the full-screen size applies to the
        // shown window.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Every method has an empty default, so each anonymous listener below overrides only the
     * events it handles.
     */
    interface OnColorPicker {
        fun hueChanged(colorInt: Int) {}
        fun valueChanged(colorInt: Int) {}
        fun cancelSelected() {}
        fun okSelected(colorInt: Int) {}
    }

    init {

        setContentView(R.layout.color_picker_spectrum);

        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        titleTextView = findViewById(R.id.color_picker_title_text)

        mainLayout = findViewById(R.id.color_picker_main_layout)

        hueView = findViewById(R.id.color_picker_hue_view)
        // This listener reads valueView only when a hue change fires, and by then the line below
        // has assigned it.
        hueView.setListener(object : OnColorPicker {
            override fun hueChanged(colorInt: Int) {
                valueView.updateColor(colorInt)
                cb.hueChanged(colorInt)
            }
        })

        valueView = findViewById(R.id.color_picker_value_view)
        valueView.setListener(object : OnColorPicker {
            override fun valueChanged(colorInt: Int) {
                setPreviewColor(colorInt)
                selectedColorInt = colorInt
                cb.valueChanged(colorInt)
            }
        })

        previewColorView = findViewById(R.id.color_picker_preview_color_view)
        currentColorView = findViewById(R.id.color_picker_current_color_view)

        currentWrapper = findViewById(R.id.color_picker_current_wrapper)
        previewWrapper = findViewById(R.id.color_picker_preview_wrapper)

        currentWrapper.setOnClickListener {
            // The cast assumes the background is a ColorDrawable, as set by setOriginalColor. It
            // feeds the original color back into the value view, which then updates the preview
            // swatch.
            val cd = currentColorView.background as ColorDrawable
            valueView.updateColor(cd.color)
        }

        // Tapping the preview swatch works the same as OK: it reports the selected color and
        // closes the dialog.
        previewWrapper.setOnClickListener {
            cb.okSelected(selectedColorInt)
            dismiss()
        }

        okButton = findViewById(R.id.color_picker_ok_button)
        okButton.setOnClickListener {
            cb.okSelected(selectedColorInt)
            dismiss()
        }

        cancelButton = findViewById(R.id.color_picker_cancel_button)
        cancelButton.setOnClickListener {
            cb.cancelSelected()
            // cancel() is used rather than dismiss(), so the dialog's cancel listener, if set,
            // also runs.
            cancel()
        }
    }
}
