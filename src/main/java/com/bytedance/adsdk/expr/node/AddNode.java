/*
 * Adds two evaluated operands. If either operand is a String, the result is their concatenation.
 * Otherwise both are treated as Numbers and added with Java's usual widening, which boxes the
 * result as Integer, Long, Float or Double. A null on either side makes the whole sum null, and
 * the left and right children inherited from BinaryNode must be set before evaluate runs.
 */
package com.bytedance.adsdk.expr.node;

import com.bytedance.adsdk.expr.engine.token.OperatorType;

import java.util.Map;

import org.json.JSONObject;

public final class AddNode extends BinaryNode {
    /**
     * Each thread gets its own StringBuilder, which it reuses across calls, so concatenation does
     * not allocate a builder every time and threads never share one.
     */
    private final static ThreadLocal<StringBuilder> builders = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return new StringBuilder();
        }
    };

    public AddNode() {
        super(OperatorType.ADD);
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        Object value1 = left.evaluate(map);
        // When the left side is null, the right child is never evaluated, so a function call on
        // the right is not made.
        if (value1 == null) {
            return null;
        }
        Object value2 = right.evaluate(map);
        if (value2 == null) {
            return null;
        }

        // One String operand is enough: "a" + 1 gives "a1", 1 + "2" gives "12", and 1.5f + "x"
        // gives "1.5x", because append uses each value's string form.
        if (value1 instanceof String || value2 instanceof String) {
            StringBuilder sb = builders.get();
            sb.append(value1).append(value2);
            // The builder must be emptied before this returns, or the next call on the same thread
            // would start with this result.
            String s = sb.toString();
            //清除，以备下次使用
            sb.setLength(0);
            return s;
        }
        // An operand that is neither String nor Number, such as a Boolean, fails here with
        // ClassCastException.
        Number value1Number = (Number) value1;
        Number value2Number = (Number) value2;
        // Byte and Short are handled as int, so their sums are at least int. int plus int wraps on
        // overflow: Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
        if (value1Number instanceof Integer || value1Number instanceof Short || value1Number instanceof Byte) {
            int value1Int = value1Number.intValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return value1Int + value2Number.intValue();
            } else if (value2Number instanceof Long) {
                // int plus long widens to long: Integer 2 + Long 3 gives Long 5.
                return value1Int + value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return value1Int + value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return value1Int + value2Number.doubleValue();
            } else {
                // Number types outside these four groups, such as BigDecimal, are rejected.
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Long) {
            long number = value1Number.longValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number + value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number + value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return number + value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number + value2Number.doubleValue();
            } else {
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Float) {
            // A Float with an int or Long stays float: Float 1.5 + Integer 2 gives Float 3.5. Only
            // a Double operand widens the sum to double.
            float number = value1Number.floatValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number + value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number + value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return number + value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number + value2Number.doubleValue();
            } else {
                throw new UnsupportedOperationException("This type of addition operation is not supported" +
                        value2Number);
            }
        } else if (value1Number instanceof Double) {
            double number = value1Number.doubleValue();
            if (value2Number instanceof Integer || value2Number instanceof Short || value2Number instanceof Byte) {
                return number + value2Number.intValue();
            } else if (value2Number instanceof Long) {
                return number + value2Number.longValue();
            } else if (value2Number instanceof Float) {
                return number + value2Number.floatValue();
            } else if (value2Number instanceof Double) {
                return number + value2Number.doubleValue();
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
