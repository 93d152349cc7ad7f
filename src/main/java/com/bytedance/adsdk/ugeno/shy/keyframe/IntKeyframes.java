/*
 * Builds integer keyframes and treats background colour separately: its values are parsed as
 * colours and interpolated per channel with ArgbEvaluator, while every other type is parsed as a
 * plain int and interpolated with IntEvaluator.
 */
package com.bytedance.adsdk.ugeno.shy.keyframe;

import android.animation.ArgbEvaluator;
import android.animation.IntEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Color;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.component.ValueProvider;
import com.bytedance.adsdk.ugeno.util.ColorParser;
import com.bytedance.adsdk.ugeno.util.FloatParser;

import java.util.TreeMap;

public final class IntKeyframes extends KeyframeBuilder {

    public IntKeyframes(Context context, ValueProvider valueProvider, String propertyName, TreeMap<Float, String> valueMap) {
        super(context, valueProvider, propertyName, valueMap);
    }

    @Override
    public TypeEvaluator createEvaluator() {
        if (type == AnimationProperty.BACKGROUND_COLOR) {
            return new ArgbEvaluator();
        }
        return new IntEvaluator();
    }

    @Override
    public void addStartKeyframe() {
        // Only background colour gets a start frame from the current value; for other types no
        // frame at fraction 0 is added when the map lacks key 0.
        if (type == AnimationProperty.BACKGROUND_COLOR) {
            Keyframe startKeyframe = Keyframe.ofInt(0, provider.getBackgroundColor());
            keyframes.add(startKeyframe);
        }
    }

    @Override
    public void addKeyframe(float progress, String value) {
        Keyframe keyframe;
        if (type == AnimationProperty.BACKGROUND_COLOR) {
            // Color.BLACK is passed as the parse fallback for colour strings.
            keyframe = Keyframe.ofInt(progress, ColorParser.parseColor(value, Color.BLACK));
        } else {
            keyframe = Keyframe.ofInt(progress, FloatParser.parseInt(value, 0));
        }
        keyframes.add(keyframe);
    }
}
