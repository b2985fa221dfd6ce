package stubserver;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the data of {@link BackendServer}, read from stubs/server/data.txt (format at the
 * top of that file), and the small JSON writer its answers use.
 */
final class BackendData {

    static final String FILE = "stubs/server/data.txt";

    private final Map<String, List<Map<String, Object>>> sections = new LinkedHashMap<>();

    /** Rows of a section, in file order (empty if the file has no such section). */
    List<Map<String, Object>> rows(String section) {
        List<Map<String, Object>> rows = sections.get(section);
        return rows != null ? rows : Collections.<Map<String, Object>>emptyList();
    }

    /** First row of a section whose column equals value, or null. */
    Map<String, Object> find(String section, String column, String value) {
        for (Map<String, Object> row : rows(section)) {
            if (String.valueOf(row.get(column)).equals(value)) {
                return row;
            }
        }
        return null;
    }

    static BackendData load() throws IOException {
        BackendData data = new BackendData();
        List<Map<String, Object>> rows = null;
        String[] columns = null;
        int lineNo = 0;
        for (String line : Files.readAllLines(locate().toPath(), StandardCharsets.UTF_8)) {
            lineNo++;
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                rows = new ArrayList<>();
                data.sections.put(line.substring(1, line.length() - 1), rows);
                columns = null;
            } else if (columns == null) {
                columns = line.split("\\|", -1);
            } else {
                String[] values = line.split("\\|", -1);
                if (rows == null || values.length != columns.length) {
                    throw new IOException(FILE + ":" + lineNo + ": " + values.length + " values for "
                            + (columns.length) + " columns");
                }
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    String name = columns[i];
                    if (name.endsWith("#")) {
                        String v = values[i].isEmpty() ? "0" : values[i];
                        row.put(name.substring(0, name.length() - 1),
                                v.contains(".") ? (Object) Double.valueOf(v) : (Object) Long.valueOf(v));
                    } else {
                        row.put(name, values[i]);
                    }
                }
                rows.add(row);
            }
        }
        return data;
    }

    /** The data file, relative to the working directory or to a folder above this class's location. */
    private static File locate() throws IOException {
        File file = new File(FILE);
        if (file.isFile()) {
            return file;
        }
        URL location = BackendData.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            for (File dir = new File(location.toURI()); dir != null; dir = dir.getParentFile()) {
                file = new File(dir, FILE);
                if (file.isFile()) {
                    return file;
                }
            }
        } catch (Exception e) {
            throw new IOException("cannot look for " + FILE + " from " + location, e);
        }
        throw new IOException(FILE + " not found from " + new File("").getAbsolutePath() + " or " + location);
    }

    /** A copy of row without the server-only columns (names starting with '_'), "{base}" filled in. */
    static Map<String, Object> out(Map<String, Object> row, String base) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                Object v = e.getValue();
                out.put(e.getKey(), v instanceof String ? ((String) v).replace("{base}", base) : v);
            }
        }
        return out;
    }

    static String json(Object value) {
        StringBuilder sb = new StringBuilder();
        write(sb, value);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            sb.append(value);
        } else if (value instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sep);
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (value instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object item : (Collection<?>) value) {
                sb.append(sep);
                write(sb, item);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
