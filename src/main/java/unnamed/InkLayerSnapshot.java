/*
 * Immutable value record of nineteen fields, with a data-class style toString, equals and
 * hashCode. equals checks every field in declaration order and stops at the first difference.
 * hashCode folds the same fields in the same order with multiplier 31 and maps the null-guarded
 * fields to 0.
 */
package unnamed;

public final class InkLayerSnapshot {
  /**
   * Must be non-null, because hashCode calls id.hashCode() directly.
   */
  public final String id;

  public final String userId;

  public final String userName;

  /**
   * style, kind, phase, path and bounds must also be non-null, since hashCode calls their hashCode
   * without a null check.
   */
  public final Density style;

  /**
   * Compared by reference in equals, so distinct instances that are otherwise alike still differ.
   */
  public final NodeKind kind;

  /**
   * Also compared by reference in equals.
   */
  public final TargetKind phase;

  public final Canvas2 path;

  /**
   * May be null: hashCode maps null to 0, and equals treats two nulls as equal.
   */
  public final Canvas2 skeletonPath;

  /**
   * Nullable, handled like skeletonPath.
   */
  public final Canvas2 frontPath;

  public final long pathVersion;

  public final long skeletonVersion;

  public final long frontVersion;

  /**
   * Nullable, handled like skeletonPath.
   */
  public final Constraints point;

  public final HashBuilder bounds;

  /**
   * Compared with Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
   */
  public final float offsetX;

  public final float offsetY;

  public final boolean selected;

  /**
   * Nullable, like selectionOwnerName.
   */
  public final String selectionOwnerId;

  public final String selectionOwnerName;

  public InkLayerSnapshot(
      String id,
      String userId,
      String userName,
      Density style,
      NodeKind kind,
      TargetKind phase,
      Canvas2 path,
      Canvas2 skeletonPath,
      Canvas2 frontPath,
      long pathVersion,
      long skeletonVersion,
      long frontVersion,
      Constraints point,
      HashBuilder bounds,
      float offsetX,
      float offsetY,
      boolean selected,
      String selectionOwnerId,
      String selectionOwnerName) {
    super();
    this.id = id;
    this.userId = userId;
    this.userName = userName;
    this.style = style;
    this.kind = kind;
    this.phase = phase;
    this.path = path;
    this.skeletonPath = skeletonPath;
    this.frontPath = frontPath;
    this.pathVersion = pathVersion;
    this.skeletonVersion = skeletonVersion;
    this.frontVersion = frontVersion;
    this.point = point;
    this.bounds = bounds;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.selected = selected;
    this.selectionOwnerId = selectionOwnerId;
    this.selectionOwnerName = selectionOwnerName;
  }

  @Override
  public String toString() {
    // Prints every field in declaration order as ClassName(name=value, ...), with nulls printed as
    // null.
    return "InkLayerSnapshot(id="
        + id
        + ", userId="
        + userId
        + ", userName="
        + userName
        + ", style="
        + style
        + ", kind="
        + kind
        + ", phase="
        + phase
        + ", path="
        + path
        + ", skeletonPath="
        + skeletonPath
        + ", frontPath="
        + frontPath
        + ", pathVersion="
        + pathVersion
        + ", skeletonVersion="
        + skeletonVersion
        + ", frontVersion="
        + frontVersion
        + ", point="
        + point
        + ", bounds="
        + bounds
        + ", offsetX="
        + offsetX
        + ", offsetY="
        + offsetY
        + ", selected="
        + selected
        + ", selectionOwnerId="
        + selectionOwnerId
        + ", selectionOwnerName="
        + selectionOwnerName
        + ")";
  }

  @Override
  public int hashCode() {
    // The id hash is multiplied by 31 before the helpers fold in userId and userName. Each later
    // field is added and the sum multiplied by 31: for example, a running 2 and a style hash of 5
    // give (5 + 2) * 31 = 217.
    int result =
        Errors.stringHash(Errors.stringHash(this.id.hashCode() * 31, 31, this.userId), 31, this.userName);
    result = (this.style.hashCode() + result) * 31;
    result = (this.kind.hashCode() + result) * 31;
    result = (this.phase.hashCode() + result) * 31;
    result = (this.path.hashCode() + result) * 31;
    // A nullable field adds 0 when it is null.
    result = (result + (this.skeletonPath == null ? 0 : this.skeletonPath.hashCode())) * 31;
    // The three version counters go through HashMixer.mixLong in path, skeleton, front order, each
    // with multiplier 31.
    result =
        HashMixer.mixLong(
            HashMixer.mixLong(
                HashMixer.mixLong(
                    (result + (this.frontPath == null ? 0 : this.frontPath.hashCode())) * 31,
                    31,
                    this.pathVersion),
                31,
                this.skeletonVersion),
            31,
            this.frontVersion);
    result = (result + (this.point == null ? 0 : this.point.hashCode())) * 31;
    result = (this.bounds.hashCode() + result) * 31;
    result = Errors.floatHash(this.offsetX, result, 31);

    // Helpers fold in offsetY and then selected. The last term, selectionOwnerName, is added
    // without a final multiply.
    result = Errors.booleanHash(Errors.floatHash(this.offsetY, result, 31), 31, this.selected);
    result = (result + (this.selectionOwnerId == null ? 0 : this.selectionOwnerId.hashCode())) * 31;
    return result
        + (this.selectionOwnerName == null ? 0 : this.selectionOwnerName.hashCode());
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof InkLayerSnapshot)) {
      return false;
    } else {
      InkLayerSnapshot that = (InkLayerSnapshot) other;
      // Intrinsics.areEqual is null-safe, so nullable fields compare equal when both are null.
      if (!Intrinsics.areEqual(this.id, that.id)) {
        return false;
      } else if (!Intrinsics.areEqual(this.userId, that.userId)) {
        return false;
      } else if (!Intrinsics.areEqual(this.userName, that.userName)) {
        return false;
      } else if (!Intrinsics.areEqual(this.style, that.style)) {
        return false;
      } else if (this.kind != that.kind) {
        return false;
      } else if (this.phase != that.phase) {
        return false;
      } else if (!Intrinsics.areEqual(this.path, that.path)) {
        return false;
      } else if (!Intrinsics.areEqual(this.skeletonPath, that.skeletonPath)) {
        return false;
      } else if (!Intrinsics.areEqual(this.frontPath, that.frontPath)) {
        return false;
      } else if (this.pathVersion != that.pathVersion) {
        return false;
      } else if (this.skeletonVersion != that.skeletonVersion) {
        return false;
      } else if (this.frontVersion != that.frontVersion) {
        return false;
      } else if (!Intrinsics.areEqual(this.point, that.point)) {
        return false;
      } else if (!this.bounds.equals(that.bounds)) {
        return false;
      } else if (Float.compare(this.offsetX, that.offsetX) != 0) {
        return false;
      } else if (Float.compare(this.offsetY, that.offsetY) != 0) {
        return false;
      } else if (this.selected != that.selected) {
        return false;
      } else if (!Intrinsics.areEqual(this.selectionOwnerId, that.selectionOwnerId)) {
        return false;
      } else {
        return Intrinsics.areEqual(this.selectionOwnerName, that.selectionOwnerName);
      }
    }
  }
}
