/*
 * A radio button that draws a factory-made background instead of the platform's button icon. It
 * reports a value under its name only while checked.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.widget.RadioButton;

import com.dorrobex.core.ui.ViewTags;
import com.dorrobex.core.ui.data.ValuePair;
import com.dorrobex.core.ui.drawable.DrawableFactory;
import com.dorrobex.core.ui.drawable.state.StateDrawable;
import com.dorrobex.core.ui.widget.form.ItemView;
import com.dorrobex.core.ui.widget.form.Selectable;
import com.dorrobex.core.view.ViewHelper;
import com.app.hpc.R;

/**
 * 单选按钮
 */
public class RadioItem extends RadioButton implements ItemView, Selectable {
	private StateDrawable backgroundDrawable;

	public RadioItem(Context context) {
		super(context);
		
		ViewHelper.setupView(this);
		
		// 去除默认的单选按钮图标
		setButtonDrawable(null);

		// 与 getType() 相同的类型编号
		this.backgroundDrawable = DrawableFactory.create(5);
		
		// The drawable is also kept in backgroundDrawable, so the item holds a reference to its
		// own background.
		setBackground(this.backgroundDrawable);
	}

	@Override
	public int getType() {
		return 5;
	}
	
	@Override
	public ValuePair getStateValue() {
		String name = ViewTags.getName(this);
		if (name == null) {
			return null;
		}
		
		// 没有选中，也不需要处理
		if (!isChecked()) {
			return null;
		}
		
		// 如果没有设置值，则默认为'on'
		String value;
		// Only a checked item contributes: its value tag, or "on" without one.
		Object tagValue = getTag(R.color.preview_mock);
		if (tagValue == null) {
			value = "on";
		} else {
			// A tag that is not a String makes this cast throw ClassCastException.
			value = (String)tagValue;
		}
		
		return new ValuePair(name, value);
	}
	
	@Override
	public void clearChecked() {
		// Clears only this item; if it is the selected button of a RadioGroupView with its
		// listener bound, the group resets its checkedId to NO_ID.
		setChecked(false);
	}
	
	@Override
	public String toString() {
		return "[radio]";
	}
}
