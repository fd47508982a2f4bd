/*
 * Holds one scanned beacon reading (major, minor, address, signal strength and scan time) and
 * converts between raw advertisement bytes and JSON. parse finds the fixed prefix in the
 * advertisement record, reads major and minor from fixed offsets after it and stamps the reading
 * with the current time. toJson turns a list of readings into a JSON array string. Instances are
 * plain mutable holders, and clone gives an independent field-by-field copy.
 */
package app.bluetooth.util;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Beacon implements Cloneable {

    /**
     * When set by parse, major and minor are 16-bit unsigned values, so they range from 0 to
     * 65535.
     */
    public int major;
    public int minor;
    public String bluetoothAddress;
    /**
     * Signal strength is stored exactly as it was passed to parse.
     */
    public int rssi;
    // 扫描到该设备时的时间戳
    public long time;

    public void setMajor(int major) {
        this.major = major;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }


    public void setMinor(int minor) {
        this.minor = minor;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public static String toJson(List<Beacon> beacons) {
        // A null or empty list yields the literal empty array without building a JSONArray.
        if (beacons == null || beacons.size() == 0) {
            return "[]";
        }

        JSONArray jsonArray = new JSONArray();
        for (Beacon beacon : beacons) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("mac", beacon.getBluetoothAddress());
                jsonObject.put("major", beacon.getMajor());
                jsonObject.put("minor", beacon.getMinor());
                jsonObject.put("rssi", beacon.getRssi());
                // Time is written in whole seconds, so a reading stamped at 5,999 ms is written as
                // 5.
                jsonObject.put("time", beacon.getTime() / 1000);
            } catch (JSONException e) {
                e.printStackTrace();
                // A beacon whose fields can't be put is left out of the array instead of being
                // added half-filled.
                continue;
            }
            jsonArray.put(jsonObject);
        }

        return jsonArray.toString();

    }

    @SuppressLint("NewApi")
    public static Beacon parse(BluetoothDevice device, int rssi, byte[] rawBytes) {
        // Missing input gives null, the same result as a packet that is not recognised.
        if (device == null || rawBytes == null) {
            return null;
        }

        // 查找 iBeacon 广播包数据的特征 格式固定
        int iBeaconStartIndex = 0;
        boolean isIBeacon = false;
        int headIndex = 2;

        // Only start offsets 2 to 5 are tried, and each try needs the bytes at startByte + 2 and
        // startByte + 3 to exist. The first match wins.
        for (int startByte = headIndex; startByte <= 5 && startByte + 3 < rawBytes.length; startByte++) {
            // iBeacon 前缀标记 0x02 0x15
            if ((rawBytes[startByte + 2] & 0xff) == 0x0002 && (rawBytes[startByte + 3] & 0xff) == 0x0015) {
                isIBeacon = true;
                iBeaconStartIndex = startByte;
                break;
            }
        }

        // Major and minor end at offset start + 23, so the record must be longer than that or null
        // is returned. This keeps every index read below in bounds.
        if (!isIBeacon || iBeaconStartIndex + 23 >= rawBytes.length) {
            return null;
        }

        Beacon beacon = new Beacon();

        // Two bytes are combined big-endian after masking off sign extension, so bytes 0x01 and
        // 0x02 give 1 * 256 + 2 = 258.
        int major = (rawBytes[iBeaconStartIndex + 20] & 0xff) * 0x100 + (rawBytes[iBeaconStartIndex + 21] & 0xff);
        int minor = (rawBytes[iBeaconStartIndex + 22] & 0xff) * 0x100 + (rawBytes[iBeaconStartIndex + 23] & 0xff);

        beacon.setMajor(major);
        beacon.setMinor(minor);
        beacon.setRssi(rssi);
        // The address is upper-cased so readings of one device compare equal whatever case the
        // adapter reports.
        beacon.setBluetoothAddress(device.getAddress().toUpperCase());
        beacon.setDeviceName(device.getName());
        beacon.setTime(System.currentTimeMillis());

        return beacon;

    }

    // 设备名不保存
    public void setDeviceName(String deviceName) {
    }

    @Override
    public Object clone() {
        Beacon o = null;
        try {
            // super.clone copies each field. All fields are primitives or an immutable String, so
            // the copy shares nothing mutable with this beacon.
            o = (Beacon) super.clone();
        } catch (CloneNotSupportedException e) {
            // 已实现 Cloneable，不会发生
        }
        return o;
    }

    public int getRssi() {
        return rssi;
    }

    public long getTime() {
        return this.time;
    }

    @Override
    public String toString() {
        return "Beacon [major=" + major + ", minor=" + minor + ", bluetoothAddress=" + bluetoothAddress + ", rssi="
                + rssi + ", time=" + time + "]";
    }

}
