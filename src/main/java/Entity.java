import java.awt.Image;

// A board element with a kind, tag and state, plus an optional mask and animation frames.
public class Entity {

  public char kind;

  public int tag;

  /** State tells what state it's in, assuming the particular 
   * kind can have states.
   */
  public int state;

  public byte mask[];

  public int frameCount;
  public Image frames[];

  public Image frame;

  public static Image tempFrames[];


  /* methods
   */
  public Entity(char kind, int tag) {
    this.kind = kind;
    this.tag = tag;
    this.state = 0;
  }

  public Entity(char kind, int tag, int state) {
    this.kind = kind;
    this.tag = tag;
    this.state = state;
  }

  public final void allocMask() {
    // One byte per background index, 64 in all, set to 0xff, so a new mask starts fully set rather
    // than zeroed.
    mask = new byte[64];
    fillMask();
  }

  public final void resetFrames() {
    frameCount = 0;
    // This leaves an empty array rather than null, so growFrames can copy from it without a null
    // check.
    frames = new Image[frameCount];
  }

  public final void fillMask() {
    int index;
    if (mask != null) {
      // The 64 here must match the length given in allocMask; a longer mask would only have its
      // first 64 bytes refilled.
      index = 64;
      while(--index>=0) mask[index] = (byte)0xff;
    }
  }

  public final void clearFrames() {
    int index;
    if (frames != null) {
      // Only the first frameCount slots are cleared. The array keeps its length and frameCount is
      // unchanged, so later frames must be stored again.
      index = frameCount;
      while(--index>=0) frames[index] = null;
    }
  }

  public final void reset() {
    fillMask();
    clearFrames();
  }

  /**
   * Each call adds one null slot at the end, which costs a full copy, so adding n frames copies
   * O(n squared) references. frames must not be null here; call resetFrames first.
   */
  public final void growFrames() {
    ++frameCount;
    tempFrames = new Image[frameCount];
    System.arraycopy(frames, 0, tempFrames, 0, frameCount - 1);
    // The shared static tempFrames is emptied again once the swap is done, so it only holds a
    // value inside this method.
    frames = tempFrames;
    tempFrames = null;
  }

  public void onPress(int x, int y) { }

  public void onRelease(int x, int y) { }


  public boolean isOutsideShape(int x, int y) { return false; }

  public boolean onTouch(Actor actor) { return false; }
}
