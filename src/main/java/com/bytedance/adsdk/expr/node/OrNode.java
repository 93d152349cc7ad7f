/*
 * Logical OR of two child expressions evaluated against the same map, giving a Boolean.
 */
package com.bytedance.adsdk.expr.node;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.core.util.TypeChecks;

/**
 * 存在一个表达式为 true 即为 true
 */
public final class OrNode extends BinaryNode {
    public OrNode() {
        super(OperatorType.OR);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // Short-circuits: the right child is evaluated only when the left converts to false.
        return TypeChecks.toBoolean(this.left.evaluate(map))
                || TypeChecks.toBoolean(this.right.evaluate(map));
    }

    @Override
    public final String toString() {
        return toExpression();
    }
}
