/*
 * Holds perspective-camera settings for a map view: field of view, camera height, view distance
 * and near plane. Two constructors take these values directly, while the seven-argument one
 * derives them from map size, FOV and screen size by working out angles in the vertical plane and
 * turning them into ground and slant distances with the camera height. Results live in fields read
 * by getters; setters change one field each and recompute nothing else, except setFovDegrees,
 * which keeps the radian and half-tangent values in step.
 */
package evridor.sdk;

public class CameraProjection {
    private double fovDegrees;
    private double fovRadians;
    /**
     * Tangent of half the horizontal FOV, e.g. 1 for a 90 degree FOV; both setFovDegrees and the
     * seven-argument constructor refresh it.
     */
    private double halfFovTan = 0;
    private int cameraHeight;

    private int maxViewDist;
    private int viewDistance;
    private int nearPlane = 5;


    private int mapWidth;
    private int mapHeight;
    private double aspectRatio = 1;
    private int horizonY;
    private double scaleFactor;
    private int visibleHeight;
    private int visibleWidth;
    private int screenHeight;
    private double nearPixelScale;
    private double farPixelScale;

    public CameraProjection() {
    }

    public CameraProjection(int cameraHeight, int maxViewDist, int fovDegrees) {
        // View distance defaults to 110% of maxViewDist, truncated: maxViewDist 1000 gives 1100.
        this(cameraHeight, maxViewDist, fovDegrees, (int)(maxViewDist*1.1), 5);
    }

    public CameraProjection(int cameraHeight, int maxViewDist, int fovDegrees, int viewDistance, int nearPlane) {
        // Only the five-argument path checks this; the seven-argument constructor derives
        // maxViewDist instead.
        if(cameraHeight>maxViewDist) {
            throw new IllegalArgumentException("cameraHeight can't be more then maxViewDist: " + cameraHeight + " > " + maxViewDist);
        }
        this.cameraHeight = cameraHeight;
        this.maxViewDist = maxViewDist;
        this.viewDistance = viewDistance;
        this.nearPlane = nearPlane;
        setFovDegrees(fovDegrees);
    }

    public CameraProjection(final int cameraHeight, final int mapWidth, final int mapHeight, final int fov,final int minHeightAboveHorizon, int width, int height) {
        if(width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Wrong map field dimensions passed. Height: " + height + " Width: " + width);
        }
        this.cameraHeight = cameraHeight;
        this.mapWidth = mapWidth;
        this.mapHeight = mapHeight;

        // Height over width, so a 400 by 800 portrait screen gives 2 and, with a 90 degree FOV,
        // beta below is also 2.
        aspectRatio = (double)height/width;
        // converting FOV degrees into radians
        fovRadians = Math.toRadians(fov);
        // tangent of half the field of view
        halfFovTan = Math.tan(fovRadians/2);
        double beta = halfFovTan * aspectRatio;
        // vertical field of view angle
        double angle = 2*BinaryUtil.atan(beta);
        // With minHeightAboveHorizon 0 the inner term equals angle/2, so restrictAngle is 0 and
        // bottomVisibleAngle below equals jpaleAngle.
        double restrictAngle = angle/2 - BinaryUtil.atan(beta*(1 - 2.0*minHeightAboveHorizon/height));
        // angle from the camera to the far edge of the map width
        double jpaleAngle = BinaryUtil.atan((double)this.mapWidth/this.cameraHeight);
        double bottomVisibleAngle = jpaleAngle - restrictAngle;
        double horizonAngle =  jpaleAngle + BinaryUtil.atan(beta*(1 - 2.0*minHeightAboveHorizon/height));
        // Ground distance to the horizon row: tangent of horizonAngle times camera height.
        horizonY = (int)(Math.tan(horizonAngle) * cameraHeight);
        scaleFactor = angle;
        visibleHeight = (int)(Math.tan(bottomVisibleAngle) * cameraHeight);
        // visibleHeight is the ground distance under bottomVisibleAngle, visibleWidth the slant
        // distance along it.
        visibleWidth = (int)(cameraHeight / Math.cos(bottomVisibleAngle));
        //calculate min view distance from 3d perspective
        double maxAngle = horizonAngle + angle/2; //to the top of the screen
        double angleDeg = Math.toDegrees(maxAngle);
        // Only angles strictly between 0 and 90 degrees meet the ground at a finite distance;
        // outside that range mapWidth + mapHeight is used, and inside it is the cap on the
        // computed distance.
        if(angleDeg<90 && angleDeg>0){
            int distance = (int)(cameraHeight*Math.tan(maxAngle));
            int visibleDistance = mapWidth + mapHeight;
            this.screenHeight = (visibleDistance<distance) ? visibleDistance : distance;
        }else{
            this.screenHeight = mapWidth + mapHeight;
        }
        // Slant distance from camera to the far ground point: height 3 and screenHeight 4 give 5,
        // then viewDistance 5 (5.5 truncated).
        maxViewDist = (int)Math.sqrt(cameraHeight*cameraHeight+screenHeight*screenHeight);
        viewDistance = (int)(maxViewDist*1.1);

        double eSin = visibleWidth*Math.cos(angle/2);
        double a = halfFovTan*eSin;
        double top = BinaryUtil.atan((double)screenHeight/this.cameraHeight)-horizonAngle;
        double fSin = eSin/Math.cos(top);
        // Since a is halfFovTan times eSin, this reduces to halfFovTan * cos(angle/2), and
        // farPixelScale to halfFovTan * cos(top).
        nearPixelScale = a/visibleWidth;
        farPixelScale = a/fSin;
    }

    public double getFovDegrees() {
        return fovDegrees;
    }

    public void setFovDegrees(double fovDegrees) {
        this.fovDegrees = fovDegrees;
        fovRadians = Math.toRadians(this.fovDegrees);
        halfFovTan = Math.tan(fovRadians/2);
    }

    public void setCameraHeight(int cameraHeight) {
        this.cameraHeight = cameraHeight;
    }

    public int getCameraHeight() {
        return cameraHeight;
    }

    public void setMaxViewDist(int maxViewDist) {
        this.maxViewDist = maxViewDist;
    }

    public int getMaxViewDistance() {
        return getMaxViewDist();
    }

    public void setNearPlane(int nearPlane) {
        this.nearPlane = nearPlane;
    }

    public int getMaxViewDist() {
        return maxViewDist;
    }

    public void setViewDistance(int viewDistance) {
        this.viewDistance = viewDistance;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public int getNearPlane() {
        return nearPlane;
    }

    public double getHalfFovTan() {
        return halfFovTan;
    }

    public int getMapHeight() {
        return mapHeight;
    }

    public int getMapWidth() {
        return mapWidth;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    public int getVisibleHeight() {
        return visibleHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getHorizonY() {
        return horizonY;
    }

    public double getScaleFactor() {
        return scaleFactor;
    }

    public double getNearPixelScale() {
        return nearPixelScale;
    }

    public double getFarPixelScale() {
        return farPixelScale;
    }
}
