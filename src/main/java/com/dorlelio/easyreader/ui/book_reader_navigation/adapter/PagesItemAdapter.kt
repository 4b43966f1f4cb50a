package com.dorlelio.easyreader.ui.book_reader_navigation.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.book_reader_navigation.Page
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.book_reader_navigation.events.NavigateToPagePressedEvent

/**
 * One row for a single page. The row whose text equals selectedPageNr is shown as selected.
 */
class PagesItemAdapter(private val page: Page, private val selectedPageNr: String) :
  ItemAdapter<PagesItemAdapter.Holder>(R.layout.page_item) {

  override fun onCreateViewHolder(itemView: View): Holder {
    return Holder(itemView)
  }

  override fun onBind(h: Holder) {
    // Purely numeric page text is re-printed through "%d", as in the headings list.
    val text = page.text.toIntOrNull()?.let { java.lang.String.format("%d", it) } ?: page.text

    // PagesController.focusCurrentItem reads the Page back from the row's tag.
    h.itemView.tag = page
    h.pageNr.text = text
    h.itemView.setOnClickListener { EventBus.post(NavigateToPagePressedEvent(page.idPage)) }

    val context = h.itemView.context
    if (page.text == selectedPageNr) {
      h.layout.background = ContextCompat.getDrawable(context, R.drawable.item_table_cell_selected)
      h.layout.contentDescription = "$text, ${context.getString(R.string.reader_acc_selected)}"
    } else {
      h.layout.background = ContextCompat.getDrawable(context, R.drawable.item_table_cell)
      h.layout.contentDescription = text
    }
  }

  class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val layout: View = itemView.findViewById(R.id.page_item_layout)
    val pageNr: TextView = itemView.findViewById(R.id.page_nr)
  }
}
