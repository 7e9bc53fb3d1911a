package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class DeflateUtil {

    /**
     * 使用 DEFLATE 压缩数据
     * @param buf byte[] 被压缩的数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] deflate(byte[] buf) {
        // Throws NullPointerException for a null buf.
        return deflate(buf, 0, buf.length);
    }

    /**
     * 使用 DEFLATE 压缩数据
     * @param buf byte[] 被压缩的数据
     * @param off 起始位置
     * @param len 长度
     * @return byte[] 压缩后的数据
     */
    public static byte[] deflate(byte[] buf, int off, int len) {
        Deflater deflater = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        DeflaterOutputStream deflaterOutputStream = null;
        try {
            // The true flag selects raw DEFLATE with no zlib header or checksum, so the reader
            // must inflate with nowrap as well.
            deflater = new Deflater(Deflater.BEST_COMPRESSION, true);

            // 内部缓存的数据流，最终会输出到 byte[]
            byteArrayOutputStream = new ByteArrayOutputStream();
            // 实现压缩的流
            deflaterOutputStream = new DeflaterOutputStream(byteArrayOutputStream, deflater);
            deflaterOutputStream.write(buf, off, len);
            // 完成压缩
            deflaterOutputStream.finish();
            // finish() must come before toByteArray(), or the last compressed block would be
            // missing from the output.
            deflaterOutputStream.flush();
        } catch (Exception e) {

        } finally {
            try {
                if (deflaterOutputStream != null) {
                    deflaterOutputStream.close();
                }
            } catch (IOException e) {
            }

            // 外部传入的 deflater 需要手动释放本地资源
            deflater.end();
        }

        return byteArrayOutputStream.toByteArray();
    }
}
