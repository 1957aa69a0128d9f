// Stand-in for Minecraft: a growable byte buffer with the game's wire formats.
package net.minecraft.network;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.ShortTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer to read the given bytes from. */
    public FriendlyByteBuf(byte[] bytes) {
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    /** The bytes written and not yet read. */
    public byte[] array() {
        return Arrays.copyOfRange(data, readerIndex, writerIndex);
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    private void ensure(int more) {
        if (writerIndex + more > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + more));
    }

    private byte next() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + 1 exceeds writerIndex(" + writerIndex + ")");
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        return next();
    }

    public short readUnsignedByte() {
        return (short) (next() & 0xFF);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return next() != 0;
    }

    public FriendlyByteBuf writeShort(int value) {
        writeByte(value >> 8);
        return writeByte(value);
    }

    public short readShort() {
        return (short) (((next() & 0xFF) << 8) | (next() & 0xFF));
    }

    public FriendlyByteBuf writeInt(int value) {
        writeShort(value >> 16);
        return writeShort(value);
    }

    public int readInt() {
        return ((readShort() & 0xFFFF) << 16) | (readShort() & 0xFFFF);
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] into) {
        if (readerIndex + into.length > writerIndex) throw new IndexOutOfBoundsException("not enough bytes");
        System.arraycopy(data, readerIndex, into, 0, into.length);
        readerIndex += into.length;
        return this;
    }

    /** Seven bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = next();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    public String m_130277_() {
        byte[] bytes = new byte[m_130242_()];
        readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public FriendlyByteBuf m_130085_(ResourceLocation id) {
        return m_130070_(id.toString());
    }

    public ResourceLocation m_130281_() {
        return new ResourceLocation(m_130277_());
    }

    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    public FriendlyByteBuf m_130083_(Component component) {
        return m_130070_(Component.Serializer.m_130703_(component));
    }

    public Component m_130238_() {
        return Component.Serializer.m_130701_(m_130277_());
    }

    /** A compound (or null) in a tagged binary form. */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) {
        if (tag == null) return writeByte(0);
        writeTag(tag);
        return this;
    }

    @Nullable
    public CompoundTag m_130260_() {
        byte type = data[readerIndex];
        if (type == 0) {
            readByte();
            return null;
        }
        return (CompoundTag) readTag();
    }

    private void writeTag(Tag tag) {
        writeByte(tag.m_7060_());
        writePayload(tag);
    }

    private void writePayload(Tag tag) {
        switch (tag.m_7060_()) {
            case 1 -> writeByte(((NumericTag) tag).m_7063_());
            case 2 -> writeShort(((NumericTag) tag).m_7053_());
            case 3 -> writeInt(((NumericTag) tag).m_7047_());
            case 4 -> writeLong(((NumericTag) tag).m_7046_());
            case 5 -> writeFloat(((NumericTag) tag).m_7057_());
            case 6 -> writeDouble(((NumericTag) tag).m_7061_());
            case 8 -> m_130070_(tag.m_7916_());
            case 9 -> {
                ListTag list = (ListTag) tag;
                writeByte(list.m_7264_());
                m_130130_(list.size());
                for (Tag t : list) writePayload(t);
            }
            case 10 -> {
                CompoundTag c = (CompoundTag) tag;
                m_130130_(c.m_128440_());
                for (String key : c.m_128431_()) {
                    m_130070_(key);
                    writeTag(c.m_128423_(key));
                }
            }
            case 11 -> {
                int[] a = ((IntArrayTag) tag).m_128648_();
                m_130130_(a.length);
                for (int v : a) writeInt(v);
            }
            default -> throw new IllegalArgumentException("Unknown tag type " + tag.m_7060_());
        }
    }

    private Tag readTag() {
        return readPayload(readByte());
    }

    private Tag readPayload(byte type) {
        switch (type) {
            case 1:
                return ByteTag.m_128266_(readByte());
            case 2:
                return ShortTag.m_129258_(readShort());
            case 3:
                return IntTag.m_128679_(readInt());
            case 4:
                return LongTag.m_128882_(readLong());
            case 5:
                return FloatTag.m_128566_(readFloat());
            case 6:
                return DoubleTag.m_128500_(readDouble());
            case 8:
                return StringTag.m_129297_(m_130277_());
            case 9: {
                byte elementType = readByte();
                int n = m_130242_();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(elementType));
                return list;
            }
            case 10: {
                int n = m_130242_();
                CompoundTag c = new CompoundTag();
                for (int i = 0; i < n; i++) {
                    String key = m_130277_();
                    c.m_128365_(key, readTag());
                }
                return c;
            }
            case 11: {
                int[] a = new int[m_130242_()];
                for (int i = 0; i < a.length; i++) a[i] = readInt();
                return new IntArrayTag(a);
            }
            default:
                throw new IllegalArgumentException("Unknown tag type " + type);
        }
    }
}
