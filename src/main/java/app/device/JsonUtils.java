package app.device;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class JsonUtils {

    /**
     * Reads the replace rules, a JSON object of address to replacement address; null text gives
     * null.
     */
    public static Map<String, String> parseReplaceConfig(String json) {
        // The anonymous TypeToken keeps the generic type; malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
