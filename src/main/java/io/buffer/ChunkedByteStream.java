/*
 * Collects written bytes in a list of separately allocated arrays instead of one growing array, so
 * growing the stream never copies earlier data. count is the total number of bytes written and
 * current is the block being filled. offset is the number of bytes held by all earlier blocks, so
 * count minus offset is the write position inside current. Both write methods do their copying
 * while holding the instance lock and call allocateBlock when current is full. toByteArray joins
 * the blocks back into one array of exactly count bytes.
 */
package io.buffer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * 分块缓冲输出流
 * 
 * 【功能说明】
 * 数据存储在多个独立的字节数组（块）中，而非单一连续数组;
 * 当前块写满时自动分配新块，新块至少为上一块大小的两倍;
 * 写入操作是线程安全的;
 * toByteArray() 将所有块拼接为一个完整的字节数组
 */
public class ChunkedByteStream extends OutputStream {

    /** 空字节数组常量 */
    public static final byte[] EMPTY = new byte[0];

    /** 字节块列表 - 存储所有数据块 */
    public final List<byte[]> blocks = new ArrayList<>();

    /** 当前写入的总字节数 */
    public int count;

    /** 当前正在写入的块索引 */
    public int currentIndex;

    /** 当前块的起始位置 */
    public int offset;

    /** 当前写入的字节块 */
    public byte[] current;

    /**
     * 创建分块字节流，使用默认初始大小1024
     */
    public ChunkedByteStream() {
        this(1024);
    }

    /**
     * 创建指定初始大小的分块字节流
     *
     * @param size 初始块大小
     * @throws IllegalArgumentException 当初始大小为负数时
     */
    public ChunkedByteStream(int size) {
        if (size < 0) {
            throw new IllegalArgumentException("Negative initial size: " + size);
        }
        synchronized (this) {
            // The constructor creates the first block, so current is non-null for every write. A
            // size of 0 gives an empty first block, and the first write moves past it at once.
            allocateBlock(size);
        }
    }

    /**
     * 分配新的字节块
     * 核心扩容逻辑，决定何时创建新块以及新块的大小
     *
     * @param minCapacity 写入后所需的总容量
     */
    public final void allocateBlock(int minCapacity) {
        // If blocks were allocated beyond currentIndex, this steps into the next one instead of
        // allocating a new one.
        if (currentIndex < blocks.size() - 1) {
            // 如果后面还有已分配的块，切换到下一个
            offset += current.length;
            current = blocks.get(++currentIndex);
        } else {
            // 创建新块，采用倍增策略
            int newSize;
            if (current == null) {
                // 第一块
                newSize = minCapacity;
                offset = 0;
            } else {
                // 后续块采用倍增策略
                newSize = Math.max(current.length << 1, minCapacity - offset);
                // Adding the finished block's length keeps count - offset equal to the write
                // position inside the new block, which starts at 0.
                offset += current.length;
            }
            currentIndex++;
            current = new byte[newSize];
            blocks.add(current);
        }
    }

    /**
     * 将所有数据复制为一个完整的字节数组
     * 注意：此操作会创建数据的完整副本，可能消耗大量内存
     *
     * @return 包含所有数据的字节数组
     */
    public synchronized byte[] toByteArray() {
        int remaining = count;
        // An empty stream returns the shared EMPTY array instead of allocating one.
        if (remaining == 0) {
            return EMPTY;
        }
        byte[] finalBuffer = new byte[remaining];
        int index = 0;
        for (byte[] block : blocks) {
            // Blocks are filled in order, so only the last block in use can be partly filled. Each
            // earlier block gives its full length, and the loop stops once count bytes have been
            // copied.
            int len = Math.min(block.length, remaining);
            System.arraycopy(block, 0, finalBuffer, index, len);
            index += len;
            remaining -= len;
            if (remaining == 0) {
                break;
            }
        }
        return finalBuffer;
    }

    /**
     * 转换为字符串（已废弃）
     * 使用默认字符集将字节数据转换为字符串
     *
     * @return 字符串表示
     */
    @Override
    @Deprecated
    public String toString() {
        // Decodes a full copy from toByteArray with the platform default charset, so the same
        // bytes can give different text on different devices.
        return new String(this.toByteArray(), Charset.defaultCharset());
    }

    /**
     * 写入字节数组数据
     * 处理跨块写入，自动管理块分配
     *
     * @param b 字节数组
     * @param off 起始偏移量
     * @param len 要写入的字节数
     * @throws IndexOutOfBoundsException 当参数无效时
     */
    @Override
    public void write(byte[] b, int off, int len) {
        // 参数验证
        if ((off < 0) || (off > b.length) || (len < 0) ||
                ((off + len) > b.length) || ((off + len) < 0)) {
            // The (off + len) < 0 test catches int overflow when off and len are both large.
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return;
        }
        synchronized (this) {
            // newCount is computed before any copying and is the capacity passed to allocateBlock.
            // count is updated only after the whole loop has finished.
            int newCount = count + len;
            int remaining = len;
            int inBufferPos = count - offset;
            int inputIndex = off;
            while (remaining > 0) {
                // 计算当前块可写入的数量
                int wClen = Math.min(remaining, current.length - inBufferPos);
                System.arraycopy(b, inputIndex, current, inBufferPos, wClen);
                remaining -= wClen;
                if (remaining > 0) {
                    // 当前块写满，需要新块
                    allocateBlock(newCount);
                    inBufferPos = 0;
                }
                inputIndex += wClen;
            }
            count = newCount;
        }
    }

    /**
     * 写入单个字节
     * 线程安全的字节写入操作
     *
     * @param b 要写入的字节
     */
    @Override
    public synchronized void write(int b) {
        int inBufferPos = count - offset;
        // The block is full when the position reaches its length. Only then is a new block
        // allocated, with room for at least count + 1 bytes.
        if (inBufferPos == current.length) {
            allocateBlock(count + 1);
            inBufferPos = 0;
        }
        current[inBufferPos] = (byte) b;
        count += 1;
    }

    /**
     * 关闭流
     *
     * @throws IOException 如果关闭过程中发生I/O错误（此实现不会抛出）
     */
    @Override
    public void close() throws IOException {}

}
