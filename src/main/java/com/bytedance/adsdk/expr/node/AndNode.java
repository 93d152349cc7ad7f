/*
 * Logical AND of two child expressions, both evaluated against the same map, giving a Boolean.
 */
package com.bytedance.adsdk.expr.node;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.core.util.TypeChecks;

/**
 * 所有的表达式都是 true 才为 true
 */
public final class AndNode extends BinaryNode {
    public AndNode() {
        super(OperatorType.AND);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // Short-circuits: the right child is evaluated only when the left converts to true.
        return TypeChecks.toBoolean(this.left.evaluate(map))
                && TypeChecks.toBoolean(this.right.evaluate(map));
    }

    @Override
    public final String toString() {
        return toExpression();
    }
}
