/*
 * Drives the speech module the way a page would, with US English as the only installed language
 * under Robolectric. It asks for Chinese and then English, and after each init it fires the
 * engine's init listener by hand with SUCCESS so the module sees a ready engine. It then speaks,
 * stops and shuts down the last engine created, printing each callback and the engine state after
 * each call.
 */
package com.dorrobex.androidttslib;

import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The page's part: init, speak, stop and shutdown on a device with English installed.
 */
@RunWith(RobolectricTestRunner.class)
public class TtsExample {

    /**
     * Every call gets a fresh context whose callback prints the result, so the output shows each
     * reply the module sends.
     */
    private static UZModuleContext call(String args) throws Exception {
        return new UZModuleContext(new JSONObject(args), result -> System.out.println("callback: " + result));
    }

    private static void engineReady() {
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    @Test
    public void run() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        TTSModule module = new TTSModule(new UZWebView(RuntimeEnvironment.getApplication()));

        // Chinese is not installed here, so this first callback is expected to report status
        // false, as TTSModuleTest checks.
        module.jsmethod_init(call("{\"language\":\"CHINESE\"}"));
        engineReady();
        module.jsmethod_init(call("{\"language\":\"ENGLISH\"}"));
        engineReady();

        // Taken after the second init, so it is the engine that init just readied, and the one
        // speak, stop and shutdown act on.
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        module.jsmethod_speak(call("{\"text\":\"Hello from the page\"}"));
        System.out.println("spoken: " + engine.getLastSpokenText());
        module.jsmethod_stop(call("{}"));
        System.out.println("stopped: " + engine.isStopped());
        module.jsmethod_shutdown(call("{}"));
        System.out.println("shut down: " + engine.isShutdown());
    }
}
