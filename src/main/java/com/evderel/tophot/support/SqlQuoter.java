/*
 * Wraps a string in single quotes for inlining into SQL, first turning every single quote into
 * &#39, so O'Neil becomes 'O&#39Neil'; null returns null.
 */
package com.evderel.tophot.support;

public class SqlQuoter {
    
    public static String quoteSql(String value) {
        if (value == null) {
            return null;
        } else {
            StringBuffer buffer = new StringBuffer();
            String newValue = value.replaceAll("'", "&#39");
            return buffer.append("'").append(newValue).append("'")
                    .toString();
        }
    }
}
