/*
 * Rewrites PNG byte streams in memory without decompressing them: deriveImage copies an image
 * chunk by chunk into a shared output buffer, edits PLTE and tRNS entries from a palette set,
 * mirrors pixels inside an IDAT chunk laid out as a zlib stream with one stored block, and
 * refreshes the checksums. processFrames reads groups of images from ResourceReader, keeps each
 * group's source PNG in inputBuffer, builds cropped, rotated or scaled copies in scratchBuffer
 * with outputBuffer as the working copy of the pixel chunk, and hands source or derived bytes to
 * MainCanvas.loadSprite. loadResources must run before any palette set is used, and reset before
 * processFrames, because only reset allocates inputBuffer.
 */
import java.io.InputStream;

public final class PngTransformer
{
    /**
     * Bytes written, one per channel, for rotated pixels that fall outside the source in images
     * whose colour type is not 3; palette images use fillIndex instead.
     */
    private static byte[] fillColor = {0, 0, 0, 0};
    /**
     * Holds the result of deriveImage and, in processFrames, the working copy of the source pixel
     * chunk starting at offset 0. A derived image built by processFrames therefore overwrites
     * whatever deriveImage last returned.
     */
    private static byte[] outputBuffer;
    /**
     * Target of the derived PNG assembled by processFrames; the whole image starts at offset 0 and
     * is passed to loadSprite together with outputLength.
     */
    private static byte[] scratchBuffer;
    /**
     * Byte length of the derived PNG currently held in scratchBuffer, set once its chunks are all
     * written.
     */
    private static int outputLength;
    /**
     * One flag per frame index, 610 in all, matching the bound that processFrames walks; reset
     * sets every flag back to false.
     */
    static boolean[] frameLoaded = new boolean[610];
    /**
     * Raw palette-set table read by loadResources: a set count byte, then each set as a 9-byte
     * header followed by its edit records.
     */
    private static byte[] paletteData;
    /**
     * Start offset of each palette set inside paletteData, indexed by the paletteSet argument of
     * deriveImage.
     */
    private static short[] paletteSetOffsets;
    /**
     * Index of the next frame in the resource stream; it survives between processFrames calls so a
     * later call resumes where the last one returned.
     */
    private static int frameIndex = 0;
    /**
     * Source PNG bytes of the group being read; allocated only by reset and dropped by release.
     */
    private static byte[] inputBuffer = null;
    /**
     * Number of valid bytes in inputBuffer for the current group.
     */
    private static int inputLength = 0;

    /**
     * Returns either src itself or the shared outputBuffer holding a copy of the PNG with palette
     * and flip edits applied. No chunk changes size, so the valid output length equals srcLen and
     * the result stays valid only until the next call that writes outputBuffer. The caller must
     * pass a paletteSet below the number of sets loaded by loadResources.
     */
    public static final byte[] deriveImage(
        final byte[] src, int srcOff, int srcLen,
        final int flags, final int paletteSet, final int param)
    {
        // With no flags and no palette set there is nothing to change, so the caller's own array
        // comes back, not a copy; param plays no other part in this method.
        if (flags == 0 && paletteSet < 0 && param < 0) {
            return src;
        }

        int srcPos = srcOff;
        int outPos = 0;

        // Allocated lazily on first use and kept until release; processFrames allocates it the
        // same way.
        if (outputBuffer == null) {
            int bufferSize = 77446;
            bufferSize = Math.max(bufferSize, 2655);
            outputBuffer = new byte[bufferSize];
        }

        // The 8-byte PNG signature is copied as is; output always begins at offset 0, whatever
        // srcOff is.
        System.arraycopy(src, srcPos, outputBuffer, 0, 8);

        // Bit 0 mirrors left-right, bit 1 mirrors top-bottom, bit 2 inverts colours, bit 3 makes
        // them gray.
        boolean flipHoriz = (flags & 1) != 0;
        boolean flipVert  = (flags & 2) != 0;
        boolean invertRgb = (flags & 4) != 0;
        boolean grayscale = (flags & 8) != 0;
        // Bits 4 to 6 form one field naming a channel order; any nonzero value turns on the
        // permutation pass over the palette.
        boolean permuteChannels = (flags & 0x70) != 0;
        boolean hasPalette = paletteSet >= 0;

        // Tells whether the PLTE or tRNS chunks still need work; once it and both flip flags are
        // false, the rest of the file is copied in one block.
        boolean needsProcessing = (invertRgb || grayscale || permuteChannels || hasPalette);

        srcPos += 8;
        outPos += 8;

        // Geometry stays at these defaults until the IHDR chunk is seen, which the PNG format
        // places first.
        int width = 0, height = 0, rowStride = 0, bytesPerPixel = 1;
        int pixelsPerByte = 0;
        int bitsPerPixel = 0, pixelMask = 0;
        int channels = 1;
        byte colorType = 0;

        // Runs while more than 8 bytes remain, which still admits the final empty chunk of 12
        // bytes (length, type, CRC).
        while (srcPos < srcOff + srcLen - 8)
        {
            // Once every requested edit is done, the remaining bytes are copied unchanged and the
            // walk ends early.
            if (!needsProcessing && !flipHoriz && !flipVert)
            {
                System.arraycopy(src, srcPos, outputBuffer, outPos, srcOff + srcLen - srcPos);
                break;
            }

            // Each chunk is a 4-byte big-endian data length, a 4-byte type, the data, then a
            // 4-byte CRC, hence the chunkLen + 12 steps below.
            int chunkLen = BinaryUtil.readBigEndian(src, srcPos, 4);
            int chunkType = BinaryUtil.readBigEndian(src, srcPos + 4, 4);

            // The whole chunk is copied first; every later edit works on this copy in
            // outputBuffer, so src stays untouched.
            System.arraycopy(src, srcPos, outputBuffer, outPos, chunkLen + 12);

            // IHDR: width and height as 4-byte values, then bit depth and colour type at data
            // offsets 8 and 9.
            if (chunkType == 73 * 16777216 + 72 * 65536 + 68 * 256 + 82)
            {
                width = BinaryUtil.readBigEndian(src, srcPos + 8, 4);
                height = BinaryUtil.readBigEndian(src, srcPos + 12, 4);

                bitsPerPixel = src[srcPos + 16];
                colorType = src[srcPos + 17];

                // Colour types with bit 1 set carry three colour channels, except type 3 whose
                // pixels are single palette indices; bit 2 adds an alpha channel.
                if (colorType != 3 && (colorType & 2) != 0)
                    channels = 3;
                if ((colorType & 4) != 0)
                    channels = channels + 1;

                // Bytes per pixel rounded up: 8-bit RGBA gives 7*4/8+1 = 4, 8-bit RGB gives 21/8+1
                // = 3, and a 4-bit palette image gives 3/8+1 = 1.
                bytesPerPixel = (bitsPerPixel - 1) * channels / 8 + 1;
                // Depths above 8 give 0 from the division, so it is raised to 1 to keep the
                // divisions in the flip loop valid.
                pixelsPerByte = 8 / bitsPerPixel;
                if (pixelsPerByte == 0)
                    pixelsPerByte = 1;
                // Mask of one pixel's bits: 255 at depth 8, 15 at depth 4, 1 at depth 1.
                pixelMask = (1 << bitsPerPixel) - 1;

                // Row length including the leading filter byte. For 8-bit RGBA width 10:
                // 10*8/8*4+1 = 41. For a 4-bit palette width 5: 20/8 = 2 plus 1 gives 3, and since
                // 20 % 8 = 4 leaves a partial byte the stride becomes 4.
                rowStride = width * bitsPerPixel / 8 * bytesPerPixel + 1;
                if (width * bitsPerPixel % 8 != 0)
                    rowStride = rowStride + 1;
            }
            else if (colorType == 3 && needsProcessing && chunkType == 80 * 16777216 + 76 * 65536 + 84 * 256 + 69)
            {
                // PLTE branch, taken only for palette images while work remains. Palette-set edits
                // run first, then the permutation, gray and inversion passes, so a colour set by
                // the palette set is itself recoloured by the flags.
                boolean paletteChanged = false;

                if (hasPalette)
                {
                    // Set header: one alpha-add byte, then four 2-byte counts for alpha edits (2
                    // bytes each), RGB edits (4), RGBA edits (5) and colour replacements (6),
                    // stored in that order after the header.
                    int paletteOff = PngTransformer.paletteSetOffsets[paletteSet];
                    final int alphaAdd = PngTransformer.paletteData[paletteOff++] & 0xFF;

                    final int alphaEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                    paletteOff += 2;
                    final int rgbEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                    paletteOff += 2;
                    final int rgbaEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                    paletteOff += 2;
                    final int replaceCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                    paletteOff += 2;

                    if (rgbEditCount > 0)
                    {
                        // RGB edit records sit after the alpha edits: one index byte followed by
                        // R, G, B.
                        int editsOff = paletteOff + alphaEditCount * 2;
                        for (int i = 0; i < rgbEditCount; i++)
                        {
                            // PLTE entries are 3 bytes from the data start at outPos + 8, so entry
                            // 5 begins 15 bytes in.
                            int dstIdx = outPos + 8 + (PngTransformer.paletteData[editsOff++] & 0xFF) * 3;
                            outputBuffer[dstIdx++] = PngTransformer.paletteData[editsOff++];
                            outputBuffer[dstIdx++] = PngTransformer.paletteData[editsOff++];
                            outputBuffer[dstIdx] = PngTransformer.paletteData[editsOff++];
                        }
                        paletteChanged = true;
                    }

                    if (rgbaEditCount > 0)
                    {
                        // RGBA records follow the RGB ones: index, R, G, B, alpha; only the colour
                        // bytes land in PLTE here.
                        int editsOff = paletteOff + alphaEditCount * 2 + rgbEditCount * 4;
                        for (int i = 0; i < rgbaEditCount; i++)
                        {
                            int dstIdx = outPos + 8 + (PngTransformer.paletteData[editsOff++] & 0xFF) * 3;
                            outputBuffer[dstIdx++] = PngTransformer.paletteData[editsOff++];
                            outputBuffer[dstIdx++] = PngTransformer.paletteData[editsOff++];
                            outputBuffer[dstIdx] = PngTransformer.paletteData[editsOff++];
                            // Skips the alpha byte, which the tRNS branch applies later.
                            editsOff++;
                        }
                        paletteChanged = true;
                    }

                    if (replaceCount > 0)
                    {
                        // Replacement records come last: old R, G, B followed by new R, G, B.
                        // Every palette entry equal to the old colour takes the new one, and a
                        // record that matches nothing leaves the CRC alone.
                        int editsOff = paletteOff + alphaEditCount * 2 + rgbEditCount * 4 + rgbaEditCount * 5;
                        for (int i = 0; i < replaceCount; i++)
                        {
                            final byte oldR = PngTransformer.paletteData[editsOff++];
                            final byte oldG = PngTransformer.paletteData[editsOff++];
                            final byte oldB = PngTransformer.paletteData[editsOff++];
                            int dstIdx = outPos + 8;
                            // chunkLen / 3 is the number of palette entries; the check runs after
                            // the earlier RGB and RGBA edits, so it compares against already
                            // edited colours.
                            for (int j = 0; j < chunkLen / 3; j++)
                            {
                                if (oldR == outputBuffer[dstIdx]
                                    && oldG == outputBuffer[dstIdx + 1]
                                    && oldB == outputBuffer[dstIdx + 2])
                                {
                                    outputBuffer[dstIdx] = PngTransformer.paletteData[editsOff];
                                    outputBuffer[dstIdx + 1] = PngTransformer.paletteData[editsOff + 1];
                                    outputBuffer[dstIdx + 2] = PngTransformer.paletteData[editsOff + 2];
                                    paletteChanged = true;
                                }
                                dstIdx += 3;
                            }
                            // Steps past the new colour, which was read in place above without
                            // advancing editsOff.
                            editsOff += 3;
                        }
                    }

                    // With no alpha work in this set, clearing hasPalette lets the tRNS chunk pass
                    // through unchanged and lets the copy shortcut take over sooner.
                    if (alphaAdd == 0 && alphaEditCount == 0 && rgbaEditCount == 0)
                    {
                        hasPalette = false;
                    }
                }

                // The colour flags act only on PLTE entries, so for images without a palette they
                // leave the pixels as they are.
                if (permuteChannels || grayscale || invertRgb)
                {
                    int dstIdx = outPos + 8;
                    final int channelOrder = flags & 0x70;

                    // Applied to each palette entry in turn, in the order permutation, gray,
                    // inversion.
                    for (int i = 0; i < chunkLen / 3; i++)
                    {
                        if (permuteChannels)
                        {
                            byte tmp;
                            // 0x50 exchanges the first and third bytes: (R,G,B) becomes (B,G,R).
                            if (channelOrder == 0x50)
                            {
                                tmp = outputBuffer[dstIdx];
                                outputBuffer[dstIdx] = outputBuffer[dstIdx + 2];
                                outputBuffer[dstIdx + 2] = tmp;
                            }
                            else if (channelOrder == 0x40)
                            {
                                // 0x40 rotates the bytes: (R,G,B) becomes (B,R,G).
                                tmp = outputBuffer[dstIdx];
                                outputBuffer[dstIdx] = outputBuffer[dstIdx + 2];
                                outputBuffer[dstIdx + 2] = outputBuffer[dstIdx + 1];
                                outputBuffer[dstIdx + 1] = tmp;
                            }
                            else if (channelOrder == 0x30)
                            {
                                // 0x30 rotates the other way: (R,G,B) becomes (G,B,R).
                                tmp = outputBuffer[dstIdx];
                                outputBuffer[dstIdx] = outputBuffer[dstIdx + 1];
                                outputBuffer[dstIdx + 1] = outputBuffer[dstIdx + 2];
                                outputBuffer[dstIdx + 2] = tmp;
                            }
                            else if (channelOrder == 0x20)
                            {
                                // 0x20 exchanges the first two bytes: (R,G,B) becomes (G,R,B).
                                tmp = outputBuffer[dstIdx];
                                outputBuffer[dstIdx] = outputBuffer[dstIdx + 1];
                                outputBuffer[dstIdx + 1] = tmp;
                            }
                            else if (channelOrder == 0x10)
                            {
                                // 0x10 exchanges the last two bytes: (R,G,B) becomes (R,B,G).
                                tmp = outputBuffer[dstIdx + 1];
                                outputBuffer[dstIdx + 1] = outputBuffer[dstIdx + 2];
                                outputBuffer[dstIdx + 2] = tmp;
                            }
                            // For field values 0x60 and 0x70 no branch moves a byte, yet the entry
                            // still counts as changed and the CRC is rewritten.
                            paletteChanged = true;
                        }

                        if (grayscale)
                        {
                            // Plain average of the unsigned bytes: (200,100,30) sums to 330 and
                            // gives 110 on all three channels.
                            byte avg = (byte) (((outputBuffer[dstIdx] & 0xFF)
                                + (outputBuffer[dstIdx + 1] & 0xFF)
                                + (outputBuffer[dstIdx + 2] & 0xFF)) / 3);
                            outputBuffer[dstIdx] = avg;
                            outputBuffer[dstIdx + 1] = avg;
                            outputBuffer[dstIdx + 2] = avg;
                            paletteChanged = true;
                        }

                        if (invertRgb)
                        {
                            // Subtraction works on the signed byte: 200 is stored as -56, 255 -
                            // (-56) = 311, and the cast keeps the low 8 bits, 55, which equals 255
                            // - 200.
                            outputBuffer[dstIdx] = (byte) (255 - outputBuffer[dstIdx]);
                            outputBuffer[dstIdx + 1] = (byte) (255 - outputBuffer[dstIdx + 1]);
                            outputBuffer[dstIdx + 2] = (byte) (255 - outputBuffer[dstIdx + 2]);
                            paletteChanged = true;
                        }

                        dstIdx += 3;
                    }

                    // After the colour passes, later chunks still need work only if the tRNS alpha
                    // edits are pending.
                    needsProcessing = hasPalette;
                }

                if (paletteChanged)
                {
                    // The CRC covers type and data, starting at the type 4 bytes into the chunk,
                    // and is stored right after the data.
                    final int crc = BinaryUtil.crc32(PngTransformer.outputBuffer,
                        outPos + 4, chunkLen + 4);
                    BinaryUtil.writeIntAt(outputBuffer, crc,
                        outPos + chunkLen + 8, 4);
                }
            }
            else if (colorType == 3 && hasPalette && chunkType == 116 * 16777216 + 82 * 65536 + 78 * 256 + 83)
            {
                // tRNS branch: its data holds one alpha byte per palette index, so it is edited
                // with the same set that changed PLTE. It only runs if the image already has this
                // chunk, since none is inserted.
                int paletteOff = PngTransformer.paletteSetOffsets[paletteSet];
                final int alphaAdd = PngTransformer.paletteData[paletteOff++] & 0xFF;

                final int alphaEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                paletteOff += 2;
                final int rgbEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                paletteOff += 2;
                final int rgbaEditCount = BinaryUtil.readBigEndian(PngTransformer.paletteData, paletteOff, 2);
                paletteOff += 2;
                // Skips the replacement count, which has no alpha part.
                paletteOff += 2;

                // Adds the set's alpha boost to every entry and clamps at 255, so 200 plus 100
                // gives 255.
                if (alphaAdd != 0)
                {
                    for (int i = 0; i < chunkLen; i++)
                    {
                        int val = outputBuffer[outPos + 8 + i] & 0xFF;
                        val = val + alphaAdd;
                        if (val < 0)
                        {
                            val = 0;
                        }
                        else if (val > 255)
                        {
                            val = 255;
                        }
                        outputBuffer[outPos + 8 + i] = (byte) val;
                    }
                }

                // Alpha records are pairs of index and new alpha, applied after the boost so they
                // override it.
                for (int i = 0; i < alphaEditCount; i++)
                {
                    final int idx = PngTransformer.paletteData[paletteOff] & 0xFF;
                    final byte value = PngTransformer.paletteData[paletteOff + 1];
                    outputBuffer[outPos + 8 + idx] = value;
                    paletteOff += 2;
                }

                // RGBA records sit after the 4-byte RGB records; their alpha is the byte at offset
                // 4.
                int editsOff = paletteOff + rgbEditCount * 4;
                for (int i = 0; i < rgbaEditCount; i++)
                {
                    final int idx = PngTransformer.paletteData[editsOff] & 0xFF;
                    final byte value = PngTransformer.paletteData[editsOff + 4];
                    outputBuffer[outPos + 8 + idx] = value;
                    editsOff += 5;
                }

                // The checksum is rewritten only when some alpha edit actually ran.
                if (alphaEditCount > 0 || rgbaEditCount > 0 || alphaAdd != 0)
                {
                    final int crc = BinaryUtil.crc32(PngTransformer.outputBuffer,
                        outPos + 4, chunkLen + 4);
                    BinaryUtil.writeIntAt(outputBuffer, crc,
                        outPos + chunkLen + 8, 4);
                }
                // Blocks a second tRNS pass.
                hasPalette = false;
            }
            else if ((flipVert || flipHoriz) && chunkType == 73 * 16777216 + 68 * 65536 + 65 * 256 + 84)
            {
                // Pixel rows start 15 bytes into the chunk: 8 for length and type, 2 for the zlib
                // header and 5 for the stored deflate block header. The rows are raw bytes, so
                // pixels can be swapped in place.
                int startPos = outPos + 15;
                int cols, rows;
                int oddMiddleColumn;

                // Each step swaps a pixel with its mirror, so only half the image is walked: half
                // the columns, rounded up, for a left-right flip, otherwise half the rows. With
                // both flips the columns are halved and each pixel swaps with its point mirror.
                if (flipHoriz)
                {
                    cols = width / 2 + width % 2;
                    rows = height;
                }
                else
                {
                    cols = width;
                    rows = height / 2 + height % 2;
                }

                // With both flips and an odd width, the middle column's pixels pair among
                // themselves, so only its upper half may be walked or each pair would be swapped
                // back.
                if (flipVert && flipHoriz && width % 2 != 0)
                    oddMiddleColumn = 1;
                else
                    oddMiddleColumn = 0;

                for (int col = 0; col < cols; col++)
                {
                    // Example: width 5, height 4 gives cols 3; the middle column walks rows 0 and
                    // 1, swapping them with rows 3 and 2.
                    if (oddMiddleColumn != 0 && col == cols - 1)
                        rows /= 2;

                    for (int row = 0; row < rows; row++)
                    {
                        // Stops once past the middle row, so the pairs of the middle column are
                        // not swapped twice.
                        if (oddMiddleColumn != 0 && col == cols - 1 && row > height / 2)
                            break;

                        // The + 1 skips the row's filter byte; the pixel sits in byte col /
                        // pixelsPerByte of its row.
                        final int offA = (row * rowStride + 1
                            + col / pixelsPerByte * bytesPerPixel);
                        final int pixelRemainderA = col % pixelsPerByte;
                        int offB, pixelRemainderB;

                        // Filter bytes stay in place and pixel bytes are moved as stored, with no
                        // filter undone.
                        if (flipHoriz & flipVert)
                        {
                            offB = (height - row - 1) * rowStride + 1
                                + (width - col - 1) / pixelsPerByte * bytesPerPixel;
                            pixelRemainderB = (width - col - 1) % pixelsPerByte;
                        }
                        else if (flipHoriz)
                        {
                            offB = row * rowStride + 1
                                + (width - col - 1) / pixelsPerByte * bytesPerPixel;
                            pixelRemainderB = (width - col - 1) % pixelsPerByte;
                        }
                        else
                        {
                            offB = (height - row - 1) * rowStride + 1
                                + col / pixelsPerByte * bytesPerPixel;
                            pixelRemainderB = col % pixelsPerByte;
                        }

                        // The leftmost pixel of a byte sits in the high bits: at depth 4 column 0
                        // shifts by 4 and column 1 by 0. At depth 8 and above the shift is 0 and
                        // the mask spans the byte.
                        final int shiftA = (pixelsPerByte - pixelRemainderA - 1) * bitsPerPixel;
                        final int shiftB = (pixelsPerByte - pixelRemainderB - 1) * bitsPerPixel;

                        final int absA = startPos + offA;
                        final int absB = startPos + offB;

                        for (int p = 0; p < bytesPerPixel; p++)
                        {
                            // Both values are read before either byte is cleared, so swapping a
                            // pixel with itself leaves it intact.
                            final int bitsA = (outputBuffer[absA + p] >> shiftA) & pixelMask;
                            final int bitsB = (outputBuffer[absB + p] >> shiftB) & pixelMask;

                            outputBuffer[absA + p] = (byte) (outputBuffer[absA + p] & ~(pixelMask << shiftA));
                            outputBuffer[absB + p] = (byte) (outputBuffer[absB + p] & ~(pixelMask << shiftB));

                            outputBuffer[absA + p] = (byte) (outputBuffer[absA + p] | (bitsB << shiftA));
                            outputBuffer[absB + p] = (byte) (outputBuffer[absB + p] | (bitsA << shiftB));
                        }
                    }
                }

                // The Adler-32 trailer covers only the pixel rows, chunkLen - 11 bytes (the data
                // minus 2 zlib header, 5 block header and 4 trailer bytes), and sits in the last 4
                // data bytes.
                final int adler = BinaryUtil.adler32(outputBuffer,
                    startPos, chunkLen - 11);
                BinaryUtil.writeIntAt(outputBuffer, adler,
                    outPos + chunkLen + 4, 4);

                // The CRC must be recomputed after the trailer so it covers the new Adler value.
                final int crc = BinaryUtil.crc32(outputBuffer,
                    outPos + 4, chunkLen + 4);
                BinaryUtil.writeIntAt(outputBuffer, crc,
                    outPos + chunkLen + 8, 4);

                // Clearing both flags limits flipping to the first pixel chunk and, with no
                // palette work left, lets the rest copy straight through.
                flipHoriz = false;
                flipVert = false;
            }

            // Both positions advance by the same amount because no chunk changes size.
            outPos += chunkLen + 12;
            srcPos += chunkLen + 12;
        }

        // The shared buffer is returned, not a copy; its length is the caller's srcLen.
        return outputBuffer;
    }

    /**
     * Copies the pixel rows that start at offset 15 of outputBuffer into scratchBuffer at dstOff,
     * turned a quarter or a half turn; the srcOff argument does not affect the source position. A
     * negative transform turns clockwise, a positive one counter-clockwise, and zero gives a half
     * turn. Example with a 2-by-1 image A B: a negative transform yields a column with A above B,
     * a positive one B above A.
     */
    private static void copyPixelBlock(final int srcOff, final int dstOff,
        final int width, final int height,
        final int transform, final int bytesPerPixel)
    {
        int cols, rows;

        // Quarter turns exchange width and height, so the output has as many columns as the source
        // has rows.
        if (transform != 0)
        {
            cols = height;
            rows = width;
        }
        else
        {
            cols = width;
            rows = height;
        }

        // Both strides add the filter byte at the start of each row.
        final int dstRowStride = cols * bytesPerPixel + 1;
        final int srcRowStride = width * bytesPerPixel + 1;

        for (int row = 0; row < rows; row++)
        {
            final int dstRowOff = dstOff + row * dstRowStride;
            // Output rows are written unfiltered (filter byte 0).
            scratchBuffer[dstRowOff] = 0;

            for (int col = 0; col < cols; col++)
            {
                int srcCol, srcRow;

                if (transform < 0)
                {
                    // Clockwise: output row r, column c reads source column r from row height - c
                    // - 1.
                    srcCol = row;
                    srcRow = height - col - 1;
                }
                else if (transform > 0)
                {
                    // Counter-clockwise: output row r, column c reads source column width - r - 1
                    // from row c.
                    srcCol = width - row - 1;
                    srcRow = col;
                }
                else
                {
                    // Half turn: both source coordinates are mirrored.
                    srcCol = width - col - 1;
                    srcRow = height - row - 1;
                }

                for (int i = 0; i < bytesPerPixel; i++)
                {
                    // Source rows also skip their filter byte; the source is read as raw pixels.
                    scratchBuffer[dstRowOff + col * bytesPerPixel + 1 + i]
                        = outputBuffer[15 + srcRow * srcRowStride + srcCol * bytesPerPixel + 1 + i];
                }
            }
        }
    }

    /**
     * Loads the palette-set table once; later calls return at once because paletteData is already
     * set.
     */
    public static void loadResources()
    {
        if (paletteData != null)
            return;

        // The table is read as a classpath resource through the class of
        // MainCanvas.resourcePrefix.
        final InputStream in = MainCanvas.resourcePrefix.getClass().getResourceAsStream("/p");

        PngTransformer.paletteData = new byte[1755];
        BinaryUtil.readFully(in, PngTransformer.paletteData, 0, 1755);
        try
        {
            in.close();
        }
        catch (final Exception e) {}

        // The first byte holds the number of sets, read unsigned, so up to 255.
        final int numSets = PngTransformer.paletteData[0] & 0xFF;
        short bufRead = 1;
        PngTransformer.paletteSetOffsets = new short[numSets];

        for (int i = 0; i < numSets; i++)
        {
            // Offsets are stored as shorts, so every set must start within the first 32767 bytes
            // of the table.
            PngTransformer.paletteSetOffsets[i] = bufRead;
            final int numAlpha = BinaryUtil.readBigEndian(PngTransformer.paletteData, bufRead + 1, 2);
            final int numRgb = BinaryUtil.readBigEndian(PngTransformer.paletteData, bufRead + 3, 2);
            final int numRgba = BinaryUtil.readBigEndian(PngTransformer.paletteData, bufRead + 5, 2);
            final int numReplace = BinaryUtil.readBigEndian(PngTransformer.paletteData, bufRead + 7, 2);
            // Set size is the 9-byte header plus 2, 4, 5 and 6 bytes per alpha, RGB, RGBA and
            // replacement record. Example: 1 alpha, 2 RGB, 0 RGBA and 1 replacement give 9+2+8+0+6
            // = 25 bytes.
            bufRead += 9 + (numAlpha << 1) + (numRgb << 2) + numRgba * 5 + numReplace * 6;
        }
    }

    /**
     * Restarts loading from the first frame: rewinds ResourceReader, allocates a fresh inputBuffer
     * and clears the loaded flags. It must run before processFrames and again after release.
     */
    public static void reset()
    {
        PngTransformer.frameIndex = 0;
        ResourceReader.reset();
        inputBuffer = new byte[77446];
        PngTransformer.inputLength = 0;

        for (int i = 0; i < 610; i++)
        {
            PngTransformer.frameLoaded[i] = false;
        }
    }

    /**
     * Drops the shared buffers. outputBuffer and scratchBuffer are reallocated on demand, but
     * inputBuffer only by reset.
     */
    public static void release()
    {
        inputBuffer = null;
        outputBuffer = null;
        scratchBuffer = null;
    }

    /**
     * Reads image groups from ResourceReader, starting at frameIndex, and loads sprites for the
     * frames marked in wanted, which must have an entry for each of the 610 frame indices. A group
     * is the source PNG, a list of base entries using it as is, and a list of derived entries,
     * each building a transformed PNG shared by its own sub-entries. The call stops after five
     * visible groups so loading can be spread over several calls; the dummy argument plays no
     * part.
     */
    public static void processFrames(final boolean[] wanted, final boolean dummy)
    {
        try
        {
            // Counts visible groups plus one; once it exceeds 5 the method returns with frameIndex
            // pointing at the next group.
            int counter = 1;

            while (PngTransformer.frameIndex < 610)
            {
                LoadingSequence.tryAdvance(PngTransformer.frameIndex);

                // Each group begins with an 8-byte value that is read and dropped, then the byte
                // length of its PNG.
                ResourceReader.readLong();
                // Only the flag of the group's first frame decides whether the PNG bytes are read
                // or skipped.
                final boolean isVisible = wanted[PngTransformer.frameIndex];
                final int frameDataLen = ResourceReader.readInt();

                // A hidden group's first frame loses its sprite so it can be freed.
                if (!isVisible && null != MainCanvas.sprites[PngTransformer.frameIndex])
                {
                    MainCanvas.sprites[PngTransformer.frameIndex] = null;
                }

                if (isVisible)
                {
                    counter++;

                    // The PNG stays in inputBuffer for every base and derived entry of the group.
                    ResourceReader.readFully(inputBuffer, 0, frameDataLen);
                    PngTransformer.inputLength = frameDataLen;

                    // Base entries each take one frame index and load the source PNG unchanged
                    // apart from the deriveImage parameters they carry.
                    final int baseListCount = ResourceReader.readShort();
                    final int baseIndex = PngTransformer.frameIndex;

                    for (int i = 0; i < baseListCount; i++)
                    {
                        final long baseHash = ResourceReader.readLong();

                        // Each base entry is 12 bytes: an 8-byte hash, then a flag byte, a 2-byte
                        // palette set and a parameter byte, skipped as 4 bytes when the frame is
                        // not wanted.
                        if (wanted[PngTransformer.frameIndex])
                        {
                            final int flags = ResourceReader.readByte();
                            int paletteSet = ResourceReader.readShort();

                            // A stored value of 65535 or more becomes -1, which deriveImage reads
                            // as no palette set; a parameter of 255 likewise becomes -1.
                            if (paletteSet >= 65535)
                                paletteSet = -1;

                            int param = ResourceReader.readByte();

                            if (param >= 255)
                                param = -1;

                            // A sprite already present is kept, so frames loaded earlier are not
                            // rebuilt.
                            if (MainCanvas.sprites[PngTransformer.frameIndex] == null)
                            {
                                MainCanvas.loadSprite(PngTransformer.frameIndex,
                                    inputBuffer, 0, PngTransformer.inputLength,
                                    baseIndex, flags, paletteSet, param, baseHash);
                            }
                        }
                        else
                        {
                            ResourceReader.skip(4);
                        }

                        PngTransformer.frameIndex++;
                    }

                    // Derived entries take no frame index themselves; only their sub-entries do.
                    final int derivedListCount = ResourceReader.readShort();

                    for (int i = 0; i < derivedListCount; i++)
                    {
                        ResourceReader.readLong();

                        // Only the flag of the entry's first sub-entry decides whether the derived
                        // image is built; when it is false the whole entry, sub-entries included,
                        // is skipped in the else branch.
                        if (wanted[PngTransformer.frameIndex])
                        {
                            final byte[] src = inputBuffer;
                            final int srcLen = PngTransformer.inputLength;
                            int outLen = srcLen;

                            // Allocated lazily; the pixel chunk is copied here so that each
                            // operation reads its input from offset 15.
                            if (PngTransformer.outputBuffer == null)
                            {
                                int bufferSize = 77446;
                                bufferSize = Math.max(bufferSize, 2655);
                                PngTransformer.outputBuffer = new byte[bufferSize];
                            }

                            if (PngTransformer.scratchBuffer == null)
                            {
                                int bufferSize = 2655;
                                PngTransformer.scratchBuffer = new byte[bufferSize];
                            }

                            PngTransformer.outputLength = srcLen;
                            int outPos = 0;

                            // The derived PNG is assembled in scratchBuffer, starting with the
                            // same 8-byte signature.
                            System.arraycopy(src, 0, PngTransformer.scratchBuffer, 0, 8);

                            // outPos is always 0: the source pixel chunk goes to the start of
                            // outputBuffer.
                            int srcPos = outPos + 8;
                            int dstPos = 8;

                            // Stays true until the pixel chunk is rebuilt, after which the
                            // remaining chunks are copied in one block.
                            boolean needsProcessing = true;
                            int width = 0;
                            int height = 0;
                            int ihdrChunkOff = 0;
                            int ihdrChunkLen = 0;
                            int trnsChunkOff = -1;
                            int trnsLength = 0;
                            // Palette index used to fill uncovered areas during rotation; -1 means
                            // it is not yet chosen, and images without a palette get 0 from IHDR.
                            byte fillIndex = -1;
                            int bpp = 1;
                            byte colorType = 0;

                            // Same walk as in deriveImage, but the output position dstPos can
                            // drift from srcPos once the pixel chunk changes size.
                            while (srcPos < outLen - 8)
                            {
                                if (!needsProcessing)
                                {
                                    System.arraycopy(src, srcPos, PngTransformer.scratchBuffer, dstPos, outLen - srcPos);
                                    dstPos += outLen - srcPos;
                                    break;
                                }

                                final int chunkLen = BinaryUtil.readBigEndian(src, srcPos, 4);
                                final int chunkType = BinaryUtil.readBigEndian(src, srcPos + 4, 4);

                                // IHDR is copied unchanged for now; its offset is kept so width,
                                // height and CRC can be patched after the transforms.
                                if (chunkType == 73 * 16777216 + 72 * 65536 + 68 * 256 + 82)
                                {
                                    width = BinaryUtil.readBigEndian(src, srcPos + 8, 4);
                                    height = BinaryUtil.readBigEndian(src, srcPos + 12, 4);

                                    final byte bitDepth = src[srcPos + 16];

                                    // Only depth 8 is accepted, so every pixel is a whole number
                                    // of bytes and bpp counts bytes.
                                    if (bitDepth != 8)
                                        throw new RuntimeException("DeriveImage error, Unsupported Color Depth!");

                                    colorType = src[srcPos + 17];

                                    // Images without a palette fill uncovered rotated areas from
                                    // fillColor, so no index search is needed.
                                    if (colorType != 3)
                                        fillIndex = 0;

                                    if (colorType != 3 && (colorType & 2) != 0)
                                        bpp = 3;

                                    if ((colorType & 4) != 0)
                                        bpp = bpp + 1;

                                    // Since IHDR comes before the pixel chunk, ihdrChunkOff is
                                    // known by the time it is patched.
                                    System.arraycopy(src, srcPos, PngTransformer.scratchBuffer, dstPos, chunkLen + 12);

                                    ihdrChunkOff = dstPos;
                                    ihdrChunkLen = chunkLen;

                                    srcPos += chunkLen + 12;
                                    dstPos += chunkLen + 12;

                                    continue;
                                }
                                else if (chunkType == 116 * 16777216 + 82 * 65536 + 78 * 256 + 83)
                                {
                                    // Kept so that rotation can find the most transparent palette
                                    // index.
                                    System.arraycopy(src, srcPos, PngTransformer.scratchBuffer, dstPos, chunkLen + 12);
                                    trnsChunkOff = dstPos;
                                    trnsLength = chunkLen;
                                    // With a tRNS chunk the fill index is chosen later from its
                                    // alpha values.
                                    fillIndex = -1;

                                    srcPos += chunkLen + 12;
                                    dstPos += chunkLen + 12;

                                    continue;
                                }
                                else if (chunkType == 73 * 16777216 + 68 * 65536 + 65 * 256 + 84)
                                {
                                    // The full source chunk goes to outputBuffer at 0, so its
                                    // pixel rows start at 15 just as the operations expect.
                                    System.arraycopy(src, srcPos, PngTransformer.outputBuffer, outPos, chunkLen + 12);
                                    // The first 15 bytes (length, type, zlib header, stored block
                                    // header) are copied now and patched after all operations.
                                    System.arraycopy(src, srcPos, PngTransformer.scratchBuffer, dstPos, 15);

                                    // transformLen tracks the chunk's data length as operations
                                    // change the pixel area; each adds the change in raw row
                                    // bytes.
                                    final int transformStartPos = dstPos + 15;
                                    int transformLen = chunkLen;
                                    // The operation list is read straight from ResourceReader, one
                                    // type byte followed by its payload.
                                    final int numOps = ResourceReader.readByte();

                                    for (int op = 0; op < numOps; op++)
                                    {
                                        final int transType = ResourceReader.readByte();

                                        switch (transType)
                                        {
                                            // Crop: x, y, width and height as 2-byte values.
                                            case 0:
                                                {
                                                    final int cropX = ResourceReader.readShort();
                                                    final int cropY = ResourceReader.readShort();
                                                    int cropWidth = ResourceReader.readShort();
                                                    int cropHeight = ResourceReader.readShort();

                                                    if (cropWidth > width || cropHeight > height)
                                                    {
                                                        throw new RuntimeException("Crop error, cropped image bigger than original!");
                                                    }

                                                    // A crop to the full size changes nothing; if it is
                                                    // the last operation the pixel rows, Adler trailer
                                                    // and CRC are still copied so scratchBuffer holds
                                                    // the image. The continue also skips the copy-back
                                                    // step below.
                                                    if (width == cropWidth && height == cropHeight)
                                                    {
                                                        if (op == numOps - 1)
                                                        {
                                                            System.arraycopy(PngTransformer.outputBuffer, 15, PngTransformer.scratchBuffer,
                                                                transformStartPos,
                                                                transformLen - 3);
                                                        }
                                                        continue;
                                                    }

                                                    // Each cropped row keeps the filter byte of its
                                                    // source row, followed by cropWidth pixels starting
                                                    // at cropX.
                                                    for (int row = 0; row < cropHeight; row++)
                                                    {
                                                        PngTransformer.scratchBuffer[transformStartPos
                                                            + row * (cropWidth * bpp + 1)]
                                                            = PngTransformer.outputBuffer[15
                                                                + (row + cropY) * (width * bpp + 1)];

                                                        System.arraycopy(PngTransformer.outputBuffer, 15 + (row + cropY)
                                                            * (width * bpp + 1) + 1
                                                            + cropX * bpp,
                                                            PngTransformer.scratchBuffer, transformStartPos + row * (cropWidth * bpp + 1) + 1,
                                                            cropWidth * bpp);
                                                    }

                                                    // Example: width 10, height 10, 3 bytes per pixel,
                                                    // crop to 4 by 5: rows shrink from 31 to 13 bytes,
                                                    // so transformLen changes by 13*5 - 31*10 = -245.
                                                    transformLen += (cropWidth * bpp + 1) * cropHeight
                                                        - (width * bpp + 1) * height;
                                                    width = cropWidth;
                                                    height = cropHeight;
                                                    break;
                                                }

                                            case 1:
                                                {
                                                    // Rotation: two 4-byte 16.16 values, read Y first,
                                                    // which form the source step for each output column.
                                                    final int transDegY = ResourceReader.readInt();
                                                    final int transDegX = ResourceReader.readInt();

                                                    // If either step is plus or minus 65536 the turn is
                                                    // treated as an exact quarter or half turn and done
                                                    // by copyPixelBlock; anything else is sampled pixel
                                                    // by pixel.
                                                    if (transDegX != 65536 && transDegX != -65536
                                                        && transDegY != 65536 && transDegY != -65536)
                                                    {
                                                        // For palette images the fill index is the first
                                                        // index with the lowest alpha in tRNS, or 0 without
                                                        // tRNS, and it stays chosen for later rotations.
                                                        if (fillIndex < 0)
                                                        {
                                                            fillIndex = 0;

                                                            if (trnsChunkOff >= 0)
                                                            {
                                                                int least = 255;

                                                                for (int idx = 0; idx < trnsLength; idx++)
                                                                {
                                                                    final int cur = PngTransformer.scratchBuffer[trnsChunkOff + 8 + idx] & 0xFF;

                                                                    if (cur < least)
                                                                    {
                                                                        least = cur;
                                                                        fillIndex = (byte) idx;
                                                                    }
                                                                }
                                                            }
                                                        }

                                                        // The output size is the bounding box of the turned
                                                        // image: the maximum of the four sign combinations
                                                        // equals the sum of the two absolute products.
                                                        final long pt0 = width * (long) transDegX;
                                                        final long pt1 = height * (long) transDegX;
                                                        final long pt2 = width * (long) transDegY;
                                                        final long pt3 = height * (long) transDegY;

                                                        // Example: width 10, height 20 and both steps 32768
                                                        // give (327680 + 655360) >> 16 = 15, and the same
                                                        // for rotatedH, so the output is 15 by 15.
                                                        int rotatedW = (int) (Math.max(
                                                            Math.max(
                                                                Math.max(Math.abs(pt0 - pt3),
                                                                    Math.abs(pt0 + pt3)),
                                                                Math.abs(-pt0 + pt3)),
                                                            Math.abs(-pt0 - pt3)) >> 16);

                                                        int rotatedH = (int) (Math.max(
                                                            Math.max(
                                                                Math.max(Math.abs(pt2 - pt1),
                                                                    Math.abs(pt2 + pt1)),
                                                                Math.abs(-pt2 + pt1)),
                                                            Math.abs(-pt2 - pt1)) >> 16);

                                                        // Example: 15 by 15 at 3 bytes per pixel from 10 by
                                                        // 20 gives 46*15 - 31*20 = 70 extra bytes in
                                                        // transformLen.
                                                        final int outRowStride = rotatedW * bpp + 1;
                                                        final int inRowStride = width * bpp + 1;

                                                        final int halfOutHeight = rotatedH >> 1;

                                                        // source coordinates are 16.16 fixed-point
                                                        final int offX = ((width - rotatedW) << 15);
                                                        // Shifting by 15 rather than 16 takes half the size
                                                        // difference, centring the output over the source.
                                                        final int offY = ((height - rotatedH) << 15);
                                                        // Begins half the output size in, then backs off
                                                        // half an output row of column steps so the walk is
                                                        // centred.
                                                        int startX = (rotatedW << 15) - transDegX * ((rotatedW - 1) >> 1);
                                                        int startY = (rotatedH << 15) - transDegY * ((rotatedW - 1) >> 1);

                                                        final int maxX = (width << 16) - 1;
                                                        final int maxY = (height << 16) - 1;

                                                        for (int row = 0; row < rotatedH; row++)
                                                        {
                                                            // Each output row moves the source point by the step
                                                            // turned a quarter: X changes by -transDegY and Y by
                                                            // +transDegX per row, counted from the middle row.
                                                            int srcPointX = startX + transDegY * (halfOutHeight - row) + offX;
                                                            int srcPointY = startY - transDegX * (halfOutHeight - row) + offY;

                                                            // Output rows are unfiltered.
                                                            PngTransformer.scratchBuffer[transformStartPos + row * outRowStride] = 0;

                                                            for (int col = 0; col < rotatedW; col++)
                                                            {
                                                                // Points inside the source take the pixel below and
                                                                // to the left of them, with the fraction dropped by
                                                                // >> 16 and no blending.
                                                                if (srcPointX >= 0 && srcPointY >= 0
                                                                    && srcPointX <= maxX && srcPointY <= maxY)
                                                                {
                                                                    for (int k = 0; k < bpp; k++)
                                                                    {
                                                                        PngTransformer.scratchBuffer[transformStartPos
                                                                            + row * outRowStride + col * bpp + 1 + k]
                                                                            = PngTransformer.outputBuffer[15 + (srcPointY >> 16) * inRowStride
                                                                                + (srcPointX >> 16) * bpp + 1 + k];
                                                                    }
                                                                }
                                                                else if (colorType != 3)
                                                                {
                                                                    // Uncovered pixels in images without a palette take
                                                                    // fillColor, one byte per channel.
                                                                    for (int k = 0; k < bpp; k++)
                                                                    {
                                                                        if (k == PngTransformer.fillColor.length)
                                                                            PngTransformer.scratchBuffer[transformStartPos + row * outRowStride
                                                                                + col * bpp + 1 + k] = 0;
                                                                        else
                                                                            PngTransformer.scratchBuffer[transformStartPos + row * outRowStride
                                                                                + col * bpp + 1 + k] = PngTransformer.fillColor[k];
                                                                    }
                                                                }
                                                                else
                                                                {
                                                                    // Palette images have one byte per pixel, so a
                                                                    // single fill index covers the pixel.
                                                                    PngTransformer.scratchBuffer[transformStartPos + row * outRowStride
                                                                        + col * bpp + 1] = fillIndex;
                                                                }

                                                                // Moving one output column steps the source point by
                                                                // the step pair as read.
                                                                srcPointX += transDegX;
                                                                srcPointY += transDegY;
                                                            }
                                                        }

                                                        transformLen += outRowStride * rotatedH
                                                            - inRowStride * height;
                                                        width = rotatedW;
                                                        height = rotatedH;
                                                    }
                                                    else
                                                    {
                                                        // Exact turns copy whole pixels without sampling,
                                                        // and the turn direction comes from the sign of
                                                        // transDegY alone.
                                                        copyPixelBlock(15, transformStartPos,
                                                            width, height,
                                                            transDegY, bpp);

                                                        // Only quarter turns exchange width and height; a
                                                        // half turn keeps the size and so transformLen too.
                                                        if (transDegY != 0)
                                                        {
                                                            final int tmp = width;
                                                            width = height;
                                                            height = tmp;
                                                            transformLen += (width * bpp + 1) * height
                                                                - (height * bpp + 1) * width;
                                                        }
                                                    }
                                                    break;
                                                }

                                            case 2:
                                                {
                                                    // Scale: width and height as percentages of the
                                                    // current size, so 150 on width 10 gives 15.
                                                    int newWidth = ResourceReader.readShort();
                                                    int newHeight = ResourceReader.readShort();

                                                    newWidth = newWidth * width / 100;
                                                    newHeight = newHeight * height / 100;

                                                    int srcRowPos = 15;
                                                    int dstRowPos = transformStartPos;
                                                    final int inRowStride = width * bpp + 1;
                                                    final int outRowStride = newWidth * bpp + 1;
                                                    final int doubleNewWidth = newWidth << 1;
                                                    final int doubleNewHeight = newHeight << 1;
                                                    final int doubleWidth = width << 1;
                                                    final int doubleHeight = height << 1;

                                                    // Nearest-neighbour stepping with integer error
                                                    // terms doubled to avoid fractions. Halving width 4
                                                    // to 2 starts colError at 4 and picks source pixels
                                                    // 0 and 2; doubling width 2 to 4 starts at -4 and
                                                    // picks 0, 0, 1, 1.
                                                    int rowError = doubleHeight - doubleNewHeight;

                                                    for (int row = 0; row < newHeight; row++)
                                                    {
                                                        int srcPixel = srcRowPos + 1;
                                                        int dstPixel = dstRowPos + 1;
                                                        PngTransformer.scratchBuffer[transformStartPos + row * outRowStride] = 0;

                                                        // The column error restarts on each row, so every
                                                        // row samples the same source columns.
                                                        int colError = doubleWidth - doubleNewWidth;

                                                        for (int col = 0; col < newWidth; col++)
                                                        {
                                                            for (int k = 0; k < bpp; k++)
                                                                PngTransformer.scratchBuffer[dstPixel + k] = PngTransformer.outputBuffer[srcPixel + k];

                                                            dstPixel += bpp;

                                                            // Advances the source until the error turns
                                                            // negative, skipping pixels when shrinking and
                                                            // staying put when enlarging.
                                                            while (colError >= 0)
                                                            {
                                                                srcPixel += bpp;
                                                                colError -= doubleNewWidth;
                                                            }

                                                            colError += doubleWidth;
                                                        }

                                                        // Rows are stepped the same way, so a source row may
                                                        // be used repeatedly or skipped.
                                                        while (rowError >= 0)
                                                        {
                                                            srcRowPos += inRowStride;
                                                            rowError -= doubleNewHeight;
                                                        }

                                                        dstRowPos += outRowStride;
                                                        rowError += doubleHeight;
                                                    }

                                                    transformLen += outRowStride * newHeight - inRowStride * height;
                                                    width = newWidth;
                                                    height = newHeight;
                                                    break;
                                                }

                                            default:
                                                // An unknown type aborts this call through the catch
                                                // at the end, since the payload length of the
                                                // operation is not known.
                                                throw new RuntimeException("Unknown derived operation type: " + transType);
                                        }

                                        // Between operations the result, with its 15-byte header,
                                        // is copied back to outputBuffer at 0 so the next
                                        // operation reads it from offset 15.
                                        if (op < numOps - 1)
                                        {
                                            System.arraycopy(PngTransformer.scratchBuffer, dstPos, PngTransformer.outputBuffer,
                                                outPos, transformLen + 12);
                                        }
                                    }

                                    // Everything after the pixel chunk is copied unchanged.
                                    needsProcessing = false;

                                    // The chunk length field gets the final data length.
                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer,
                                        transformLen, dstPos, 4);

                                    // Raw row bytes, filter bytes included, stored in the stored
                                    // block header as LEN followed by its ones' complement NLEN.
                                    final int dataSize = (width * bpp + 1) * height;

                                    // Low byte first: 690 gives LEN bytes 178 and 2, and NLEN
                                    // bytes 77 and 253.
                                    PngTransformer.scratchBuffer[dstPos + 11] = (byte) dataSize;
                                    PngTransformer.scratchBuffer[dstPos + 12] = (byte) (dataSize >> 8);
                                    PngTransformer.scratchBuffer[dstPos + 13] = (byte) ~dataSize;
                                    PngTransformer.scratchBuffer[dstPos + 14] = (byte) (~dataSize >> 8);

                                    // Pixel data is transformLen - 11 bytes, and the Adler trailer
                                    // closes the chunk data.
                                    final int adler = BinaryUtil.adler32(PngTransformer.scratchBuffer, transformStartPos,
                                        transformLen - 11);

                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer, adler,
                                        dstPos + transformLen + 4, 4);

                                    // The chunk CRC is computed after the Adler trailer so it
                                    // covers the trailer.
                                    final int dataCrc = BinaryUtil.crc32(PngTransformer.scratchBuffer, dstPos + 4,
                                        transformLen + 4);

                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer, dataCrc,
                                        dstPos + transformLen + 8, 4);

                                    // IHDR gets the final width and height; its CRC must be
                                    // recomputed because its data changed.
                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer, width,
                                        ihdrChunkOff + 8, 4);

                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer, height,
                                        ihdrChunkOff + 12, 4);

                                    final int ihdrCrc = BinaryUtil.crc32(PngTransformer.scratchBuffer, ihdrChunkOff + 4,
                                        ihdrChunkLen + 4);

                                    BinaryUtil.writeIntAt(PngTransformer.scratchBuffer, ihdrCrc,
                                        ihdrChunkOff + ihdrChunkLen + 8, 4);

                                    // Source and output advance by different amounts because the
                                    // pixel chunk changed size.
                                    srcPos += chunkLen + 12;
                                    dstPos += transformLen + 12;

                                    continue;
                                }
                                else
                                {
                                    // Other chunks, such as PLTE, are copied unchanged.
                                    System.arraycopy(src, srcPos, PngTransformer.scratchBuffer, dstPos, chunkLen + 12);
                                }

                                srcPos += chunkLen + 12;
                                dstPos += chunkLen + 12;
                            }

                            // Records the derived PNG's size before sub-entries pass it to
                            // loadSprite.
                            PngTransformer.outputLength = dstPos;

                            // Sub-entries use the derived PNG just as base entries use the source:
                            // 12 bytes each, one frame index each.
                            final int subListCount = ResourceReader.readShort();
                            final int subBaseIndex = PngTransformer.frameIndex;

                            for (int sub = 0; sub < subListCount; sub++)
                            {
                                final long subHash = ResourceReader.readLong();

                                if (wanted[PngTransformer.frameIndex])
                                {
                                    final int flags = ResourceReader.readByte();
                                    int paletteSet = ResourceReader.readShort();

                                    if (paletteSet >= 65535)
                                        paletteSet = -1;

                                    int param = ResourceReader.readByte();

                                    if (param >= 255)
                                        param = -1;

                                    if (MainCanvas.sprites[PngTransformer.frameIndex] == null)
                                    {
                                        MainCanvas.loadSprite(PngTransformer.frameIndex,
                                            PngTransformer.scratchBuffer, 0,
                                            PngTransformer.outputLength, subBaseIndex,
                                            flags, paletteSet, param, subHash);
                                    }
                                }
                                else
                                {
                                    ResourceReader.skip(4);
                                }

                                PngTransformer.frameIndex++;
                            }
                        }
                        else
                        {
                            // Skips an unbuilt derived entry without loading anything.
                            final int numOps = ResourceReader.readByte();

                            for (int op = 0; op < numOps; op++)
                            {
                                final int transType = ResourceReader.readByte();
                                // Payload sizes per operation type are 8, 8 and 4 bytes, matching
                                // what the crop, rotation and scale branches read.
                                final char payloadSize = "\10\10\4".charAt(transType);
                                ResourceReader.skip(payloadSize);
                            }

                            final int subListCount = ResourceReader.readShort();
                            // Each sub-entry is 12 bytes and takes one frame index.
                            ResourceReader.skip(subListCount * 12);
                            PngTransformer.frameIndex += subListCount;
                        }
                    }
                }
                else
                {
                    // A hidden group is skipped in full: PNG bytes, base entries and derived
                    // entries, keeping frameIndex in step with the stream.
                    ResourceReader.skip(frameDataLen);

                    final int baseListCount = ResourceReader.readShort();
                    ResourceReader.skip(baseListCount * 12);
                    PngTransformer.frameIndex += baseListCount;

                    final int derivedListCount = ResourceReader.readShort();

                    for (int i = 0; i < derivedListCount; i++)
                    {
                        // Skips the 8-byte value at the start of each derived entry, read and
                        // dropped by readLong in the visible path.
                        ResourceReader.skip(8);
                        final int numOps = ResourceReader.readByte();

                        for (int j = 0; j < numOps; j++)
                        {
                            final int transType = ResourceReader.readByte();
                            final char payloadSize = "\10\10\4".charAt(transType);
                            ResourceReader.skip(payloadSize);
                        }

                        final int subListCount = ResourceReader.readShort();
                        ResourceReader.skip(subListCount * 12);
                        PngTransformer.frameIndex += subListCount;
                    }
                }

                // Checked only at the end of a group, so a group is never split across calls.
                if (counter > 5)
                    return;
            }

            // Reached only after the last group, when frameIndex has reached 610.
            LoadingSequence.markComplete();
        }
        catch (final Exception e)
        {
            // Any error, including the size and type checks above, is printed and ends the call;
            // completion is not marked and frameIndex keeps its value.
            e.printStackTrace();
        }
    }
}
