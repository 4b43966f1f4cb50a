package com.dorlelio.dolphinidlib.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Class representation of a list of status classes and codes.
 */
@SuppressWarnings("unused")
public class Codes implements Serializable {
    public HashMap<Integer, String> classes = new HashMap<>();
    public HashMap<Integer, String> codes = new HashMap<>();

    /**
     * An unknown code returns a fixed placeholder message, never null.
     */
    public String getCodeMessage(int code) {
        return (codes.containsKey(code)) ? codes.get(code) : "No status found.";
    }
}
