/*
 * Static helpers with no shared mutable state, grouped into several areas: content and file I/O,
 * null and hash utilities, RGB colour arithmetic, playback-related strings and buffer presets, and
 * a compact open-addressing hash table. In that table, allocateHashArray chooses the smallest
 * array type for the bucket heads. readPackedEntry and writePackedEntry hide that choice.
 * removeCompactEntry walks and unlinks bucket chains using hashOf and smearHash.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public abstract class CompatUtils {
   public static final int[] EMPTY_INTS = new int[0];
   public static final Object[] EMPTY_OBJECTS = new Object[0];
   public static final String[] CERTIFICATE_HASHES = new String[]{"965f2fe76751704ace4b0b4664f5927c11c6d6b0db9f1f5ca9de1fdd0b06be99"};

   public static MappedByteBuffer mapUriReadOnly(Context context, Uri uri) {
      ContentResolver resolver = context.getContentResolver();
      // Both the descriptor and the input stream are closed on exit, but the returned mapping
      // stays usable because a Java file mapping does not depend on its channel remaining open.
      try (ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null)) {
         if (descriptor == null) {
            return null;
         }

         try (FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
            FileChannel channel = stream.getChannel();
            long size = channel.size();
            // Maps the whole file from offset zero in read-only mode; any IOException while
            // opening or mapping yields null instead of propagating.
            return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size);
         }
      } catch (IOException e) {
         return null;
      }
   }

   /**
    * Returns first when it is non-null, otherwise second, and throws NullPointerException only
    * when both are null.
    */
   public static Object firstNonNull(Object first, Object second) {
      Object result = first;
      if (first == null) {
         if (second != null) {
            result = second;
         } else {
            throw new NullPointerException("Both parameters are null");
         }
      }

      return result;
   }

   public static int hashOf(Object value) {
      int hash;
      if (value == null) {
         hash = 0;
      } else {
         hash = value.hashCode();
      }

      // Null is treated as hash 0, which smears to 0, so null keys land in bucket 0.
      return smearHash(hash);
   }

   /**
    * Multiplies, rotates left by 15 and multiplies again, so that the low bits, which are later
    * taken with a mask to pick a bucket, also depend on the high bits of the original hash.
    */
   public static int smearHash(int hash) {
      int mixed = hash * -862048943;
      return Integer.rotateLeft(mixed, 15) * 461845907;
   }

   /**
    * Computes the per-channel integer mean of RGB colours and drops alpha. For 0xFF0000 and
    * 0x0000FF, red and blue each average 255/2 = 127, giving 0x7F007F. An empty array yields 0.
    */
   public static int averageColor(int[] colors) {
      int count = colors.length;
      int result = 0;
      if (count != 0) {
         long red = 0L;
         long green = 0L;
         long blue = 0L;

         for(int index = 0; index < count; ++index) {
            int color = colors[index];
            red += color >> 16 & 255;
            green += color >> 8 & 255;
            blue += color & 255;
         }

         // Sums are kept in longs, so large arrays cannot overflow before the division.
         long total = count;
         result = (int)(red / total) << 16 | (int)(green / total) << 8 | (int)(blue / total);
      }

      return result;
   }

   /**
    * Mixes each RGB channel as 45% overlay and 55% base, rounding to nearest and leaving the alpha
    * bits zero; base 0x000000 with overlay 0xFFFFFF gives round(114.75) = 115 per channel, i.e.
    * 0x737373.
    */
   public static int blendColors(int base, int overlay) {
      int red = Math.round((overlay >> 16 & 255) * 0.45F + (base >> 16 & 255) * 0.55F);
      int green = Math.round((overlay >> 8 & 255) * 0.45F + (base >> 8 & 255) * 0.55F);
      return Math.round((overlay & 255) * 0.45F + (base & 255) * 0.55F) | (red << 16 | green << 8);
   }

   /**
    * Swaps an HLS playlist URL and a transport-segment URL. Only the part after the last '/'
    * decides the direction, and only that part is rewritten, so ".../a/b.m3u8" becomes ".../a/b.ts"
    * and the reverse also holds. A null URL, or one with neither extension, yields null.
    */
   public static String toggleSegmentExtension(String url) {
      String result = null;
      if (url != null) {
         String lastSegment;
         toPlaylist: {
            int slash = url.lastIndexOf(47);
            if (slash >= 0) {
               lastSegment = url.substring(slash);
            } else {
               lastSegment = url;
            }

            // The .m3u8 test runs first, so a segment containing both extensions is always turned
            // into .ts.
            if (lastSegment.contains(".m3u8")) {
               result = url.substring(0, url.length() - lastSegment.length()) + lastSegment.replaceFirst("\\.m3u8", ".ts");
            } else if (lastSegment.contains(".ts")) {
               break toPlaylist;
            }

            return result;
         }

         result = url.substring(0, url.length() - lastSegment.length()) + lastSegment.replaceFirst("\\.ts", ".m3u8");
      }

      return result;
   }

   /**
    * Builds an Italian subtitle for an upcoming live event: the trimmed title (or a generic
    * fallback), then " · " and a countdown, then a fixed call to action.
    */
   public static String liveEventSubtitle(String title, long startMs, long nowMs) {
      String name;
      if (title == null) {
         name = "";
      } else {
         name = title.trim();
      }

      // Rounds the time remaining to whole minutes and clamps past events to zero. For example, 20
      // s ahead rounds to 0 ("starting now"), 30 s rounds to 1 (singular "minuto"), and 90 s
      // rounds to 2 ("minuti").
      long minutes = Math.max(0L, Math.round((double)(startMs - nowMs) / 60000.0D));
      boolean startingNow;
      if (minutes <= 0L) {
         startingNow = true;
      } else {
         startingNow = false;
      }

      String status;
      if (startingNow) {
         status = "sta iniziando ora";
      } else {
         String unit;
         if (minutes == 1L) {
            unit = " minuto";
         } else {
            unit = " minuti";
         }

         StringBuilder statusBuilder = new StringBuilder("inizia tra ");
         statusBuilder.append(minutes);
         statusBuilder.append(unit);
         status = statusBuilder.toString();
      }

      if (name.isEmpty()) {
         name = "Evento live";
      }

      StringBuilder builder = new StringBuilder(name);
      builder.append(" · ");
      builder.append(status);
      builder.append(". Tocca Guarda ora per aprire il canale.");
      return builder.toString();
   }

   /**
    * Maps any value other than "veloce" or "stabile", null included, to "bilanciato", so callers
    * always get one of three known presets.
    */
   public static String normalizeBufferProfile(String profile) {
      String result = profile;
      if (!"veloce".equals(profile)) {
         result = profile;
         if (!"stabile".equals(profile)) {
            result = "bilanciato";
         }
      }

      return result;
   }

   /**
    * Returns "cinema_live" for the live section and "cinema_vod" for anything else, including
    * null.
    */
   public static String cinemaCacheKey(String section) {
      String suffix;
      if ("live".equals(section)) {
         suffix = "live";
      } else {
         suffix = "vod";
      }

      return "cinema_".concat(suffix);
   }

   /**
    * Picks one of three preset groups of four ints by normalized quality; the extended flag
    * selects the larger set within each group. An unknown quality falls back to the "bilanciato"
    * values.
    */
   public static int[] bufferPolicy(boolean extended, String quality) {
      quality = normalizeBufferProfile(quality);
      if (quality.equals("stabile")) {
         return extended ? new int[]{35000, 90000, 5000, 8000} : new int[]{30000, 90000, 4000, 8000};
      }

      if (quality.equals("veloce")) {
         return extended ? new int[]{10000, 30000, 1500, 3000} : new int[]{8000, 25000, 1000, 2000};
      }

      return extended ? new int[]{20000, 60000, 2500, 5000} : new int[]{15000, 50000, 1500, 3000};
   }

   /**
    * Joins the non-empty parts with " · " in this order: "HTTP <code>" for positive codes, then
    * the message, then the sanitized details. For example, ("Not Found", "", 404) gives "HTTP 404
    * · Not Found". Details must be non-null because sanitizeErrorText calls replaceAll on them.
    */
   public static String errorSummary(String message, String details, int statusCode) {
      StringBuilder builder = new StringBuilder();
      if (statusCode > 0) {
         builder.append("HTTP ").append(statusCode);
      }

      if (message != null && !message.isEmpty()) {
         if (builder.length() > 0) {
            builder.append(" · ");
         }

         builder.append(message);
      }

      String sanitized = sanitizeErrorText(details);
      if (!sanitized.isEmpty()) {
         if (builder.length() > 0) {
            builder.append(" · ");
         }

         builder.append(sanitized);
      }

      String summary = builder.toString();
      if (builder.length() == 0) {
         // The fallback is used only when all three parts were empty or absent.
         summary = "errore sconosciuto";
      }

      return summary;
   }

   public static String sanitizeErrorText(String text) {
      // Replaces every http or https URL, up to the next whitespace, with "[url]", then trims.
      // Results longer than 300 characters are cut to 300 and followed by an ellipsis.
      String cleaned = text.replaceAll("https?://\\S+", "[url]").trim();
      String result;
      if (cleaned.length() > 300) {
         result = cleaned.substring(0, 300).concat("…");
      } else {
         result = cleaned;
      }

      return result;
   }

   /**
    * Binary search over the first size elements, which must be sorted ascending. It returns the
    * index of a match, or the bitwise complement of the insertion point: for {10, 20, 30}, target
    * 25 ends with low = 2 and returns -3.
    */
   public static int searchSorted(long[] values, int size, long target) {
      int low = 0;
      int high = size - 1;

      while(low <= high) {
         // The unsigned shift halves the sum correctly even when low + high exceeds
         // Integer.MAX_VALUE.
         int middle = low + high >>> 1;
         long value = values[middle];
         if (value < target) {
            low = middle + 1;
         } else {
            if (value <= target) {
               return middle;
            }

            high = middle - 1;
         }
      }

      return ~low;
   }

   public static String toHexString(byte[] bytes) {
      StringBuilder builder = new StringBuilder(bytes.length << 1);
      int length = bytes.length;

      for(int index = 0; index < length; ++index) {
         // The %02x format prints a byte as its unsigned two-digit lowercase value, so -1 becomes
         // "ff" and the output is always twice the input length.
         builder.append(String.format("%02x", bytes[index]));
      }

      return builder.toString();
   }

   /**
    * Overwrites the file with everything remaining in the input, copying 1 KB at a time. It
    * returns false on any IOException. The input stream is left open for the caller to close.
    */
   public static boolean writeStreamToFile(File file, InputStream input) {
      // Disk writes are temporarily allowed under StrictMode, and the finally block restores the
      // previous policy even when copying fails.
      StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskWrites();
      FileOutputStream output = null;
      try {
         output = new FileOutputStream(file, false);
         byte[] buffer = new byte[1024];

         while(true) {
            int read = input.read(buffer);
            if (read == -1) {
               break;
            }

            output.write(buffer, 0, read);
         }

         return true;
      } catch (IOException e) {
         Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.getMessage());
         return false;
      } finally {
         if (output != null) {
            try {
               output.close();
            } catch (IOException ignored) {
            }
         }

         StrictMode.setThreadPolicy(policy);
      }
   }

   /**
    * Sets this class's loader and forces the bundle to unparcel by calling isEmpty. If the
    * contents cannot be read, it returns null instead of the bundle.
    */
   public static Bundle safeBundleUnparcel(final Bundle bundle) {
      bundle.setClassLoader(CompatUtils.class.getClassLoader());

      try {
         bundle.isEmpty();
      } catch (BadParcelableException e) {
         Log.e("MediaSessionCompat", "Could not unparcel the data.");
         return null;
      }

      return bundle;
   }

   /**
    * Reads slot index from a bucket-head table created by allocateHashArray. Byte and short
    * entries are masked so that they come back as unsigned values, e.g. a stored byte 0xFF reads
    * as 255 rather than -1.
    */
   public static int readPackedEntry(Object table, int index) {
      int value;
      if (table instanceof byte[]) {
         value = ((byte[])table)[index] & 255;
      } else if (table instanceof short[]) {
         value = ((short[])table)[index] & '\uffff';
      } else {
         value = ((int[])table)[index];
      }

      return value;
   }

   /**
    * Counterpart of readPackedEntry. The value is narrowed to the table's element type, so it must
    * fit that type's unsigned range.
    */
   public static void writePackedEntry(int index, int value, Object table) {
      if (table instanceof byte[]) {
         ((byte[])table)[index] = (byte)value;
      } else if (table instanceof short[]) {
         ((short[])table)[index] = (short)value;
      } else {
         ((int[])table)[index] = value;
      }

   }

   /**
    * Tries up to 100 names in the cache directory, each built from a prefix of ".font", the
    * process id and the thread id plus the attempt number. It returns the first file it manages to
    * create, or null when there is no cache directory or every attempt fails.
    */
   public static File createTempFontFile(Context context) {
      File cacheDir = context.getCacheDir();
      if (cacheDir != null) {
         StringBuilder builder = new StringBuilder(".font");
         builder.append(android.os.Process.myPid()).append("-").append(android.os.Process.myTid()).append("-");
         String prefix = builder.toString();

         for(int attempt = 0; attempt < 100; ++attempt) {
            File file = new File(cacheDir, LogHelper.concatWithInt(attempt, prefix));

            try {
               if (file.createNewFile()) {
                  return file;
               }
            } catch (IOException ignored) {
            }
         }
      }

      return null;
   }

   /**
    * Closes the resource stream it opened itself, because writeStreamToFile leaves its input open;
    * the return value is the copy result.
    */
   public static boolean copyRawResourceToFile(File file, Resources resources, int resourceId) {
      InputStream stream = resources.openRawResource(resourceId);

      boolean copied;
      try {
         copied = writeStreamToFile(file, stream);
      } finally {
         if (stream != null) {
            try {
               stream.close();
            } catch (IOException ignored) {
            }
         }

      }

      return copied;
   }

   /**
    * Checks only the first count slots and reports the first null it finds by its index.
    */
   public static void requireNoNulls(Object[] items, int count) {
      for(int index = 0; index < count; ++index) {
         if (items[index] == null) {
            throw new NullPointerException(LogHelper.concatWithInt(index, "at index "));
         }
      }

   }

   /**
    * Consumes the iterator up to the first match, comparing with == for a null target and equals
    * otherwise.
    */
   public static boolean containsInIterator(TransformingIterator iterator, Object target) {
      boolean found;
      if (target == null) {
         while(iterator.hasNext()) {
            if (iterator.next() == null) {
               return true;
            }
         }

         found = false;
      } else {
         while(iterator.hasNext()) {
            if (target.equals(iterator.next())) {
               return true;
            }
         }

         found = false;
      }

      return found;
   }

   /**
    * Accepts only powers of two from 2 to 2^30. It uses byte[] up to 256 slots and short[] up to
    * 65536, int[] otherwise, so small tables cost less memory. Other sizes go to
    * ConverterDispatch.throwIllegalArgument.
    */
   public static Object allocateHashArray(int size) {
      if (size >= 2 && size <= 1073741824 && Integer.highestOneBit(size) == size) {
         Object table;
         if (size <= 256) {
            table = new byte[size];
         } else if (size <= 65536) {
            table = new short[size];
         } else {
            table = new int[size];
         }

         return table;
      } else {
         ConverterDispatch.throwIllegalArgument(LogHelper.concatWithInt(size, "must be power of 2 between 2^1 and 2^30: "));
         return null;
      }
   }

   // Unlinks the matching entry from its bucket chain and returns its index, or -1 if absent.
   public static int removeCompactEntry(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
      // Each entries[i] packs two things: the hash bits outside mask serve as a quick-reject
      // prefix, and the bits inside mask hold the 1-based index of the next entry in the chain,
      // where 0 ends it. The table slot holds the chain's head in the same 1-based form. With mask
      // 7 and hash 0x2B, the bucket is 3 and the prefix is 0x28.
      int hash = hashOf(key);
      int bucket = hash & mask;
      int next = readPackedEntry(table, bucket);
      if (next != 0) {
         int hashPrefixMask = ~mask;
         int hashPrefix = hash & hashPrefixMask;
         int previous = -1;

         while(true) {
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            // When values is null, only keys are compared; otherwise the value must match as well.
            if ((entry & hashPrefixMask) == hashPrefix && ConfigUtils.objectsEqual(key, keys[entryIndex]) && (values == null || ConfigUtils.objectsEqual(value, values[entryIndex]))) {
               int following = entry & mask;
               if (previous == -1) {
                  writePackedEntry(bucket, following, table);
                  return entryIndex;
               }

               // Splices the predecessor past the removed entry by replacing only its link bits
               // and keeping its hash prefix.
               entries[previous] = following & mask | entries[previous] & hashPrefixMask;
               return entryIndex;
            }

            next = entry & mask;
            if (next == 0) {
               break;
            }

            previous = entryIndex;
         }
      }

      return -1;
   }
}
