/*
 * Adapts the speech EventManager to AsrEngineBase. start builds the engine parameters, including a
 * signed pam JSON, registers this object as listener once, and sends asr.start. onEvent routes
 * asr.partial events by result_type to partial text, TTS audio or a third-party result, and routes
 * asr.finish to final error handling. When TTS is on and the target language supports it, the
 * third-party result is held in thirdResult until the audio processes or the session finishes.
 * Per-session fields are reset in start, and reported error codes are offset by 600000.
 */
package com.baidu.translate.asr.recognizer;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.common.util.DeviceId;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.translate.asr.audio.AudioProcessor;
import com.baidu.translate.asr.crypto.SignUtil;
import com.baidu.translate.asr.data.Language;
import com.baidu.translate.asr.data.ThirdPartyResult;
import com.baidu.translate.asr.util.Logger;
import com.baidu.translate.asr.util.MacAddressUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RecognizerImpl extends AsrEngineBase
        implements EventListener {
    private EventManager eventManager;
    private ThirdPartyResult thirdResult;
    private String language;
    private boolean isRegistered;
    private AudioProcessor audioProcessor;

    private boolean ttsSuccess;

    RecognizerImpl(Context context) {
        super(context);
        eventManager = EventManagerFactory.create(context);
        audioProcessor = new AudioProcessor();
    }

    /**
     * Concatenates appId, salt, cuid, imei, mac, type and appSecret in this order with no
     * separators; a missing value appends the text "null". from, to and appid are not signed, and
     * changing the fields or their order changes the signature.
     */
    private String buildSign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        sb.append(appId);
        sb.append(params.get("salt"));
        sb.append(params.get("cuid"));
        sb.append(params.get("imei"));
        sb.append(params.get("mac"));
        sb.append(params.get("type"));
        sb.append(appSecret);
        return SignUtil.sign(sb.toString());
    }

    /**
     * Finds the first '{' and tries to parse from there; on failure it drops that brace and
     * retries from the next one. Example: "x{bad{\"a\":1}" fails at "{bad…", then succeeds at
     * {"a":1}. Returns null for null input or when no parse succeeds.
     */
    private static String extractJson(byte[] data) {
        if (data == null) {
            return null;
        }
        int first;
        String jsonStr = new String(data);

        while ((first = jsonStr.indexOf('{')) >= 0) {
            jsonStr = jsonStr.substring(first);
            try {
                return new JSONObject(jsonStr).toString();
            } catch (Exception e) {
                jsonStr = jsonStr.substring(1);
            }
        }
        return null;
    }

    private void onPartialEvent(String name, String params, byte[] data,
                                int offset, int length) {
        Logger.log("Recognizer", "[asr partial] " + name + "  " + params);
        try {
            JSONObject jsonObject = new JSONObject(params);
            final String resultType = jsonObject.optString("result_type");
            Logger.log("Recognizer", "[asr partial] resultType: " + resultType);
            // Partial text is forwarded only when partialEnabled is set; tts_result and
            // third_result are handled regardless of that flag.
            if (partialEnabled && "partial_result".equals(resultType)) {
                handlePartialResult(jsonObject);
            } else if ("tts_result".equals(resultType)) {
                onTtsResult(data, offset, length);
            } else if ("third_result".equals(resultType)) {
                onThirdEvent(name, data);
            }

        } catch (JSONException e) {
            // A malformed params string is reported as code 600000 and the event is dropped.
            reportError(600000,
                    "[" + name + "] Json params parse failed:\n " +
                            params
            );
        }

    }

    private void onThirdEvent(String name, byte[] data) {
        String json = extractJson(data);
        ThirdPartyResult result = ThirdPartyResult.parse(json);
        // In TTS mode the result is only stored, even when it is null or carries an error, so that
        // onTtsResult or onFinishEvent can decide later. Otherwise it is emitted at once if
        // errorCode is 0, or reported with its own code, or 600000 when parsing failed.
        if (ttsEnabled &&
                Language.isTtsAvailable(language)) {
            thirdResult = result;
        } else if (result != null &&
                result.errorCode == 0 ) {
            emitThirdResult(result);
        } else {
            reportError(result == null ? 600000 : result.errorCode,
                    "[" + name + "] Json third parse failed: \n" + json);
        }
    }

    private void handlePartialResult(JSONObject jsonObject) {

        // optInt returns 0 and optString returns "" when the key is missing, so only error-free
        // events with non-empty best_result are emitted.
        int error = jsonObject.optInt("error");
        if (error != 0) {
            return;
        }

        String partialText = jsonObject.optString("best_result");
        if (!TextUtils.isEmpty(partialText)) {
            emitResult(partialText);
        }
    }

    private void onTtsResult(byte[] data, int offset, int length) {
        // process returning 0 means the audio was accepted; ttsSuccess then keeps onFinishEvent
        // from emitting the held result a second time. A third result is emitted here only if it
        // arrived before this audio.
        int ttsError = audioProcessor.process(data, offset, length);
        if (ttsError == 0) {
            ttsSuccess = true;
            if (thirdResult != null) {
                thirdResult.ttsDone = true;
                emitThirdResult(thirdResult);
            }
        }
    }

    private Map<String, Object> buildParams(String from, String to) {

        String pid = "";

        Map<String, Object> params = new HashMap<String, Object>();
        Boolean.parseBoolean("false");

        // pid is chosen from the source language; any other source language leaves pid out of the
        // parameters.
        if (Language.Chinese.getAbbreviation().equals(from)) {
            pid = "836";
            params.put("pid", pid);
        } else if (Language.English.getAbbreviation().equals(from)) {
            pid = "838";
            params.put("pid", pid);
        } else if (Language.Cantonese.getAbbreviation().equals(from)) {
            pid = "837";
            params.put("pid", pid);
        } else if (Language.Japanese.getAbbreviation().equals(from)) {
            pid = "839";
            params.put("pid", pid);
        }

        // Add param for vse
        params.put("decoder-server.url", "https://vse.baidu.com/v2");
        params.put("key", "com.baidu.translate");
        params.put("auth", false);

        if (ttsEnabled) {
            params.put("tts", 1);
        }
        if (soundStart != 0) {
            params.put("sound_start", soundStart);
        }

        params.put("dec-type", 1);
        params.put("decoder", 0);

        // vad：touch，自己操作
        params.put("vad", "touch");
        params.put("accept-audio-volume", false);

        Map<String, String> pamParams = new HashMap<String, String>();
        pamParams.put("from", from);
        pamParams.put("to", to);
        pamParams.put("appid", appId);

        // The current time in milliseconds serves as the salt, so each start signs a different
        // string.
        long salt = System.currentTimeMillis();
        pamParams.put("salt", String.valueOf(salt));
        pamParams.put("cuid", DeviceId.getCUID(context));
        pamParams.put("imei", DeviceId.getIMEI(context));
        pamParams.put("mac", MacAddressUtil.getMacAddress(context));
        pamParams.put("type", "2");
        // The signature is computed before "sign" is added, so it never covers itself.
        String sign = buildSign(pamParams);
        pamParams.put("sign", sign);

        // The signed fields travel as one JSON string inside the outer parameter map.
        params.put("decoder-server.pam", new JSONObject(pamParams).toString());

        return params;

    }

    private void onFinishEvent(String name, String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            int error = jsonObject.optInt("error");
            int subError = jsonObject.optInt("sub_error");
            // sub_error takes precedence over error, and both are offset, so sub_error 3 is
            // reported as 600003.
            if (subError != 0) {
                reportError(subError + 600000,
                        "[" + name + "] Recognize failed with sub_error: " + subError + "\n" + params
                );
            } else if (error != 0) {
                reportError(error + 600000,
                        "[" + name + "] Recognize failed with error: " + error + "\n" + params
                );
            }

            // TTS was expected but no audio succeeded, so the held third result stands in: it is
            // emitted when errorCode is 0, otherwise reported, with 600000 when nothing was held.
            if (error == 0 && ttsEnabled && Language.isTtsAvailable(language) && !ttsSuccess) {
                if (thirdResult != null &&
                        thirdResult.errorCode == 0) {
                    emitThirdResult(thirdResult);
                } else {
                    reportError(thirdResult == null ? 600000 : thirdResult.errorCode,
                            "[" + name + "] asr.finish no tts and no third: \n" + params
                    );
                }
                return;
            }
            // Unless stopped is set, a finish that reaches this point is reported as an error
            // using the held result's code, or 600000 when none was held.
            if (!stopped) {
                reportError(thirdResult == null ? 600000 : thirdResult.errorCode,
                        "[" + name + "] asr.finish no tts and no third: \n" + params
                );
            }

        } catch (JSONException e) {
            reportError(600000,
                    "[" + name + "] Json params parse failed: \n" + params
            );
        }
    }

    @Override
    protected void start(String from, String to) {
        // These resets must come before asr.start so that events from the new session never see
        // the previous session's TTS flag or held result.
        ttsSuccess = false;
        stopped = false;
        thirdResult = null;
        // The target language decides, through Language.isTtsAvailable, whether third results are
        // held for TTS.
        language = to;
        Map<String, Object> params = buildParams(from, to);
        // isRegistered keeps repeated starts from adding this listener more than once.
        if (!isRegistered) {
            eventManager.registerListener(this);
            isRegistered = true;
        }
        String jsonParams = new JSONObject(params).toString();
        eventManager.send("asr.start", jsonParams, null, 0, 0);
    }

    @Override
    protected void stop() {
        if (eventManager != null) {
            eventManager.send("asr.stop", null, null, 0, 0);
        }
    }

    @Override
    protected void cancel() {
        if (eventManager != null) {
            eventManager.send("asr.cancel", null, null, 0, 0);
        }

    }

    @Override
    protected void release() {
        super.onRelease();
        if (eventManager != null) {
            eventManager.unregisterListener(this);
            // Clearing the flag makes the next start register the listener again.
            isRegistered = false;
        }

    }

    @Override
    public void onEvent(String name, String params, byte[] data,
                        int offset, int length) {

        // Event names other than these two are ignored.
        if ("asr.partial".equals(name)) {
            onPartialEvent(name, params, data, offset, length);
        } else if ("asr.finish".equals(name)) {
            onFinishEvent(name, params);
        }
    }
}
