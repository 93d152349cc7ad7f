/*
 * Holds a numeric literal that the constructor parses once. evaluate ignores the map and returns
 * the same Number on every call.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.TokenType;
import com.bytedance.adsdk.expr.engine.token.ValueType;

import java.util.Map;

import org.json.JSONObject;

public final class NumberLiteralNode implements ExpressionNode {
    private Number value;

    public NumberLiteralNode(String literal) {
        // 默认为整形
        if (literal.indexOf('.') < 0) {
            try {
                // Text without a dot is tried as int first. "42" gives Integer 42, "3000000000"
                // overflows int and becomes Long, and text too large for long makes Long.valueOf
                // throw out of the constructor.
                value = Integer.valueOf(literal);
                // 整形溢出
            } catch (NumberFormatException e) {
                value = Long.valueOf(literal);
            }
        } else {
            // Text with a dot is stored as Float, so 0.1 has float precision. It falls back to
            // Double only when the value is beyond the float range.
            value = Float.valueOf(literal);
            // float溢出
            if (Float.isInfinite(value.floatValue())) {
                // double
                value = Double.valueOf(literal);
            }
        }
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        return value;
    }

    @Override
    public final String toString() {
        return value.toString();
    }

    @Override
    public final String toExpression() {
        // Prints the stored value, not the source text, so "1.50" prints as 1.5.
        return value.toString();
    }

    @Override
    public final TokenType getType() {
        return ValueType.NUMBER;
    }
}
