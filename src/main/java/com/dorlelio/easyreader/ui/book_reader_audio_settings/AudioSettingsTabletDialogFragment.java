/*
 * Dialog version of the audio settings screen, reusing AudioSettingsController on the same
 * fragment_audio_settings layout. Fields are injected in onAttach, the controller is created in
 * onCreateView, and bus events arrive only between onResume and onPause. Compared with
 * AudioSettingsFragment, it skips the voice-list rebuild whenever the book has any audio, not only
 * when it uses book audio, and it has no speed-change handler.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.book_reader.events.SystemTTSReinitEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AudioSettingsController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadNewVoiceFinishedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsRateChangedEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class AudioSettingsTabletDialogFragment extends DialogFragment {

    @Inject
    SessionModel sessionModel;

    @Inject
    TTSService ttsService;

    @Inject
    ReaderService readerService;

    @Inject
    ReaderSettingsStorage readerSettingsStorage;

    /**
     * Created in onCreateView; onStart, onDestroy and the handlers use it without a null check.
     */
    private AudioSettingsController controller;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View theView = inflater.inflate(R.layout.fragment_audio_settings, container);

        controller = new AudioSettingsController(theView, getActivity());
        controller.bindViews();

        // Window features must be requested before the dialog sets its content, which happens
        // after onCreateView returns, so the title bar is removed here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Back press and touches outside the dialog dismiss it.
        setCancelable(true);

        return theView;
    }

    @Override
    public void onResume() {
        // Registering before super.onResume and unregistering before super.onPause limits event
        // delivery to the time the dialog is in the foreground.
        EventBus.register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        EventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The controller starts after the base dialog has started.
        controller.onStart();
    }

    @Subscribe
    public void onEvent(DownloadNewVoiceFinishedEvent event) {
        // The rebuild touches views, so it is posted to the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any audio for the open book, as hasAnyAudio decides, keeps the current list.
                // With no open content, the list is always rebuilt.
                if (sessionModel.getCurrentReaderContent() != null
                        && sessionModel.getCurrentReaderContent().hasAnyAudio(readerService)) {
                    return;
                }
                controller.createAndBindVoiceController();
            }
        });
    }

    @Subscribe
    public void onEvent(VoiceSettingsRateChangedEvent event) {
        if (event.isPaidVoice()) {
            // Paid voices use the vocalizer rate value and other voices the plain rate value, each
            // together with the new percent.
            ttsService.setRate(readerSettingsStorage.getTTSVoiceRateValueForVocalizer(), event.getRatePercent());
        } else {
            ttsService.setRate(readerSettingsStorage.getTTSVoiceRateValue(), event.getRatePercent());
        }
    }

    @Subscribe
    public void onEvent(SystemTTSReinitEvent event) {
        if (event.getSuccess()) {
            controller.onInitSystemTTSReinitEvent();
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the fields are set before onCreateView or any
        // handler uses them.
        Injector.get().inject(this);
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Only logging happens here; unlike AudioSettingsFragment, controller.onDestroy is not
        // called.
        controller.doLogging();
        super.onDestroy();
    }
}
