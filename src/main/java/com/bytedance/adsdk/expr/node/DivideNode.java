/*
 * Divides the left value by the right through Division. It returns null when either side is null,
 * and it skips the right side once the left is null.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ops.number.Division;
import com.bytedance.adsdk.expr.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public final class DivideNode extends BinaryNode {

    public DivideNode() {
        super(OperatorType.DIVIDE);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object value1 = left.evaluate(map);
        if (value1 == null) {
            return null;
        }
        Object value2 = right.evaluate(map);
        if (value2 == null) {
            return null;
        }

        // A non-Number on the right fails the cast with ClassCastException before Division is
        // reached.
        return Division.divide(value1, (Number) value2);
    }
}
