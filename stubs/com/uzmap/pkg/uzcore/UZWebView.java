// Stand-in for the APICloud app engine's page: written for this project, not the engine's code.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The page that modules belong to: a view container in which a module's views are placed.
 */
public class UZWebView extends RelativeLayout {

	public UZWebView(Context context) {
		super(context);
	}
}
