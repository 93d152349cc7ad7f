/*
 * Computes the remainder of the left child value divided by the right one, using Java's % with
 * numeric promotion over Integer, Short, Byte, Long, Float and Double operands. Both children are
 * evaluated against the same map, left first, and a null on either side yields null. The outer
 * branch picks the left operand's primitive type and the inner branch the right's, so the result
 * is boxed as the wider type.
 */
package com.bytedance.adsdk.expr.node;

import androidx.navigation.NavGraph$$ExternalSyntheticOutline0;

import java.util.Map;

import org.json.JSONObject;

import com.bytedance.adsdk.expr.engine.token.OperatorType;

/**
 * 求余
 */
public final class ModNode extends BinaryNode {

  public ModNode() {
    super(OperatorType.MOD);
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
        // Non-Number values throw ClassCastException at these casts.
        Number leftNumber = (Number) leftValue;
        Number rightNumber = (Number) rightValue;
        // Short and Byte are widened to int and treated like Integer.
        if (leftNumber instanceof Integer || leftNumber instanceof Short || leftNumber instanceof Byte) {
            int leftInt = leftNumber.intValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                // The remainder takes the dividend's sign: 7 % 3 gives 1 and -7 % 3 gives -1. A
                // zero divisor throws ArithmeticException, and Integer.MIN_VALUE % -1 gives 0.
                return leftInt % rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                // The int is promoted to long, so the result is a Long.
                return leftInt % rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                // Floating-point remainder keeps the fraction: 7 % 2.5f gives Float 2.0, and a
                // zero divisor gives NaN rather than throwing.
                return leftInt % rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt % rightNumber.doubleValue();
            } else {
                // Number subclasses other than the six handled types are rejected here.
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Long) {
            long leftInt = leftNumber.longValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt % rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                // A long remainder with a zero divisor also throws ArithmeticException.
                return leftInt % rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt % rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt % rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Float) {
            float leftInt = leftNumber.floatValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                return leftInt % rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt % rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt % rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt % rightNumber.doubleValue();
            } else {
                throw new UnsupportedOperationException(NavGraph$$ExternalSyntheticOutline0.m(
                        "This type of addition operation is not supported", rightNumber));
            }
        } else if (leftNumber instanceof Double) {
            double leftInt = leftNumber.doubleValue();
            if (rightNumber instanceof Integer || rightNumber instanceof Short || rightNumber instanceof Byte) {
                // Double 7.5 % Integer 2 gives Double 1.5.
                return leftInt % rightNumber.intValue();
            } else if (rightNumber instanceof Long) {
                return leftInt % rightNumber.longValue();
            } else if (rightNumber instanceof Float) {
                return leftInt % rightNumber.floatValue();
            } else if (rightNumber instanceof Double) {
                return leftInt % rightNumber.doubleValue();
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
