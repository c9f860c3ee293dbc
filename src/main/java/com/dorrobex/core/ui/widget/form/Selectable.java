package com.dorrobex.core.ui.widget.form;

/**
 * 可选中的表单项
 */
public interface Selectable {
}
