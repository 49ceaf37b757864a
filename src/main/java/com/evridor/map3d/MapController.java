package com.evridor.map3d;

import android.content.Context;
import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;
import com.evridor.common.data.Point;
import com.evridor.map3d.internal.jni.NativeMapController;
import com.evridor.map3d.internal.jni.SnapShotWrapper;
import com.evridor.map3d.internal.model.AvatarImpl;
import com.evridor.map3d.internal.model.CircleImpl;
import com.evridor.map3d.internal.model.LayerImpl;
import com.evridor.map3d.internal.model.PinImpl;
import com.evridor.map3d.internal.model.PolylineImpl;
import com.evridor.map3d.internal.model.Rect2DImpl;
import com.evridor.map3d.internal.model.TextureImpl;
import com.evridor.map3d.internal.model.TileFactoryImpl;
import com.evridor.map3d.model.AnimationParameters;
import com.evridor.map3d.model.Avatar;
import com.evridor.map3d.model.Bubble;
import com.evridor.map3d.model.CameraFactory;
import com.evridor.map3d.model.CameraParameters;
import com.evridor.map3d.model.Circle;
import com.evridor.map3d.model.CircleParameters;
import com.evridor.map3d.model.Layer;
import com.evridor.map3d.model.LayerParameters;
import com.evridor.map3d.model.OptionalLayer;
import com.evridor.map3d.model.Pin;
import com.evridor.map3d.model.PinParameters;
import com.evridor.map3d.model.Polygon;
import com.evridor.map3d.model.PolygonParameters;
import com.evridor.map3d.model.Polyline;
import com.evridor.map3d.model.PolylineParameters;
import com.evridor.map3d.model.PrefetchConfiguration;
import com.evridor.map3d.model.Projection;
import com.evridor.map3d.model.Rectangle2D;
import com.evridor.map3d.model.Rectangle2DParameters;
import com.evridor.map3d.model.StaticPOI;
import com.evridor.map3d.model.Texture;
import com.evridor.map3d.model.TileFactory;
import com.evridor.map3d.model.TrafficIncident;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Public map API. Nearly every method forwards to the NativeMapController given at construction.
 * The constructor is package-private, so instances come from MapFragment.initialize, which also
 * registers this object with the native controller.
 */
public class MapController {

    /**
     * A callback interface that responds to camera move events.
     * 
     */
    public interface OnCameraUpdateListener {
        /**
         * Invoked whenever the map camera pose is changed.
         * 
         * @param cameraParameters
         */
        public void onCameraUpdate(CameraParameters cameraParameters);
    }

    /**
     * A callback interface for receiving notifications when the map camera
     * animation is done or cancelled or interrupted.
     * 
     */
    public interface OnCameraAnimaionDoneListener {
        /**
         * Animation-done notification.
         * 
         * @param id
         * @param status
         */
        public void onCameraAnimationDone(int id, AnimationStatus status);
    }

    /**
     * A callback interface for receiving notifications when CustomLayer marker is clicked
     * 
     */
    public interface OnCustomLayerMarkerClickListener {

        /**
         * Marker-clicked notification.
         * 
         * @param markerId
         */
        public void onMarkerClick(int markerId);
    }

    /**
     * A callback interface for receiving notifications when a traffic incident
     * is clicked.
     * 
     */
    public interface OnTrafficIncidentClickListener {
        /**
         * Traffic-incident-clicked notification.
         * 
         * @param latitude
         * @param longitude
         */
        public void onTrafficIncidentClick(double latitude, double longitude);
    }
    
    /**
     * A callback interface for receiving notifications when a static poi
     * is clicked.
     */
    public interface OnStaticPOIClickListener {
        /**
         * Static-POI-clicked notification.
         * 
         * @param staticPOI
         */
        public void onStaticPOIClick(StaticPOI staticPOI);
    }
    
    /**
     * A callback interface to resolve the bubble content of the TrafficIncident clicked
     */
    public interface TrafficIncidentBubbleResolver {
        /**
         * Returns the new Bubble object that is used to add the incident info the map.
         * <p>
         * Return NULL means use default bubble.
         */
        Bubble getBubble(TrafficIncident incident);
    }
    
    /**
     * A callback interface to resolve the bubble content of the staticPOI clicked
     */
    public interface StaticPOIBubbleResolver {
        /**
         * Returns the new Bubble object that is used to 
         * add the staticPOI info the map.
         * <p>
         * Return NULL means use default bubble.
         */
        Bubble getBubble(StaticPOI staticPOI);
    }
    
    /**
     * A callback interface to resolve the bubble content of the Pin clicked
     *
     */
    public interface PinBubbleResolver {
        /**
         * Returns the new Bubble object that will replace the default one shown
         * when a Pin is clicked.
         * <p>
         * Return NULL means use default bubble.
         */
        Bubble getBubble(Coordinates coordinates);
    }
    
    /**
     * A callback interface for receiving notifications when an on-map pin is clicked
     */
    public interface OnPinClickListener {
        /**
         * Callback called when pin is clicked
         * 
         * @param pin the clicked pin
         */
        void onPinClick(Pin pin);
    }
    
    /**
     * A callback interface for handling tap events on map.
     * 
     */
    public interface OnMapClickListener {

        /**
         * On-map-clicked notification.
         * 
         * @param coordinates
         */
        public void onMapClick(Coordinates coordinates);
    }

    /**
     * A callback interface for handling long click events on map.
     * 
     */
    public interface OnMapLongClickListener {
        /**
         * On-map-long-clicked notification.
         * 
         * @param coordinates
         */
        public void onMapLongClick(Coordinates coordinates);
    }

    /**
     * A callback interface for handling polygon-clicked events.
     * 
     */
    public interface OnPolygonClickListener {
        /**
         * Polygons-clicked notification.
         * 
         * @param polygons
         */
        public void onPolygonClick(Polygon[] polygons);
    }

    /**
     * A callback interface for handling polyline-clicked events.
     * 
     */
    public interface OnPolylineClickListener {
        /**
         * Polylines-clicked notification.
         * 
         * @param polylines
         */
        public void onPolylineClick(Polyline[] polylines);
    }

    /**
     * A callback interface for handling the event that map controller is
     * unlocked when the camera position lock is off.
     * 
     */
    public interface OnUnlockedListener {
        /**
         * On-unlocked notification.
         * 
         */
        public void onUnlocked();
    }

    /**
     * A callback interface for handling the event that gps mode is changed.
     * 
     */
    public interface OnGpsModeChangedListener {
        /**
         * On-gps-mode notification.
         * 
         * @param gpsMode
         */
        public void onGpsModeChanged(GPSMode gpsMode);
    }

    /**
     * A callback interface for handling the event that night mode is changed.
     * 
     */
    public interface OnNightModeChangedListener {
        /**
         * On night mode changed notification.
         * 
         * @param nightMode
         */
        public void onNightModeChanged(boolean nightMode);
    }
    
    /**
     * Reports whether map toasts are on or off. Register it with setOnToastEnabledListener.
     * enableToast is the setter for the same state.
     */
    public interface OnToastEnabledListener {
        /**
         * Called when map toast is enabled or disabled
         * 
         * @param enabled
         */
        public void onToastEnabled(boolean enabled);
    }
    
    /**
     * 
     * A callback interface for receiving notifications when the avatar
     * on the map is clicked
     *
     */
    public interface OnAvatarClickedListener {
        /**
         * Notification of the default avatar on tap
         * @param geoCoordinates
         */
        public void onAvatarClicked(Coordinates geoCoordinates);
    }

    /**
     * Fired when the list behind getOptionalLayers is updated. Register it with
     * setOnOptionalLayersUpdatedListener.
     */
    public interface OnOptionalLayersUpdatedListener {
        /**
         * Optional layers updated notification.
         */
        public void onOptionalLayersUpdated();
    }
    
    /**
     * SnapshotReadyListener
     */
    public interface SnapshotReadyListener{
    
        /**
         * 
         * @param bitmap renderred bitmap including zoom, rotate, dragging and tilting operation.
         */
        public void onSnapshotReady(Bitmap bitmap);
    }

    /**
     * The codes are fixed in the constructor calls, so reordering the constants does not change
     * value(). MapOptions defaults to SMALL.
     */
    public enum FontMagnifierLevel {
        FONT_MAGNIFIER_LEVEL_SMALL(0),
        FONT_MAGNIFIER_LEVEL_MEDIUM(1),
        FONT_MAGNIFIER_LEVEL_LARGE(2);
        private int value = 0;

        private FontMagnifierLevel(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * The codes here must stay in step with toEnum. A new constant also needs a case there, or it
     * decodes as UNKNOWN.
     */
    public enum AnimationStatus {
        ANIMATION_STATUS_FINISHED(0), 
        ANIMATION_STATUS_INTERRUPTED(1), 
        ANIMATION_STATUS_CANCELED(2), 
        ANIMATION_STATUS_UNKNOWN(3);

        private int value = 0;

        private AnimationStatus(int value) {
            this.value = value;
        }

        /**
         * Decodes a numeric status code. Any code outside 0..2, for example 3, 7 or -1, yields
         * ANIMATION_STATUS_UNKNOWN instead of throwing.
         */
        public static AnimationStatus toEnum(int value) {
            AnimationStatus status = ANIMATION_STATUS_UNKNOWN;
            switch(value) {
                case 0:
                    status = ANIMATION_STATUS_FINISHED;
                    break;
                case 1:
                    status = ANIMATION_STATUS_INTERRUPTED;
                    break;
                case 2:
                    status = ANIMATION_STATUS_CANCELED;
                    break;
                default:
                    status = ANIMATION_STATUS_UNKNOWN;
            }
            return status;
        }

        public int value() {
            return this.value;
        }
    }
    
    /**
     * setNightMode sends value() as a plain int, so these codes (0 auto, 1 day, 2 night) are what
     * the native side receives.
     */
    public enum NightMode {
        NIGHTMODE_AUTO(0),
        NIGHTMODE_DAY(1),
        NIGHTMODE_NIGHT(2);
        private int value = 0;

        private NightMode(int value){
            this.value = value;
        }

        public int value(){
            return this.value;
        }
    }
    
    /**
     * The enum itself is passed to the native controller by setGpsMode. value() exposes the
     * numeric code.
     */
    public enum GPSMode{
        GPS_MODE_INVALID(0),
        GPS_MODE_STAND_BY(1),
        GPS_MODE_FOLLOW_ME_ANY_HEADING(2),
        GPS_MODE_FOLLOW_ME(3);
        
        private int value = 0;
        
        private GPSMode(int value){
            this.value = value;
        }
        
        public int value(){
            return value;
        }
        
    }

    /**
     * Created once in the constructor and returned by every getProjection call.
     */
    private Projection projection;

    /**
     * Lazily created by getTileFactory. It stays null until the first call.
     */
    private TileFactoryImpl tileFactory;

    /**
     * Lazily created by getAvatar. It stays null until the first call.
     */
    private AvatarImpl avatar;

    private NativeMapController nativeMapController;
    
    private Context context;
    
    /**
     * Package-private. The native controller must already exist, because Projection is built from
     * it here.
     */
    MapController(Context context, NativeMapController map) {
        this.context = context;
        this.nativeMapController = map;
        this.projection = new Projection(map);
    }

    /**
     * The AvatarImpl is built on first use, and later calls return the same instance.
     */
    public Avatar getAvatar() {
        if (avatar == null) {
            avatar = new AvatarImpl(nativeMapController);
        }
        return avatar;
    }

    public void setCameraUpdateListener(OnCameraUpdateListener listener) {
        nativeMapController.setCameraUpdateListener(listener);
    }
    
    public void setOnCameraAnimationDoneListener(OnCameraAnimaionDoneListener listener) {
        nativeMapController.setCameraAnimationListener(listener);
    }
    
    public void setMarkerClickedListener(OnCustomLayerMarkerClickListener listener) {
        nativeMapController.setMarkerClickedListener(listener);      
    }
    
    public void setOnTrafficIncidentClickListener(OnTrafficIncidentClickListener listener) {
        nativeMapController.setOnTrafficIncidentClickListener(listener);
    }
    
    /**
     * @param listener
     */
    public void setOnStaticPOIClickListener(OnStaticPOIClickListener listener) {
        nativeMapController.setOnStaticPOIClickListener(listener);
    }
    
    /**
     * @param resolver ignored if null
     */
    public void setTrafficIncidentBubbleResolver(TrafficIncidentBubbleResolver resolver) {
        // A null resolver makes no native call, so any resolver set earlier stays in effect. Null
        // cannot be used to reset to the default bubble.
        if(resolver != null) {
            nativeMapController.setTrafficIncidentBubbleResolver(resolver);
        }
    }
    
    /**
     * @param resolver ignored if null
     */
    public void setStaticPOIBubbleResolver(StaticPOIBubbleResolver resolver) {
        // As with the traffic resolver, null leaves the current resolver in place.
        if(resolver != null) {
            nativeMapController.setStaticPOIBubbleResolver(resolver);
        }
    }
    
    public void setPinBubbleResolver(PinBubbleResolver resolver) {
        // Null is ignored here too, even though the doc comment does not say so.
        if (resolver != null) {
            nativeMapController.setPinBubbleResolver(resolver);
        }
    }
    
    /**
     * Sets callback listener for when a pin is clicked
     * 
     * @param listener
     */
    public final void setOnPinClickListener(OnPinClickListener listener) {
        nativeMapController.setOnPinClickListener(listener);
    }
    
    public void setOnMapClickListener(OnMapClickListener listener) {
        nativeMapController.setOnMapClickListener(listener);
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        nativeMapController.setOnMapLongClickListener(listener);
    }

    /**
     * Sets callback listener for when a polyline is clicked
     * 
     * @param listener
     */
    public final void setOnPolylineClickListener(OnPolylineClickListener listener) {
        nativeMapController.setOnPolylineClickListener(listener);
    }
    
    /**
     * Add OnUnlockedListener
     * @param listener
     */
    public final void addOnUnlockedListener(OnUnlockedListener listener) {
        nativeMapController.addOnUnlockedListener(listener);
    }

    /**
     * Removes OnUnlockedListener
     * @param listener
     */
    public final void removeOnUnlockedListener(OnUnlockedListener listener) {
        nativeMapController.removeOnUnlockedListener(listener);
    }

    
    /**
     * Add Gps mode Change Listener
     * @param listener
     */
    public final void addOnGpsModeChangedListener(OnGpsModeChangedListener listener) {
        nativeMapController.addOnGpsModeChangedListener(listener);
    }

    /**
     * Removes GPS mode change
     * @param listener
     */
    public final void removeOnGpsModeChangedListener(OnGpsModeChangedListener listener) {
        nativeMapController.removeOnGpsModeChangedListener(listener);
    }    
    
    /**
     * This API can be used to specify the location of compass on screen. You
     * can use this API to move the compass in the event that default compass's
     * position is occupied or invisible.
     * 
     * @param x
     *            horizontal position of the compass
     * @param y
     *            vertical position of the compass
     */
    public void setCompassPosition(float x, float y) {
        nativeMapController.setCompassPosition(x, y);
    }
    
    /**
     * Enables using map toast. If disabled, map toasts won't be shown
     * 
     * @param enable
     */
    public void enableToast(boolean enable) {
        nativeMapController.enableToast(enable);
    }

    /**
     * Enables or disables vector labels.
     * 
     * @param enable
     */
    public void enableVectorLabels(boolean enable) {
        nativeMapController.enableVectorLabels(enable);
    }

    public void setOnToastEnabledListener(OnToastEnabledListener listener) {
        nativeMapController.setOnToastEnabledListener(listener);
    }
    
    /**
     * <b>WARNING!</b> Calling this API will clear the persistent map data.
     * 
     */
    public void masterClear() {
        nativeMapController.masterClear();
    }

    /**
     * <b>WARNING!</b> Removes all pins and clears the native map.
     * 
     */
    public final void clear() {
        // Pins are removed through removeAllPins so that the Java PinImpl objects are detached and
        // the pin set is emptied, not only the native pins.
        removeAllPins();
        nativeMapController.clear();
    }

    /**
     * Enables or disables navigation mode.
     * 
     * @param enable
     */
    public void setNavigationMode(boolean enable) {
        nativeMapController.setNavigationMode(enable);
    }

    /**
     * Enables or disables the reference center.
     * 
     * @param enable
     */
    public void enableReferenceCenter(boolean enable) {
        nativeMapController.setRefreneceCenterEnabled(enable);
    }
    
    /**
     * Prefetches the map tiles for the given camera position.
     * 
     * @param camera
     */
    public void prefetch(CameraParameters camera) {
        // A null camera makes this a no-op. camera.getPosition() is dereferenced, so it must
        // not be null.
        if (camera != null) {
            nativeMapController.prefetch(camera.getPosition().getLatitude(), camera.getPosition().getLongitude(),
                    camera.getZoomLevel(), camera.getHeadingAngle(), camera
                            .getTiltAngle());
        }
    }
    
    /**
     * Prefetches the map tiles by a polyline with PrefetchConfiguration
     * parameters
     *
     * @param polylineParam which contains coordinate points
     * @param prefetchConfig which contains parameters of extension length, extension width and zoomed level. 
     */
    public void prefetch(PolylineParameters polylineParam, PrefetchConfiguration prefetchConfig) {
        // Both arguments are needed. If either is null, nothing is prefetched.
        if (polylineParam != null && prefetchConfig != null) {
            nativeMapController.prefetch(polylineParam.getPoints(),
                                         prefetchConfig.getPrefetchExtensionLengthMeters(),
                                         prefetchConfig.getPrefetchExtensionWidthMeters(),
                                         prefetchConfig.getZoomLevel());
        }
    }
    
    /**
     * Sets the night mode
     * 
     * @param nightMode
     */
    public void setNightMode(NightMode nightMode) {
        // nightMode must not be null, because value() is called on it.
        nativeMapController.setNightMode(nightMode.value());
    }
    
    public boolean isNightMode() {
        return nativeMapController.isNightMode();
    }
    
    /**
     * 
     * @param listener listens to
     * {@link com.evridor.map3d.MapController.OnNightModeChangedListener#onNightModeChanged(boolean)}
     */
    public void setOnNightModeChangedListener(OnNightModeChangedListener listener) {
        nativeMapController.setNightModeChangedListener(listener);
    }

    /**
     * Returns the current camera position, or null if it cannot be read.
     */
    public CameraParameters getCameraPosition() {
        // The one-element arrays act as out-parameters for the native call. They are read only
        // when getCamera reports success; otherwise null is returned.
        double[] latitude = new double[1];
        double[] longitude = new double[1];
        float[] zoomLevel = new float[1];
        float[] headingAngle = new float[1];
        float[] tiltAngle = new float[1];

        if (!nativeMapController.getCamera(latitude, longitude, zoomLevel, headingAngle, tiltAngle)) {
            return null;
        }

        // CameraParameters takes tilt before heading, the reverse of the order getCamera fills
        // them in.
        return new CameraParameters(new Coordinates(latitude[0], longitude[0]),
                zoomLevel[0], tiltAngle[0], headingAngle[0]);
    }
   
    public void animateTo(CameraParameters camera, AnimationParameters parameters) {
        // The GPS mode is forced to stand-by before every explicit camera move, so follow-me is
        // left whenever the camera is placed by hand. Callers must set the GPS mode again to
        // resume following. Neither argument may be null.
        nativeMapController.setGpsMode(GPSMode.GPS_MODE_STAND_BY);
        // setCamera takes heading before tilt. The true flag requests animation with the given
        // duration, acceleration type and id.
        nativeMapController.setCamera(camera.getPosition().getLatitude(), camera.getPosition()
                .getLongitude(), camera.getZoomLevel(),
                camera.getHeadingAngle(), camera.getTiltAngle(), true, parameters.getDuration(),
                parameters.getAccelerationType(), parameters.getAnimationId());
    }
    
    public void moveTo(CameraParameters camera) {
        // This leaves follow-me the same way animateTo does.
        nativeMapController.setGpsMode(GPSMode.GPS_MODE_STAND_BY);
        // Passing false with zero duration, acceleration and id makes this an immediate jump with
        // no animation.
        nativeMapController.setCamera(camera.getPosition().getLatitude(), camera.getPosition()
                .getLongitude(), camera.getZoomLevel(),
                camera.getHeadingAngle(), camera.getTiltAngle(), false, 0, 0, 0);
    }

    public void switchGpsMode() {
        nativeMapController.switchGpsMode();
    }
    
    /**
     * Get current gps map mode.
     * 
     * @return currentGpsMode current gps map mode to show.
     *             
     */
    public GPSMode getGpsMode(){
        return nativeMapController.getGpsMode();
    }

    /**
     * <b>WARNING!</b> This will lock the camera when the parameter is true, or
     * will unlock the camera if parameter is false.
     * 
     * @param lock
     * @return
     */
    public final boolean lockCameraPosition(boolean lock) {
        // Returns the native controller's result unchanged.
        return nativeMapController.setPositionLocked(lock);
    }

    /**
     * 
     * @param center The reference center of the map; ignored if null
     */
    public void setReferenceCenter(Point center){
        // A null center is ignored and the current reference center is kept.
        if (center != null){
            nativeMapController.setReferenceCenter(center);
        }
    }
    

    /**
     * Returns a new instance of class {@link CameraFactory}.
     * 
     */
    public CameraFactory createCameraFactory() {
        // Each call builds a new CameraFactory bound to the same native controller.
        return new CameraFactory(nativeMapController);
    }

    /**
     * Adds a polyline to the map.
     * 
     */
    public final Polyline addPolyline(PolylineParameters parameters) {
        // The id returned by the native side is the key in the polyline table. The entry links
        // that id back to this PolylineImpl.
        int id = nativeMapController.addPolyline(parameters);
        PolylineImpl polyline = new PolylineImpl(id, nativeMapController);
        nativeMapController.getPolylineTable().put(id, polyline);
        
        
        return polyline;
    }

    /**
     * Polygons are not supported.
     * 
     * @return always NULL.
     */
    public final Polygon addPolygon(PolygonParameters parameters) {
        // The parameters are ignored and the result is always null, so callers must handle null.
        return null;
    }
    
    /**
     * Snapshot current map view to a bitmap,
     * It will load asynchronously to the bitmap.
     * 
     * @param listener
     */
    public void snapshot(SnapshotReadyListener listener){
        SnapShotWrapper snapShotWrapper = new SnapShotWrapper(listener);
        // This form passes 0,0,0,0 as the area, while the other overload passes explicit bounds.
        // The result arrives later through the listener.
        nativeMapController.snapShot(snapShotWrapper, 0, 0, 0, 0);
    }
    
    /**
     * Snapshot current map view to a bitmap,
     * which limit the snapshot area .
     * It will load asynchronously to the bitmap.
     */
    public void snapshot(int left, int top, int right, int bottom, SnapshotReadyListener listener){
        SnapShotWrapper snapShotWrapper = new SnapShotWrapper(listener);
        nativeMapController.snapShot(snapShotWrapper, left, top, right, bottom);
    }
    
    /**
     * Create an TextureImpl object.
     * Return null if the TextureImpl creation failed.
     * 
     * @param bitmap original bitmap object.
     * @return
     */
    public Texture addTexture(Bitmap bitmap){
        // Returns null for a null bitmap, an already recycled bitmap, or a TextureImpl that
        // reports itself recycled right after construction.
        Texture texture = null;
        if(null != bitmap){
            
            if(bitmap.isRecycled())
                return texture;
            
            TextureImpl textureImpl = new TextureImpl(nativeMapController, bitmap);
            if(!textureImpl.isRecycled()){
                texture = textureImpl;
            }else{
                texture = null;
            }
        }
        return texture;
    }
    
    /**
     * Remove All Textures on screen.
     * 
     */
    public void removeAllTextures(){
        nativeMapController.removeTextures();
    }
    
    
    /**
     * Create an Rectangle2D object.
     * Return null if the Rectangle2D creation failed.
     * 
     * @param parameter Rectangle2D parameters, see Rectangle2DParameters class for details.
     * @return Rectangle2D a new Rectangle2D object.
     */
    public Rectangle2D addRectangle2D(Rectangle2DParameters parameter){
        // A null parameter yields null. getSize() must hold at least two entries, because indexes
        // 0 and 1 are read.
        if(null == parameter){
            return null;
        }
        Rect2DImpl rect2dImpl = new Rect2DImpl(nativeMapController,
                                parameter.getCenter(),
                                parameter.getHeading(),
                                parameter.getSize()[0],
                                parameter.getSize()[1],
                                parameter.getTexture(),
                                parameter.getBitmap(),
                                parameter.isVisible());
        
        // A Rect2DImpl already marked removed after construction is reported to the caller as
        // null.
        if(!rect2dImpl.isRemoved()){
            return rect2dImpl;
        }else{
            return null;
        }
    }
    
    /**
     * Remove All Rectangle2Ds on screen.
     * 
     */
    public void removeAllRectangle2Ds(){
        nativeMapController.removeRectangle2Ds();
    }
    
    /**
     * Show doppler overlay on the map.
     * <p>
     * Pass true to enable, and pass false to disable.
     */
    public void showDoppler(boolean show){
        nativeMapController.showDoppler(show);
    }
    
    /**
     * Debug method.
     * <p>
     * Pass true to enable, and pass false to disable.
     *  
     * @param view
     */
    public void enableDebugView(boolean enable){
        nativeMapController.enableDebugView(enable);
    }
    
    /**
     * Add new circle to the map
     * 
     * @return new circle
     */
    public Circle addCircle(CircleParameters parameters){
        // parameters is not null-checked and must not be null.
        return new CircleImpl(nativeMapController, parameters.getCenter(),
                parameters.getRadius(), parameters.getFillColor(),
                parameters.getStrokeColor(), parameters.getZOrder(), parameters.isVisible());
    }


    /**
     * Remove all circles from the map
     */
    public void removeAllCircles(){
        nativeMapController.removeCircles();
    }
        
    /**
     * Adds a pin to the map.
     * 
     * @return the new pin
     */
    public Pin addPin(PinParameters parameters) {
        // Unlike the other shapes, PinImpl also receives the Android context.
        return new PinImpl(context,nativeMapController, parameters.getPosition(),
                parameters.getSelectedImage(), parameters.getUnselectedImage(),
                parameters.getLeftBannerImage(), parameters.getRightBannerImage(),
                parameters.getBannerPriority(),
                parameters.getRadiusParameters(),
                parameters.getTitle(), parameters.getSubtitle(),
                parameters.getBubble(), parameters.isVisible());
    }

    /**
     * Remove all pins from the map.
     * 
     */
    public void removeAllPins() {
        // Clear native vector
        nativeMapController.removeAllPins();
        
        // Clear java set
        Set<PinImpl> pinSet = nativeMapController.getPinSet();
        // Each pin is detached before the set is emptied. Once clear() runs, the set no longer
        // reaches those objects.
        Iterator<PinImpl> iterator = pinSet.iterator();
        while(iterator.hasNext()) {
            PinImpl pin = iterator.next();
            pin.detach();
        }
        pinSet.clear();
    }
    
    
    
    /**
     * Only LayerImpl instances are accepted; any other Layer implementation fails the cast with
     * ClassCastException. A layer already detached is skipped, so removing it twice makes only one
     * native call.
     */
    public void removeLayer(Layer layer) {
        if (layer != null) {
            LayerImpl layerImpl = (LayerImpl)layer;
            if (!layerImpl.isDetatched()) {
                // The native removal uses getId() before detach() runs.
                nativeMapController.removeLayer(layerImpl.getId());
                layerImpl.detach();
            }
        }
    }
    
    /**
     * This API allows user to add a new layer onto map. Layer contains a tile
     * provider that loads tile images.
     * 
     * @param layerParameters
     * @return the new layer
     * @throws IllegalArgumentException
     *             if the tile provider is null or an order or zoom level is out of range
     */
    public Layer addLayer(LayerParameters layerParameters) {
        // Validate input
        if (layerParameters.getSubOrder() < 0 || layerParameters.getSubOrder() > 255) {
            // subOrder must be 0..255 inclusive. layerParameters itself must not be null.
            throw new IllegalArgumentException("Order is out of range!");
        }
        if (null == layerParameters.getTileProvider()) {
            throw new IllegalArgumentException("Tile provider is null!");
        }
        // The reference must be 0..22, and min and max zoom must each be 2..22. The checks also
        // require min <= max and min >= reference. Example: reference 10, min 12, max 18 passes;
        // reference 14 with min 12 throws.
        if (layerParameters.getReference() < 0 || layerParameters.getReference() > 22) {
            throw new IllegalArgumentException("Reference is out of range");
        }
        if (layerParameters.getMinZoomLevel() < 2 || layerParameters.getMinZoomLevel() > 22) {
            throw new IllegalArgumentException("Min zoom level is out of range");
        }
        if (layerParameters.getMaxZoomLevel() < 2 || layerParameters.getMaxZoomLevel() > 22) {
            throw new IllegalArgumentException("Max zoom level is out of range");
        }
        if (layerParameters.getMinZoomLevel() > layerParameters.getMaxZoomLevel()) {
            throw new IllegalArgumentException("Min zoom level is larger than max zoom level");
        }
        if (layerParameters.getMinZoomLevel() < layerParameters.getReference()) {
            throw new IllegalArgumentException("Min zoom level is samller than reference zoom level");
        }
        
        // Create the layer on native side
        return new LayerImpl(nativeMapController, layerParameters.getTileProvider(), 
                layerParameters.getMainOrder().value(), layerParameters.getSubOrder(), 
                layerParameters.getReference(), layerParameters.getMinZoomLevel(), 
                layerParameters.getMaxZoomLevel(),
                layerParameters.isVisible());
    }
    
    public void beginAtomicUpdate() {
        nativeMapController.beginAtomicUpdate();
    }

    public void endAtomicUpdate() {
        nativeMapController.endAtomicUpdate();
    }

    public final Projection getProjection() {
        return projection;
    }
    
    /**
     * The factory is built on first call, and the same instance is returned afterward.
     */
    public TileFactory getTileFactory() {
        if (tileFactory == null) {
            tileFactory = new TileFactoryImpl(nativeMapController);
        }
        
        return tileFactory;
    }

    public void showTraffic(boolean enable){
        nativeMapController.showTraffic(enable);
    }
    
  /**
   * Sets the gesture settings
   * @param gestureSettings
   */  
  public void setGestureSettings(MapGestureSettings gestureSettings){
      nativeMapController.setGestureSettings(gestureSettings);
  }
  
  /**
   * Returns the gesture setting
   * @return MapGestureSettings
   */
  public MapGestureSettings getGestureSettings(){
      return nativeMapController.getGestureSettings();
  }
  
  public void setGpsMode(GPSMode gpsmode){
      nativeMapController.setGpsMode(gpsmode);
  }

  /**
   * @return a list of optional layers which can be shown on the map
   */
  public List<OptionalLayer> getOptionalLayers() {
      return nativeMapController.getOptionalLayers();
  }

  /**
   * @param layerName show the optional layer which has the name passed in
   */
  public void showOptionalLayer(String layerName, boolean show) {
      try {
          // UTF-8 support is required of every Java platform, so the catch exists only because
          // getBytes declares the checked exception. A null layerName throws NullPointerException.
          nativeMapController.showOptionalLayer(layerName.getBytes("UTF-8"), show);
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
  }

  /**
   * Registers a callback to be invoked when the optional layers are updated
   * 
   * @param listener
   */
  public void setOnOptionalLayersUpdatedListener(OnOptionalLayersUpdatedListener listener) {
      nativeMapController.setOnOptionalLayersUpdatedListener(listener);
  }

/**
 * Client sets listener to handle when default avatar is clicked
 * @param onAvatarClickedListener
 */
    public void setAvatarClickedListener(OnAvatarClickedListener onAvatarClickedListener) {
        nativeMapController.setAvatarClickedListener(onAvatarClickedListener);
    }

    public void setMapDecoration(MapDecoration mapDecoration) {
        nativeMapController.setMapDecoration(mapDecoration);

    }

    public MapDecoration getMapDecoration() {
        return nativeMapController.getMapDecoration();

    }
}
