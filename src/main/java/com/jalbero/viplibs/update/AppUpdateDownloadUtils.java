/*
 * Downloads an APK over HTTP on a background thread, resumes partial downloads, and can verify and
 * install the result. startDownloadApp resolves the save directory and file name once and loads
 * saved byte counts from a .cfg side file. A worker thread then requests the URL, adding a Range
 * header when some bytes are done, appends to a .tmp file and rewrites the .cfg after each chunk.
 * Progress, failure and completion are posted to mHandler as messages 4, 3 and 5. Recoverable
 * failures go through reDownload, which restarts the whole flow while retries remain.
 */
package com.jalbero.viplibs.update;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;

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
import java.util.Arrays;
import java.util.HashSet;

/**
 * 功能描述：app更新下载工具
 */

public class AppUpdateDownloadUtils {
    /**
     * The partial data lives in fileName + TMP and its byte counts in fileName + CFG, both inside
     * savePath; the .cfg is deleted once a finished file reaches mHandler.
     */
    private static final String TMP = ".tmp";//临时后缀
    private static final String CFG = ".cfg";//配置后缀
    /**
     * totalSize and finishedSize are loaded from the .cfg, updated by every attempt and written
     * back by writeConfig; totalSize is the full file length, so a resumed reply's length plus
     * finishedSize is expected to equal it.
     */
    private long totalSize = 0L;//需下载总文件大小
    private long finishedSize = 0L;//已下载的文件大小
    private String savePath;//路径
    private String downloadurl;//下载链接
    private String fileName;
    /**
     * Shared retry budget: each reDownload call spends one and nothing restores it, so one
     * instance retries at most three times in total before reporting failure.
     */
    private int continueCount = 3;//继续下载次数
    /**
     * Set after the first startDownloadApp so path, name and .cfg are resolved only once; retries
     * reuse the in-memory counters.
     */
    private boolean init;//是否初始化过
    /**
     * When true, a completed file must match this app's package name and signatures and is then
     * passed to the installer; when false, it is reported as downloaded without either step.
     */
    private boolean openInstaller = true;
    public Context mContext;
    private UpdateDownloadListener downloadListener;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * object, so the instance must be created on a thread with a Looper and listener callbacks run
     * there. Codes: 3 error, 4 progress with an Integer percent, 5 finished with the absolute file
     * path.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            String filePath;
            switch (msg.what) {
                case 3://3下载失败
                    if (downloadListener != null) downloadListener.onError();
                    break;
                case 4://4ing
                    LogUtils.i("download process", msg.obj + "%");
                    if (downloadListener != null) downloadListener.progress((Integer) msg.obj);
                    break;
                case 5://5download finished
                    filePath = (String) msg.obj;
                    // The progress record is no longer needed once the file is complete, so it is
                    // removed before verification; a rejected file is deleted as well, so the next
                    // run starts from zero.
                    File f = new File(savePath, fileName + CFG);
                    if (f.exists()) f.delete();
                    // A file that fails the package check is deleted and reported through onError
                    // instead of onDownloaded.
                    if (openInstaller && !matchesInstalledPackage(filePath)) {
                        new File(filePath).delete();
                        if (downloadListener != null) downloadListener.onError();
                        break;
                    }
                    if (downloadListener != null) downloadListener.onDownloaded();
                    if (openInstaller) LYPackageUtils.installApp(mContext, filePath);
                    break;
            }
        }
    };

    public AppUpdateDownloadUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean matchesInstalledPackage(String filePath) {
        // Reads the archive's package name and signatures with GET_SIGNATURES and compares them
        // with the installed app's; returns false when the archive cannot be parsed, the names
        // differ, either signature array is null or the archive has none.
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)) return false;
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) return false;
            // Set comparison ignores order and duplicates: archive signatures {A, B} match
            // installed {B, A}, but {A} does not match {A, B}.
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean isOpenInstaller() {
        return openInstaller;
    }

    public void setOpenInstaller(boolean openInstaller) {
        this.openInstaller = openInstaller;
    }

    /**
     * 设置下载地址
     *
     * @param downloadurl 下载链接
     */
    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }

    /**
     * 设置文件名字
     *
     * @param fileName 文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 设置保存路径
     *
     * @param savePath 保存路径
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUpdateDownloadListener(UpdateDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * This function to Save the data size
     *
     * @param output output stream
     */
    static void writeLong(OutputStream output, long value) throws IOException {
        // Writes the eight bytes least significant first; for 0x0102 the stream gets 02 01
        // followed by six zero bytes, which readLong reassembles in the same order.
        output.write((byte) (value >>> 0));
        output.write((byte) (value >>> 8));
        output.write((byte) (value >>> 16));
        output.write((byte) (value >>> 24));
        output.write((byte) (value >>> 32));
        output.write((byte) (value >>> 40));
        output.write((byte) (value >>> 48));
        output.write((byte) (value >>> 56));
    }

    static long readLong(InputStream input) throws IOException {
        long result = 0;
        // Each byte is masked to 0..255 before shifting so its sign does not spill into higher
        // bits; a stream with fewer than eight bytes left ends in EOFException from read.
        result |= (read(input) & 0xffL) << 0;
        result |= (read(input) & 0xffL) << 8;
        result |= (read(input) & 0xffL) << 16;
        result |= (read(input) & 0xffL) << 24;
        result |= (read(input) & 0xffL) << 32;
        result |= (read(input) & 0xffL) << 40;
        result |= (read(input) & 0xffL) << 48;
        result |= (read(input) & 0xffL) << 56;
        return result;
    }

    private static int read(InputStream input) throws IOException {
        // InputStream.read returns -1 at end of stream; turning it into EOFException stops
        // readLong from folding the value into the result as a 0xff byte.
        int value = input.read();
        if (value == -1) {
            throw new EOFException();
        }
        return value;
    }

    /**
     * This Function to read the data of downloaded size and length
     */
    private void readConfig() {
        // A missing .cfg leaves both counters unchanged, zero on a fresh instance, so the download
        // starts from byte 0.
        File downLodedCfg = new File(savePath, fileName + CFG);
        if (!downLodedCfg.exists() || !downLodedCfg.isFile()) {
            return;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(downLodedCfg);
            // The record is 16 bytes, totalSize then finishedSize. If the file is short the
            // exception is only logged, so totalSize may be updated while finishedSize keeps its
            // previous value.
            totalSize = readLong(fis);
            finishedSize = readLong(fis);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This Function to write the data of downloaded size and length
     */
    private void writeConfig() {
        // Overwrites the whole .cfg with the current counters; it runs after every chunk written,
        // so an interrupted run can resume from the last recorded byte. Open and write errors are
        // only logged.
        File downLodedCfg = new File(savePath, fileName + CFG);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(downLodedCfg);
            writeLong(fos, totalSize);
            writeLong(fos, finishedSize);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startDownloadApp() {
        // One-time setup on the first call; later calls, including retries from reDownload, go
        // straight to the worker thread.
        if (!init) {
            //未设置保存路径时，判断外存是否可用
            if (TextUtils.isEmpty(savePath)) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                        && ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    savePath = mContext.getFilesDir().getAbsolutePath();
                } else {
                    savePath = mContext.getFilesDir().getAbsolutePath();
                }
            }
            //判断文件夹是否存在
            if (!new File(savePath).exists()) new File(savePath).mkdirs();
            // Without an explicit name the file is named from LYMd5.md5sum of the download URL
            // plus .apk, so the same URL maps to the same .tmp and .cfg files across runs.
            if (TextUtils.isEmpty(fileName)) fileName = LYMd5.md5sum(downloadurl) + ".apk";
            readConfig();
            init = true;
        }
        // Each call starts a new thread; retries call startDownloadApp again from the current
        // worker, so every attempt runs on its own thread after the previous one has given up.
        new Thread(() -> {
            HttpURLConnection conn = getHttpURLConnection();//获取连接
            if (conn == null) {
                reDownload();
                return;
            }
            // Stays 0 if the response code cannot be read, which falls into the failure branch and
            // triggers a retry.
            int code = 0;
            try {
                code = conn.getResponseCode();
            } catch (final IOException e1) {
                e1.printStackTrace();
            }
            // Any 2xx or 3xx code is treated as a usable reply; redirects are followed by the
            // connection itself.
            if (code >= 200 && code < 400) {//正常逻辑
                // With a Range header this is the remaining length, not the full size, which the
                // checks below rely on.
                int lengthNew = conn.getContentLength();
                File realFile = new File(savePath, fileName);
                File tmpFile = new File(savePath, fileName + TMP);
                // An existing final file whose length equals the reply's length counts as already
                // downloaded and goes straight to message 5; any other length deletes it and the
                // temp data, clears the counters and retries.
                if (realFile.exists()) {//目标文件已存在
                    if (realFile.length() == lengthNew) {//已经下载过
                        conn.disconnect();
                        Message message = new Message();
                        message.what = 5;
                        message.obj = realFile.getAbsolutePath();
                        mHandler.sendMessage(message);
                    } else {//删除重来
                        realFile.delete();
                        if (tmpFile.exists()) tmpFile.delete();
                        conn.disconnect();
                        finishedSize = 0L;
                        totalSize = 0L;
                        writeConfig();
                        reDownload();
                    }
                } else {
                    // With no recorded progress the reply's length becomes the full size.
                    // Otherwise the server must have honoured the Range request: for totalSize
                    // 10,000,000 and finishedSize 4,000,000 the reply must be 6,000,000 bytes,
                    // while a full 10,000,000-byte reply sums to 14,000,000 and resets everything.
                    if (finishedSize == 0L || totalSize == 0L) {
                        totalSize = lengthNew;
                    } else {
                        long newTotalSize = finishedSize + lengthNew;
                        if (newTotalSize != totalSize) {//已完成+还需要下载的和总大小不相等，删除重来
                            finishedSize = 0L;
                            totalSize = 0L;
                            writeConfig();
                            if (tmpFile.exists()) tmpFile.delete();
                            conn.disconnect();
                            reDownload();
                            return;
                        }
                    }
                    // 对文件流进行读取
                    InputStream is = null;
                    RandomAccessFile randomAccessFile = null;
                    try {
                        is = conn.getInputStream();
                    } catch (final IOException e) {
                        e.printStackTrace();
                    }
                    if (is == null) {//获取输入流失败
                        conn.disconnect();
                        reDownload();
                    } else {
                        try {
                            randomAccessFile = new RandomAccessFile(tmpFile, "rw");
                        } catch (final FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Failure to open the temp file is reported as an error at once, without
                        // spending a retry.
                        if (randomAccessFile == null) {//文件打开失败
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            conn.disconnect();
                            mHandler.sendEmptyMessage(3);
                        } else {
                            long length = 0;
                            try {
                                length = randomAccessFile.length();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The .cfg claims more bytes than the temp file holds, so the record
                            // cannot be relied on: counters, .cfg and temp file are cleared before
                            // retrying.
                            if (finishedSize > length) {
                                finishedSize = 0L;
                                totalSize = 0L;
                                writeConfig();
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                conn.disconnect();
                                try {
                                    randomAccessFile.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (tmpFile.exists()) tmpFile.delete();
                                reDownload();
                            } else {
                                // A fresh download announces 0% before any data arrives.
                                if (finishedSize == 0) {
                                    Message msg = new Message();
                                    msg.obj = 0;
                                    msg.what = 4;
                                    mHandler.sendMessage(msg);
                                }
                                int offset = 0;//偏移量
                                byte[] buffer = new byte[8192];//缓冲
                                try {
                                    // Writing starts at the recorded count, so temp-file bytes
                                    // beyond finishedSize are overwritten rather than kept.
                                    randomAccessFile.seek(finishedSize);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                long lastProgress = 0L;
                                boolean failed = false;//读写中断
                                try {
                                    while ((offset = is.read(buffer)) != -1) {
                                        randomAccessFile.write(buffer, 0, offset);
                                        finishedSize += offset;
                                        writeConfig();//更新写到文件里
                                        // Integer division over the full size, e.g. 2,500,000 of
                                        // 10,000,000 bytes gives 25.
                                        int curSize = (int) ((finishedSize * 100) / totalSize);//计算进度
                                        // A message goes out only when the percent is at least two
                                        // above the last one sent: from 0, a value of 1 is skipped
                                        // and 2 is sent, and the next goes out at 4 or more.
                                        if (curSize - 1 > lastProgress) {//进度增加超过1%时发送消息
                                            lastProgress = curSize;
                                            Message msg = new Message();
                                            msg.obj = curSize;
                                            msg.what = 4;
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                } catch (final IOException e) {
                                    e.printStackTrace();
                                    failed = true;
                                } finally {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        randomAccessFile.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // && binds before ||, so this reads failed || (finishedSize !=
                                // totalSize && totalSize >= 0): a broken stream or a byte count
                                // differing from the expected size ends in an error without a
                                // retry.
                                if (failed || finishedSize != totalSize && totalSize >= 0) {
                                    mHandler.sendEmptyMessage(3);
                                } else {
                                    // Only a successful rename produces message 5 with the final
                                    // path; mHandler then removes the .cfg.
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
                            }
                        }
                    }
                }
            } else {//请求失败
                conn.disconnect();
                // HTTP 416 rejects the requested range, so the record is dropped and the next
                // attempt is sent without a Range header.
                if (code == 416) {//请求范围无效，清除下载记录
                    File f = new File(savePath, fileName + CFG);
                    if (f.exists()) f.delete();
                    totalSize = 0L;
                    finishedSize = 0L;
                }
                reDownload();
            }
        }).start();
    }

    /**
     * 下载出错重连
     */
    private void reDownload() {
        // Waits 500 ms on the calling worker thread, then restarts the flow while the retry budget
        // lasts; once it reaches zero, message 3 reports failure.
        try {
            Thread.sleep(500);
        } catch (final InterruptedException e) {
            e.printStackTrace();
        }
        if (continueCount > 0) {
            --continueCount;
            startDownloadApp();
        } else {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * 获取连接
     */
    private HttpURLConnection getHttpURLConnection() {
        // Returns null when building the URL or opening the connection throws; otherwise the
        // configured connection is returned, and it first connects when the caller asks for the
        // response code.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(downloadurl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            // Resumes from the first missing byte, e.g. finishedSize 4,000,000 sends
            // bytes=4000000- to ask for the rest of the file.
            if (finishedSize > 0) {//设置断点续传
                conn.setRequestProperty("RANGE", "bytes=" + finishedSize + "-");
            }
            conn.setRequestProperty("User-Agent", "AnyDownloader");
            conn.setReadTimeout(30 * 1000);
            conn.setUseCaches(false);
        } catch (final IOException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * Callbacks arrive through mHandler: progress with a percent, onDownloaded before any install
     * starts, onError for failures or a rejected package.
     */
    public interface UpdateDownloadListener {
        void progress(int progress);

        void onDownloaded();

        void onError();
    }

}
