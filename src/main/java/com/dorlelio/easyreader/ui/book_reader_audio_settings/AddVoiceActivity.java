/*
 * Screen that lists voices the user can add, with all list, download, sample-playback and delete
 * work handed to an AddVoiceController. onCreate builds the controller on the recycler view, binds
 * it and asks it to fetch voices. While the activity is started it listens on the app event bus,
 * and each handler passes the event's payload straight to the matching controller method. The
 * layout, toolbar and up arrow come from the helper returned by baseActivityHelper.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AddVoiceController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DeleteVoiceEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadNewVoiceStoppedEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadProgressUpdatedEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.InitiateDownloadNewVoiceEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.PlayStopVoiceSampleEvent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class AddVoiceActivity extends BaseActivity {

    public static final String TAG = "AddVoiceActivity";

    /**
     * Only declared in the shown code; the voice list is loaded and held through the controller.
     */
    List<PaidVoice> purchasableVoices;

    AddVoiceController controller;

    /**
     * No extras are put on the intent, so the screen starts the same way from any caller.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, AddVoiceActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The recycler is looked up after super.onCreate, so the activity_add_voices layout must
        // be set by then; findViewById returns null when the id is not in the current layout.
        controller = new AddVoiceController(this, findViewById(R.id.add_voices_recycler));
        // Views are bound before voices are requested.
        controller.bindViews();
        controller.callForVoices();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Register here and unregister in onStop, so the handlers below receive events only while
        // the activity is started.
        EventBus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.unregister(this);
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the base class finishes destroying the activity.
        controller.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_voice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        Log.d(TAG, "Pointer capture changed? : " + hasCapture);
    }

    /**
     * Each handler calls the controller on whatever thread the bus delivers on; none of them
     * switches threads itself.
     */
    @Subscribe
    public void onEvent(InitiateDownloadNewVoiceEvent event) {
        controller.startDownloadingNewVoice(event.getVoice());
    }

    @Subscribe
    public void onEvent(DownloadProgressUpdatedEvent event) {
        controller.onProgressDownloadUpdate(event.getPercentProgress(), event.getDownloadId());
    }

    @Subscribe
    public void onEvent(PlayStopVoiceSampleEvent event) {
        controller.onPlayStopVoiceSample(event.getCtx(), event.getItem());
    }

    @Subscribe
    public void onEvent(DeleteVoiceEvent event) {
        controller.onDeleteVoiceUpdate(event.getVoice());
    }

    @Subscribe
    public void onEvent(DownloadNewVoiceStoppedEvent event) {
        // Both the download id and the voice id are passed, so the controller gets both keys for
        // the stopped download.
        controller.onDownloadVoiceStopped(event.getDownloadId(), event.getVoiceId());
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        // The toolbar helper also supplies the activity_add_voices layout; the up-arrow helper is
        // combined with it.
        return new MultipleActivityHelper(new ToolbarActivityHelper(R.layout.activity_add_voices),
                new ProvideUpArrowActivityHelper());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
