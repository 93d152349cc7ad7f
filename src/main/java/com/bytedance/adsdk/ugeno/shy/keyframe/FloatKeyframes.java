/*
 * Builds float keyframes for one view property: the start frame is read from the provider's
 * current value, and later frames are parsed from the percent-keyed strings that
 * KeyframeBuilder.fillKeyframes passes in. Every frame is interpolated with a FloatEvaluator, and
 * translation and corner radius values are converted from dp to pixels first.
 */
package com.bytedance.adsdk.ugeno.shy.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.TypeEvaluator;
import android.content.Context;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.component.ValueProvider;
import com.bytedance.adsdk.ugeno.util.DimensUtil;
import com.bytedance.adsdk.ugeno.util.FloatParser;

import java.util.TreeMap;

public final class FloatKeyframes extends KeyframeBuilder {

    public FloatKeyframes(Context context, ValueProvider valueProvider, String propertyName, TreeMap<Float, String> valueMap) {
        super(context, valueProvider, propertyName, valueMap);
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    @Override
    public void addStartKeyframe() {
        // Types not listed below keep 0 here, so their animation starts from 0 rather than from
        // the view's current value.
        float initValue = 0;
        switch (type) {
            case ALPHA:
                initValue = provider.getAlpha();
                break;
            case CORNER_RADIUS:
                initValue = provider.cornerRadius;
                break;
            case ROTATION_X:
                initValue = provider.getRotationX();
                if (provider.view != null) {
                    // Camera distance is set to 10000 before a rotation about the X or Y axis;
                    // this is skipped when the provider has no view.
                    provider.view.setCameraDistance(10000);
                }
                break;
            case ROTATION_Y:
                initValue = provider.getRotationY();
                if (provider.view != null) {
                    provider.view.setCameraDistance(10000);
                }
                break;
            case ROTATION:
                initValue = provider.getRotation();
                break;
            case SCALE_X:
                initValue = provider.getScaleX();
                break;
            case SCALE_Y:
                initValue = provider.getScaleY();
                break;
            case TRANSLATE_Y:
                initValue = provider.getTranslationY();
                break;
            case TRANSLATE_X:
                initValue = provider.getTranslationX();
                break;
            default:
                break;
        }
        // Fraction 0 pins the start of the animation to the value read above; fillKeyframes only
        // calls this when the map has no key 0.
        Keyframe keyframe = Keyframe.ofFloat(0, initValue);
        keyframes.add(keyframe);
    }

    @Override
    public void addKeyframe(float progress, String value) {
        // 需要单位转换的属性
        Keyframe keyframe;
        // Any property name beginning with the TRANSLATE attribute string, plus corner radius, is
        // read as dp, so "8" becomes dpToPx(context, 8). Other values are used as parsed, with 0
        // passed as the parse fallback.
        if (propertyName.startsWith(AnimationProperty.TRANSLATE.attribute)
                || type == AnimationProperty.CORNER_RADIUS) {
            keyframe = Keyframe.ofFloat(progress, DimensUtil.dpToPx(context,
                    FloatParser.parseFloat(value, 0)));
        } else { // 不需要单位转换的属性
            keyframe = Keyframe.ofFloat(progress, FloatParser.parseFloat(value, 0));
        }
        keyframes.add(keyframe);
    }
}
