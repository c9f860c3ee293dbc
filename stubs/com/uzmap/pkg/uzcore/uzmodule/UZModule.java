// Stand-in for the APICloud app engine's module base class: written for this project, not the engine's code.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * A module of a page; the engine calls its jsmethod_* methods.
 */
public class UZModule {

	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Context context() {
		return mWebView.getContext();
	}

	/**
	 * Places the view on the page. This stand-in has one frame and does not scroll, so fixedOn
	 * and fixed change nothing.
	 */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		mWebView.addView(view, params);
	}
}
