/*
 * An event object that holds a UIEventType and a map of values with string keys. UIEventManager
 * routes an event by its type only, and receivers read the values back by key.
 */
package com.neusoft.nmaf.im.ui.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 界面事件：类型加若干数据
 */
public class UIEvent {
    private UIEventType type;
    private final Map<String, Object> data = new HashMap<String, Object>();

    public UIEvent() {
    }

    public UIEvent(UIEventType type) {
        this.type = type;
    }

    public UIEventType getType() {
        return type;
    }

    public void setType(UIEventType type) {
        this.type = type;
    }

    public void putData(String key, Object value) {
        data.put(key, value);
    }

    public Object getData(String key) {
        return data.get(key);
    }

    /**
     * Numbers are cut down with intValue, so 3.9 gives 3, and numeric strings are parsed. A
     * missing key, null, any other type or unparsable text all give 0, so 0 cannot tell a missing
     * value from a real zero.
     */
    public int getInt(String key) {
        Object value = data.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }
}
