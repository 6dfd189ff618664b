/*
 * Computes MD5 over a string's bytes in a streaming shape: reset loads the starting state, update
 * buffers input and feeds each full 64-byte block to transformBlock, and finish appends padding
 * and the bit length before writing the state out as bytes. The state lives in instance fields, so
 * one instance must not hash on two threads at once; hashString always resets first, so an
 * instance can be reused. Words are kept in longs, but only their low 32 bits matter, since every
 * step truncates to int and encodeWords masks each byte.
 */
package app.util;

/**
 * MD5 hasher that returns the digest as a lowercase hex string.
 */
public class Md5Hasher {

	public String hexDigest;

	private long[] digestState = new long[4];
	/**
	 * Message length in bits, kept as two words; finish writes it out as the last 8 bytes hashed.
	 */
	private long[] bitCount = new long[2];
	private byte[] buffer = new byte[64];
	private byte[] digest = new byte[16];

	/**
	 * A 0x80 byte followed by zeros; finish never takes more than 64 of them, so this length
	 * covers every case.
	 */
	final static byte[] PADDING = { (byte) 128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public Md5Hasher() {
		reset();
	}

	/**
	 * Hashes a given String.
	 * 
	 * @param input String to hash
	 * @return String MD5 hash of input.
	 */
	public String hashString(String input) {
		reset();
		// getBytes uses the platform default charset, so non-ASCII text can hash differently on
		// machines whose defaults differ.
		byte[] inputBytes = input.getBytes();
		update(inputBytes, inputBytes.length);
		finish();
		hexDigest = "";
		for (int i = 0; i < 16; i++) {
			hexDigest += toHexChar(digest[i]);
		}

		return hexDigest;
	}

	/**
	 * 字节数组转换为字长整数数组
	 * 
	 * @param output
	 * @param input
	 * @param length
	 */
	private void decodeWords(long[] output, byte[] input, int length) {
		int i = 0;
		// Reads little-endian, so the bytes 01 02 03 04 give the word 0x04030201.
		for (int j = 0; j < length; j += 4)
			output[i++] = (long) unsignedByte(input[j])
					| (long) unsignedByte(input[j + 1]) << 8
					| (long) unsignedByte(input[j + 2]) << 16
					| (long) unsignedByte(input[j + 3]) << 24;
	}

	/**
	 * 字长整数数组转换为字节数组
	 * 
	 * @param output
	 * @param input
	 * @param length
	 */
	private void encodeWords(byte[] output, long[] input, int length) {
		int i = 0;
		for (int j = 0; j < length; j += 4) {
			long l = input[i++];
			output[j] = (byte) (int) (l & 0xffL);
			output[j + 1] = (byte) (int) (l >>> 8 & 255L);
			output[j + 2] = (byte) (int) (l >>> 16 & 255L);
			output[j + 3] = (byte) (int) (l >>> 24 & 255L);
		}

	}

	/**
	 * 位运算辅助函数G
	 * 
	 * @param b
	 * @param c
	 * @param d
	 */
	private long auxiliaryG(long b, long c, long d) {
		// Takes the bits of c where b is set and the bits of d where b is clear; transformBlock
		// uses it for the first 16 steps.
		return (~b & d) | (c & b);
	}

	/**
	 * 分组变换1，各轮对应的常量与移位不同
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @param x
	 * @param s
	 * @param t
	 */
	private long stepGG(long a, long b, long c, long d, long x, long s, long t) {
		// Adds the mixed bits, the message word and the constant, truncates to 32 bits, rotates
		// left by s and adds b; with s = 7, the top 7 bits of sum wrap round to the bottom.
		int sum = (int) (a + (auxiliaryG(b, c, d) + x + t));
		return (((sum << (int) s) | (int) (sum >>> (int) (32L - s))) + b);
	}

	/**
	 * 位运算辅助函数F
	 * 
	 * @param b
	 * @param c
	 * @param d
	 */
	private long auxiliaryF(long b, long c, long d) {
		// Takes the bits of b where d is set and the bits of c where d is clear; it is used in the
		// second group of 16 steps.
		return ((b & d) | (c & ~d));
	}

	/**
	 * 分组变换1，各轮对应的常量与移位不同
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @param x
	 * @param s
	 * @param t
	 */
	private long stepFF(long a, long b, long c, long d, long x, long s, long t) {
		int sum = (int) (a + (auxiliaryF(b, c, d) + x + t));
		return (((sum << (int) s) | (int) (sum >>> (int) (32L - s))) + b);
	}

	/**
	 * 位运算辅助函数H
	 * 
	 * @param b
	 * @param c
	 * @param d
	 */
	private long auxiliaryH(long b, long c, long d) {
		return (b ^ c ^ d);
	}

	/**
	 * 分组变换1，各轮对应的常量与移位不同
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @param x
	 * @param s
	 * @param t
	 */
	private long stepHH(long a, long b, long c, long d, long x, long s, long t) {
		int sum = (int) (a + (auxiliaryH(b, c, d) + x + t));
		return (((sum << (int) s) | (int) (sum >>> (int) (32L - s))) + b);
	}

	/**
	 * 位运算辅助函数I
	 * 
	 * @param b
	 * @param c
	 * @param d
	 */
	private long auxiliaryI(long b, long c, long d) {
		return (c ^ (b | ~d));
	}

	/**
	 * 分组变换1，各轮对应的常量与移位不同
	 * 
	 * @param a
	 * @param b
	 * @param c
	 * @param d
	 * @param x
	 * @param s
	 * @param t
	 */
	private long stepII(long a, long b, long c, long d, long x, long s, long t) {
		int sum = (int) (a + (auxiliaryI(b, c, d) + x + t));
		return (((sum << (int) s) | (int) (sum >>> (int) (32L - s))) + b);
	}

	/**
	 * 无符号字节转换为正整数
	 * 
	 * @param b
	 */
	private static long unsignedByte(byte b) {
		// Maps a byte to 0..255, for example -1 to 255, so the shifts in decodeWords do not spread
		// sign bits.
		return b < 0 ? 0xff & b : b;
	}

	/**
	 * 把一个字节转换为(16进制形式)字符串
	 * 
	 * @param b
	 * @return
	 */
	private static String toHexChar(byte b) {
		char ch[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
				'b', 'c', 'd', 'e', 'f' };
		// The & 0x0f masks drop the sign bits that a negative byte gains when widened: (byte) 0xAB
		// is -85, and -85 >>> 4 & 0x0f is 10, so the result is "ab".
		char c[] = { ch[(b >>> 4) & 0x0f], ch[b & 0x0f] };
		return new String(c);
	}

	private void finish() {
		byte afinalBytes[] = new byte[8];
		// The length is encoded before padding because the padding calls to update increase
		// bitCount.
		encodeWords(afinalBytes, bitCount, 8);
		int i = (int) (bitCount[0] >>> 3) & 0x3f;
		// Pads up to 56 bytes mod 64 so that the 8 length bytes complete a block: with 3 bytes
		// buffered it adds 53, and with 60 buffered it adds 60, which spills into a second block.
		int j = i >= 56 ? 120 - i : 56 - i;
		update(PADDING, j);
		update(afinalBytes, 8);
		encodeWords(digest, digestState, 16);
	}

	/**
	 * 复位操作<br>
	 * 初始化消息摘要，消息摘要为16个字节（128位），而且为四个成员变量 a、b、c、 d，每个成员变量值为 4个字节，初始值（对应16进制）
	 * 为： <br>
	 * a 0x 67 45 23 01<br>
	 * b 0x EF CD AB 89<br>
	 * c 0x 98 BA DC FE <br>
	 * d 0x 10 32 54 76<br>
	 */
	private void reset() {
		bitCount[0] = 0L;
		bitCount[1] = 0L;
		digestState[0] = 1732584193L;
		digestState[1] = 4023233417L;
		digestState[2] = 2562383102L;
		digestState[3] = 271733878L;
	}

	/**
	 * 将字节从源数组拷贝到目的地数组（这用于多余64字节时的文本）
	 * 
	 * @param destinationBytes
	 * @param sourceBytes
	 * @param dst_offset
	 * @param src_offset
	 * @param len
	 */
	private void copyBytes(byte destinationBytes[], byte sourceBytes[],
			int dst_offset, int src_offset, int len) {
		for (int j = 0; j < len; j++) {
			destinationBytes[dst_offset + j] = sourceBytes[src_offset + j];
		}
	}

	/**
	 * 分组变换
	 * 
	 * @param afterBlock
	 */
	private void transformBlock(byte afterBlock[]) {
		// Works on copies of the state words and adds them back at the end. The four groups of 16
		// steps read the message words in different orders: first in sequence, then from 1
		// stepping by 5, from 5 stepping by 3, and from 0 stepping by 7, all mod 16.
		long a = digestState[0], b = digestState[1], c = digestState[2], d = digestState[3];
		long x[] = new long[16];
		decodeWords(x, afterBlock, 64);
		a = stepGG(a, b, c, d, x[0], 7L, 3614090360L);
		d = stepGG(d, a, b, c, x[1], 12L, 3905402710L);
		c = stepGG(c, d, a, b, x[2], 17L, 606105819L);
		b = stepGG(b, c, d, a, x[3], 22L, 3250441966L);
		a = stepGG(a, b, c, d, x[4], 7L, 4118548399L);
		d = stepGG(d, a, b, c, x[5], 12L, 1200080426L);
		c = stepGG(c, d, a, b, x[6], 17L, 2821735955L);
		b = stepGG(b, c, d, a, x[7], 22L, 4249261313L);
		a = stepGG(a, b, c, d, x[8], 7L, 1770035416L);
		d = stepGG(d, a, b, c, x[9], 12L, 2336552879L);
		c = stepGG(c, d, a, b, x[10], 17L, 4294925233L);
		b = stepGG(b, c, d, a, x[11], 22L, 2304563134L);
		a = stepGG(a, b, c, d, x[12], 7L, 1804603682L);
		d = stepGG(d, a, b, c, x[13], 12L, 4254626195L);
		c = stepGG(c, d, a, b, x[14], 17L, 2792965006L);
		b = stepGG(b, c, d, a, x[15], 22L, 1236535329L);

		a = stepFF(a, b, c, d, x[1], 5L, 4129170786L);
		d = stepFF(d, a, b, c, x[6], 9L, 3225465664L);
		c = stepFF(c, d, a, b, x[11], 14L, 643717713L);
		b = stepFF(b, c, d, a, x[0], 20L, 3921069994L);
		a = stepFF(a, b, c, d, x[5], 5L, 3593408605L);
		d = stepFF(d, a, b, c, x[10], 9L, 38016083L);
		c = stepFF(c, d, a, b, x[15], 14L, 3634488961L);
		b = stepFF(b, c, d, a, x[4], 20L, 3889429448L);
		a = stepFF(a, b, c, d, x[9], 5L, 568446438L);
		d = stepFF(d, a, b, c, x[14], 9L, 3275163606L);
		c = stepFF(c, d, a, b, x[3], 14L, 4107603335L);
		b = stepFF(b, c, d, a, x[8], 20L, 1163531501L);
		a = stepFF(a, b, c, d, x[13], 5L, 2850285829L);
		d = stepFF(d, a, b, c, x[2], 9L, 4243563512L);
		c = stepFF(c, d, a, b, x[7], 14L, 1735328473L);
		b = stepFF(b, c, d, a, x[12], 20L, 2368359562L);

		a = stepHH(a, b, c, d, x[5], 4L, 4294588738L);
		d = stepHH(d, a, b, c, x[8], 11L, 2272392833L);
		c = stepHH(c, d, a, b, x[11], 16L, 1839030562L);
		b = stepHH(b, c, d, a, x[14], 23L, 4259657740L);
		a = stepHH(a, b, c, d, x[1], 4L, 2763975236L);
		d = stepHH(d, a, b, c, x[4], 11L, 1272893353L);
		c = stepHH(c, d, a, b, x[7], 16L, 4139469664L);
		b = stepHH(b, c, d, a, x[10], 23L, 3200236656L);
		a = stepHH(a, b, c, d, x[13], 4L, 681279174L);
		d = stepHH(d, a, b, c, x[0], 11L, 3936430074L);
		c = stepHH(c, d, a, b, x[3], 16L, 3572445317L);
		b = stepHH(b, c, d, a, x[6], 23L, 76029189L);
		a = stepHH(a, b, c, d, x[9], 4L, 3654602809L);
		d = stepHH(d, a, b, c, x[12], 11L, 3873151461L);
		c = stepHH(c, d, a, b, x[15], 16L, 530742520L);
		b = stepHH(b, c, d, a, x[2], 23L, 3299628645L);

		a = stepII(a, b, c, d, x[0], 6L, 4096336452L);
		d = stepII(d, a, b, c, x[7], 10L, 1126891415L);
		c = stepII(c, d, a, b, x[14], 15L, 2878612391L);
		b = stepII(b, c, d, a, x[5], 21L, 4237533241L);
		a = stepII(a, b, c, d, x[12], 6L, 1700485571L);
		d = stepII(d, a, b, c, x[3], 10L, 2399980690L);
		c = stepII(c, d, a, b, x[10], 15L, 4293915773L);
		b = stepII(b, c, d, a, x[1], 21L, 2240044497L);
		a = stepII(a, b, c, d, x[8], 6L, 1873313359L);
		d = stepII(d, a, b, c, x[15], 10L, 4264355552L);
		c = stepII(c, d, a, b, x[6], 15L, 2734768916L);
		b = stepII(b, c, d, a, x[13], 21L, 1309151649L);
		a = stepII(a, b, c, d, x[4], 6L, 4149444226L);
		d = stepII(d, a, b, c, x[11], 10L, 3174756917L);
		c = stepII(c, d, a, b, x[2], 15L, 718787259L);
		b = stepII(b, c, d, a, x[9], 21L, 3951481745L);

		digestState[0] += a;
		digestState[1] += b;
		digestState[2] += c;
		digestState[3] += d;
	}

	/**
	 * 更新消息文本的摘要<br>
	 * 
	 * @param input
	 * @param i
	 */
	private void update(byte input[], int i) {
		byte block[] = new byte[64];
		// j is the number of bytes already waiting in buffer, taken from the bit count before this
		// input is added.
		int j = (int) (bitCount[0] >>> 3) & 0x3f;
		if ((bitCount[0] += i << 3) < (long) (i << 3))
			bitCount[1]++;
		bitCount[1] += i >>> 29;
		int k = 64 - j;
		int l = 0;
		// When the input fills the buffer, the buffer is hashed, whole 64-byte blocks are then
		// hashed straight from input, and the rest goes to the start of buffer. With 10 bytes
		// waiting and 100 new bytes, 54 fill the block and 46 remain.
		if (i >= k) {
			copyBytes(buffer, input, j, l, k);
			transformBlock(buffer);
			for (l = k; l + 63 < i; l += 64) {
				copyBytes(block, input, 0, l, 64);
				transformBlock(block);
			}
			j = 0;
		}
		copyBytes(buffer, input, j, l, i - l);
	}

}
