/*
 * Turns timed pointer input into a variable-width stroke outline. addInputPoint handles each
 * event: when lastPoint is null it anchors the stroke through beginStroke. Otherwise it smooths
 * the point, picks a width from pressure or speed, stores the point in inputPoints and appends
 * straight or quadratic pieces to segments. Each piece advances totalLength and the
 * lastX/lastY/lastWidth end state. addSample closes the gap to the last stored point and records
 * the end time; computeSampledPoints then walks the segments by arc length, smooths and tapers the
 * widths, and drawOutline turns such samples into a closed path of lines and arcs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StrokeBuilder {
   /**
    * Starting point of the stroke, set only by beginStroke. addInputPoint measures its first
    * stored point against it, and getTaperParams uses it as the oldest point when estimating end
    * speed.
    */
   public Offset lastPoint;
   /**
    * Arc length of all segments so far; each new segment takes it as startDistance and advances it
    * to endDistance.
    */
   public float totalLength;
   /**
    * End of the last emitted segment (with lastY and lastWidth), which becomes the start of the
    * next segment.
    */
   public float lastX;
   public float lastY;
   public float lastWidth;
   /**
    * Smoothed speed in units per second. 0 means there is no earlier estimate, so the next raw
    * speed is taken unblended.
    */
   public float lastSpeed;
   /**
    * Distance and time (with elapsedTime) gathered since the last speed estimate; computeWidth
    * zeroes both whenever it computes a new speed.
    */
   public float elapsedDistance;
   public long elapsedTime;
   /**
    * End time passed to addSample, read by getTaperParams to measure the pause before the stroke
    * ended; addInputPoint clears it.
    */
   public Long lastEventTime;
   public float speedSmoothed;
   /**
    * Forward-only segment index used by getSegmentAt, reset to 0 by beginStroke.
    */
   public int sampleIndex;
   public final float baseWidth;
   public final PressureMapper pressureMapper;
   public final ArrayList inputPoints;
   public final ArrayList segments;
   /**
    * Current speed-based width factor, kept in [0.3, 0.82] and returned unchanged while too little
    * movement has built up.
    */
   public float widthSmoothing;

   /**
    * Appends a closed outline of the sampled points to canvas.commands. An empty list adds
    * nothing, and a single point adds a circle of radius baseWidth * width * taper. Otherwise it
    * draws one side offset along the normals, an end cap, the other side back, a start cap and a
    * close.
    */
   public final void drawOutline(Canvas2 canvas, List points) {
      ArrayList commands = canvas.commands;
      int size = points.size();
      if (size != 0) {
         float strokeWidth = this.baseWidth;
         if (size != 1) {
            ArrayList vertices = new ArrayList<>(points.size());
            int count = points.size();

            for(int i = 0; i < count; ++i) {
               SampledPoint point = (SampledPoint)points.get(i);
               Normal outgoing = null;
               Normal incoming;
               if (i > 0) {
                  // Incoming and outgoing normals; either is null at an end, or where a neighbour
                  // coincides with this point.
                  incoming = normalBetween((SampledPoint)points.get(i - 1), point);
               } else {
                  incoming = null;
               }

               if (i < points.size() - 1) {
                  outgoing = normalBetween(point, (SampledPoint)points.get(i + 1));
               }

               // A missing normal borrows the other one, and a point with neither falls back to
               // (1, 0), so every vertex has a direction.
               if (incoming == null) {
                  if (outgoing == null) {
                     incoming = new Normal(1.0F, 0.0F);
                  } else {
                     incoming = outgoing;
                  }
               }

               if (outgoing == null) {
                  outgoing = incoming;
               }

               // Normal across the neighbours, falling back to the outgoing one.
               Normal average;
               // The chord from the previous point to the next places a smooth joint's offset
               // between the two segment directions.
               if (i <= 0 || i >= points.size() - 1 || (average = normalBetween((SampledPoint)points.get(i - 1), (SampledPoint)points.get(i + 1))) == null) {
                  average = outgoing;
               }

               boolean sharpCorner;
               if (i > 0 && i < points.size() - 1) {
                  SampledPoint before = (SampledPoint)points.get(i - 1);
                  SampledPoint after = (SampledPoint)points.get(i + 1);
                  float pointX = point.x;
                  float inDx = pointX - before.x;
                  float pointY = point.y;
                  float inDy = pointY - before.y;
                  float outDx = after.x - pointX;
                  float outDy = after.y - pointY;
                  // The cosine of the turn is the in/out dot product over both lengths. The
                  // threshold -0.35 is a direction change of about 110 degrees, and a side shorter
                  // than 1e-4 counts as cosine 1, that is no corner.
                  float inLength = (float)Math.hypot((double)inDx, (double)inDy);
                  float outLength = (float)Math.hypot((double)outDx, (double)outDy);
                  // A turn sharper than the cosine threshold gets a round join.
                  if ((!(inLength < 1.0E-4F) && !(outLength < 1.0E-4F) ? (inDy * outDy + inDx * outDx) / (outLength * inLength) : 1.0F) <= -0.35F) {
                     sharpCorner = true;
                  } else {
                     sharpCorner = false;
                  }
               } else {
                  sharpCorner = false;
               }

               // Radius is how far each side lies from the centre line; getOutlineVertices uses
               // the same product baseWidth * width * taper.
               vertices.add(new Vertex(point.x, point.y, strokeWidth * point.width * point.taper, average.x, average.y, incoming.x, incoming.y, outgoing.x, outgoing.y, sharpCorner));
            }

            Vertex first = (Vertex)ListHelpers.first(vertices);
            Vertex last = (Vertex)ListHelpers.last(vertices);
            float firstOutX = first.outNormalX;
            float firstOutY = first.outNormalY;
            float firstX = first.x;
            float firstRadius = first.radius;
            float startY = firstRadius * firstOutY + first.y;
            // The path begins on the positive-normal side of the first point, using its outgoing
            // normal.
            commands.add(new LineCommand(firstOutX * firstRadius + firstX, startY));
            int lastIndex = vertices.size() - 1;

            // One side of the stroke, front to back.
            for(int i = 1; i < lastIndex; ++i) {
               Vertex vertex = (Vertex)vertices.get(i);
               boolean sharp = vertex.sharpCorner;
               float y = vertex.y;
               float radius = vertex.radius;
               float x = vertex.x;
               // At a sharp corner the side goes to the offset along the incoming normal, then
               // arcs round the vertex to the outgoing one instead of cutting across the turn.
               if (sharp) {
                  canvas.lineTo(vertex.inNormalX * radius + x, vertex.inNormalY * radius + y);
                  addCornerArc(canvas, vertex, vertex.inNormalX, vertex.inNormalY, vertex.outNormalX, vertex.outNormalY);
               } else {
                  canvas.lineTo(vertex.normalX * radius + x, vertex.normalY * radius + y);
               }
            }

            Vertex end = (Vertex)ListHelpers.last(vertices);
            float endInX = end.inNormalX;
            float endX = end.x;
            float endRadius = end.radius;
            canvas.lineTo(endInX * endRadius + endX, end.inNormalY * endRadius + end.y);
            // End cap: a -180 degree arc from the incoming normal, ending on the opposite side
            // where the return pass starts.
            addCapArc(canvas, last, last.inNormalX, last.inNormalY);

            // The other side of the stroke, back to front.
            for(int i = vertices.size() - 2; i > 0; --i) {
               Vertex vertex = (Vertex)vertices.get(i);
               boolean sharp = vertex.sharpCorner;
               float y = vertex.y;
               float outY = vertex.outNormalY;
               float radius = vertex.radius;
               float x = vertex.x;
               float outX = vertex.outNormalX;
               if (sharp) {
                  // On the return pass the normals are negated and swapped, so the corner arc runs
                  // from the reversed outgoing normal to the reversed incoming one.
                  float fromX = -outX;
                  float fromY = -outY;
                  canvas.lineTo(fromX * radius + x, radius * fromY + y);
                  addCornerArc(canvas, vertex, fromX, fromY, -vertex.inNormalX, -vertex.inNormalY);
               } else {
                  canvas.lineTo(-vertex.normalX * radius + x, -vertex.normalY * radius + y);
               }
            }

            Vertex start = (Vertex)ListHelpers.first(vertices);
            float startOutX = -start.outNormalX;
            float startX = start.x;
            float startRadius = start.radius;
            canvas.lineTo(startOutX * startRadius + startX, -start.outNormalY * startRadius + start.y);
            // The start cap runs from the negated outgoing normal round to where the path began.
            addCapArc(canvas, first, -first.outNormalX, -firstOutY);
            commands.add(CloseCommand.INSTANCE);
            return;
         }

         SampledPoint point = (SampledPoint)points.get(0);
         float x = point.x;
         float y = point.y;
         float radius = point.width * strokeWidth * point.taper;
         commands.add(new ArcCommand(x, y, radius, Direction.Ccw));
      }
   }

   /**
    * Adds an arc round the vertex circle from direction (fromX, fromY) to (toX, toY), taking the
    * shorter way. Angles are atan2 results in degrees. Java's % keeps the dividend's sign, so the
    * raw sweep lies in (-360, 360); it is folded into [-180, 180], with exactly 180 sent to -180.
    * Example: from 170 to -170 degrees gives -340, which becomes +20.
    */
   public static void addCornerArc(Canvas2 canvas, Vertex vertex, float fromX, float fromY, float toX, float toY) {
      float x;
      float radius;
      float y;
      // The arc bounds are the square round (x, y) with the vertex radius: left, top, right,
      // bottom.
      HashBuilder bounds = new HashBuilder((x = vertex.x) - (radius = vertex.radius), (y = vertex.y) - radius, x + radius, y + radius);
      float startAngle = (float)Math.atan2((double)fromY, (double)fromX) * 180.0F / 3.1415927F;
      float sweep = ((float)Math.atan2((double)toY, (double)toX) * 180.0F / 3.1415927F - startAngle) % 360.0F;
      if (sweep > 180.0F) {
         sweep -= 360.0F;
      }

      if (sweep == 180.0F) {
         sweep = -180.0F;
      }

      canvas.arcTo(bounds, startAngle, sweep < -180.0F ? sweep + 360.0F : sweep);
   }

   /**
    * Adds a half circle of -180 degrees round the vertex, starting at the given direction;
    * drawOutline uses it for both stroke ends.
    */
   public static void addCapArc(Canvas2 canvas, Vertex vertex, float fromX, float fromY) {
      float x;
      float radius;
      float y;
      canvas.arcTo(new HashBuilder((x = vertex.x) - (radius = vertex.radius), (y = vertex.y) - radius, x + radius, y + radius), (float)Math.atan2((double)fromY, (double)fromX) * 180.0F / 3.1415927F, -180.0F);
   }

   /**
    * Resets all per-stroke state and returns the anchor point. Its width is clamped to [0.12,
    * 0.95] when pressure is present and to [0.3, 0.95] otherwise. Without pressure the width is
    * 0.3, because computeWidth gets no previous point.
    */
   public final Offset beginStroke(Constraints input) {
      this.inputPoints.clear();
      this.segments.clear();
      this.totalLength = 0.0F;
      this.lastX = 0.0F;
      this.lastY = 0.0F;
      this.lastWidth = 0.0F;
      this.lastSpeed = 0.0F;
      // Matches the constructor's starting width, so each stroke begins from the same smoothed
      // width.
      this.widthSmoothing = 0.3F;
      this.elapsedDistance = 0.0F;
      this.elapsedTime = 0L;
      this.lastEventTime = null;
      this.speedSmoothed = 0.0F;
      this.sampleIndex = 0;
      float x = input.x;
      float y = input.y;
      float width = this.computeWidth(input, (Offset)null, 0.0F);
      float minWidth;
      if (input.pressure != null) {
         minWidth = 0.12F;
      } else {
         minWidth = 0.3F;
      }

      Offset start = new Offset(x, y, MathUtils.clamp(width, minWidth, 0.95F), input.time);
      this.lastPoint = start;
      return start;
   }

   /**
    * Chooses a width factor by one of three paths. With pressure, the value maps through
    * pressureMapper (0.12 if that returns null). With no previous point, the speed state is reset
    * and the result is 0.3. Otherwise speed sets the width, smoothed through lastSpeed and
    * widthSmoothing.
    */
   public final float computeWidth(Constraints input, Offset previous, float distance) {
      Float pressure = input.pressure;
      PressureMapper mapper = this.pressureMapper;
      if (pressure != null) {
         Float mapped = mapper.mapPressure(pressure.floatValue());
         if (mapped != null) {
            return mapped;
         }

         return 0.12F;
      } else if (previous == null) {
         this.lastSpeed = 0.0F;
         this.widthSmoothing = 0.3F;
         this.elapsedDistance = 0.0F;
         this.elapsedTime = 0L;
         return 0.3F;
      } else {
         long time = input.time;
         long previousTime = previous.time;
         // Non-increasing timestamps count as 16 ms, so the speed divisor is never zero or
         // negative.
         long elapsed = time > previousTime ? time - previousTime : 16L;
         float accumulatedDistance = this.elapsedDistance + distance;
         this.elapsedDistance = accumulatedDistance;
         long accumulatedTime = this.elapsedTime + elapsed;
         this.elapsedTime = accumulatedTime;
         // Keep the current width until enough movement has built up to estimate a speed.
         if (accumulatedDistance < 3.0F && accumulatedTime < 32L) {
            return this.widthSmoothing;
         }

         // Speed is in units per second, capped at 1200; for example, 6 units over 20 ms gives
         // 300.
         float speed = MathUtils.clamp(accumulatedDistance * 1000.0F / (float)(accumulatedTime < 1L ? 1L : accumulatedTime), 0.0F, 1200.0F);
         // Under 45 per second counts as standing still, which later yields the widest width.
         if (speed < 45.0F) {
            speed = 0.0F;
         }

         float previousSpeed = this.lastSpeed;
         // Rising speed is blended slowly (6% new) and falling speed faster (38% new). A previous
         // 200 and a raw 300 give 300 * 0.06 + 188 = 206.
         if (previousSpeed != 0.0F) {
            float base;
            float weight;
            if (speed > previousSpeed) {
               base = previousSpeed * 0.94F;
               weight = 0.060000002F;
            } else {
               base = previousSpeed * 0.62F;
               weight = 0.38F;
            }

            speed = speed * weight + base;
         }

         this.lastSpeed = speed;
         this.elapsedDistance = 0.0F;
         this.elapsedTime = 0L;
         float target = this.widthForSpeed(speed);
         float current = this.widthSmoothing;
         boolean thinning;
         if (target < current) {
            thinning = true;
         } else {
            thinning = false;
         }

         // Thinning moves at a lower rate and by at most 0.006 per call, thickening by at most
         // 0.025, so width changes stay gradual whatever the target.
         float rate = thinning ? 0.06F : 0.18F;
         float maxStep;
         if (thinning) {
            maxStep = 0.006F;
         } else {
            maxStep = 0.025F;
         }

         float width = MathUtils.clamp(Changes.interpolate(target, current, rate, current), current - maxStep, current + maxStep);
         // The result is stored, so later calls and the early return above continue from it.
         return this.widthSmoothing = MathUtils.clamp(width, 0.3F, 0.82F);
      }
   }

   /**
    * Maps speed to a width factor with a 0.7 power curve: 0 gives 0.82, 1200 or more gives 0.30,
    * and 600 gives about 0.82 - 0.52 * 0.616 = 0.50.
    */
   public final float widthForSpeed(float speed) {
      double normalized = (double)MathUtils.clamp(speed / 1200.0F, 0.0F, 1.0F);
      return 0.82F - 0.52F * (float)Math.pow(normalized, 0.699999988079071);
   }

   /**
    * Handles one input event and returns an AddResult. It carries the point to show, whether the
    * point was stored in inputPoints, and any new curve, midpoint or start point for incremental
    * drawing.
    */
   public final AddResult addInputPoint(Constraints input) {
      Float pressure = input.pressure;
      float y = input.y;
      float x = input.x;
      // A new point voids any end time from addSample, so getTaperParams only sees a pause
      // measured after the final point.
      this.lastEventTime = null;
      Offset first = this.lastPoint;
      // With no anchor, this event starts the stroke and is not stored in inputPoints.
      if (first == null) {
         Offset start = this.beginStroke(input);
         return new AddResult(start, false, null, null, null, 56);
      }

      ArrayList points = this.inputPoints;
      // Distances are measured from the last stored point, or from the anchor before any point is
      // stored.
      Offset previous = (Offset)ListHelpers.lastOrNull(points);
      if (previous == null) {
         previous = first;
      }

      float previousY = previous.y;
      float previousX = previous.x;
      float dx = x - previousX;
      float dy = y - previousY;
      float distance = (float)Math.hypot((double)dx, (double)dy);
      PressureMapper mapper = this.pressureMapper;
      if (distance < 0.9F) {
         // Too close to the previous point: report it without storing it.
         Float mapped = mapper.mapPressure(pressure);
         // The width is a preview from pressure alone (0.3 without a mapped value), and no
         // smoothing state changes.
         float width = mapped != null ? mapped.floatValue() : 0.3F;
         Offset point = new Offset(input.x, input.y, width, input.time);
         return new AddResult(point, false, null, null, null, 56);
      }

      boolean empty = points.isEmpty();
      float strokeWidth = this.baseWidth;
      float curveLength;
      Offset point;
      // First stored point: its width is chosen fresh rather than blended from a previous stored
      // width.
      if (empty) {
         float width;
         if (pressure != null) {
            float computed = this.computeWidth(input, first, distance);
            float minWidth;
            if (pressure != null) {
               minWidth = 0.12F;
            } else {
               minWidth = 0.3F;
            }

            width = MathUtils.clamp(computed, minWidth, 0.95F);
         } else {
            // Without pressure, the speed is measured straight from the anchor. It seeds lastSpeed
            // and widthSmoothing, and the accumulators are zeroed.
            long time = input.time;
            long firstTime = first.time;
            long elapsed;
            if (time > firstTime) {
               elapsed = time - firstTime;
            } else {
               elapsed = 16L;
            }

            float speed = MathUtils.clamp(distance * 1000.0F / (float)(elapsed < 1L ? 1L : elapsed), 0.0F, 1200.0F);
            if (speed < 45.0F) {
               speed = 0.0F;
            }

            this.lastSpeed = speed;
            float eased = lerpValue(0.68F, 0.4F, (float)Math.pow((double)MathUtils.clamp(speed / 1200.0F, 0.0F, 1.0F), 0.699999988079071));
            // The cap falls as speed grows but never below 0.3, so the clamp range is never empty.
            // At zero speed widthForSpeed gives 0.82, which this cap then limits.
            float maxWidth = eased < 0.3F ? 0.3F : eased;
            width = MathUtils.clamp(this.widthForSpeed(speed), 0.3F, maxWidth);
            this.widthSmoothing = width;
            this.elapsedDistance = 0.0F;
            this.elapsedTime = 0L;
         }

         // With pressure, the stored point never starts wider than the anchor.
         float startWidth = pressure != null ? MathUtils.clamp(first.width, 0.12F, 0.95F) : width;
         point = new Offset(input.x, input.y, Math.min(startWidth, width), input.time);
         curveLength = 0.0F;
      } else {
         curveLength = 0.0F;
         // Move only part of the way towards the input to smooth the path.
         float follow = MathUtils.clamp(distance / (0.25F * strokeWidth + distance), 0.55F, 0.92F);
         float minWidth;
         if (pressure != null) {
            minWidth = 0.12F;
         } else {
            minWidth = 0.3F;
         }

         float target = MathUtils.clamp(this.computeWidth(input, previous, distance), minWidth, 0.95F);
         float previousWidth = previous.width;
         // Width moves toward the target but by no more than 0.06 from the previous stored width,
         // then goes back into the allowed range.
         float width = MathUtils.clamp(MathUtils.clamp(Changes.interpolate(target, previousWidth, 0.3F, previousWidth), previousWidth - 0.06F, previousWidth + 0.06F), minWidth, 0.95F);
         // With baseWidth 20, a 5-unit move gives a follow of 5 / 10 = 0.5, raised to 0.55, and a
         // 45-unit move gives 0.9; larger moves are followed more closely.
         point = new Offset(dx * follow + previousX, dy * follow + previousY, width, input.time);
      }

      points.add(point);
      // The first stored point emits no segment yet; it becomes the start of the next one.
      if (points.size() == 1) {
         float startX = this.lastX = point.x;
         float startY = this.lastY = point.y;
         float radius = strokeWidth * (this.lastWidth = point.width);
         StartPoint start = new StartPoint(startX, startY, radius);
         return new AddResult(point, true, null, null, start, 16);
      }

      int size = points.size();
      ArrayList segments = this.segments;
      // With two points, the stroke starts with a straight piece up to the midpoint of the pair,
      // so later curves join at midpoints. A piece shorter than 1e-4 is dropped, and the end state
      // is kept.
      if (size == 2) {
         Offset mid = midpointPoint((Offset)points.get(0), point);
         float midY = mid.y;
         float midX = mid.x;
         float length = (float)Math.hypot((double)(midX - this.lastX), (double)(midY - this.lastY));
         if (!(length < 1.0E-4F)) {
            float startDistance = this.totalLength;
            float endDistance = this.totalLength = startDistance + length;
            float startX = this.lastX;
            float startY = this.lastY;
            float startWidth = this.lastWidth;
            float[] lengths = new float[]{0.0F, length};
            segments.add(new Segment(startX, startY, startWidth, 0.0F, 0.0F, 0.0F, mid.x, mid.y, mid.width, false, lengths, length, startDistance, endDistance));
            this.lastX = midX;
            this.lastY = midY;
            this.lastWidth = mid.width;
         }

         Point midPoint = new Point(midX, midY);
         return new AddResult(point, true, null, midPoint, null, 40);
      }

      int count = points.size();
      Curve curve;
      if (count < 3) {
         curve = null;
      } else {
         // Quadratic curve from the last end through the previous point to the new midpoint.
         Offset control = (Offset)points.get(count - 2);
         float controlY = control.y;
         float controlX = control.x;
         --count;
         Offset end = midpointPoint(control, (Offset)points.get(count));
         float endX = end.x;
         float endY = end.y;
         float endWidth = end.width;
         float startX = this.lastX;
         float startY = this.lastY;
         // Cumulative chord lengths at t = 0, 1/8, ..., 1; lengths[8] approximates the curve
         // length, and segmentProgress inverts this table.
         float[] lengths = new float[9];
         float previousCurveX = startX;
         float previousCurveY = startY;
         float curveY;

         for(int i = 1; i < 9; previousCurveY = curveY) {
            float t = (float)i / 8.0F;
            float curveX = quadraticBezier(startX, controlX, endX, t);
            curveY = quadraticBezier(startY, controlY, endY, t);
            curveLength += (float)Math.hypot((double)(curveX - previousCurveX), (double)(curveY - previousCurveY));
            lengths[i] = curveLength;
            ++i;
            previousCurveX = curveX;
         }

         float length = lengths[8];
         // A near-zero curve still moves the end state to the new midpoint, so the next curve
         // starts there.
         if (length < 1.0E-4F) {
            this.lastX = endX;
            this.lastY = endY;
            this.lastWidth = endWidth;
         } else {
            float startDistance = this.totalLength;
            float endDistance = this.totalLength = startDistance + length;
            float segmentStartX = this.lastX;
            float segmentStartY = this.lastY;
            float segmentStartWidth = this.lastWidth;
            // Width follows its own quadratic, with the control point's width as the control
            // value.
            segments.add(new Segment(segmentStartX, segmentStartY, segmentStartWidth, control.x, control.y, control.width, endX, endY, endWidth, true, lengths, length, startDistance, endDistance));
            this.lastX = endX;
            this.lastY = endY;
            this.lastWidth = endWidth;
         }

         curve = new Curve(controlX, controlY, end.x, end.y);
      }

      return new AddResult(point, true, curve, null, null, 56);
   }

   /**
    * Finishes the stroke's tail with a straight segment from the end of the last segment to the
    * last stored point, and records eventTime for getTaperParams. The segment's end width is the
    * smaller of the two widths. With no stored point it does nothing, not even record the time.
    */
   public final void addSample(Long eventTime) {
      Offset last = (Offset)ListHelpers.lastOrNull(this.inputPoints);
      if (last != null) {
         float y = last.y;
         float x = last.x;
         this.lastEventTime = eventTime;
         if (!((float)Math.hypot((double)(x - this.lastX), (double)(y - this.lastY)) < 1.0E-4F)) {
            x = last.x;
            y = last.y;
            float width = Math.min(last.width, this.lastWidth);
            float length = (float)Math.hypot((double)(x - this.lastX), (double)(y - this.lastY));
            if (!(length < 1.0E-4F)) {
               float startDistance = this.totalLength;
               float endDistance = this.totalLength = startDistance + length;
               Segment segment = new Segment(this.lastX, this.lastY, this.lastWidth, 0.0F, 0.0F, 0.0F, x, y, width, false, new float[]{0.0F, length}, length, startDistance, endDistance);
               this.segments.add(segment);
               this.lastX = x;
               this.lastY = y;
               this.lastWidth = width;
            }

         }
      }
   }

   /**
    * Samples position and width at an arc-length distance using sampleIndex. That index only moves
    * forward, so calls need non-decreasing distances until beginStroke resets it. With no
    * segments, get(0) throws IndexOutOfBoundsException, and distances past the last segment are
    * clamped to its end.
    */
   public final SampledPoint getSegmentAt(float distance) {
      ArrayList segments;
      while(true) {
         int index = this.sampleIndex;
         segments = this.segments;
         if (index >= segments.size() - 1 || !(((Segment)segments.get(this.sampleIndex)).endDistance < distance)) {
            break;
         }

         ++this.sampleIndex;
      }

      Segment segment = (Segment)segments.get(this.sampleIndex);
      float progress = segmentProgress(segment, MathUtils.clamp(distance - segment.startDistance, 0.0F, segment.length));
      return new SampledPoint(interpolateX(segment, progress), interpolateY(segment, progress), 16, interpolateWidth(segment, progress), distance);
   }

   /**
    * Resamples the segments at arc-length steps and returns samples whose taper folds in both
    * width smoothing and the end taper. With no segments or zero total length, it returns only the
    * first input point, or an empty list.
    */
   public final ArrayList computeSampledPoints() {
      ArrayList samples = new ArrayList<>();
      if (!this.segments.isEmpty()) {
         float total = this.totalLength;
         float distance = 0.0F;
         if (!(total <= 0.0F)) {
            Cursor2 cursor = new Cursor2();
            float length;
            float strokeWidth;
            while(true) {
               length = this.totalLength;
               strokeWidth = this.baseWidth;
               if (!(distance < length)) {
                  break;
               }

               SampledPoint sample = sampleAtCursor(cursor, this, distance);
               samples.add(sample);
               // The step grows with local width and is at least 1 unit; baseWidth 20 and width
               // 0.5 give a step of 3.5.
               distance += Math.max(strokeWidth * sample.width * 0.35F, 1.0F);
            }

            // The exact end is added unless it lands on the last sample.
            SampledPoint end = sampleAtCursor(cursor, this, length);
            if (samples.isEmpty() || (float)Math.hypot((double)(end.x - ((SampledPoint)ListHelpers.last(samples)).x), (double)(end.y - ((SampledPoint)ListHelpers.last(samples)).y)) > 1.0E-4F) {
               samples.add(end);
            }

            int size = samples.size();
            int i = 1;
            // Too few samples, or a zero end distance, skip smoothing and tapering and return the
            // samples as built.
            if (size <= 1) {
               return samples;
            }

            float endDistance = ((SampledPoint)ListHelpers.last(samples)).distance;
            if (endDistance <= 1.0E-4F) {
               return samples;
            }

            // Smooth the widths forwards and backwards, then average both passes.
            float[] forward = new float[samples.size()];
            float[] backward = new float[samples.size()];
            // The smoothing length is 0.6 baseWidths, at least 1. Each step's weight is step /
            // (step + smoothing), so baseWidth 20 gives 12, and a 3.5 step weighs about 0.23.
            float smoothing = 0.6F * strokeWidth;
            if (smoothing < 1.0F) {
               smoothing = 1.0F;
            }

            int index = 0;
            forward[0] = ((SampledPoint)samples.get(0)).width * strokeWidth;

            for(int count = samples.size(); i < count; ++i) {
               float current = ((SampledPoint)samples.get(i)).distance;
               int previous = i - 1;
               float step = current - ((SampledPoint)samples.get(previous)).distance;
               float weight = smoothing <= 1.0E-4F ? 1.0F : MathUtils.clamp(step / (step + smoothing), 0.02F, 1.0F);
               float target = ((SampledPoint)samples.get(i)).width * strokeWidth;
               float before = forward[previous];
               forward[i] = Changes.interpolate(target, before, weight, before);
            }

            int lastCount = samples.size();
            int lastIndex = lastCount - 1;
            backward[lastIndex] = ((SampledPoint)samples.get(lastIndex)).width * strokeWidth;

            for(int j = lastCount - 2; -1 < j; --j) {
               int next = j + 1;
               float step = ((SampledPoint)samples.get(next)).distance - ((SampledPoint)samples.get(j)).distance;
               float weight = smoothing <= 1.0E-4F ? 1.0F : MathUtils.clamp(step / (step + smoothing), 0.02F, 1.0F);
               float target = ((SampledPoint)samples.get(j)).width * strokeWidth;
               float after = backward[next];
               backward[j] = Changes.interpolate(target, after, weight, after);
            }

            // A single pass lags behind in its direction of travel; averaging both directions
            // offsets that shift.
            int averageCount = samples.size();
            float[] averaged = new float[averageCount];

            for(int j = 0; j < averageCount; ++j) {
               averaged[j] = (forward[j] + backward[j]) * 0.5F;
            }

            // The taper is measured from the end only, using the last sample's distance as the
            // stroke length.
            TaperParams taper = this.getTaperParams(endDistance);
            ArrayList tapered = new ArrayList<>(samples.size());
            int sampleCount = samples.size();
            int j = 0;

            while(j < sampleCount) {
               Object item = samples.get(j);
               ++j;
               int nextIndex = index + 1;
               if (index < 0) {
                  IndexChecks.throwIndexOverflow();
                  throw null;
               }

               SampledPoint sample = (SampledPoint)item;
               float width = sample.width * strokeWidth;
               // The floor avoids dividing by zero when a sample's width is zero.
               if (width < 1.0E-4F) {
                  width = 1.0E-4F;
               }

               float factor = taperFactor(endDistance - sample.distance, taper.length, taper.minScale);
               // Taper is stored as a ratio, so baseWidth * width * taper, as drawOutline and
               // getOutlineVertices compute it, equals the smoothed width times the end factor.
               tapered.add(SampledPoint.withTaper(sample, averaged[index] * factor / width));
               index = nextIndex;
            }

            return tapered;
         }
      }

      // Fallback when there is no usable length.
      Offset first = (Offset)ListHelpers.firstOrNull(this.inputPoints);
      if (first != null) {
         samples.add(new SampledPoint(first.x, first.y, 24, first.width, 0.0F));
      }

      return samples;
   }

   /**
    * Converts the samples to StrokeVertex values carrying the final radius baseWidth * width *
    * taper.
    */
   public final ArrayList getOutlineVertices() {
      ArrayList samples = this.computeSampledPoints();
      ArrayList vertices = new ArrayList<>(SizeHelpers.collectionSizeOrDefault(samples, 10));
      int size = samples.size();
      int i = 0;

      while(i < size) {
         Object item = samples.get(i);
         ++i;
         SampledPoint sample = (SampledPoint)item;
         float width;
         vertices.add(new StrokeVertex(sample.x, sample.y, width = sample.width, sample.distance, this.baseWidth * width * sample.taper));
      }

      return vertices;
   }

   /**
    * Converts a distance within a segment into its curve parameter t in [0, 1]. Straight pieces
    * are linear. Curved ones search the 9-entry length table and interpolate inside one chord:
    * halfway between lengths[2] and lengths[3] gives (2 + 0.5) / 8 = 0.3125. A zero-length segment
    * or chord contributes 0.
    */
   public static float segmentProgress(Segment segment, float distance) {
      if (!segment.curved) {
         float length = segment.length;
         if (length < 1.0E-4F) {
            return 0.0F;
         }

         return MathUtils.clamp(distance / length, 0.0F, 1.0F);
      } else {
         float[] lengths = segment.lengths;

         int index;
         // Find the first cumulative length that reaches the distance.
         for(index = 1; index < lengths.length - 1 && lengths[index] < distance; ++index) {
         }

         int previous = index - 1;
         float previousLength = lengths[previous];
         float span = lengths[index] - previousLength;
         return MathUtils.clamp(((float)previous + (span < 1.0E-4F ? 0.0F : MathUtils.clamp((distance - previousLength) / span, 0.0F, 1.0F))) / (float)(lengths.length - 1), 0.0F, 1.0F);
      }
   }

   public static float interpolateX(Segment segment, float t) {
      return segment.curved ? quadraticBezier(segment.startX, segment.controlX, segment.endX, t) : lerpValue(segment.startX, segment.endX, t);
   }

   public static float interpolateY(Segment segment, float t) {
      return segment.curved ? quadraticBezier(segment.startY, segment.controlY, segment.endY, t) : lerpValue(segment.startY, segment.endY, t);
   }

   public static float interpolateWidth(Segment segment, float t) {
      return segment.curved ? quadraticBezier(segment.startWidth, segment.controlWidth, segment.endWidth, t) : lerpValue(segment.startWidth, segment.endWidth, t);
   }

   /**
    * Quadratic Bezier value: (1 - t) squared times start, plus 2(1 - t)t times control, plus t
    * squared times end. It is applied to widths as well as coordinates.
    */
   public static float quadraticBezier(float start, float control, float end, float t) {
      float inverse = 1.0F - t;
      return t * t * end + (inverse * 2.0F * t * control + inverse * inverse * start);
   }

   /**
    * Unit normal (-dy, dx) / length; from (0,0) to (2,0) gives (0,1). It is null when the points
    * are under 1e-4 apart, which drawOutline handles by borrowing another normal.
    */
   public static Normal normalBetween(SampledPoint from, SampledPoint to) {
      float dx = to.x - from.x;
      float dy = to.y - from.y;
      float length = (float)Math.hypot((double)dx, (double)dy);
      return length < 1.0E-4F ? null : new Normal(-dy / length, dx / length);
   }

   /**
    * Width factor at a distance from the stroke end. The weight (2 - t) * t * t, with t = distance
    * / length, runs from 0 at the end to 1 at length, for example 0.375 halfway. It blends from
    * minScale toward 1 with the same call pattern lerpValue uses, and a tiny length disables
    * tapering.
    */
   public static float taperFactor(float distance, float length, float minScale) {
      if (length <= 1.0E-4F) {
         return 1.0F;
      } else {
         float t = MathUtils.clamp(distance / length, 0.0F, 1.0F);
         return Changes.interpolate(1.0F, minScale, (2.0F - t) * (t * t), minScale);
      }
   }

   /**
    * Same lookup as getSegmentAt, but it advances the caller's cursor instead of sampleIndex.
    * computeSampledPoints can then walk the segments without touching shared state.
    */
   public static final SampledPoint sampleAtCursor(Cursor2 cursor, StrokeBuilder builder, float distance) {
      ArrayList segments;
      while(true) {
         int index = cursor.index;
         segments = builder.segments;
         if (index >= segments.size() - 1 || !(((Segment)segments.get(cursor.index)).endDistance < distance)) {
            break;
         }

         ++cursor.index;
      }

      Segment segment = (Segment)segments.get(cursor.index);
      float progress = segmentProgress(segment, MathUtils.clamp(distance - segment.startDistance, 0.0F, segment.length));
      return new SampledPoint(interpolateX(segment, progress), interpolateY(segment, progress), 16, interpolateWidth(segment, progress), distance);
   }

   /**
    * Identical to sampleAtCursor.
    */
   public static final SampledPoint sampleWithCursor(Cursor2 cursor, StrokeBuilder builder, float distance) {
      ArrayList segments;
      while(true) {
         int index = cursor.index;
         segments = builder.segments;
         if (index >= segments.size() - 1 || !(((Segment)segments.get(cursor.index)).endDistance < distance)) {
            break;
         }

         ++cursor.index;
      }

      Segment segment = (Segment)segments.get(cursor.index);
      float progress = segmentProgress(segment, MathUtils.clamp(distance - segment.startDistance, 0.0F, segment.length));
      return new SampledPoint(interpolateX(segment, progress), interpolateY(segment, progress), 16, interpolateWidth(segment, progress), distance);
   }

   /**
    * Chooses the end taper from the stroke's final speed. The taper length lies between 3.4 and 14
    * baseWidths and the minimum scale between 0.95 and 0.5, with faster ends giving the longer,
    * thinner taper, capped at the stroke length. A near-zero length gives taper length 0, which
    * taperFactor treats as no taper.
    */
   public final TaperParams getTaperParams(float length) {
      if (length <= 1.0E-4F) {
         return new TaperParams(0.0F, 0.95F);
      } else {
         ArrayList points = this.inputPoints;
         Offset current = (Offset)ListHelpers.lastOrNull(points);
         float strokeWidth = this.baseWidth;
         float speed;
         if (current != null) {
            int index = points.size() - 2;
            long time = current.time;
            Long eventTime = this.lastEventTime;
            long elapsed = 0L;
            if (eventTime != null) {
               // Negative gaps are ignored; the gap counts toward the time window and the speed
               // divisor.
               long sinceLast = eventTime.longValue() - time;
               if (sinceLast >= 0L) {
                  elapsed = sinceLast;
               }
            }

            // A pause of 96 ms or more between the last point and the end time counts as a stop:
            // speed 0 and the shortest, mildest taper.
            if (elapsed < 96L) {
               // Estimate the final speed from the recent part of the stroke.
               float maxDistance = strokeWidth * 14.0F;
               boolean usedFirst = false;
               float travelled = 0.0F;

               // Walks back through the stored points, then the anchor once, until 160 ms or 14
               // baseWidths are covered or the points run out.
               while(elapsed < 160L && travelled < maxDistance) {
                  Offset earlier;
                  if (index >= 0) {
                     earlier = (Offset)points.get(index);
                     --index;
                  } else if (!usedFirst) {
                     earlier = this.lastPoint;
                     usedFirst = true;
                  } else {
                     earlier = null;
                  }

                  if (earlier == null) {
                     break;
                  }

                  travelled += (float)Math.hypot((double)(current.x - earlier.x), (double)(current.y - earlier.y));
                  long currentTime = current.time;
                  long earlierTime = earlier.time;
                  elapsed += currentTime > earlierTime ? currentTime - earlierTime : 16L;
                  current = earlier;
               }

               speed = travelled < 1.0E-4F ? 0.0F : travelled * 1000.0F / (float)(elapsed < 1L ? 1L : elapsed);
            } else {
               speed = 0.0F;
            }
         } else {
            speed = 0.0F;
         }

         // Speeds up to 120 give t = 0 and 900 or more give t = 1; 510 gives t = 0.5, which 3t
         // squared minus 2t cubed eases to 0.5.
         float t = MathUtils.clamp((speed - 120.0F) / 780.0F, 0.0F, 1.0F);
         float eased = (3.0F - t * 2.0F) * (t * t);
         float taperLength = lerpValue(3.4F, 14.0F, eased);
         float minScale = lerpValue(0.95F, 0.5F, eased);
         return new TaperParams(Math.min(strokeWidth * taperLength, length), minScale);
      }
   }

   public static float lerpValue(float start, float end, float t) {
      return Changes.interpolate(end, start, t, start);
   }

   /**
    * Averages position and width, and keeps the second point's time.
    */
   public static Offset midpointPoint(Offset first, Offset second) {
      return new Offset((first.x + second.x) * 0.5F, (first.y + second.y) * 0.5F, (first.width + second.width) * 0.5F, second.time);
   }

   /**
    * baseWidth scales every width factor into drawing units; pressureMapper maps input pressure to
    * width factors.
    */
   public StrokeBuilder(float baseWidth, PressureMapper pressureMapper) {
      this.baseWidth = baseWidth;
      this.pressureMapper = pressureMapper;
      this.inputPoints = new ArrayList<>();
      this.segments = new ArrayList<>();
      this.widthSmoothing = 0.3F;
   }

   /**
    * Sets one point's taper from its remaining distance to end, with the taper length limited to
    * the span between start and end. A span under 1e-4 returns the point unchanged. Unlike
    * computeSampledPoints, it replaces the taper with the end factor alone.
    */
   public static SampledPoint applyEndTaper(SampledPoint point, float start, float end, TaperParams taper) {
      float span = end - start;
      float available = span < 0.0F ? 0.0F : span;
      float length = Math.min(taper.length, available);
      if (length <= 1.0E-4F) {
         return point;
      }

      return SampledPoint.withTaper(point, taperFactor(MathUtils.clamp(end - point.distance, 0.0F, length), length, taper.minScale));
   }
}
