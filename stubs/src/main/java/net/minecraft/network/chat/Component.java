// Stand-in for Minecraft: a text component (contents + style + siblings).
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

import java.util.EnumSet;
import java.util.List;

public interface Component {
    ComponentContents m_214077_();

    Style m_7383_();

    List<Component> m_7360_();

    /** The plain text: literal text, or the translation filled with its arguments, then the siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        ComponentContents c = m_214077_();
        if (c instanceof LiteralContents l) sb.append(l.f_237368_());
        else if (c instanceof TranslatableContents t) sb.append(t.resolve());
        for (Component sibling : m_7360_()) sb.append(sibling.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text), Style.f_131099_);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key, null, new Object[0]), Style.f_131099_);
    }

    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(new TranslatableContents(key, null, args), Style.f_131099_);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent(ComponentContents.f_237124_, Style.f_131099_);
    }

    /** JSON form used on the wire: text / translate+with, color, formats, extra. */
    class Serializer {
        public static String m_130703_(Component component) {
            return toTree(component).toString();
        }

        public static MutableComponent m_130701_(String json) {
            return fromTree(JsonParser.parseString(json));
        }

        /**
         * Colour is written as the enum constant name, formats as a "formats" array and empty
         * contents with an "empty" key, whereas Minecraft writes a lower-case colour name and one
         * boolean key such as "bold" per format, so this JSON differs from Minecraft's.
         */
        private static JsonElement toTree(Component c) {
            JsonObject o = new JsonObject();
            if (c.m_214077_() instanceof LiteralContents l) {
                o.addProperty("text", l.f_237368_());
            } else if (c.m_214077_() instanceof TranslatableContents t) {
                o.addProperty("translate", t.m_237508_());
                JsonArray with = new JsonArray();
                for (Object a : t.m_237523_()) {
                    if (a instanceof Component ac) with.add(toTree(ac));
                    else if (a instanceof Number n) with.add(new JsonPrimitive(n));
                    else if (a instanceof Boolean b) with.add(new JsonPrimitive(b));
                    else with.add(new JsonPrimitive(String.valueOf(a)));
                }
                if (!with.isEmpty()) o.add("with", with);
            } else {
                o.addProperty("text", "");
                o.addProperty("empty", true);
            }
            Style s = c.m_7383_();
            if (s.color != null) o.addProperty("color", s.color.name());
            if (!s.formats.isEmpty()) {
                JsonArray f = new JsonArray();
                s.formats.forEach(x -> f.add(x.name()));
                o.add("formats", f);
            }
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                c.m_7360_().forEach(x -> extra.add(toTree(x)));
                o.add("extra", extra);
            }
            return o;
        }

        private static MutableComponent fromTree(JsonElement e) {
            // Only a JSON object is accepted, because getAsJsonObject throws on anything else;
            // Minecraft also reads a bare string as literal text and an array as a component
            // followed by siblings.
            JsonObject o = e.getAsJsonObject();
            ComponentContents contents;
            if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    if (a.isJsonObject()) args[i] = fromTree(a);
                    else if (a.getAsJsonPrimitive().isNumber()) args[i] = a.getAsNumber();
                    else if (a.getAsJsonPrimitive().isBoolean()) args[i] = a.getAsBoolean();
                    else args[i] = a.getAsString();
                }
                contents = new TranslatableContents(o.get("translate").getAsString(), null, args);
            } else if (o.has("empty")) {
                contents = ComponentContents.f_237124_;
            } else {
                contents = new LiteralContents(o.get("text").getAsString());
            }
            ChatFormatting color = o.has("color") ? ChatFormatting.valueOf(o.get("color").getAsString()) : null;
            EnumSet<ChatFormatting> formats = EnumSet.noneOf(ChatFormatting.class);
            if (o.has("formats")) o.getAsJsonArray("formats").forEach(x -> formats.add(ChatFormatting.valueOf(x.getAsString())));
            MutableComponent out = new MutableComponent(contents, new Style(color, formats));
            if (o.has("extra")) o.getAsJsonArray("extra").forEach(x -> out.m_7220_(fromTree(x)));
            return out;
        }
    }
}
