/*
 * Builds paired X and Y keyframes for the TRANSLATE and SCALE properties from values written as
 * two-element JSON arrays. Each parsed value adds one frame to the inherited keyframes list for X
 * and one to yKeyframes for Y at the same fraction. buildHolders then turns the two lists into
 * holders named with an X and a Y suffix that share one FloatEvaluator.
 */
package com.bytedance.adsdk.ugeno.shy.keyframe;

import android.animation.FloatEvaluator;
import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.adsdk.ugeno.animation.AnimationProperty;
import com.bytedance.adsdk.ugeno.component.ValueProvider;
import com.bytedance.adsdk.ugeno.util.DimensUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public final class PairKeyframes extends KeyframeBuilder {

    /**
     * Y frames, kept in step with the X frames in keyframes; both lists gain a frame together or
     * not at all.
     */
    private List<Keyframe> yKeyframes = new ArrayList<>();

    public PairKeyframes(Context context, ValueProvider valueProvider, String propertyName, Map<Float, String> valueMap) {
        super(context, valueProvider, propertyName, valueMap);
    }

    @Override
    public TypeEvaluator createEvaluator() {
        return new FloatEvaluator();
    }

    @Override
    public void addStartKeyframe() {
        Keyframe xKeyframe = null;
        Keyframe yKeyframe = null;
        switch (type) {
            case TRANSLATE:
                xKeyframe = Keyframe.ofFloat(0, provider.getTranslationX());
                yKeyframe = Keyframe.ofFloat(0, provider.getTranslationY());
                break;
            case SCALE:
                xKeyframe = Keyframe.ofFloat(0, provider.getScaleX());
                yKeyframe = Keyframe.ofFloat(0, provider.getScaleY());
                break;
            // Other types add no start frame to either list.
            default:
                break;
        }
        if (xKeyframe != null) {
            keyframes.add(xKeyframe);
        }
        if (yKeyframe != null) {
            yKeyframes.add(yKeyframe);
        }
    }

    @Override
    public List<PropertyValuesHolder> buildHolders() {
        String name = type.propertyName;
        fillKeyframes();
        // The names are the resolved property name plus "X" and "Y", so the two axes are animated
        // as separate properties.
        PropertyValuesHolder valuesHolderX = PropertyValuesHolder.ofKeyframe(
                name + "X", keyframes.toArray(new Keyframe[0]));
        holders.add(valuesHolderX);

        PropertyValuesHolder valuesHolderY = PropertyValuesHolder.ofKeyframe(
                name + "Y", yKeyframes.toArray(new Keyframe[0]));
        holders.add(valuesHolderY);
        FloatEvaluator floatEvaluator = new FloatEvaluator();
        valuesHolderX.setEvaluator(floatEvaluator);
        valuesHolderY.setEvaluator(floatEvaluator);
        return holders;
    }

    @Override
    public void addKeyframe(float progress, String value) {
        // Empty strings, arrays whose length is not 2 and unparseable JSON add no frame. For
        // example, "[10, 20]" at key 50 for TRANSLATE gives an X frame of dpToPx(10) and a Y frame
        // of dpToPx(20) at fraction 0.5.
        if (TextUtils.isEmpty(value)) { return; }
        try {
            JSONArray jArr = new JSONArray(value);
            if (jArr.length() != 2) { return; }
            float x = (float) jArr.optDouble( 0);
            float y = (float) jArr.optDouble( 1);
            if (type == AnimationProperty.TRANSLATE) {
                // Only translation is converted from dp to pixels; scale factors are used as
                // given.
                x = DimensUtil.dpToPx(context, x);
                y = DimensUtil.dpToPx(context, y);
            }

            Keyframe xKeyframe = Keyframe.ofFloat(progress, x);
            keyframes.add(xKeyframe);
            Keyframe yKeyframe = Keyframe.ofFloat(progress, y);
            yKeyframes.add(yKeyframe);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
