/*
 * Negates the Boolean produced by ValueOps.Relation for two child values, giving null when either
 * side is null.
 */
package com.bytedance.adsdk.expr.node;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.core.util.ValueOps;

/**
 * 数字比较结果取反
 */
public final class NotNode extends BinaryNode {
    public NotNode() {
        super(OperatorType.NOT_COMPARE);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object object = this.left.evaluate(map);
        if (object == null) {
            return null;
        }
        Object object2 = this.right.evaluate(map);
        if (object2 == null) {
            return null;
        }

        // The relation result is unboxed to boolean, so a null result throws NullPointerException
        // and a non-Boolean throws ClassCastException.
        return !(boolean) ValueOps.Relation.apply(object, (Number) object2);

    }
}
