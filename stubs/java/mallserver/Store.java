/*
 * Replacement of the mall's backend for runs and tests: its data, in memory, as tables (name →
 * rows, a row = Map<String,Object> whose keys are the app's Bean field names), loaded from
 * seed.json. Integers stay Long, decimals Double, so rows can go into replies as they are.
 */
package mallserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Store {
    private final Map<String, List<Map<String, Object>>> tables;

    Store(String json) {
        tables = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                .fromJson(json, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
    }

    /** The table's rows (a new empty table if there is none yet). */
    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(name, rows);
        }
        return rows;
    }

    /** The first row whose key has the value (compared as text, so "3" finds 3), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = findAll(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public List<Map<String, Object>> findAll(String table, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (value != null && row.get(key) != null && String.valueOf(row.get(key)).equals(String.valueOf(value))) {
                found.add(row);
            }
        }
        return found;
    }

    /** Adds the row with a fresh id (one above the table's highest) under idKey. */
    public Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
        long highest = 0;
        for (Map<String, Object> existing : table(table)) {
            if (existing.get(idKey) instanceof Number) {
                highest = Math.max(highest, ((Number) existing.get(idKey)).longValue());
            }
        }
        row.put(idKey, highest + 1);
        table(table).add(row);
        return row;
    }
}
