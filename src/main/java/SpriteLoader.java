import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteLoader implements CharTable, Updatable
{

    private static int[] imageOffsets = new int[4000];
    public static final int frameInfo[] = new int[3 * 25];
    public static final int pickInfo[] = new int[6];
    public static Layer layers[] = new Layer[25];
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
    static Image imageCache[] = new Image[2000];
    static boolean loadedFlags[] = new boolean[51];
    static int counters[] = new int[7];
    private static int layerCount;
    static int entryCount;
    private static int partCount;
    static int imageCount;
    private static int baseX;
    private static int baseY;
    private static int readPos;
    private static int frameTick;
    private static int defaultPos = -4091904;
    private static boolean pendingFlags[] = new boolean[51];
    private static long flagBits[] = new long[51];
    private static int doneCount;
    private static int totalCount;
    private static int stepIndex;
    private static boolean restartPending;
    static long flagMask;
    private static int frameSlot;
    private static int slotSymbolIndex;
    private static int variantIndex;
    private static int readMarkIndex;
    private static int spareEnd;
    private static int sizeIndex;
    private static int countIndex;
    private static int slotAlpha;
    private static int slotLength;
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
        frameSlot = 1;
        slotSymbolIndex = 1 + 1;
        variantIndex = slotSymbolIndex + 1;
        readMarkIndex = variantIndex + 1;
        spareEnd = readMarkIndex + 1;
        sizeIndex = spareEnd + 1;
        countIndex = sizeIndex + 1;
        slotAlpha = countIndex + 1;
        slotLength = slotAlpha + 1;
        slotFlags = slotLength + 1;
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
        slots = new int[slotPadF];
    }

    private static int spareStart = 0;
    private static byte buffer[];
    private static int screenPos[] = new int[2];
    static int outX;
    static int outY;
    static int boundsWidth;
    static int boundsHeight;
    static int minX;
    static int minY;

    static void allocateBuffer()
    {
        int size = 0;
        for(int i = 0; i < 51; i++)
        {
            int diff = CharTable.unusedIds[i + 1] - CharTable.unusedIds[i];
            if(diff > size)
                size = diff;
        }

        buffer = new byte[size];
    }

    static void resetState()
    {
        BinaryUtil.fillBooleans(pendingFlags, false);
        BinaryUtil.fillLongs(flagBits, -1L);
        doneCount = 0;
        totalCount = 0;
        stepIndex = 2;
        flagMask = 0;
    }

    static void markFlag(int index, int bit)
    {
        pendingFlags[index] = true;
        if(bit >= 0)
            flagBits[index] = 1L << bit;
    }

    static void buildFlagMask()
    {
        flagMask = 470L;
        for(int i = 0; i < flagBits.length; i++)
            if(flagBits[i] != -1L)
                flagMask |= flagBits[i];

    }

    static boolean prepareAll()
    {
        TypewriterText.setDivisor(1);
        for(int i = 0; i < pendingFlags.length; i++)
        {
            if(pendingFlags[i])
            {
                short c = (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(i);
                if(c == -1)
                    c = (short)"\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(i);
                if(c == -1)
                {
                    if(i == 17)
                        c = 307;
                    else
                    if(i == 18)
                        c = 314;
                }
                int j = 0;
                if((j = loadPart(i, c, 1, true)) > 0)
                {
                    TypewriterText.setDivisor(TypewriterText.divisor + j);
                    totalCount++;
                }
            }
            restartPending = true;
        }

        if(totalCount == 0)
            return true;
        return false;
    }

    static boolean advanceLoad()
    {
        boolean done = false;
        if(TypewriterText.tryAdvance(stepIndex))
        {
            for(int i = 0; i < pendingFlags.length; i++)
            {
                if(pendingFlags[i] && !loadedFlags[i])
                {
                    short c = (short)"\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\u014e\u0157\u0162\u016c\u0176\u017a\u017c\u0189\u0190\u0197\u019c\u01a2\u01ab\u01b2\u01b7\u01be\u01c2\u01c4\u01d2\u01d7\u01e0\u01e6\u01f4\u01f8\u01fc\u0201\u0207\u020a\u0218\u021a\u0226".charAt(i);
                    if(c == -1)
                        c = (short)"\0\26\54\76\113\130\146\165\205\224\243\260\275\323\344\355\377\uffff\uffff\u0140\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff\uffff".charAt(i);
                    if(c == -1)
                    {
                        if(i == 17)
                            c = 307;
                        else
                        if(i == 18)
                            c = 314;
                    }
                    loadPart(i, c, stepIndex, false);
                    stepIndex++;
                    if(loadedFlags[i])
                        doneCount++;
                    break;
                }
            }

            if(doneCount == totalCount)
                done = true;
        }
        return done;
    }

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

    static void loadLayer(int index, int symbol)
    {
        if(fillCachedInfo(index, symbol))
        {
            return;
        }
        partCount = 0;
        int base = layerCount * 3;
        int symbolPart = -1;
        int variant = -1;
        frameInfo[base] = index;
        try
        {
            System.gc();
            DataInputStream inputstream = new DataInputStream(GameScreen3.resourcePrefix.getClass().getResourceAsStream("/a"));
            int length = unusedIds[index + 1] - unusedIds[index];
            byte data[] = new byte[length];
            byte partTotal;
            int duration;
            readPos = 0;
            inputstream.skipBytes(unusedIds[index]);
            inputstream.readFully(data);
            inputstream.close();
            partTotal = readByte(data);
            if((duration = readInt(data)) > 0)
                frameInfo[base + 1] = duration;
            else
                frameInfo[base + 1] = 4;
            int cellCount = 0;
            layers[layerCount] = null;
            layers[layerCount] = new Layer((byte)index, partTotal);
            for(int part = 0; part < partTotal; part++)
            {
                cellCount = readInt(data);
                int entry = readLayerParts(data, layerCount, part, charRanges[index].charAt(part), cellCount);
                if(charRanges[index].charAt(part) == symbol)
                {
                    symbolPart = part;
                    variant = entry;
                }
            }

        }
        catch(IOException exc)
        {
            exc.printStackTrace();
        }
        frameInfo[base + 2] = partCount;
        int start = frameTable[layerCount][symbolPart * 5 + 2];
        pickInfo[0] = layerCount;
        pickInfo[1] = start;
        pickInfo[2] = variant;
        pickInfo[3] = frameInfo[base + 1];
        pickInfo[4] = frameTable[layerCount][0];
        layerCount++;
        loadedFlags[index] = true;
    }

    // Loads one part per call unless firstOnly, which only reads the header
    private static int loadPart(int idx, int c, int mode, boolean firstOnly)
    {
        if(fillCachedInfo(idx, c))
            return 0;
        int base = layerCount * 3;
        partCount = 0;
        int off = 0;
        int parts = 0;
        int size = 0;
        int pos = 0;
        readPos = 0;
        if(mode != 1 && !restartPending)
        {
            partCount = slots[spareStart];
            readPos = slots[readMarkIndex];
            base = slots[frameSlot];
            off = slots[sizeIndex];
            size = slots[slotLength];
            pos = slots[countIndex];
        } else
        {
            slots[spareStart] = 0;
            slots[frameSlot] = layerCount * 3;
            slots[slotSymbolIndex] = -1;
            slots[variantIndex] = -1;
            slots[readMarkIndex] = 0;
            slots[countIndex] = 0;
            frameInfo[base] = idx;
            try
            {
                System.gc();
                DataInputStream stream = new DataInputStream(GameScreen3.resourcePrefix.getClass().getResourceAsStream("/a"));
                BinaryUtil.fillBytes(buffer, (byte)-1);
                stream.skipBytes(unusedIds[idx]);
                BinaryUtil.readFully(stream, buffer, 0, buffer.length);
                stream.close();
            }
            catch(IOException exc)
            {
                exc.printStackTrace();
                return -1;
            }
            off = slots[sizeIndex] = readByte(buffer);
            layers[layerCount] = null;
            layers[layerCount] = new Layer((byte)idx, off);
            if((parts = readInt(buffer)) > 0)
                frameInfo[base + 1] = parts;
            else
                frameInfo[base + 1] = 4;
        }
        if(firstOnly)
        {
            restartPending = false;
            slots[slotLength] = readInt(buffer);
            slots[readMarkIndex] = readPos;
            return off;
        }
        if(restartPending)
            size = slots[slotLength] = readInt(buffer);
        else
        if(slots[spareStart] > 0)
            if(slots[slotFlags] == 0)
                size = slots[slotLength] = readInt(buffer);
        restartPending = false;
        int flags2 = 0;
        if((flags2 = readLayerParts(buffer, layerCount, pos, charRanges[idx].charAt(pos), size)) != -1)
        {
            slots[countIndex]++;
            slots[spareStart] = partCount;
            slots[readMarkIndex] = readPos;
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
            if(charRanges[idx].charAt(pos) == c)
            {
                slots[slotSymbolIndex] = pos;
                slots[variantIndex] = flags2;
            }
        }
        if(off == slots[spareStart])
        {
            frameInfo[base] = idx;
            frameInfo[base + 2] = slots[spareStart];
            int kind = slots[slotSymbolIndex];
            int variant = slots[variantIndex];
            int start = frameTable[layerCount][kind * 5 + 2];
            pickInfo[0] = layerCount;
            pickInfo[1] = start;
            pickInfo[2] = variant;
            pickInfo[3] = frameInfo[base + 1];
            pickInfo[4] = frameTable[layerCount][0];
            layerCount++;
            loadedFlags[idx] = true;
            slots[spareStart] = 0;
            slots[frameSlot] = layerCount * 3;
            slots[slotSymbolIndex] = -1;
            slots[variantIndex] = -1;
            slots[readMarkIndex] = 0;
            slots[countIndex] = 0;
            restartPending = true;
        }
        return 0;
    }

    private static int readLayerParts(byte allBytes[], int layerNum, int partIndex, int symbolIndex, int cellCount)
    {
        int startCell = -1;
        boolean triggered = false;
        int endCell = -1;
        int cacheCellIdx = -1;
        int prevCacheIdx = -1;
        int savedCacheIdx = -1;
        int offsetX = defaultPos;
        int offsetY = defaultPos;
        int scaleX = 0;
        int scaleY = 0;
        int rotateX = 0;
        int rotateY = 0;
        layers[layerCount].parts[partIndex] = new PartEntry(cellCount);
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
            if(layers[layerNum].parts[partIndex].cells[i].kind == -1)
            {
                if(prevCacheIdx != -1)
                    savedCacheIdx = prevCacheIdx;
                cacheCellIdx = -1;
            } else
            if(layers[layerNum].parts[partIndex].cells[i].kind == 0 && savedCacheIdx != -1)
            {
                cacheCellIdx = savedCacheIdx;
                savedCacheIdx = -1;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].posX = value;
                offsetX = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].posX = offsetX;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].posY = value;
                offsetY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].posY = offsetY;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].scaleX = value;
                scaleX = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].scaleX = scaleX;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].scaleY = value;
                scaleY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].scaleY = scaleY;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].offsetX = value;
                rotateX = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].offsetX = rotateX;
            }
            if(readByte(allBytes) != 0)
            {
                int value = readInt(allBytes);
                layers[layerCount].parts[partIndex].cells[i].offsetY = value;
                rotateY = value;
            } else
            {
                layers[layerCount].parts[partIndex].cells[i].offsetY = rotateY;
            }
            cacheCellIdx = readOptionalInt(allBytes, cacheCellIdx);
            prevCacheIdx = cacheCellIdx;
            if(i == 0)
            {
                baseX = layers[layerNum].parts[partIndex].cells[i].posX;
                baseY = layers[layerNum].parts[partIndex].cells[i].posY;
            }
            if(startCell == -1 && layers[layerNum].parts[partIndex].cells[i].kind != -1)
                startCell = i;
            else
            if(endCell == -1 && startCell != -1 && layers[layerNum].parts[partIndex].cells[i].kind == -1)
                endCell = i - startCell;
            if(cacheCellIdx != -1)
            {
                layers[layerNum].parts[partIndex].cells[i].cacheIndex = cacheSprite(layerNum, partIndex, cacheCellIdx, entryCount, i);
                scaleX = layers[layerNum].parts[partIndex].cells[i].scaleX;
                scaleY = layers[layerNum].parts[partIndex].cells[i].scaleY;
                layers[layerNum].parts[partIndex].cells[i].sourceIndex = cacheCellIdx;
            } else
            {
                layers[layerNum].parts[partIndex].cells[i].cacheIndex = -1;
            }
            if(!triggered && cacheCellIdx != -1)
                triggered = true;
        }

        if(endCell == -1)
            if(startCell == 0)
                endCell = cellCount - 1 - startCell;
            else
                endCell = cellCount - startCell;
        frameTable[layerNum][partIndex * 5] = partIndex;
        // 1 when no cell of the part has an image
        frameTable[layerNum][partIndex * 5 + 4] = triggered ? 0 : 1;
        frameTable[layerNum][partIndex * 5 + 1] = symbolIndex;
        frameTable[layerNum][partIndex * 5 + 2] = startCell;
        frameTable[layerNum][partIndex * 5 + 3] = endCell;
        entryCount++;
        partCount++;
        return partIndex;
    }

    // Reads a marker byte; -1 keeps the given value, otherwise an int follows
    private static int readOptionalInt(byte allBytes[], int value)
    {
        boolean flag = false;
        try
        {
            byte marker;
            if((marker = readByte(allBytes)) != -1)
                flag = true;
            if(!flag)
                return value;
            return readInt(allBytes);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return -1;
        }
    }

    static boolean fillCachedInfo(int i, int symbol)
    {
        boolean flag;
        if(flag = loadedFlags[i])
        {
            int idx = findLayerIndex(i);
            int entry = findEntryIndex(idx, symbol);
            int variant = getPartId(idx, entry);
            int j = idx * 3;
            int start = frameTable[idx][entry * 5 + 2];
            pickInfo[0] = idx;
            pickInfo[1] = start;
            pickInfo[2] = variant;
            pickInfo[3] = frameInfo[j + 1];
            pickInfo[4] = frameTable[idx][0];
        }
        return flag;
    }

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

    private static int cacheSprite(int i, int j, int k, int cnt, int l)
    {
        try
        {
            int off1 = layers[i].parts[j].cells[l].offsetX;
            int off2 = layers[i].parts[j].cells[l].offsetY;
            int sc1 = layers[i].parts[j].cells[l].scaleX;
            int sc2 = layers[i].parts[j].cells[l].scaleY;
            if(sc1 == 0)
                sc1 = 4096;
            if(sc2 == 0)
                sc2 = 4096;
            int dev1 = Math.abs(4096 - sc1);
            int dev2 = Math.abs(4096 - sc2);
            if(dev1 < LevelSetup.scaleTolerance)
                sc1 = 4096;
            if(dev2 < LevelSetup.scaleTolerance)
                sc2 = 4096;
            layers[i].parts[j].cells[l].scaleX = sc1;
            layers[i].parts[j].cells[l].scaleY = sc2;
            int tmpOff1 = off1;
            int tmpOff2 = off2;
            int tmpScale1 = sc1;
            int tmpScale2 = sc2;
            int dev3 = Math.abs(4096 - tmpScale1);
            int dev4 = Math.abs(4096 - tmpScale2);
            // true when the cell needs neither scaling nor rotation
            boolean flag = false;
            if(!flag)
                if(tmpScale1 == 0 || dev3 <= LevelSetup.scaleTolerance)
                {
                    flag = false;
                    if(!flag)
                        if(tmpScale2 == 0 || dev4 <= LevelSetup.scaleTolerance)
                        {
                            flag = false;
                            if(!flag)
                                if(tmpOff1 == 0 || Math.abs(tmpOff1) <= LevelSetup.rotationTolerance)
                                {
                                    flag = false;
                                    if(!flag)
                                        flag = tmpOff2 == 0 || Math.abs(tmpOff2) <= LevelSetup.rotationTolerance;
                                }
                        }
                }
            int begin = -1;
            for(int prev = 0; prev < l; prev++)
            {
                int off1b = layers[i].parts[j].cells[prev].offsetX;
                int off2b = layers[i].parts[j].cells[prev].offsetY;
                int sc1b = layers[i].parts[j].cells[prev].scaleX;
                int sc2b = layers[i].parts[j].cells[prev].scaleY;
                if(k == layers[i].parts[j].cells[prev].sourceIndex && (sc1b == 4096 || Math.abs(sc1 - sc1b) <= LevelSetup.scaleTolerance) && (sc2b == 4096 || Math.abs(sc2 - sc2b) <= LevelSetup.scaleTolerance) && off1 == off1b && off2 == off2b)
                {
                    begin = layers[i].parts[j].cells[prev].cacheIndex;
                    break;
                }
            }

            if(flag)
            {
                if(begin != -1)
                    return begin;
                imageCache[imageCount] = filterImage((Image)GameScreen3.sprites[k].image, true);
            } else
            {
                boolean needScale = false;
                if(dev1 > LevelSetup.scaleTolerance || dev2 > LevelSetup.scaleTolerance)
                    needScale = true;
                flag = false;
                if(off1 != 0 || off2 != 0)
                    flag = true;
                if(flag)
                {
                    if(begin != -1)
                    {
                        drawTransformed(i, j, (Image)GameScreen3.sprites[k].image, l, off1, begin, dev1, dev2, false);
                        return begin;
                    }
                    if(needScale)
                    {
                        imageCache[imageCount] = scaleImage((Image)GameScreen3.sprites[k].image, off1);
                        imageOffsets[imageCount << 1] = ImageScaler.offsetX;
                        imageOffsets[(imageCount << 1) + 1] = ImageScaler.offsetY;
                        imageCache[imageCount].getWidth();
                        imageCache[imageCount].getHeight();
                        imageCache[imageCount] = resizeImage(imageCache[imageCount], sc1, sc2, -1);
                        imageCache[imageCount].getWidth();
                        imageCache[imageCount].getHeight();
                        drawTransformed(i, j, (Image)GameScreen3.sprites[k].image, l, off1, imageCount, sc1, sc2, true);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    } else
                    {
                        imageCache[imageCount] = scaleImage((Image)GameScreen3.sprites[k].image, off1);
                        imageOffsets[imageCount << 1] = ImageScaler.offsetX;
                        imageOffsets[(imageCount << 1) + 1] = ImageScaler.offsetY;
                        drawTransformed(i, j, (Image)GameScreen3.sprites[k].image, l, off1, imageCount, sc1, sc2, false);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    }
                } else
                {
                    if(needScale)
                    {
                        imageCache[imageCount] = scaledSprite(k, sc1, sc2);
                        imageCache[imageCount] = filterImage(imageCache[imageCount], false);
                    } else
                    if(begin != -1)
                        return begin;
                }
            }
            return ++imageCount - 1;
        }
        catch(Exception e)
        {
            System.out.println("".concat(String.valueOf(String.valueOf(k))));
        }
        return imageCount;
    }

    static Image filterImage(Image image, boolean flag)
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
        if(flag)
            ImageScaler.applyFilter(buffer, argb, width, height, FixedMath.div(4096, 409600), 0);
        else
            ImageScaler.applyFilter(buffer, argb, width, height, FixedMath.div(204800, 409600), 0);
        return Image.createRGBImage(argb, width, height, true);
    }

    // Moves the cell to the top-left corner of the rotated image's bounding box
    private static void drawTransformed(int layer, int part, Image image, int cell, int rotation, int slot, int xScale, int yScale, 
            boolean scaled)
    {
        int angle = FixedMath.mul(rotation, 71);
        int shiftX = imageOffsets[slot << 1] << 12;
        int shiftY = imageOffsets[(slot << 1) + 1] << 12;
        int originX = baseX;
        int originY = baseY;
        int width = 0;
        int height = 0;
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
        int roataXPivot0 = originX + width / 2;
        int roataYPivot0 = originY + height / 2;
        rotatePoint(originX, originY, roataXPivot0, roataYPivot0, FixedMath.cos(angle), FixedMath.sin(angle));
        int xmin = screenPos[0];
        int ymin = screenPos[1];
        int dx0 = layers[layer].parts[part].cells[cell].posX - screenPos[0];
        int dy0 = layers[layer].parts[part].cells[cell].posY - screenPos[1];
        rotatePoint(originX, originY + height, roataXPivot0, roataYPivot0, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        rotatePoint(originX + width, originY + height, roataXPivot0, roataYPivot0, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        rotatePoint(originX + width, originY, roataXPivot0, roataYPivot0, FixedMath.cos(angle), FixedMath.sin(angle));
        xmin = Math.min(xmin, screenPos[0]);
        ymin = Math.min(ymin, screenPos[1]);
        layers[layer].parts[part].cells[cell].posX = xmin + dx0 + shiftX;
        layers[layer].parts[part].cells[cell].posY = ymin + dy0 + shiftY;
    }

    private static void rotatePoint(int x, int y, int cx, int cy, int sin, int cos)
    {
        int dx = x - cx;
        int dy = y - cy;
        int newX = FixedMath.mul(dx, sin) - FixedMath.mul(dy, cos) + cx;
        int newY = FixedMath.mul(dx, cos) + FixedMath.mul(dy, sin) + cy;
        screenPos[0] = newX;
        screenPos[1] = newY;
    }

    static Image scaledSprite(int imageToScale, int xScale, int yScale)
    {
        return resizeImage((Image)GameScreen3.sprites[imageToScale].image, xScale, yScale, -1);
    }

    private static Image resizeImage(Image image, int xScale, int yScale, int j)
    {
        xScale = FixedMath.mul(xScale, 409600);
        yScale = FixedMath.mul(yScale, 409600);
        int x = 0;
        int y = 0;
        int percentX = FixedMath.toInt(xScale);
        int percentY = FixedMath.toInt(yScale);
        int rawWidth = 0;
        int rawHeight = 0;
        rawWidth = image.getWidth();
        rawHeight = image.getHeight();
        int originWidth = (percentX + 1) * rawWidth / 100;
        int originHeight = (percentY + 1) * rawHeight / 100;
        int rgb[] = new int[rawWidth * rawHeight];
        int rgbx[] = new int[originWidth * originHeight];
        image.getRGB(rgb, 0, rawWidth, x, y, rawWidth, rawHeight);
        return ImageScaler.resample(rgb, rgbx, rawWidth, rawHeight, percentX, percentY);
    }

    private static Image scaleImage(Image image, int angle)
    {
        angle = FixedMath.mul(angle, 71);
        int originWidth = 0;
        int originHeight = 0;
        originWidth = image.getWidth();
        originHeight = image.getHeight();
        int max = Math.max(originWidth, originHeight);
        int diagonal = FixedMath.toInt(max * 2896 + max * 2896) + 1;
        int rgb[] = new int[originWidth * originHeight];
        int rgbx[] = new int[diagonal * diagonal];
        Image newImage = Image.createImage(image);
        newImage.getRGB(rgb, 0, originWidth, 0, 0, originWidth, originHeight);
        return ImageScaler.rotate(rgb, rgbx, originWidth, originHeight, angle);
    }

    static int findPartId(int i, int symbol)
    {
        int j = findEntryIndex(i, symbol);
        int k = j * 5;
        int partId = frameTable[i][k];
        return partId;
    }

    private static int getPartId(int i, int j)
    {
        int k = j * 5;
        int l = frameTable[i][k];
        return l;
    }

    private static int findEntryIndex(int i, int j)
    {
        int k = frameInfo[i * 3 + 2];
        for(int entry = 0; entry < k; entry++)
        {
            int cached = frameTable[i][entry * 5 + 1];
            if(cached == j)
                return entry;
        }

        return -1;
    }

    private static int findEntryByPart(int i, int part)
    {
        int count = frameInfo[i * 3 + 2];
        for(int j = 0; j < count; j++)
        {
            int cached = frameTable[i][j * 5];
            if(cached == part)
                return j;
        }

        return -1;
    }

    static int getEntryField(int i, int symbol, int field)
    {
        if(field >= 5)
            return -1;
        int k = frameInfo[i * 3 + 2];
        for(int l = 0; l < k; l++)
        {
            int m = l * 5;
            int cached = frameTable[i][m + 1];
            if(cached == symbol)
                return frameTable[i][m + field];
        }

        return -1;
    }

    static int getFirstPart(int i)
    {
        return frameTable[i][0];
    }

    static int findLayerIndex(int i)
    {
        for(int k = 0; k < layerCount; k++)
        {
            int j = frameInfo[k * 3];
            if(j == i)
                return k;
        }

        return -1;
    }

    static int getLayerId(int i)
    {
        int j = frameInfo[i * 3];
        return j;
    }

    private static byte readByte(byte buffer1[])
    {
        byte value = buffer1[readPos];
        readPos++;
        return value;
    }

    private static int readInt(byte buffer1[])
    {
        int i = BinaryUtil.readIntAt(buffer1, readPos);
        readPos += 4;
        return i;
    }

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

    static boolean stepFrame(int info[])
    {
        int i = info[0];
        int duration = info[3];
        int idx = info[4];
        idx += 4096;
        if(idx >= duration)
        {
            info[4] = idx - duration;
            int frame = info[1];
            int partId = info[2];
            int mode = info[6];
            int entry = findEntryByPart(i, partId);
            int offset = entry * 5;
            int start = frameTable[i][offset + 2];
            int span = frameTable[i][offset + 3];
            boolean wrapped = false;
            frame++;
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
            info[4] = idx;
            return false;
        }
    }

    static void fillLayerInfo(int info[], int i, int symbol)
    {
        int entry = findEntryIndex(i, symbol);
        int partId = getPartId(i, entry);
        int start = frameTable[i][entry * 5 + 2];
        info[1] = start;
        info[2] = partId;
    }

    static int setBitFlag(int i, int anchor, int symbol, int mask)
    {
        int entry = findEntryIndex(i, symbol);
        int partId = getPartId(i, entry);
        int bit = Math.abs(anchor - partId);
        int result = mask | 1 << bit;
        return result;
    }

    static int clearBitFlag(int i, int anchor, int symbol, int mask)
    {
        int entry = findEntryIndex(i, symbol);
        int partId = getPartId(i, entry);
        int bit = Math.abs(anchor - partId);
        int result = mask & ~(1 << bit);
        return result;
    }

    static boolean containsOffset(int i, int charOffset, int stringOffsetMask)
    {
        boolean contains = false;
        if(stringOffsetMask == 0)
            return contains;
        for(int k = BinaryUtil.lowestSetBitInt(stringOffsetMask, 0); k != -1; k = BinaryUtil.lowestSetBitInt(stringOffsetMask, k + 1))
            if(charOffset + k == i)
            {
                contains = true;
                break;
            }

        return contains;
    }

    static boolean computeOffset(int i, int symbol, int cellIndex, boolean flag)
    {
        boolean valid = false;
        outX = 0;
        outY = 0;
        int k = findPartId(i, symbol);
        int rawIndex = layers[i].parts[k].cells[cellIndex].cacheIndex;
        if(rawIndex >= 0)
        {
            outX = FixedMath.toInt(layers[i].parts[k].cells[cellIndex].posX);
            outY = FixedMath.toInt(layers[i].parts[k].cells[cellIndex].posY);
            if(flag)
                outX = -outX;
            valid = true;
        } else
        {
            valid = false;
        }
        return valid;
    }

    static int getPartHandle(int i, int symbol, int j)
    {
        int partId = findPartId(i, symbol);
        int cacheIndex = layers[i].parts[partId].cells[j].cacheIndex;
        return cacheIndex;
    }

    static int getStartFrame(int i, int partId)
    {
        int j = findEntryByPart(i, partId);
        int k = j * 5;
        int start = frameTable[i][k + 2];
        return start;
    }

    static int getSpanFrames(int i, int partId)
    {
        int j = findEntryByPart(i, partId);
        int k = j * 5;
        int span = frameTable[i][k + 3];
        return span;
    }

    static void computeBounds(int i, int j, int k, int l)
    {
        int stateCount = frameInfo[i * 3 + 2];
        int minX = 1000;
        int maxX = -1000;
        int minY = 1000;
        int maxY = -1000;
        boundsHeight = 0;
        boundsWidth = 0;
        for(int entry = 0; entry < stateCount; entry++)
        {
            int offset = entry * 5;
            int flag = frameTable[i][offset + 4];
            if(flag != 0)
                continue;
            int partId = frameTable[i][offset];
            if((l != -1) && k != -1 && containsOffset(partId, k, l))
                continue;
            int rawIndex = layers[i].parts[partId].cells[j].cacheIndex;
            if(rawIndex >= 0)
            {
                int cx = FixedMath.toInt(layers[i].parts[partId].cells[j].posX);
                int cy = FixedMath.toInt(layers[i].parts[partId].cells[j].posY);
                minX = Math.min(cx, minX);
                maxX = Math.max(cx + Draw.imageWidth(imageCache[rawIndex]), maxX);
                minY = Math.min(cy, minY);
                maxY = Math.max(cy + Draw.imageHeight(imageCache[rawIndex]), maxY);
            }
        }

        SpriteLoader.minX = minX;
        SpriteLoader.minY = minY;
        boundsWidth = Math.abs(maxX - minX);
        boundsHeight = Math.abs(maxY - minY);
    }
}
