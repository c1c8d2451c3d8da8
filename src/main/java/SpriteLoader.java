/*
 * Loads animations from the "/a" resource into static per-layer tables, decodes each part's cells,
 * and builds transformed sprite images in imageCache. loadLayer reads a whole animation in one
 * call. The incremental path is resetState, then markFlag and buildFlagMask, then prepareAll to
 * read headers and size LoadingSequence's divisor, then repeated advanceLoad calls that each
 * decode one part, resuming from the slots array. allocateBuffer must run before that path,
 * because loadPart reads into the shared buffer. After a load, the lookup and playback methods
 * (stepFrame, computeOffset, computeBounds) read frameInfo, frameTable and layers, and pickInfo
 * describes the animation last requested.
 */
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * animOffsets and charRanges are used unqualified here and come from AnimTable; all members are
 * static and share one loading cursor and one set of tables.
 */
public final class SpriteLoader implements AnimTable, Updatable
{

    /**
     * Two ints per cached image, x at 2*i and y at 2*i+1, copied from ImageScaler.offsetX/offsetY
     * after a rotation; 4000 is twice the 2000 slots of imageCache.
     */
    private static int[] imageOffsets = new int[4000];
    /**
     * Three ints per layer: animation index, frame duration (4 when the header value is not
     * positive) and part count; 25 layers, matching layers and frameTable.
     */
    public static final int frameInfo[] = new int[3 * 25];
    /**
     * Written after each load or cache hit: [0] layer, [1] start cell of the requested symbol's
     * part, [2] its part id, [3] frame duration, [4] first part id of the layer.
     */
    public static final int pickInfo[] = new int[6];
    /**
     * Filled at index layerCount when an animation starts loading.
     */
    public static AnimLayer layers[] = new AnimLayer[25];
    /**
     * Per layer, one 5-int record per part (part index, symbol, start cell, span, no-image flag),
     * with room for 55 parts.
     */
    static int frameTable[][];

    static
    {
        frameTable = (new int[][]{
            new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], 
            new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], 
            new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], 
            new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], 
            new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5], new int[55 * 5]
        });
    }
    /**
     * Cached images are appended at imageCount and referenced from cells by cacheIndex.
     */
    static Image imageCache[] = new Image[2000];
    /**
     * One flag per animation index, set once all of that animation's parts are decoded;
     * fillCachedInfo uses it to skip reloading.
     */
    static boolean loadedFlags[] = new boolean[51];
    static int playState[] = new int[7];
    /**
     * Number of layers filled so far, and the index the next loaded animation will use.
     */
    private static int layerCount;
    /**
     * Counts parts decoded since the last clear.
     */
    static int entryCount;
    /**
     * Parts decoded for the layer currently being built; readPart increments it and frameInfo[base
     * + 2] receives the final value.
     */
    private static int partCount;
    static int imageCount;
    /**
     * Position of cell 0 of the part being decoded; placeRotatedCell uses it as the corner of the
     * box it rotates.
     */
    private static int baseX;
    private static int baseY;
    /**
     * Shared cursor for readByte and readInt; reset for every header read and saved in slots
     * between incremental steps.
     */
    private static int readPos;
    private static int frameTick;
    /**
     * Starting posX/posY in readPart until a cell supplies a coordinate; also the reset value of
     * two slots.
     */
    private static int defaultPos = -4091904;
    /**
     * Animation indices requested through markFlag; prepareAll and advanceLoad walk only these.
     */
    private static boolean pendingFlags[] = new boolean[51];
    /**
     * -1 means no bit was given for that index; otherwise a single-bit mask that buildFlagMask
     * merges.
     */
    private static long flagBits[] = new long[51];
    /**
     * doneCount counts animations completed by advanceLoad; advanceLoad reports done when it
     * equals totalCount from prepareAll.
     */
    private static int doneCount;
    private static int totalCount;
    /**
     * Passed to loadPart as its step; resetState starts it at 2, so only restartPending decides
     * whether loadPart re-reads a header.
     */
    private static int stepIndex;
    /**
     * When true, the next loadPart reads the animation header from the file instead of restoring
     * its place from slots.
     */
    private static boolean restartPending;
    static long flagMask;
    /**
     * Indices into slots, assigned in the static block below.
     */
    private static int baseSlot;
    private static int symbolPartSlot;
    private static int partIdSlot;
    private static int readPosSlot;
    private static int spareEnd;
    private static int partTotalSlot;
    private static int partSlot;
    private static int slotAlpha;
    private static int cellCountSlot;
    private static int slotFlags;
    private static int slotAnchorX;
    private static int slotAnchorY;
    private static int slotScale;
    private static int slotScaleX;
    private static int slotScaleY;
    private static int slotOffsetX;
    private static int slotOffsetY;
    private static int slotPadA;
    private static int slotPadB;
    private static int slotPadC;
    private static int slotPadD;
    private static int slotPadE;
    private static int slotPadF;
    private static int slots[];

    // Indices into the incremental loading state; slot 0 holds the part count
    static 
    {
        // Starts at 1 because index 0 is partCountSlot.
        baseSlot = 1;
        symbolPartSlot = 1 + 1;
        partIdSlot = symbolPartSlot + 1;
        readPosSlot = partIdSlot + 1;
        spareEnd = readPosSlot + 1;
        partTotalSlot = spareEnd + 1;
        partSlot = partTotalSlot + 1;
        slotAlpha = partSlot + 1;
        cellCountSlot = slotAlpha + 1;
        slotFlags = cellCountSlot + 1;
        slotAnchorX = slotFlags + 1;
        slotAnchorY = slotAnchorX + 1;
        slotScale = slotAnchorY + 1;
        slotScaleX = slotScale + 1;
        slotScaleY = slotScaleX + 1;
        slotOffsetX = slotScaleY + 1;
        slotOffsetY = slotOffsetX + 1;
        slotPadA = slotOffsetY + 1;
        slotPadB = slotPadA + 1;
        slotPadC = slotPadB + 1;
        slotPadD = slotPadC + 1;
        slotPadE = slotPadD + 1;
        slotPadF = slotPadE + 1;
        // slotPadF ends up as 23 and serves only as the array length, so usable indices run 0 to
        // 22 and slotPadE is the last.
        slots = new int[slotPadF];
    }

    /**
     * Index 0 of slots; the static block above leaves it free for the part count.
     */
    private static int partCountSlot = 0;
    /**
     * Sized by allocateBuffer to the largest animation and reused for every incremental load.
     */
    private static byte buffer[];
    /**
     * Output of rotatePoint, read right after each call.
     */
    private static int screenPos[] = new int[2];
    /**
     * outX/outY come from computeOffset; boundsWidth, boundsHeight, minX and minY from
     * computeBounds.
     */
    static int outX;
    static int outY;
    static int boundsWidth;
    static int boundsHeight;
    static int minX;
    static int minY;

    /**
     * Sizes the shared buffer to the largest gap between consecutive animOffsets across the 51
     * animations; offsets 0, 100, 250 give 150.
     */
    static void allocateBuffer()
    {
        int size = 0;
        for(int i = 0; i < 51; i++)
        {
            // Needs animOffsets[i + 1] to exist, so the table must hold at least 52 entries.
            int diff = AnimTable.animOffsets[i + 1] - AnimTable.animOffsets[i];
            if(diff > size)
                size = diff;
        }

        buffer = new byte[size];
    }

    /**
     * Forgets all requests and counters before a new incremental load; doesn't clear loadedFlags,
     * so animations already loaded still hit the cache.
     */
    static void resetState()
    {
        BinaryUtil.fillBooleans(pendingFlags, false);
        BinaryUtil.fillLongs(flagBits, -1L);
        doneCount = 0;
        totalCount = 0;
        stepIndex = 2;
        flagMask = 0;
    }

    /**
     * A negative bit records the request without a mask bit; bit 3 stores 8.
     */
    static void markFlag(int index, int bit)
    {
        pendingFlags[index] = true;
        if(bit >= 0)
            flagBits[index] = 1L << bit;
    }

    static void buildFlagMask()
    {
        // Starts from a fixed base mask and ORs in every bit stored by markFlag.
        flagMask = 470L;
        for(int i = 0; i < flagBits.length; i++)
            if(flagBits[i] != -1L)
                flagMask |= flagBits[i];

    }

    /**
     * Reads the header of each requested, not yet loaded animation and adds its part count to
     * LoadingSequence's divisor, counting it in totalCount; returns true when nothing remains to
     * load.
     */
    static boolean prepareAll()
    {
        // Resets the divisor before the part counts are added to it.
        LoadingSequence.setDivisor(1);
        for(int i = 0; i < pendingFlags.length; i++)
        {
            if(pendingFlags[i])
            {
                short symbol = (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(i);
                if(symbol == -1)
                    symbol = (short)"\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(i);
                // Animations 17 and 18 have no entry in either table and use fixed symbols.
                if(symbol == -1)
                {
                    if(i == 17)
                        symbol = 307;
                    else
                    if(i == 18)
                        symbol = 314;
                }
                int partTotal = 0;
                // loadPart returns 0 for an animation already loaded and -1 if the read fails, so
                // neither is counted or added to the divisor.
                if((partTotal = loadPart(i, symbol, 1, true)) > 0)
                {
                    LoadingSequence.setDivisor(LoadingSequence.divisor + partTotal);
                    totalCount++;
                }
            }
            // Set after every index, so the header state saved by the firstOnly call is dropped
            // and the first advanceLoad step for each animation reads its header again.
            restartPending = true;
        }

        if(totalCount == 0)
            return true;
        return false;
    }

    /**
     * Decodes at most one part per call, and only when LoadingSequence.tryAdvance accepts the
     * current step; returns true once every animation counted by prepareAll is complete.
     */
    static boolean advanceLoad()
    {
        boolean done = false;
        if(LoadingSequence.tryAdvance(stepIndex))
        {
            for(int i = 0; i < pendingFlags.length; i++)
            {
                // Takes the first requested animation that isn't finished, so animations are
                // completed in index order.
                if(pendingFlags[i] && !loadedFlags[i])
                {
                    // Same symbol choice as in prepareAll.
                    short symbol = (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(i);
                    if(symbol == -1)
                        symbol = (short)"\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(i);
                    if(symbol == -1)
                    {
                        if(i == 17)
                            symbol = 307;
                        else
                        if(i == 18)
                            symbol = 314;
                    }
                    // stepIndex is at least 2 here, so loadPart restores its saved place unless
                    // restartPending asks for a fresh header.
                    loadPart(i, symbol, stepIndex, false);
                    stepIndex++;
                    // loadedFlags turns true only on the call that decodes the animation's last
                    // part.
                    if(loadedFlags[i])
                        doneCount++;
                    break;
                }
            }

            // Stays false while tryAdvance refuses a step, even when all parts are already loaded.
            if(doneCount == totalCount)
                done = true;
        }
        return done;
    }

    /**
     * Drops all loaded animations and cached images; layers and frameTable are not cleared but are
     * overwritten from layer 0 by the next loads.
     */
    static void clearAll()
    {
        frameTick = 0;
        layerCount = 0;
        entryCount = 0;
        imageCount = 0;
        BinaryUtil.fillInts(frameInfo, -1);
        BinaryUtil.fillBooleans(loadedFlags, false);
        for(int i = 0; i < imageCache.length; i++)
            imageCache[i] = null;

        BinaryUtil.fillInts(imageOffsets, 0);
    }

    /**
     * Loads a whole animation in one call, reading just its bytes into a new array, and fills
     * pickInfo for the part whose symbol matches; returns at once when already loaded.
     */
    static void loadLayer(int index, int symbol)
    {
        if(fillCachedInfo(index, symbol))
        {
            return;
        }
        partCount = 0;
        int base = layerCount * 3;
        int symbolPart = -1;
        int partId = -1;
        frameInfo[base] = index;
        try
        {
            System.gc();
            // Each call opens the resource again and skips to the animation's offset.
            DataInputStream inputstream = new DataInputStream(MainCanvas.resourcePrefix.getClass().getResourceAsStream("/a"));
            // The animation's byte length is the gap to the next offset.
            int length = animOffsets[index + 1] - animOffsets[index];
            byte data[] = new byte[length];
            byte partTotal;
            int duration;
            readPos = 0;
            inputstream.skipBytes(animOffsets[index]);
            inputstream.readFully(data);
            inputstream.close();
            // Layout: part count byte, then an int duration, then for each part an int cell count
            // followed by its cell records.
            partTotal = readByte(data);
            if((duration = readInt(data)) > 0)
                frameInfo[base + 1] = duration;
            else
                frameInfo[base + 1] = 4;
            int cellCount = 0;
            layers[layerCount] = null;
            layers[layerCount] = new AnimLayer((byte)index, partTotal);
            for(int part = 0; part < partTotal; part++)
            {
                cellCount = readInt(data);
                // The symbol of part k is character k of charRanges[index].
                int entry = readPart(data, layerCount, part, charRanges[index].charAt(part), cellCount);
                // Remembers which part carries the requested symbol; its start cell and id go into
                // pickInfo.
                if(charRanges[index].charAt(part) == symbol)
                {
                    symbolPart = part;
                    partId = entry;
                }
            }

        }
        catch(IOException exc)
        {
            exc.printStackTrace();
        }
        frameInfo[base + 2] = partCount;
        // Start cell of the matched part, field 2 of its record.
        int start = frameTable[layerCount][symbolPart * 5 + 2];
        pickInfo[0] = layerCount;
        pickInfo[1] = start;
        pickInfo[2] = partId;
        pickInfo[3] = frameInfo[base + 1];
        pickInfo[4] = frameTable[layerCount][0];
        // Advancing layerCount here commits the layer; later loads use the next index.
        layerCount++;
        loadedFlags[index] = true;
    }

    // Loads one part per call unless firstOnly, which only reads the header
    private static int loadPart(int anim, int symbol, int step, boolean firstOnly)
    {
        // An animation already loaded is only looked up, and 0 is returned.
        if(fillCachedInfo(anim, symbol))
            return 0;
        int base = layerCount * 3;
        partCount = 0;
        int partTotal = 0;
        int frameTime = 0;
        int cellCount = 0;
        int part = 0;
        readPos = 0;
        // Resuming: restores the part count, read position, layer base, part total, cell count and
        // next part index that the previous call saved.
        if(step != 1 && !restartPending)
        {
            partCount = slots[partCountSlot];
            readPos = slots[readPosSlot];
            base = slots[baseSlot];
            partTotal = slots[partTotalSlot];
            cellCount = slots[cellCountSlot];
            part = slots[partSlot];
        } else
        {
            // Fresh start: clears the saved state and reads the header into the shared buffer.
            slots[partCountSlot] = 0;
            slots[baseSlot] = layerCount * 3;
            slots[symbolPartSlot] = -1;
            slots[partIdSlot] = -1;
            slots[readPosSlot] = 0;
            slots[partSlot] = 0;
            frameInfo[base] = anim;
            try
            {
                System.gc();
                DataInputStream stream = new DataInputStream(MainCanvas.resourcePrefix.getClass().getResourceAsStream("/a"));
                // Filling with -1 first means bytes beyond what the stream supplies read as -1.
                BinaryUtil.fillBytes(buffer, (byte)-1);
                stream.skipBytes(animOffsets[anim]);
                // Reads a full buffer length from the animation's offset, so the buffer must
                // already be allocated.
                BinaryUtil.readFully(stream, buffer, 0, buffer.length);
                stream.close();
            }
            catch(IOException exc)
            {
                exc.printStackTrace();
                // A failed read returns -1 before anything is recorded for this animation.
                return -1;
            }
            partTotal = slots[partTotalSlot] = readByte(buffer);
            layers[layerCount] = null;
            layers[layerCount] = new AnimLayer((byte)anim, partTotal);
            if((frameTime = readInt(buffer)) > 0)
                frameInfo[base + 1] = frameTime;
            else
                frameInfo[base + 1] = 4;
        }
        // Header-only mode saves the first part's cell count and the position after it, then
        // returns the part total for prepareAll.
        if(firstOnly)
        {
            restartPending = false;
            slots[cellCountSlot] = readInt(buffer);
            slots[readPosSlot] = readPos;
            return partTotal;
        }
        // Chooses where the cell count comes from: after a fresh header it is read now; on a
        // resume after at least one finished part, slotFlags is 0 (reset below), so the next
        // part's count is read at the saved position.
        if(restartPending)
            cellCount = slots[cellCountSlot] = readInt(buffer);
        else
        if(slots[partCountSlot] > 0)
            if(slots[slotFlags] == 0)
                cellCount = slots[cellCountSlot] = readInt(buffer);
        restartPending = false;
        int entry = 0;
        // Decodes the part at index part; the buffer position advances past its cells.
        if((entry = readPart(buffer, layerCount, part, charRanges[anim].charAt(part), cellCount)) != -1)
        {
            // Saves the next part index and the cursor so the next call resumes at the following
            // part.
            slots[partSlot]++;
            slots[partCountSlot] = partCount;
            slots[readPosSlot] = readPos;
            // Returns the remaining slots to their default values after each decoded part.
            slots[slotFlags] = 0;
            slots[slotAnchorX] = -1;
            slots[slotAnchorY] = -1;
            slots[slotScale] = 1;
            slots[slotScaleX] = defaultPos;
            slots[slotScaleY] = defaultPos;
            slots[slotOffsetX] = 0;
            slots[slotOffsetY] = 0;
            slots[slotPadA] = 0;
            slots[slotPadB] = 0;
            slots[slotPadC] = -1;
            slots[slotPadD] = -1;
            slots[slotPadE] = -1;
            if(charRanges[anim].charAt(part) == symbol)
            {
                slots[symbolPartSlot] = part;
                slots[partIdSlot] = entry;
            }
        }
        // All parts done: finish the layer as loadLayer does, then clear the slots and set
        // restartPending so the next call begins a new animation with its header.
        if(partTotal == slots[partCountSlot])
        {
            frameInfo[base] = anim;
            frameInfo[base + 2] = slots[partCountSlot];
            int symbolPart = slots[symbolPartSlot];
            int partId = slots[partIdSlot];
            int start = frameTable[layerCount][symbolPart * 5 + 2];
            pickInfo[0] = layerCount;
            pickInfo[1] = start;
            pickInfo[2] = partId;
            pickInfo[3] = frameInfo[base + 1];
            pickInfo[4] = frameTable[layerCount][0];
            layerCount++;
            loadedFlags[anim] = true;
            slots[partCountSlot] = 0;
            slots[baseSlot] = layerCount * 3;
            slots[symbolPartSlot] = -1;
            slots[partIdSlot] = -1;
            slots[readPosSlot] = 0;
            slots[partSlot] = 0;
            restartPending = true;
        }
        return 0;
    }

    /**
     * Decodes cellCount cells of one part into layers and writes the part's frameTable record.
     * Each cell is a kind byte, six optional ints (posX, posY, scaleX, scaleY, rotation, offsetY)
     * and an optional sprite id.
     */
    private static int readPart(byte allBytes[], int layerNum, int partIndex, int symbol, int cellCount)
    {
        int startCell = -1;
        boolean hasImage = false;
        int span = -1;
        int spriteId = -1;
        int prevSpriteId = -1;
        int savedSpriteId = -1;
        int lastPosX = defaultPos;
        int lastPosY = defaultPos;
        int lastScaleX = 0;
        int lastScaleY = 0;
        int lastRotation = 0;
        int lastOffsetY = 0;
        layers[layerCount].parts[partIndex] = new AnimPart(cellCount);
        for(int i = 0; i < cellCount; i++)
        {
            try
            {
                layers[layerNum].parts[partIndex].cells[i].kind = readByte(allBytes);
            }
            catch(Exception exc)
            {
                exc.printStackTrace();
            }
            // Kind -1 hides the cell: the last sprite id is kept aside and the current one
            // cleared; a later kind-0 cell brings it back. Sprite 7 at cell 2, kind -1 at cell 3,
            // kind 0 at cell 4 gives ids 7, -1, 7.
            if(layers[layerNum].parts[partIndex].cells[i].kind == -1)
            {
                if(prevSpriteId != -1)
                    savedSpriteId = prevSpriteId;
                spriteId = -1;
            } else
            if(layers[layerNum].parts[partIndex].cells[i].kind == 0 && savedSpriteId != -1)
            {
                spriteId = savedSpriteId;
                savedSpriteId = -1;
            }
            // A nonzero flag byte means an int follows; otherwise the field repeats the last value
            // read for this part.
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].posX = value;
                lastPosX = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].posX = lastPosX;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].posY = value;
                lastPosY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].posY = lastPosY;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].scaleX = value;
                lastScaleX = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].scaleX = lastScaleX;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].scaleY = value;
                lastScaleY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].scaleY = lastScaleY;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].rotation = value;
                lastRotation = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].rotation = lastRotation;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].offsetY = value;
                lastOffsetY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].offsetY = lastOffsetY;
            }
            // A marker of -1 keeps spriteId as it is, so ids carry over from cell to cell until
            // replaced or hidden.
            spriteId = readOptionalInt(allBytes, spriteId);
            prevSpriteId = spriteId;
            // Cell 0's position becomes the corner that placeRotatedCell rotates around for every
            // cell of this part.
            if(i == 0)
            {
                baseX = layers[layerNum].parts[partIndex].cells[i].posX;
                baseY = layers[layerNum].parts[partIndex].cells[i].posY;
            }
            // startCell is the first visible cell and span counts cells until the next hidden one;
            // kinds -1, 0, 0, -1 give startCell 1 and span 2.
            if(startCell == -1 && layers[layerNum].parts[partIndex].cells[i].kind != -1)
                startCell = i;
            else
            if(span == -1 && startCell != -1 && layers[layerNum].parts[partIndex].cells[i].kind == -1)
                span = i - startCell;
            if(spriteId != -1)
            {
                // Only cells with a sprite get an image; others store cacheIndex -1, which
                // computeOffset and computeBounds treat as empty.
                layers[layerNum].parts[partIndex].cells[i].cacheIndex = cacheSprite(layerNum, partIndex, spriteId, entryCount, i);
                // cacheSprite may have replaced the scales with 4096, and later cells without a
                // scale field inherit that value.
                lastScaleX = layers[layerNum].parts[partIndex].cells[i].scaleX;
                lastScaleY = layers[layerNum].parts[partIndex].cells[i].scaleY;
                layers[layerNum].parts[partIndex].cells[i].sourceIndex = spriteId;
            } else
            {
                layers[layerNum].parts[partIndex].cells[i].cacheIndex = -1;
            }
            if(!hasImage && spriteId != -1)
                hasImage = true;
        }

        // With no hidden cell after the start: start 0 in 10 cells gives span 9, while start 3
        // gives 7.
        if(span == -1)
            if(startCell == 0)
                span = cellCount - 1 - startCell;
            else
                span = cellCount - startCell;
        // Field 0 holds the part's own index, so record k describes part k.
        frameTable[layerNum][partIndex * 5] = partIndex;
        // 1 when no cell of the part has an image
        frameTable[layerNum][partIndex * 5 + 4] = hasImage ? 0 : 1;
        frameTable[layerNum][partIndex * 5 + 1] = symbol;
        frameTable[layerNum][partIndex * 5 + 2] = startCell;
        frameTable[layerNum][partIndex * 5 + 3] = span;
        entryCount++;
        partCount++;
        return partIndex;
    }

    // Reads a marker byte; -1 keeps the given value, otherwise an int follows
    private static int readOptionalInt(byte allBytes[], int value)
    {
        // A failed read returns -1, which leaves the cell without a sprite.
        boolean present = false;
        try
        {
            if(readByte(allBytes) != -1)
                present = true;
            if(!present)
                return value;
            return readInt(allBytes);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * For an animation already loaded, fills pickInfo from the stored tables the same way a
     * finished load does and returns true.
     */
    static boolean fillCachedInfo(int anim, int symbol)
    {
        boolean loaded;
        if(loaded = loadedFlags[anim])
        {
            int layer = findLayerIndex(anim);
            int entry = findEntryIndex(layer, symbol);
            int partId = getPartId(layer, entry);
            int base = layer * 3;
            int start = frameTable[layer][entry * 5 + 2];
            pickInfo[0] = layer;
            pickInfo[1] = start;
            pickInfo[2] = partId;
            pickInfo[3] = frameInfo[base + 1];
            pickInfo[4] = frameTable[layer][0];
        }
        return loaded;
    }

    /**
     * Same reset as clearAll, in a different order.
     */
    static void resetCaches()
    {
        BinaryUtil.fillInts(frameInfo, -1);
        BinaryUtil.fillBooleans(loadedFlags, false);
        for(int i = 0; i < imageCache.length; i++)
            imageCache[i] = null;

        BinaryUtil.fillInts(imageOffsets, 0);
        frameTick = 0;
        layerCount = 0;
        entryCount = 0;
        imageCount = 0;
    }

    /**
     * Returns the imageCache index holding this cell's image, creating a scaled, rotated and
     * filtered copy of the sprite, or reusing an earlier cell's copy.
     */
    private static int cacheSprite(int layer, int part, int spriteId, int entry, int cell)
    {
        try
        {
            int rotation = layers[layer].parts[part].cells[cell].rotation;
            int offsetY = layers[layer].parts[part].cells[cell].offsetY;
            int scaleX = layers[layer].parts[part].cells[cell].scaleX;
            int scaleY = layers[layer].parts[part].cells[cell].scaleY;
            // A scale of 0 means unscaled; 4096 is the unit scale throughout.
            if(scaleX == 0)
                scaleX = 4096;
            if(scaleY == 0)
                scaleY = 4096;
            int devX = Math.abs(4096 - scaleX);
            int devY = Math.abs(4096 - scaleY);
            // Scales within the tolerance of 4096 snap to 4096; a deviation exactly equal to the
            // tolerance is neither snapped nor treated as needing a resize.
            if(devX < LevelSetup.scaleTolerance)
                scaleX = 4096;
            if(devY < LevelSetup.scaleTolerance)
                scaleY = 4096;
            // Writing back lets later cells compare against, and inherit, the snapped values.
            layers[layer].parts[part].cells[cell].scaleX = scaleX;
            layers[layer].parts[part].cells[cell].scaleY = scaleY;
            int snappedDevX = Math.abs(4096 - scaleX);
            int snappedDevY = Math.abs(4096 - scaleY);
            // true when the cell needs neither scaling nor rotation
            boolean flag = false;
            if(!flag)
                if(scaleX == 0 || snappedDevX <= LevelSetup.scaleTolerance)
                {
                    flag = false;
                    if(!flag)
                        if(scaleY == 0 || snappedDevY <= LevelSetup.scaleTolerance)
                        {
                            flag = false;
                            if(!flag)
                                if(rotation == 0 || Math.abs(rotation) <= LevelSetup.rotationTolerance)
                                {
                                    flag = false;
                                    if(!flag)
                                        flag = offsetY == 0 || Math.abs(offsetY) <= LevelSetup.rotationTolerance;
                                }
                        }
                }
            // Looks for an earlier cell of the same part with the same sprite, matching scales (or
            // a previous scale of 4096), and equal rotation and offsetY; the first match is taken.
            int reuseIndex = -1;
            for(int prev = 0; prev < cell; prev++)
            {
                int prevRotation = layers[layer].parts[part].cells[prev].rotation;
                int prevOffsetY = layers[layer].parts[part].cells[prev].offsetY;
                int prevScaleX = layers[layer].parts[part].cells[prev].scaleX;
                int prevScaleY = layers[layer].parts[part].cells[prev].scaleY;
                if(spriteId == layers[layer].parts[part].cells[prev].sourceIndex && (prevScaleX == 4096 || Math.abs(scaleX - prevScaleX) <= LevelSetup.scaleTolerance) && (prevScaleY == 4096 || Math.abs(scaleY - prevScaleY) <= LevelSetup.scaleTolerance) && rotation == prevRotation && offsetY == prevOffsetY)
                {
                    reuseIndex = layers[layer].parts[part].cells[prev].cacheIndex;
                    break;
                }
            }

            // Untransformed cells share a matching earlier image or get a filtered copy of the
            // plain sprite.
            if(flag)
            {
                if(reuseIndex != -1)
                    return reuseIndex;
                imageCache[imageCount] = filterImage((Image)MainCanvas.sprites[spriteId].image, true);
            } else
            {
                // Uses the deviations measured before snapping.
                boolean needScale = false;
                if(devX > LevelSetup.scaleTolerance || devY > LevelSetup.scaleTolerance)
                    needScale = true;
                flag = false;
                // Here any rotation or offsetY other than exactly 0 counts, not only values beyond
                // the tolerance.
                if(rotation != 0 || offsetY != 0)
                    flag = true;
                if(flag)
                {
                    // A reused rotated image still needs this cell repositioned; with scaled false
                    // the scale arguments are ignored.
                    if(reuseIndex != -1)
                    {
                        placeRotatedCell(layer, part, (Image)MainCanvas.sprites[spriteId].image, cell, rotation, reuseIndex, devX, devY, false);
                        return reuseIndex;
                    }
                    if(needScale)
                    {
                        // Rotate first, record the rotation offsets for this slot, resize,
                        // reposition using the scaled size, then filter.
                        imageCache[imageCount] = rotateImage((Image)MainCanvas.sprites[spriteId].image, rotation);
                        imageOffsets[imageCount << 1] = ImageScaler.offsetX;
                        imageOffsets[(imageCount << 1) + 1] = ImageScaler.offsetY;
                        imageCache[imageCount].getWidth();
                        imageCache[imageCount].getHeight();
                        imageCache[imageCount] = resizeImage(imageCache[imageCount], scaleX, scaleY, -1);
                        imageCache[imageCount].getWidth();
                        imageCache[imageCount].getHeight();
                        placeRotatedCell(layer, part, (Image)MainCanvas.sprites[spriteId].image, cell, rotation, imageCount, scaleX, scaleY, true);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    } else
                    {
                        // Rotation without resizing: the unscaled sprite size is used to place the
                        // cell.
                        imageCache[imageCount] = rotateImage((Image)MainCanvas.sprites[spriteId].image, rotation);
                        imageOffsets[imageCount << 1] = ImageScaler.offsetX;
                        imageOffsets[(imageCount << 1) + 1] = ImageScaler.offsetY;
                        placeRotatedCell(layer, part, (Image)MainCanvas.sprites[spriteId].image, cell, rotation, imageCount, scaleX, scaleY, false);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    }
                } else
                {
                    // Resizing alone needs no repositioning.
                    if(needScale)
                    {
                        imageCache[imageCount] = scaledSprite(spriteId, scaleX, scaleY);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    } else
                    if(reuseIndex != -1)
                        return reuseIndex;
                }
            }
            // Claims the slot that was just filled and advances imageCount.
            return ++imageCount - 1;
        }
        catch(Exception e)
        {
            // On failure the sprite id is printed and the current imageCount is returned without
            // advancing it.
            System.out.println("".concat(String.valueOf(String.valueOf(spriteId))));
        }
        return imageCount;
    }

    /**
     * Copies the image's pixels, runs ImageScaler's filter with its kernel and returns a new ARGB
     * image with alpha; untransformed images use a smaller filter parameter (numerator 4096
     * instead of 204800 over the same divisor).
     */
    static Image filterImage(Image image, boolean untransformed)
    {
        int width = 0;
        int height = 0;
        int buffer[] = null;
        int argb[] = null;
        width = image.getWidth();
        height = image.getHeight();
        buffer = new int[width * height];
        image.getRGB(buffer, 0, width, 0, 0, width, height);
        argb = ImageScaler.createBuffer(buffer, width, height, ImageScaler.kernel);
        if(untransformed)
            ImageScaler.applyFilter(buffer, argb, width, height, FixedMath.div(4096, 409600), 0);
        else
            ImageScaler.applyFilter(buffer, argb, width, height, FixedMath.div(204800, 409600), 0);
        return Image.createRGBImage(argb, width, height, true);
    }

    // Moves the cell to the top-left corner of the rotated image's bounding box
    private static void placeRotatedCell(int layer, int part, Image image, int cell, int rotation, int imageIndex, int xScale, int yScale, 
            boolean scaled)
    {
        // Rotates the four corners of a box of the image's size anchored at baseX/baseY about its
        // centre and moves the cell by the same amount as that box's top-left corner.
        int angle = FixedMath.mul(rotation, 71);
        // Pixel offsets from rotateImage are shifted left 12 bits to match the cell's positions,
        // which FixedMath.toInt converts back to pixels.
        int shiftX = imageOffsets[imageIndex << 1] << 12;
        int shiftY = imageOffsets[(imageIndex << 1) + 1] << 12;
        int originX = baseX;
        int originY = baseY;
        int width = 0;
        int height = 0;
        // For a scaled image the box uses the sprite size times the scales; for example, 4096
        // keeps a width unchanged.
        if(scaled)
        {
            int rawWidth = image.getWidth() << 12;
            int rawHeight = image.getHeight() << 12;
            width = FixedMath.mul(rawWidth, xScale);
            height = FixedMath.mul(rawHeight, yScale);
        } else
        {
            width = image.getWidth() << 12;
            height = image.getHeight() << 12;
        }
        int pivotX = originX + width / 2;
        int pivotY = originY + height / 2;
        rotatePoint(originX, originY, pivotX, pivotY, FixedMath.cos(angle), FixedMath.sin(angle));
        int xmin = screenPos[0];
        int ymin = screenPos[1];
        // The cell's distance from the first rotated corner is kept and added back at the end.
        int dx0 = layers[layer].parts[part].cells[cell].posX - screenPos[0];
        int dy0 = layers[layer].parts[part].cells[cell].posY - screenPos[1];
        rotatePoint(originX, originY + height, pivotX, pivotY, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        rotatePoint(originX + width, originY + height, pivotX, pivotY, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        rotatePoint(originX + width, originY, pivotX, pivotY, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        // New position is the smallest rotated corner, plus that distance, plus the rotation
        // offset of the image slot.
        layers[layer].parts[part].cells[cell].posX = xmin + dx0 + shiftX;
        layers[layer].parts[part].cells[cell].posY = ymin + dy0 + shiftY;
    }

    /**
     * Rotates (x, y) about (cx, cy) with the given cosine and sine and leaves the result in
     * screenPos.
     */
    private static void rotatePoint(int x, int y, int cx, int cy, int cos, int sin)
    {
        int dx = x - cx;
        int dy = y - cy;
        int newX = FixedMath.mul(dx, cos) - FixedMath.mul(dy, sin) + cx;
        int newY = FixedMath.mul(dx, sin) + FixedMath.mul(dy, cos) + cy;
        screenPos[0] = newX;
        screenPos[1] = newY;
    }

    static Image scaledSprite(int spriteId, int xScale, int yScale)
    {
        return resizeImage((Image)MainCanvas.sprites[spriteId].image, xScale, yScale, -1);
    }

    /**
     * Converts each scale through FixedMath to a whole number and sizes the output as (value + 1)
     * * size / 100; 49 and a width of 40 give 20. The last argument isn't read.
     */
    private static Image resizeImage(Image image, int xScale, int yScale, int j)
    {
        xScale = FixedMath.mul(xScale, 409600);
        yScale = FixedMath.mul(yScale, 409600);
        int percentX = FixedMath.toInt(xScale);
        int percentY = FixedMath.toInt(yScale);
        int rawWidth = 0;
        int rawHeight = 0;
        rawWidth = image.getWidth();
        rawHeight = image.getHeight();
        int scaledWidth = (percentX + 1) * rawWidth / 100;
        int scaledHeight = (percentY + 1) * rawHeight / 100;
        int rgb[] = new int[rawWidth * rawHeight];
        int scaled[] = new int[scaledWidth * scaledHeight];
        image.getRGB(rgb, 0, rawWidth, 0, 0, rawWidth, rawHeight);
        // ImageScaler.resample produces the resized image from the copied pixels.
        return ImageScaler.resample(rgb, scaled, rawWidth, rawHeight, percentX, percentY);
    }

    /**
     * Rotates a copy of the image into a square buffer whose side is derived from the larger of
     * its width and height, plus one; ImageScaler.rotate also sets offsetX/offsetY, which callers
     * read right after.
     */
    private static Image rotateImage(Image image, int angle)
    {
        angle = FixedMath.mul(angle, 71);
        int originWidth = 0;
        int originHeight = 0;
        originWidth = image.getWidth();
        originHeight = image.getHeight();
        int max = Math.max(originWidth, originHeight);
        int diagonal = FixedMath.toInt(max * 2896 + max * 2896) + 1;
        int rgb[] = new int[originWidth * originHeight];
        int rotated[] = new int[diagonal * diagonal];
        Image newImage = Image.createImage(image);
        newImage.getRGB(rgb, 0, originWidth, 0, 0, originWidth, originHeight);
        return ImageScaler.rotate(rgb, rotated, originWidth, originHeight, angle);
    }

    /**
     * Returns field 0 of the record whose symbol matches, which is the part index itself.
     */
    static int findPartId(int layer, int symbol)
    {
        int entry = findEntryIndex(layer, symbol);
        int offset = entry * 5;
        return frameTable[layer][offset];
    }

    private static int getPartId(int layer, int entry)
    {
        int offset = entry * 5;
        return frameTable[layer][offset];
    }

    /**
     * Linear scan over the layer's records, up to the part count in frameInfo; -1 when no part has
     * the symbol.
     */
    private static int findEntryIndex(int layer, int symbol)
    {
        int count = frameInfo[layer * 3 + 2];
        for(int entry = 0; entry < count; entry++)
        {
            int cached = frameTable[layer][entry * 5 + 1];
            if(cached == symbol)
                return entry;
        }

        return -1;
    }

    /**
     * Like findEntryIndex, but matches the part index in field 0.
     */
    private static int findEntryByPart(int layer, int part)
    {
        int count = frameInfo[layer * 3 + 2];
        for(int entry = 0; entry < count; entry++)
        {
            int cached = frameTable[layer][entry * 5];
            if(cached == part)
                return entry;
        }

        return -1;
    }

    /**
     * Returns field 0 to 4 of the record for symbol, or -1 when the field is too large or the
     * symbol isn't found.
     */
    static int getEntryField(int layer, int symbol, int field)
    {
        if(field >= 5)
            return -1;
        int count = frameInfo[layer * 3 + 2];
        for(int entry = 0; entry < count; entry++)
        {
            int offset = entry * 5;
            int cached = frameTable[layer][offset + 1];
            if(cached == symbol)
                return frameTable[layer][offset + field];
        }

        return -1;
    }

    /**
     * readPart writes 0 here for part 0, so a loaded layer returns 0.
     */
    static int getFirstPart(int layer)
    {
        return frameTable[layer][0];
    }

    /**
     * Searches only layers loaded so far; -1 when the animation isn't loaded.
     */
    static int findLayerIndex(int anim)
    {
        for(int layer = 0; layer < layerCount; layer++)
        {
            int id = frameInfo[layer * 3];
            if(id == anim)
                return layer;
        }

        return -1;
    }

    static int getLayerId(int layer)
    {
        return frameInfo[layer * 3];
    }

    /**
     * readByte and readInt both advance the shared readPos, so their call order must match the
     * data layout.
     */
    private static byte readByte(byte data[])
    {
        byte value = data[readPos];
        readPos++;
        return value;
    }

    private static int readInt(byte data[])
    {
        // Reads 4 bytes at readPos through BinaryUtil and advances the cursor by 4.
        int value = BinaryUtil.readIntAt(data, readPos);
        readPos += 4;
        return value;
    }

    /**
     * Wraps to 0 at 0x7ffffffe instead of counting on toward the int limit.
     */
    static void advanceFrame()
    {
        if(frameTick >= 0x7ffffffe)
        {
            frameTick = 0;
            return;
        } else
        {
            frameTick++;
            return;
        }
    }

    /**
     * info holds [0] layer, [1] current cell, [2] part id, [3] duration, [4] elapsed time, [5]
     * wrap count, [6] mode. Each call adds 4096; at or past the duration the remainder is kept and
     * the cell advances. Returns true only when the cell wraps.
     */
    static boolean stepFrame(int info[])
    {
        int layer = info[0];
        int duration = info[3];
        int elapsed = info[4];
        elapsed += 4096;
        // With duration 8192 the first call stores 4096 and the second advances the cell with
        // remainder 0.
        if(elapsed >= duration)
        {
            info[4] = elapsed - duration;
            int frame = info[1];
            int partId = info[2];
            int mode = info[6];
            int entry = findEntryByPart(layer, partId);
            int offset = entry * 5;
            int start = frameTable[layer][offset + 2];
            int span = frameTable[layer][offset + 3];
            boolean wrapped = false;
            frame++;
            // With start 2 and span 3, cells run 2, 3, 4; stepping past 4, mode 0 returns to 2 and
            // mode 1 stays on 4, and the wrap counter in info[5] grows.
            if(frame >= start + span)
            {
                if(mode == 0)
                    frame = start;
                else
                if(mode == 1)
                    frame = start + Math.max(span - 1, 0);
                info[5]++;
                wrapped = true;
            }
            info[1] = frame;
            return wrapped;
        } else
        {
            info[4] = elapsed;
            return false;
        }
    }

    /**
     * Points info at the start cell and part id of the symbol's part, as for a fresh playback.
     */
    static void fillLayerInfo(int info[], int layer, int symbol)
    {
        int entry = findEntryIndex(layer, symbol);
        int partId = getPartId(layer, entry);
        int start = frameTable[layer][entry * 5 + 2];
        info[1] = start;
        info[2] = partId;
    }

    /**
     * The bit index is the distance between anchor and the symbol's part; anchor 2 and part 5 set
     * bit 3, giving mask | 8.
     */
    static int setBitFlag(int layer, int anchor, int symbol, int mask)
    {
        int entry = findEntryIndex(layer, symbol);
        int partId = getPartId(layer, entry);
        int bit = Math.abs(anchor - partId);
        return mask | 1 << bit;
    }

    static int clearBitFlag(int layer, int anchor, int symbol, int mask)
    {
        int entry = findEntryIndex(layer, symbol);
        int partId = getPartId(layer, entry);
        int bit = Math.abs(anchor - partId);
        return mask & ~(1 << bit);
    }

    /**
     * Walks each set bit of hideMask; the part is hidden when anchorPart + bit equals it, so
     * anchor 2 with mask 8 hides part 5.
     */
    static boolean isPartHidden(int part, int anchorPart, int hideMask)
    {
        boolean hidden = false;
        if(hideMask == 0)
            return hidden;
        for(int bit = BinaryUtil.lowestSetBitInt(hideMask, 0); bit != -1; bit = BinaryUtil.lowestSetBitInt(hideMask, bit + 1))
            if(anchorPart + bit == part)
            {
                hidden = true;
                break;
            }

        return hidden;
    }

    /**
     * Gives the pixel offset of one cell of the symbol's part in outX/outY, with x negated when
     * flipped; returns false and leaves 0, 0 when the cell has no image.
     */
    static boolean computeOffset(int layer, int symbol, int cellIndex, boolean flipped)
    {
        boolean valid = false;
        outX = 0;
        outY = 0;
        int part = findPartId(layer, symbol);
        int cacheIndex = layers[layer].parts[part].cells[cellIndex].cacheIndex;
        if(cacheIndex >= 0)
        {
            outX = FixedMath.toInt(layers[layer].parts[part].cells[cellIndex].posX);
            outY = FixedMath.toInt(layers[layer].parts[part].cells[cellIndex].posY);
            if(flipped)
                outX = -outX;
            valid = true;
        } else
        {
            valid = false;
        }
        return valid;
    }

    /**
     * Returns the cell's imageCache index, or -1 when the cell has no image.
     */
    static int getPartHandle(int layer, int symbol, int cell)
    {
        int partId = findPartId(layer, symbol);
        return layers[layer].parts[partId].cells[cell].cacheIndex;
    }

    /**
     * Start cell (field 2) of the record for the given part id.
     */
    static int getStartFrame(int layer, int partId)
    {
        int entry = findEntryByPart(layer, partId);
        int offset = entry * 5;
        return frameTable[layer][offset + 2];
    }

    /**
     * Span (field 3) of the record for the given part id.
     */
    static int getSpanFrames(int layer, int partId)
    {
        int entry = findEntryByPart(layer, partId);
        int offset = entry * 5;
        return frameTable[layer][offset + 3];
    }

    /**
     * Joins the image boxes of one cell across every part that has images and isn't hidden,
     * leaving the top-left corner in minX/minY and the size in boundsWidth/boundsHeight.
     */
    static void computeBounds(int layer, int cell, int anchorPart, int hideMask)
    {
        int stateCount = frameInfo[layer * 3 + 2];
        // Starting limits of ±1000: if no part adds a box, minX and minY stay 1000 and each size
        // is 2000.
        int minX = 1000;
        int maxX = -1000;
        int minY = 1000;
        int maxY = -1000;
        boundsHeight = 0;
        boundsWidth = 0;
        for(int entry = 0; entry < stateCount; entry++)
        {
            int offset = entry * 5;
            int noImage = frameTable[layer][offset + 4];
            if(noImage != 0)
                continue;
            int partId = frameTable[layer][offset];
            // Hiding applies only when both hideMask and anchorPart differ from -1.
            if((hideMask != -1) && anchorPart != -1 && isPartHidden(partId, anchorPart, hideMask))
                continue;
            int cacheIndex = layers[layer].parts[partId].cells[cell].cacheIndex;
            if(cacheIndex >= 0)
            {
                int cx = FixedMath.toInt(layers[layer].parts[partId].cells[cell].posX);
                int cy = FixedMath.toInt(layers[layer].parts[partId].cells[cell].posY);
                minX = Math.min(cx, minX);
                // Right and bottom edges add the cached image's size from Draw to the cell's pixel
                // position.
                maxX = Math.max(cx + Draw.imageWidth(imageCache[cacheIndex]), maxX);
                minY = Math.min(cy, minY);
                maxY = Math.max(cy + Draw.imageHeight(imageCache[cacheIndex]), maxY);
            }
        }

        SpriteLoader.minX = minX;
        SpriteLoader.minY = minY;
        boundsWidth = Math.abs(maxX - minX);
        boundsHeight = Math.abs(maxY - minY);
    }
}
