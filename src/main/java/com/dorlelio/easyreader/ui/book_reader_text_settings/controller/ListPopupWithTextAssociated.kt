/*
 * Drives a settings row that shows the chosen entry of a string list in a text view and opens a
 * list dialog when tapped. A bind overload attaches the click handler. Picking an entry stores its
 * index, refreshes the text and invokes the value-changed callback. Two helpers wire the row to
 * the stored reader settings, and the font helper also posts a font-change event.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings.controller

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.TextSettingsFontChangedEvent
import com.dorlelio.easyreader.utils.DialogUtils

import javax.inject.Inject

class ListPopupWithTextAssociated(val rootView: View, val rowLayoutId: Int, val items: List<String>, val idTextView: Int, val titleRes: Int) {

    constructor(rootView: View, rowLayoutId: Int, arrayId: Int, idTextView: Int, titleRes: Int) : this(rootView, rowLayoutId, rootView.resources.getStringArray(arrayId).toList(), idTextView, titleRes)

    var dialog: MaterialDialog? = null


    /**
     * Holds the selected position. It is not range-checked, so the text falls back to empty when
     * the position is out of range.
     */
    private var indexItem = 0
    val currentIndex: Int
        get() = indexItem

    @Inject
    lateinit var settingsStorage: ReaderSettingsStorage

    private var valueChangedCallback: ((Int) -> Unit)? = null

    init {
        Injector.get().inject(this)
    }

    private val rowLayout = rootView.findViewById<LinearLayout>(rowLayoutId)
    private val textView: TextView = rootView.findViewById(idTextView)

    fun bind(defaultValueIndex: Int, valueChangedCallback: ((Int) -> Unit)?) {
        // This runs before the callback is stored, so the callback passed in here is not invoked
        // for the initial selection.
        setItemFromNrAndUpdate(defaultValueIndex)
        this.valueChangedCallback = valueChangedCallback
        rowLayout.setOnClickListener {
            val context = rootView.context
            dialog = DialogUtils.buildListOfSthFromPopup(
                    context, titleRes, items, indexItem,
                    object : DialogUtils.CustomListCallback {
                        override fun onItemClick(indexOfItem: Int) {
                            setItemFromNrAndUpdate(indexOfItem)
                            // The dialog field is reassigned on each tap, so dismiss acts on the
                            // dialog that was just built.
                            dialog?.dismiss()
                        }
                    })
            dialog?.show()
        }
    }

    fun bind(defaultValue: String, valueChangedCallback: ((Int) -> Unit)?) {
        // An empty default selects the first entry. An unknown default yields -1 from indexOf, and
        // the text then shows empty.
        val indexDefaultValue =
                if (defaultValue.isEmpty()) 0
                else getIndexForItem(defaultValue)
        bind(indexDefaultValue, valueChangedCallback)
    }


    /**
     * This overload leaves indexItem and the text view unchanged. It only forwards the picked
     * position to the callback.
     */
    fun bind(valueChangedCallback: ((Int) -> Unit)?) {
        rowLayout.setOnClickListener {
            val context = rootView.context
            DialogUtils.showListOfOptionsDialog(context,
                    { _, index, _ -> valueChangedCallback?.invoke(index) }, titleRes, items)
        }
    }

    fun initializeForTextSettingsFontChanger() {
        bind(settingsStorage.fontIndex) { newFontIndex ->
            settingsStorage.fontIndex = newFontIndex
            // The event carries the entry string at the new index, and it is posted after that
            // index has been saved.
            EventBus.post(TextSettingsFontChangedEvent(items[newFontIndex]))
        }
    }

    fun initializeForTextSettingsShowLinesChanger(callback: (Int) -> Unit) {
        val index = settingsStorage.getShowLinesIndex(settingsStorage.showLinesValue)
        bind(index, callback)
    }

    fun setItemFromNrAndUpdate(i: Int) {
        indexItem = i
        updateTextFromArray()
        valueChangedCallback?.invoke(i)
    }


    fun getIndexForItem(s: String): Int {
        return items.indexOf(s)
    }

    private fun updateTextFromArray() {
        textView.text = items.getOrNull(indexItem)?:""
    }


}
