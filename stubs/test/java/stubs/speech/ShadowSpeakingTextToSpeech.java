// Stands in for the device's text-to-speech engine: Robolectric's TextToSpeech shadow, which records what is spoken, made to speak each
// utterance in time and report onStart, onRangeStart for each word and onDone (onStop when flushed) to the UtteranceProgressListener.
package stubs.speech;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(TextToSpeech.class)
public class ShadowSpeakingTextToSpeech extends ShadowTextToSpeech {
    /** Time one word takes at speech rate 1.0. */
    public static volatile long millisPerWord = 60;
    public static final String ENGINE = "stubs.speech.tts";
    private static final Pattern WORD = Pattern.compile("\\S+");

    private final LinkedBlockingQueue<Object[]> queue = new LinkedBlockingQueue<>();   // {id, text or null for silence, millis, generation}
    private final Object app = RuntimeEnvironment.getApplication();
    private volatile int generation;
    private volatile boolean speaking;
    private volatile float rate = 1f;
    private Thread worker;
    @RealObject private TextToSpeech realTts;

    /** The engine binds and reports ready on the main thread, as on a device. */
    @Implementation
    protected int initTts() {
        // Always reports SUCCESS without binding to any engine, unlike the platform, which reports
        // ERROR to the listener when no engine can be bound.
        TextToSpeech.OnInitListener listener = ReflectionHelpers.getField(realTts, "mInitListener");
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onInit(TextToSpeech.SUCCESS));
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected int speak(CharSequence text, int queueMode, Bundle params, String utteranceId) {
        // A null utteranceId records the text but queues nothing, so no callbacks follow and
        // isSpeaking stays false, whereas the platform engine still speaks such text.
        int result = super.speak(text, queueMode, params, null);   // records the text; the parent's instant callbacks are not wanted
        if (result != TextToSpeech.SUCCESS) return result;
        if (queueMode != TextToSpeech.QUEUE_ADD) flush();   // QUEUE_FLUSH, and the hidden destroy mode 2
        if (utteranceId != null) enqueue(utteranceId, text.toString(), 0);
        return result;
    }

    @Implementation
    protected int playSilentUtterance(long durationInMs, int queueMode, String utteranceId) {
        if (isShutdown()) return TextToSpeech.ERROR;
        if (queueMode != TextToSpeech.QUEUE_ADD) flush();
        if (utteranceId != null) enqueue(utteranceId, null, durationInMs);
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected int stop() {
        flush();
        return super.stop();
    }

    @Implementation
    protected void shutdown() {
        flush();
        super.shutdown();
    }

    @Implementation
    protected boolean isSpeaking() {
        return speaking || !queue.isEmpty();
    }

    @Implementation
    protected int setSpeechRate(float speechRate) {
        if (speechRate <= 0) return TextToSpeech.ERROR;
        rate = speechRate;
        return TextToSpeech.SUCCESS;
    }

    @Implementation
    protected String getDefaultEngine() {
        // A fixed name, not the package of the device's default engine as on the platform.
        return ENGINE;
    }

    /**
     * Utterances still waiting are dropped without any callback and only the one being spoken
     * reports onStop, whereas the platform also reports onStop for utterances flushed from its
     * queue.
     */
    private void flush() {
        generation++;
        queue.clear();
    }

    private synchronized void enqueue(String id, String text, long millis) {
        queue.add(new Object[]{id, text, millis, generation});
        if (worker == null) {
            worker = new Thread(this::run, "tts-stand-in");
            worker.setDaemon(true);
            worker.start();
        }
    }

    /* Speaks the queue in order until the test that made this engine is over. */
    @SuppressWarnings("deprecation")
    private void run() {
        try {
            while (RuntimeEnvironment.application == app) {
                Object[] u = queue.poll(200, TimeUnit.MILLISECONDS);
                if (u == null || (int) u[3] != generation) continue;
                int gen = (int) u[3];
                String id = (String) u[0];
                UtteranceProgressListener listener = getUtteranceProgressListener();
                speaking = true;
                if (listener != null) listener.onStart(id);
                boolean spoken;
                if (u[1] == null) {
                    spoken = pause((long) u[2], gen);
                } else {
                    spoken = true;
                    for (Matcher m = WORD.matcher((String) u[1]); spoken && m.find(); ) {
                        if (listener != null) listener.onRangeStart(id, m.start(), m.end(), 0);
                        spoken = pause((long) (millisPerWord / rate), gen);
                    }
                }
                speaking = false;
                if (listener != null && RuntimeEnvironment.application == app) {
                    if (spoken) listener.onDone(id); else listener.onStop(id, true);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean pause(long millis, int gen) throws InterruptedException {
        for (long end = System.nanoTime() + millis * 1_000_000L; generation == gen && RuntimeEnvironment.application == app && System.nanoTime() < end; ) Thread.sleep(5);
        return generation == gen && RuntimeEnvironment.application == app;
    }
}
