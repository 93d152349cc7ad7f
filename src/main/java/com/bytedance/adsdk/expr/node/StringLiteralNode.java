/*
 * Holds a string literal that evaluate returns unchanged, ignoring the map. Its printed form is
 * quoted.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.TokenType;
import com.bytedance.adsdk.expr.engine.token.ValueType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 字符串节点
 */
public final class StringLiteralNode implements ExpressionNode {
    private final String value;

    public StringLiteralNode(String str) {
        value = str;
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        return value;
    }

    @Override
    public final String toString() {
        return toExpression();
    }

    @Override
    public final String toExpression() {
        // The value is wrapped in single quotes as it stands, so abc prints as 'abc'. toString
        // returns the same quoted text.
        return "'" + value + "'";
    }

    @Override
    public final TokenType getType() {
        return ValueType.STRING;
    }
}
