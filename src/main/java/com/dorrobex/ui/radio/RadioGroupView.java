/*
 * A button group that keeps a single selection among RadioButtons at any depth inside it, not only
 * its direct children. addView records incoming buttons in radioButtons before they are attached.
 * The internal hierarchy listener then gives each attached button an id and the shared checked
 * listener. That listener unchecks the old selection, stores the new id in checkedId, and notifies
 * the external OnCheckedChangedListener. suppressCallback is raised around check changes made in
 * code so they do not re-enter the listener.
 */
package com.dorrobex.ui.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorrobex.core.util.ViewTraverser;
import com.dorrobex.core.ui.ViewTags;
import com.dorrobex.core.ui.widget.form.ItemView;
import com.dorrobex.core.ui.widget.group.BaseGroup;
import com.dorrobex.core.ui.data.ValuePair;
import com.app.hpc.R;

import java.util.ArrayList;

/**
 * 单选按钮组对象
 */
public class RadioGroupView extends BaseGroup implements ItemView {
	
	/**
	 * One shared instance is set on every bound button; the changed button is identified by the
	 * callback argument.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener;

	/**
	 * Registered on the superclass only once; the public setter just swaps its delegate, so the
	 * group's own binding keeps working.
	 */
	private ChildHierarchyListener hierarchyListener;

	/**
	 * 子项列表
	 */
	private ArrayList<RadioButton> radioButtons;

	/**
	 * 选中项的ID
	 */
	private int checkedId = View.NO_ID;

	/**
	 * 是否抑制更新
	 */
	private boolean suppressCallback = false;

	/**
	 * Told only about buttons that become checked; unchecks are never reported, and it may be
	 * null.
	 */
	private OnCheckedChangedListener onCheckedChangedListener;

	public RadioGroupView(Context context) {
		super(context);
		init();
	}

	@Override
	public int getType() {
		return 6;
	}
	
	public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
		this.onCheckedChangedListener = listener;
	}

	/**
	 * 记录选中项
	 * @param id 单选按钮ID
	 */
	private void setCheckedId(int id) {
		checkedId = id;
	}

	/**
	 * 设置单选按钮的选中状态
	 * @param buttonId 单选按钮ID
	 * @param checked 是否选中
	 */
	private void setButtonChecked(int buttonId, boolean checked) {
		// findViewById also searches descendants, so nested buttons are found; a missing id or a
		// view that is not a RadioButton is ignored.
		View button = findViewById(buttonId);
		if (button != null && button instanceof RadioButton) {
			((RadioButton) button).setChecked(checked);
		}
	}

	private void registerChildren(ViewGroup parent) {
		ViewTraverser.traverse(parent, new ViewTraverser.Callback(RadioButton.class) {
			@Override
			public void onView(View view) {
				onButton((RadioButton) view);
			}

			public void onButton(RadioButton button) {
				registerButton(button);
			}
		});
	}

	/**
	 * 注册按钮项
	 */
	private void registerButton(RadioButton button) {
		// The list only grows here; clearChecked walks every button ever registered.
		radioButtons.add(button);

		// 记录选中的单选按钮
		if (button.isChecked()) {
			// A checked button arriving after another checked one takes over the selection: with A
			// checked and then B checked added, A is unchecked silently and checkedId becomes B's
			// id.
			clearCheckedState();
			setCheckedId(button.getId());
		}
	}

	/**
	 * 绑定成员项
	 * @param parent 父对象
	 */
	private void bindGroup(ViewGroup parent) {
		ViewTraverser.traverse(parent, new ViewTraverser.Callback(RadioButton.class) {
			@Override
			public void onView(View view) {
				onButton((RadioButton) view);
			}

			/**
			 * 对单选按钮进行处理
			 */
			public void onButton(RadioButton button) {
				bindButton(button);
			}
		});
	}

	/**
	 * 绑定单选按钮
	 * @param button 单选按钮
	 */
	private void bindButton(RadioButton button) {
		// 如果没有ID则自动生成
		if (button.getId() == View.NO_ID) {
			// Selection is tracked and looked up by id, so every bound button needs one that is
			// unique at runtime.
			button.setId(View.generateViewId());
		}

		// 监听选中事件
		button.setOnCheckedChangeListener(checkedListener);
	}


	/**
	 * 解除容器中所有单选按钮的绑定
	 */
	private void unbindGroup(ViewGroup parent) {
		ViewTraverser.traverse(parent, new ViewTraverser.Callback(RadioButton.class) {
			@Override
			public void onView(View view) {
				((RadioButton) view).setOnCheckedChangeListener(null);
			}
		});
	}

	/**
	 * 初始化
	 */
	private void init() {
		checkedListener = new CheckedChangeListener();
		// Created only when absent, so a listener already installed through the override keeps its
		// delegate.
		if (hierarchyListener == null) {
			hierarchyListener = new ChildHierarchyListener();
			super.setOnHierarchyChangeListener(hierarchyListener);
		}

		// 声明保存项的列表
		radioButtons = new ArrayList<RadioButton>();
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Registration runs before super.addView, while binding the listener happens afterwards in
		// ChildHierarchyListener.onChildViewAdded, which super.addView triggers.
		if (child instanceof RadioButton) {
			registerButton((RadioButton) child);
		} else if (child instanceof ViewGroup) {
			registerChildren((ViewGroup) child);
		}

		super.addView(child, index, params);
	}

	@Override
	public ValuePair getStateValue() {
		String name = ViewTags.getName(this);
		// A group without a name contributes nothing to the collected state.
		if (name == null) {
			return null;
		}
		
		RadioButton checked = getCheckedButton();
		// With checkedId at NO_ID, findViewById returns null, so a group with no selection reports
		// nothing.
		if (checked == null) {
			return null;
		}
		
		// 如果没有设置值，则默认为'on'
		String value;
		Object tagValue = checked.getTag(R.color.preview_mock);
		if (tagValue == null) {
			// Only the checked button is read, so a tagged but unchecked button never reports.
			value = "on";
		} else {
			// A tag that is not a String makes this cast throw ClassCastException.
			value = (String)tagValue;
		}
		
		return new ValuePair(name, value);
	}
	
	@Override
	public void clearChecked() {
		// Unchecking the selected button fires the listener, which resets checkedId to NO_ID.
		for (RadioButton button : radioButtons) {
			// Buttons that are already unchecked fire no callback, because setChecked notifies
			// only when the state changes.
			button.setChecked(false);
		}
	}

	/**
	 * 清除选中状态
	 */
	private void clearCheckedState() {
		// Without suppression, this uncheck would reach CheckedChangeListener and reset checkedId;
		// the callers set the new id right after.
		suppressCallback = true;
		if (checkedId != View.NO_ID) {
			setButtonChecked(checkedId, false);
		}
		suppressCallback = false;
	}

	/**
	 * 获取被选中的单选按钮对象
	 */
	public RadioButton getCheckedButton() {
		return (RadioButton) findViewById(getCheckedId());
	}

	/**
	 * 获取被选中的单选按钮ID
	 */
	public int getCheckedId() {
		return checkedId;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// 如果某个项已经选中
		if (checkedId != View.NO_ID) {
			// Reapplies the selection recorded while children were added during inflation, with
			// callbacks suppressed so no change event fires for the initial state.
			suppressCallback = true;
			setButtonChecked(checkedId, true);
			suppressCallback = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		if (hierarchyListener == null) {
			hierarchyListener = new ChildHierarchyListener();
			super.setOnHierarchyChangeListener(hierarchyListener);
		}
		// WE SAVE IT TO SIMULATE THE OUTSIDE BEHAVIOR
		hierarchyListener.delegate = listener;
	}
	
	@Override
	public String toString() {
		return "[radio-group]";
	}

	public interface OnCheckedChangedListener {
		void onChecked(RadioGroupView group, CompoundButton radio);
	}

	/**
	 * 选中事件监听器
	 */
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
			// Events raised while clearCheckedState or onFinishInflate run are dropped here.
			if (suppressCallback) {
				return;
			}

			// Unchecking is no selection; unchecking the selected button leaves none.
			if (!isChecked) {
				if (compoundButton.getId() == checkedId) {
					setCheckedId(View.NO_ID);
				}
				return;
			}

			// checkedId must still hold the old id at this point: with A selected, checking B
			// unchecks A silently, sets checkedId to B, then reports B.
			clearCheckedState();
			setCheckedId(compoundButton.getId());

			if (onCheckedChangedListener != null) {
				onCheckedChangedListener.onChecked(RadioGroupView.this, compoundButton);
			}
		}
	}

	/**
	 * 子项层级监听器
	 */
	private class ChildHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
		/**
		 * 外部设置的监听器
		 */
		private ViewGroup.OnHierarchyChangeListener delegate;

		@Override
		public void onChildViewAdded(View parent, View child) {
			// The hierarchy callback reports direct children only; buttons inside an added
			// container are reached by bindGroup's traversal.
			if (parent == RadioGroupView.this) {
				if (child instanceof RadioButton) {
					bindButton((RadioButton) child);
				} else if (child instanceof ViewGroup) {
					bindGroup((ViewGroup) child);
				}
			}

			// 有监听器则调用
			if (delegate != null) {
				// The outside listener is called after the group's own binding, for children of
				// any parent.
				delegate.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			RadioButton button = null;
			if (parent == RadioGroupView.this) {
				if (child instanceof RadioButton) {
					button = (RadioButton) child;
				} else if (child instanceof ViewGroup) {
					// Buttons inside a removed container lose the shared listener as well.
					unbindGroup((ViewGroup) child);
				}
			}

			if (button != null) {
				// Detaches the group listener so a removed button cannot change the selection.
				button.setOnCheckedChangeListener(null);
			}

			// 有监听器则调用
			if (delegate != null) {
				delegate.onChildViewRemoved(parent, child);
			}
		}
	}

}
