/*
 * Writes a 47-slot FlatBuffers table of numbered int, long, short and boolean fields, along with
 * helpers that build vectors of 4-byte or 2-byte elements. Each add method writes one slot, and a
 * zero or false value is skipped unless the builder forces defaults. Callers build any vectors or
 * other nested objects first, since their offsets must already exist. createProfileRecord then
 * opens the table, writes every slot from 0 through 46 exactly once, and returns the offset that
 * endTable produces.
 */
package app.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

@SuppressWarnings("unused")
public final class ProfileRecord extends Table {
  /**
   * Field slot 0 is a 4-byte int; the numeric suffix of each add method matches the slot it
   * writes.
   */
  public static void addInt0(FlatBufferBuilder builder, int int0) { builder.addInt(0, int0, 0); }
  public static void addInt1(FlatBufferBuilder builder, int int1) { builder.addInt(1, int1, 0); }
  public static void addInt4(FlatBufferBuilder builder, int int4) { builder.addInt(4, int4, 0); }
  public static void addInt5(FlatBufferBuilder builder, int int5) { builder.addInt(5, int5, 0); }
  public static void addInt6(FlatBufferBuilder builder, int int6) { builder.addInt(6, int6, 0); }
  /**
   * Slot 7 is written with addOffset, which stores a reference relative to where it lands. The
   * argument must therefore be an offset returned by an earlier create call on this builder, not a
   * plain number.
   */
  public static void addInt7(FlatBufferBuilder builder, int int7) { builder.addOffset(7, int7, 0); }
  public static void addInt8(FlatBufferBuilder builder, int int8) { builder.addInt(8, int8, 0); }
  public static void addInt11(FlatBufferBuilder builder, int int11) { builder.addInt(11, int11, 0); }
  public static void addInt12(FlatBufferBuilder builder, int int12) { builder.addInt(12, int12, 0); }
  public static void addInt13(FlatBufferBuilder builder, int int13) { builder.addInt(13, int13, 0); }
  public static void addInt14(FlatBufferBuilder builder, int int14) { builder.addInt(14, int14, 0); }
  /**
   * Like slot 7, slot 15 holds an offset to an object that was already built in this builder.
   */
  public static void addInt15(FlatBufferBuilder builder, int int15) { builder.addOffset(15, int15, 0); }
  public static void addInt16(FlatBufferBuilder builder, int int16) { builder.addInt(16, int16, 0); }
  public static void addInt17(FlatBufferBuilder builder, int int17) { builder.addInt(17, int17, 0); }
  public static void addInt19(FlatBufferBuilder builder, int int19) { builder.addInt(19, int19, 0); }
  public static void addInt21(FlatBufferBuilder builder, int int21) { builder.addInt(21, int21, 0); }
  public static void addInt22(FlatBufferBuilder builder, int int22) { builder.addInt(22, int22, 0); }
  public static void addInt23(FlatBufferBuilder builder, int int23) { builder.addInt(23, int23, 0); }
  /**
   * Slot 30 is also written as an offset and needs an already-built object.
   */
  public static void addInt30(FlatBufferBuilder builder, int int30) { builder.addOffset(30, int30, 0); }
  public static void addInt31(FlatBufferBuilder builder, int int31) { builder.addInt(31, int31, 0); }
  public static void addInt32(FlatBufferBuilder builder, int int32) { builder.addInt(32, int32, 0); }
  public static void addInt33(FlatBufferBuilder builder, int int33) { builder.addInt(33, int33, 0); }
  public static void addInt34(FlatBufferBuilder builder, int int34) { builder.addInt(34, int34, 0); }
  public static void addInt35(FlatBufferBuilder builder, int int35) { builder.addInt(35, int35, 0); }
  public static void addInt36(FlatBufferBuilder builder, int int36) { builder.addInt(36, int36, 0); }
  public static void addInt39(FlatBufferBuilder builder, int int39) { builder.addInt(39, int39, 0); }
  public static void addInt40(FlatBufferBuilder builder, int int40) { builder.addInt(40, int40, 0); }
  public static void addInt42(FlatBufferBuilder builder, int int42) { builder.addInt(42, int42, 0); }
  public static void addInt43(FlatBufferBuilder builder, int int43) { builder.addInt(43, int43, 0); }
  public static void addInt45(FlatBufferBuilder builder, int int45) { builder.addInt(45, int45, 0); }
  /**
   * Longs take 8 bytes and default to 0L; slots 2, 9, 10, 18, 37 and 38 hold them.
   */
  public static void addLong2(FlatBufferBuilder builder, long long2) { builder.addLong(2, long2, 0L); }
  public static void addLong9(FlatBufferBuilder builder, long long9) { builder.addLong(9, long9, 0L); }
  public static void addLong10(FlatBufferBuilder builder, long long10) { builder.addLong(10, long10, 0L); }
  public static void addLong18(FlatBufferBuilder builder, long long18) { builder.addLong(18, long18, 0L); }
  public static void addLong37(FlatBufferBuilder builder, long long37) { builder.addLong(37, long37, 0L); }
  public static void addLong38(FlatBufferBuilder builder, long long38) { builder.addLong(38, long38, 0L); }
  /**
   * Shorts take 2 bytes; slots 3, 20, 41 and 44 hold them.
   */
  public static void addShort3(FlatBufferBuilder builder, short short3) { builder.addShort(3, short3, 0); }
  public static void addShort20(FlatBufferBuilder builder, short short20) { builder.addShort(20, short20, 0); }
  public static void addShort41(FlatBufferBuilder builder, short short41) { builder.addShort(41, short41, 0); }
  public static void addShort44(FlatBufferBuilder builder, short short44) { builder.addShort(44, short44, 0); }
  /**
   * Booleans take one byte and default to false; slots 24–29 and 46 hold them.
   */
  public static void addBoolean24(FlatBufferBuilder builder, boolean boolean24) { builder.addBoolean(24, boolean24, false); }
  public static void addBoolean25(FlatBufferBuilder builder, boolean boolean25) { builder.addBoolean(25, boolean25, false); }
  public static void addBoolean26(FlatBufferBuilder builder, boolean boolean26) { builder.addBoolean(26, boolean26, false); }
  public static void addBoolean27(FlatBufferBuilder builder, boolean boolean27) { builder.addBoolean(27, boolean27, false); }
  public static void addBoolean28(FlatBufferBuilder builder, boolean boolean28) { builder.addBoolean(28, boolean28, false); }
  public static void addBoolean29(FlatBufferBuilder builder, boolean boolean29) { builder.addBoolean(29, boolean29, false); }
  public static void addBoolean46(FlatBufferBuilder builder, boolean boolean46) { builder.addBoolean(46, boolean46, false); }
  /**
   * Lays out the header for data.length 4-byte elements aligned to 4, then adds them from last to
   * first, because the builder writes backward and the vector must read in array order. Each
   * element goes through addOffset, so each must be an offset already present in this builder. The
   * call has to come before startTable, and an empty array gives an empty vector.
   */
  public static int createIdsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for(int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * Same scheme with 2-byte elements written as raw shorts. For example, {1, 2} is added as 2 then
   * 1 and reads back as 1, 2.
   */
  public static int createShortsVector(FlatBufferBuilder builder, short[] data) { builder.startVector(2, data.length, 2); for(int i = data.length - 1; i >= 0; i--) builder.addShort(data[i]); return builder.endVector(); }
  /**
   * Same as createIdsVector: 4-byte elements added in reverse, each treated as an offset.
   */
  public static int createCountsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for(int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createCodesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for(int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  /**
   * Closes the open table, writes its vtable, and returns the table's offset; each startTable call
   * must be paired with one call here.
   */
  public static int endProfileRecord(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createProfileRecord(FlatBufferBuilder builder,
      int int0,
      int int1,
      long long2,
      short short3,
      int int4,
      int int5,
      int int6,
      int int7,
      int int8,
      long long9,
      long long10,
      int int11,
      int int12,
      int int13,
      int int14,
      int int15,
      int int16,
      int int17,
      long long18,
      int int19,
      short short20,
      int int21,
      int int22,
      int int23,
      boolean boolean24,
      boolean boolean25,
      boolean boolean26,
      boolean boolean27,
      boolean boolean28,
      boolean boolean29,
      int int30,
      int int31,
      int int32,
      int int33,
      int int34,
      int int35,
      int int36,
      long long37,
      long long38,
      int int39,
      int int40,
      short short41,
      int int42,
      int int43,
      short short44,
      int int45,
      boolean boolean46) {
    // Opens 47 slots, 0–46; every slot below is written exactly once: 30 ints or offsets, 6 longs,
    // 4 shorts and 7 booleans.
    builder.startTable(47);
    // Fields are added in size order, longs first and then 4-byte, 2-byte and 1-byte fields, so
    // little alignment padding is needed. A long written right after a single boolean could need
    // up to 7 padding bytes.
    ProfileRecord.addLong38(builder, long38);
    ProfileRecord.addLong37(builder, long37);
    ProfileRecord.addLong18(builder, long18);
    ProfileRecord.addLong10(builder, long10);
    ProfileRecord.addLong9(builder, long9);
    ProfileRecord.addLong2(builder, long2);
    ProfileRecord.addInt45(builder, int45);
    ProfileRecord.addInt43(builder, int43);
    ProfileRecord.addInt42(builder, int42);
    ProfileRecord.addInt40(builder, int40);
    ProfileRecord.addInt39(builder, int39);
    ProfileRecord.addInt36(builder, int36);
    ProfileRecord.addInt35(builder, int35);
    ProfileRecord.addInt34(builder, int34);
    ProfileRecord.addInt33(builder, int33);
    ProfileRecord.addInt32(builder, int32);
    ProfileRecord.addInt31(builder, int31);
    ProfileRecord.addInt30(builder, int30);
    ProfileRecord.addInt23(builder, int23);
    ProfileRecord.addInt22(builder, int22);
    // Within each size group, slots go from highest to lowest. Since every field in a group is the
    // same size, that order only changes placement, not what readers see.
    ProfileRecord.addInt21(builder, int21);
    ProfileRecord.addInt19(builder, int19);
    ProfileRecord.addInt17(builder, int17);
    ProfileRecord.addInt16(builder, int16);
    ProfileRecord.addInt15(builder, int15);
    ProfileRecord.addInt14(builder, int14);
    ProfileRecord.addInt13(builder, int13);
    ProfileRecord.addInt12(builder, int12);
    ProfileRecord.addInt11(builder, int11);
    ProfileRecord.addInt8(builder, int8);
    ProfileRecord.addInt7(builder, int7);
    ProfileRecord.addInt6(builder, int6);
    ProfileRecord.addInt5(builder, int5);
    ProfileRecord.addInt4(builder, int4);
    ProfileRecord.addInt1(builder, int1);
    ProfileRecord.addInt0(builder, int0);
    // 2-byte shorts come after all 4-byte fields, so their alignment is already satisfied.
    ProfileRecord.addShort44(builder, short44);
    ProfileRecord.addShort41(builder, short41);
    ProfileRecord.addShort20(builder, short20);
    ProfileRecord.addShort3(builder, short3);
    // Booleans come last, as 1-byte values need no alignment.
    ProfileRecord.addBoolean46(builder, boolean46);
    ProfileRecord.addBoolean29(builder, boolean29);
    ProfileRecord.addBoolean28(builder, boolean28);
    ProfileRecord.addBoolean27(builder, boolean27);
    ProfileRecord.addBoolean26(builder, boolean26);
    ProfileRecord.addBoolean25(builder, boolean25);
    ProfileRecord.addBoolean24(builder, boolean24);
    // The returned offset has to be finished by the builder, or embedded in a parent table, before
    // the bytes can be read.
    return ProfileRecord.endProfileRecord(builder);
  }
}
