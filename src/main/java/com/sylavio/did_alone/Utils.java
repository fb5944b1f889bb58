/*
 * Static helpers for preferences, string parsing, URLs, network identity and file management on
 * external storage. Preference methods share one private file named "pref". The file helpers build
 * child paths by plain string concatenation, so directory arguments must end with a separator.
 * Most helpers swallow failures and return a fallback such as "", -1 or an all-zero MAC string
 * instead of throwing.
 */
package com.sylavio.did_alone;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.sylavio.did_alone.main.RunActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public class Utils {

    public static RunActivity _MAIN;

    /**
     * Case-sensitive suffix match on the bare file name, so ".mp4" rejects "clip.MP4", and an
     * empty extension accepts every entry.
     */
    static public class ExtensionFilter implements FilenameFilter {

        private String extension;

        public ExtensionFilter(String extension) {
            this.extension = extension;
        }

        public boolean accept(File dir, String name) {
            return (name.endsWith(extension));
        }
    }


    public static void storePref(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the value is stored, so getPref called
        // right after will see it.
        editor.commit();
    }

    public static String getPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        // A missing key and a stored empty string both come back as "".
        String prfVal = prefs.getString(key, "");
        if (prfVal.isEmpty()) {
            return "";
        }
        return prfVal;
    }

    public static String getPref(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                "pref", Context.MODE_PRIVATE);
        String prfVal= prefs.getString(key, "");
        // An empty stored value is treated like an absent one, so it is replaced by defaultValue.
        if (prfVal.isEmpty()) {
            prfVal =  defaultValue;
        }
        return prfVal;
    }

    public static String verify(String check) {
        if (check == null || check.isEmpty()) {
            return "";
        }

        return check;
    }

    public static String verify(String check, String defaultValue) {
        if (check == null || check.isEmpty()) {
            return defaultValue;
        }

        return check;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static void startExtMediaScan(Context context) {

        // From API 19 the external storage root is sent as a single scan-file request; older
        // releases get a media-mounted broadcast for the same root.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE );
            intent.setData( Uri.parse( "file://" + Environment.getExternalStorageDirectory() ) );
            context.sendBroadcast( intent );
        } else {
            context.sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse( "file://" + Environment.getExternalStorageDirectory() ) ) );
        }
    }

    public static int parseInt(String data) {
        if (data == null) {
            // -1 doubles as the failure value, so a caller cannot tell the input "-1" from null or
            // non-numeric text.
            return -1;
        }
        try {
            return Integer.parseInt(data);
        } catch (Exception err) {
            return -1;
        }
    }

    public static long parseLong(String data) {
        try {
            // A null input throws NumberFormatException here and is caught, so it also yields -1.
            return Long.parseLong(data);
        } catch (Exception err) {
            return -1;
        }
    }

    public static String getBaseUrl(String url) {

        String getUrl = "";

        try {

            // A malformed URL throws and the catch returns "".
            URL _url = new URL(url);

            String protocol = _url.getProtocol();
            String host = _url.getHost();
            int port = _url.getPort();

            String url_parse = "";
            url_parse += protocol + "://" + host;

            if (port == -1) {
                url_parse += "";
            } else {
                url_parse += ":" + port;
            }

            getUrl = url_parse;

        } catch (Exception err) {
            getUrl = "";
            err.printStackTrace();
        }
        return getUrl;
    }

    public static String getMacAddress(Context context) {

        String macAddr = "00:00:00:00:00:00";

        final WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        if (manager == null) {
            return macAddr;
        }

        final WifiInfo wifiInfo = manager.getConnectionInfo();

        if (wifiInfo == null) {
            return macAddr;
        }

        // The all-zero string is returned when the service, the connection info or the reported
        // address is missing.
        macAddr = Utils.verify(wifiInfo.getMacAddress(), "00:00:00:00:00:00");

        return macAddr;
    }

    public static boolean isFileLengthIdentical(String FilePath, long FileLength) {
        File file = new File(FilePath);
        return file.exists() && file.length() == FileLength;
    }

    public static String getLastToken(String str, String delimiter) {

        String ret = "";

        try {

            str = verify(str);

            // The delimiter is a regular expression, so characters like "." or "|" must be
            // escaped; "a/b/c" split on "/" gives "c".
            String[] strs = str.split(delimiter);

            if (strs.length == 0) {
                // Input consisting only of delimiters, such as "//", splits to an empty array;
                // indexing it throws and the catch returns "".
                ret = strs[0];
            } else {
                ret = strs[strs.length - 1];
            }
        } catch (Exception err) {
            ret = "";
        }

        return ret;
    }

    public static String getDirectoryPath(String directory_path) {

        String path = directory_path;

        try {

            File directory = new File(path);

            if (!directory.exists()) {
                // mkdir creates only the last level and its result is ignored, so the path is
                // returned unchanged whether or not the directory now exists.
                directory.mkdir();
            }

        } catch (Exception err) {
            err.printStackTrace();
        }

        return path;
    }

    public static String getMACAddress(String interfaceName) {
        String strMacAddr = "00:00:00:00:00:00";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // With a null name the first enumerated interface is used; otherwise names are
                // matched ignoring case.
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                byte[] mac = intf.getHardwareAddress();
                // A matching interface without a hardware address yields "", unlike the all-zero
                // string returned when nothing matches or enumeration fails.
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        return strMacAddr;
    }

    public static String getIPAddress(boolean useIPv4) {
        String sAddr = "";

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr_1 = addr.getHostAddress();
                        // IPv4 is recognised by the absence of ':' in the textual address; the
                        // first non-loopback address of the requested family wins.
                        boolean isIPv4 = sAddr_1.indexOf(':')<0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr_1;
                            }
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr_1.indexOf('%'); // drop IPv6 zone suffix
                                // For example "fe80::1%wlan0" is returned as "FE80::1".
                                return delim<0 ? sAddr_1.toUpperCase() : sAddr_1.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) { }
        return sAddr;
    }

    public static void deleteFiles(String path, String extension) {

        File mFile = new File(path);

        ExtensionFilter filter = new ExtensionFilter(extension);

        String[] list = mFile.list(filter);

        // list returns null when path is not a readable directory.
        if (list == null)
            return;

        if (list.length == 0)
            return;

        boolean deleted;

        for (int i = 0; i < list.length; i++) {

            // Names are appended directly to path, so "/data/dir/" works but "/data/dir" would
            // target "/data/dira.tmp".
            File file = new File(path + list[i]);

            deleted = file.delete();

            System.out.print(file);
            System.out.println("  deleted " + deleted);
        }
    }

    public static void deleteOtherFiles(String path, List<String> fileNames) {

        File mFile = new File(path);

        String[] list = mFile.list();

        if (list == null)
            return;

        if (list.length == 0)
            return;

        boolean deleted;

        for (int i = 0; i < list.length; i++) {

            boolean notExists = true;

            for (String fileName : fileNames) {
                // Only the directory entry is lowercased, so the keep list must already be
                // lowercase: "A.MP4" on disk is kept when the list holds "a.mp4".
                if (fileName.equals(list[i].toLowerCase())) {
                    notExists = false;
                    break;
                }
            }

            if (!notExists) continue;

            File file = new File(path + list[i]);

            // File.delete removes only files and empty directories; the result is printed but not
            // acted on.
            deleted = file.delete();

            System.out.print(file);
            System.out.println("  deleted " + deleted);
        }
    }

    public static boolean externalMemoryAvailable() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static String formatSize(long size) {

        String suffix = null;

        // Each step divides by 1024 with truncation, so 1536 bytes gives "1KB". Bytes and
        // kilobytes stay below four digits, so commas appear only for megabytes.
        if (size >= 1024) {
            suffix = "KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "MB";
                size /= 1024;
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));

        int commaOffset = resultBuffer.length() - 3;
        // Commas are inserted right to left every three digits: 5368709120 bytes becomes 5120 MB,
        // printed as "5,120MB".
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null)
            resultBuffer.append(suffix);
        return resultBuffer.toString();
    }

    // If targetLocation does not exist, it will be created.
    public static void copyDirectory(File sourceLocation, File targetLocation)
            throws IOException {

        // Recursion copies a directory tree, but only children whose names contain a listed media
        // extension in all-lower or all-upper case are followed. "a.JPG" is copied, "a.Jpg" is
        // not, and a subdirectory is followed only if its name contains such a substring.
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }

            String[] children = sourceLocation.list();
            for (int i = 0; i < children.length; i++) {
                if (children[i].contains(".mp4") || children[i].contains(".jpeg") || children[i].contains(".jpg") || children[i].contains(".png") || children[i].contains(".bmp") || children[i].contains(".gif") ||
                        children[i].contains(".MP4") || children[i].contains(".JPEG") || children[i].contains(".JPG") || children[i].contains(".PNG") || children[i].contains(".BMP") || children[i].contains(".GIF")) {
                    copyDirectory(new File(sourceLocation, children[i]), new File(targetLocation, children[i]));
                    Log.d("~~~~~~~~TAG~~~~~~~~", "USB COPY : " + children[i]);
                }

            }
        } else {
            // A non-directory source is copied as a single file, which ends the recursion.
            copyFile(sourceLocation, targetLocation);
        }
    }

    public static void copyFile(File sourceLocation, File targetLocation) throws FileNotFoundException, IOException {

        // try-with-resources closes both streams even when a read or write throws, and
        // FileOutputStream replaces any existing target content.
        try (InputStream in = new FileInputStream(sourceLocation);
             OutputStream out = new FileOutputStream(targetLocation)) {

            // Copy the bits from instream to outstream
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop; each chunk of up to 1024
            // bytes is written as read.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    public static void deleteDirectory(File file) {

        if (file.exists()) {
            // file must be a directory: listFiles returns null otherwise and the loop would throw.
            // Only direct entries are deleted, and the directory itself is kept.
            File[] files = file.listFiles();

            for (int i = 0; i < files.length; i++) {

                // Entries whose names contain either image marker, in lower or upper case, are
                // kept.
                if (!files[i].getName().contains("store_image") && !files[i].getName().contains("STORE_IMAGE") && !files[i].getName().contains("call_image") && !files[i].getName().contains("CALL_IMAGE")) {

                    files[i].delete();
                }
            }
        }
    }

}
