/*
 * Downloads one URL into a save directory, resuming across runs and retries. A partial ".tmp" file
 * receives the bytes, and a ".cfg" sidecar records the total and finished sizes. startDownload
 * loads the sidecar once, then starts a worker thread that opens the connection, checks the
 * response and any stored sizes, and streams into the temp file at the finished offset. On
 * completion the temp file is renamed to the final name. Failures go through reDownload, which
 * sleeps and retries while continueCount lasts. Results reach the DownloadListener as Handler
 * messages, so callbacks run on the looper of the thread that built the object.
 */
package com.jalbero.viplibs.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.jalbero.base.utils.LYMd5;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtils {


    /**
     * Suffix of the sidecar file that holds two 8-byte values: totalSize first, then finishedSize.
     */
    private static final String CFG = ".cfg";

    /**
     * Suffix of the partial file, which is renamed to fileName only after every expected byte has
     * arrived.
     */
    private static final String TMP = ".tmp";

    private String downloadurl;

    private String fileName;

    private String savePath;

    public Context mContext;

    //文件总大小
    private long totalSize = 0;

    //已经下载完成的
    private long finishedSize = 0;

    // 重连次数
    private int continueCount;

    /**
     * Makes the directory setup, default file name and sidecar read happen only on the first
     * startDownload, so retries keep the in-memory sizes.
     */
    private boolean init;

    public DownloadUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Volatile because cancel sets it on the caller's thread while the worker thread reads it
     * between chunks; it is never cleared in this class.
     */
    private volatile boolean stop;

    private DownloadListener downloadListener;

    // 消息类型：3 下载失败/取消，4 下载进度，5 下载成功
    private Handler mHandler = new Handler(Looper.myLooper()) {
        // The Handler was created with Looper.myLooper() at construction, so this runs on that
        // thread, and that thread must have a looper.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:
                    LogUtils.i("DownloadUtils", "download process: " + msg.obj + "%");
                    if (downloadListener != null) {
                        downloadListener.progress((Integer) msg.obj);
                    }
                    break;
                case 3:
                    if (downloadListener != null) {
                        // The stop flag separates a user cancel from a failure, since both arrive
                        // as code 3.
                        if (stop) {
                            downloadListener.onCancel();
                        } else {
                            downloadListener.onError();
                        }
                    }
                    break;
                case 5:
                    String path = (String) msg.obj;
                    LogUtils.i("DownloadUtils", "download succeed: " + path);
                    if (downloadListener != null) {
                        downloadListener.onDownloaded(path);
                    }
                    // The sidecar is removed only after success, so a later run does not resume
                    // against a finished file.
                    File file = new File(savePath, fileName + CFG);
                    if (file.exists()) {
                        file.delete();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setContinueCount(int continueCount) {
        this.continueCount = continueCount;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    /**
     * Writes the 64-bit value least significant byte first, eight bytes in total; for example, 258
     * becomes 02 01 00 00 00 00 00 00.
     */
    static void writeLong(OutputStream out, long value) throws IOException {
        out.write((byte) ((value >>> 0) & 0xFF));
        out.write((byte) ((value >>> 8) & 0xFF));
        out.write((byte) ((value >>> 16) & 0xFF));
        out.write((byte) ((value >>> 24) & 0xFF));
        out.write((byte) ((value >>> 32) & 0xFF));
        out.write((byte) ((value >>> 40) & 0xFF));
        out.write((byte) ((value >>> 48) & 0xFF));
        out.write((byte) ((value >>> 56) & 0xFF));
    }

    /**
     * Reverses writeLong by OR-ing each byte into place from shift 0 up to 56; masking with 0xFFL
     * keeps the bytes from being sign-extended.
     */
    static long readLong(InputStream in) throws IOException {
        long value = 0;
        value |= (read(in) & 0xFFL) << 0;
        value |= (read(in) & 0xFFL) << 8;
        value |= (read(in) & 0xFFL) << 16;
        value |= (read(in) & 0xFFL) << 24;
        value |= (read(in) & 0xFFL) << 32;
        value |= (read(in) & 0xFFL) << 40;
        value |= (read(in) & 0xFFL) << 48;
        value |= (read(in) & 0xFFL) << 56;
        return value;
    }

    /**
     * Reads the next byte of data from the input stream. Values range from
     * 0 to 255. If no byte is available because the end of the stream has
     * been reached, the exception {@link EOFException} is thrown.
     *
     * @param in the input stream
     * @return the next byte of data
     * @throws EOFException if the end of the stream is reached
     * @throws IOException  if an I/O error occurs
     */
    private static int read(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    /**
     * Loads totalSize and then finishedSize from the sidecar, if it exists. If the file is shorter
     * than 16 bytes, the EOFException is only logged, and any field not yet read keeps its current
     * value.
     */
    private void readConfig() {
        File file = new File(savePath, fileName + CFG);
        if (file.exists() && file.isFile()) {
            FileInputStream input = null;
            try {
                input = new FileInputStream(file);
                totalSize = readLong(input);
                finishedSize = readLong(input);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (null != input) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Overwrites the sidecar with the current sizes; write errors are logged and never stop the
     * download.
     */
    private void writeConfig() {
        File file = new File(savePath, fileName + CFG);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            writeLong(output, totalSize);
            writeLong(output, finishedSize);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes effect only at the next chunk in the read loop; the transfer then ends with code 3,
     * which the handler reports as onCancel.
     */
    public void cancel() {
        stop = true;
    }


    /**
     * Throws only when savePath is empty on the first call, and later calls skip that check.
     * Without a fileName, the name is derived from downloadurl by LYMd5.md5sum. All network and
     * file work runs on a new thread, so the method returns at once.
     */
    public void startDownload() throws Exception {
        if(!init){
            if (TextUtils.isEmpty(savePath)) {
                throw new Exception("savePath is Empty");
            }
            if (!new File(savePath).exists()) {
                new File(savePath).mkdirs();
            }
            if (TextUtils.isEmpty(fileName)) {
                fileName = LYMd5.md5sum(downloadurl);
            }
            readConfig();
            init = true;
        }
        //打开一个异步线程，处理网络和IO相关操作
        new Thread(() -> {
            final HttpURLConnection conn = getHttpURLConnection();
            if (conn != null) {
                // Stays 0 when getResponseCode throws, so an unreachable server falls into the
                // retry branch below.
                int responseCode = 0;
                try {
                    responseCode = conn.getResponseCode();
                } catch (IOException e) {//无法连接
                    e.printStackTrace();
                }
                if (responseCode >= 200 && responseCode < 400) {
                    //服务器返回内容的长度
                    int contentLength = conn.getContentLength();
                    final File target = new File(savePath, fileName);
                    File tmpFile = new File(savePath, fileName + TMP);
                    //目标文件已存在
                    if (target.exists()) {
                        // A target file whose length equals this response's content length counts
                        // as already downloaded and is reported at once as success.
                        if (target.length() == contentLength) {
                            conn.disconnect();
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = target.getAbsolutePath();
                            mHandler.sendMessage(msg);
                            return;
                        } else {
                            //清除已下载大小和记录文件
                            target.delete();
                            if (tmpFile.exists()) {
                                tmpFile.delete();
                            }
                            conn.disconnect();
                            finishedSize = 0;
                            totalSize = 0;
                            writeConfig();
                            reDownload();
                            return;
                        }
                    } else {
                        //依据记录文件检查下载情况
                        if (finishedSize != 0 && totalSize != 0) {
                            //资源不一致
                            if (finishedSize + contentLength != totalSize) {
                                finishedSize = 0;
                                totalSize = 0;
                                writeConfig();
                                //清除临时文件
                                if (tmpFile.exists()) {
                                    tmpFile.delete();
                                }
                                conn.disconnect();
                                reDownload();
                                return;
                            }
                        } else {
                            // Starting fresh, the total is taken from this response, and it is -1
                            // when the server sends no length.
                            totalSize = contentLength;
                        }
                    }
                    //开始下载
                    //输入流
                    InputStream in = null;
                    try {
                        in = conn.getInputStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (in == null) {
                        conn.disconnect();
                        reDownload();
                        return;
                    }

                    //输出流
                    RandomAccessFile out = null;
                    try {
                        // Mode "rw" creates the temp file if needed and keeps existing bytes, so a
                        // resumed download continues the earlier data.
                        out = new RandomAccessFile(tmpFile,
                                "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (out == null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        conn.disconnect();
                        mHandler.sendEmptyMessage(3);
                        return;
                    }

                    //记录的已下载大小超过临时文件实际大小时重新下载
                    long tmpLength = 0;
                    try {
                        tmpLength = out.length();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // After the sidecar is reset and the temp file deleted, the retry requests the
                    // whole file with no Range header.
                    if (finishedSize > tmpLength) {
                        finishedSize = 0;
                        totalSize = 0;
                        writeConfig();
                        //关闭连接
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        conn.disconnect();
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (tmpFile.exists()) {
                            tmpFile.delete();
                        }
                        reDownload();
                        return;
                    }
                    // Fresh downloads report 0% at once, before any bytes arrive.
                    if (finishedSize == 0) {
                        Message msg = new Message();
                        msg.obj = 0;
                        msg.what = 4;
                        mHandler.sendMessage(msg);
                    }
                    int count = 0;
                    //定义缓存，存储从输入流中读取的字节
                    byte[] buffer = new byte[1024 * 8];
                    try {
                        //从指定位置开始写
                        out.seek(finishedSize);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    long lastProgress = 0;
                    int progress;
                    boolean failed = false;
                    //循环读取输入流中的数据
                    try {
                        while ((count = in.read(buffer)) != -1) {
                            // Stopping breaks before the chunk just read is written, so
                            // finishedSize and the sidecar still describe only the bytes on disk.
                            if (stop)
                                break;
                            // Progress is measured before this chunk is added; for example, 500 of
                            // 1000 bytes gives 50.
                            progress = (int) (finishedSize * 100 / totalSize);
                            out.write(buffer, 0, count);
                            finishedSize += count;
                            // Saving the sizes after every chunk lets an interrupted run resume
                            // from the last written byte.
                            writeConfig();
                            Log.e("TAG", "progress isWait2: " + progress);
                            // A progress message goes out only when the percentage is more than
                            // one point past the last one sent; from 0, a value of 1 is skipped
                            // and 2 is sent.
                            if (progress - 1 > lastProgress) {
                                lastProgress = progress;
                                Message msg = new Message();
                                msg.obj = progress;
                                msg.what = 4;
                                mHandler.sendMessage(msg);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        //关闭连接
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    //通过判断传输数据长度判断传输是否完成，长度未知时以取消或中断为准
                    if (stop || failed || finishedSize != totalSize && totalSize >= 0) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        // A failed rename is reported as an error, and the temp file and sidecar
                        // are left in place.
                        if (tmpFile.renameTo(new File(savePath, fileName))) {
                            Message msg = new Message();
                            msg.what = 5;
                            msg.obj = new File(savePath, fileName).getAbsolutePath();
                            mHandler.sendMessage(msg);
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                    conn.disconnect();
                } else {
                    conn.disconnect();
                    //请求范围无效，清除记录后重新下载
                    if (responseCode == 416) {
                        File cfgFile = new File(savePath, fileName + CFG);
                        if (cfgFile.exists()) {
                            cfgFile.delete();
                        }
                        totalSize = 0;
                        finishedSize = 0;
                    }
                    reDownload();
                }

            } else {
                reDownload();
            }
        }).
                start();
    }

    /**
     * Runs on the worker thread, so the 500 ms pause blocks only that thread; each retry starts a
     * new thread through startDownload.
     */
    private void reDownload() {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (continueCount > 0) {
            --continueCount;
            try {
                startDownload();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Returns null if building the URL or opening the connection throws; a later setup error is
     * logged and the partly configured connection is returned.
     */
    private HttpURLConnection getHttpURLConnection() {
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(downloadurl);
            conn = (HttpURLConnection) url
                    .openConnection();
            conn.setConnectTimeout(5 * 1000);
            //设置请求类型为Get类型
            conn.setRequestMethod("GET");
            //允许输入
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            // With finishedSize 400 the header is "bytes=400-", asking for everything from byte
            // 400 onward.
            if (finishedSize > 0) {
                //断点续传，从已完成的位置继续请求
                conn.setRequestProperty("RANGE", "bytes=" + finishedSize + "-");
            }
            //设置User-Agent 为AnyDownloader
            conn.setRequestProperty("User-Agent", "AnyDownloader");
            conn.setReadTimeout(30 * 1000);
            conn.setUseCaches(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Callbacks are delivered by mHandler, on the thread that constructed DownloadUtils.
     */
    public interface DownloadListener {
        void progress(int progress);

        void onDownloaded(String path);

        void onCancel();

        void onError();
    }
}
