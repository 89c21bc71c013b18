// Stand-in for Minecraft 1.21.1's CompoundTag: a real map of named values (strings, ints, bytes,
// nested compounds), deep copies, and the binary NBT form used on the network.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds only bytes, ints, strings and compounds, while the game's tag also has longs, floats,
 * doubles, arrays and lists.
 */
public class CompoundTag implements Tag {
    private static final byte BYTE = 1, INT = 3, STRING = 8, COMPOUND = 10, END = 0;
    private final Map<String, Object> tags = new LinkedHashMap<>();

    public boolean contains(String key) { return tags.containsKey(key); }
    /** The live key set: removing from it removes the entries. */
    public Set<String> getAllKeys() { return tags.keySet(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public void remove(String key) { tags.remove(key); }

    public void putString(String key, String value) { tags.put(key, value); }
    public void putInt(String key, int value) { tags.put(key, value); }
    public void putByte(String key, byte value) { tags.put(key, value); }
    public void putBoolean(String key, boolean value) { putByte(key, (byte) (value ? 1 : 0)); }
    public Tag put(String key, Tag tag) { tags.put(key, tag); return tag; }

    public String getString(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public int getInt(String key) { return tags.get(key) instanceof Number n ? n.intValue() : 0; }
    public byte getByte(String key) { return tags.get(key) instanceof Number n ? n.byteValue() : 0; }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    /** A missing key gives a new tag that is not attached to this one. */
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    /** Copies every entry of the other tag in, merging nested compounds. */
    public CompoundTag merge(CompoundTag other) {
        for (Map.Entry<String, Object> e : other.tags.entrySet()) {
            if (e.getValue() instanceof CompoundTag c && tags.get(e.getKey()) instanceof CompoundTag mine) mine.merge(c);
            else tags.put(e.getKey(), e.getValue() instanceof Tag t ? t.copy() : e.getValue());
        }
        return this;
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.copy() : v));
        return copy;
    }

    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Object> e : tags.entrySet()) {
            Object v = e.getValue();
            out.writeByte(v instanceof Byte ? BYTE : v instanceof Integer ? INT : v instanceof String ? STRING : COMPOUND);
            out.writeUTF(e.getKey());
            if (v instanceof Byte b) out.writeByte(b);
            else if (v instanceof Integer i) out.writeInt(i);
            else if (v instanceof String s) out.writeUTF(s);
            else ((CompoundTag) v).write(out);
        }
        out.writeByte(END);
    }

    /**
     * Reads with no depth or size limit, unlike the game's reader, which counts both against an
     * NbtAccounter.
     */
    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (byte type = in.readByte(); type != END; type = in.readByte()) {
            String key = in.readUTF();
            switch (type) {
                case BYTE -> tag.tags.put(key, in.readByte());
                case INT -> tag.tags.put(key, in.readInt());
                case STRING -> tag.tags.put(key, in.readUTF());
                case COMPOUND -> tag.tags.put(key, read(in));
                default -> throw new IOException("Unknown tag type " + type);
            }
        }
        return tag;
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override
    public int hashCode() { return tags.hashCode(); }
    @Override
    public String toString() { return tags.toString(); }
}
