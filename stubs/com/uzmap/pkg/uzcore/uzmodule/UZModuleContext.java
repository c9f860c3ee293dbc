// Stand-in for the APICloud app engine's call context: written for this project, not the engine's code.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One call from the page: its JSON arguments and the function that receives its results.
 */
public class UZModuleContext {

	public interface Callback {
		void onResult(JSONObject result);
	}

	private final JSONObject mArgs;
	private final Callback mCallback;

	public UZModuleContext(JSONObject args, Callback callback) {
		mArgs = args;
		mCallback = callback;
	}

	public String optString(String name) {
		return mArgs.optString(name);
	}

	public String optString(String name, String fallback) {
		return mArgs.optString(name, fallback);
	}

	public int optInt(String name, int fallback) {
		return mArgs.optInt(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return mArgs.optBoolean(name, fallback);
	}

	public boolean isNull(String name) {
		return mArgs.isNull(name);
	}

	public JSONObject optJSONObject(String name) {
		return mArgs.optJSONObject(name);
	}

	public JSONArray optJSONArray(String name) {
		return mArgs.optJSONArray(name);
	}

	/**
	 * Hands the result to the caller's function. Every result is delivered; the flag is not read.
	 */
	public void success(JSONObject result, boolean delete) {
		mCallback.onResult(result);
	}
}
