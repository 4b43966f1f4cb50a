/*
 * Audio settings screen for the reader, where an AudioSettingsController owns the views and this
 * fragment routes bus events to it or to injected services. onCreateView creates and binds the
 * controller, onStart forwards to it, and onDestroy releases it and then logs through it. No
 * register call appears here, so event delivery depends on the EventFragmentHelper set up in
 * getBaseFragmentHelper. Speed changes go to ReaderService, and rate changes go to TTSService with
 * the stored rate for a paid or a system voice.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.book_reader.events.SystemTTSReinitEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.AudioSettingsController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.DownloadNewVoiceFinishedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.AudioSettingsAudioSpeedChangedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsRateChangedEvent;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class AudioSettingsFragment extends BaseFragment {

    public static final String TAG = "AudioSettingsFragment";

    /**
     * Set in onCreateView; onStart, onDestroy and the handlers use it without a null check.
     */
    private AudioSettingsController controller;

    @Inject
    ReaderSettingsStorage settingsStorage;

    @Inject
    PersistentStorageModel persistentStorageModel;

    @Inject
    ReaderService readerService;

    @Inject
    SessionModel sessionModel;

    @Inject
    TTSService ttsService;

    public static AudioSettingsFragment newInstance() {
        return new AudioSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view comes from super.onCreateView, which is configured through
        // getBaseFragmentHelper with fragment_audio_settings.
        View theView = super.onCreateView(inflater, container, savedInstanceState);
        controller = new AudioSettingsController(theView, getActivity());
        controller.bindViews();
        return theView;
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onDestroy() {
        // onDestroy runs before doLogging, so logging must not need anything that onDestroy
        // releases.
        controller.onDestroy();
        controller.doLogging();
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(DownloadNewVoiceFinishedEvent event) {
        // Rebuilding the voice list touches views, so it is posted to the UI thread.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The list is left alone when the open book plays its own audio, as usingBookAudio
                // decides. With no open content it is always rebuilt.
                if (sessionModel.getCurrentReaderContent() != null
                        && sessionModel.getCurrentReaderContent().usingBookAudio(persistentStorageModel, readerService)) {
                    return;
                }
                controller.createAndBindVoiceController();
            }
        });
    }

    @Subscribe
    public void onEvent(SystemTTSReinitEvent event) {
        // A failed reinit is ignored and the controller keeps its current state.
        if (event.getSuccess()) {
            controller.onInitSystemTTSReinitEvent();
        }
    }

    @Subscribe
    public void onEvent(AudioSettingsAudioSpeedChangedEvent event) {
        // Only the percent is forwarded; ReaderService applies it.
        readerService.initiateSetAudioSpeed(event.getAudioSpeedPercent());
    }

    @Subscribe
    public void onEvent(VoiceSettingsRateChangedEvent event) {
        // Paid voices use the vocalizer rate value and other voices the plain TTS rate value; in
        // both cases the new percent goes with it.
        if (event.isPaidVoice()) {
            ttsService.setRate(settingsStorage.getTTSVoiceRateValueForVocalizer(), event.getRatePercent());
        } else {
            ttsService.setRate(settingsStorage.getTTSVoiceRateValue(), event.getRatePercent());
        }
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Layout and event handling are both configured through these two helpers.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_audio_settings),
                new EventFragmentHelper());
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
