/*
 * Converts between several data forms, all through static methods with no shared mutable state:
 * bytes and hex text, ints and longs and their big-endian byte arrays, streams and strings, and
 * "yyyy-MM-dd HH:mm:ss" date strings and 8-byte UTC millisecond timestamps. The date methods are
 * built on the other helpers. stringDateToBytes parses in UTC, formats and reparses through
 * formatDateToString, then packs the instant with longToBytes. byteDateUtcToString undoes it with
 * bytesToLong.
 */
package com.ixriRen.nfc.misc;

import android.net.ParseException;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ixriRenConvert {

    /**
     * Shared pattern for both date directions, always applied in UTC by the byte-timestamp
     * methods.
     */
    private static String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Emits two uppercase hex digits per byte, e.g. {0x0A, (byte)0xFF} gives "0AFF"; a null or
     * empty array returns null rather than an empty string.
     */
    public static String bytesToHexString(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();

        if (bytes!=null && bytes.length>0)
        {
            char[] buffer = new char[2];

            for (int i=0;i<bytes.length;i++)
            {
                // The byte is widened with sign extension before >>>, so the mask keeps only the
                // high nibble: (byte)0xFF becomes 0xFFFFFFFF, shifted and masked to 0xF.
                buffer[0] = Character.forDigit((bytes[i]>>>4) & 0x0F, 16);
                buffer[1] = Character.forDigit(bytes[i] & 0x0F, 16);
                sb.append(buffer);
            }

            // Character.forDigit produces lowercase letters, so the result is uppercased once at
            // the end.
            return sb.toString().toUpperCase();
        }
        else
        {
            return null;
        }
    }

    /**
     * Reads two hex characters per byte, e.g. "0AFF" gives {0x0A, (byte)0xFF}. An odd length is
     * padded with a trailing 0 so the pair loop never reads past the end.
     */
    public static byte[] hexStringToByteArray(String hexString)
    {
        // A null string throws here; an empty one gives an empty array.
        int i = hexString.length();
        if (i % 2 != 0)
        {
            hexString += "0";
            ++i;
        }
        byte[] bytes = new byte[i / 2];
        for (int j = 0; j < i; j += 2)
            bytes[(j / 2)] = (byte)((Character.digit(hexString.charAt(j), 16) << 4) + Character.digit(hexString.charAt(j + 1), 16));
        return bytes;
    }

    /**
     * Lowercase counterpart of bytesToHexString, e.g. {0x0A, (byte)0xFF} gives "0aff"; an empty
     * array returns "" and a null one throws.
     */
    public static String byteArrayToHexString(byte[] bytes)
    {
        int i = bytes.length;
        String hexString = "";
        for (int j = 0; j < i; j++) {
            // Shift binds tighter than &, so this is 0xF & (b >> 4), and the mask drops the
            // sign-extended bits.
            hexString = hexString + Integer.toHexString(0xF & bytes[j] >> 4);
            hexString = hexString + Integer.toHexString(0xF & bytes[j]);
        }
        return hexString;
    }

    /**
     * Reads only while available() reports buffered bytes, so it stops at the first 0 rather than
     * at end of stream. Each byte becomes one char unchanged, so multi-byte UTF-8 sequences are
     * not decoded.
     */
    public static String bufferedInputStreamToString(BufferedInputStream bis) throws IOException
    {
        StringBuilder sb = new StringBuilder();

        while (bis.available()>0)
        {
            char c = (char)bis.read();
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Decodes the whole stream as UTF-8 in 1024-char chunks until read returns -1; null input
     * gives "".
     */
    public static String convertStreamToString(InputStream is) throws IOException
    {
        if (is != null) {
            Writer writer = new StringWriter();

            char[] buffer = new char[1024];
            try {
                Reader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The stream is closed here on both success and failure, so it is owned by this
                // method once passed in.
                is.close();
            }
            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * Big-endian, most significant byte first, e.g. 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] intToByteArray(int value) {
        return new byte[] { (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value };
    }

    public static int byteArrayToInt(byte[] b)
    {
        // Inverse of intToByteArray over the first four bytes; each & 0xFF stops a negative byte
        // from setting the upper bits.
        return b[3] & 0xFF | (b[2] & 0xFF) << 8 | (b[1] & 0xFF) << 16 | (b[0] & 0xFF) << 24;
    }

    /**
     * Returns the instant as 8 big-endian bytes of epoch milliseconds, e.g. "1970-01-01 00:00:01"
     * gives 1000 ms, so {0,0,0,0,0,0,0x03,(byte)0xE8}. Unparseable text returns null after
     * printing the stack trace.
     */
    public static byte[] stringDateToBytes(String date){

        try {
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date myDate = formatter.parse(date);

            // The parsed date is formatted back in UTC and parsed again, and the second parse is
            // the value that is packed.
            String sdate = formatDateToString(myDate, TIME_FORMAT, "UTC");

            SimpleDateFormat formatter2 = new SimpleDateFormat(TIME_FORMAT);
            formatter2.setTimeZone(TimeZone.getTimeZone("UTC"));
            java.util.Date date1 = formatter2.parse(sdate);

            return longToBytes(date1.getTime());

        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Expects at least 8 bytes laid out as longToBytes writes them, and formats that millisecond
     * instant in UTC.
     */
    public static String byteDateUtcToString(byte[] timeBytes)
    {
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT);
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));

        return formatter.format(new Date(bytesToLong(timeBytes)));
    }

    public static byte[] longToBytes(long x) {
        // big-endian: most significant byte first
        byte[] result = new byte[8];
        // Fills from the last index, so the low byte lands in result[7]: for 1000, result[7] =
        // 0xE8, then result[6] = 0x03.
        for (int i = 7; i >= 0; i--) {
            result[i] = (byte)(x & 0xFF);
            x >>= 8;
        }
        return result;
    }

    public static long bytesToLong(byte[] bytes) {
        long result = 0;
        // Reads exactly the first eight bytes, each shift making room for the next; the mask keeps
        // negative bytes from overwriting higher bits.
        for (int i = 0; i < 8; i++) {
            result <<= 8;
            result |= (bytes[i] & 0xFF);
        }
        return result;

    }

    public static String formatDateToString(final Date date, String format, String timezone) {

        // A null date gives null instead of throwing.
        if (date == null) return null;

        final SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // A null or blank zone falls back to the device's current default zone ID.
        final TimeZone timeZone  = TimeZone.getTimeZone(null==timezone || "".equalsIgnoreCase(timezone.trim()) ? Calendar.getInstance().getTimeZone().getID() : timezone);

        dateFormat.setTimeZone(timeZone);
        return dateFormat.format(date);
    }
}
