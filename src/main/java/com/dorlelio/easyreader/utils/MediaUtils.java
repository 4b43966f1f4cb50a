package com.dorlelio.easyreader.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.util.Log;

import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.service.TTSService;
import com.dorlelio.easyreader.ui.book_meta_info.events.MediaPlayerBufferingCompleteEvent;
import com.dorlelio.easyreader.ui.book_meta_info.events.MediaPlayerPlaybackCompleteEvent;
import com.dorlelio.easyreader.ui.book_reader_audio_settings.events.StringTestSpeakingCompletedEvent;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Objects;

/**
 * Class with utilities used for playing media.
 */
public class MediaUtils {

    public static final String TAG = MediaUtils.class.getSimpleName();

    /**
     * One shared player: playUri and playMedia release the previous one first.
     */
    private static MediaPlayer mediaPlayer;
    private static AudioTrack audioTrack;
    /**
     * Set while playPCMFile writes audio. stopPCMPlayback clears it to end the write loop early.
     */
    private static boolean isPlayingPCMAudio;

    /**
     * Plays media by given raw resource ID.
     *
     * @param context The context.
     * @param finalID The resource ID for the given media item.
     */
    public static void playMedia(Context context, int finalID) {
        try {
            // create() returns null on failure. The resulting NullPointerException is caught and
            // only logged.
            stopAndRelease();
            mediaPlayer = MediaPlayer.create(context, finalID);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Plays media by given uri.
     *
     * @param uri The uri to the media item to be played.
     */
    public static void playUri(String uri) {
        playUri(uri, true);
    }


    /**
     * Plays media by given uri.
     *
     * @param uri The uri to the media item to be played.
     * @param instantPlay True or false depeding on if media should be immediately played or not
     */
    public static void playUri(String uri, final boolean instantPlay) {
        // Releases any earlier player so only one is ever playing from playUri.
        stopAndRelease();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    EventBus.post(new MediaPlayerPlaybackCompleteEvent());
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Without instantPlay the player is left prepared and the caller starts it.
                    // The buffering event is posted in both cases.
                    if(instantPlay) mediaPlayer.start();
                    EventBus.post(new MediaPlayerBufferingCompleteEvent());
                }
            });
            mediaPlayer.setDataSource(uri);
            // prepare() blocks the calling thread until the source is ready, including for a
            // remote uri. The listeners are set before it so none are missed.
            mediaPlayer.prepare();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true of MediaPlayer has been initated
     *
     * @return True if MediaPlayer has been initated
     */
    public static boolean isInitiated(){
        // True until stopAndRelease clears the reference, even after a completion listener has
        // released the player.
        return mediaPlayer != null;
    }


    /**
     * Returns true if media is being played
     *
     * @return True if media is being played.
     */
    public static boolean isPlaying() {
        try {
            // isPlaying throws IllegalStateException on a released player; that case reports
            // false.
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Stops the currently playing media playback.
     */
    public static void stopMediaPlayback() {
        try {
            if (mediaPlayer != null) {
                // Stopped but not released: the player must be prepared again before it can start.
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the currently playing media playback and releases the player.
     */
    public static void stopAndRelease() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the reference is dropped even if stop, reset or release throws.
        mediaPlayer = null;
    }


    /**
     * Returns minimum size of buffer
     *
     * @param sampleRate Sample Rate used for calculating minimum size of buffer.
     *
     * @return Int value for the minmum size of the buffer.
     */
    public static int getMinimumBufferSize(int sampleRate){
        // Computed for stereo 16-bit output; playPCMFile passes this size for a mono track.
        return AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT);
    }


    /**
     * Plays the PCM file at the given file location, using the given TTSSpeakStringType.
     *
     * @param filePathPCM Path to the PCM file to be played.
     * @param ttsSpeakStringType The TTS-type of sound to be played, passed on with the completion event.
     */
    public static void playPCMFile(String filePathPCM, TTSService.SpeakStringType ttsSpeakStringType){
        // The file is played as raw 16-bit mono samples at 22050 Hz. No header is parsed, so any
        // header bytes are played as sound.
        int sampleRate = 22050;
        int minSize = getMinimumBufferSize(sampleRate);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minSize, AudioTrack.MODE_STREAM);

        FileInputStream fis = null;
        DataInputStream dis = null;
        try {
            fis = new FileInputStream(filePathPCM);
            dis = new DataInputStream(fis);
            isPlayingPCMAudio = true;
            // Streams on the calling thread and blocks until the file ends or stopPCMPlayback
            // clears the flag.
            audioTrack.play();
            // 16-byte chunks, i.e. 8 mono samples per write.
            byte[] bArray = new byte[16];
            int length = 0;
            // read returns -1 at end of file. The flag check lets stopPCMPlayback end the loop
            // mid-file.
            while ((length = dis.read(bArray, 0, bArray.length)) > -1 && isPlayingPCMAudio()) {
                audioTrack.write(bArray, 0, length);
            }
            // Posted whether the file finished or playback was stopped, and before the track is
            // stopped.
            EventBus.post(new StringTestSpeakingCompletedEvent(ttsSpeakStringType));
            audioTrack.stop();
            isPlayingPCMAudio = false;
            audioTrack.release();
            dis.close();
            fis.close();

        } catch (FileNotFoundException e) {
            Log.e(TAG, "Playing test voice: " + e);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Playing test voice: " + e);
        } finally {
            audioTrack.release();
            try {
                if (dis != null) dis.close();
                if (fis != null) fis.close();
            } catch (IOException e) {
                Log.e(TAG, "Playing test voice: " + e);
            }
        }
    }


    public static synchronized boolean isPlayingPCMAudio(){
        return isPlayingPCMAudio;
    }

    /**
     * Pause and flush drop the queued audio. Clearing the flag makes the write loop in playPCMFile
     * exit and release the track.
     */
    public static void stopPCMPlayback() {
        Log.i("tag-dev", "calling stop PCM callback");
        try {
            if (isPlayingPCMAudio()) {
                if (audioTrack != null) {
                    audioTrack.pause();
                    audioTrack.flush();
                }
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, Objects.requireNonNull(e.getMessage()));
        }
        isPlayingPCMAudio = false;
    }
}
