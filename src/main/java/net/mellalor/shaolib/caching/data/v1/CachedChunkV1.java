package net.mellalor.shaolib.caching.data.v1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.BitSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-chunk cache holding the highest solid y of each column and one solid flag per vertical
 * section of each column. Each flag covers blockPerSection consecutive y values; the last one also
 * covers any left over at the top.
 */
public class CachedChunkV1 {

    private final short[] maxHeights;// 16 * 16
    private BitSet solidFlags;// x, z, section
    private final int minY;
    private final int maxY;
    private final int sectionCount;
    private final int blockPerSection;

    // 构造函数
    public CachedChunkV1(int minY, int maxY, int sectionCount) {
        this.minY = minY;
        this.maxY = maxY;
        this.maxHeights = new short[16 * 16];
        Arrays.fill(this.maxHeights, (short) (minY - 1));
        this.solidFlags = new BitSet(16 * 16 * sectionCount);
        this.sectionCount = sectionCount;
        // Integer division, never below 1. Example: minY -64 and maxY 319 give 384 blocks; with
        // sectionCount 24 that is 384 / 24 = 16 blocks per section.
        this.blockPerSection = Math.max((maxY - minY + 1) / sectionCount, 1); // 每个section的高度
    }

    @Nullable
    public static CachedChunkV1 of(ServerLevel level, ChunkPos chunkPos, int sectionCount) {
        // Returns null whenever this call yields anything other than a LevelChunk.
        ChunkAccess chunk = level.m_7726_().m_7587_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, false);
        if (chunk instanceof LevelChunk levelChunk) {
            return of(levelChunk, sectionCount);
        }
        return null;
    }

    public static @NotNull CachedChunkV1 of(LevelChunk chunk, int sectionCount){
        int minY = chunk.m_62953_().m_141937_();
        int maxY = chunk.m_62953_().m_151558_();
        CachedChunkV1 heightMap = new CachedChunkV1(minY, maxY, sectionCount);
        ChunkPos chunkPos = chunk.m_7697_();
        int startX = chunkPos.m_45604_();
        int startZ = chunkPos.m_45605_();
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // One mutable position per column; only y changes in the inner loop.
                BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(startX + x, minY, startZ + z);
                for (int y = minY; y <= maxY; y++) {
                    pos.m_142448_(y);
                    BlockState state = chunk.m_8055_(pos);
                    // A block counts as solid only when both checks are false. Only true is ever
                    // set here, so a section flag means at least one solid block lies in that
                    // range.
                    if (!state.m_278721_() && !state.m_60795_()) {
                        heightMap.setBlock(x, y, z, true);
                    }
                }
            }
        }
        return heightMap;
    }

    // 设置固体方块
    public void setBlock(int x, int y, int z, boolean isSolid) {
        // The height only ever rises; clearing a block never lowers it.
        if (isSolid && y > getHeight(x, z)) {
            setHeight(x, z, y);
        }
        int bitIndex = index(x, y, z);

        if (bitIndex < 0 || bitIndex >= 16 * 16 * sectionCount) {
            throw new RuntimeException("bitIndex out of range: " + bitIndex + ", size: " + solidFlags.size() + ", y: " + y + ", minY: " + minY + ", maxY: " + maxY + ", sectionCount: " + sectionCount);
        }

        // Setting false clears the whole section flag, including any other solid blocks that share
        // that section.
        solidFlags.set(bitIndex, isSolid);
    }

    // 检查是否为固体
    public boolean isSolid(int x, int y, int z) {
        // Above the column's recorded height, everything is non-solid without the flags being
        // read.
        if (y < minY || y > getHeight(x, z)) {
            return false;
        }
        int bitIndex = index(x, y, z);
        if (bitIndex < 0 || bitIndex >= 16 * 16 * sectionCount) {
            throw new RuntimeException("bitIndex out of range: " + bitIndex + ", size: " + solidFlags.size() + ", y: " + y + ", minY: " + minY + ", maxY: " + maxY + ", sectionCount: " + sectionCount);
        }
        return solidFlags.get(bitIndex);
    }

    // 计算固体方块的索引
    private int index(int x, int y, int z) {
        // Each column owns sectionCount consecutive bits. Column x=1, z=2 starts at bit 18 *
        // sectionCount.
        return heightIndex(x, z) * sectionCount + sectionIndex(y);// height + section
    }

    // 计算高度图的索引
    private int heightIndex(int x, int z) {
        return x * 16 + z;
    }

    // 计算section索引
    private int sectionIndex(int y) {
        // The last section also takes the blocks left over when the height does not divide evenly.
        return Math.min((y - minY) / blockPerSection, sectionCount - 1);
    }

    public int getHeight(int x, int z) {
        return maxHeights[heightIndex(x, z)];
    }

    public void setHeight(int x, int z, int height) {
        maxHeights[heightIndex(x, z)] = (short) height;
    }


    /**
     * Layout: minY, maxY and sectionCount as shorts, then 256 height shorts, then the flag byte
     * count as an int, then the flag bytes. That is 522 bytes before the flags.
     */
    public byte @NotNull [] serialize() {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
             DataOutputStream dos = new DataOutputStream(bos)) {
            // 写入基本参数
            dos.writeShort(minY);
            dos.writeShort(maxY);
            dos.writeShort(sectionCount);
            // 写入高度图
            for (short height : maxHeights) {
                dos.writeShort(height);
            }
            // 写入 solidFlags
            byte[] flagBytes = solidFlags.toByteArray();
            dos.writeInt(flagBytes.length);
            dos.write(flagBytes);
            return bos.toByteArray();
        } catch (IOException ignore) {}
        // An empty array signals a failed write.
        return new byte[0];
    }


    @Nullable
    public static CachedChunkV1 deserialize(byte[] data) {
        try (ByteArrayInputStream bis = new ByteArrayInputStream(data);
             DataInputStream dis = new DataInputStream(bis)) {
            // 读取基本参数
            int minY = dis.readShort();
            int maxY = dis.readShort();
            int sectionCount = dis.readShort();
            // blockPerSection is not stored; it is recomputed from the header.
            CachedChunkV1 map = new CachedChunkV1(minY, maxY, sectionCount);
            // 读取高度图
            for (int i = 0; i < map.maxHeights.length; i++) {
                map.maxHeights[i] = dis.readShort();
            }
            // 读取 solidFlags
            int length = dis.readInt();
            byte[] flagBytes = new byte[length];
            dis.readFully(flagBytes);
            map.solidFlags = BitSet.valueOf(flagBytes);
            return map;
        } catch (IOException ignore) {}
        // Truncated input ends in an EOFException and yields null.
        return null;
    }

}
