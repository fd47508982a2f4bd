package app.replace;

import java.util.Map;

/**
 * The shipped replace rules: an address and the address that stands in for it.
 */
public class ReplaceRules {
    /**
     * null until it is set; static and not synchronized.
     */
    public static Map<String, String> replaceConfig;
}
