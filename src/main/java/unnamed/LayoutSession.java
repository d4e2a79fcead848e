/*
 * Keeps one editing session's layout state: finished nodes keyed by name in draw order,
 * in-progress strokes keyed by pointer id, a selection held in dirtyNames for the owner in
 * lastAnchor, name-to-owner bindings, and owner assignments that wait for their node. Strokes move
 * through createPending, then updateFrame, then finishStroke, which turns the pending layout into
 * a node through registerNode; createLayout registers a shape node directly. Most changing calls
 * return wrapSnapshot output, which buildSnapshot fills by reusing per-name cached snapshots while
 * their key still matches. All maps are linked, so their iteration order is insertion order, and
 * reorderNodes rewrites that order to change draw order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LayoutSession {
  /**
   * Owner id whose selection dirtyNames holds; createLayout and createPending reset it to null
   * when the caller is this session's own owner.
   */
  public String lastAnchor;
  /**
   * Incremented before use, so the first generated id ends in "-1".
   */
  public int idCounter;
  public final String ownerName;
  public final String tag;
  public final PressureMapper textStyle;
  /**
   * Insertion order is draw order; putting an existing key keeps its place, so only reorderNodes
   * changes the order.
   */
  public final LinkedHashMap<String, LayoutNode> layoutNodes;
  /**
   * In-progress strokes keyed by pointer id; an entry leaves through finishStroke or releaseById.
   */
  public final LinkedHashMap<Long, PendingLayout> pendingById;
  /**
   * Current selection; nodes named here get their snapshots made with the dirty flag set.
   */
  public final LinkedHashSet<String> dirtyNames;
  public final LinkedHashMap<String, OwnerInfo> boundOwners;
  /**
   * Owner assignments for names with no node yet; registerNode moves an entry into boundOwners
   * once the node arrives.
   */
  public final LinkedHashMap<String, OwnerInfo> orphanOwners;
  public Density density;
  public final TextMeasurer textMeasurer;
  public final LruCache resultCache;
  /**
   * Name to Pair of cache key and snapshot; buildSnapshot reuses the snapshot while a freshly
   * computed key equals the stored one.
   */
  public final LinkedHashMap<String, Pair> cachedResults;

  public LayoutSession(String ownerName, String tag, Density density, PressureMapper textStyle) {
    this.ownerName = ownerName;
    this.tag = tag;
    this.textStyle = textStyle;
    this.layoutNodes = new LinkedHashMap<>();
    this.pendingById = new LinkedHashMap<>();
    this.dirtyNames = new LinkedHashSet<>();
    this.boundOwners = new LinkedHashMap<>();
    this.orphanOwners = new LinkedHashMap<>();
    this.density = density;
    this.textMeasurer = new TextMeasurer();
    this.resultCache = new LruCache(12);
    this.cachedResults = new LinkedHashMap<>();
  }

  /**
   * Returns null for an empty canvas without changing any state. The layer name falls back to
   * generateId when the given name is null or blank, and the same constraints serve as both the
   * current and the initial constraints of the new shape node.
   */
  public final LayoutResult createLayout(Canvas2 canvas, Constraints constraints, Density density, String ownerName, String tag, String name) {
    if (canvas.items.isEmpty()) {
      return null;
    }
    if (Equality.areEqual(ownerName, this.ownerName)) {
      this.dirtyNames.clear();
      this.lastAnchor = null;
    }
    String layerName = name != null && !StringChecks.isBlank(name) ? name : generateId();
    LayoutNode layout = new LayoutNode(layerName, ownerName, tag, density, this.textStyle, NodeKind.Shape, canvas, constraints, constraints, EmptyCollections.LIST, constraints.eventTime);
    registerNode(layout);
    InkLayerSnapshot snapshot = measureNode(layout);
    return wrapSnapshot(snapshot);
  }

  // Assigns the given names to the owner and makes them the current selection.
  public final LayoutResult applySelection(OwnerInfo owner, LinkedHashSet names) {
    ArrayList nonBlank = new ArrayList();
    for (Object name : names) {
      if (!StringChecks.isBlank((String) name)) {
        nonBlank.add(name);
      }
    }
    // Blank names are dropped and duplicates removed before matching.
    List requested = CollectionUtils.toList(CollectionUtils.toMutableSet(nonBlank));
    String ownerId = owner.ownerName;
    // The previous state is captured here so the end of the method can tell whether anything
    // changed.
    ArrayList previousOwned = findNamesOwnedBy(ownerId);
    List previousOrphans = findOwnedNames(ownerId);
    List previousSelection = CollectionUtils.toList(this.dirtyNames);
    String previousAnchor = this.lastAnchor;

    // All existing bindings and waiting assignments of this owner are removed, so the requested
    // names replace the owner's earlier set instead of adding to it.
    Iterator<Map.Entry<String, OwnerInfo>> bound = this.boundOwners.entrySet().iterator();
    while (bound.hasNext()) {
      if (bound.next().getValue().ownerName.equals(ownerId)) {
        bound.remove();
      }
    }
    Iterator<Map.Entry<String, OwnerInfo>> orphans = this.orphanOwners.entrySet().iterator();
    while (orphans.hasNext()) {
      if (orphans.next().getValue().ownerName.equals(ownerId)) {
        orphans.remove();
      }
    }

    ArrayList matched = new ArrayList();
    for (Object item : requested) {
      String name = (String) item;
      // A name matches only if its node exists and it is unbound or bound to this owner. Because
      // this owner's bindings were just removed, only names held by another owner are skipped: for
      // example, with "a" bound to owner x, a request from owner y for {a, b} matches only b.
      if (this.layoutNodes.containsKey(name) && isOwnedBy(name, ownerId)) {
        matched.add(item);
      }
    }
    Set matchedSet = CollectionUtils.toSet(matched);

    // Names without a node yet are remembered until the node is registered.
    ArrayList missing = new ArrayList();
    for (Object item : requested) {
      if (!this.layoutNodes.containsKey((String) item)) {
        missing.add(item);
      }
    }
    // A later request for the same name replaces any other owner's waiting assignment.
    for (Object item : missing) {
      this.orphanOwners.put((String) item, owner);
    }

    // Matched names move to the end of the draw order first, so the selection built next follows
    // the new node order rather than the request order.
    boolean reordered = reorderNodes(matchedSet);
    ArrayList selected = new ArrayList();
    for (String name : this.layoutNodes.keySet()) {
      if (matchedSet.contains(name)) {
        selected.add(name);
      }
    }
    for (Object item : selected) {
      this.boundOwners.put((String) item, owner);
    }
    this.lastAnchor = ownerId;
    this.dirtyNames.clear();
    this.dirtyNames.addAll(selected);

    // Returns null when the owned names, the waiting names, the anchor and the selection are all
    // unchanged and nothing was reordered; otherwise it returns a rebuilt result with no active
    // snapshot.
    boolean sameOwned = previousOwned.equals(selected);
    boolean sameOrphans = previousOrphans.equals(findOwnedNames(ownerId));
    boolean sameSelection = Equality.areEqual(previousAnchor, this.lastAnchor) && previousSelection.equals(selected);
    if (sameOwned && sameOrphans && sameSelection && !reordered) {
      return null;
    }
    return wrapSnapshot(null);
  }

  // Moves the given names to the end of the node order; returns whether the order changed.
  public final boolean reorderNodes(Collection names) {
    // Empty input returns false. The split is stable: with keys [a, b, c, d] and names {b, d},
    // others are [a, c] and chosen are [b, d], giving [a, c, b, d] and true, while names {c, d}
    // leave the order equal and the map untouched.
    if (!names.isEmpty()) {
      Set selected = CollectionUtils.toSet(names);
      List currentKeys = CollectionUtils.toList(this.layoutNodes.keySet());
      ArrayList others = new ArrayList();
      for (Object key : currentKeys) {
        if (!selected.contains((String) key)) {
          others.add(key);
        }
      }
      ArrayList chosen = new ArrayList();
      for (Object key : currentKeys) {
        if (selected.contains((String) key)) {
          chosen.add(key);
        }
      }
      ArrayList selectedKeys = CollectionUtils.plus(others, chosen);
      if (!currentKeys.equals(selectedKeys)) {
        ArrayList entries = new ArrayList();
        for (Object key : selectedKeys) {
          String name = (String) key;
          LayoutNode node = this.layoutNodes.get(name);
          Pair entry = node != null ? new Pair(name, node) : null;
          if (entry != null) {
            entries.add(entry);
          }
        }
        // The map is cleared and refilled because putting an existing key would not move it.
        this.layoutNodes.clear();
        for (Object item : entries) {
          Pair entry = (Pair) item;
          this.layoutNodes.put((String) entry.first, (LayoutNode) entry.second);
        }
        return true;
      }
    }
    return false;
  }

  public final BuildResultPlaceholder buildSnapshot(InkLayerSnapshot active) {
    Collection<PendingLayout> pendingLayouts = this.pendingById.values();
    ArrayList pendingSnapshots = new ArrayList(IterableUtils.sizeOrDefault(pendingLayouts, 10));
    // A Dynamic active snapshot stands in for the pending stroke of the same name; current is that
    // active snapshot, or else the first pending snapshot, or null when nothing is pending.
    SnapshotMode activeMode = active != null ? active.mode : null;
    for (PendingLayout pending : pendingLayouts) {
      pendingSnapshots.add(activeMode == SnapshotMode.Dynamic && pending.name.equals(active.name) ? active : pending.toSnapshot(this.textMeasurer));
    }
    InkLayerSnapshot current = activeMode == SnapshotMode.Dynamic ? active : (InkLayerSnapshot) CollectionUtils.firstOrNull(pendingSnapshots);

    Collection<LayoutNode> nodes = this.layoutNodes.values();
    ArrayList nodeSnapshots = new ArrayList(IterableUtils.sizeOrDefault(nodes, 10));
    for (LayoutNode node : nodes) {
      InkLayerSnapshot snapshot;
      // A Static active snapshot stands in for the node of the same name and is cached under a key
      // built from its own selected flag. A non-null mode implies active is non-null here.
      if (activeMode == SnapshotMode.Static && Equality.areEqual(node.name, active.name)) {
        String name = node.name;
        SnapshotKey key = node.cacheKey(active.selected, this.boundOwners.get(name));
        this.cachedResults.put(name, new Pair(key, active));
        snapshot = active;
      } else {
        String name = node.name;
        boolean isDirty = this.dirtyNames.contains(name);
        SnapshotKey key = node.cacheKey(isDirty, this.boundOwners.get(name));
        Pair cached = this.cachedResults.get(name);
        // A cache hit needs an equal key, so any change in selection, owner or node data that
        // alters the key forces createSnapshot.
        if (cached != null && Equality.areEqual(cached.first, key)) {
          snapshot = (InkLayerSnapshot) cached.second;
        } else {
          snapshot = node.createSnapshot(this.textMeasurer, isDirty, this.boundOwners.get(name));
          this.cachedResults.put(name, new Pair(key, snapshot));
        }
      }
      nodeSnapshots.add(snapshot);
    }
    // Node snapshots come first and pending ones after, in that order.
    ArrayList snapshots = CollectionUtils.plus(nodeSnapshots, pendingSnapshots);

    // Drop cache and owner entries whose node no longer exists.
    Iterator<String> cachedNames = this.cachedResults.keySet().iterator();
    while (cachedNames.hasNext()) {
      if (!this.layoutNodes.containsKey(cachedNames.next())) {
        cachedNames.remove();
      }
    }
    Iterator<String> boundNames = this.boundOwners.keySet().iterator();
    while (boundNames.hasNext()) {
      if (!this.layoutNodes.containsKey(boundNames.next())) {
        boundNames.remove();
      }
    }

    int capacity = MapCapacity.forSize(IterableUtils.sizeOrDefault(snapshots, 10));
    // Capacity never goes below 16; when a pending stroke shares a name with a node, the later
    // pending entry wins in this index.
    LinkedHashMap snapshotsByName = new LinkedHashMap(capacity < 16 ? 16 : capacity);
    for (Object item : snapshots) {
      snapshotsByName.put(((InkLayerSnapshot) item).name, item);
    }

    // Bound names are grouped by owner id in boundOwners order.
    LinkedHashMap namesByOwner = new LinkedHashMap();
    for (Map.Entry<String, OwnerInfo> entry : this.boundOwners.entrySet()) {
      String ownerId = entry.getValue().ownerName;
      Object ownerNames = namesByOwner.get(ownerId);
      if (ownerNames == null) {
        ownerNames = new ArrayList();
        namesByOwner.put(ownerId, ownerNames);
      }
      ((List) ownerNames).add(entry.getKey());
    }

    ArrayList groups = new ArrayList();
    for (Object item : namesByOwner.entrySet()) {
      Map.Entry entry = (Map.Entry) item;
      String ownerId = (String) entry.getKey();
      ArrayList members = new ArrayList();
      for (Object name : (List) entry.getValue()) {
        InkLayerSnapshot snapshot = (InkLayerSnapshot) snapshotsByName.get(name);
        if (snapshot != null) {
          members.add(snapshot);
        }
      }
      OwnerGroup group = null;
      // Blank owner ids, and owners none of whose names has a snapshot, produce no group; a group
      // also needs a non-empty bounds after adding every member's region.
      if (!StringChecks.isBlank(ownerId) && !members.isEmpty()) {
        HashBuilder bounds = new HashBuilder();
        for (Object member : members) {
          bounds.add(((InkLayerSnapshot) member).region);
        }
        if (!bounds.isEmpty()) {
          // The first non-blank label among the members names the group.
          String label = "";
          for (Object member : members) {
            String memberLabel = ((InkLayerSnapshot) member).label;
            if (memberLabel != null && !StringChecks.isBlank(memberLabel)) {
              label = memberLabel;
              break;
            }
          }
          ArrayList memberNames = new ArrayList(IterableUtils.sizeOrDefault(members, 10));
          for (Object member : members) {
            memberNames.add(((InkLayerSnapshot) member).name);
          }
          group = new OwnerGroup(ownerId, label, memberNames, bounds);
        }
      }
      if (group != null) {
        groups.add(group);
      }
    }
    return new BuildResultPlaceholder(snapshots, current, groups, 24);
  }

  public final boolean isOwnedBy(String name, String ownerId) {
    // Unbound names count as owned by any owner.
    OwnerInfo owner = this.boundOwners.get(name);
    if (owner == null) {
      return true;
    }
    return owner.ownerName.equals(ownerId);
  }

  public final NoUpdate releaseById(long id) {
    // NoUpdate when a pending stroke existed for the id, null otherwise.
    if (this.pendingById.remove(Long.valueOf(id)) != null) {
      return NoUpdate.INSTANCE;
    }
    return null;
  }

  public final LayoutResult lookupResult(String name) {
    LookupTask task = new LookupTask(8, this, name);
    // The result comes from resultCache.getOrCreate, given a task carrying this session and the
    // name.
    return (LayoutResult) this.resultCache.getOrCreate(task);
  }

  public final String resolvedOwnerName() {
    String owner = this.ownerName;
    // A blank owner name yields "local".
    if (StringChecks.isBlank(owner)) {
      owner = null;
    }
    return owner == null ? "local" : owner;
  }

  public final LayoutUpdate finishStroke(Constraints constraints) {
    Long pointerId = constraints.pointerId;
    PendingLayout pending = this.pendingById.get(pointerId);
    // Returns null when no stroke is pending for this pointer.
    if (pending == null) {
      return null;
    }
    StrokeBuilder builder = pending.strokeBuilder;
    // The scale is refreshed from the density and a final sample is added at the event time before
    // the stroke is rendered into a fresh canvas.
    pending.setScale(computeScale(pending.density));
    builder.addSample(constraints.eventTime);
    Canvas2 items = new Canvas2(1);
    builder.renderTo(items, builder.samples());
    // The end position is the last input point, or the builder's last point; when one exists, the
    // start constraints are copied with its x, y, pressure and timestamp.
    Offset position = (Offset) CollectionUtils.lastOrNull(builder.inputPoints);
    if (position == null) {
      position = builder.lastPoint;
    }
    Constraints start = pending.constraints;
    Constraints baseConstraints = position != null ? Constraints.copy$default(start, position.x, position.y, Float.valueOf(position.pressure), position.timestamp, 0L, 48) : start;
    List inputs = CollectionUtils.toList(pending.inputs);
    LayoutNode node = new LayoutNode(pending.name, pending.ownerName, pending.tag, pending.density, pending.textStyle, NodeKind.Stroke, items, baseConstraints, pending.initialConstraints, inputs, constraints.eventTime);
    // The node is registered before the pending entry is removed, so the stroke leaves pendingById
    // only after it is a node.
    registerNode(node);
    this.pendingById.remove(Long.valueOf(constraints.pointerId));
    return new LayoutUpdate(node);
  }

  public final ArrayList moveNodes(float dx, float dy) {
    // Returns null when nothing is selected or the offset is zero in both axes.
    if (!this.dirtyNames.isEmpty() && (dx != 0.0F || dy != 0.0F)) {
      ArrayList results = new ArrayList(this.dirtyNames.size());
      // Iterates a copy of the selection, putting each moved node back under its own key, which
      // keeps its draw position.
      for (String name : (List<String>) CollectionUtils.toList(this.dirtyNames)) {
        LayoutNode node = this.layoutNodes.get(name);
        if (node != null) {
          LayoutNode movedNode = new LayoutNode(node.name, node.ownerName, node.tag, node.density, node.textStyle, node.kind, node.canvas, node.constraints, node.initialConstraints, node.inputs, node.startTime, node.lastTime, node.bounds, node.x + dx, node.y + dy);
          this.layoutNodes.put(name, movedNode);
          // The snapshot is made as selected and cached with the matching key, so the next
          // buildSnapshot reuses it instead of measuring again.
          InkLayerSnapshot snapshot = movedNode.createSnapshot(this.textMeasurer, true, this.boundOwners.get(name));
          SnapshotKey key = movedNode.cacheKey(true, this.boundOwners.get(name));
          this.cachedResults.put(name, new Pair(key, snapshot));
          results.add(snapshot);
        }
      }
      // Null when no selected name had a node.
      if (!results.isEmpty()) {
        return results;
      }
    }
    return null;
  }

  public final PendingResult updateFrame(Constraints constraints) {
    Long pointerId = constraints.pointerId;
    PendingLayout pending = this.pendingById.get(pointerId);
    if (pending == null) {
      return null;
    }
    // Each frame recomputes the scale from the pending layout's density.
    pending.update(constraints, computeScale(pending.density));
    return new PendingResult(pending);
  }

  public final String generateId() {
    this.idCounter++;
    String owner = this.ownerName;
    // With a blank owner name, the third call returns "local-3".
    String prefix = StringChecks.isBlank(owner) ? "local" : owner;
    return new StringBuilder(prefix).append("-").append(this.idCounter).toString();
  }

  public final float computeScale(Density density) {
    // Scale is base width times 0.32 held within 2.0 to 4.5: base width 10 gives 3.2, 5 gives 1.6
    // raised to 2.0, and 20 gives 6.4 lowered to 4.5.
    return ValueRanges.clamp(density.baseWidth * 0.32F, 2.0F, 4.5F);
  }

  public final String withDefaultName(String name) {
    // A blank or null name falls back to the owner name, or to "local" when that is blank too.
    if (StringChecks.isBlank(name)) {
      name = null;
    }
    if (name == null) {
      String owner = this.ownerName;
      return StringChecks.isBlank(owner) ? "local" : owner;
    }
    return name;
  }

  // Names waiting for a node that are assigned to the given owner.
  public final List findOwnedNames(String ownerId) {
    // Names come back in orphanOwners insertion order.
    LinkedHashMap matching = new LinkedHashMap();
    for (Map.Entry<String, OwnerInfo> entry : this.orphanOwners.entrySet()) {
      if (entry.getValue().ownerName.equals(ownerId)) {
        matching.put(entry.getKey(), entry.getValue());
      }
    }
    return CollectionUtils.toList(matching.keySet());
  }

  public final ArrayList findNamesOwnedBy(String ownerId) {
    ArrayList names = new ArrayList();
    // Only names with a registered node are returned, in draw order.
    for (String name : this.layoutNodes.keySet()) {
      OwnerInfo owner = this.boundOwners.get(name);
      if (Equality.areEqual(owner != null ? owner.ownerName : null, ownerId)) {
        names.add(name);
      }
    }
    return names;
  }

  public final InkLayerSnapshot resolveUpdate(LayoutRequest update) {
    // Pending results are drawn from their stroke, finished nodes are measured against the current
    // selection, NoUpdate gives null, and any other request type reaches Unreachable.fail.
    if (update instanceof PendingResult) {
      return ((PendingResult) update).layout.toSnapshot(this.textMeasurer);
    }
    if (update instanceof LayoutUpdate) {
      return measureNode(((LayoutUpdate) update).node);
    }
    if (update.equals(NoUpdate.INSTANCE)) {
      return null;
    }
    Unreachable.fail();
    return null;
  }

  public final InkLayerSnapshot measureNode(LayoutNode node) {
    String name = node.name;
    // Reads the selection and binding from session state and does not touch cachedResults.
    boolean isDirty = this.dirtyNames.contains(name);
    OwnerInfo owner = this.boundOwners.get(name);
    return node.createSnapshot(this.textMeasurer, isDirty, owner);
  }

  public final PendingResult createPending(Constraints constraints, Density density, String ownerName, String tag, String name) {
    long pointerId = constraints.pointerId;
    PendingLayout existing = this.pendingById.get(Long.valueOf(pointerId));
    // An existing stroke on the same pointer is finished first, through its own start constraints,
    // so it becomes a node instead of being overwritten.
    if (existing != null) {
      finishStroke(existing.constraints);
    }
    if (Equality.areEqual(ownerName, this.ownerName)) {
      this.dirtyNames.clear();
      this.lastAnchor = null;
    }
    StrokeBuilder strokeBuilder = new StrokeBuilder(density.baseWidth, this.textStyle);
    strokeBuilder.beginStroke(constraints);
    String layerName = name != null && !StringChecks.isBlank(name) ? name : generateId();
    // The same constraints are passed as current, start and initial constraints.
    PendingLayout pending = new PendingLayout(layerName, ownerName, tag, density, this.textStyle, strokeBuilder, constraints, constraints, constraints);
    this.pendingById.put(pointerId, pending);
    return new PendingResult(pending);
  }

  public final void registerNode(LayoutNode node) {
    String key = node.name;
    // A node with an existing name replaces the old one in place.
    this.layoutNodes.put(key, node);
    OwnerInfo owner = this.orphanOwners.remove(key);
    if (owner != null) {
      String ownerId = owner.ownerName;
      // The waiting assignment is removed either way, but binds only when no other owner holds the
      // name; if that owner is the current anchor, the name joins the selection and the selection
      // moves to the end of the draw order.
      if (isOwnedBy(key, ownerId)) {
        this.boundOwners.put(key, owner);
        if (Equality.areEqual(this.lastAnchor, ownerId)) {
          this.dirtyNames.add(key);
          reorderNodes(this.dirtyNames);
        }
      }
    }
  }

  public final LayoutResult wrapSnapshot(InkLayerSnapshot snapshot) {
    // Every wrapped result triggers a full rebuild, which also prunes cache and binding entries
    // for names without a node.
    return new LayoutResult(snapshot, buildSnapshot(snapshot));
  }
}
