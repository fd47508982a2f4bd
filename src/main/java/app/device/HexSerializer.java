/*
 * Turns Serializable objects into strings and back, using Java serialization and a letter encoding
 * in which each byte becomes two characters. serialize maps null to an empty string and
 * deserialize maps null or empty back to null; errors from either are rethrown through
 * ExceptionFactory.create with a prefixed message.
 */
package app.device;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class HexSerializer {
    // Each nibble is stored as one letter from 'a' to 'p'.
    public static byte[] hexToBytes(String hexString) {
        // Expects an even length; with an odd length charAt(i + 1) throws. Example: "dm" gives (3
        // << 4) + 12 = 0x3C.
        byte[] bytesResult = new byte[hexString.length() / 2];

        for(int i = 0; i < hexString.length(); i += 2) {
            bytesResult[i / 2] = (byte)(hexString.charAt(i) - 'a' << 4);
            bytesResult[i / 2] += (byte)(hexString.charAt(i + 1) - 'a');
        }

        return bytesResult;
    }

    public static Object deserialize(String hexString) throws IOException {
        if (hexString != null && hexString.length() != 0) {
            try {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(hexToBytes(hexString));
                ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                return objectStream.readObject();
            } catch (Exception e) {
                throw ExceptionFactory.create("Deserialization error: " + e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

    public static String bytesToHex(byte[] bytesData){
        StringBuffer sb = new StringBuffer();

        for(int i = 0; i < bytesData.length; ++i) {
            // Masking with 15 drops the sign extension of >> 4, so the byte -1 becomes "pp".
            sb.append((char)((bytesData[i] >> 4 & 15) + 'a'));
            sb.append((char)((bytesData[i] & 15) + 'a'));
        }

        return sb.toString();
    }

    public static String serialize(Serializable seriData) throws IOException {
        if (seriData == null) {
            // An empty result is what deserialize reads back as null.
            return "";
        } else {
            try {
                ByteArrayOutputStream bo = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(bo);
                oos.writeObject(seriData);
                oos.close();
                return bytesToHex(bo.toByteArray());
            } catch (Exception e) {
                throw ExceptionFactory.create("Serialization error: " + e.getMessage(), e);
            }
        }
    }
}
