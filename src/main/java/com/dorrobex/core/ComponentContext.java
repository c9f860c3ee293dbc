package com.dorrobex.core;

/**
 * 创建视图时传入的上下文
 */
public class ComponentContext {
}
