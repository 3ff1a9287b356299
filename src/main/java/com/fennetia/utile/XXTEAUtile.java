/*
 * Encrypts and decrypts byte arrays with the XXTEA block cipher. Bytes are packed little-endian
 * into 32-bit words. Encryption appends the plaintext length as an extra word, and decryption
 * reads that word back to trim its output, giving null when the word cannot be a valid length. The
 * int-array overloads run the rounds in place on the array passed in and pad a key shorter than
 * four words with zero words; only the first four key words are ever read.
 */
package com.fennetia.utile;

/**
 * XXTEA 加密解密算法
 */
public class XXTEAUtile {
    /**
     * Added to sum once per encryption round; decryption starts from q * DELTA and subtracts it
     * each round until sum wraps back to zero.
     */
    private static final int DELTA = 0x9e3779b9;

    /**
     * 加密方法
     */
    public static byte[] encrypt(byte[] data, byte[] key){
        // Empty input comes back as the same array, with no length word added.
        if (data.length == 0) {
            return data;
        }
        // The length word lets decrypt recover the exact size: for example, 5 bytes pack into 2
        // words plus 1 length word, so the result is 12 bytes.
        return toByteArray(encrypt(toIntArray(data, true), toIntArray(key, false)), false);
    }

    /**
     * 解密方法
     */
    public static byte[] decrypt(byte[] data, byte[] key){
        if (data.length == 0) {
            return data;
        }
        // The ciphertext already holds the length word as its last word, so nothing is appended
        // here; toByteArray gives null when the decrypted length is out of range.
        return toByteArray(decrypt(toIntArray(data, false), toIntArray(key, false)), true);
    }

    public static int[] encrypt(int[] v, int[] k){
        int n = v.length - 1;
        // With fewer than two words there is nothing to mix, so the array is returned unencrypted.
        if (n < 1) {
            return v;
        }
        // The key is copied into a new four-word array, so the caller's key array is not changed.
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        int z = v[n], y = v[0], sum = 0, e;
        // The round count shrinks as data grows: 3 words give n = 2 and q = 6 + 52 / 3 = 23
        // rounds.
        int p, q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            // Two bits of sum, together with p, choose which of the four key words each step uses.
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p ++) {
                y = v[p + 1];
                //noinspection PointlessBitwiseExpression
                z = v[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            // The last word wraps around to v[0] as its neighbour; p equals n here, so the key
            // index comes from n.
            y = v[0];
            //noinspection PointlessBitwiseExpression
            z = v[n] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
        }
        // The input array itself is changed and returned.
        return v;
    }

    public static int[] decrypt(int[] v, int[] k){
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        if (k.length < 4) {
            int[] key = new int[4];
            System.arraycopy(k, 0, key, 0, k.length);
            k = key;
        }
        int z = v[n], y = v[0], sum, e;
        int p, q = 6 + 52 / (n + 1);
        // Overflow wraps the same way in both directions, so after q rounds of subtracting DELTA
        // sum is zero again and the loop stops.
        sum = q * DELTA;
        while (sum != 0) {
            e = sum >>> 2 & 3;
            // Steps run in reverse order, from the last word down to v[1], with v[0] handled after
            // the loop, which undoes encrypt step by step.
            for (p = n; p > 0; p --) {
                z = v[p - 1];
                //noinspection PointlessBitwiseExpression
                y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            z = v[n];
            //noinspection PointlessBitwiseExpression
            y = v[0] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            sum -= DELTA;
        }
        return v;
    }

    private static byte[] toByteArray(int[] v, boolean includeLength) {
        // l is the byte capacity of the words, four per word.
        int l = v.length << 2;
        int m;
        if (includeLength) {
            // The length word is the last word of the array.
            m = v[v.length - 1];
            // The stored length must fit in the bytes before the length word, so a negative or larger
            // length (a wrong key or damaged data) gives null.
            if (m < 0 || m > l - 4) {
                return null;
            }
        }
        else {
            m = l;
        }
        byte[] data = new byte[m];
        for (int i = 0; i < m; i ++) {
            // Byte i comes from word i / 4, shifted by 8 * (i % 4): for example, i = 5 reads bits
            // 8 to 15 of v[1].
            data[i] = (byte)(v[i >>> 2] >>> ((i & 3) << 3) & 0xff);
        }
        return data;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        int n;
        // Rounds up to whole words: 5 bytes need 2 words, and 8 bytes need exactly 2.
        if ((data.length & 3) == 0) {
            n = data.length >>> 2;
        } else {
            n = (data.length >>> 2) + 1;
        }
        int[] v;
        if (includeLength) {
            v = new int[n + 1];
            // The byte length sits in one extra word after the data words.
            v[n] = data.length;
        } else {
            v = new int[n];
        }
        int length = data.length;
        for (int i = 0; i < length; i ++) {
            // The words start at zero, so OR places each byte; the 0xff mask stops a negative byte
            // from sign-extending into the higher bytes.
            v[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return v;
    }
}
