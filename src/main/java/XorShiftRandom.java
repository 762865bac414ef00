/**
 * Keeps the parent's seed field but draws from a 32-bit shift register in state, seeded with the
 * low 32 bits of the seed. Zero would never change, so low bits of zero take those of the
 * scrambled seed field instead.
 */
public class XorShiftRandom extends LcgRandom {
   public static final int FEEDBACK = (int) Long.parseLong("11010010100101010101001010101010", 2);
   public int state;

   /**
    * Seed is fixed at 4357, so every instance produces the same sequence.
    */
   public XorShiftRandom() {
      super(4357);
      this.setSeed(4357);
   }

   @Override
   public final void setSeed(long newSeed) {
      this.seed = (newSeed ^ 0X5DEECE66DL) & 0X0000_FFFF_FFFF_FFFFL;
      this.state = (int) newSeed != 0 ? (int) newSeed : (int) this.seed;
   }

   @Override
   public final int next(int bits) {
      this.state = (state >>> 1) ^ (state & FEEDBACK) ^ (state << 1);
      // Returns the top bits unsigned; next(31) is never negative, which the rejection loop in
      // nextInt relies on.
      return state >>> (32 - bits);
   }

   @Override
   public final int nextInt(int n) {
      if (n <= 0) {
         throw new IllegalArgumentException("n must be positive");
      }
      if ((n & -n) == n) { // n is a power of 2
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
