/*
 * Multiplies two evaluated numbers with Java's usual widening, boxing the product as Integer,
 * Long, Float or Double. A null on either side gives null. Unlike AddNode, there is no String
 * case.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public final class MultiplyNode extends BinaryNode {
    public MultiplyNode() {
        super(OperatorType.MULTIPLY);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object value1 = left.evaluate(map);
        if (value1 == null) {
            return null;
        }
        // Once the left side is null, the right child is never evaluated.
        Object value2 = right.evaluate(map);
        if (value2 == null) {
            return null;
        }
        // A non-Number operand, such as a String or Boolean, fails this cast with
        // ClassCastException.
        Number value1Number = (Number) value1;
        Number value2Number = (Number) value2;
        // Byte and Short are widened to int. int times int wraps on overflow: 65536 * 65536 gives
        // 0.
        if (value1Number instanceof Integer || value1Number instanceof Short || value1Number instanceof Byte) {
            int value1Int = value1Number.intValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return value1Int * value2Number.intValue();
            } else if (value2Number instanceof Long) {
                // An int with a Long is multiplied as long: Integer 3 * Long 4 gives Long 12.
                return value1Int * value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return value1Int * value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                // Any Double operand makes the product a double: Integer 3 * Double 0.5 gives
                // Double 1.5.
                return value1Int * value2Number.doubleValue();
            } else {
                // Number types outside these four groups, such as BigInteger, are rejected.
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Long) {
            // Long times int or Long stays long and wraps on overflow.
            long number = value1Number.longValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number * value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number * value2Number.longValue();
            } else if (value2Number instanceof Float) {
                // Long times Float is computed in float, so large longs lose precision. Long 3 *
                // Float 0.5 gives Float 1.5.
                return number * value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number * value2Number.doubleValue();
            } else {
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Float) {
            float number = value1Number.floatValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number * value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number * value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return number * value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number * value2Number.doubleValue();
            } else {
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Double) {
            double number = value1Number.doubleValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number * value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number * value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return number * value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number * value2Number.doubleValue();
            } else {
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else {
            throw new UnsupportedOperationException("This type of addition operation is not supported" +
                    value1Number);
        }
    }
}
