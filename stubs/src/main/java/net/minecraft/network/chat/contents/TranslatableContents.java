// Stand-in for Minecraft: a translation key with its arguments.
package net.minecraft.network.chat.contents;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import org.jetbrains.annotations.Nullable;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds a translation key, an optional fallback and arguments; unlike Minecraft, which formats
 * through its loaded Language, this stub fills in the text itself from en_us.json files found on
 * the classpath, loads them per namespace on first use and caches them in a static map.
 */
public class TranslatableContents implements ComponentContents {
    private static final Map<String, String> LANG = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();

    private final String key;
    @Nullable
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, @Nullable String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    public Object[] m_237523_() {
        return args;
    }

    /** The en_us text with %s / %n$s filled from the arguments; the fallback or key when untranslated. */
    public String resolve() {
        String pattern = translation(key);
        if (pattern == null) pattern = fallback != null ? fallback : key;
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            if (c != '%' || i + 1 >= pattern.length()) {
                out.append(c);
                continue;
            }
            char d = pattern.charAt(i + 1);
            if (d == '%') {
                out.append('%');
                i++;
            } else if (d == 's') {
                out.append(arg(next++));
                i++;
            } else if (Character.isDigit(d)) {
                int j = i + 1;
                while (j < pattern.length() && Character.isDigit(pattern.charAt(j))) j++;
                if (j + 1 < pattern.length() && pattern.charAt(j) == '$' && pattern.charAt(j + 1) == 's') {
                    out.append(arg(Integer.parseInt(pattern.substring(i + 1, j)) - 1));
                    i = j + 1;
                } else {
                    out.append(c);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    private String arg(int index) {
        // An argument index out of range gives empty text in this stub, where Minecraft's own
        // formatting treats it as a format error.
        if (index < 0 || index >= args.length) return "";
        Object a = args[index];
        return a instanceof Component c ? c.getString() : String.valueOf(a);
    }

    /** Looks the key up in assets/<ns>/lang/en_us.json for each dotted segment of the key, on every classpath root. */
    @Nullable
    private static String translation(String key) {
        String hit = LANG.get(key);
        if (hit != null) return hit;
        Set<String> namespaces = new HashSet<>(Arrays.asList(key.split("\\.")));
        namespaces.add("minecraft");
        for (String ns : namespaces) {
            if (!LOADED.add(ns) || !ns.matches("[a-z0-9_.-]+")) continue;
            try {
                ClassLoader loader = TranslatableContents.class.getClassLoader();
                Enumeration<URL> urls = loader.getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (var reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet())
                            LANG.putIfAbsent(e.getKey(), e.getValue().getAsString());
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("could not read the " + ns + " language file", e);
            }
        }
        return LANG.get(key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(key) && Objects.equals(t.fallback, fallback) && Arrays.equals(t.args, args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, fallback, Arrays.hashCode(args));
    }

    @Override
    public String toString() {
        return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
    }
}
