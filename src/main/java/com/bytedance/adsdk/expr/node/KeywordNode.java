/*
 * Holds a literal true, false or null parsed from keyword text, and returns it unchanged from
 * every evaluation regardless of the map.
 */
package com.bytedance.adsdk.expr.node;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.core.ast.ExpressionNode;
import com.bytedance.adsdk.expr.core.type.TokenType;
import com.bytedance.adsdk.expr.core.type.ValueType;

/**
 * 关键字节点
 */
public final class KeywordNode implements ExpressionNode {
    private final Object value;

    /**
     * Matching ignores case, so "TRUE" and "True" both become Boolean.TRUE. Any other word throws
     * IllegalArgumentException, and a null argument throws NullPointerException.
     */
    public KeywordNode(String value) {
        if (value.equalsIgnoreCase("true")) {
            this.value = Boolean.TRUE;
        } else if (value.equalsIgnoreCase("false")) {
            this.value = Boolean.FALSE;
        } else if (value.equalsIgnoreCase("null")) {
            this.value = null;
        } else {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        return this.value;
    }

    @Override
    public final String toString() {
        return "KeywordNode [keywordValue=" + this.value + "]";
    }

    /**
     * Renders booleans in lowercase and null as "NULL", so parsing "True" and then printing gives
     * "true".
     */
    @Override
    public final String toExpression() {
        if (this.value != null) {
            return this.value.toString();
        } else {
            return "NULL";
        }
    }

    @Override
    public final TokenType getType() {
        return ValueType.KEYWORD;
    }
}
