/*
 * Compares two child values through ValueOps.Comparison, giving null when either side evaluates to
 * null.
 */
package com.bytedance.adsdk.expr.node;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.core.util.ValueOps;

/**
 * 数字比较
 */
public final class CompareNode extends BinaryNode {
    public CompareNode() {
        super(OperatorType.COMPARE);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object object = this.left.evaluate(map);
        if (object == null) {
            return null;
        }
        // Reached only with a non-null left value, so a null left skips evaluating the right
        // child.
        Object object2 = this.right.evaluate(map);
        if (object2 == null) {
            return null;
        }

        // The right value must be a Number; anything else throws ClassCastException here.
        return ValueOps.Comparison.apply(object, (Number) object2);
    }
}
