/*
 * Compares two evaluated values for equality, always evaluating both sides. Two nulls are equal,
 * and a single null is unequal to anything.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ops.number.NumberEquality;
import com.bytedance.adsdk.expr.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public final class EqualNode extends BinaryNode {
    public EqualNode() {
        super(OperatorType.EQUAL);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        final Object value1 = left.evaluate(map);
        final Object value2 = right.evaluate(map);
        if (value1 == null && value2 == null) {
            return true;
        }
        if (value1 == null && value2 != null) {
            return false;
        }
        if (value1 != null && value2 == null) {
            return false;
        }
        if (value1 instanceof Number && value2 instanceof Number) {
            // Numbers go through NumberEquality, because Integer 1 and Long 1 are unequal under
            // equals.
            return NumberEquality.isEqual((Number) value1, (Number) value2);
        }
        // Any other pair uses equals, so the String "1" and Integer 1 are unequal.
        return value1.equals(value2);
    }
}
