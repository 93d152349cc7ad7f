/*
 * Reads a value from the JSON object stored under "default_key" by following a dot-separated path,
 * where a segment may carry one array index such as items[2]. evaluate checks the map and path,
 * passes the split path to resolvePath, and turns JSON null into Java null. Missing keys, bad
 * indexes and paths that run into a non-object give null rather than an error.
 */
package com.bytedance.adsdk.expr.node;

import android.text.TextUtils;

import com.bytedance.adsdk.expr.engine.ast.ExpressionNode;
import com.bytedance.adsdk.expr.engine.token.TokenType;
import com.bytedance.adsdk.expr.engine.token.ValueType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VariableNode implements ExpressionNode {
    private final String path;

    public VariableNode(String path) {
        this.path = path;
    }

    @Override
    public final Object evaluate(Map<String, JSONObject> map) {
        // A null or empty map gives null before the path is looked at.
        if (map == null || map.size() <= 0) {
            return null;
        }
        // 默认的数据源key
        JSONObject defaultSource = map.get("default_key");
        Object value = null;
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // The path is split on literal dots, so "user.tags[1]" becomes user and tags[1].
        value = resolvePath(path.split("\\."), 0, defaultSource);

        // JSON中的null按空值返回
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    @Override
    public final String toString() {
        return "VariableNode [literals=" + path + "]";
    }

    @Override
    public final String toExpression() {
        return path;
    }

    @Override
    public final TokenType getType() {
        return ValueType.VARIABLE;
    }

    // 按路径逐级解析，返回最后一个key对应的值
    private Object resolvePath(String[] keys, int currentIndex, JSONObject currentObject) {
        // Walks the keys from currentIndex, moving into the next JSONObject at each step. With
        // {"user":{"tags":["x","y"]}}, the keys user and tags[1] give "y". A null currentObject,
        // as when default_key is absent, gives null.
        Object value = null;
        while (keys != null && keys.length > 0 && currentIndex < keys.length && currentObject != null) {
            String key = keys[currentIndex];

            // 可能是数组
            int leftBracketIndex = key.indexOf("[");
            int rightBracketIndex = key.indexOf("]");
            // 是数组
            if (leftBracketIndex >= 0 && rightBracketIndex >= 0 && leftBracketIndex <= rightBracketIndex) {
                String arrayName = key.substring(0, leftBracketIndex);
                String arrayIndex = key.substring(leftBracketIndex + 1, rightBracketIndex);
                int indexInt;
                try {
                    // A non-integer index such as a[x] gives null. An index outside the array also
                    // gives null, because JSONArray.opt returns null there.
                    indexInt = Integer.parseInt(arrayIndex);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return null;
                }
                Object opt = currentObject.opt(arrayName);
                // If the named member is not a JSONArray, the segment resolves to null.
                if (opt instanceof JSONArray) {
                    JSONArray array = (JSONArray) opt;
                    value = array.opt(indexInt);
                } else {
                    value = null;
                }
            } else {
                value = currentObject.opt(key);
            }
            // 已经是最后一个key了，返回获取的值
            if (currentIndex == keys.length - 1) {
                // The last segment returns whatever was found, including a JSONArray, a number or
                // JSONObject.NULL, which evaluate then maps to null.
                return value;
            }
            // A middle string is parsed as JSON text, so a field holding "{\"k\":1}" can be
            // descended into. Text that does not parse gives null.
            if (value instanceof String) {
                try {
                    currentObject = new JSONObject((String) value);
                    value = currentObject;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            // Only an object lets the walk continue. A middle array, number or null ends it with
            // null.
            if (value instanceof JSONObject) {
                currentObject = (JSONObject) value;
                currentIndex++;
                continue;
            }
            // 未知的其它类型了，跳出当前的循环
            break;
        }
        return null;
    }
}
