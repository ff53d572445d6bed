// Part of the stand-in for the app's API server: small placeholder images, written as PNG.
package stub;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Png {
    // Segments a..g of a seven-segment digit as {x, y, width, height} in a 5x9 cell.
    private static final int[][] SEGMENTS = {{1, 0, 3, 1}, {4, 1, 1, 3}, {4, 5, 1, 3}, {1, 8, 3, 1}, {0, 5, 1, 3}, {0, 1, 1, 3}, {1, 4, 3, 1}};
    private static final int[] DIGITS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private Png() {
    }

    /** A 24x36 poster-shaped image in a colour of its own for each path, with a lighter band. */
    static String placeholder(String path) {
        int color = 0x404040 | (path.hashCode() & 0xbfbfbf);
        int[] pixels = new int[24 * 36];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i / 24 >= 24 && i / 24 < 30 ? (color | 0x808080) : color;
        return base64(24, 36, pixels);
    }

    /** The digits of code drawn as seven-segment figures, dark on light, to read off the image. */
    static String captcha(String code) {
        int w = code.length() * 8 + 4, h = 13;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, 0xf0f0f0);
        for (int d = 0; d < code.length(); d++) {
            int bits = DIGITS[code.charAt(d) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((bits & (1 << s)) == 0) continue;
                int[] r = SEGMENTS[s];
                for (int y = r[1]; y < r[1] + r[3]; y++)
                    for (int x = r[0]; x < r[0] + r[2]; x++) pixels[(y + 2) * w + 3 + d * 8 + x] = 0x202020;
            }
        }
        return base64(w, h, pixels);
    }

    private static String base64(int w, int h, int[] rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < w; x++) {
                int c = rgb[y * w + x];
                raw.write(c >> 16 & 0xff);
                raw.write(c >> 8 & 0xff);
                raw.write(c & 0xff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(packed)) {
            raw.writeTo(out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        chunk(png, "IDAT", packed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typeBytes);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
