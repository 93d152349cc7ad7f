/*
 * Wraps a single symbol token as a node. It prints the symbol's text and reports the SymbolType
 * itself as its type, but it has no value.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.SymbolType;
import com.bytedance.adsdk.expr.engine.token.TokenType;

import java.util.Map;

import org.json.JSONObject;

public final class SymbolTypeNode implements ExpressionNode {
    private SymbolType symbolType;

    public SymbolTypeNode(SymbolType type) {
        symbolType = type;
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // evaluate always throws, so a tree that still holds this node cannot be evaluated.
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        return symbolType.symbol;
    }

    @Override
    public final String toExpression() {
        return symbolType.symbol;
    }

    @Override
    public final TokenType getType() {
        return symbolType;
    }
}
