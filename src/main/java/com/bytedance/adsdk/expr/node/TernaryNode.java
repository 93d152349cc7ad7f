/*
 * Chooses between two child expressions by a condition. The condition, then and else nodes are set
 * through the setters, and all three are needed before evaluate or toExpression. Only the chosen
 * branch is evaluated.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.ast.TernaryExpression;
import com.bytedance.adsdk.expr.engine.token.TokenType;
import com.bytedance.adsdk.expr.engine.token.ValueType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 三目运算符
 */
public final class TernaryNode implements TernaryExpression {
    private ExpressionNode condition;
    private ExpressionNode thenValue;
    private ExpressionNode elseValue;

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object evaluate = condition.evaluate(map);
        // A null condition gives null without evaluating either branch.
        if (evaluate == null) {
            return null;
        }
        // The condition must yield a Boolean; any other value fails this cast with
        // ClassCastException.
        if ((Boolean) evaluate) {
            return thenValue.evaluate(map);
        } else {
            return elseValue.evaluate(map);
        }
    }

    @Override
    public final String toString() {
        return toExpression();
    }

    @Override
    public final void setElseValue(ExpressionNode value) {
        this.elseValue = value;
    }

    @Override
    public final void setThenValue(ExpressionNode value) {
        this.thenValue = value;
    }

    @Override
    public final String toExpression() {
        // No parentheses are added, so a variable c with number branches 1 and 2 prints as c?1:2.
        StringBuilder sb = new StringBuilder();
        sb.append(condition.toExpression());
        sb.append("?");
        sb.append(thenValue.toExpression());
        sb.append(":");
        sb.append(elseValue.toExpression());
        return sb.toString();
    }

    @Override
    public final TokenType getType() {
        return ValueType.EXPRESSION;
    }

    @Override
    public final void setCondition(ExpressionNode condition) {
        this.condition = condition;
    }

}
