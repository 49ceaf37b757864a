/*
 * Event2 with code 7 that carries a GestureInfo and a phase (TYPE_START, TYPE_END or TYPE_UPDATE),
 * though the constructor accepts any int.
 */
package evridor.sdk;

public class GestureEvent extends Event2 {
  public static final int TYPE_START = 1;
  public static final int TYPE_END = 2;
  public static final int TYPE_UPDATE = 3;

  private GestureInfo gesture;
  private int kind;

  public GestureEvent(GestureInfo gesture, int kind) {
    super(7);
    this.gesture = gesture;
    this.kind = kind;
  }

  public int getKind() {
    return this.kind;
  }

  public GestureInfo getGesture() {
    return this.gesture;
  }
}
