/*
 * Base for turning a map of percent keys to string values into PropertyValuesHolder objects for
 * one animated property. The constructor resolves the AnimationProperty from the name.
 * buildHolders runs fillKeyframes, which calls the subclass hooks addStartKeyframe and addKeyframe
 * to fill the keyframes list, and then wraps that list with the subclass evaluator.
 */
package com.bytedance.adsdk.ugeno.shy.keyframe;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.component.ValueProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class KeyframeBuilder {

    /**
     * keyframes and holders are appended to and never cleared, so each buildHolders call adds to
     * what earlier calls produced.
     */
    protected List<Keyframe> keyframes;
    protected List<PropertyValuesHolder> holders;
    protected String propertyName;
    protected Context context;
    protected AnimationProperty type;
    protected ValueProvider provider;

    protected Map<Float, String> valueMap;

    public KeyframeBuilder(Context context, ValueProvider valueProvider, String propertyName, Map<Float, String> valueMap) {
        this.context = context;
        this.propertyName = propertyName;
        this.valueMap = valueMap;
        holders = new ArrayList<>();
        keyframes = new ArrayList<>();
        type = AnimationProperty.parse(this.propertyName);
        provider = valueProvider;
    }

    public abstract TypeEvaluator createEvaluator();

    public abstract void addKeyframe(float progress, String value);

    public abstract void addStartKeyframe();

    public List<PropertyValuesHolder> buildHolders() {
        String name = type.propertyName;
        fillKeyframes();
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofKeyframe(
                name, keyframes.toArray(new Keyframe[0]));
        valuesHolder.setEvaluator(createEvaluator());
        holders.add(valuesHolder);
        return holders;
    }

    public final void fillKeyframes() {
        // A null or empty map adds no frames at all.
        if (valueMap != null && valueMap.size() > 0) {
            if (valueMap == null || valueMap.size() <= 0 || !valueMap.containsKey((float) 0)) {
                addStartKeyframe();
            }
            // 键为 0~100 的百分比
            for (Map.Entry<Float, String> entry : valueMap.entrySet()) {
                if (entry != null) {
                    // Keys are percentages, and dividing by 100 gives the fraction, so key 25
                    // becomes fraction 0.25. Frames follow the map's iteration order, which is
                    // ascending for a TreeMap.
                    addKeyframe(entry.getKey() / 100, entry.getValue());
                }
            }

            // 末尾补一帧，沿用最后一个关键帧的值
            if (valueMap != null && valueMap.size() > 0) {
                // Only a TreeMap gets the closing frame. With keys {30, 60}, a frame at fraction 1
                // reuses the value at 60, so the property holds that value to the end.
                if (valueMap instanceof TreeMap) {
                    float lastKey = ((TreeMap<Float, String>) valueMap).lastKey();
                    if (lastKey != 100) {
                        addKeyframe(1, valueMap.get(lastKey));
                    }
                }
            }
        }
    }
}
