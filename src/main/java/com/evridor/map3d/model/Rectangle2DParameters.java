package com.evridor.map3d.model;

import android.graphics.Bitmap;

import com.evridor.common.data.Coordinates;

/**
 * 该类用于设置需要放置的2D矩形参数
 */
public class Rectangle2DParameters
{
    private Coordinates center;
    private float[]     size;
    private float       heading;

    /**
     * Bitmap and texture are alternative contents; the setters refuse to hold both at once.
     */
    private Bitmap bitmap;
    private Texture texture;

    private boolean    visible;


    /**
     * 构造方法
     */
    public Rectangle2DParameters()
    {
        // Defaults leave heading at 0, visible false and no content; size starts as 0 by 0.
        this.center = new Coordinates();
        this.size = new float[2];
    }
    
    /**
     * 采用Bitmap作为矩形2D内容时，使用此构造方法
     * @param center 矩形中心点
     * @param width  矩形宽度
     * @param height 矩形高度
     * @param heading 矩形方向
     * @param image   矩形内容图像资源
     * @param visible 是否显示矩形
     */
    public Rectangle2DParameters(Coordinates center,
                                 float width, float height, int heading, Bitmap image, boolean visible)
    {
        this.center = center;
        // Heading arrives as an int here but is kept as a float; center is stored as given, not
        // copied.
        this.size = new float[2];
        this.size[0] = width;
        this.size[1] = height;
        this.heading = heading;
        this.bitmap = image;
        this.visible = visible;
    }
    
    /**
     * 采用Texture作为矩形2D内容时，使用此构造方法
     * @param center 矩形中心点
     * @param width  矩形宽度
     * @param height 矩形高度
     * @param heading 矩形方向
     * @param texture 矩形内容纹理
     * @param visible 是否显示矩形
     */
    public Rectangle2DParameters(Coordinates center,
                                 float width, float height, int heading, Texture texture, boolean visible)
    {
        this.center = center;
        this.size = new float[2];
        this.size[0] = width;
        this.size[1] = height;
        this.heading = heading;
        this.texture = texture;
        this.visible = visible;
    }
    
    /**
     * 设置显示矩形内容的Bitmap资源
     * @param image bitmap资源
     * @return this
     */
    public Rectangle2DParameters bitmap(Bitmap image)
    {
    	// A null image is always accepted, so bitmap(null) clears it; to switch from a texture,
    	// call texture(null) first.
    	if(image != null && texture != null)
    		throw new RuntimeException("Cannot set both bitmap and texture for Rectangle2D!");
        this.bitmap = image;
        return this;
    }
    
    /**
     * 设置矩形的中心点
     * @param center 矩形中心点坐标
     * @return this
     */
    public Rectangle2DParameters center(Coordinates center)
    {
        this.center = center;
        return this;
    }
    
    /**
     * 获取设置的bitmap资源
     * @return bitmap
     */
    public Bitmap getBitmap()
    {
        return bitmap;
    }
  
    /**
     * 获取矩形中心点坐标
     * @return 矩形中心点坐标
     */
    public Coordinates getCenter()
    {
        return center;
    }
    
    /**
     * 矩形方向
     * @return heading
     */
    public float getHeading()
    {
        return heading;
    }

    /**
     * 获取矩形的宽度和高度
     * @return 包含宽度和高度的浮点型数组
     */
    public float[] getSize()
    {
        // This is the stored array itself: index 0 is width, index 1 is height, and writing to it
        // changes these parameters.
        return size;
    }
    
    /**
     * 获取设置的纹理资源
     * @return texture
     */
    public Texture getTexture()
    {
        return texture;
    }

    /**
     * 设置矩形方向
     * @param heading 矩形方向
     * @return this
     */
    public Rectangle2DParameters heading(float heading)
    {
        this.heading = heading;
        return this;
    }

    /**
     * @return 是否显示矩形
     */
    public boolean isVisible()
    {
        return visible;
    }
    
    /**
     * 设置矩形的大小
     * @param width 矩形宽度
     * @param height 矩形高度
     * @return this
     */
    public Rectangle2DParameters size(float width, float height)
    {
        // Writes into the existing array, so an array earlier taken from getSize sees the new
        // values.
        this.size[0] = width;
        this.size[1] = height;
        return this;
    }
    
    /**
     * 设置显示矩形内容的纹理资源
     * @param texture 纹理资源
     * @return this
     */
    public Rectangle2DParameters texture(Texture texture)
    {
    	// Mirrors bitmap(): null always passes, and a texture is refused while a bitmap is set.
    	if(texture != null && bitmap != null)
    		throw new RuntimeException("Cannot set both bitmap and texture for Rectangle2D!");
        this.texture = texture;
        return this;
    }
    
    /**
     * 设置是否显示矩形
     * @param visible 是否显示矩形
     * @return this
     */
    public Rectangle2DParameters visible(boolean visible)
    {
        this.visible = visible;
        return this;
    }
}
