/*
 * Declares numbered short, int and byte code constants together with the write, buffer and
 * lifecycle operations that an implementing class must supply. The short constants are grouped out
 * of numeric order, so checking whether a value is free means scanning every group in the
 * interface. The methods fall into typed single-value writes, string and byte-array writes, and
 * calls that act on the output as a whole: flush, toInputStream, size, reset, beginSegment and
 * finish. No call order is declared here, so any ordering rule lives in the implementing classes.
 */
package evridor.sdk;

import java.io.IOException;
import java.io.InputStream;

public interface BinaryWriter {

	// code constants and write operations for binary output
	public final static short SHORT_CODE_20 = 0x0014;
	public final static short SHORT_CODE_21 = 0x0015;
	public final static short SHORT_CODE_22 = 0x0016;
	public final static short SHORT_CODE_23 = 0x0017;
	public final static short SHORT_CODE_24 = 0x0018;
	public final static short SHORT_CODE_25 = 0x0019;
	public final static short SHORT_CODE_26 = 0x001a;
	public final static short SHORT_CODE_27 = 0x001b;
	public final static short SHORT_CODE_28 = 0x001c;
	public final static short SHORT_CODE_29 = 0x001d;
	public final static short SHORT_CODE_30 = 0x001e;
	public final static short SHORT_CODE_31 = 0x001f;
	public final static short SHORT_CODE_32 = 0x0020;
	public final static short SHORT_CODE_33 = 0x0021;
	public final static short SHORT_CODE_34 = 0x0022;
	public final static short SHORT_CODE_35 = 0x0023;
	public final static short SHORT_CODE_36 = 0x0024;
	public final static short SHORT_CODE_37 = 0x0025;
	public final static short SHORT_CODE_38 = 0x0026;
	public final static short SHORT_CODE_39 = 0x0027;
	public final static short SHORT_CODE_40 = 0x0028;
	public final static short SHORT_CODE_41 = 0x0029;
	public final static short SHORT_CODE_42 = 0x002a;
	public final static short SHORT_CODE_43 = 0x002b;
	public final static short SHORT_CODE_44 = 0x002c;
	public final static short SHORT_CODE_45 = 0x002d;
	/**
	 * The sequence jumps here from 45 to 78; 46 to 67 are declared further down, and 68 and 72 to
	 * 76 are not defined anywhere in the interface.
	 */
	public final static short SHORT_CODE_78 = 0x004e;
	public final static short SHORT_CODE_79 = 0x004f;
	public final static short SHORT_CODE_80 = 0x0050;
	public final static short SHORT_CODE_81 = 0x0051;
	public final static short SHORT_CODE_82 = 0x0052;
	public final static short SHORT_CODE_83 = 0x0053;
	public final static short SHORT_CODE_84 = 0x0054;
	public final static short SHORT_CODE_85 = 0x0055;
	public final static short SHORT_CODE_86 = 0x0056;
	public final static short SHORT_CODE_87 = 0x0057;
	public final static short SHORT_CODE_88 = 0x0058;
	public final static short SHORT_CODE_89 = 0x0059;
	public final static short SHORT_CODE_90 = 0x005a;
	public final static short SHORT_CODE_91 = 0x005b;
	public final static short SHORT_CODE_92 = 0x005c;
	public final static short SHORT_CODE_93 = 0x005d;
	public final static short SHORT_CODE_94 = 0x005e;
	public final static short SHORT_CODE_95 = 0x005f;
	public final static short SHORT_CODE_96 = 0x0060;
	public final static short SHORT_CODE_97 = 0x0061;
	public final static short SHORT_CODE_98 = 0x0062;
	public final static short SHORT_CODE_99 = 0x0063;
	public final static short SHORT_CODE_100 = 0x0064;
	public final static short SHORT_CODE_101 = 0x0065;
	public final static short SHORT_CODE_102 = 0x0066;
	public final static short SHORT_CODE_103 = 0x0067;
	/**
	 * Resumes the low sequence at 46 after the 78 to 103 run; 0x002e is 2*16 + 14 = 46.
	 */
	public final static short SHORT_CODE_46 = 0x002e;
	public final static short SHORT_CODE_47 = 0x002f;
	public final static short SHORT_CODE_48 = 0x0030;
	public final static short SHORT_CODE_49 = 0x0031;
	public final static short SHORT_CODE_50 = 0x0032;
	public final static short SHORT_CODE_51 = 0x0033;
	public final static short SHORT_CODE_52 = 0x0034;
	public final static short SHORT_CODE_53 = 0x0035;
	public final static short SHORT_CODE_54 = 0x0036;
	public final static short SHORT_CODE_55 = 0x0037;
	public final static short SHORT_CODE_56 = 0x0038;
	public final static short SHORT_CODE_57 = 0x0039;
	public final static short SHORT_CODE_58 = 0x003a;
	public final static short SHORT_CODE_59 = 0x003b;
	public final static short SHORT_CODE_60 = 0x003c;
	public final static short SHORT_CODE_61 = 0x003d;
	public final static short SHORT_CODE_62 = 0x003e;
	public final static short SHORT_CODE_63 = 0x003f;
	public final static short SHORT_CODE_64 = 0x0040;
	public final static short SHORT_CODE_65 = 0x0041;
	public final static short SHORT_CODE_66 = 0x0042;
	public final static short SHORT_CODE_67 = 0x0043;
	/**
	 * 68 is skipped: this block runs 67, 69, 70, 71 and then jumps to 77.
	 */
	public final static short SHORT_CODE_69 = 0x0045;
	public final static short SHORT_CODE_70 = 0x0046;
	public final static short SHORT_CODE_71 = 0x0047;
	public final static short SHORT_CODE_77 = 0x004d;
	/**
	 * From here most values carry a (short) cast, though every one of them, up to 0x00e0 (224),
	 * fits a short's maximum of 32767 without it. Only SHORT_CODE_MINUS_1 needs the cast.
	 */
	public final static short SHORT_CODE_141 = (short) 0x008d;
	public final static short SHORT_CODE_142 = (short) 0x008e;
	public final static short SHORT_CODE_143 = (short) 0x008f;
	public final static short SHORT_CODE_144 = (short) 0x0090;
	public final static short SHORT_CODE_145 = (short) 0x0091;
	public final static short SHORT_CODE_146 = (short) 0x0092;
	public final static short SHORT_CODE_147 = (short) 0x0093;
	public final static short SHORT_CODE_148 = (short) 0x0094;
	public final static short SHORT_CODE_149 = (short) 0x0095;
	public final static short SHORT_CODE_150 = (short) 0x0096;
	public final static short SHORT_CODE_151 = (short) 0x0097;
	public final static short SHORT_CODE_152 = (short) 0x0098;
	public final static short SHORT_CODE_153 = (short) 0x0099;
	public final static short SHORT_CODE_154 = (short) 0x009a;
	public final static short SHORT_CODE_155 = (short) 0x009b;
	public final static short SHORT_CODE_156 = (short) 0x009c;
	public final static short SHORT_CODE_157 = (short) 0x009d;
	public final static short SHORT_CODE_158 = (short) 0x009e;
	public final static short SHORT_CODE_159 = (short) 0x009f;
	public final static short SHORT_CODE_160 = (short) 0x00a0;
	public final static short SHORT_CODE_161 = (short) 0x00a1;
	public final static short SHORT_CODE_162 = (short) 0x00a2;
	public final static short SHORT_CODE_163 = (short) 0x00a3;
	public final static short SHORT_CODE_164 = (short) 0x00a4;
	public final static short SHORT_CODE_165 = (short) 0x00a5;
	public final static short SHORT_CODE_166 = (short) 0x00a6;
	/**
	 * Continues 104 to 115 from the run that stopped at 103, placed after the 141 to 166 block.
	 */
	public final static short SHORT_CODE_104 = 0x0068;
	public final static short SHORT_CODE_105 = 0x0069;
	public final static short SHORT_CODE_106 = 0x006a;
	public final static short SHORT_CODE_107 = 0x006b;
	public final static short SHORT_CODE_108 = 0x006c;
	public final static short SHORT_CODE_109 = 0x006d;
	public final static short SHORT_CODE_110 = 0x006e;
	public final static short SHORT_CODE_111 = 0x006f;
	public final static short SHORT_CODE_112 = 0x0070;
	public final static short SHORT_CODE_113 = 0x0071;
	public final static short SHORT_CODE_114 = 0x0072;
	public final static short SHORT_CODE_115 = 0x0073;
	/**
	 * 116 to 119 are not defined; the next values run 120 to 124.
	 */
	public final static short SHORT_CODE_120 = 0x0078;
	public final static short SHORT_CODE_121 = 0x0079;
	public final static short SHORT_CODE_122 = 0x007a;
	public final static short SHORT_CODE_123 = 0x007b;
	public final static short SHORT_CODE_124 = 0x007c;
	/**
	 * 125 to 129 are not defined; this run covers 130 to 133, and 134 and 135 are skipped before
	 * 136.
	 */
	public final static short SHORT_CODE_130 = (short) 0x0082;
	public final static short SHORT_CODE_131 = (short) 0x0083;
	public final static short SHORT_CODE_132 = (short) 0x0084;
	public final static short SHORT_CODE_133 = (short) 0x0085;
	public final static short SHORT_CODE_136 = (short) 0x0088;
	public final static short SHORT_CODE_137 = (short) 0x0089;
	public final static short SHORT_CODE_138 = (short) 0x008a;
	public final static short SHORT_CODE_139 = (short) 0x008b;
	public final static short SHORT_CODE_140 = (short) 0x008c;
	/**
	 * 206 to 215 come next, then 222 to 224; 216 to 221 are not defined.
	 */
	public final static short SHORT_CODE_206 = (short) 0x00ce;
	public final static short SHORT_CODE_207 = (short) 0x00cf;
	public final static short SHORT_CODE_208 = (short) 0x00d0;
	public final static short SHORT_CODE_209 = (short) 0x00d1;
	public final static short SHORT_CODE_210 = (short) 0x00d2;
	public final static short SHORT_CODE_211 = (short) 0x00d3;
	public final static short SHORT_CODE_212 = (short) 0x00d4;
	public final static short SHORT_CODE_213 = (short) 0x00d5;
	public final static short SHORT_CODE_214 = (short) 0x00d6;
	public final static short SHORT_CODE_215 = (short) 0x00d7;
	public final static short SHORT_CODE_222 = (short) 0x00de;
	public final static short SHORT_CODE_223 = (short) 0x00df;
	public final static short SHORT_CODE_224 = (short) 0x00e0;

	/**
	 * Declared as int, so these two pass to writeInt exactly as declared. A short constant also
	 * widens to int without a cast.
	 */
	public final static int INT_CODE_0 = 0;
	public final static int INT_CODE_1 = 1;

	/**
	 * These five byte constants pass to writeByte directly. A short code of 128 or more, such as
	 * 0x00a7 (167), would wrap if cast to byte, since a byte tops out at 127: (byte) 167 is 167 -
	 * 256 = -89.
	 */
	public final static byte BYTE_CODE_1 = (byte) 0x01;
	public final static byte BYTE_CODE_2 = (byte) 0x02;
	public final static byte BYTE_CODE_3 = (byte) 0x03;
	public final static byte BYTE_CODE_4 = (byte) 0x04;
	public final static byte BYTE_CODE_5 = (byte) 0x05;

	/**
	 * Continues 167 to 182 from 166, then 187 to 190 and 200 to 205; 183 to 186 and 191 to 199 are
	 * not defined.
	 */
	public final static short SHORT_CODE_167 = (short) 0x00a7;
	public final static short SHORT_CODE_168 = (short) 0x00a8;
	public final static short SHORT_CODE_169 = (short) 0x00a9;
	public final static short SHORT_CODE_170 = (short) 0x00aa;
	public final static short SHORT_CODE_171 = (short) 0x00ab;
	public final static short SHORT_CODE_172 = (short) 0x00ac;
	public final static short SHORT_CODE_173 = (short) 0x00ad;
	public final static short SHORT_CODE_174 = (short) 0x00ae;
	public final static short SHORT_CODE_175 = (short) 0x00af;
	public final static short SHORT_CODE_176 = (short) 0x00b0;
	public final static short SHORT_CODE_177 = (short) 0x00b1;
	public final static short SHORT_CODE_178 = (short) 0x00b2;
	public final static short SHORT_CODE_179 = (short) 0x00b3;
	public final static short SHORT_CODE_180 = (short) 0x00b4;
	public final static short SHORT_CODE_181 = (short) 0x00b5;
	public final static short SHORT_CODE_182 = (short) 0x00b6;
	public final static short SHORT_CODE_187 = (short) 0x00bb;
	public final static short SHORT_CODE_188 = (short) 0x00bc;
	public final static short SHORT_CODE_189 = (short) 0x00bd;
	public final static short SHORT_CODE_190 = (short) 0x00be;
	public final static short SHORT_CODE_200 = (short) 0x00c8;
	public final static short SHORT_CODE_201 = (short) 0x00c9;
	public final static short SHORT_CODE_202 = (short) 0x00ca;
	public final static short SHORT_CODE_203 = (short) 0x00cb;
	public final static short SHORT_CODE_204 = (short) 0x00cc;
	public final static short SHORT_CODE_205 = (short) 0x00cd;

	/**
	 * The cast is required: the int literal 0xffff is 65535, which is above a short's range, so
	 * assigning it without the cast does not compile. With the cast the top bit becomes the sign,
	 * giving 65535 - 65536 = -1.
	 */
	public final static short SHORT_CODE_MINUS_1 = (short) 0xffff;

	/**
	 * Values 0 to 19 complete the low end that SHORT_CODE_20 starts at the top. SHORT_CODE_0 and
	 * INT_CODE_0 share the value 0 but differ in type, which decides whether they match writeShort
	 * or writeInt without a cast.
	 */
	public final static short SHORT_CODE_0 = 0;
	public final static short SHORT_CODE_1 = 1;
	public final static short SHORT_CODE_2 = 2;
	public final static short SHORT_CODE_3 = 3;
	public final static short SHORT_CODE_4 = 4;
	public final static short SHORT_CODE_5 = 5;
	public final static short SHORT_CODE_6 = 6;
	public final static short SHORT_CODE_7 = 7;
	public final static short SHORT_CODE_8 = 8;
	public final static short SHORT_CODE_9 = 9;
	public final static short SHORT_CODE_10 = 10;
	public final static short SHORT_CODE_11 = 11;
	public final static short SHORT_CODE_12 = 12;
	public final static short SHORT_CODE_13 = 13;
	public final static short SHORT_CODE_14 = 14;
	public final static short SHORT_CODE_15 = 15;
	public final static short SHORT_CODE_16 = 16;
	public final static short SHORT_CODE_17 = 17;
	public final static short SHORT_CODE_18 = 18;
	public final static short SHORT_CODE_19 = 19;

	/**
	 * None of the write methods declares a checked exception, so an implementation cannot throw
	 * IOException from them.
	 */
	void writeByte(byte b);

	void writeDouble(double d);

	void writeFloat(float f);

	void writeInt(int i);

	void writeLong(long l);

	/**
	 * The int max travels with the string. This declaration fixes neither the layout of the string
	 * and its length nor how a string longer than max is handled.
	 */
	void writeStringWithLength(String s, int max);
	
	/**
	 * Takes a short, so the SHORT_CODE constants pass in unchanged; an int value needs an explicit
	 * (short) cast, which drops its upper 16 bits.
	 */
	void writeShort(short s);

	void writeBytes(byte[] bytes);

	/**
	 * Takes the array plus start and end positions, unlike writeBytes, which takes the whole
	 * array. Whether end is inclusive is not fixed by this declaration.
	 */
	void writeBytesRange(byte[] bytes, int start, int end);

	/**
	 * The only method in the interface that declares IOException, so every caller must catch it or
	 * declare it in turn.
	 */
	void flush() throws IOException;

	/**
	 * Hands the written data back as an InputStream rather than a byte array, so callers read it
	 * with stream calls.
	 */
	InputStream toInputStream();

	/**
	 * Returns an int count, which limits what it can report to Integer.MAX_VALUE.
	 */
	int size();

	void reset();

	/**
	 * Takes no arguments and returns nothing, so any segment it opens has to be tracked inside the
	 * implementing object until finish or reset.
	 */
	void beginSegment();
	
	void finish();
}
