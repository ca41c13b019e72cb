/*
 * Holds the list of placed widget ids for local storage. @Keep stops shrinking from removing or
 * renaming the class.
 */
package unnamed;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 已添加到桌面的小组件 id，本地保存
 */
@Keep
public class WidgetConfig2 {
    private List<Integer> widgetIds = new ArrayList<>();

    public List<Integer> getWidgetIds() {
        // If deserialization leaves the field null, the getter restores an empty list, so it never
        // returns null. Callers receive the live list, not a copy.
        if (widgetIds == null) {
            widgetIds = new ArrayList<>();
        }
        return widgetIds;
    }
}
