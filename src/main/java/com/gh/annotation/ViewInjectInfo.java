/*
 * Pairs an injected view's annotation value with its parent id, with equality and hash over both,
 * so instances can serve as map keys or set members.
 */
package com.gh.annotation;

/**
 * View在运行时的注解信息
 */
public class ViewInjectInfo {
    // view 的注解值
    public Object value;
    // view 的父控件ID
    public int parentId;

    public ViewInjectInfo() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ViewInjectInfo)) return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId) return false;
        if (value == null) {
            return that.value == null;
        } else {
            return value.equals(that.value);
        }
    }

    @Override
    public int hashCode() {
        // A null value hashes as 0; value "a" with parentId 2 gives 97 * 31 + 2 = 3009.
        int result = value != null ? value.hashCode() : 0;

        result = 31 * result + parentId;
        return result;
    }
}
