/*
 * Exposes the Android TextToSpeech engine to script calls from the hosting web view. init builds
 * an engine, and its onInit callback reports through the module context whether the requested
 * language can be used. speak, stop and shutdown all act on the same shared engine field. They do
 * nothing until init has created an engine. After shutdown the field is null again, so init must
 * run before anything can be spoken.
 */
package com.dorrobex.androidttslib;

import android.speech.tts.TextToSpeech;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TTSModule extends UZModule{

    private TextToSpeech textToSpeech;

    public TTSModule(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_init(final UZModuleContext uzModuleContext){
        // Only "CHINESE" and "ENGLISH" select a locale; any other value leaves result at -1
        // (LANG_MISSING_DATA), which is reported as not supported.
        final String language = uzModuleContext.optString("language", "CHINESE");
        // Initialisation is asynchronous, and the result is reported once from onInit; calling
        // init again shuts the old engine down and replaces it.
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
        textToSpeech = new TextToSpeech(context(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = -1;
                    if ("CHINESE".equals(language)){
                        // setLanguage returns a LANG_* code: the available codes are zero or
                        // positive and pass the check below, while missing data (-1) and not
                        // supported (-2) fail it.
                        result = textToSpeech.setLanguage(Locale.CHINESE);
                    }
                    if ("ENGLISH".equals(language)){
                        result = textToSpeech.setLanguage(Locale.US);
                    }
                    JSONObject resultObj = new JSONObject();
                    // The same codes apply to the English branch; an unmatched language string
                    // reaches this test still holding -1.
                    if (result == TextToSpeech.LANG_MISSING_DATA	|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        //不支持
                        try {
                            resultObj.put("status",false);
                            resultObj.put("msg","数据丢失或不支持");
                            // The return keeps the following status-true object from also being
                            // sent, so the script receives a single answer for this init.
                            uzModuleContext.success(resultObj,false);
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        resultObj.put("status",true);
                        uzModuleContext.success(resultObj,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    JSONObject resultObj = new JSONObject();
                    try {
                        resultObj.put("status",false);
                        resultObj.put("msg","初始化失败");
                        uzModuleContext.success(resultObj,false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void jsmethod_speak(UZModuleContext uzModuleContext){
        if (textToSpeech!=null){
            String speakTxt = uzModuleContext.optString("text");
            // QUEUE_FLUSH drops whatever is still queued or playing, so each speak call replaces
            // the previous utterance; no parameters bundle is passed.
            textToSpeech.speak(speakTxt,TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    public void jsmethod_stop(UZModuleContext uzModuleContext){
        if (textToSpeech != null){
            // stop only halts the current speech and keeps the engine, so speak can be called
            // again without a new init.
            textToSpeech.stop();
        }
    }

    public void jsmethod_shutdown(UZModuleContext uzModuleContext){
        if (textToSpeech != null){
            textToSpeech.shutdown();
            // Clearing the field turns later speak and stop calls into no-ops until init creates a
            // new engine.
            textToSpeech = null;
        }
    }
}
