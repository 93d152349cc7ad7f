/*
 * Divides the left child value by the right one using Java's numeric promotion over Integer,
 * Short, Byte, Long, Float and Double operands. Both children are evaluated against the same map,
 * left first, and a null on either side yields null. The outer branch picks the left operand's
 * primitive type and the inner branch the right's, so the result is boxed as the wider type.
 */
package com.bytedance.adsdk.expr.node;

import androidx.navigation.NavGraph$$ExternalSyntheticOutline0;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;

public final class DivideNode2 extends BinaryNode {
    public DivideNode2() {
        super(OperatorType.DIVIDE);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // If the left child is null, the right child is never evaluated.
        Object leftValue = this.left.evaluate(map);
        if (leftValue == null) {
            return null;
        }
        Object rightValue = this.right.evaluate(map);
        if (rightValue == null) {
            return null;
        }
        // Non-Number values fail these casts with ClassCastException before any branch is chosen.
        Number leftNumber = (Number) leftValue;
        Number rightNumber = (Number) rightValue;
        // Short and Byte are widened to int, so they divide exactly like Integer.
        if (leftNumber instanceof Integer || leftNumber instanceof Short || leftNumber instanceof Byte) {
            int leftInt = leftNumber.intValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                // Integer division truncates toward zero: 7 / 2 gives Integer 3 and -7 / 2 gives
                // -3. A zero divisor throws ArithmeticException, and Integer.MIN_VALUE / -1
                // overflows back to Integer.MIN_VALUE.
                return leftInt / rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                // The int is promoted to long, so Integer 7 / Long 2 gives Long 3.
                return leftInt / rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // Any float operand makes this floating-point division: 7 / 2.0f gives Float 3.5,
                // and a zero divisor gives Infinity or NaN instead of throwing.
                return leftInt / rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt / rightNumber.doubleValue();
            } else {
                // Other Number subclasses on the right, such as BigDecimal, are rejected.
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Long) {
            long leftInt = leftNumber.longValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                // Long by int is still integer division, giving a Long; a zero divisor throws
                // ArithmeticException.
                return leftInt / rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt / rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // The long is converted to float, which can drop low-order digits of large values.
                return leftInt / rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt / rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Float) {
            float leftInt = leftNumber.floatValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt / rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt / rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt / rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                // Float mixed with Double is computed in double and returned as a Double.
                return leftInt / rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Double) {
            double leftInt = leftNumber.doubleValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt / rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt / rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt / rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt / rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else {
            // Left values of other Number subclasses are rejected before the right value's type is
            // inspected.
            throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                    "This type of addition operation is not supported", leftNumber));
        }
    }
}
