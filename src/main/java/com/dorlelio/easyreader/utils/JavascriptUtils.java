package com.dorlelio.easyreader.utils;

public class JavascriptUtils {

    private static final String TAG = JavascriptUtils.class.getSimpleName();

    /**
     * Returns a string containing javascript from the given array.
     *
     * @param functions String[] array, where the first string in the array is the function or variable declaration,
     *                  which is to be complemented with string content from the other strings in the given array.
     * @return The string containing javascript.
     */
    public static String convertEvalJsToJS(String[] functions) {
        // Builds a call such as f('x', 'y'); from {"f", "x", "y"}, and f(); from {"f"}. Arguments
        // go between single quotes exactly as given. An empty array throws.
        StringBuffer buffer = new StringBuffer();
        buffer.append(functions[0]);
        buffer.append("(");
        if(functions.length > 1) {
            for (int i = 1; i < functions.length; i++) {
                buffer.append("'");
                buffer.append(functions[i]);
                buffer.append("'");
                if (i < functions.length - 1) {
                    buffer.append(", ");
                }
            }
        }
        buffer.append(");");
        return buffer.toString();
    }
}
