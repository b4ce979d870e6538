/*
 * Lists the two values a rule type can take: a condition or a task.
 */
package com.bravavik.common.widget;

public enum RuleType {
    CONDITION,
    TASK
}
