// Stand-in for Minecraft: an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public ListTag() {
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    /** The element type id (0 while empty). */
    public byte m_7264_() {
        return list.isEmpty() ? 0 : type;
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() {
        return list.toString();
    }

    @Override
    public String toString() {
        return m_7916_();
    }

    private void check(Tag t) {
        if (t == null) throw new NullPointerException();
        if (!list.isEmpty() && t.m_7060_() != type)
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_() + " to list of " + type);
        type = t.m_7060_();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag t) {
        // Replacing the only element can change the list's type here; Minecraft keeps the type
        // once set and throws for a tag of another type.
        if (list.size() > 1 || index != 0) check(t);
        else type = t.m_7060_();
        return list.set(index, t);
    }

    @Override
    public void add(int index, Tag t) {
        check(t);
        list.add(index, t);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
