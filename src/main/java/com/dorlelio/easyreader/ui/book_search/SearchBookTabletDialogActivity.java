/*
 * Hosts the book search screen in its own activity. onCreate places a new SearchBookFragment, and
 * the helpers returned by baseActivityHelper supply a toolbar layout and an up arrow.
 */
package com.dorlelio.easyreader.ui.book_search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;

public class SearchBookTabletDialogActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation with saved state, so a new
        // SearchBookFragment is passed each time.
        replaceFragment(SearchBookFragment.newInstance());
    }

    public static void start(Context context) {
        // Explicit intent with no extras and no FLAG_ACTIVITY_NEW_TASK, so callers should pass an
        // Activity context.
        Intent intent = new Intent(context, SearchBookTabletDialogActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        return new MultipleActivityHelper(
                new ToolbarActivityHelper(R.layout.activity_search_results),
                new ProvideUpArrowActivityHelper()
        );
    }
}
