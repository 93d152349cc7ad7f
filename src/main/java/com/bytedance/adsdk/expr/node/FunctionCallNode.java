/*
 * Calls a named function from FunctionRegistry. evaluate runs each argument node from left to
 * right, then passes the map's "default_key" object and the argument values to the registered
 * function and returns its result. args must be assigned before evaluate or toExpression, and
 * toExpression rebuilds the call as text.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.FunctionRegistry;
import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.function.FunctionContext;
import com.bytedance.adsdk.expr.engine.token.FunctionType;
import com.bytedance.adsdk.expr.engine.token.TokenType;

import java.util.Map;

import org.json.JSONObject;

public final class FunctionCallNode implements ExpressionNode {
    private String name;
    private FunctionContext context;
    public ExpressionNode[] args;
    public boolean resolved;

    public FunctionCallNode(String name) {
        this.name = name;
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        context = new FunctionContext();
        context.name = name;
        Object[] argObjs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            ExpressionNode arg = args[i];
            // A null slot in args stays null in the value array instead of being evaluated.
            if (arg != null) {
                argObjs[i] = arg.evaluate(map);
            }
        }
        context.args = argObjs;
        return FunctionRegistry.get(name).call(map.get("default_key"), argObjs);
    }

    @Override
    public final String toExpression() {
        StringBuilder builder = new StringBuilder();
        builder.append(name).append("(");
        if (args != null && args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                // Arguments are joined by commas without spaces, so a function named max with args
                // 1 and x prints as max(1,x).
                builder.append(i > 0 ? "," : "").append(args[i].toExpression());
            }
        }
        builder.append(")");
        return builder.toString();
    }

    @Override
    public final TokenType getType() {
        return FunctionType.FUNCTION;
    }
}
