/*
 * Checks the speech module against Robolectric's TextToSpeech shadow. init should report status
 * true only for an installed language after the engine reports SUCCESS, and status false with a
 * msg otherwise. speak and stop should do nothing before init, speak should flush the queue, and
 * shutdown should stop speaking until init is called again. The engine's init listener is fired by
 * hand after each init, with the status under test.
 */
package com.dorrobex.androidttslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TTSModuleTest {

    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * module.
     */
    private final TTSModule module = new TTSModule(new UZWebView(RuntimeEnvironment.getApplication()));
    /**
     * Every callback result lands here, so the size checks count how many replies a call produced.
     */
    private final List<JSONObject> results = new ArrayList<>();

    private UZModuleContext call(String args) throws Exception {
        return new UZModuleContext(new JSONObject(args), results::add);
    }

    private void init(String args, int engineStatus) throws Exception {
        module.jsmethod_init(call(args));
        // The listener comes from the engine created last, so this call must follow jsmethod_init.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(engineStatus);
    }

    private ShadowTextToSpeech engine() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void initReportsReadyWithInstalledLanguage() throws Exception {
        // Makes US English installed, which the ENGLISH request relies on.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init("{\"language\":\"ENGLISH\"}", TextToSpeech.SUCCESS);
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBoolean("status"));
    }

    @Test
    public void initRefusesMissingOrUnknownLanguage() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init("{\"language\":\"CHINESE\"}", TextToSpeech.SUCCESS);
        // One missing and one unknown language each give their own reply, and both must be status
        // false with a msg.
        init("{\"language\":\"FRENCH\"}", TextToSpeech.SUCCESS);
        assertEquals(2, results.size());
        for (JSONObject result : results) {
            assertFalse(result.getBoolean("status"));
            assertTrue(result.has("msg"));
        }
    }

    @Test
    public void initReportsEngineFailure() throws Exception {
        // The engine reports ERROR, and exactly one callback with status false and a msg is
        // expected.
        init("{\"language\":\"ENGLISH\"}", TextToSpeech.ERROR);
        assertEquals(1, results.size());
        assertFalse(results.get(0).getBoolean("status"));
        assertTrue(results.get(0).has("msg"));
    }

    @Test
    public void speakAndStopWorkOnlyAfterInit() throws Exception {
        module.jsmethod_speak(call("{\"text\":\"too early\"}"));
        module.jsmethod_stop(call("{}"));
        // No engine exists yet, so neither call may create one.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init("{\"language\":\"ENGLISH\"}", TextToSpeech.SUCCESS);
        module.jsmethod_speak(call("{\"text\":\"hello\"}"));
        assertEquals("hello", engine().getLastSpokenText());
        // QUEUE_FLUSH means each speak replaces whatever was still queued.
        assertEquals(TextToSpeech.QUEUE_FLUSH, engine().getQueueMode());
        module.jsmethod_stop(call("{}"));
        assertTrue(engine().isStopped());
    }

    @Test
    public void shutdownEndsSpeakingUntilInitAgain() throws Exception {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        init("{\"language\":\"ENGLISH\"}", TextToSpeech.SUCCESS);
        module.jsmethod_shutdown(call("{}"));
        assertTrue(engine().isShutdown());

        module.jsmethod_speak(call("{\"text\":\"after shutdown\"}"));
        // After shutdown the instance is still the last one created, and speaking must not reach
        // it.
        assertNull(engine().getLastSpokenText());
        // A second init makes speaking possible again.
        init("{\"language\":\"ENGLISH\"}", TextToSpeech.SUCCESS);
        module.jsmethod_speak(call("{\"text\":\"again\"}"));
        assertEquals("again", engine().getLastSpokenText());
    }
}
