/*
 * Runs the voice settings screen: it builds a VoiceSettingsController over the content view and
 * forwards pitch, volume and pause change events to TTSService together with the stored setting.
 * It resets the controller's test play button when the screen stops or a test utterance finishes.
 * The speech rate is read when the screen is created and again when it is destroyed, and a stats
 * entry is logged only if the two differ.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.controller.VoiceSettingsController;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.StringTestSpeakingCompletedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsPauseChangedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsPitchChangedEvent;
import com.dorlelio.easyreader.ui.book_reader_text_settings.events.VoiceSettingsVolumeChangedEvent;
import com.dorlelio.easyreader.utils.StatsLogger;
import com.dorlelio.easyreader.utils.Utils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceSettingsActivity extends BaseActivity {
    public static final String TAG = "VoiceSettingsActivity";

    public static void start(Context context) {
        context.startActivity(new Intent(context, VoiceSettingsActivity.class));
        NotificationUtils.cancelNotification(context);
    }

    @Inject
    ReaderSettingsStorage readerSettingsStorage;

    @Inject
    TTSService ttsService;

    private VoiceSettingsController controller;

    /**
     * Holds the rate at creation for comparison in onDestroy, so at most one audio-speed stats
     * entry is logged per visit to the screen.
     */
    private long voiceRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The injected fields are passed in here, so they must already be set by the time
        // super.onCreate returns.
        controller = new VoiceSettingsController(findViewById(android.R.id.content), this, readerSettingsStorage, ttsService);

        Utils.hideKeyboard(this);

        controller.bindViews();
        // System voices use the raw stored rate and other voices use the vocalizer value.
        // onDestroy makes the same choice, so both snapshots are comparable.
        voiceRate = ttsService.isSystemVoice() ? readerSettingsStorage.getTTSVoiceRateValueRaw() : readerSettingsStorage.getTTSVoiceRateValueForVocalizer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        controller.resetTestPlayButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback when the screen goes away, then checks whether the rate changed.
        ttsService.stopPlayback();

        long newRate = ttsService.isSystemVoice() ? readerSettingsStorage.getTTSVoiceRateValueRaw() : readerSettingsStorage.getTTSVoiceRateValueForVocalizer();
        // Example: opened at 50 and closed at 60 logs "60". Moving from 50 to 60 and back to 50
        // logs nothing, since only the start and end values are compared.
        if (voiceRate != newRate) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getAudio(), StatsLogger.CamiSetting.INSTANCE.getAudioSpeed(), "" + newRate);
        }
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        return new MultipleActivityHelper(
                new ToolbarActivityHelper(R.layout.activity_voice_settings),
                new ProvideUpArrowActivityHelper(),
                new EventActivityHelper()
        );
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event. Both the
     * stored pitch and the event's percent are passed to the service.
     */
    @Subscribe
    public void onEvent(VoiceSettingsPitchChangedEvent event) {
        ttsService.setPitch(readerSettingsStorage.getTTSVoicePitchValue(),event.getPitchPercent());
    }

    @Subscribe
    public void onEvent(VoiceSettingsVolumeChangedEvent event) {
        ttsService.setVolume(readerSettingsStorage.getTTSVoiceVolumeValue(),event.getVolume());
    }

    @Subscribe
    public void onEvent(VoiceSettingsPauseChangedEvent event) {
        ttsService.setPause(readerSettingsStorage.getTTSVoicePauseValue(),event.getPauseIndex());
    }

    /**
     * MAIN delivers this on the UI thread, which the button reset needs because it changes a view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StringTestSpeakingCompletedEvent event) {
        controller.resetTestPlayButton();
    }

    @Override
    public void injectToDagger() {
        // Fills the two @Inject fields, plus the base-class storage model, from the app component.
        Injector.get().inject(this);
    }
}
