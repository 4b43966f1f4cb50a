/*
 * Hosts the screen for writing a new note or editing an existing one for a book, with toolbar
 * actions for save and delete. The static start methods put the book id and either a note number
 * or a first sentence into the Intent, then cancel the notification. onCreate reads those extras
 * back and passes them, along with the injected storage, reader and session objects, into a
 * CreateNoteController. That controller binds the views and handles save and delete. The activity
 * keeps no note state of its own beyond the controller reference.
 */
package com.dorlelio.easyreader.ui.create_note;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils;
import com.dorlelio.easyreader.ui.create_note.controller.CreateNoteController;

import javax.inject.Inject;

public class CreateEditNoteActivity extends BaseActivity {

  /**
   * Intent extra keys: the start methods write them and the getters below read them, so both sides
   * must use these constants.
   */
  public static final String BOOK_ID = "bookId";
  public static final String FOR_EDITING_KEY = "OPEN_FOR_EDITING";
  public static final String NOTE_NR = "noteNr";
  public static final String FIRST_SENTENCE = "firstSentence";
  private static final String TAG = "CreateEditNoteActivity";

  @Inject PersistentStorageModel persistentStorageModel;
  @Inject SessionModel sessionModel;
  @Inject ReaderService readerService;

  /**
   * Assigned in onCreate and then used by the save and delete menu actions.
   */
  CreateNoteController controller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The three injected fields are passed in here, so they must already be set when
    // super.onCreate returns. A missing extra reaches the controller as -1 for the note number and
    // as null for the book id or first sentence.
    controller = new CreateNoteController(
        this,
        getIntentNoteNrIfAvailable(),
        getIntentBookId(),
        getFirstSentenceIfAvailable(),
        persistentStorageModel,
        readerService,
        sessionModel
    );
    controller.bindViews();

    setTitleInBaseActivity(getTitleGivenSituation());
  }

  public String getIntentBookId(){
    return getIntent().getStringExtra(BOOK_ID);
  }

  /**
   * Yields -1 when the extra is absent, as after the first-sentence start overload, so -1 is what
   * the controller receives when no note number was given.
   */
  public long getIntentNoteNrIfAvailable(){
    return getIntent().getLongExtra(NOTE_NR, -1);
  }

  /**
   * Returns the same title resource whether the screen was opened for a new note or an existing
   * one.
   */
  private int getTitleGivenSituation() {
    return R.string.bookmarks_create_note;
  }

  /**
   * Null when the screen was started through the note-number overload, which never writes this
   * extra.
   */
  private String getFirstSentenceIfAvailable() {
    return getIntent().getStringExtra(FIRST_SENTENCE);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_create_note, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Every handled case still goes on to super.onOptionsItemSelected, and the method returns that
    // call's result.
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        finish();
        break;
      case R.id.note_delete:
        controller.onNoteDeleteClicked();
        Log.i(TAG, "Note was deleted.");
        break;
      case R.id.note_save:
        controller.onNoteSaveClicked();
        Log.i(TAG, "Note was saved.");
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Opens an existing note: writes the note number and sets the editing flag, then cancels the
   * notification once the activity has been requested.
   */
  public static void start(final Context context, final String bookId, final long noteNr) {
    Intent intent = new Intent(context, CreateEditNoteActivity.class);
    intent.putExtra(BOOK_ID, bookId);
    intent.putExtra(NOTE_NR, noteNr);
    intent.putExtra(FOR_EDITING_KEY, true);
    context.startActivity(intent);

    NotificationUtils.cancelNotification(context);
  }

  /**
   * Opens a note seeded with a sentence; no note number is written, so getIntentNoteNrIfAvailable
   * returns -1 for this launch.
   */
  public static void start(final Context context, final String bookId, final String firstSentence) {
    Intent intent = new Intent(context, CreateEditNoteActivity.class);
    intent.putExtra(BOOK_ID, bookId);
    intent.putExtra(FIRST_SENTENCE, firstSentence);
    context.startActivity(intent);

    NotificationUtils.cancelNotification(context);
  }

  @Override
  protected BaseActivityHelper baseActivityHelper() {
    // Combines a toolbar helper that uses the create-note layout with a helper that shows the up
    // arrow. Taps on the up arrow arrive as android.R.id.home, which finishes the activity.
    return new MultipleActivityHelper(
        new ToolbarActivityHelper(R.layout.activity_create_note),
        new ProvideUpArrowActivityHelper()
    );
  }

  @Override
  public void injectToDagger() {
    // Fills the @Inject fields through the component returned by Injector.get().
    Injector.get().inject(this);
  }
}
