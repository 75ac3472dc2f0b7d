/*
 * Wraps one TextToSpeech engine per application context. init creates the engine, onInit switches
 * it to Chinese once it reports success, and speak queues text. release shuts the engine down so
 * that a later init builds a new one. speak and release do nothing before init or after release,
 * but initParams needs init to have run first.
 */
package cn.sinata.zbdriver.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * 语音播报：用系统的文字转语音朗读新订单提示
 */
public class SpeechPlayer implements TextToSpeech.OnInitListener {

    private static SpeechPlayer instance;
    private final Context context;
    private TextToSpeech textToSpeech;

    private SpeechPlayer(Context context) {
        this.context = context;
    }

    public static synchronized SpeechPlayer getInstance(Context context) {
        // The application context is stored rather than the caller's, so the singleton never holds
        // an Activity; a different application context replaces the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SpeechPlayer(context.getApplicationContext());
        }
        return instance;
    }

    public void init() {
        if (textToSpeech == null) {
            // The constructor returns at once, and readiness arrives later through onInit.
            textToSpeech = new TextToSpeech(context, this);
        }
    }

    /** 中文，正常语速 */
    public void initParams() {
        // textToSpeech is used here without a null check, so init must come first; 1.0 is the
        // normal rate and pitch.
        textToSpeech.setSpeechRate(1.0f);
        textToSpeech.setPitch(1.0f);
    }

    @Override
    public void onInit(int status) {
        // The null check covers a release that happened before the engine finished starting.
        if (status == TextToSpeech.SUCCESS && textToSpeech != null) {
            textToSpeech.setLanguage(Locale.CHINA);
        }
    }

    /** 排在正在播报的提示之后 */
    public void speak(String text) {
        if (textToSpeech != null) {
            // The text doubles as the utterance id.
            textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
        }
    }

    public void release() {
        if (textToSpeech != null) {
            // stop drops the queued utterances before shutdown frees the engine, and the field is
            // nulled so that init builds a fresh one.
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }
}
