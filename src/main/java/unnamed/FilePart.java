/*
 * An immutable record of one segment of a file split into parts, holding its index, the part
 * count, both lengths and its byte offsets. Predicates classify the part's position, and its name
 * is derived from the file name and index.
 */
package unnamed;

/**
 * {@code FilePart} 表示一个 <b>数据包</b>，实际上是一个数据段
 */
public class FilePart {
    /**
     * 表示当前数据包是第几个（从 0 开始计算）
     */
    public final int partIndex;
    /**
     * 表示总共有多少 数据包
     */
    public final int partCount;
    /**
     * 表示该数据包的实际长度 字节为单位
     */
    public final long partByteLength;
    /**
     * 表示整个文件的长度 字节为单位
     */
    public final long fileByteLength;
    /**
     * 表示该数据包 相对于数据源的 起始位置的 偏移值  字节为单位
     */
    public final long start;
    /**
     * 表示该数据包相对于数据源的结束位置 字节为单位
     */
    public final long end;

    /**
     * Nothing is validated, so end minus start is not checked against partByteLength.
     */
    public FilePart(int partIndex, int partCount, long partByteLength, long fileByteLength,
             long start, long end) {
        this.partIndex = partIndex;
        this.partCount = partCount;
        this.partByteLength = partByteLength;
        this.fileByteLength = fileByteLength;
        this.start = start;
        this.end = end;
    }

    /**
     * Any nonzero count counts, including a negative one.
     */
    public boolean hasParts() {
        return partCount != 0;
    }

    public boolean isLast() {
        // For partCount 3, only index 2 is last because 2 + 1 == 3.
        return partIndex + 1 == partCount;
    }

    public boolean isFirst() {
        return partIndex == 0;
    }

    /**
     * 根据文件名生成当前数据包的名称
     */
    public String getPartName(final String fileName) {
        return PartNames.buildPartName(fileName, partIndex);
    }

    /**
     * 表示只有一个数据包 相当于整个文件作为一个数据包
     */
    public boolean isSingle() {
        // A single part at index 0 is both first and last.
        return partCount == 1;
    }
}
