/*
 * Kept at runtime and allowed only on methods, because UIEventManager finds handlers by reflection
 * over each receiver's public methods.
 */
package com.neusoft.nmaf.im.ui.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记接收某类 UIEvent 的方法：public void m(UIEvent event)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UIEventHandler {
    UIEventType value();
}
