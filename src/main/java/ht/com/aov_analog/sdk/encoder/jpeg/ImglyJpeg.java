/*
 * Encodes a bitmap, strip by strip, into a baseline JPEG byte stream. The constructor scales the
 * quantization tables, builds the four Huffman code tables and writes every header segment. Each
 * compressBitmapChunk call cuts its rows into 8x8 blocks of Y, Cb and Cr, and encodeBlock
 * transforms, quantizes and entropy codes each block into the shared bit buffer. writeFileEnd pads
 * the last byte and writes the end marker. The DC predictors, the bit buffer and rowsDone carry
 * over between calls, so strips must arrive top to bottom, each once, with writeFileEnd last; the
 * stream is flushed there but not closed.
 */
package ht.com.aov_analog.sdk.encoder.jpeg;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Baseline JPEG encoder that takes the image as horizontal strips, so the whole image never has to
 * be in memory. The header is written by the constructor, each {@link #compressBitmapChunk(Bitmap)}
 * encodes the next strip of chunkHeight rows (a multiple of 8), and {@link #writeFileEnd()} closes
 * the stream. Rows of a strip past the image height are ignored; columns past the image width too.
 * <p>
 * Colours are stored as YCbCr without subsampling, with the standard (Annex K) tables, the
 * quantization scaled by quality (1..100).
 */
public class ImglyJpeg {
    /**
     * Base tables in natural row-major order (index row * 8 + column), which is how encodeBlock
     * indexes the scaled copies; the header writes them through ZIGZAG instead.
     */
    private static final int[] LUMA_QUANT = {
            16, 11, 10, 16, 24, 40, 51, 61, 12, 12, 14, 19, 26, 58, 60, 55,
            14, 13, 16, 24, 40, 57, 69, 56, 14, 17, 22, 29, 51, 87, 80, 62,
            18, 22, 37, 56, 68, 109, 103, 77, 24, 35, 55, 64, 81, 104, 113, 92,
            49, 64, 78, 87, 103, 121, 120, 101, 72, 92, 95, 98, 112, 100, 103, 99};
    private static final int[] CHROMA_QUANT = {
            17, 18, 24, 47, 99, 99, 99, 99, 18, 21, 26, 66, 99, 99, 99, 99,
            24, 26, 56, 99, 99, 99, 99, 99, 47, 66, 99, 99, 99, 99, 99, 99,
            99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99,
            99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99, 99};

    /**
     * Each Huffman spec is a pair: BITS[n] counts the codes of length n + 1, and VALUES lists the
     * symbols in code order. buildCodes and writeTable both read the same pair, so the codes used
     * and the tables written stay in step.
     */
    private static final int[] DC_LUMA_BITS = {0, 1, 5, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0};
    private static final int[] DC_CHROMA_BITS = {0, 3, 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0};
    private static final int[] DC_VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    private static final int[] AC_LUMA_BITS = {0, 2, 1, 3, 3, 2, 4, 3, 5, 5, 4, 4, 0, 0, 1, 0x7d};
    private static final int[] AC_LUMA_VALUES = {
            0x01, 0x02, 0x03, 0x00, 0x04, 0x11, 0x05, 0x12, 0x21, 0x31, 0x41, 0x06, 0x13, 0x51, 0x61, 0x07,
            0x22, 0x71, 0x14, 0x32, 0x81, 0x91, 0xa1, 0x08, 0x23, 0x42, 0xb1, 0xc1, 0x15, 0x52, 0xd1, 0xf0,
            0x24, 0x33, 0x62, 0x72, 0x82, 0x09, 0x0a, 0x16, 0x17, 0x18, 0x19, 0x1a, 0x25, 0x26, 0x27, 0x28,
            0x29, 0x2a, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49,
            0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68, 0x69,
            0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x83, 0x84, 0x85, 0x86, 0x87, 0x88, 0x89,
            0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5, 0xa6, 0xa7,
            0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3, 0xc4, 0xc5,
            0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda, 0xe1, 0xe2,
            0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf1, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
            0xf9, 0xfa};
    private static final int[] AC_CHROMA_BITS = {0, 2, 1, 2, 4, 4, 3, 4, 7, 5, 4, 4, 0, 1, 2, 0x77};
    private static final int[] AC_CHROMA_VALUES = {
            0x00, 0x01, 0x02, 0x03, 0x11, 0x04, 0x05, 0x21, 0x31, 0x06, 0x12, 0x41, 0x51, 0x07, 0x61, 0x71,
            0x13, 0x22, 0x32, 0x81, 0x08, 0x14, 0x42, 0x91, 0xa1, 0xb1, 0xc1, 0x09, 0x23, 0x33, 0x52, 0xf0,
            0x15, 0x62, 0x72, 0xd1, 0x0a, 0x16, 0x24, 0x34, 0xe1, 0x25, 0xf1, 0x17, 0x18, 0x19, 0x1a, 0x26,
            0x27, 0x28, 0x29, 0x2a, 0x35, 0x36, 0x37, 0x38, 0x39, 0x3a, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48,
            0x49, 0x4a, 0x53, 0x54, 0x55, 0x56, 0x57, 0x58, 0x59, 0x5a, 0x63, 0x64, 0x65, 0x66, 0x67, 0x68,
            0x69, 0x6a, 0x73, 0x74, 0x75, 0x76, 0x77, 0x78, 0x79, 0x7a, 0x82, 0x83, 0x84, 0x85, 0x86, 0x87,
            0x88, 0x89, 0x8a, 0x92, 0x93, 0x94, 0x95, 0x96, 0x97, 0x98, 0x99, 0x9a, 0xa2, 0xa3, 0xa4, 0xa5,
            0xa6, 0xa7, 0xa8, 0xa9, 0xaa, 0xb2, 0xb3, 0xb4, 0xb5, 0xb6, 0xb7, 0xb8, 0xb9, 0xba, 0xc2, 0xc3,
            0xc4, 0xc5, 0xc6, 0xc7, 0xc8, 0xc9, 0xca, 0xd2, 0xd3, 0xd4, 0xd5, 0xd6, 0xd7, 0xd8, 0xd9, 0xda,
            0xe2, 0xe3, 0xe4, 0xe5, 0xe6, 0xe7, 0xe8, 0xe9, 0xea, 0xf2, 0xf3, 0xf4, 0xf5, 0xf6, 0xf7, 0xf8,
            0xf9, 0xfa};

    /** ZIGZAG[k] is the natural (row * 8 + column) index of the k-th coefficient in scan order. */
    private static final int[] ZIGZAG = new int[64];
    /** COS[x * 8 + u] = C(u) / 2 * cos((2x + 1) u pi / 16). */
    private static final double[] COS = new double[64];

    static {
        // Walks the 15 anti-diagonals s = row + column in alternating directions: the row falls on
        // even diagonals and rises on odd ones. For s = 1 the rows are 0 and 1, giving indices 1
        // and 8; for s = 2 the rows are 2, 1 and 0, giving 16, 9 and 2, so the scan starts 0, 1,
        // 8, 16, 9, 2.
        int k = 0;
        for (int s = 0; s < 15; s++) {
            int low = Math.max(0, s - 7), high = Math.min(s, 7);
            for (int i = 0; i <= high - low; i++) {
                int row = (s % 2 == 0) ? high - i : low + i;
                ZIGZAG[k++] = row * 8 + (s - row);
            }
        }
        for (int x = 0; x < 8; x++) {
            for (int u = 0; u < 8; u++) {
                // The sqrt(0.5) factor is C(0). With both DCT passes using this table, a flat
                // block of value a yields a DC coefficient of 8a and all AC coefficients 0.
                COS[x * 8 + u] = (u == 0 ? Math.sqrt(0.5) : 1.0) / 2 * Math.cos((2 * x + 1) * u * Math.PI / 16);
            }
        }
    }

    private final int width, height, chunkHeight;
    private final OutputStream out;
    private final int[] lumaQuant = new int[64], chromaQuant = new int[64];
    private final int[][] dcLuma, dcChroma, acLuma, acChroma;
    /**
     * Last quantized DC value per component (Y, Cb, Cr). Each block codes only its difference from
     * it, starting from 0 like the decoder's predictor.
     */
    private final int[] lastDc = new int[3];
    /**
     * Reused work buffers: block first holds the level-shifted samples and then the DCT
     * coefficients; tmp holds the result of the row pass.
     */
    private final double[] block = new double[64], tmp = new double[64];
    private int rowsDone = 0;
    /**
     * Pending output bits, most significant first; bitCount stays below 8 between calls.
     */
    private int bitBuffer = 0, bitCount = 0;

    /**
     * Writes the JPEG header for an image of width x height that will come in strips of
     * chunkHeight rows.
     */
    public ImglyJpeg(int width, int height, int chunkHeight, int quality, OutputStream out) throws IOException {
        this.width = width;
        this.height = height;
        this.chunkHeight = chunkHeight;
        this.out = out;
        // Out-of-range quality is clamped, so 0 acts as 1 and 150 acts as 100.
        quality = Math.max(1, Math.min(100, quality));
        // Quality 75 gives scale 50 and quality 25 gives scale 200, so the first luma entry 16
        // becomes (16 * 50 + 50) / 100 = 8 or (16 * 200 + 50) / 100 = 32.
        int scale = quality < 50 ? 5000 / quality : 200 - 2 * quality;
        for (int i = 0; i < 64; i++) {
            // The + 50 rounds the division. The clamp keeps each entry a nonzero byte; at quality
            // 100 the scale is 0 and every entry becomes 1.
            lumaQuant[i] = Math.max(1, Math.min(255, (LUMA_QUANT[i] * scale + 50) / 100));
            chromaQuant[i] = Math.max(1, Math.min(255, (CHROMA_QUANT[i] * scale + 50) / 100));
        }
        dcLuma = buildCodes(DC_LUMA_BITS, DC_VALUES);
        dcChroma = buildCodes(DC_CHROMA_BITS, DC_VALUES);
        acLuma = buildCodes(AC_LUMA_BITS, AC_LUMA_VALUES);
        acChroma = buildCodes(AC_CHROMA_BITS, AC_CHROMA_VALUES);
        // Must come after the scaling above, because the header writes lumaQuant and chromaQuant.
        writeHeader();
    }

    /**
     * Extra memory the encoder needs, relative to the ARGB_8888 size of what it encodes: one int
     * per pixel of a strip.
     */
    public static BigDecimal allocationFactor() {
        return BigDecimal.ONE;
    }

    /**
     * Encodes the next strip. The bitmap holds the strip's rows from its top; a smaller bitmap is
     * extended by repeating its last row and column.
     */
    public void compressBitmapChunk(Bitmap chunk) throws IOException {
        // With height 1000 and chunkHeight 256, the calls encode 256, 256, 256 and 232 rows; a
        // fifth call gets rows = 0 and returns without output.
        int rows = Math.min(chunkHeight, height - rowsDone);
        if (rows <= 0) {
            return;
        }
        int bitmapWidth = chunk.getWidth();
        // A bitmap shorter than the strip is read only as far as it goes; the missing rows are
        // filled from its last row further down.
        int bitmapRows = Math.min(rows, chunk.getHeight());
        int[] pixels = new int[bitmapWidth * bitmapRows];
        chunk.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapRows);
        // Blocks are laid out over the image width, but pixels are read only from columns that
        // exist in both the image and the bitmap.
        int columns = Math.min(width, bitmapWidth);
        // For each 8x8 position the Y, Cb and Cr blocks follow one another, left to right within
        // each band of 8 rows. This is the interleaved order that the single three-component scan
        // declared in the header expects.
        for (int by = 0; by < rows; by += 8) {
            for (int bx = 0; bx < width; bx += 8) {
                for (int component = 0; component < 3; component++) {
                    for (int y = 0; y < 8; y++) {
                        // Block rows past the strip's last row repeat that row: with rows = 230,
                        // rows 230 and 231 both read row 229. The second min does the same for a
                        // bitmap with fewer rows than the strip.
                        int row = Math.min(Math.min(by + y, rows - 1), bitmapRows - 1) * bitmapWidth;
                        for (int x = 0; x < 8; x++) {
                            int c = pixels[row + Math.min(bx + x, columns - 1)];
                            // Subtracting 128 centers the samples on 0 before the DCT. White gives
                            // Y 255 and Cb, Cr about 128, so the samples become 127, 0 and 0.
                            block[y * 8 + x] = toYCbCr(c, component) - 128;
                        }
                    }
                    encodeBlock(component);
                }
            }
        }
        // Advancing here lets the next call start below this strip and lets the last strip be cut
        // short at the image height.
        rowsDone += rows;
    }

    /**
     * Flushes the last bits and writes the end marker.
     */
    public void writeFileEnd() throws IOException {
        // Fills the partial byte with 1 bits, as JPEG requires; with 3 bits pending, 5 ones are
        // added. Writing them through writeBits means a padded 0xFF still gets its stuffed zero.
        if (bitCount > 0) {
            writeBits((1 << (8 - bitCount)) - 1, 8 - bitCount);
        }
        out.write(0xFF);
        out.write(0xD9);
        out.flush();
    }

    private static double toYCbCr(int c, int component) {
        // The masks keep only the red, green and blue bytes, so alpha is ignored. The coefficients
        // are the full-range BT.601 conversion used by JFIF.
        int r = c >> 16 & 0xff, g = c >> 8 & 0xff, b = c & 0xff;
        switch (component) {
            case 0:
                return 0.299 * r + 0.587 * g + 0.114 * b;
            case 1:
                return -0.168736 * r - 0.331264 * g + 0.5 * b + 128;
            default:
                return 0.5 * r - 0.418688 * g - 0.081312 * b + 128;
        }
    }

    private void encodeBlock(int component) throws IOException {
        // 2D DCT as two 1D passes: rows into tmp, then columns into block
        for (int y = 0; y < 8; y++) {
            for (int u = 0; u < 8; u++) {
                double sum = 0;
                for (int x = 0; x < 8; x++) {
                    sum += block[y * 8 + x] * COS[x * 8 + u];
                }
                tmp[y * 8 + u] = sum;
            }
        }
        for (int u = 0; u < 8; u++) {
            for (int v = 0; v < 8; v++) {
                double sum = 0;
                for (int y = 0; y < 8; y++) {
                    sum += tmp[y * 8 + u] * COS[y * 8 + v];
                }
                // Storing at v * 8 + u puts vertical frequency v in the row and horizontal u in
                // the column, which is the natural index that ZIGZAG and the quant tables use.
                block[v * 8 + u] = sum;
            }
        }
        int[] quant = component == 0 ? lumaQuant : chromaQuant;
        int[][] dc = component == 0 ? dcLuma : dcChroma;
        int[][] ac = component == 0 ? acLuma : acChroma;

        // A flat white luma block has DC 8 * 127 = 1016; at quality 75 the first quant entry is 8,
        // so the DC value is 127.
        int dcValue = (int) Math.round(block[0] / quant[0]);
        // The predictor runs on across blocks and across strips, which is why strips cannot be
        // encoded out of order or by separate encoders.
        int diff = dcValue - lastDc[component];
        lastDc[component] = dcValue;
        // The category is the bit count of |diff|. It is 0 for a zero difference, and then
        // writeValue adds no extra bits.
        int category = bitLength(diff);
        writeBits(dc[0][category], dc[1][category]);
        writeValue(diff, category);

        int zeros = 0;
        for (int k = 1; k < 64; k++) {
            int index = ZIGZAG[k];
            int value = (int) Math.round(block[index] / quant[index]);
            if (value == 0) {
                zeros++;
                continue;
            }
            // A run of more than 15 zeros before a nonzero value is split into ZRL symbols (0xF0)
            // of 16 zeros each. For example, 20 zeros followed by 3 give one ZRL and then symbol
            // 0x42 for the remaining 4 zeros and size 2.
            while (zeros > 15) {
                writeBits(ac[0][0xF0], ac[1][0xF0]);
                zeros -= 16;
            }
            int size = bitLength(value);
            // The zero run goes in the high nibble and the magnitude category in the low nibble;
            // after the ZRL loop the run is at most 15.
            int symbol = zeros << 4 | size;
            writeBits(ac[0][symbol], ac[1][symbol]);
            writeValue(value, size);
            zeros = 0;
        }
        // Trailing zeros of any length end the block with a single EOB (symbol 0). When
        // coefficient 63 is nonzero, zeros is 0 and no EOB is written.
        if (zeros > 0) {
            writeBits(ac[0][0], ac[1][0]);
        }
    }

    private static int bitLength(int value) {
        // Number of bits in |value|: 0 gives 0, while 5 and -5 both give 3.
        return 32 - Integer.numberOfLeadingZeros(Math.abs(value));
    }

    /** Negative values are written as value - 1 in size bits (one's complement). */
    private void writeValue(int value, int size) throws IOException {
        if (size > 0) {
            // For size 3, -5 becomes -5 + 8 - 1 = 2 and is written as 010, while +5 is written as
            // 101.
            writeBits(value < 0 ? value + (1 << size) - 1 : value, size);
        }
    }

    private void writeBits(int bits, int count) throws IOException {
        // Bits go out most significant first, one at a time into bitBuffer, and each full byte is
        // written at once.
        for (int i = count - 1; i >= 0; i--) {
            bitBuffer = bitBuffer << 1 | (bits >> i & 1);
            if (++bitCount == 8) {
                out.write(bitBuffer);
                // A 0xFF data byte is followed by a 0 so that a decoder does not read it as the
                // start of a marker.
                if (bitBuffer == 0xFF) {
                    out.write(0);
                }
                bitBuffer = 0;
                bitCount = 0;
            }
        }
    }

    /** Canonical Huffman codes: result[0][symbol] is the code, result[1][symbol] its length. */
    private static int[][] buildCodes(int[] bits, int[] values) {
        // Indexed by symbol byte. Symbols that do not appear in values keep length 0 and are never
        // written by encodeBlock.
        int[][] codes = new int[2][256];
        int code = 0, k = 0;
        // Codes of each length follow on from the previous code, and the counter doubles when the
        // length grows. For example, counts {0, 2, 1} give 00 and 01 at length 2, then code 2
        // shifts to 4, giving 100 at length 3.
        for (int length = 1; length <= 16; length++) {
            for (int i = 0; i < bits[length - 1]; i++) {
                codes[0][values[k]] = code++;
                codes[1][values[k]] = length;
                k++;
            }
            code <<= 1;
        }
        return codes;
    }

    private void writeHeader() throws IOException {
        // Start-of-image marker; the segments that follow must precede any entropy-coded data.
        writeMarker(0xD8);
        // APP0, JFIF 1.1, no density, no thumbnail
        writeMarker(0xE0);
        writeShort(16);
        out.write(new byte[]{'J', 'F', 'I', 'F', 0, 1, 1, 0, 0, 1, 0, 1, 0, 0});
        // quantization tables, in zigzag order
        writeMarker(0xDB);
        // The length counts its own two bytes plus two tables of one id byte and 64 entries each:
        // 2 + 130 = 132.
        writeShort(2 + 2 * 65);
        // The table ids written here must match the ids the frame header assigns to the
        // components.
        out.write(0);
        for (int k = 0; k < 64; k++) {
            out.write(lumaQuant[ZIGZAG[k]]);
        }
        out.write(1);
        for (int k = 0; k < 64; k++) {
            out.write(chromaQuant[ZIGZAG[k]]);
        }
        // frame: 8 bit, 3 components without subsampling
        writeMarker(0xC0);
        // 17 = 2 (length) + 1 (precision) + 2 (height) + 2 (width) + 1 (component count) + 3
        // components of 3 bytes.
        writeShort(17);
        out.write(8);
        // writeShort keeps only the low 16 bits, so width and height must stay within 0..65535.
        writeShort(height);
        writeShort(width);
        out.write(3);
        out.write(new byte[]{1, 0x11, 0, 2, 0x11, 1, 3, 0x11, 1});
        // Huffman tables
        writeMarker(0xC4);
        // Four tables, each with one class/id byte and 16 counts, plus all symbol bytes; the DC
        // symbols are written twice because both DC tables use DC_VALUES.
        writeShort(2 + 4 * 17 + DC_VALUES.length * 2 + AC_LUMA_VALUES.length + AC_CHROMA_VALUES.length);
        writeTable(0x00, DC_LUMA_BITS, DC_VALUES);
        writeTable(0x10, AC_LUMA_BITS, AC_LUMA_VALUES);
        writeTable(0x01, DC_CHROMA_BITS, DC_VALUES);
        writeTable(0x11, AC_CHROMA_BITS, AC_CHROMA_VALUES);
        // scan header
        writeMarker(0xDA);
        // 12 = 2 (length) + 1 (count) + 3 components of 2 bytes + 3 bytes of spectral range and
        // approximation.
        writeShort(12);
        out.write(3);
        out.write(new byte[]{1, 0x00, 2, 0x11, 3, 0x11, 0, 63, 0});
    }

    private void writeTable(int classAndId, int[] bits, int[] values) throws IOException {
        // Header form of one table: the class/id byte, the 16 counts from bits, then the symbols
        // in code order.
        out.write(classAndId);
        for (int b : bits) {
            out.write(b);
        }
        for (int v : values) {
            out.write(v);
        }
    }

    private void writeMarker(int marker) throws IOException {
        out.write(0xFF);
        out.write(marker);
    }

    private void writeShort(int value) throws IOException {
        // Big-endian, high byte first, as every JPEG length and dimension field is.
        out.write(value >> 8 & 0xFF);
        out.write(value & 0xFF);
    }
}
