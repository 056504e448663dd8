// Replacement for the app's own server: the reads' data, loaded from the data file stubs/ottserver/data.json.
package ottserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The server's data file: {@code stubs/ottserver/data.json} under the working directory (the project dir for
 * {@code mvn test} and for runs started there), else {@code ottserver/data.json} on the class path. One key an
 * area's kind of thing (grades, topics, courses, videos, ...), each an array of objects with the field names the
 * app's parsers read.
 */
public class Data {
    public static final String FILE = "stubs/ottserver/data.json";

    private final JsonObject root;

    Data(JsonObject root) {
        this.root = root;
    }

    static Data load() {
        try {
            File f = new File(System.getProperty("user.dir"), FILE);
            byte[] bytes;
            if (f.isFile()) {
                bytes = Files.readAllBytes(f.toPath());
            } else {
                try (InputStream in = Data.class.getResourceAsStream("/ottserver/data.json")) {
                    if (in == null) {
                        throw new IOException("no " + FILE);
                    }
                    bytes = OttServer.readAll(in);
                }
            }
            return new Data(JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of the array under key (empty if the file has none), so an answer may change its items. */
    public JsonArray list(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
    }

    /** A copy of the object under key (empty if the file has none). */
    public JsonObject object(String key) {
        JsonElement e = root.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject().deepCopy() : new JsonObject();
    }

    /** The items of list(key) whose field equals value. */
    public JsonArray where(String key, String field, String value) {
        return Area.where(list(key), field, value);
    }

    /** The first item of list(key) whose field equals value, or null. */
    public JsonObject find(String key, String field, String value) {
        JsonArray a = where(key, field, value);
        return a.size() == 0 || value == null || value.isEmpty() ? null : a.get(0).getAsJsonObject();
    }

    /** The field as text ("" when missing or null). */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
