/*
 * Reads one stream of packed data split across numbered resource files of 32768 bytes each,
 * keeping only one file in memory at a time. readPos is an absolute offset into the whole stream;
 * when a read crosses chunkEnd, the bytes left in the current chunk are taken, the next file is
 * loaded, and the read goes on from its start. reset must run first to load chunk 0, and reads
 * only move forward.
 */
import java.io.IOException;
import java.io.InputStream;

//reads packed resource data in 32 KB chunks
public final class ResourceReader
{
    private static int readPos;
    
    private static int chunkIndex;
    
    private static int chunkStart;
    
    private static int chunkEnd;
    
    private static byte[] chunkBuffer;
    
    /**
     * Holds up to 8 bytes, enough for a long; the read methods decode it at once because the next
     * fetch overwrites it.
     */
    private static byte[] copyBuffer;

    static {
        ResourceReader.readPos = 0;
        ResourceReader.chunkIndex = 0;
        ResourceReader.chunkStart = 0;
        ResourceReader.chunkEnd = 0;
        ResourceReader.chunkBuffer = new byte[32768];
        ResourceReader.copyBuffer = new byte[8];
    }
    public ResourceReader() {
    }

    public static void reset() {
        ResourceReader.chunkIndex = 0;
        ResourceReader.readPos = 0;
        // Exceptions from loading chunk 0 are swallowed here.
        try {
            loadChunk();
         }
     catch (final Exception ex) {
        }
    }

    private static void loadChunk() throws IOException 
    {
    	InputStream in;
        BinaryUtil.readFully(in = (MainCanvas.resourcePrefix).getClass().getResourceAsStream(new StringBuffer().append(MainCanvas.resourcePrefix).append(ResourceReader.chunkIndex).toString()), ResourceReader.chunkBuffer, 0, 32768);
        in.close();
        // chunkStart is computed before chunkIndex is advanced, so chunk 2 covers 65536 to 98303
        // and chunkEnd is 98304.
        ResourceReader.chunkStart = 32768 * ResourceReader.chunkIndex;
        ResourceReader.chunkEnd = ResourceReader.chunkStart + 32768;
        ++ResourceReader.chunkIndex;
        System.gc();
    }

    private static byte[] fetchBytes(int byteCount, final boolean discarding) throws IOException {
    	
        int copied = 0;
        boolean done = false;
        // The loop repeats for requests that span several chunks, such as a large skip.
        while (!done) 
        {
            //the request crosses the end of the loaded chunk
            if (ResourceReader.readPos + byteCount > ResourceReader.chunkEnd) 
            {
       	        // This equals chunkEnd - readPos: at readPos 32766, a 4-byte read takes 2 bytes
       	        // here and 2 from the next chunk.
       	        final int available = byteCount - (ResourceReader.readPos + byteCount - ResourceReader.chunkEnd);
                // The remainder is the position inside the loaded chunk, which holds because every
                // chunk is exactly 32768 bytes.
                final int chunkPos = ResourceReader.readPos % 32768;
                if (!discarding)
                {
                    System.arraycopy(ResourceReader.chunkBuffer, chunkPos, ResourceReader.copyBuffer, copied, available);
                }
                ResourceReader.readPos += available;
                byteCount -= available;
                loadChunk();
                copied += available;
            }
            else 
            {
                done = true;
            }
        }
        final int chunkPos = ResourceReader.readPos % 32768;
        if (!discarding) 
        {
            System.arraycopy(ResourceReader.chunkBuffer, chunkPos, ResourceReader.copyBuffer, copied, byteCount);
        }
        ResourceReader.readPos += byteCount;
        return ResourceReader.copyBuffer;
    }

    
    public static void readFully(final byte[] dest, int offset, int length) throws IOException {
        boolean done = false;
        while (!done) {
            if (ResourceReader.readPos + length > ResourceReader.chunkEnd) {
                final int available = length - (ResourceReader.readPos + length - ResourceReader.chunkEnd);
                final int chunkPos = ResourceReader.readPos % 32768;
                System.arraycopy(ResourceReader.chunkBuffer, chunkPos, dest, offset, available);
                ResourceReader.readPos += available;
                length -= available;
                loadChunk();
                offset += available;
            }
            else {
                done = true;
            }
        }
        final int chunkPos = ResourceReader.readPos % 32768;
        System.arraycopy(ResourceReader.chunkBuffer, chunkPos, dest, offset, length);
        ResourceReader.readPos += length;
    }

    public static int readInt() throws IOException {
        // Four fetched bytes are decoded by BinaryUtil.readBigEndian.
        return BinaryUtil.readBigEndian(fetchBytes(4, false), 0, 4);
    }

    public static long readLong() throws IOException {
        return BinaryUtil.readLongAt(fetchBytes(8, false), 0, 8);
    }

    public static int readByte() throws IOException {
        return BinaryUtil.readBigEndian(fetchBytes(1, false), 0, 1);
    }

    public static int readShort() throws IOException {
        return BinaryUtil.readBigEndian(fetchBytes(2, false), 0, 2);
    }

    public static int skip(final int n) throws IOException {
        // Discarding moves readPos forward without copying, so n can be larger than the 8-byte
        // copy buffer.
        fetchBytes(n, true);
        return n;
    }

}
