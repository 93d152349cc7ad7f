/*
 * Tests whether the left value is greater than or equal to the right, giving null when either
 * operand is null.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ops.number.LessThan;
import com.bytedance.adsdk.expr.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public final class GreaterEqualNode extends BinaryNode {
    public GreaterEqualNode() {
        super(OperatorType.GREATER_EQUAL);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        final Object value1 = left.evaluate(map);
        if (value1 == null) {
            return null;
        }
        final Object value2 = right.evaluate(map);
        if (value2 == null) {
            return null;
        }

        // The result is the negation of LessThan's result for the same operands. The right operand
        // must be a Number, or the cast throws.
        return !(Boolean) LessThan.evaluate(value1, (Number) value2);
    }
}
