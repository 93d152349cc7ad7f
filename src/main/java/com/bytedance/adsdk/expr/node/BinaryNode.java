/*
 * Serves as the base for two-operand nodes: it holds the left and right children and the operator,
 * reports every such node as an EXPRESSION, and prints the tree back as text. Subclasses supply
 * evaluate, and both setLeft and setRight must be called before evaluate or toExpression.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.OperatorType;
import com.bytedance.adsdk.expr.engine.token.TokenType;
import com.bytedance.adsdk.expr.engine.token.ValueType;

public abstract class BinaryNode implements ExpressionNode {
    protected ExpressionNode left;
    protected ExpressionNode right;
    protected OperatorType operatorType;

    public BinaryNode(OperatorType operatorType) {
        this.operatorType = operatorType;
    }

    public final void setLeft(ExpressionNode node) {
        this.left = node;
    }

    @Override
    public String toString() {
        return toExpression();
    }

    public final void setRight(ExpressionNode node) {
        right = node;
    }

    @Override
    public final TokenType getType() {
        return ValueType.EXPRESSION;
    }

    @Override
    public final String toExpression() {
        // 拼接表达式
        StringBuilder sb = new StringBuilder();
        // An operator child is put in parentheses, so a tree for (1+2)*3 prints as (1+2)*3.
        sb.append(left instanceof BinaryNode ? "(" + left.toExpression() + ")" : left.toExpression());
        // The operator's symbol goes between the two operands with no spaces.
        sb.append(operatorType.symbol);
        // The right child follows the same rule, so 1-(2-3) keeps its grouping when printed.
        sb.append(right instanceof BinaryNode ? "(" + right.toExpression() + ")" : right.toExpression());
        return sb.toString();
    }
}
