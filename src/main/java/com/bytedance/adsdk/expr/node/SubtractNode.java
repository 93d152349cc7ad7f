/*
 * Subtracts the right child value from the left one, following Java's numeric promotion over
 * Integer, Short, Byte, Long, Float and Double operands. Both children are evaluated against the
 * same map, left first, and a null on either side yields null. The outer branch picks the left
 * operand's primitive type and the inner branch the right's, and the result is boxed as the wider
 * of the two.
 */
package com.bytedance.adsdk.expr.node;

import androidx.navigation.NavGraph$$ExternalSyntheticOutline0;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;

/**
 * 数字相减
 */
public final class SubtractNode extends BinaryNode {
    public SubtractNode() {
        super(OperatorType.SUBTRACT);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // A null left returns before the right child is evaluated.
        Object leftValue = this.left.evaluate(map);
        if (leftValue == null) {
            return null;
        }
        Object rightValue = this.right.evaluate(map);
        if (rightValue == null) {
            return null;
        }
        // Values that are not Numbers throw ClassCastException at these casts.
        Number leftNumber = (Number) leftValue;
        Number rightNumber = (Number) rightValue;
        // Short and Byte widen to int, so they subtract like Integer.
        if (leftNumber instanceof Integer || leftNumber instanceof Short || leftNumber instanceof Byte) {
            int leftInt = leftNumber.intValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                // Int subtraction wraps on overflow without error: Integer.MIN_VALUE - 1 gives
                // Integer.MAX_VALUE.
                return leftInt - rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                // The int is promoted to long, so Integer 5 - Long 7 gives Long -2.
                return leftInt - rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // Any float operand gives a Float: 5 - 0.5f is 4.5.
                return leftInt - rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt - rightNumber.doubleValue();
            } else {
                // Number subclasses outside the six handled types are rejected.
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Long) {
            long leftInt = leftNumber.longValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt - rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                // Long subtraction also wraps silently on overflow.
                return leftInt - rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // The long is converted to float first, which can drop low-order digits: 16777217L
                // - 0f gives 1.6777216E7.
                return leftInt - rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt - rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Float) {
            float leftInt = leftNumber.floatValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt - rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt - rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt - rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt - rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Double) {
            double leftInt = leftNumber.doubleValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt - rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt - rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // Float with Double is computed in double and returned as a Double.
                return leftInt - rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt - rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else {
            // A left value of any other Number subclass ends here.
            throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                    "This type of addition operation is not supported", leftNumber));
        }
    }
}
