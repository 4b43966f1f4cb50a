/*
 * Lazily created shared instance that forwards headphone and audio-focus events to one registered
 * listener. Each event method does nothing while no listener is set. Calling setCallback replaces
 * the previous listener, and passing null detaches it.
 */
package com.dorlelio.easyreader.utils.singleton;

public class AudioHeadphonesSingleton {
    private static AudioHeadphonesSingleton instance;
    private OnAudioInteraction callback;

    private AudioHeadphonesSingleton() {
    }

    public static AudioHeadphonesSingleton getInstance() {
        if (instance == null) {
            instance = new AudioHeadphonesSingleton();
        }
        return instance;
    }
    //Headphone controls

    public void setCallback(OnAudioInteraction callback) {
        this.callback = callback;
    }

    public void onHeadphonesUnplugged() {
        // Copying the field to a local means a setCallback(null) between the check and the call
        // cannot cause a NullPointerException.
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onHeadphonesUnplugged();
        }
    }

    public void onHeadphoneButtonPauseClicked() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onHeadphoneButtonPauseClicked();
        }
    }

    public void onHeadphoneButtonResumeClicked() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onHeadphoneButtonResumeClicked();
        }
    }

    public void onHeadphoneButtonNextClicked() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onHeadphoneButtonNextClicked();
        }
    }

    public void onHeadphoneButtonPreviousClicked() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onHeadphoneButtonPreviousClicked();
        }
    }

    public void onAudioFocusLoss() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onAudioFocusLoss();
        }
    }

    public void onAudioFocusGained() {
        OnAudioInteraction callback = this.callback;
        if (callback != null) {
            callback.onAudioFocusGained();
        }
    }
}
