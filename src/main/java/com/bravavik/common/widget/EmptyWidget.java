package com.bravavik.common.widget;

/**
 * 空控件
 */
public class EmptyWidget {
}
