package com.norbenia.projectframe.interf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the result-map keys that fill a bean field (ResultUtils.mapToBean). With several keys, the
 * first one present in the map is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SetValue {
    String[] value();
}
