package com.dorlelio.easyreader.ui.newspapers.adapter

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getNrUnreadEditions
import com.dorlelio.easyreader.ui.base.adapter.ItemAdapter
import com.dorlelio.easyreader.ui.base.listener.OnSwipeStartCloseOthersListener
import com.dorlelio.easyreader.ui.newspapers.events.OnNewspaperClickedEvent
import com.dorlelio.easyreader.ui.newspapers.events.UnsubscribeMagazineClickedEvent

class MyNewspapersItemAdapter(private val magazine: Magazine, val swipeItemManager: SwipeItemMangerInterface) : ItemAdapter<MyNewspapersItemAdapter.Holder>(R.layout.my_newspapers_item) {
    val TAG = "MyNewspapersItemAdapter"

    override fun onCreateViewHolder(itemView: View): Holder {
        return Holder(itemView)
    }

    override fun onBind(h: Holder) {
        h.newspaperName.text = magazine.getName()
        // The swipeable content and the unsubscribe layout each post a different event.
        h.swipeableLayout.setOnClickListener {
            EventBus.post(OnNewspaperClickedEvent(magazine))
        }
        h.unsubscribeMagazineLayout.setOnClickListener{
            // Takes the context from the clicked view and sends it with the event.
            val context = it.context
            EventBus.post(UnsubscribeMagazineClickedEvent(magazine, context))
        }
        h.unreadEditions.text = getTextWithUnreadEditions(h.itemView.context, magazine.getNrUnreadEditions())
        // Hands the shared swipe manager to the listener, so a swipe starting on this row can
        // close other rows.
        val swipe = h.itemView.findViewById<SwipeLayout>(R.id.swipe)
        h.swipeListener?.let { swipe.removeSwipeListener(it) }
        h.swipeListener = OnSwipeStartCloseOthersListener(swipeItemManager).also { swipe.addSwipeListener(it) }
    }

    private fun getTextWithUnreadEditions(context: Context, nrUnread: Int) : String {
        // Zero unread gets its own string instead of a plural form.
        if (nrUnread == 0) {
            return context.resources.getString(R.string.myNewspapers_all_editions_read)
        } else {
            // The count is passed twice, once to pick the plural form and once as the format
            // argument; 3 selects the "other" form and prints 3.
            return context.resources.getQuantityString(R.plurals.myNewspapers_unread_plural, nrUnread, nrUnread)
        }
    }

    /**
     * Looks up the four views once, when the view holder is created.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val newspaperName: TextView = itemView.findViewById(R.id.newspaper_name)
        val unreadEditions: TextView = itemView.findViewById(R.id.newspaper_unread_editions)
        val unsubscribeMagazineLayout : RelativeLayout = itemView.findViewById(R.id.unsubscribe_magazine_layout)
        val swipeableLayout : LinearLayout = itemView.findViewById(R.id.swipeable_content)
        var swipeListener: OnSwipeStartCloseOthersListener? = null
    }
}
