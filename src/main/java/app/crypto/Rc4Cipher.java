/*
 * Which use an instance serves is fixed by its constructor. state holds the backing array, and
 * indexI and indexJ change meaning per mode: the RC4 counters, the grid's width and height, or the
 * array's head index and element count after grow.
 */
package app.crypto;

import kotlin.collections.ArraysKt;

import java.lang.reflect.Array;

/**
 * Backs three structures chosen by mode: 0 a byte matrix, 1 an RC4 key stream, 2 a growable array.
 */
public class Rc4Cipher {
    public Object state;
    public final int mode;
    public int indexI, indexJ;

    public Rc4Cipher() {
        this.mode = 2;
        this.state = new Object[16];
    }

    /**
     * Standard RC4 output step: i advances by one, j advances by S[i], the two entries swap, and
     * S[(S[i]+S[j]) mod 256] is returned. Masking with 255 handles signed bytes; for example, -1 +
     * 3 & 255 gives 2.
     */
    public int nextByte() {
        int i = indexI + 1 & 255;
        byte temp = ((byte[]) state)[i];
        int j = indexJ + temp & 255;
        byte temp2 = ((byte[]) state)[j];

        indexI = i;
        indexJ = j;

        ((byte[]) state)[j] = (byte) (temp & 0xFF);

        ((byte[]) state)[i] = (byte) (temp2 & 0xFF);
        return ((byte[]) state)[temp + temp2 & 255];
    }

    public Rc4Cipher(byte[] key) {
        this.mode = 1;
        this.state = new byte[256];
        for (int i = 0; i < 256; i++) {
            ((byte[]) this.state)[i] = (byte) i;
        }
        int keyIndex = 0;
        int j = 0;
        for (int i = 0; i < 256; i++) {
            byte current = ((byte[]) this.state)[i];
            // Key scheduling: j adds the current key byte and state byte mod 256 while cycling
            // through the key. An empty key throws at key[0].
            j = j + key[keyIndex] + current & 255;
            byte swapped = ((byte[]) this.state)[j];
            ((byte[]) this.state)[j] = (byte) (current & 0xFF);
            ((byte[]) this.state)[i] = (byte) (swapped & 0xFF);
            if (++keyIndex >= key.length) {
                keyIndex = 0;
            }
        }
    }

    /**
     * XORs length input bytes starting at inOffset into output starting at outOffset, so
     * encrypting and decrypting are the same call. The lock stops concurrent callers from
     * interleaving keystream bytes.
     */
    public void process(byte[] input, int inOffset, byte[] output, int outOffset, int length) {
        synchronized (this) {
            for (int index = inOffset; index < length + inOffset; index++) {
                output[outOffset] = (byte) (255 & (input[index] ^ nextByte()));
                outOffset++;
            }
        }
    }

    /**
     * Doubles the capacity, copying slots from indexI to the end first and then the slots before
     * indexI. For example, capacity 16 with indexI 5 puts old slots 5..15 at 0..10 and slots 0..4
     * at 11..15, then sets indexJ to 16.
     */
    public void grow() {
        Object[] elements = (Object[]) this.state;
        int length = elements.length;
        Object[] grown = new Object[length << 1];
        ArraysKt.copyInto(elements, grown, 0, this.indexI, elements.length);
        Object[] current = (Object[]) this.state;
        ArraysKt.copyInto(current, grown, current.length - this.indexI, 0, this.indexI);
        this.state = grown;
        this.indexI = 0;
        this.indexJ = length;
    }

    public Rc4Cipher(int width, int height) {
        this.mode = 0;
        // The array is indexed [y][x]; width is kept in indexI and height in indexJ for toString.
        this.state = (byte[][]) Array.newInstance((Class<?>) Byte.TYPE, height, width);
        this.indexI = width;
        this.indexJ = height;
    }

    public byte getCell(int x, int y) {
        return ((byte[][]) this.state)[y][x];
    }

    public void setCell(int x, int y, int value) {
        ((byte[][]) this.state)[y][x] = (byte) value;
    }

    public void setFlag(int x, int y, boolean flag) {
        ((byte[][]) this.state)[y][x] = flag ? (byte) 1 : (byte) 0;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 0:
                // Each cell takes two characters: cells 0 and 1 print as digits and any other
                // value prints as blanks, with a newline after each row.
                StringBuilder sb = new StringBuilder((this.indexI * 2 * this.indexJ) + 2);
                for (int y = 0; y < this.indexJ; y++) {
                    byte[] row = ((byte[][]) this.state)[y];
                    for (int x = 0; x < this.indexI; x++) {
                        byte cell = row[x];
                        switch (cell) {
                            case 0:
                                sb.append(" 0");
                                break;
                            case 1:
                                sb.append(" 1");
                                break;
                            default:
                                sb.append("  ");
                                break;
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            default:
                return super.toString();
        }
    }

}
