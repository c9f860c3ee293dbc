package com.dorrobex.core.ui.drawable.state;

import android.graphics.drawable.StateListDrawable;

/**
 * 状态背景
 */
public class StateDrawable extends StateListDrawable {
}
