/*
 * Runs a rectangle query against a layout session and records which owners have nodes touching it.
 * An instance built with a Compositor sends a session-level copy of itself through the session's
 * result cache and wraps the result. An instance built with a LayoutSession does the work itself.
 * It normalises the rectangle, tests each node against it in that node's own coordinates and keeps
 * the nodes owned under the query key. It then passes their distinct owner ids to the session
 * under a key made from the layer id and query text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class BoundsQuery
        implements Callback
{
    /**
     * Selects the branch of invoke: the Compositor constructor sets 0 and the LayoutSession
     * constructor sets 1. Any value other than 0 takes the session branch.
     */
    public final int kind;
    public final Object owner;
    public final String layerId;
    public final String queryText;
    public final float minX, maxX, minY, maxY;

    public BoundsQuery(Compositor compositor, float minX, float maxX, float minY, float maxY,
                       String autofillId, String value)
    {
        this.kind = 0;
        this.owner = compositor;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.layerId = autofillId;
        this.queryText = value;
    }

    public BoundsQuery(LayoutSession session, String autofillId, String value, float minX, float maxX, float minY, float maxY) {
        this.kind = 1;
        this.owner = session;
        this.layerId = autofillId;
        this.queryText = value;
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public final Object invoke()
    {
        switch (this.kind) {
            case 0:
                Compositor compositor = (Compositor) this.owner;
                LayoutSession session1 = compositor.session;
                String layerId = this.layerId;
                // Throws NullPointerException when the layer id or query text is null, before the
                // cache is consulted.
                layerId.getClass();
                String queryText = this.queryText;
                queryText.getClass();
                // The coordinates keep their order for the bounds query.
                LayoutResult result = (LayoutResult) session1.resultCache.compute(new BoundsQuery(session1, layerId, queryText, this.minX, this.maxX, this.minY, this.maxY));
                // A null cache result is returned as null instead of being wrapped.
                return result != null ? compositor.wrapResult(result) : null;
            default:
                LayoutSession session2 = (LayoutSession) this.owner;
                String fullQueryKey = session2.withDefaultName(this.layerId);
                OwnerInfo boundsKey = new OwnerInfo(fullQueryKey, this.queryText);
                
                // Swapped corners are normalised, so minX 10 with maxX 2 becomes the range 2 to
                // 10.
                float minX = Math.min(this.minX, this.maxX);
                float minY = Math.min(this.minY, this.maxY);
                float maxXFinal = Math.max(this.minX, this.maxX);
                float maxYFinal = Math.max(this.minY, this.maxY);
                HashBuilder customBounds = new HashBuilder(minX, minY, maxXFinal, maxYFinal);
                
                // When HashBuilder reports the rectangle empty, this returns null without scanning
                // nodes or updating owners.
                if (!customBounds.isEmpty()) {
                    Collection<LayoutNode> allNodes = session2.layoutNodes.values();
                    allNodes.getClass();
                    List<LayoutNode> matchingNodes = new ArrayList();

                    for (LayoutNode node : allNodes) {
                        node.getClass();
                        // Shifts the query by minus the node origin so it can be compared with
                        // node bounds and vertices in node-local coordinates. For a node at origin
                        // (5, 5), a query spanning x 10 to 20 becomes x 5 to 15.
                        HashBuilder translatedQuery = CoroutineLauncher.offset(customBounds, -node.originX, -node.originY);
                        float queryLeft = translatedQuery.left - 0.0f;
                        float queryTop = translatedQuery.top - 0.0f;
                        float queryRight = translatedQuery.right + 0.0f;
                        float queryBottom = translatedQuery.bottom + 0.0f;

                        HashBuilder nodeBounds = node.bounds;
                        // Inclusive bounding-box test: rectangles that only share an edge still
                        // count as overlapping.
                        if (nodeBounds.left <= queryRight &&
                                nodeBounds.right >= queryLeft &&
                                nodeBounds.top <= queryBottom &&
                                nodeBounds.bottom >= queryTop) {
                            
                            // Non-shape nodes match only when one of their vertices reaches the query rectangle.
                            boolean overlaps = node.nodeKind == NodeKind.Shape;
                            if (!overlaps) {
                                List<StrokeVertex> vertices = node.geometry().vertices();
                                // A non-shape node without vertices never matches.
                                if (vertices.isEmpty()) {
                                    continue;
                                }
                                Iterator<StrokeVertex> it = vertices.iterator();
                                while (it.hasNext()) {
                                    StrokeVertex sv = it.next();
                                    float dx = 0.0f;
                                    // dx and dy are the gaps from the vertex to the nearest
                                    // rectangle edge, and zero when the vertex is inside. Vertex
                                    // (12, 5) against x 2 to 10 and y 0 to 8 gives dx 2, dy 0 and
                                    // distance 2, which matches when the radius is at least 2.
                                    if (sv.x < queryLeft) {
                                        dx = queryLeft - sv.x;
                                    } else if (sv.x > queryRight) {
                                        dx = sv.x - queryRight;
                                    }

                                    float dy = 0.0f;
                                    if (sv.y < queryTop) {
                                        dy = queryTop - sv.y;
                                    } else if (sv.y > queryBottom) {
                                        dy = sv.y - queryBottom;
                                    }

                                    float dist = (float) Math.hypot(dx, dy);
                                    if (dist <= sv.radius + 0.0f) {
                                        overlaps = true;
                                        break;
                                    }
                                }
                            }
                            // Overlapping geometry is not enough: the node's owner must also pass
                            // isOwnedBy for the full query key.
                            if (overlaps && session2.isOwnedBy(node.ownerId, fullQueryKey)) {
                                matchingNodes.add(node);
                            }
                        }
                    }

                    // Owner ids are deduplicated while keeping the order in which their nodes were
                    // found.
                    Collection<String> matchingOwners = new LinkedHashSet();
                    for (LayoutNode node : matchingNodes) {
                        matchingOwners.add(node.ownerId);
                    }

                    LinkedHashSet ownerSet = new LinkedHashSet();
                    ownerSet.addAll(matchingOwners);
                    // This branch returns the result of updateOwner, and updateOwner is called
                    // even with an empty owner set when no node matched.
                    return session2.updateOwner(boundsKey, ownerSet);
                }
                return null;
        }
    }
}
