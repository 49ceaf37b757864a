/*
 * Works out which map tiles at a zoom level a camera view covers. loadTiles and loadTileData fill
 * a shared ProjectionState from the camera and viewport, then build a four-corner view quad in
 * Mercator units around the center. loadTileData returns that quad. loadTiles takes the quad's
 * tile bounding box and keeps the tiles that overlap the quad, using a four-plane polygon clipper.
 * loadData does the same from a supplied grid, skipping the clipping for grids not of type 1, and
 * loadTileInfo returns a center-to-horizon segment with view distances. State and scratch arrays
 * live in fields, so each call overwrites the previous call's results.
 */
package evridor.sdk;

import com.jalnetec.nb.data.CoordinateGrid;

import java.lang.reflect.Array;
import java.util.Vector;

public class GeoGridCalculator implements DataProvider
{
   /**
    * loadData and loadTiles overwrite it with params.getWidth(); the other entry points leave it
    * as it was.
    */
   int zoomLevel = 15;
   /**
    * Inclusive tile column and row range written by computeBounds and scanned by collectCells.
    */
   int maxCol = 0;
   int minCol = 0;
   int maxRow = 0;
   int minRow = 0;
   private static final int MAX_LEVEL = 16;
   private static final int MAX_VERTICES = 500;
   private int vertexCount;
   /**
    * Input polygon of each clip stage, with vertexCount valid entries.
    */
   private double[] vertexX;
   private double[] vertexY;
   private double[] vertexZ;
   private int clipCount;
   /**
    * Output of the latest clip stage, with clipCount entries; clipPolygon copies it back into the
    * vertex arrays before the next stage.
    */
   private double[] clipX;
   private double[] clipY;
   private double[] clipZ;
   /**
    * The clip code tests literal bits equal to these: 1, 2 and 4 pick the x, y or z axis, and 8
    * makes a point inside when it is at or above the coordinate instead of at or below.
    */
   private static final int CLIP_X_FLAG = 1;
   private static final int CLIP_Y_FLAG = 2;
   private static final int CLIP_Z_FLAG = 4;
   private static final int CLIP_GREATER_FLAG = 0x8;
   /**
    * Four view corners in Mercator units, filled by computeCorners or loadCorners; only
    * computeCorners fills their lat/lon copies.
    */
   double[] cornerX;
   double[] cornerY;
   double[] cornerLat;
   double[] cornerLon;
   double[] centerX;
   double[] centerY;
   double[] pointX;
   double[] pointY;
   /**
    * Shared projection values; a setup method must fill this before computeCorners or
    * computeCenter reads it.
    */
   private ProjectionState state;

   public GeoGridCalculator()
   {
      this.vertexX = new double[MAX_VERTICES];
      this.vertexY = new double[MAX_VERTICES];
      this.vertexZ = new double[MAX_VERTICES];
      this.clipX = new double[MAX_VERTICES];
      this.clipY = new double[MAX_VERTICES];
      this.clipZ = new double[MAX_VERTICES];
      this.cornerX = new double[4];
      this.cornerY = new double[4];
      this.cornerLat = new double[4];
      this.cornerLon = new double[4];
      this.centerX = new double[1];
      this.centerY = new double[1];
      this.pointX = new double[1];
      this.pointY = new double[1];
      this.state = new ProjectionState();
   }

   /**
    * Builds the view quad. The projected center minus the origin, plus the offset and extent
    * vectors, gives two points along the view axis. Their difference, crossed with the unit z
    * vector and scaled to sideX or sideY, pushes each point sideways. Corner 0 is the offset point
    * plus the sideX push, corner 1 the extent point plus the sideY push, corner 2 the extent point
    * minus it, and corner 3 the offset point minus the sideX push. Each corner is then converted
    * to lat/lon.
    */
   private void computeCorners(double lat, double lon)
   {
      //center point
      double[] xs = new double[1];
      double[] ys = new double[1];
      GeoMath.toMercatorRadians(lat, lon, xs, ys);
      Vector3D point = new Vector3D(xs[0], ys[0], 0.0D);

      // Each state vector is divided by latScale, the cosine of the latitude times
      // GeoMath.earthRadius, before it is combined with the projected point.
      Vector3D at_m = new Vector3D(this.state.originX / this.state.latScale, this.state.originY / this.state.latScale, 0.0D);
      Vector3D point_wrt = new Vector3D();
      Vector3D.subtract(point_wrt, point, at_m);

      Vector3D corner1 = new Vector3D(this.state.offsetX / this.state.latScale, this.state.offsetY / this.state.latScale, 0.0D);
      Vector3D corner2 = new Vector3D(this.state.extentX / this.state.latScale, this.state.extentY / this.state.latScale, 0.0D);

      Vector3D topLeft = new Vector3D();
      Vector3D bottomRight = new Vector3D();
      Vector3D.add(topLeft, point_wrt, corner1);
      Vector3D.add(bottomRight, point_wrt, corner2);

      Vector3D downAt_m = new Vector3D(0.0D, 0.0D, 1.0D);
      Vector3D verticalEdge = new Vector3D();
      Vector3D verticalEdgeUnit = new Vector3D();
      Vector3D horizontalEdge = new Vector3D();
      Vector3D.subtract(horizontalEdge, topLeft, bottomRight);

      // Both sideways vectors come from the same edge and cross product and differ only in the
      // length they are scaled to.
      Vector3D.cross(verticalEdge, horizontalEdge, downAt_m);
      Vector3D.scaleToLength(verticalEdge, verticalEdge, this.state.sideY / this.state.latScale);
      Vector3D.cross(verticalEdgeUnit, horizontalEdge, downAt_m);
      Vector3D.scaleToLength(verticalEdgeUnit, verticalEdgeUnit, this.state.sideX / this.state.latScale);
      Vector3D bottomLeft = new Vector3D();
      Vector3D.add(bottomLeft, topLeft, verticalEdgeUnit);
      this.cornerX[0] = bottomLeft.x;
      this.cornerY[0] = bottomLeft.y;
      Vector3D topRight = new Vector3D();

      Vector3D.add(topRight, bottomRight, verticalEdge);
      this.cornerX[1] = topRight.x;
      this.cornerY[1] = topRight.y;
      Vector3D.subtract(topRight, bottomRight, verticalEdge);
      this.cornerX[2] = topRight.x;
      this.cornerY[2] = topRight.y;
      Vector3D.subtract(topRight, topLeft, verticalEdgeUnit);
      this.cornerX[3] = topRight.x;
      this.cornerY[3] = topRight.y;

      double[] latitude = new double[1];
      latitude[0] = 0;
      double[] longitude = new double[1];
      longitude[0] = 0;
      for (int i = 0; i < this.cornerX.length; i++)
      {
         GeoMath.mercatorToLatLon(this.cornerX[i], this.cornerY[i], latitude, longitude);
         this.cornerLat[i] = latitude[0];
         this.cornerLon[i] = longitude[0];
      }
   }

   /**
    * Writes the Mercator projection of one lat/lon into slot index of the caller's arrays.
    */
   private void projectCorner(double lat, double lon, double[] xs, double[] ys, int index)
   {
      double[] mx = new double[1];
      double[] my = new double[1];
      GeoMath.toMercatorRadians(lat, lon, mx, my);
      xs[index] = mx[0];
      ys[index] = my[0];
   }

   /**
    * Copies the grid's four coordinates unchanged into the corner arrays, so a type-1 grid is
    * treated as already projected; cornerLat and cornerLon are not updated.
    */
   private void loadCorners(CoordinateGrid grid)
   {
      double[] xs = new double[1];
      double[] ys = new double[1];
      for (int i = 0; i < 4; i++)
      {
         grid.getCoordinates(i, xs, ys);
         this.cornerX[i] = xs[0];
         this.cornerY[i] = ys[0];
      }
   }

   /**
    * Reduced setup for loadTileInfo that sets only radius, latScale, origin and pivot, leaving
    * offset, extent and sides from any earlier setupViewWithProperty call. Origin and pivot are
    * lengths rotated by the second angle: at 90° the origin is about (radius, 0).
    */
   private void setupView(CameraProjection request, double lat, double lon)
   {
      this.state.radius = request.getMapWidth();
      this.state.cosLat = Math.cos(Math.toRadians(lat));
      this.state.latScale = (this.state.cosLat * GeoMath.earthRadius);

      this.state.sinLon = Math.sin(Math.toRadians(lon));
      this.state.cosLon = Math.cos(Math.toRadians(lon));
      this.state.originX = (this.state.radius * this.state.sinLon);
      this.state.originY = (this.state.radius * this.state.cosLon);

      this.state.pivotX = (request.getHorizonY() * this.state.sinLon);
      this.state.pivotY = (request.getHorizonY() * this.state.cosLon);
   }

   /**
    * Uses the same base as setupView, then fills the offset, extent and side lengths that
    * computeCorners needs. With params, the extent grows by one tile size and both sides gain the
    * viewport height.
    */
   private void setupViewWithProperty(CameraProjection request, double lat, double lon, MapViewport params)
   {
      this.state.radius = request.getMapWidth();
      this.state.cosLat = Math.cos(Math.toRadians(lat));
      this.state.latScale = (this.state.cosLat * GeoMath.earthRadius);

      this.state.sinLon = Math.sin(Math.toRadians(lon));
      this.state.cosLon = Math.cos(Math.toRadians(lon));
      this.state.originX = (this.state.radius * this.state.sinLon);
      this.state.originY = (this.state.radius * this.state.cosLon);

      if (params != null)
      {
         this.state.extentX = (this.state.sinLon * (request.getScreenHeight() + params.getTileSize()));
         this.state.extentY = (this.state.cosLon * (request.getScreenHeight() + params.getTileSize()));
      }
      else
      {
         this.state.extentX = (request.getScreenHeight() * this.state.sinLon);
         this.state.extentY = (request.getScreenHeight() * this.state.cosLon);
      }
      this.state.offsetX = (this.state.sinLon * request.getVisibleHeight());
      this.state.offsetY = (this.state.cosLon * request.getVisibleHeight());

      if (params != null)
      {
         double FrontW = request.getVisibleWidth() * request.getNearPixelScale();
         this.state.sideX = (params.getHeight() + FrontW);

         double FrontH = request.getMaxViewDist() * request.getFarPixelScale();
         // This is the width growth per screen row between the visible height and the screen
         // height. With a near width of 100, far 300, screen height 800 and visible height 400 it
         // is 0.5, and a tile size of 256 then adds 128 to sideY.
         double roadRMapPixelIncrease = (FrontH - FrontW) / (request.getScreenHeight() - request.getVisibleHeight());
         double roadRMapPixelIncreaseInMap = roadRMapPixelIncrease * params.getTileSize();
         this.state.sideY = (FrontH + roadRMapPixelIncreaseInMap + params.getHeight());
      }
      else
      {
         this.state.sideY = (request.getMaxViewDist() * request.getFarPixelScale());
         this.state.sideX = (request.getVisibleWidth() * request.getNearPixelScale());
      }

      this.state.pivotX = (request.getHorizonY() * this.state.sinLon);
      this.state.pivotY = (request.getHorizonY() * this.state.cosLon);
   }

   /**
    * Clips the view quad against the tile box in four stages: x >= xs[0] (9), x <= xs[1] (17), y
    * >= ys[1] (10) and y <= ys[0] (18). Each stage's output is the next stage's input, and the
    * method returns false as soon as a stage keeps fewer than two vertices.
    */
   private final boolean clipPolygon(double[] xs, double[] ys)
   {
      this.vertexCount = 4;
      System.arraycopy(this.cornerX, 0, this.vertexX, 0, this.vertexCount);
      System.arraycopy(this.cornerY, 0, this.vertexY, 0, this.vertexCount);

      if (!clipAgainstPlane(9, xs[0]))
      {
         return false;
      }

      this.vertexCount = this.clipCount;
      System.arraycopy(this.clipX, 0, this.vertexX, 0, this.vertexCount);
      System.arraycopy(this.clipY, 0, this.vertexY, 0, this.vertexCount);
      if (!clipAgainstPlane(17, xs[1]))
      {
         return false;
      }

      this.vertexCount = this.clipCount;
      System.arraycopy(this.clipX, 0, this.vertexX, 0, this.vertexCount);
      System.arraycopy(this.clipY, 0, this.vertexY, 0, this.vertexCount);
      if (!clipAgainstPlane(10, ys[1]))
      {
         return false;
      }

      this.vertexCount = this.clipCount;
      System.arraycopy(this.clipX, 0, this.vertexX, 0, this.vertexCount);
      System.arraycopy(this.clipY, 0, this.vertexY, 0, this.vertexCount);
      if (!clipAgainstPlane(18, ys[0]))
      {
         return false;
      }

      return true;
   }

   /**
    * Returns copies of the current corners in a new grid with 1 as its third argument, the value
    * loadData's getType test sends down the projected-corner path.
    */
   private CoordinateGrid buildCorners()
   {
      double[] xs = new double[4];
      double[] ys = new double[4];
      for (int i = 0; i < 4; i++)
      {
         xs[i] = this.cornerX[i];
         ys[i] = this.cornerY[i];
      }
      return new CoordinateGrid(xs, ys, 1);
   }

   /**
    * Stores the projected center relative to the origin, and that point shifted by the pivot
    * vector, both scaled by latScale as in computeCorners.
    */
   private final void computeCenter(double lat, double lon)
   {
      //center point
      double[] xs = new double[1];
      double[] ys = new double[1];
      GeoMath.toMercatorRadians(lat, lon, xs, ys);
      Vector3D point = new Vector3D(xs[0], ys[0], 0.0D);

      Vector3D at_m = new Vector3D(this.state.originX / this.state.latScale, this.state.originY / this.state.latScale, 0.0D);
      Vector3D point_wrt = new Vector3D();
      Vector3D.subtract(point_wrt, point, at_m);
      this.centerX[0] = point_wrt.x;
      this.centerY[0] = point_wrt.y;

      Vector3D horizon_wrt = new Vector3D();
      Vector3D.add(horizon_wrt, point_wrt, new Vector3D(this.state.pivotX / this.state.latScale, this.state.pivotY / this.state.latScale, 0.0D));
      this.pointX[0] = horizon_wrt.x;
      this.pointY[0] = horizon_wrt.y;
   }

   /**
    * Converts each corner to tile coordinates at zoomLevel and keeps the inclusive min and max;
    * the first corner seeds all four bounds. Corners at x 10, 12, 11 and 10 give columns 10 to 12.
    */
   private void computeBounds()
   {
      int[] tempx = new int[1];
      int[] tempy = new int[1];
      for (int i = 0; i < 4; i++)
      {
         GeoMath.toPixelCoordinatesAt(this.cornerX[i], this.cornerY[i], this.zoomLevel, tempx, tempy, 0);
         if (i == 0)
         {
            this.maxCol = (this.minCol = tempx[0]);
            this.maxRow = (this.minRow = tempy[0]);
         }
         else
         {
            this.maxCol = (this.maxCol > tempx[0] ? this.maxCol : tempx[0]);
            this.maxRow = (this.maxRow > tempy[0] ? this.maxRow : tempy[0]);

            this.minCol = (this.minCol < tempx[0] ? this.minCol : tempx[0]);
            this.minRow = (this.minRow < tempy[0] ? this.minRow : tempy[0]);
         }
      }
   }

   /**
    * Tests every column and row in the bounds. Each tile's corners 0 and 2 are projected to give
    * the clip box, and only tiles the view quad still overlaps after clipping are kept, in
    * column-major order. Bounds of 10..11 by 20..20 test (10,20) and then (11,20).
    */
   private int[][] collectCells()
   {
      Vector vector = new Vector();
      double[] LatArray = new double[4];
      double[] LonArray = new double[4];
      double[] xs = new double[2];
      double[] ys = new double[2];
      for (int col = this.minCol; col <= this.maxCol; col++)
         for (int row = this.minRow; row <= this.maxRow; row++)
         {
            GeoMath.tileCornersToLatLon(col, row, this.zoomLevel, LatArray, LonArray);
            projectCorner(LatArray[0], LonArray[0], xs, ys, 0);
            projectCorner(LatArray[2], LonArray[2], xs, ys, 1);
            if (!clipPolygon(xs, ys)) {
                continue;
            }
            vector.addElement(new int[] {col, row});
         }

      int[] dims = { vector.size(), 2 };
      // Array.newInstance allocates every row, and each row is then replaced by a stored pair;
      // with no tiles the result has length zero.
      int[][] cells = (int[][])Array.newInstance(Integer.TYPE, dims);
      for (int i = 0; i < vector.size(); i++)
      {
         int[] cell = (int[])vector.elementAt(i);
         cells[i] = cell;
      }
      return cells;
   }

   /**
    * Produces four "lon,lat,0" triples separated by spaces, with a trailing space, in
    * computeCorners order. Example: "1.5,2.5,0 " for each corner. computeCorners must have run
    * first.
    */
   public String formatCorners() {
      // Only computeCorners fills cornerLat and cornerLon, so after loadData the text still shows
      // the last corners computeCorners produced.
      return new StringBuffer().append(this.cornerLon[0]).append(",").append(this.cornerLat[0]).append(",").append("0").append(" ")
              .append(this.cornerLon[1]).append(",").append(this.cornerLat[1]).append(",").append("0").append(" ")
              .append(this.cornerLon[2]).append(",").append(this.cornerLat[2]).append(",").append("0").append(" ")
              .append(this.cornerLon[3]).append(",").append(this.cornerLat[3]).append(",").append("0").append(" ").toString();
   }

   /**
    * Appends the point where edge i1→i2 meets the clip line on the flagged axis, at t = (clipCoord
    * − start) / delta, and interpolates all three coordinates. A start x of 0, end x of 10 and
    * clip value of 4 give t = 0.4. A zero delta leaves t at 0, giving the start vertex.
    */
   protected void clipEdge(int i1, int i2, int clipFlag, double clipCoord)
   {
      double dx = this.vertexX[i2] - this.vertexX[i1];
      double dy = this.vertexY[i2] - this.vertexY[i1];
      double dz = this.vertexZ[i2] - this.vertexZ[i1];
      double t = 0.0D;

      if ((clipFlag & 0x1) != 0)
      {
         if (dx != 0.0D)
            t = (clipCoord - this.vertexX[i1]) / dx;
      }
      else if ((clipFlag & 0x2) != 0)
      {
         if (dy != 0.0D)
            t = (clipCoord - this.vertexY[i1]) / dy;
      }
      else if ((clipFlag & 0x4) != 0)
      {
         if (dz != 0.0D)
            t = (clipCoord - this.vertexZ[i1]) / dz;
      }
      this.clipX[this.clipCount] = (this.vertexX[i1] + dx * t);
      this.clipY[this.clipCount] = (this.vertexY[i1] + dy * t);
      this.clipZ[(this.clipCount++)] = (this.vertexZ[i1] + dz * t);
   }

   /**
    * Runs a Sutherland–Hodgman-style pass; lastIndex starts at the final vertex, so the closing
    * edge is handled first. Inside→inside emits the current vertex, outside→inside emits the
    * crossing and then the vertex, inside→outside emits only the crossing, and outside→outside
    * emits nothing. Success needs at least two output vertices, and zero input vertices give
    * false.
    */
   protected boolean clipAgainstPlane(int clipFlag, double clipCoord)
   {
      int lastIndex = this.vertexCount - 1;
      this.clipCount = 0;
      for (int index = 0; index < this.vertexCount; index++)
      {
         if (isInside(index, clipFlag, clipCoord))
         {
            if (isInside(lastIndex, clipFlag, clipCoord))
            {
               this.clipX[this.clipCount] = this.vertexX[index];
               this.clipY[this.clipCount] = this.vertexY[index];
               this.clipZ[(this.clipCount++)] = this.vertexZ[index];
            }
            else
            {
               clipEdge(lastIndex, index, clipFlag, clipCoord);
               this.clipX[this.clipCount] = this.vertexX[index];
               this.clipY[this.clipCount] = this.vertexY[index];
               this.clipZ[(this.clipCount++)] = this.vertexZ[index];
            }
         }
         else if (isInside(lastIndex, clipFlag, clipCoord))
            clipEdge(lastIndex, index, clipFlag, clipCoord);
         lastIndex = index;
      }

      return this.clipCount >= 2;
   }

   /**
    * Axis bits are checked in x, y, z order and only the first one set counts; a flag with none
    * set puts every vertex outside. Points exactly on the line are inside in either direction.
    */
   protected final boolean isInside(int index, int clipFlag, double clipCoord)
   {
      if ((clipFlag & 0x1) != 0)
      {
         if ((clipFlag & 0x8) != 0 ? this.vertexX[index] >= clipCoord : this.vertexX[index] <= clipCoord)
            return true;

         return false;
      }

      if ((clipFlag & 0x2) != 0)
      {
         if ((clipFlag & 0x8) != 0 ? this.vertexY[index] >= clipCoord : this.vertexY[index] <= clipCoord)
            return true;

         return false;
      }

      if ((clipFlag & 0x4) != 0)
      {
         if ((clipFlag & 0x8) != 0 ? this.vertexZ[index] >= clipCoord : this.vertexZ[index] <= clipCoord)
            return true;

         return false;
      }

      return false;
   }

   @Override
   public int[][] loadData(CoordinateGrid grid, MapViewport params)
   {
      this.zoomLevel = params.getWidth();
      // Type-1 grids hold projected corners and go through clipping; any other type is converted
      // corner by corner, and every tile in its bounding box is returned unclipped.
      if (grid.getType() == 1)
      {
         loadCorners(grid);
         computeBounds();
         return collectCells();
      }
      int tileX = 0;
      int maxTileX = 0;
      int minTileX = 0;
      int maxTileY = 0;
      int minTileY = 0;
      int[] x = { 0 };
      int[] y = { 0 };
      double[] Lon = { 0 };
      double[] Lat = { 0 };
      for (int i = 0; i < 4; i++)
      {
         grid.getCoordinates(i, Lat, Lon);
         GeoMath.toPixelCoordinatesAt(Lat[0], Lon[0], this.zoomLevel, x, y, 0);
         if (i == 0)
         {
            minTileX = x[0];
            maxTileX = x[0];
            minTileY = y[0];
            maxTileY = y[0];
         }
         else
         {
            minTileX = Math.min(minTileX, x[0]);
            maxTileX = Math.max(maxTileX, x[0]);
            minTileY = Math.min(minTileY, y[0]);
            maxTileY = Math.max(maxTileY, y[0]);
         }
      }
      tileX = minTileX;
      Vector vector = new Vector();
      // Fills in column-major order: x from 3 to 4 and y from 7 to 8 yield (3,7), (3,8), (4,7),
      // (4,8).
      while (tileX <= maxTileX)
      {
         for (int tileY = minTileY; tileY <= maxTileY; tileY++)
            vector.addElement(new int[] { tileX, tileY });

         tileX++;
      }
      int[] dims = { vector.size(), 2 };
      int[][] cells = (int[][])Array.newInstance(Integer.TYPE, dims);
      for (int i = 0; i < vector.size(); i++)
      {
         int[] cell = (int[])vector.elementAt(i);
         cells[i] = cell;
      }
      return cells;
   }

   /**
    * Requires params. The setup, corner, bounds and collection steps must run in this order,
    * because each reads fields the previous one writes.
    */
   @Override
   public int[][] loadTiles(CameraProjection request, MapViewport params)
   {
      if (params == null)
         throw new IllegalArgumentException("property is null.");

      this.zoomLevel = params.getWidth();
      setupViewWithProperty(request, params.getCenterLon(), params.getRotation(), params);
      computeCorners(params.getCenterLon(), params.getCenterLat());
      computeBounds();
      return collectCells();
   }

   @Override
   public GeoPolygon loadTileInfo(CameraProjection request, MapViewport params)
   {
      // Camera height and map width and height are divided by the viewport scale, putting them in
      // the same units for the angle steps below.
      double h_by_p = request.getCameraHeight() / params.getScale();
      double m1 = request.getMapWidth() / params.getScale();
      double m2 = request.getMapHeight() / params.getScale();

      double alpha = Math.tan(Math.toRadians(request.getScaleFactor() / 2.0D)) * params.getMinX() / params.getMinY();
      alpha = BinaryUtil.atan(alpha);
      double d = params.getMinX() / 2.0D / Math.tan(alpha);
      double beta = BinaryUtil.atan((params.getMinX() / 2.0D - params.getMaxX()) / d);

      double theta = BinaryUtil.atan(m1 / h_by_p) + beta;

      double visibleV = (m2 + Math.tan(theta) * h_by_p + h_by_p) * 1.2D;
      double realL = m2 + Math.tan(theta) * h_by_p;

      double averageTheta = alpha + theta;
      double realR1;
      // Above π/2 (1.5707963267948966 rad) the tangent of π minus the angle is used instead; a
      // negative result is clamped to 0.
      if (averageTheta > 1.5707963267948966D)
      {
         realR1 = Math.tan(Math.PI - averageTheta) * h_by_p;

         realR1 = h_by_p / realR1 * (realL + realR1);
      }
      else
      {
         realR1 = h_by_p;
         realR1 *= (Math.tan(averageTheta) * h_by_p - realL);
         realR1 /= (Math.tan(averageTheta) * h_by_p);
      }
      if (realR1 < 0.0D)
      {
         realR1 = 0.0D;
      }

      // setupView leaves offset, extent and sides untouched; only origin and pivot feed
      // computeCenter.
      setupView(request, params.getCenterLon(), params.getRotation());
      computeCenter(params.getCenterLon(), params.getCenterLat());
      // The center x,y and the horizon point x,y.
      double[] center = { this.centerX[0], this.centerY[0] };
      double[] horizon = { this.pointX[0], this.pointY[0] };
      return new SegmentGeometry(center, horizon, request.getScaleFactor(), visibleV, realR1);
   }

   /**
    * Requires params, and returns the four view corners from computeCorners as a new grid without
    * computing bounds or tiles.
    */
   @Override
   public CoordinateGrid loadTileData(CameraProjection request, MapViewport params)
   {
      if (params == null) {
         throw new IllegalArgumentException("property is null.");
      }
      setupViewWithProperty(request, params.getCenterLon(), params.getRotation(), params);
      computeCorners(params.getCenterLon(), params.getCenterLat());

      return buildCorners();
   }

   /**
    * Mutable per-instance values written by the setup methods and read by computeCorners and
    * computeCenter; none are reset between calls.
    */
   private static class ProjectionState
   {
      double radius;
      double sinLon;
      double cosLon;
      double cosLat;
      double latScale;
      double originX;
      double originY;
      double offsetX;
      double offsetY;
      double extentX;
      double extentY;
      double sideX;
      double sideY;
      double pivotX;
      double pivotY;
   }
}
