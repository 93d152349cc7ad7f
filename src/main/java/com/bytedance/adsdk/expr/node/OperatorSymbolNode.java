/*
 * Wraps a single operator token as a node. It prints the operator's symbol and reports the
 * operator itself as its type, but it has no value.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.engine.token.TokenType;

import java.util.Map;

import org.json.JSONObject;

public final class OperatorSymbolNode implements ExpressionNode {
    private final OperatorType operatorType;

    public OperatorSymbolNode(OperatorType type) {
        operatorType = type;
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // evaluate always throws, so a tree that still holds this node cannot be evaluated.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return operatorType.symbol;
    }

    @Override
    public final String toExpression() {
        return operatorType.symbol;
    }

    @Override
    public final TokenType getType() {
        return operatorType;
    }
}
