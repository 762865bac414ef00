/**
 * Linear congruential generator over a 48-bit seed: setSeed scrambles the input, each next call
 * advances the seed and returns its top bits, and nextInt(n) reduces 31 of those bits into 0..n-1.
 */
public class LcgRandom {
   public long seed;

   public LcgRandom() {
      this(System.currentTimeMillis());
   }

   public LcgRandom(long newSeed) {
      this.setSeed(newSeed);
   }

   public void setSeed(long newSeed) {
      this.seed = (newSeed ^ 0X5DEECE66DL) & 0X0000_FFFF_FFFF_FFFFL;
   }

   public int next(int bits) {
      this.seed = (this.seed * 0X5DEECE66DL + 0XBL & 0X0000_FFFF_FFFF_FFFFL);
      return (int) (this.seed >>> 48 - bits);
   }

   public final int nextInt() {
      return this.next(32);
   }

   public int nextInt(int n) {
      if (n <= 0) {
         throw new IllegalArgumentException("n must be positive");
      }
      if ((n & -n) == n) {
         return (int) ((n * (long) this.next(31)) >> 31);
      }
      int bits, val;
      do {
         bits = this.next(31);
         val = bits % n;
      } while (bits - val + (n - 1) < 0);
      return val;
   }
}
