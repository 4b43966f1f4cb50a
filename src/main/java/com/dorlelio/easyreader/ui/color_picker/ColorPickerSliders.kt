/*
 * Shows a full-screen dialog where an RGB color is built with three sliders and three numeric
 * fields, kept in step in both directions. A user drag on a slider writes that channel into its
 * field and into the preview. An edit in a field is parsed, pushed into the slider, read back
 * after the slider clamps it, and written back into the field. The fields redValue, greenValue and
 * blueValue are the shared state from which selectedColorInt is rebuilt after every change.
 * setCurrentColor seeds the channels, the current swatch and both sets of controls; until it is
 * called the channels are zero.
 */
package com.dorlelio.easyreader.ui.color_picker

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.utils.DelayUtils
import com.dorlelio.easyreader.utils.TalkBackUtils

/**
 * cb is told the result. The ok button or a tap on the preview swatch calls okSelected with
 * selectedColorInt and dismisses the dialog; the cancel button calls cancelSelected and cancels
 * it.
 */
class ColorPickerSliders(context: Context, private val cb: ColorPickerSpectrum.OnColorPicker): Dialog(context) {

    private lateinit var mainLayout: ConstraintLayout
    private lateinit var previewColorView: View
    private lateinit var currentColorView: View
    private lateinit var redSlider: SeekBar
    private lateinit var greenSlider: SeekBar
    private lateinit var blueSlider: SeekBar
    private lateinit var redEditText: EditText
    private lateinit var greenEditText: EditText
    private lateinit var blueEditText: EditText
    private lateinit var currentWrapper: LinearLayout
    private lateinit var previewWrapper: LinearLayout
    private lateinit var okButton: Button
    private lateinit var cancelButton: Button

    private lateinit var titleTextView: TextView

    /**
     * These are the channel values as last taken from a slider drag, a clamped field edit or
     * setCurrentColor. Every recomputation of selectedColorInt reads them, not the views.
     */
    private var redValue = 0
    private var greenValue = 0
    private var blueValue = 0

    /**
     * selectedColorInt is the color shown in the preview. currentColorInt is the color last given
     * to setCurrentColor, kept so that tapping the current swatch can restore it.
     */
    private var selectedColorInt = 0
    private var currentColorInt = 0

    init {
        setContentView(R.layout.color_picker_sliders)
        // Clears the window's default background so only the layout draws the dialog's backdrop.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        titleTextView = findViewById(R.id.color_picker_sliders_title_text)

        mainLayout = findViewById(R.id.color_picker_sliders_main_layout)
        previewColorView = findViewById(R.id.color_picker_sliders_preview_color_view)
        currentColorView = findViewById(R.id.color_picker_sliders_current_color_view)

        redSlider = findViewById(R.id.color_picker_sliders_red_seekbar)
        greenSlider = findViewById(R.id.color_picker_sliders_green_seekbar)
        blueSlider = findViewById(R.id.color_picker_sliders_blue_seekbar)

        redEditText = findViewById(R.id.color_picker_sliders_red_edit_text)
        greenEditText = findViewById(R.id.color_picker_sliders_green_edit_text)
        blueEditText = findViewById(R.id.color_picker_sliders_blue_edit_text)

        currentWrapper = findViewById(R.id.color_picker_sliders_current_wrapper)
        previewWrapper = findViewById(R.id.color_picker_sliders_preview_wrapper)

        // Tapping the current swatch resets all channels, sliders and fields to currentColorInt,
        // dropping any edits made since.
        currentWrapper.setOnClickListener {
            setCurrentColor(currentColorInt)
        }

        // A tap on the preview swatch confirms the color the same way the ok button does.
        previewWrapper.setOnClickListener {
            cb.okSelected(selectedColorInt)
            dismiss()
        }

        okButton = findViewById(R.id.color_picker_sliders_ok_button)

        okButton.setOnClickListener {
            cb.okSelected(selectedColorInt)
            dismiss()
        }

        cancelButton = findViewById(R.id.color_picker_sliders_cancel_button)

        cancelButton.setOnClickListener {
            cb.cancelSelected()
            cancel()
        }

        // Only user drags are handled here. Progress set from code, by updateValues or a field
        // watcher, arrives with fromUser false. The setText below fires the red field's watcher,
        // which sets the slider again, but that call has fromUser false, so the chain stops there.
        redSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    redValue = progress
                    redEditText.setText(redValue.toString())
                    previewColorView.setBackgroundColor(Color.rgb(redValue, greenValue, blueValue))
                    selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                    // With a screen reader on, pending speech is interrupted so only the newest
                    // value is spoken. Dragging through 10, 11 and 12 announces 12 rather than
                    // queueing all three.
                    if (TalkBackUtils.isScreenReaderActive(context)) {
                        if (fromUser) {
                            val accessibilityManager =
                                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            accessibilityManager.interrupt()
                            TalkBackUtils.readAloud(context, progress.toString())
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

        })

        // Green follows the same steps as red.
        greenSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    greenValue = progress
                    greenEditText.setText(greenValue.toString())
                    previewColorView.setBackgroundColor(Color.rgb(redValue, greenValue, blueValue))
                    selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                    if (TalkBackUtils.isScreenReaderActive(context)) {
                        if (fromUser) {
                            val accessibilityManager =
                                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            accessibilityManager.interrupt()
                            TalkBackUtils.readAloud(context, progress.toString())
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Blue follows the same steps, but computes the color once and reuses it for the preview.
        blueSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    blueValue = progress
                    blueEditText.setText(blueValue.toString())
                    selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                    previewColorView.setBackgroundColor(selectedColorInt)
                    if (TalkBackUtils.isScreenReaderActive(context)) {
                        if (fromUser) {
                            val accessibilityManager =
                                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                            accessibilityManager.interrupt()
                            TalkBackUtils.readAloud(context, progress.toString())
                        }
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // The updating flag guards against re-entry. The setText and append calls below fire
        // afterTextChanged again on this same watcher, and the early return stops that from
        // recursing.
        redEditText.addTextChangedListener(object : TextWatcher {
            var updating = false

            override fun afterTextChanged(s: Editable?) {

                if (updating) return

                updating = true

                // Any text that is not all digits, including an empty field, counts as 0. Typing
                // "12a" gives 0, and the field is then rewritten to "0".
                redValue = if (s.toString().matches("\\d+".toRegex())) {
                    s.toString().toInt()
                } else {
                    0
                }

                // The slider clamps the value to its range; read it back
                redSlider.progress = redValue
                redValue = redSlider.progress

                // Clearing and then appending leaves the cursor after the last digit, so typing
                // goes on at the end. With a slider max of 255, a typed 300 becomes 255 here.
                redEditText.setText("")
                redEditText.append(redValue.toString())

                selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                previewColorView.setBackgroundColor(selectedColorInt)

                updating = false

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        greenEditText.addTextChangedListener(object : TextWatcher {
            var updating = false

            override fun afterTextChanged(s: Editable?) {
                if (updating) return

                updating = true

                greenValue = if (s.toString().matches("\\d+".toRegex())) {
                    s.toString().toInt()
                } else {
                    0
                }

                val contentDescription = greenSlider.contentDescription

                // The same clamp-and-read-back as the red field applies, so the field and the
                // slider end up holding the same number.
                greenSlider.progress = greenValue
                greenValue = greenSlider.progress

                greenEditText.setText("")
                greenEditText.append(greenValue.toString())

                selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                previewColorView.setBackgroundColor(selectedColorInt)

                updating = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        blueEditText.addTextChangedListener(object : TextWatcher {
            var updating = false

            override fun afterTextChanged(s: Editable?) {
                if (updating) return
                updating = true

                blueValue = if (s.toString().matches("\\d+".toRegex())) {
                    s.toString().toInt()
                } else {
                    0
                }

                // The same clamp-and-read-back applies here as well.
                blueSlider.progress = blueValue
                blueValue = blueSlider.progress

                blueEditText.setText("")
                blueEditText.append(blueValue.toString())

                selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
                previewColorView.setBackgroundColor(selectedColorInt)
                updating = false
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Takes a string resource id, not literal text.
     */
    fun setTitleText(titleId: Int) {
        titleTextView.setText(titleId)
    }

    /**
     * Takes a string resource id for the cancel button label.
     */
    fun setCancelText(cancelText: Int) {
        cancelButton.setText(cancelText)
    }

    /**
     * Takes a string resource id for the ok button label.
     */
    fun setOkText(okText: Int) {
        okButton.setText(okText)
    }

    /**
     * Color.red, Color.green and Color.blue drop alpha, so the preview is always opaque. For
     * 0x80FF0000 the channels become 255, 0 and 0. The current swatch shows the half-transparent
     * color, while selectedColorInt becomes 0xFFFF0000.
     */
    fun setCurrentColor(colorInt: Int) {
        redValue = Color.red(colorInt)
        greenValue = Color.green(colorInt)
        blueValue = Color.blue(colorInt)
        currentColorView.setBackgroundColor(colorInt)
        currentColorInt = colorInt
        updateValues()
    }

    override fun show() {
        super.show()
        // Once the dialog is shown, its window is sized to fill the screen in both directions.
        window?.setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
        if (TalkBackUtils.isScreenReaderActive(context)) {
            // Move screen reader focus to the title once the dialog is shown
            DelayUtils.postDelayed ({
                val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                // Interrupting clears speech already started for the dialog, so the title's focus
                // event is announced next.
                accessibilityManager.interrupt()
                titleTextView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            },DelayUtils.MILLIS_400)
        }
    }

    /**
     * Setting slider progress from code does not reach the slider listeners, because fromUser is
     * false. Each setText, however, fires that field's watcher. The watcher parses the value,
     * clamps it through the slider and may change the channel before the last two lines rebuild
     * selectedColorInt. If updateText is false, the fields keep their old text.
     */
    fun updateValues(updateText: Boolean = true) {
        redSlider.progress = redValue
        greenSlider.progress = greenValue
        blueSlider.progress = blueValue

        if (updateText) {
            redEditText.setText(redValue.toString())
            greenEditText.setText(greenValue.toString())
            blueEditText.setText(blueValue.toString())
        }

        selectedColorInt = Color.rgb(redValue, greenValue, blueValue)
        previewColorView.setBackgroundColor(selectedColorInt)

    }
}
