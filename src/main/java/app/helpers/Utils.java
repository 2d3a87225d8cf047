/*
 * Static helpers for string building, logging, size arithmetic, single-entry maps, field
 * descriptor building and closing resources. Each method stands alone and shares no state with the
 * others. Most are thin wrappers that combine their arguments in a fixed order, so the argument
 * order shapes the result. The class is abstract and declares FutureResolver, but it defines no
 * instance methods.
 */
package app.helpers;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.CodedOutputStream;

import visionshared.VisionFieldTag;
import visionshared.VisionTagMode;

import mediautil.ValueChecks;

import cameraimpl.ConfigOption;
import cameraimpl.ConfigList;
import cameraimpl.ConfigValue;
import cameraimpl.ConfigKey;
import cameraimpl.ConfigEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class Utils implements futures.FutureResolver {
    /**
     * Returns with no action for null; any non-null argument triggers Checks.onUnexpected.
     */
    public static void notifyIfPresent(Object arg) {
        if (arg == null) {
            return;
        }

        captions.Checks.onUnexpected();
    }

    public static void logWithPrefix(String tag, int level, String message) {
        // Tag and level are joined into the second argument, so tag "Cam" and level 3 give "Cam3",
        // while message is passed first.
        mediautil.LogHelper.log(message, new StringBuilder(tag).append(level).toString());
    }

    public static void logConcat(String tag, String prefix, String message) {
        mediautil.LogHelper.log(message, new StringBuilder(tag).append(prefix).toString());
    }

    /**
     * The map is copied before wrapping, so later changes to the passed map do not show through
     * the returned view.
     */
    public static Map unmodifiableCopy(HashMap map) {
        return Collections.unmodifiableMap(new HashMap(map));
    }

    public static int computeSize(int value, int offset, int scale) {
        // Adds the unsigned varint byte length of value to the other two numbers: value 300 needs
        // 2 bytes, so offset 1 and scale 3 give 6, and any negative value counts as 5 bytes.
        return CodedOutputStream.computeUInt32SizeNoTag(value) + offset + scale;
    }

    public static int computeTotalSize(int value, int offset, int scaleA, int scaleB) {
        // Same as computeSize, with two addends after the varint length.
        return CodedOutputStream.computeUInt32SizeNoTag(value) + offset + scaleA + scaleB;
    }

    public static int scaleAndClamp(int base, int scale, int divisor, int offset, int minimum) {
        // Integer division truncates before the offset is added and the minimum applied: base 10,
        // scale 3, divisor 4, offset 1 and minimum 5 give 30/4=7, plus 1 is 8, and max(8,5) is 8.
        // A zero divisor throws ArithmeticException.
        return Math.max(base * scale / divisor + offset, minimum);
    }

    public static int hashMultiply(String str, int base, int multiplier) {
        // The sum and the product wrap on int overflow.
        return (str.hashCode() + base) * multiplier;
    }

    public static ConfigList addToList(ArrayList list, ConfigList item) {
        // Appends the given item and returns a new, separate ConfigList rather than the one added.
        list.add(item);
        return new ConfigList();
    }

    public static String formatPair(int a, int b, String first, String second) {
        return new StringBuilder(first).append(a).append(second).append(b).toString();
    }

    public static String concatWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static String concatWithTwoInts(String prefix, int a, String separator, int b, String suffix) {
        return new StringBuilder(prefix).append(a).append(separator).append(b).append(suffix).toString();
    }

    public static String concatStrings3(String a, String b, String c) {
        return a + b + c;
    }

    public static String concatStrings5(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e).toString();
    }

    /**
     * Mutates the caller's builder and returns its whole contents, not only the appended part.
     */
    public static String appendIntAndString(StringBuilder sb, int number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLongAndString(StringBuilder sb, long number, String suffix) {
        sb.append(number);
        sb.append(suffix);
        return sb.toString();
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWithLong(String prefix, long value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    public static StringBuilder newBuilderFromStrings(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    public static HashMap newClassMap(Class cls, barcodeshared.FieldTag value) {
        // Each map helper returns a new mutable HashMap holding exactly one entry.
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static HashMap newClassMapWithVisionTag(Class cls, VisionFieldTag value) {
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static HashMap newClassMapWithEntry(Class cls, encoders.EncoderEntry value) {
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static schema.FieldSpec scheduleWithSource(int tag, barcodeshared.TagMode mode, descriptors.DescriptorBuilder builder) {
        // Tags the builder with a field tag made from tag and mode, then builds the spec.
        builder.withProperty(new barcodeshared.FieldTag(tag, mode));
        return builder.build();
    }

    public static schema.FieldSpec scheduleWithVisionMode(int tag, VisionTagMode mode, descriptors.DescriptorBuilder builder) {
        builder.withProperty(new VisionFieldTag(tag, mode));
        return builder.build();
    }

    public static void checkAllPositive(int a, int b, int c, int d, int e) {
        // Runs the same check on each value in argument order.
        ValueChecks.check(a);
        ValueChecks.check(b);
        ValueChecks.check(c);
        ValueChecks.check(d);
        ValueChecks.check(e);
    }

    public static void putTwoEntries(int valueA, HashMap map, String keyA, int valueB, String keyB) {
        // Values are boxed as Integer; if keyA equals keyB, valueB replaces valueA.
        map.put(keyA, valueA);
        map.put(keyB, valueB);
    }

    public static void postMessage(coroutines.MessageSink channel, String message) {
        channel.post(new messages.TextMessage(message));
    }

    public static void addBothEntries(ConfigList list, ConfigEntry keyA, ConfigKey keyB, ConfigValue valueA, ConfigOption valueB) {
        // keyA is added first, then one record built from keyB and the two values.
        list.add(keyA);
        list.add(records.RecordFactory.create(keyB, valueA, valueB));
    }

    public static void closeResource(AutoCloseable closeable) throws Exception {
        if (closeable instanceof AutoCloseable) {
            closeable.close();
        } else {
            if (closeable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) closeable;
                // The common pool is never shut down here.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean terminated = executorService.isTerminated();
                    if (!terminated) {
                        executorService.shutdown();
                        boolean interrupted = false;
                        // Waits in one-day steps until the executor terminates; the first
                        // interrupt triggers shutdownNow and is remembered, and the thread's
                        // interrupt flag is set again once waiting ends.
                        while (!terminated) {
                            try {
                                terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (!interrupted) {
                                    executorService.shutdownNow();
                                    interrupted = true;
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
            } else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
            } else if (closeable instanceof MediaDrm) {
                ((MediaDrm) closeable).release();
            } else {
                // Any other type goes to CloseFailures.unsupported.
                closing.CloseFailures.unsupported();
            }
        }
    }
}
